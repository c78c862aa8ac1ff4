/*
 * Gives typed access to the timer dialog's views, including the nested title bar binding, and
 * holds two handler variables. Subclasses receive the resolved views in the constructor and
 * implement both setters. The getters only read the protected fields. Static inflate and bind
 * overloads pass the timer_dialog layout id to the data binding library and return the concrete
 * subclass it creates.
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

import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;
import com.amazon.afe.app.ui.dialogHandlers.TimerDialogHandler;

/**
 * Base binding for the timer_dialog layout: the included title bar, the grid of frequent timer
 * periods and the custom time button, with a DialogHandler and a TimerDialogHandler.
 */
public abstract class TimerDialogBinding extends ViewDataBinding {
    // views
    @NonNull
    public final DialogTitleBarBinding dialogTitleBar;
    @NonNull
    public final RecyclerView frequentTimerList;
    @NonNull
    public final Button timerCustomTime;
    // variables
    @Nullable
    protected DialogHandler mHandler;
    /**
     * Independent of mHandler. Each getter returns null until a subclass setter assigns its field.
     */
    @Nullable
    protected TimerDialogHandler mTimerhandler;

    /**
     * Right after assignment, dialogTitleBar is registered with setContainedBinding. The included
     * binding's rebind requests then go through this parent, and its bindings run when the parent
     * executes.
     */
    protected TimerDialogBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , DialogTitleBarBinding dialogTitleBar, RecyclerView frequentTimerList, Button timerCustomTime
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dialogTitleBar = dialogTitleBar;
        setContainedBinding(this.dialogTitleBar);
        this.frequentTimerList = frequentTimerList;
        this.timerCustomTime = timerCustomTime;
    }

    /**
     * Implemented by the concrete variant; getHandler reads back mHandler.
     */
    public abstract void setHandler(@Nullable DialogHandler Handler);
    @Nullable
    public DialogHandler getHandler() {
        return mHandler;
    }
    /**
     * Implemented by the concrete variant; getTimerhandler reads back mTimerhandler.
     */
    public abstract void setTimerhandler(@Nullable TimerDialogHandler Timerhandler);
    @Nullable
    public TimerDialogHandler getTimerhandler() {
        return mTimerhandler;
    }

    @NonNull
    public static TimerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // attachToRoot true adds the inflated dialog view to root; false uses root only for layout
        // params.
        return DataBindingUtil.<TimerDialogBinding>inflate(inflater, com.amazon.afe.app.R.layout.timer_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TimerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, leaving the view detached and without parent layout params.
        return DataBindingUtil.<TimerDialogBinding>inflate(inflater, com.amazon.afe.app.R.layout.timer_dialog, null, false, bindingComponent);
    }
    @NonNull
    public static TimerDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimerDialogBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds an existing view; the library chooses the variant from the view's layout tag, and
        // the cast narrows the result.
        return (TimerDialogBinding)bind(bindingComponent, view, com.amazon.afe.app.R.layout.timer_dialog);
    }
}
