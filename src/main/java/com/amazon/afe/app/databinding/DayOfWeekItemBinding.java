/*
 * Shared base for the day_of_week_item layout. It keeps the single TextView reference and offers
 * static inflate and bind helpers that delegate to DataBindingUtil. DataBindingUtil builds the
 * width-specific subclass, such as the w600dp one, which does the actual binding.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base binding for the day_of_week_item layout, holding one TextView and no variables.
 */
public abstract class DayOfWeekItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView dayOfWeekTextview;

    /**
     * Subclasses pass the TextView they pulled from their mapBindings result; the w600dp subclass
     * passes 0 as localFieldCount because nothing is observed.
     */
    protected DayOfWeekItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , TextView dayOfWeekTextview
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dayOfWeekTextview = dayOfWeekTextview;
    }

    @NonNull
    public static DayOfWeekItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The three shorter overloads all end in the four-argument forms, passing
        // DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DayOfWeekItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DayOfWeekItemBinding>inflate(inflater, com.amazon.afe.app.R.layout.day_of_week_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DayOfWeekItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DayOfWeekItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent and attachToRoot false, so layout params from a parent
        // are not applied and the caller must add the view.
        return DataBindingUtil.<DayOfWeekItemBinding>inflate(inflater, com.amazon.afe.app.R.layout.day_of_week_item, null, false, bindingComponent);
    }
    @NonNull
    public static DayOfWeekItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DayOfWeekItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id selects which generated binding the library creates for the view.
        return (DayOfWeekItemBinding)bind(bindingComponent, view, com.amazon.afe.app.R.layout.day_of_week_item);
    }
}
