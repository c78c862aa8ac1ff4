/*
 * Declares typed fields for the eight views of one touch access tile and the static ways to obtain
 * a binding for it. inflate and bind pass the touch_access_item layout id to DataBindingUtil or
 * ViewDataBinding.bind. The library constructs the concrete variant, which resolves the views and
 * passes them to the constructor in a fixed parameter order. Every field is final and @NonNull, so
 * each variant must supply all eight views.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base binding for the touch_access_item layout, one tile of the grid, with no variables. The
 * width-specific subclass does the actual binding.
 */
public abstract class TouchAccessItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final View innerCircleSelection;
    @NonNull
    public final View outerCircleSelection;
    @NonNull
    public final ImageView touchAccessColorRing;
    @NonNull
    public final ImageView touchAccessIcon;
    /**
     * Holds the icon, ring and selection circles inside the tile.
     */
    @NonNull
    public final RelativeLayout touchAccessItemLayout;
    @NonNull
    public final LinearLayout touchAccessItemTile;
    @NonNull
    public final ImageView touchAccessRemoveIcon;
    @NonNull
    public final TextView touchAccessText;

    /**
     * The parameter order here is the order a variant's bindings array must be unpacked in. A swap
     * would hand a view to the wrong field, or fail the subclass's casts.
     */
    protected TouchAccessItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , View innerCircleSelection
        , View outerCircleSelection
        , ImageView touchAccessColorRing
        , ImageView touchAccessIcon
        , RelativeLayout touchAccessItemLayout
        , LinearLayout touchAccessItemTile
        , ImageView touchAccessRemoveIcon
        , TextView touchAccessText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.innerCircleSelection = innerCircleSelection;
        this.outerCircleSelection = outerCircleSelection;
        this.touchAccessColorRing = touchAccessColorRing;
        this.touchAccessIcon = touchAccessIcon;
        this.touchAccessItemLayout = touchAccessItemLayout;
        this.touchAccessItemTile = touchAccessItemTile;
        this.touchAccessRemoveIcon = touchAccessRemoveIcon;
        this.touchAccessText = touchAccessText;
    }

    @NonNull
    public static TouchAccessItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TouchAccessItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the tile is added to root; with false, root only supplies layout
        // params, which grid adapters often need.
        return DataBindingUtil.<TouchAccessItemBinding>inflate(inflater, com.amazon.afe.app.R.layout.touch_access_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TouchAccessItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TouchAccessItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the tile gets no parent layout params.
        return DataBindingUtil.<TouchAccessItemBinding>inflate(inflater, com.amazon.afe.app.R.layout.touch_access_item, null, false, bindingComponent);
    }
    @NonNull
    public static TouchAccessItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TouchAccessItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds an already inflated tile view; the library chooses the variant from its layout
        // tag.
        return (TouchAccessItemBinding)bind(bindingComponent, view, com.amazon.afe.app.R.layout.touch_access_item);
    }
}
