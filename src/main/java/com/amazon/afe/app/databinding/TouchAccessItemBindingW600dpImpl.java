/*
 * Resolves the eight views of the wide tile layout into a bindings array and unpacks them into the
 * base fields. The constructor clears the two layout tags, registers the binding on the root and
 * sets the font bit through invalidateAll. executeBindings later reads and clears that bit under
 * the instance lock.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.amazon.afe.app.R;

/**
 * Tile binding for the w600dp layout. Its only work is setting the font of the tile text once per
 * invalidation; the adapter and view holder set everything else.
 */
public class TouchAccessItemBindingW600dpImpl extends TouchAccessItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root and slot 1 the tagged text; the views below are found by id.
        sIncludes = null;
        // Each id fixes a view's slot in the array mapBindings returns, and the constructor's
        // casts depend on these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.touch_access_item_layout, 2);
        sViewsWithIds.put(R.id.touch_access_color_ring, 3);
        sViewsWithIds.put(R.id.outer_circle_selection, 4);
        sViewsWithIds.put(R.id.inner_circle_selection, 5);
        sViewsWithIds.put(R.id.touch_access_icon, 6);
        sViewsWithIds.put(R.id.touch_access_remove_icon, 7);
    }

    public TouchAccessItemBindingW600dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the two tagged views in slots 0 and 1, plus the six id entries in slots 2
        // to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TouchAccessItemBindingW600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, bindings[5] (inner_circle_selection) and bindings[4]
        // (outer_circle_selection) come first in the base signature. The root in slot 0 becomes
        // touchAccessItemTile, a LinearLayout.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // Both tagged views lose their layout tags; setRootTag then stores this binding on the
        // root.
        this.touchAccessItemTile.setTag(null);
        this.touchAccessText.setTag(null);
        setRootTag(root);
        // Sets the font bit and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit, and it gates the font call.
                mDirtyFlags = 0x1L;
        }
        // Requests a rebind rather than running one, so the font call waits for executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that executeBindings clears under, so a pass in progress
            // never shows half-updated flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so this never requests a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step; the font call then runs outside the
            // lock.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Applies the font only when invalidateAll set the bit since the last pass, for example
        // once right after construction.
        if ((dirtyFlags & 0x1L) != 0) {

            com.amazon.afe.app.databinding.FontAdapter.setFont(this.touchAccessText, "ember-regular");
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}
