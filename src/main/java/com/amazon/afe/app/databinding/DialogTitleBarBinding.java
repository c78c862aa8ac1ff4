/*
 * Shared base of the dialog_title_bar layout. It holds the back chevron image and the title text,
 * keeps the DialogHandler field that subclasses write through setHandler, and offers inflate and
 * bind helpers built on DataBindingUtil. The helpers return the subclass the library picks for the
 * current layout variant, so callers hold only this type.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

/**
 * Base binding for the dialog_title_bar layout, included by the alarm and timer dialogs. The back
 * chevron reports to the DialogHandler; the width-specific subclasses do the binding.
 */
public abstract class DialogTitleBarBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView backChevron;
    @NonNull
    public final TextView dialogTitle;
    // variables
    @Nullable
    protected DialogHandler mHandler;

    /**
     * Stores the two view references the subclass passes; the w600dp variant takes them from its
     * mapBindings slots 1 and 2.
     */
    protected DialogTitleBarBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , ImageView backChevron, TextView dialogTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backChevron = backChevron;
        this.dialogTitle = dialogTitle;
    }

    /**
     * Implementations store the handler, mark it dirty and request a rebind; the w600dp one also
     * notifies property id 3.
     */
    public abstract void setHandler(@Nullable DialogHandler Handler);
    @Nullable
    public DialogHandler getHandler() {
        // Returns what the last setHandler stored, or null before any call.
        return mHandler;
    }

    @NonNull
    public static DialogTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogTitleBarBinding>inflate(inflater, com.amazon.afe.app.R.layout.dialog_title_bar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent and not attached, so the caller adds the view itself.
        return DataBindingUtil.<DialogTitleBarBinding>inflate(inflater, com.amazon.afe.app.R.layout.dialog_title_bar, null, false, bindingComponent);
    }
    @NonNull
    public static DialogTitleBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogTitleBarBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must come from dialog_title_bar, since the layout id picks the binding that is
        // built.
        return (DialogTitleBarBinding)bind(bindingComponent, view, com.amazon.afe.app.R.layout.dialog_title_bar);
    }
}
