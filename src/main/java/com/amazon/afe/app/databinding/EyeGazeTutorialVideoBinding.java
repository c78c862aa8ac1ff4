/*
 * Inflates or attaches the eye_gaze_tutorial_video layout, maps its root, an image that acts as
 * the close control and a video view, and sends taps on the image to the view model's onClose. The
 * constructor maps the three views, builds the click callback and calls invalidateAll, so the
 * first executeBindings pass attaches that listener. Nothing else in the layout is bound. The view
 * model is read only when a tap arrives, so it may be set before or after the first pass.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.viewModels.EyeGazeTutorialVideoViewModel;

/**
 * Binds the eye-gaze tutorial video: the video view the fragment plays into and a close button
 * that goes to the view model.
 */
public class EyeGazeTutorialVideoBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The video has an id but no binding, so it follows the root and the close button.
        sViewsWithIds = new SparseIntArray();
        // Slot 2 holds the video view, found through its id.
        sViewsWithIds.put(R.id.video, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    public final VideoView video;
    // variables
    @Nullable
    private EyeGazeTutorialVideoViewModel mViewModel;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public EyeGazeTutorialVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 the root, 1 the close image, 2 the video.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Binding tags are cleared after mapping; the video was matched by id, so its tag is left
        // alone.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.video = (VideoView) bindings[2];
        // Lets DataBindingUtil find this binding from the root later.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Runs after mCallback1 exists because the pass it schedules attaches that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full rebind; 0x1 marks a new view model, which no view reads.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, so a bare setViewModel reports pending work though no view will
            // change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id but 6 returns false; a non-null object of another type throws ClassCastException
        // at the cast.
        if (6 == variableId) {
            setViewModel((EyeGazeTutorialVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable EyeGazeTutorialVideoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is not tested in executeBindings, so this only makes the binding report
            // pending work until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public EyeGazeTutorialVideoViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields: the constructor passes zero to the superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so bits set during the pass wait for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind touches the view, so later passes triggered by setViewModel do
        // nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        EyeGazeTutorialVideoViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // A tap with no view model set is ignored; sourceId is not checked because only one
        // callback exists.
        if (viewModelJavaLangObjectNull) {
            viewModel.onClose();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static EyeGazeTutorialVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EyeGazeTutorialVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EyeGazeTutorialVideoBinding>inflate(inflater, R.layout.eye_gaze_tutorial_video, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EyeGazeTutorialVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EyeGazeTutorialVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.eye_gaze_tutorial_video, null, false), bindingComponent);
    }
    @NonNull
    public static EyeGazeTutorialVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EyeGazeTutorialVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Slot 0 is the root, and the constructor clears its tag, so binding the same view a
        // second time throws here.
        if (!"layout/eye_gaze_tutorial_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EyeGazeTutorialVideoBinding(bindingComponent, view);
    }
}
