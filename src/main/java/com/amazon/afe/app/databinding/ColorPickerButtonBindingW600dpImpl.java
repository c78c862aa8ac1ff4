/*
 * Connects the w600dp color picker button layout to its ColorPickerButtonBinding base. The root
 * FrameLayout and two image views found by id are handed to the base class, and the dirty-flag
 * methods only track whether a rebind pass is still due.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.afe.app.R;

/**
 * The w600dp variant has no bound expressions, so each pass only clears the dirty flag.
 */
public class ColorPickerButtonBindingW600dpImpl extends ColorPickerButtonBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Slot numbers for mapBindings: slot 0 is the root, slot 1 the background image and slot 2
        // the selection image, which the private constructor casts and passes to the base.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.color_button_bg, 1);
        sViewsWithIds.put(R.id.color_button_selected, 2);
    }

    public ColorPickerButtonBindingW600dpImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, ColorPickerButtonBindingW600dpImpl.sIncludes, ColorPickerButtonBindingW600dpImpl.sViewsWithIds));
    }

    private ColorPickerButtonBindingW600dpImpl(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        super(bindingComponent, view, 0, (ImageView)array[1], (ImageView)array[2]);
        // Set to all bits first; invalidateAll below narrows it to 1, so hasPendingBindings stays
        // true until the first executeBindings clears it.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (FrameLayout)array[0];
        this.mboundView0.setTag((Object)null);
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
        // Accepts any id and stores nothing, since this layout declares no variables.
        return true;
    }
}
