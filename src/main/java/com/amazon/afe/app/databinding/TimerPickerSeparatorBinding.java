/*
 * Declares the single TextView field of the timer picker separator layout and the static ways to
 * obtain a binding for it. inflate and bind pass timer_picker_separator to the data binding
 * library. The library constructs the variant subclass, which passes the text view to this
 * constructor.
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
 * Base binding for the timer_picker_separator layout, holding one TextView and no variables.
 */
public abstract class TimerPickerSeparatorBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView timerSeparatorText;

    /**
     * Receives the text view resolved by the subclass; localFieldCount goes unchanged to
     * ViewDataBinding.
     */
    protected TimerPickerSeparatorBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , TextView timerSeparatorText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.timerSeparatorText = timerSeparatorText;
    }

    @NonNull
    public static TimerPickerSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimerPickerSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the view is added to root or root only supplies layout
        // params.
        return DataBindingUtil.<TimerPickerSeparatorBinding>inflate(inflater, com.amazon.afe.app.R.layout.timer_picker_separator, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TimerPickerSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimerPickerSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent layout params applied.
        return DataBindingUtil.<TimerPickerSeparatorBinding>inflate(inflater, com.amazon.afe.app.R.layout.timer_picker_separator, null, false, bindingComponent);
    }
    @NonNull
    public static TimerPickerSeparatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimerPickerSeparatorBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds an already inflated view; the cast narrows the library's result to this type.
        return (TimerPickerSeparatorBinding)bind(bindingComponent, view, com.amazon.afe.app.R.layout.timer_picker_separator);
    }
}
