/*
 * Declares the shared view references and handler slot for the select_tile_color layout, leaving
 * the handler setter to concrete subclasses. The constructor only stores the views a subclass has
 * already pulled out of the layout. The static inflate and bind methods go through DataBindingUtil
 * or ViewDataBinding.bind with the layout id, and data binding's mapper builds whichever
 * implementation matches the inflated view, which is why each result is cast back to this type.
 * The handler lives in mHandler and is read through getHandler.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogHandlers.SelectTileColorDialogHandler;

public abstract class SelectTileColorBinding extends ViewDataBinding {

    public final FrameLayout buttonNext;
    @Nullable
    public final LinearLayout colorLinearLayout;
    @NonNull
    public final RelativeLayout colorPickerLayout;
    public final Button confirmColorButton;
    @Nullable
    public final RelativeLayout previewLayout;
    @Nullable
    public final RecyclerView previewRecycler;
    @NonNull
    public final ImageView selectTileColorBackChevron;
    @NonNull
    public final FrameLayout selectTileColorBackContent;
    @NonNull
    public final RelativeLayout selectTileColorLayout;
    @NonNull
    public final View selectTileColorTitleContent;
    @NonNull
    public final TextView selectTileColorTitleText;
    @NonNull
    public final TextView selectTileColorUtteranceText;
    @NonNull
    public final ViewPager selectTileColorViewpager;
    @NonNull
    public final RecyclerView tabLayout;
    /**
     * Written by the subclass's setHandler and returned by getHandler; null until a handler is
     * set.
     */
    protected SelectTileColorDialogHandler mHandler;

    protected SelectTileColorBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount,
            FrameLayout buttonNext, LinearLayout colorLinearLayout, RelativeLayout colorPickerLayout,
            Button confirmColorButton, RelativeLayout previewLayout, RecyclerView previewRecycler,
            ImageView selectTileColorBackChevron, FrameLayout selectTileColorBackContent,
            RelativeLayout selectTileColorLayout, View selectTileColorTitleContent,
            TextView selectTileColorTitleText, TextView selectTileColorUtteranceText,
            ViewPager selectTileColorViewpager, RecyclerView tabLayout) {
        super(bindingComponent, root, localFieldCount);
        this.buttonNext = buttonNext;
        this.colorLinearLayout = colorLinearLayout;
        this.colorPickerLayout = colorPickerLayout;
        this.confirmColorButton = confirmColorButton;
        this.previewLayout = previewLayout;
        this.previewRecycler = previewRecycler;
        this.selectTileColorBackChevron = selectTileColorBackChevron;
        this.selectTileColorBackContent = selectTileColorBackContent;
        this.selectTileColorLayout = selectTileColorLayout;
        this.selectTileColorTitleContent = selectTileColorTitleContent;
        this.selectTileColorTitleText = selectTileColorTitleText;
        this.selectTileColorUtteranceText = selectTileColorUtteranceText;
        this.selectTileColorViewpager = selectTileColorViewpager;
        this.tabLayout = tabLayout;
    }

    public static SelectTileColorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Each subclass decides how a stored handler feeds into its bindings and listeners.
     */
    public abstract void setHandler(@Nullable SelectTileColorDialogHandler handler);

    @Nullable
    public SelectTileColorDialogHandler getHandler() {
        return mHandler;
    }

    public static SelectTileColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SelectTileColorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to data binding's layout mapper, which creates the implementation registered
        // for this layout id from the view and its tag.
        return (SelectTileColorBinding) bind(bindingComponent, view, R.layout.select_tile_color);
    }

    public static SelectTileColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SelectTileColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attach, so the layout params on the XML root are not applied.
        return (SelectTileColorBinding) DataBindingUtil.inflate(inflater, R.layout.select_tile_color,
                null, false, bindingComponent);
    }

    @NonNull
    public static SelectTileColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent and attachToRoot false, the parent only supplies layout params; with true,
        // the inflated layout is also added to it.
        return (SelectTileColorBinding) DataBindingUtil.inflate(inflater, R.layout.select_tile_color, root,
                attachToRoot, bindingComponent);
    }
}
