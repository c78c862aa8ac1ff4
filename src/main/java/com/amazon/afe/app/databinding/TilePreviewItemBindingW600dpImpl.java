/*
 * Resolves the wide tile preview layout into three slots at construction and hands them to the
 * base fields. invalidateAll, hasPendingBindings and executeBindings coordinate through
 * mDirtyFlags under the instance lock. invalidateAll schedules the rebind that executeBindings
 * answers.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;

/**
 * The w600dp variant has no bound expressions, so each pass only clears the dirty flag.
 */
public class TilePreviewItemBindingW600dpImpl extends TilePreviewItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Slot 0 holds the tagged root. The icon and colour ring carry no tag and are found by id,
        // going into slots 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tile_preview_icon, 1);
        sViewsWithIds.put(R.id.tile_preview_color_ring, 2);
    }

    public TilePreviewItemBindingW600dpImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // mapBindings has to run before the base constructor receives the views, so it is
        // evaluated as an argument to the private constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, TilePreviewItemBindingW600dpImpl.sIncludes, TilePreviewItemBindingW600dpImpl.sViewsWithIds));
    }

    private TilePreviewItemBindingW600dpImpl(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Slots 2, 1 and 0 feed the base parameters ring, icon and layout in that order. The root
        // in slot 0 is cast to RelativeLayout.
        super(bindingComponent, view, 0, (ImageView)array[2], (ImageView)array[1], (RelativeLayout)array[0]);
        // Starts with every bit set (-1L); invalidateAll below narrows this to the single bit 0x1.
        this.mDirtyFlags = -1L;
        // tilePreviewItemLayout is the root, so this clears the root's layout tag before
        // setRootTag stores this binding on it.
        this.tilePreviewItemLayout.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
        // Returns true for any id and stores nothing.
        return true;
    }
}
