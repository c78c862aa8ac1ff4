/*
 * Concrete binding for the FrequentTimerItemBinding variant named by this class, with no variables
 * or expressions. It finds the root LinearLayout and the text view, passes them to the base class,
 * and keeps a one-bit dirty mask that invalidateAll sets and executeBindings clears. The public
 * constructor performs the view mapping and forwards the array to the private constructor, because
 * the superclass constructor needs the views as arguments.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;

public class FrequentTimerItemBindingW400dpImpl extends FrequentTimerItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        // The text view is registered by id for slot 1; the root in slot 0 is found through its
        // tag.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.frequent_timer_text, 1);
    }

    public FrequentTimerItemBindingW400dpImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // Running mapBindings inside this(...) makes the two-element array available for the
        // superclass arguments.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, FrequentTimerItemBindingW400dpImpl.sIncludes, FrequentTimerItemBindingW400dpImpl.sViewsWithIds));
    }

    private FrequentTimerItemBindingW400dpImpl(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        super(bindingComponent, view, 0, (LinearLayout)array[0], (TextView)array[1]);
        this.mDirtyFlags = -1L;
        // Clears the root's tag after mapping; the text view, found by id, is not changed.
        this.frequentTimerItemLayout.setTag((Object)null);
        this.setRootTag(view);
        // Replaces -1 with 1 and requests a binding pass, which only resets the mask.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No expressions exist, so executing bindings just clears the mask and hasPendingBindings
        // turns false.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Every variable id is accepted and the value is dropped, so this always returns true.
        return true;
    }
}
