/*
 * Binds the eye_gaze_settings_confirmation_dialog layout in a single class with no separate
 * variant class. It maps the root and five views found by id into public fields, and since there
 * are no variables or observed fields its rebind pass only clears the dirty flag. The static
 * helpers either go through DataBindingUtil or inflate the layout directly and pass the view to
 * bind. bind accepts only a root carrying this layout's tag and then calls the constructor.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

/**
 * Holds the views of the eye_gaze_settings_confirmation_dialog layout that have ids. No variables
 * are declared for this layout.
 */
public class EyeGazeSettingsConfirmationDialogBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // mapBindings puts each listed view into the given slot: 1 is the title, 2 the text, 3
        // learn more, 4 the cancel button and 5 the enable button; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.eyeGazeModeDisclaimerTitle, 1);
        sViewsWithIds.put(R.id.eyeGazeModeDisclaimerText, 2);
        sViewsWithIds.put(R.id.eyeGazeModeDisclaimerLearnMore, 3);
        sViewsWithIds.put(R.id.eyeGazeCancelBtn, 4);
        sViewsWithIds.put(R.id.eyeGazeEnableBtn, 5);
    }
    // views
    @NonNull
    public final android.widget.Button eyeGazeCancelBtn;
    @NonNull
    public final android.widget.Button eyeGazeEnableBtn;
    @NonNull
    public final android.widget.TextView eyeGazeModeDisclaimerLearnMore;
    @NonNull
    public final android.widget.TextView eyeGazeModeDisclaimerText;
    @NonNull
    public final android.widget.TextView eyeGazeModeDisclaimerTitle;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public EyeGazeSettingsConfirmationDialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Here the super constructor runs before mapping, unlike the variant classes, which map in
        // a chained constructor; the final fields are still all assigned before invalidateAll.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.eyeGazeCancelBtn = (android.widget.Button) bindings[4];
        this.eyeGazeEnableBtn = (android.widget.Button) bindings[5];
        this.eyeGazeModeDisclaimerLearnMore = (android.widget.TextView) bindings[3];
        this.eyeGazeModeDisclaimerText = (android.widget.TextView) bindings[2];
        this.eyeGazeModeDisclaimerTitle = (android.widget.TextView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the root had a binding tag to clear; the other five views were found by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch means no field change ever triggers a rebind, which matches the 0
        // passed as localFieldCount.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; no view is written.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones; the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static EyeGazeSettingsConfirmationDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EyeGazeSettingsConfirmationDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<EyeGazeSettingsConfirmationDialogBinding>inflate(inflater, com.amazon.afe.app.R.layout.eye_gaze_settings_confirmation_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EyeGazeSettingsConfirmationDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EyeGazeSettingsConfirmationDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Unlike the overload above, this one inflates with LayoutInflater, detached from any
        // parent, and then runs the tag check in bind.
        return bind(inflater.inflate(com.amazon.afe.app.R.layout.eye_gaze_settings_confirmation_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static EyeGazeSettingsConfirmationDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EyeGazeSettingsConfirmationDialogBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/eye_gaze_settings_confirmation_dialog_0. Any other
        // view, including one with no tag, makes bind throw a RuntimeException quoting the tag it
        // found.
        if (!"layout/eye_gaze_settings_confirmation_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EyeGazeSettingsConfirmationDialogBinding(bindingComponent, view);
    }
}
