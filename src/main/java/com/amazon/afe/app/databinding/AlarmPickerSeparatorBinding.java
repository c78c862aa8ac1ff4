/*
 * Declares the single text view of the alarm picker separator layout and the static ways to get a
 * binding for it. The inflate overloads inflate the layout through DataBindingUtil, which returns
 * the concrete subclass for the current configuration. bind attaches a binding to a view tree that
 * already exists.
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

public abstract class AlarmPickerSeparatorBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView alarmSeparatorText;

    /**
     * localFieldCount tells the base class how many observable fields the subclass tracks; every
     * width variant passes 0.
     */
    protected AlarmPickerSeparatorBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , TextView alarmSeparatorText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.alarmSeparatorText = alarmSeparatorText;
    }

    /**
     * Uses the default binding component. attachToRoot decides whether the inflated view is added
     * to root.
     */
    @NonNull
    public static AlarmPickerSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AlarmPickerSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AlarmPickerSeparatorBinding>inflate(inflater, com.amazon.afe.app.R.layout.alarm_picker_separator, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AlarmPickerSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and attachToRoot false, so the result is never attached.
     */
    @NonNull
    public static AlarmPickerSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AlarmPickerSeparatorBinding>inflate(inflater, com.amazon.afe.app.R.layout.alarm_picker_separator, null, false, bindingComponent);
    }
    @NonNull
    public static AlarmPickerSeparatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the result of the base bind for this layout id, so the view must come from the
     * alarm_picker_separator layout.
     */
    @NonNull
    public static AlarmPickerSeparatorBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (AlarmPickerSeparatorBinding)bind(bindingComponent, view, com.amazon.afe.app.R.layout.alarm_picker_separator);
    }
}
