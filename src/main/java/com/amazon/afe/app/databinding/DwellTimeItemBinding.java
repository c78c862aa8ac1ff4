/*
 * Holds direct references to the two views of the dwell_time_item layout, the outer LinearLayout
 * and the timer TextView, for code that fills them itself; no variable or listener is bound. The
 * static inflate and bind methods create instances, and the constructor maps the views once. The
 * dirty-flag cycle only records whether a binding pass is still owed, since executeBindings writes
 * nothing to the views.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DwellTimeItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The text view is found by resource id at slot 1 of the two-slot array; slot 0, the root
        // layout, is found by its tag.
        sViewsWithIds.put(com.amazon.afe.app.R.id.dwell_timer_text, 1);
    }

    
    @NonNull
    public final LinearLayout dwellTimeItemLayout;
    @NonNull
    public final TextView dwellTimerText;
    /**
     * A non-zero start keeps hasPendingBindings true until the first pass; invalidateAll then sets
     * 0x1, the only flag this class uses.
     */
    private long mDirtyFlags = -1L;

    public DwellTimeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.dwellTimeItemLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the text view was located by id, so its tag is left
        // alone.
        this.dwellTimeItemLayout.setTag(null);
        this.dwellTimerText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, as this class keeps no variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a pass only clears the flags so that hasPendingBindings turns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DwellTimeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DwellTimeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DwellTimeItemBinding)DataBindingUtil.<DwellTimeItemBinding>inflate(inflater, com.amazon.afe.app.R.layout.dwell_time_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DwellTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DwellTimeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and checks the root tag in bind, rather than passing through
        // DataBindingUtil.
        return bind(inflater.inflate(com.amazon.afe.app.R.layout.dwell_time_item, null, false), bindingComponent);
    }
    @NonNull
    public static DwellTimeItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DwellTimeItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's, with a RuntimeException that names the
        // tag found.
        if (!"layout/dwell_time_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DwellTimeItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
