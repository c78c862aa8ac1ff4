/*
 * Binds the wide separator layout, whose root is the single TextView. The constructor maps one
 * slot, clears that view's tag, registers the binding and calls invalidateAll. The 0x1 bit set
 * there is read and cleared by executeBindings, which applies the font when the bit is present.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Timer picker separator binding for the w600dp layout. Its only work is setting the font of the text
 * once per invalidation.
 */
public class TimerPickerSeparatorBindingW600dpImpl extends TimerPickerSeparatorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no includes and no id map, mapBindings fills its one slot from the root's layout
        // tag.
        sViewsWithIds = null;
    }

    public TimerPickerSeparatorBindingW600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs as an argument so the resolved text view can be passed to the base
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private TimerPickerSeparatorBindingW600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[0]
            );
        // The text view is the root, so this clears the root's layout tag before setRootTag stores
        // this binding on it.
        this.timerSeparatorText.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which applies the font.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer has already set every bit after super returned; this
                // narrows the flags to the single font bit.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so the font call runs outside it. An
            // invalidation during that call sets the bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after construction the flags are 0x1, so the font is set once. A later
        // executeBindings with no invalidateAll in between sees 0 and skips the call.
        if ((dirtyFlags & 0x1L) != 0) {

            FontAdapter.setFont(this.timerSeparatorText, "ember-regular");
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}
