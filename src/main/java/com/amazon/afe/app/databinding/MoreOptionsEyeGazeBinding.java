/*
 * Connects the more_options_eye_gaze layout to an EyeGazeSettingsViewModel both ways. Four
 * observable fields of the view model feed three texts and the visibility of three option rows,
 * and taps on five views come back as calls on the view model. A field change arrives in
 * onFieldChange, which sets a dirty bit and returns true so the superclass schedules a rebind;
 * setViewModel and invalidateAll set their own bits. executeBindings reads and clears the bits,
 * re-registers on the current view model's fields and copies their values into the views. On a
 * full rebind only, it also attaches the five listeners.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.viewModels.EyeGazeSettingsViewModel;

/**
 * Binds the Eye Gaze Settings dialog to an EyeGazeSettingsViewModel: the row texts follow the
 * view model's observable fields, the option rows its visibility field, and each row's click goes
 * to the view model. Dirty bits: 0x1 to 0x8 the four fields, 0x10 a new view model, 0x20 a full
 * rebind.
 */
public class MoreOptionsEyeGazeBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with an id but no binding follow the seven tagged slots.
        sViewsWithIds = new SparseIntArray();
        // The title, help and feedback texts sit in slots 8 to 10 and are never written by
        // executeBindings.
        sViewsWithIds.put(R.id.more_options_eye_gaze_title, 8);
        sViewsWithIds.put(R.id.more_options_eye_gaze_help, 9);
        sViewsWithIds.put(R.id.more_options_eye_gaze_feedback, 10);
    }
    // views
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    public final LinearLayout moreOptionsEyeGazeAudioFeedback;
    @NonNull
    public final LinearLayout moreOptionsEyeGazeDwellTime;
    @NonNull
    public final TextView moreOptionsEyeGazeFeedback;
    @NonNull
    public final TextView moreOptionsEyeGazeHelp;
    @NonNull
    public final RelativeLayout moreOptionsEyeGazeMain;
    @NonNull
    public final TextView moreOptionsEyeGazeMode;
    @NonNull
    public final LinearLayout moreOptionsEyeGazeRecalibrate;
    @NonNull
    public final TextView moreOptionsEyeGazeTitle;
    // variables
    @Nullable
    private EyeGazeSettingsViewModel mViewModel;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;

    public MoreOptionsEyeGazeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observed fields: the mode text, the feedback text and subtext, and the visibility.
        super(bindingComponent, root, 4);
        // Eleven slots: 0 the root, 1 to 7 the tagged views, 8 to 10 the id-only texts; each is
        // cast to the class its field expects, so a mismatch throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        // Slots 4 and 5 hold the audio feedback text and subtext, kept private because they have
        // no id.
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.moreOptionsEyeGazeAudioFeedback = (LinearLayout) bindings[3];
        this.moreOptionsEyeGazeAudioFeedback.setTag(null);
        this.moreOptionsEyeGazeDwellTime = (LinearLayout) bindings[7];
        this.moreOptionsEyeGazeDwellTime.setTag(null);
        // Matched by id, so unlike the tagged views its tag is not cleared; the same holds for
        // help and title.
        this.moreOptionsEyeGazeFeedback = (TextView) bindings[10];
        this.moreOptionsEyeGazeHelp = (TextView) bindings[9];
        this.moreOptionsEyeGazeMain = (RelativeLayout) bindings[0];
        this.moreOptionsEyeGazeMain.setTag(null);
        this.moreOptionsEyeGazeMode = (TextView) bindings[2];
        this.moreOptionsEyeGazeMode.setTag(null);
        this.moreOptionsEyeGazeRecalibrate = (LinearLayout) bindings[6];
        this.moreOptionsEyeGazeRecalibrate.setTag(null);
        this.moreOptionsEyeGazeTitle = (TextView) bindings[8];
        // Stores the binding on the root for later lookups.
        setRootTag(root);
        // listeners: 1 back, 2 mode, 3 audio feedback, 4 recalibrate, 5 dwell time
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        mCallback5 = new OnClickListener(this, 5);
        // 0x20 sits inside both masks that executeBindings tests, so the first pass reads all
        // fields and attaches every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including a field bit waiting for its pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6 is accepted and routed to setViewModel; any other id returns false and changes
        // nothing.
        if (6 == variableId) {
            setViewModel((EyeGazeSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable EyeGazeSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 falls inside 0x3f but outside 0x20, so the next pass re-registers on and reads
            // the new view model's fields while the listeners stay as set.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public EyeGazeSettingsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField reports its value changes with field id 0; local field n sets bit 1 << n.
        if (localFieldId >= 0 && localFieldId < 4 && fieldId == 0) {
            synchronized(this) {
                    // Example: a change to the visibility field, slot 3, sets 1L << 3 = 0x8.
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        // Any other slot or field id is ignored and returns false, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a bit set while this pass runs waits for the next
        // one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every step of this pass uses the same view model reference.
        EyeGazeSettingsViewModel viewModel = mViewModel;
        ObservableField<String> viewModelEyeGazeModeActionText = null;
        ObservableField<String> viewModelEyeGazeAudioFeedbackActionText = null;
        ObservableField<String> viewModelEyeGazeAudioFeedbackActionSubText = null;
        ObservableField<Integer> viewModelEyeGazeSettingsOptionsVisibility = null;
        String viewModelEyeGazeModeActionTextGet = null;
        String viewModelEyeGazeAudioFeedbackActionTextGet = null;
        String viewModelEyeGazeAudioFeedbackActionSubTextGet = null;
        Integer viewModelEyeGazeSettingsOptionsVisibilityGet = null;

        // The mask covers all six bits, so any single change re-reads and rewrites every text and
        // visibility; bit 0x8 from the visibility field still resets the mode text.
        if ((dirtyFlags & 0x3fL) != 0) {
            // With no view model all four locals stay null, so the texts are set to null and the
            // rows shown.
            if (viewModel != null) {
                viewModelEyeGazeModeActionText = viewModel.eyeGazeModeActionText;
                viewModelEyeGazeAudioFeedbackActionText = viewModel.eyeGazeAudioFeedbackActionText;
                viewModelEyeGazeAudioFeedbackActionSubText = viewModel.eyeGazeAudioFeedbackActionSubText;
                viewModelEyeGazeSettingsOptionsVisibility = viewModel.eyeGazeSettingsOptionsVisibility;
            }
            // Registering runs even for null, which drops the observers of a previous view model.
            updateRegistration(0, viewModelEyeGazeModeActionText);
            updateRegistration(1, viewModelEyeGazeAudioFeedbackActionText);
            updateRegistration(2, viewModelEyeGazeAudioFeedbackActionSubText);
            updateRegistration(3, viewModelEyeGazeSettingsOptionsVisibility);
            // The values are read after registering, so a change from this point on still sets a
            // bit and schedules another pass.
            if (viewModelEyeGazeModeActionText != null) {
                viewModelEyeGazeModeActionTextGet = viewModelEyeGazeModeActionText.get();
            }
            if (viewModelEyeGazeAudioFeedbackActionText != null) {
                viewModelEyeGazeAudioFeedbackActionTextGet = viewModelEyeGazeAudioFeedbackActionText.get();
            }
            if (viewModelEyeGazeAudioFeedbackActionSubText != null) {
                viewModelEyeGazeAudioFeedbackActionSubTextGet = viewModelEyeGazeAudioFeedbackActionSubText.get();
            }
            if (viewModelEyeGazeSettingsOptionsVisibility != null) {
                viewModelEyeGazeSettingsOptionsVisibilityGet = viewModelEyeGazeSettingsOptionsVisibility.get();
            }
            // An unset visibility reads as 0, View.VISIBLE.
            int visibility = viewModelEyeGazeSettingsOptionsVisibilityGet == null ? 0 : viewModelEyeGazeSettingsOptionsVisibilityGet;

            // TextViewBindingAdapter.setText returns early when the text has not changed, so
            // rewriting all three on each pass is cheap.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.moreOptionsEyeGazeMode, viewModelEyeGazeModeActionTextGet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelEyeGazeAudioFeedbackActionTextGet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelEyeGazeAudioFeedbackActionSubTextGet);
            // One value drives three rows; the mode row and back image never take it. Example: a
            // stored View.GONE (8) hides audio feedback, recalibrate and dwell time together.
            this.moreOptionsEyeGazeAudioFeedback.setVisibility(visibility);
            this.moreOptionsEyeGazeRecalibrate.setVisibility(visibility);
            this.moreOptionsEyeGazeDwellTime.setVisibility(visibility);
        }
        // The listeners are fixed objects that look up the view model per tap, so only a full
        // rebind needs to set them.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.moreOptionsEyeGazeMode.setOnClickListener(mCallback2);
            this.moreOptionsEyeGazeAudioFeedback.setOnClickListener(mCallback3);
            this.moreOptionsEyeGazeRecalibrate.setOnClickListener(mCallback4);
            this.moreOptionsEyeGazeDwellTime.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        EyeGazeSettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model, every tap on the five views is ignored.
        if (!viewModelJavaLangObjectNull) {
            return;
        }
        // sourceId is the number each OnClickListener was built with in the constructor; any
        // number outside 1 to 5 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                viewModel.cancel();
                break;
            }
            case 2: {
                viewModel.eyeGazeModeController();
                break;
            }
            case 3: {
                viewModel.eyeGazeAudioFeedbackController();
                break;
            }
            case 4: {
                viewModel.openCalibration();
                break;
            }
            case 5: {
                viewModel.setDwellTime();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static MoreOptionsEyeGazeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MoreOptionsEyeGazeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MoreOptionsEyeGazeBinding>inflate(inflater, R.layout.more_options_eye_gaze, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MoreOptionsEyeGazeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MoreOptionsEyeGazeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root's tag is checked.
        return bind(inflater.inflate(R.layout.more_options_eye_gaze, null, false), bindingComponent);
    }
    @NonNull
    public static MoreOptionsEyeGazeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MoreOptionsEyeGazeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Slot 0 is the root, and the constructor clears its tag, so a second bind on the same
        // view throws here.
        if (!"layout/more_options_eye_gaze_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MoreOptionsEyeGazeBinding(bindingComponent, view);
    }
}
