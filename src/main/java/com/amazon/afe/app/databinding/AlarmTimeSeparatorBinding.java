/*
 * Declares the abstract binding type for the alarm_time_separator layout, with static entry points
 * that either inflate that layout or attach to an existing view, and return the result cast to
 * this type. The overloads without a DataBindingComponent fetch DataBindingUtil's default
 * component and forward to the overload that takes one. All paths therefore end in
 * DataBindingUtil.inflate or ViewDataBinding.bind, always with R.layout.alarm_time_separator.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Base class for the generated Alarm Time Separator data binding classes.
 */
public abstract class AlarmTimeSeparatorBinding extends android.databinding.ViewDataBinding  {

    /**
     * Declares no views or variables of its own; all three arguments go straight to
     * ViewDataBinding, and a concrete subclass passes how many observed fields it tracks.
     */
    protected AlarmTimeSeparatorBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable android.view.View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static AlarmTimeSeparatorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * root may be null; attachToRoot decides whether the inflated tree is added to it, and the
     * binding returned by DataBindingUtil is cast to this type.
     */
    @NonNull
    public static AlarmTimeSeparatorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (AlarmTimeSeparatorBinding)android.databinding.DataBindingUtil.<AlarmTimeSeparatorBinding>inflate(inflater, com.amazon.afe.app.R.layout.alarm_time_separator, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AlarmTimeSeparatorBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so the returned binding's root view is not attached to
     * anything.
     */
    @NonNull
    public static AlarmTimeSeparatorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (AlarmTimeSeparatorBinding)android.databinding.DataBindingUtil.<AlarmTimeSeparatorBinding>inflate(inflater, com.amazon.afe.app.R.layout.alarm_time_separator, null, false, bindingComponent);
    }
    @NonNull
    public static AlarmTimeSeparatorBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Attaches to a view already inflated from alarm_time_separator instead of inflating a new
     * one, and casts the binding found to this type.
     */
    @NonNull
    public static AlarmTimeSeparatorBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (AlarmTimeSeparatorBinding)bind(bindingComponent, view, com.amazon.afe.app.R.layout.alarm_time_separator);
    }
}
