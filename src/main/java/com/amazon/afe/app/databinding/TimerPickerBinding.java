/*
 * Declares the abstract binding for the timer_picker layout: hours, minutes and seconds
 * NumberPicker and TextView pairs, a set button, a container layout and an included title bar
 * binding. Subclasses implement the two handler setters and store into the protected fields that
 * the getters return. The static inflate and bind methods create a binding for that layout or
 * attach one to an existing view; the overloads without a DataBindingComponent pass
 * DataBindingUtil's default component.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 *
 * This class handles the Timer Picker, which is used to set the timer time.
 */
public abstract class TimerPickerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout customTimerLayout;
    /**
     * Marked Nullable, unlike the other views held here.
     */
    @Nullable
    public final com.amazon.afe.app.databinding.DialogTitleBarBinding dialogTitleBar;
    @NonNull
    public final android.widget.NumberPicker hoursPicker;
    @NonNull
    public final android.widget.TextView hoursTextView;
    @NonNull
    public final android.widget.NumberPicker minutesPicker;
    @NonNull
    public final android.widget.TextView minutesTextView;
    @NonNull
    public final android.widget.NumberPicker secondsPicker;
    @NonNull
    public final android.widget.TextView secondsTextView;
    @NonNull
    public final android.view.View setBtn;
    /**
     * Written only by subclass setters; the getters return the last stored value, or null before
     * any is set.
     */
    protected com.amazon.afe.app.ui.dialogHandlers.DialogHandler mHandler;
    protected com.amazon.afe.app.ui.dialogFragments.TileDialogFragment mTileDialogHandler;

    protected TimerPickerBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable android.view.View root, int localFieldCount
        , android.widget.RelativeLayout customTimerLayout
        , com.amazon.afe.app.databinding.DialogTitleBarBinding dialogTitleBar
        , android.widget.NumberPicker hoursPicker
        , android.widget.TextView hoursTextView
        , android.widget.NumberPicker minutesPicker
        , android.widget.TextView minutesTextView
        , android.widget.NumberPicker secondsPicker
        , android.widget.TextView secondsTextView
        , android.view.View setBtn
    ) {
        super(bindingComponent, root, localFieldCount);
        this.customTimerLayout = customTimerLayout;
        this.dialogTitleBar = dialogTitleBar;
        // Registers this binding as the container of the included title bar, so the title bar's
        // rebind requests are forwarded up to this binding.
        setContainedBinding(this.dialogTitleBar);
        this.hoursPicker = hoursPicker;
        this.hoursTextView = hoursTextView;
        this.minutesPicker = minutesPicker;
        this.minutesTextView = minutesTextView;
        this.secondsPicker = secondsPicker;
        this.secondsTextView = secondsTextView;
        this.setBtn = setBtn;
    }
    public abstract void setHandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.DialogHandler Handler);
    @Nullable
    public com.amazon.afe.app.ui.dialogHandlers.DialogHandler getHandler() {
        return mHandler;
    }
    public abstract void setTileDialogHandler(@Nullable com.amazon.afe.app.ui.dialogFragments.TileDialogFragment TileDialogHandler);
    @Nullable
    public com.amazon.afe.app.ui.dialogFragments.TileDialogFragment getTileDialogHandler() {
        return mTileDialogHandler;
    }

    @NonNull
    public static TimerPickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, using the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimerPickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root.
        return android.databinding.DataBindingUtil.<TimerPickerBinding>inflate(inflater, com.amazon.afe.app.R.layout.timer_picker, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TimerPickerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimerPickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a null root and no attachment, the view is added to no parent.
        return android.databinding.DataBindingUtil.<TimerPickerBinding>inflate(inflater, com.amazon.afe.app.R.layout.timer_picker, null, false, bindingComponent);
    }
    @NonNull
    public static TimerPickerBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimerPickerBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Casts the binding created for the timer_picker layout on this view to the abstract type.
        return (TimerPickerBinding) bind(bindingComponent, view, com.amazon.afe.app.R.layout.timer_picker);
    }
}
