/*
 * Concrete binding for the FrequentAlarmItemBinding variant this class is named for, which
 * declares no variables. It locates the root FrameLayout and the text view, stores them through
 * the base constructor, and keeps a dirty mask that is set by invalidateAll and cleared by
 * executeBindings. View lookup has to happen before the superclass constructor runs, so it is done
 * in the public constructor and passed along to the private one.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;

public class FrequentAlarmItemBindingW600dpImpl extends FrequentAlarmItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        // The text view maps to slot 1 by id, and the root to slot 0 by its tag.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.frequent_alarm_text, 1);
    }

    public FrequentAlarmItemBindingW600dpImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // Because mapBindings is an argument to this(...), its array exists before the base class
        // stores the views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, FrequentAlarmItemBindingW600dpImpl.sIncludes, FrequentAlarmItemBindingW600dpImpl.sViewsWithIds));
    }

    private FrequentAlarmItemBindingW600dpImpl(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        super(bindingComponent, view, 0, (FrameLayout)array[0], (TextView)array[1]);
        this.mDirtyFlags = -1L;
        // Drops the root's mapping tag once the view has been found.
        this.frequentAlarmItemLayout.setTag((Object)null);
        this.setRootTag(view);
        // Changes the mask from -1 to 1 and requests the first binding pass.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only zeroes the mask.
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
        // Claims success for every variable id without storing or using the value.
        return true;
    }
}
