/*
 * Declares the views and the DialogHandler variable shared by the error_dialog bindings, and
 * leaves setDialogHandler and the binding pass to subclasses such as ErrorDialogBindingW400dpImpl,
 * W480dpImpl and W510dpImpl. The static inflate and bind methods return this base type while the
 * data binding library picks the concrete subclass. Callers therefore see only confirmError,
 * errorText and the handler.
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
import android.widget.Button;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

public abstract class ErrorDialogBinding extends ViewDataBinding {

    @Nullable
    public final Button confirmError;
    @NonNull
    public final TextView errorText;

    /**
     * Written only by subclass setters; their click and focus callbacks read it when the event
     * fires.
     */
    protected DialogHandler mDialogHandler;

    protected ErrorDialogBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount,
        @Nullable Button confirmError,
        @NonNull TextView errorText) {
        super(bindingComponent, root, localFieldCount);
        this.confirmError = confirmError;
        this.errorText = errorText;
    }

    public abstract void setDialogHandler(@Nullable DialogHandler dialogHandler);

    @Nullable
    public DialogHandler getDialogHandler() {
        return mDialogHandler;
    }

    @NonNull
    public static ErrorDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ErrorDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ErrorDialogBinding)DataBindingUtil.<ErrorDialogBinding>inflate(inflater, R.layout.error_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ErrorDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Unlike the dwell-time bindings, the no-parent form still goes through DataBindingUtil,
        // which resolves the concrete subclass for the layout.
        return (ErrorDialogBinding)DataBindingUtil.<ErrorDialogBinding>inflate(inflater, R.layout.error_dialog, null, false, bindingComponent);
    }

    @NonNull
    public static ErrorDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ErrorDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to ViewDataBinding's static bind with the layout id; this class does no tag
        // check of its own.
        return (ErrorDialogBinding)bind(bindingComponent, view, R.layout.error_dialog);
    }
}
