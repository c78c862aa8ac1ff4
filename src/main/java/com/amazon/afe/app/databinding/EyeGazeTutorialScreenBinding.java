/*
 * Inflates or attaches the eye_gaze_tutorial_screen layout, maps its root, one button and three
 * step texts into fields, and sends button clicks to the view model. The constructor maps the
 * views, creates the click callback and calls invalidateAll. The first executeBindings pass then
 * attaches that listener and sets the button's font through FontAdapter. setViewModel only stores
 * the view model. The callback reads whatever is stored at the moment of each click and calls
 * cancel on it, doing nothing while none is set.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.viewModels.EyeGazeTutorialScreenViewModel;

/**
 * Binds the eye-gaze tutorial screen: three step texts shown one after the other by the fragment,
 * and a close button that goes to the view model.
 */
public class EyeGazeTutorialScreenBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The step texts have ids but no binding, so they follow the root and the button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tutorial_first_step, 2);
        sViewsWithIds.put(R.id.tutorial_second_step, 3);
        sViewsWithIds.put(R.id.tutorial_third_step, 4);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final Button mboundView1;
    @NonNull
    public final TextView tutorialFirstStep;
    @NonNull
    public final TextView tutorialSecondStep;
    @NonNull
    public final TextView tutorialThirdStep;
    // variables
    @Nullable
    private EyeGazeTutorialScreenViewModel mViewModel;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public EyeGazeTutorialScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree once and fills five slots: 0 the root, 1 the tagged
        // button, 2 to 4 the step texts matched by id through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Tagged views carry a binding tag only for mapping, so it is cleared; the step texts were
        // matched by id and keep theirs.
        this.mboundView0.setTag(null);
        this.mboundView1 = (Button) bindings[1];
        this.mboundView1.setTag(null);
        this.tutorialFirstStep = (TextView) bindings[2];
        this.tutorialSecondStep = (TextView) bindings[3];
        this.tutorialThirdStep = (TextView) bindings[4];
        // Stores this binding on the root so later lookups through DataBindingUtil return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Must follow the callback's creation, since the rebind it schedules attaches mCallback1;
        // it also replaces the all-ones start value of mDirtyFlags with 0x2.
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
            // Any set bit counts as pending, including 0x1 alone from setViewModel, even though
            // executeBindings acts only on 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6 is accepted, the same id setViewModel passes to notifyPropertyChanged; any
        // other id returns false and changes nothing.
        if (6 == variableId) {
            setViewModel((EyeGazeTutorialScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable EyeGazeTutorialScreenViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        // The pass this requests clears bit 0x1 and leaves every view as it was, because
        // executeBindings acts only on 0x2.
        super.requestRebind();
    }

    @Nullable
    public EyeGazeTutorialScreenViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so bits set while this pass runs survive for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            // FontAdapter turns the name into the asset path fonts/ember-regular.ttf, loads it on
            // first use and reuses the cached typeface after that.
            FontAdapter.setFont(this.mboundView1, "ember-regular");
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        EyeGazeTutorialScreenViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is not checked since this is the only callback; a view model set after binding
        // is used on the next press without a rebind.
        if (viewModelJavaLangObjectNull) {
            viewModel.cancel();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static EyeGazeTutorialScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EyeGazeTutorialScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EyeGazeTutorialScreenBinding>inflate(inflater, R.layout.eye_gaze_tutorial_screen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EyeGazeTutorialScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EyeGazeTutorialScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.eye_gaze_tutorial_screen, null, false), bindingComponent);
    }
    @NonNull
    public static EyeGazeTutorialScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EyeGazeTutorialScreenBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The constructor clears the root's tag (slot 0 is the root), so a second direct bind on
        // the same view fails this check.
        if (!"layout/eye_gaze_tutorial_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EyeGazeTutorialScreenBinding(bindingComponent, view);
    }
}
