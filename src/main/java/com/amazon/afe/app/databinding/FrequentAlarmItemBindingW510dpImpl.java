/*
 * Concrete binding for the FrequentAlarmItemBinding variant matching this class name, with no
 * variables to bind. It maps the root FrameLayout and the text view into a two-slot array, hands
 * them to the base class, and keeps the minimal dirty-flag state ViewDataBinding expects. The
 * public constructor exists only to run the mapping and forward the array to the private one.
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

public class FrequentAlarmItemBindingW510dpImpl extends FrequentAlarmItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        // Only the text view is listed by id, going into slot 1; the root occupies slot 0 and is
        // found by tag.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.frequent_alarm_text, 1);
    }

    public FrequentAlarmItemBindingW510dpImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // The mapping is done as an argument of this(...) so the superclass receives the two views
        // in its constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, FrequentAlarmItemBindingW510dpImpl.sIncludes, FrequentAlarmItemBindingW510dpImpl.sViewsWithIds));
    }

    private FrequentAlarmItemBindingW510dpImpl(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        super(bindingComponent, view, 0, (FrameLayout)array[0], (TextView)array[1]);
        this.mDirtyFlags = -1L;
        // Removes the root's mapping tag after lookup; the text view is left as it is.
        this.frequentAlarmItemLayout.setTag((Object)null);
        this.setRootTag(view);
        // Sets the mask to 1 and requests a binding pass that will find nothing to update.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, the only effect is resetting the mask so no binding
        // remains pending.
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
        // Every id is reported as handled and the argument is never stored.
        return true;
    }
}
