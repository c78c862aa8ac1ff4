/*
 * Holds the views of the alarm dialog layout, three nested bindings for included layouts, and the
 * handler variable. Its static factories inflate or bind R.layout.alarm_dialog through
 * DataBindingUtil. Each overload without a component uses the default component. A concrete
 * subclass supplies setHandler.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler;

public abstract class AlarmDialogBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button alarmDone;
    @NonNull
    public final RelativeLayout alarmLayout;
    /**
     * The nested bindings and doneButtonContent are nullable because a layout variant may lack
     * them, whereas the pickers, buttons, list and layouts are marked non-null.
     */
    @Nullable
    public final AlarmPickerSeparatorBinding alarmPickerSeparatorLeft;
    @Nullable
    public final AlarmPickerSeparatorBinding alarmPickerSeparatorRight;
    @NonNull
    public final Button alarmRepeat;
    @Nullable
    public final DialogTitleBarBinding dialogTitleBar;
    @Nullable
    public final FrameLayout doneButtonContent;
    @NonNull
    public final RecyclerView frequentAlarmList;
    @NonNull
    public final NumberPicker leftPicker;
    @NonNull
    public final NumberPicker middlePicker;
    @NonNull
    public final LinearLayout pickerLayout;
    @NonNull
    public final NumberPicker rightPicker;
    // variables
    protected AlarmDialogHandler mHandler;

    /**
     * localFieldCount tells the parent how many observable fields the subclass tracks.
     */
    protected AlarmDialogBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , Button alarmDone
        , RelativeLayout alarmLayout
        , AlarmPickerSeparatorBinding alarmPickerSeparatorLeft
        , AlarmPickerSeparatorBinding alarmPickerSeparatorRight
        , Button alarmRepeat
        , DialogTitleBarBinding dialogTitleBar
        , FrameLayout doneButtonContent
        , RecyclerView frequentAlarmList
        , NumberPicker leftPicker
        , NumberPicker middlePicker
        , LinearLayout pickerLayout
        , NumberPicker rightPicker
    ) {
        super(bindingComponent, root, localFieldCount);
        this.alarmDone = alarmDone;
        this.alarmLayout = alarmLayout;
        this.alarmPickerSeparatorLeft = alarmPickerSeparatorLeft;
        // Registering each nested binding with this one lets its pending bindings run together
        // with this binding's. Each registration follows its field assignment so that the
        // registered object is the one stored.
        setContainedBinding(this.alarmPickerSeparatorLeft);
        this.alarmPickerSeparatorRight = alarmPickerSeparatorRight;
        setContainedBinding(this.alarmPickerSeparatorRight);
        this.alarmRepeat = alarmRepeat;
        this.dialogTitleBar = dialogTitleBar;
        setContainedBinding(this.dialogTitleBar);
        this.doneButtonContent = doneButtonContent;
        this.frequentAlarmList = frequentAlarmList;
        this.leftPicker = leftPicker;
        this.middlePicker = middlePicker;
        this.pickerLayout = pickerLayout;
        this.rightPicker = rightPicker;
    }
    /**
     * Implementations store the handler in mHandler and request a rebind.
     */
    public abstract void setHandler(@Nullable AlarmDialogHandler Handler);
    @Nullable
    public AlarmDialogHandler getHandler() {
        // Returns null until a handler has been set.
        return mHandler;
    }

    @NonNull
    public static AlarmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AlarmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AlarmDialogBinding>inflate(inflater, R.layout.alarm_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AlarmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AlarmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the inflated view comes back unattached, and the
        // caller must add it to a hierarchy.
        return android.databinding.DataBindingUtil.<AlarmDialogBinding>inflate(inflater, R.layout.alarm_dialog, null, false, bindingComponent);
    }
    @NonNull
    public static AlarmDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AlarmDialogBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must come from R.layout.alarm_dialog; the result is cast to this type.
        return (AlarmDialogBinding) bind(bindingComponent, view, R.layout.alarm_dialog);
    }
}
