/*
 * Binds the gaze calibration layout to typed view fields. The static id table gives each named
 * view a slot, and the constructor asks the data binding base class to fill a 26-slot array from
 * the root view, then casts each slot into a public final field. Every inflate and bind overload
 * ends in that constructor, after the layout tag has been checked. A GazeCalibrationViewModel can
 * be stored and read back, but executeBindings writes nothing to the views; it only clears the
 * dirty flags, which are read and written under a lock on this instance.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

public class ActivityGazeCalibrationBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 25 and slot 0 is kept for the root view, which is why the
        // constructor asks for 26 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.camera_holder, 1);
        sViewsWithIds.put(R.id.java_surface_view_calibration, 2);
        sViewsWithIds.put(R.id.redBoundingbox, 3);
        sViewsWithIds.put(R.id.greenBoundingbox, 4);
        sViewsWithIds.put(R.id.overlayView, 5);
        sViewsWithIds.put(R.id.calibration_overview_text, 6);
        sViewsWithIds.put(R.id.calibration_overview_title, 7);
        sViewsWithIds.put(R.id.bounding_box_explanation_text, 8);
        sViewsWithIds.put(R.id.beginning_calibration_text, 9);
        sViewsWithIds.put(R.id.calibration_explanation_text, 10);
        sViewsWithIds.put(R.id.lets_begin_text, 11);
        sViewsWithIds.put(R.id.calibration_successful_text, 12);
        sViewsWithIds.put(R.id.calibration_successful_title, 13);
        sViewsWithIds.put(R.id.calibration_error_text, 14);
        sViewsWithIds.put(R.id.calibration_error_guideline_horizontal, 15);
        sViewsWithIds.put(R.id.calibration_error_guideline_vertical, 16);
        sViewsWithIds.put(R.id.calibration_error_title, 17);
        sViewsWithIds.put(R.id.for_best_results, 18);
        sViewsWithIds.put(R.id.calibration_hint1, 19);
        sViewsWithIds.put(R.id.calibration_hint2, 20);
        sViewsWithIds.put(R.id.calibration_hint3, 21);
        sViewsWithIds.put(R.id.recalibrate_button, 22);
        sViewsWithIds.put(R.id.stimulus, 23);
        sViewsWithIds.put(R.id.inner_circle_stimulus, 24);
        sViewsWithIds.put(R.id.outer_circle_stimulus, 25);
    }
    /**
     * Each view field is set once in the constructor from the slot its id maps to; for example,
     * beginning_calibration_text maps to 9, so this field is cast from bindings[9].
     */
    @NonNull
    public final android.widget.FrameLayout beginningCalibrationText;
    @NonNull
    public final android.widget.FrameLayout boundingBoxExplanationText;
    @NonNull
    public final android.support.constraint.Guideline calibrationErrorGuidelineHorizontal;
    @NonNull
    public final android.support.constraint.Guideline calibrationErrorGuidelineVertical;
    @NonNull
    public final android.support.constraint.ConstraintLayout calibrationErrorText;
    @NonNull
    public final android.widget.TextView calibrationErrorTitle;
    @NonNull
    public final android.widget.TextView calibrationExplanationText;
    @NonNull
    public final android.widget.TextView calibrationHint1;
    @NonNull
    public final android.widget.TextView calibrationHint2;
    @NonNull
    public final android.widget.TextView calibrationHint3;
    @NonNull
    public final android.support.constraint.ConstraintLayout calibrationOverviewText;
    @NonNull
    public final android.widget.TextView calibrationOverviewTitle;
    @NonNull
    public final android.support.constraint.ConstraintLayout calibrationSuccessfulText;
    @NonNull
    public final android.widget.TextView calibrationSuccessfulTitle;
    @NonNull
    public final android.widget.FrameLayout cameraHolder;
    @NonNull
    public final android.widget.TextView forBestResults;
    @NonNull
    public final android.view.View greenBoundingbox;
    @NonNull
    public final android.widget.RelativeLayout innerCircleStimulus;
    @NonNull
    public final com.amazon.afe.app.services.camera.cameraview.CameraView javaSurfaceViewCalibration;
    @NonNull
    public final android.widget.TextView letsBeginText;
    @NonNull
    public final android.widget.RelativeLayout outerCircleStimulus;
    @NonNull
    public final android.view.View overlayView;
    @NonNull
    public final android.widget.Button recalibrateButton;
    @NonNull
    public final android.view.View redBoundingbox;
    /**
     * Taken from slot 0, which has no entry in the id table, because slot 0 always holds the root
     * view itself.
     */
    @NonNull
    public final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout stimulus;
    /**
     * Written only by setViewModel, directly or through setVariable, and read only by
     * getViewModel.
     */
    @Nullable
    private com.amazon.afe.app.ui.viewModels.GazeCalibrationViewModel mViewModel;

    public ActivityGazeCalibrationBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the tree under root and stores each view whose id is in sViewsWithIds
        // at its mapped slot, with the root at slot 0. A cast below throws ClassCastException if a
        // view in the layout has a different type than its field.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.beginningCalibrationText = (android.widget.FrameLayout) bindings[9];
        this.boundingBoxExplanationText = (android.widget.FrameLayout) bindings[8];
        this.calibrationErrorGuidelineHorizontal = (android.support.constraint.Guideline) bindings[15];
        this.calibrationErrorGuidelineVertical = (android.support.constraint.Guideline) bindings[16];
        this.calibrationErrorText = (android.support.constraint.ConstraintLayout) bindings[14];
        this.calibrationErrorTitle = (android.widget.TextView) bindings[17];
        this.calibrationExplanationText = (android.widget.TextView) bindings[10];
        this.calibrationHint1 = (android.widget.TextView) bindings[19];
        this.calibrationHint2 = (android.widget.TextView) bindings[20];
        this.calibrationHint3 = (android.widget.TextView) bindings[21];
        this.calibrationOverviewText = (android.support.constraint.ConstraintLayout) bindings[6];
        this.calibrationOverviewTitle = (android.widget.TextView) bindings[7];
        this.calibrationSuccessfulText = (android.support.constraint.ConstraintLayout) bindings[12];
        this.calibrationSuccessfulTitle = (android.widget.TextView) bindings[13];
        this.cameraHolder = (android.widget.FrameLayout) bindings[1];
        this.forBestResults = (android.widget.TextView) bindings[18];
        this.greenBoundingbox = (android.view.View) bindings[4];
        this.innerCircleStimulus = (android.widget.RelativeLayout) bindings[24];
        this.javaSurfaceViewCalibration = (com.amazon.afe.app.services.camera.cameraview.CameraView) bindings[2];
        this.letsBeginText = (android.widget.TextView) bindings[11];
        this.outerCircleStimulus = (android.widget.RelativeLayout) bindings[25];
        this.overlayView = (android.view.View) bindings[5];
        this.recalibrateButton = (android.widget.Button) bindings[22];
        this.redBoundingbox = (android.view.View) bindings[3];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the root's plain tag, which held the layout marker that bind checks.
        this.rootLayout.setTag(null);
        this.stimulus = (android.widget.RelativeLayout) bindings[23];
        // Runs only after every field is assigned, so the binding is complete when it is attached
        // to the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the single bit 0x2L instead of adding to them, which
                // replaces the initial all-ones value on the constructor's call. requestRebind
                // then schedules executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction, and again after each invalidateAll, until executeBindings
     * clears the flags.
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variableId 6 is accepted, and its value is cast to GazeCalibrationViewModel, so a
        // value of another type throws ClassCastException. Any other id returns false and changes
        // nothing.
        if (6 == variableId) {
            setViewModel((com.amazon.afe.app.ui.viewModels.GazeCalibrationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.amazon.afe.app.ui.viewModels.GazeCalibrationViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, and passing
        // null clears the field.
        this.mViewModel = ViewModel;
    }

    @Nullable
    public com.amazon.afe.app.ui.viewModels.GazeCalibrationViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so a field change never asks for a rebind and the method always
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags under the lock and writes no value to any view, so a rebind leaves
            // the layout as inflated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ActivityGazeCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default DataBindingComponent; the four-argument overload does the
        // inflation.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGazeCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaching it only when attachToRoot is
        // true, and returns the binding it builds for that layout.
        return android.databinding.DataBindingUtil.<ActivityGazeCalibrationBinding>inflate(inflater, com.amazon.afe.app.R.layout.activity_gaze_calibration, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityGazeCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGazeCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then sends the new view through bind and
        // its tag check.
        return bind(inflater.inflate(com.amazon.afe.app.R.layout.activity_gaze_calibration, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityGazeCalibrationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGazeCalibrationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal layout/activity_gaze_calibration_0 exactly; a null tag or a tag from
        // another layout throws a RuntimeException that names the tag found.
        if (!"layout/activity_gaze_calibration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGazeCalibrationBinding(bindingComponent, view);
    }
}
