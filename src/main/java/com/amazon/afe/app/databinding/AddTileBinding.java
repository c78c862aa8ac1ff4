/*
 * Binds the add_tile layout. It keeps final references to the layout's views and holds the current
 * dialog handler. Static factories either inflate that layout or attach to a view already built
 * from it. Each overload that takes no DataBindingComponent passes DataBindingUtil's default
 * component to the overload that does take one, and that overload casts the returned binding to
 * this type. Concrete subclasses supply setHandler, which writes the protected mHandler that
 * getHandler and the subclass's event callbacks read, while the view fields are set once in the
 * constructor and never reassigned.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler;

/**
 * The public view fields are assigned only in the protected constructor, so a subclass decides
 * which inflated view, or null, fills each one.
 */
public abstract class AddTileBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout addTileLayout;
    @NonNull
    public final FrameLayout buttonColor;
    @NonNull
    public final Button buttonDone;
    @NonNull
    public final FrameLayout buttonNext;
    @NonNull
    public final Button createTileBtn;
    /**
     * Fields marked Nullable may hold null because a subclass can pass null or a missing view for
     * them; AddTileBindingW400dpImpl always passes null here, so callers must check before use.
     */
    @Nullable
    public final TextView dialogTitledisambiguationTitleText;
    @NonNull
    public final ImageView disambiguationBackChevron;
    @NonNull
    public final LinearLayoutCompat disambiguationLayout;
    @Nullable
    public final TextView disambiguationTitleText;
    /**
     * dividerLandscape, like the other Nullable views, comes straight from the subclass's bindings
     * array, so code touching it should tolerate null.
     */
    @Nullable
    public final View dividerLandscape;
    @NonNull
    public final View dividerPortrait;
    @NonNull
    public final ImageView iconBackChevron;
    @NonNull
    public final FrameLayout iconBackContent;
    @NonNull
    public final LinearLayout iconTitleContent;
    @NonNull
    public final TextView iconTitleText;
    @NonNull
    public final TextView iconUtteranceText;
    @NonNull
    public final ViewPager iconViewpager;
    @NonNull
    public final ImageView nameBackChevron;
    @NonNull
    public final EditText nameEdittext;
    @NonNull
    public final LinearLayout nameEdittextContainer;
    @NonNull
    public final RelativeLayout nameLayout;
    @NonNull
    public final ImageView nameResetTextButton;
    @NonNull
    public final TextView nameTitleText;
    @NonNull
    public final Button selectColorBtn;
    @NonNull
    public final RecyclerView tabLayout;
    @Nullable
    public final ImageView touchAccessColorRingSpeech;
    @NonNull
    public final ImageView touchAccessIconAlexa;
    @NonNull
    public final ImageView touchAccessIconSpeech;
    @NonNull
    public final RelativeLayout touchAccessItemLayoutAlexa;
    @NonNull
    public final RelativeLayout touchAccessItemLayoutSpeech;
    @NonNull
    public final ImageView utteranceBackChevron;
    @NonNull
    public final Button utteranceButtonNext;
    @NonNull
    public final EditText utteranceEdittext;
    @NonNull
    public final LinearLayout utteranceEdittextContainer;
    @NonNull
    public final RelativeLayout utteranceLayout;
    @NonNull
    public final ImageView utteranceResetTextButton;
    @NonNull
    public final TextView utteranceTitleText;

    /**
     * Passes bindingComponent, root and localFieldCount to ViewDataBinding, then stores each view
     * in the order received. Many parameters share a type, such as the several ImageView and
     * RelativeLayout ones, so a subclass that swaps two arguments still compiles but wires the
     * wrong view to the field.
     */
    protected AddTileBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root_,
            int localFieldCount, RelativeLayout addTileLayout, FrameLayout buttonColor, Button buttonDone,
            FrameLayout buttonNext, Button createTileBtn, TextView dialogTitledisambiguationTitleText,
            ImageView disambiguationBackChevron, LinearLayoutCompat disambiguationLayout,
            TextView disambiguationTitleText, View dividerLandscape, View dividerPortrait,
            ImageView iconBackChevron, FrameLayout iconBackContent, LinearLayout iconTitleContent,
            TextView iconTitleText, TextView iconUtteranceText, ViewPager iconViewpager,
            ImageView nameBackChevron, EditText nameEdittext, LinearLayout nameEdittextContainer,
            RelativeLayout nameLayout, ImageView nameResetTextButton, TextView nameTitleText,
            Button selectColorBtn, RecyclerView tabLayout, ImageView touchAccessColorRingSpeech,
            ImageView touchAccessIconAlexa, ImageView touchAccessIconSpeech,
            RelativeLayout touchAccessItemLayoutAlexa, RelativeLayout touchAccessItemLayoutSpeech,
            ImageView utteranceBackChevron, Button utteranceButtonNext, EditText utteranceEdittext,
            LinearLayout utteranceEdittextContainer, RelativeLayout utteranceLayout,
            ImageView utteranceResetTextButton, TextView utteranceTitleText) {
        super(bindingComponent, root_, localFieldCount);
        this.addTileLayout = addTileLayout;
        this.buttonColor = buttonColor;
        this.buttonDone = buttonDone;
        this.buttonNext = buttonNext;
        this.createTileBtn = createTileBtn;
        this.dialogTitledisambiguationTitleText = dialogTitledisambiguationTitleText;
        this.disambiguationBackChevron = disambiguationBackChevron;
        this.disambiguationLayout = disambiguationLayout;
        this.disambiguationTitleText = disambiguationTitleText;
        this.dividerLandscape = dividerLandscape;
        this.dividerPortrait = dividerPortrait;
        this.iconBackChevron = iconBackChevron;
        this.iconBackContent = iconBackContent;
        this.iconTitleContent = iconTitleContent;
        this.iconTitleText = iconTitleText;
        this.iconUtteranceText = iconUtteranceText;
        this.iconViewpager = iconViewpager;
        this.nameBackChevron = nameBackChevron;
        this.nameEdittext = nameEdittext;
        this.nameEdittextContainer = nameEdittextContainer;
        this.nameLayout = nameLayout;
        this.nameResetTextButton = nameResetTextButton;
        this.nameTitleText = nameTitleText;
        this.selectColorBtn = selectColorBtn;
        this.tabLayout = tabLayout;
        this.touchAccessColorRingSpeech = touchAccessColorRingSpeech;
        this.touchAccessIconAlexa = touchAccessIconAlexa;
        this.touchAccessIconSpeech = touchAccessIconSpeech;
        this.touchAccessItemLayoutAlexa = touchAccessItemLayoutAlexa;
        this.touchAccessItemLayoutSpeech = touchAccessItemLayoutSpeech;
        this.utteranceBackChevron = utteranceBackChevron;
        this.utteranceButtonNext = utteranceButtonNext;
        this.utteranceEdittext = utteranceEdittext;
        this.utteranceEdittextContainer = utteranceEdittextContainer;
        this.utteranceLayout = utteranceLayout;
        this.utteranceResetTextButton = utteranceResetTextButton;
        this.utteranceTitleText = utteranceTitleText;
    }

    /**
     * Implementations store the handler in mHandler and schedule a rebind; passing null leaves
     * later view events with no handler to reach.
     */
    public abstract void setHandler(@Nullable AddTileDialogHandler handler);

    /**
     * Returns whatever setHandler last stored, so it is null until a handler is set and again
     * after setHandler(null).
     */
    @Nullable
    public AddTileDialogHandler getHandler() {
        return mHandler;
    }

    /**
     * Uses DataBindingUtil's default component; root supplies layout parameters, and attachToRoot
     * decides whether the inflated view is added to it.
     */
    @NonNull
    public static AddTileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.add_tile; the cast holds only if the binding registered for that layout is
     * this class or a subclass, otherwise a ClassCastException is thrown.
     */
    @NonNull
    public static AddTileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AddTileBinding)DataBindingUtil.inflate(inflater, R.layout.add_tile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AddTileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent and attachToRoot false, so the returned root view is detached
     * and the caller must add it to a hierarchy itself.
     */
    @NonNull
    public static AddTileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return (AddTileBinding)DataBindingUtil.inflate(inflater, R.layout.add_tile, null, false, bindingComponent);
    }
    @NonNull
    public static AddTileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * For a view already inflated from add_tile; the layout id passed to ViewDataBinding.bind
     * selects which binding class is built for it.
     */
    @NonNull
    public static AddTileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (AddTileBinding)bind(bindingComponent, view, R.layout.add_tile);
    }
    /**
     * Written by subclass setHandler and read by getHandler; subclasses copy it to a local before
     * use so the null check and the call see the same handler.
     */
    protected AddTileDialogHandler mHandler;
}
