/*
 * Declares the views and variables shared by every width variant of the custom_alert_dialog
 * layout. Its static inflate and bind helpers return whichever generated subclass the data binding
 * library picks for the inflated layout. Subclasses implement the two setters: they store into
 * mHandler and mDialogHandler and schedule a rebind, and the getters here just read those fields
 * back.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogFragments.CustomAlertDialogFragment;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

/**
 * Common base for the custom_alert_dialog layout, the confirmation asked before a tile is
 * removed. The handler takes the accept click, the dialog handler cancel and focus changes.
 */
public abstract class CustomAlertDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView tileName;

    /**
     * Written only by subclass setters. The w600dp subclass reads these when a click or focus
     * event fires, so a null value there means the event is dropped.
     */
    protected CustomAlertDialogFragment mHandler;
    protected DialogHandler mDialogHandler;

    /**
     * localFieldCount is the number of observable fields the base class watches; the w600dp
     * subclass passes 0.
     */
    protected CustomAlertDialogBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount,
        @NonNull TextView tileName) {
        super(bindingComponent, root, localFieldCount);
        this.tileName = tileName;
    }

    public abstract void setHandler(@Nullable CustomAlertDialogFragment handler);

    @Nullable
    public CustomAlertDialogFragment getHandler() {
        return mHandler;
    }

    public abstract void setDialogHandler(@Nullable DialogHandler dialogHandler);

    @Nullable
    public DialogHandler getDialogHandler() {
        return mDialogHandler;
    }

    @NonNull
    public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CustomAlertDialogBinding)DataBindingUtil.<CustomAlertDialogBinding>inflate(inflater, R.layout.custom_alert_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container itself.
        return (CustomAlertDialogBinding)DataBindingUtil.<CustomAlertDialogBinding>inflate(inflater, R.layout.custom_alert_dialog, null, false, bindingComponent);
    }

    @NonNull
    public static CustomAlertDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomAlertDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout id tells the library which generated binding to build for the view, so the
        // view must come from custom_alert_dialog.
        return (CustomAlertDialogBinding)bind(bindingComponent, view, R.layout.custom_alert_dialog);
    }
}
