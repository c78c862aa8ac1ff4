/*
 * Declares the abstract binding type for the color_picker_button layout, holding two ImageViews
 * that a concrete subclass hands in through the protected constructor. The static inflate and bind
 * overloads route to DataBindingUtil or ViewDataBinding.bind with R.layout.color_picker_button and
 * cast the returned binding to this type. Overloads lacking a DataBindingComponent fetch
 * DataBindingUtil's default component first and forward to the matching overload.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ColorPickerButtonBinding extends android.databinding.ViewDataBinding  {

    // views
    @NonNull
    public final android.widget.ImageView colorButtonBg;
    @NonNull
    public final android.widget.ImageView colorButtonSelected;

    /**
     * Stores the two views exactly as passed; localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ColorPickerButtonBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable android.view.View root, int localFieldCount
        , android.widget.ImageView colorButtonBg, android.widget.ImageView colorButtonSelected) {
        super(bindingComponent, root, localFieldCount);
        this.colorButtonBg = colorButtonBg;
        this.colorButtonSelected = colorButtonSelected;
    }

    /**
     * root may be null; attachToRoot decides whether the inflated tree is added to it.
     */
    @NonNull
    public static ColorPickerButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ColorPickerButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ColorPickerButtonBinding)android.databinding.DataBindingUtil.<ColorPickerButtonBinding>inflate(inflater, com.amazon.afe.app.R.layout.color_picker_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ColorPickerButtonBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, so the returned binding's root view stands alone.
     */
    @NonNull
    public static ColorPickerButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ColorPickerButtonBinding)android.databinding.DataBindingUtil.<ColorPickerButtonBinding>inflate(inflater, com.amazon.afe.app.R.layout.color_picker_button, null, false, bindingComponent);
    }
    @NonNull
    public static ColorPickerButtonBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Attaches to a view already inflated from color_picker_button instead of inflating a new one,
     * and casts the binding found to this type.
     */
    @NonNull
    public static ColorPickerButtonBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ColorPickerButtonBinding)bind(bindingComponent, view, com.amazon.afe.app.R.layout.color_picker_button);
    }
}
