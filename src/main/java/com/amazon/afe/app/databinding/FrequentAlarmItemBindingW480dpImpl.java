/*
 * Concrete binding for the FrequentAlarmItemBinding variant this class is named for, which has no
 * bound variables. It finds the root FrameLayout and the text view, passes them to the base class,
 * and tracks a single dirty bit that executeBindings simply clears. The private constructor
 * receives the already-mapped view array, because the superclass constructor needs the views
 * before this class can touch them.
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

public class FrequentAlarmItemBindingW480dpImpl extends FrequentAlarmItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        // Slot 1 holds the text view, located by id; slot 0, the root, is located by its tag.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.frequent_alarm_text, 1);
    }

    public FrequentAlarmItemBindingW480dpImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // Calling mapBindings within the this(...) call lets the two-element result feed the
        // superclass constructor directly.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, FrequentAlarmItemBindingW480dpImpl.sIncludes, FrequentAlarmItemBindingW480dpImpl.sViewsWithIds));
    }

    private FrequentAlarmItemBindingW480dpImpl(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        super(bindingComponent, view, 0, (FrameLayout)array[0], (TextView)array[1]);
        this.mDirtyFlags = -1L;
        // Clears the root tag used during mapping; the id-located text view keeps its own tag.
        this.frequentAlarmItemLayout.setTag((Object)null);
        this.setRootTag(view);
        // Narrows the -1 start value to 1 and asks for a binding pass, which only resets the mask.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No expressions exist for this layout, so executing bindings just marks the binding as up
        // to date.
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
        // Returns true for every id and ignores the object, so no caller is told that a variable
        // is unknown.
        return true;
    }
}
