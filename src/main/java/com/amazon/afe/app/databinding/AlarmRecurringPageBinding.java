/*
 * Declares the views of the recurring-alarm page layout and its one variable, a
 * CustomAlarmDialogHandler, for the concrete per-configuration bindings to fill in. The
 * constructor stores the views it is given and registers the title bar as a contained binding.
 * Subclasses supply setHandler, while getHandler just returns the stored field. Static inflate and
 * bind methods create a binding for the alarm_recurring_page layout through DataBindingUtil, which
 * chooses the concrete subclass.
 */
package com.amazon.afe.app.databinding;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.ui.dialogHandlers.CustomAlarmDialogHandler;

public abstract class AlarmRecurringPageBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button alarmDone;
    /**
     * Typed only as View, so widget-specific methods on this field and alarmRecurringEveryday need
     * a cast.
     */
    @NonNull
    public final View alarmRecurringEveryWeekday;
    @NonNull
    public final View alarmRecurringEveryday;
    @NonNull
    public final RelativeLayout alarmRecurringLayout;
    @NonNull
    public final RecyclerView dayOfWeekList;
    @Nullable
    public final DialogTitleBarBinding dialogTitleBar;
    @Nullable
    public final FrameLayout doneButtonContent;
    @Nullable
    public final TextView repeatHintText;
    @Nullable
    public final FrameLayout selectedTimeContent;
    @NonNull
    public final TextView selectedTimeText;
    // variables
    @Nullable
    protected CustomAlarmDialogHandler mHandler;

    /**
     * The views arrive already resolved by the subclass, which also supplies localFieldCount for
     * the fields it observes.
     */
    protected AlarmRecurringPageBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , Button alarmDone, View alarmRecurringEveryWeekday, View alarmRecurringEveryday, RelativeLayout alarmRecurringLayout, RecyclerView dayOfWeekList, DialogTitleBarBinding dialogTitleBar, FrameLayout doneButtonContent, TextView repeatHintText, FrameLayout selectedTimeContent, TextView selectedTimeText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.alarmDone = alarmDone;
        this.alarmRecurringEveryWeekday = alarmRecurringEveryWeekday;
        this.alarmRecurringEveryday = alarmRecurringEveryday;
        this.alarmRecurringLayout = alarmRecurringLayout;
        this.dayOfWeekList = dayOfWeekList;
        this.dialogTitleBar = dialogTitleBar;
        // Runs after dialogTitleBar is assigned because it passes that field. It makes the title
        // bar a child binding driven by this binding's rebind cycle.
        setContainedBinding(this.dialogTitleBar);
        this.doneButtonContent = doneButtonContent;
        this.repeatHintText = repeatHintText;
        this.selectedTimeContent = selectedTimeContent;
        this.selectedTimeText = selectedTimeText;
    }
    //getters and abstract setters
    public abstract void setHandler(@Nullable CustomAlarmDialogHandler Handler);
    @Nullable
    public CustomAlarmDialogHandler getHandler() {
        return mHandler;
    }

    /**
     * Uses the default binding component; attachToRoot decides whether the inflated view joins
     * root.
     */
    @NonNull
    public static AlarmRecurringPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates alarm_recurring_page and returns the matching concrete binding cast
     * to this type.
     */
    @NonNull
    public static AlarmRecurringPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AlarmRecurringPageBinding>inflate(inflater, com.amazon.afe.app.R.layout.alarm_recurring_page, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AlarmRecurringPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so the caller places the returned root view
     * itself.
     */
    @NonNull
    public static AlarmRecurringPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AlarmRecurringPageBinding>inflate(inflater, com.amazon.afe.app.R.layout.alarm_recurring_page, null, false, bindingComponent);
    }
    @NonNull
    public static AlarmRecurringPageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must come from the alarm_recurring_page layout, because the base bind is asked for
     * that layout id and its result is cast to this type.
     */
    @NonNull
    public static AlarmRecurringPageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (AlarmRecurringPageBinding)bind(bindingComponent, view, com.amazon.afe.app.R.layout.alarm_recurring_page);
    }
}
