/*
 * Binds the narrow quick-question dialog layout. Here mapBindings finds only the root
 * RelativeLayout at index 0 and the EditText at index 1, so every other view slot handed to
 * QuickQuestionDialogBinding is null. A handler can be stored through setVariable or
 * setDialogHandler, but executeBindings only clears the dirty flags and applies nothing to the
 * views.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

public class QuickQuestionDialogBindingW480dpImpl extends QuickQuestionDialogBinding {

    /**
     * Maps the EditText's resource id to slot 1 of the bindings array; slot 0 is the root, so
     * mapBindings is sized 2.
     */
    private static final SparseIntArray sViewsWithIds;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.quick_question_edittext, 1);
    }

    public QuickQuestionDialogBindingW480dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private QuickQuestionDialogBindingW480dpImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0,
                null, (EditText) bindings[1], null, (RelativeLayout) bindings[0], null, null, null, null);
        // -1 marks every bit dirty until invalidateAll narrows the flags to bit 2.
        this.mDirtyFlags = -1;
        this.quickQuestionLayout.setTag(null);
        setRootTag(root);
        // The rebind this requests ends in executeBindings, which here only resets the flags to 0,
        // so hasPendingBindings turns false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setDialogHandler((DialogHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the handler: no dirty bit is set and no rebind is requested, so nothing on
     * screen reacts to it.
     */
    public void setDialogHandler(@Nullable DialogHandler DialogHandler) {
        this.mDialogHandler = DialogHandler;
    }

    /**
     * Returns false because this binding observes no fields, so no change ever triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
