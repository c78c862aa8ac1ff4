/*
 * Binds the identification layout to typed view fields. A static id table gives thirteen views the
 * slots 1 to 13, and the constructor fills a 14-slot array from the root and casts each slot into
 * a field. Every inflate and bind overload reaches that constructor after a layout tag check. The
 * binding holds no variables, and executeBindings only clears the dirty flags, which are guarded
 * by a lock on this instance.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

public class ActivityIdentificationBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout has no included layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These slot numbers are the array indexes the constructor casts from; for example,
        // gridLines maps to 13, the last of the 14 slots, and slot 0 is taken by the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.java_surface_view, 1);
        sViewsWithIds.put(R.id.debug_view, 2);
        sViewsWithIds.put(R.id.screen_whitener, 3);
        sViewsWithIds.put(R.id.target, 4);
        sViewsWithIds.put(R.id.sports, 5);
        sViewsWithIds.put(R.id.sportsarrow, 6);
        sViewsWithIds.put(R.id.movies, 7);
        sViewsWithIds.put(R.id.moviesarrow, 8);
        sViewsWithIds.put(R.id.joke, 9);
        sViewsWithIds.put(R.id.jokearrow, 10);
        sViewsWithIds.put(R.id.weather, 11);
        sViewsWithIds.put(R.id.weatherarrow, 12);
        sViewsWithIds.put(R.id.gridLines, 13);
    }
    @NonNull
    public final android.view.SurfaceView debugView;
    @NonNull
    public final com.amazon.afe.app.ui.view.GridView gridLines;
    @NonNull
    public final com.amazon.afe.app.services.camera.cameraview.CameraView javaSurfaceView;
    @NonNull
    public final android.widget.TextView joke;
    @NonNull
    public final android.widget.TextView jokearrow;
    /**
     * Holds the root from slot 0; it has no id in the table.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView movies;
    @NonNull
    public final android.widget.TextView moviesarrow;
    @NonNull
    public final android.widget.FrameLayout screenWhitener;
    @NonNull
    public final android.widget.TextView sports;
    @NonNull
    public final android.widget.TextView sportsarrow;
    @NonNull
    public final android.widget.TextView target;
    @NonNull
    public final android.widget.TextView weather;
    @NonNull
    public final android.widget.TextView weatherarrow;

    public ActivityIdentificationBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A cast below throws ClassCastException if a view in the layout has a different type than
        // its field, for example if debug_view is not a SurfaceView.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.debugView = (android.view.SurfaceView) bindings[2];
        this.gridLines = (com.amazon.afe.app.ui.view.GridView) bindings[13];
        this.javaSurfaceView = (com.amazon.afe.app.services.camera.cameraview.CameraView) bindings[1];
        this.joke = (android.widget.TextView) bindings[9];
        this.jokearrow = (android.widget.TextView) bindings[10];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag, which held the layout marker that bind checks.
        this.mboundView0.setTag(null);
        this.movies = (android.widget.TextView) bindings[7];
        this.moviesarrow = (android.widget.TextView) bindings[8];
        this.screenWhitener = (android.widget.FrameLayout) bindings[3];
        this.sports = (android.widget.TextView) bindings[5];
        this.sportsarrow = (android.widget.TextView) bindings[6];
        this.target = (android.widget.TextView) bindings[4];
        this.weather = (android.widget.TextView) bindings[11];
        this.weatherarrow = (android.widget.TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag 0x1L, replacing the initial all-ones value, then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction, and after each invalidateAll, until executeBindings runs.
     */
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
     * Returns true for every variableId and ignores the object passed in, since this binding holds
     * no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so a field change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; no view values are written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static ActivityIdentificationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityIdentificationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityIdentificationBinding>inflate(inflater, com.amazon.afe.app.R.layout.activity_identification, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityIdentificationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityIdentificationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then validates the new view through
        // bind.
        return bind(inflater.inflate(com.amazon.afe.app.R.layout.activity_identification, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityIdentificationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityIdentificationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than layout/activity_identification_0, including null, throws a
        // RuntimeException that quotes the tag found.
        if (!"layout/activity_identification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIdentificationBinding(bindingComponent, view);
    }
}
