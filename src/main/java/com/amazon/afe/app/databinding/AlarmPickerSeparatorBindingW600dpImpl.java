/*
 * Binds the separator layout variant for this width qualifier, whose only view is a text view in
 * slot 0. The constructor clears that view's tag and invalidates. executeBindings applies a fixed
 * font through FontAdapter whenever bit 0x1 is set. No variables or observed fields exist, so
 * apart from the initial all-ones value, bits come only from invalidateAll.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class AlarmPickerSeparatorBindingW600dpImpl extends AlarmPickerSeparatorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both stay null: nothing is included and no view is looked up by resource id.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AlarmPickerSeparatorBindingW600dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AlarmPickerSeparatorBindingW600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Registers 0 observed local fields with the base class.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.alarmSeparatorText.setTag(null);
        setRootTag(root);
        // Turns the all-ones starting flags into just bit 0x1 and queues the first pass.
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

    /**
     * Reports success for any id and discards the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Applies the font only when bit 0x1 was captured; otherwise the pass is a no-op.
        if ((dirtyFlags & 0x1L) != 0) {

            com.amazon.afe.app.databinding.FontAdapter.setFont(this.alarmSeparatorText, "ember-regular");
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}
