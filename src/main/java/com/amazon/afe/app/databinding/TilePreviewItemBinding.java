/*
 * Declares typed view fields for the tile_preview_item layout and the static ways to obtain a
 * binding for it. inflate and bind pass the layout id to DataBindingUtil or ViewDataBinding.bind.
 * The library then constructs the concrete variant, such as the w600dp subclass, whose constructor
 * supplies the three views. The fields are final and set once, so they refer to the same views for
 * the binding's whole lifetime.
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

/**
 * Base binding for the tile_preview_item layout: a tile icon with its colour ring, no variables.
 */
public abstract class TilePreviewItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView tilePreviewColorRing;
    @NonNull
    public final ImageView tilePreviewIcon;
    /**
     * Typed as View, though a variant may supply a more specific layout class for its root.
     */
    @NonNull
    public final View tilePreviewItemLayout;

    /**
     * Receives views the subclass already resolved with mapBindings; localFieldCount is forwarded
     * to ViewDataBinding unchanged.
     */
    protected TilePreviewItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , ImageView tilePreviewColorRing, ImageView tilePreviewIcon, View tilePreviewItemLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tilePreviewColorRing = tilePreviewColorRing;
        this.tilePreviewIcon = tilePreviewIcon;
        this.tilePreviewItemLayout = tilePreviewItemLayout;
    }

    @NonNull
    public static TilePreviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TilePreviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Returns the instance the library creates for the inflated variant; attachToRoot decides
        // whether the view joins root.
        return DataBindingUtil.<TilePreviewItemBinding>inflate(inflater, com.amazon.afe.app.R.layout.tile_preview_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TilePreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TilePreviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view stays detached and gets no parent layout params.
        return DataBindingUtil.<TilePreviewItemBinding>inflate(inflater, com.amazon.afe.app.R.layout.tile_preview_item, null, false, bindingComponent);
    }
    @NonNull
    public static TilePreviewItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TilePreviewItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Narrows the ViewDataBinding returned for this layout id to this type.
        return (TilePreviewItemBinding)bind(bindingComponent, view, com.amazon.afe.app.R.layout.tile_preview_item);
    }
}
