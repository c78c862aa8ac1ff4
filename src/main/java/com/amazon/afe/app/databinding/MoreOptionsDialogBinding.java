/*
 * Binds the more-options dialog layout to a MoreOptionsViewModel through the Android data binding
 * library. The constructor captures fifteen views from the inflated tree and builds six numbered
 * click callbacks. executeBindings attaches those callbacks on a full refresh and, whenever the
 * view model changes, copies three visibility values from it onto pairs of views. Each click is
 * routed by its number to a view-model method read at click time. The static inflate and bind
 * methods create instances, and bind rejects a view whose tag does not match this layout.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.afe.app.R;

/**
 * Implements the click-listener interface so all six numbered callbacks report back to this one
 * object.
 */
public class MoreOptionsDialogBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The edit, reset and gesture rows are found by resource id into slots 12 to 14, and the
        // other slots hold tagged views. That makes 15 slots, which is the count passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.more_options_edit, 12);
        sViewsWithIds.put(R.id.more_options_reset, 13);
        sViewsWithIds.put(R.id.more_options_gesture, 14);
    }
    // views
    @NonNull
    public final android.widget.ImageView backChevron;
    @Nullable
    private final android.view.View.OnClickListener mCallback108;
    /**
     * The mboundView fields are id-less views that the binding still drives: 3, 5, 7, 9 and 10
     * receive clicks, while 4 and 8 receive visibility.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @Nullable
    private final android.view.View.OnClickListener mCallback106;
    @Nullable
    private final android.view.View.OnClickListener mCallback107;
    @NonNull
    private final android.widget.TextView mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback104;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @Nullable
    private final android.view.View.OnClickListener mCallback105;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.view.View mboundView8;
    @Nullable
    private final android.view.View.OnClickListener mCallback103;
    @NonNull
    private final android.widget.TextView mboundView9;
    @NonNull
    public final android.widget.FrameLayout moreOptionsAddTile;
    @NonNull
    public final android.widget.FrameLayout moreOptionsEdit;
    @NonNull
    public final android.widget.FrameLayout moreOptionsGesture;
    @NonNull
    public final android.view.View moreOptionsGestureDivider;
    @NonNull
    public final android.widget.FrameLayout moreOptionsLayout;
    @NonNull
    public final android.widget.RelativeLayout moreOptionsMain;
    @NonNull
    public final android.widget.FrameLayout moreOptionsReset;
    // variables
    @Nullable
    private android.view.View.OnClickListener mEditTilesHandler;
    /**
     * Read by executeBindings for visibilities and by the click dispatcher on every click.
     */
    @Nullable
    private com.amazon.afe.app.ui.viewModels.MoreOptionsViewModel mViewModel;

    public MoreOptionsDialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are watched, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.backChevron = (android.widget.ImageView) bindings[1];
        this.backChevron.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.moreOptionsAddTile = (android.widget.FrameLayout) bindings[2];
        this.moreOptionsAddTile.setTag(null);
        // The three rows looked up by id never had a binding tag, so they get no setTag(null).
        this.moreOptionsEdit = (android.widget.FrameLayout) bindings[12];
        this.moreOptionsGesture = (android.widget.FrameLayout) bindings[14];
        this.moreOptionsGestureDivider = (android.view.View) bindings[11];
        this.moreOptionsGestureDivider.setTag(null);
        this.moreOptionsLayout = (android.widget.FrameLayout) bindings[6];
        this.moreOptionsLayout.setTag(null);
        this.moreOptionsMain = (android.widget.RelativeLayout) bindings[0];
        this.moreOptionsMain.setTag(null);
        this.moreOptionsReset = (android.widget.FrameLayout) bindings[13];
        // Stores this binding on the root view so that looking up the root's binding returns this
        // object.
        setRootTag(root);
        // listeners
        mCallback108 = new OnClickListener(this, 6);
        mCallback106 = new OnClickListener(this, 4);
        mCallback107 = new OnClickListener(this, 5);
        mCallback104 = new OnClickListener(this, 2);
        mCallback105 = new OnClickListener(this, 3);
        mCallback103 = new OnClickListener(this, 1);
        // Must follow the listener setup, because the full-refresh bit it sets makes the first
        // pass attach those listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit 0x4 also matches the 0x6 mask, so the first pass sets both
                // the listeners and the visibilities.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 6 select the two variables. Any other id is ignored and returns false, and a
        // value of the wrong type fails the cast.
        if (2 == variableId) {
            setEditTilesHandler((android.view.View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setViewModel((com.amazon.afe.app.ui.viewModels.MoreOptionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the listener and nothing more: it sets no dirty bit, calls no notifyPropertyChanged
     * and requests no rebind. No binding shown here reads it, and the edit-tiles click goes to
     * viewModel.openEditTiles instead.
     */
    public void setEditTilesHandler(@Nullable android.view.View.OnClickListener EditTilesHandler) {
        this.mEditTilesHandler = EditTilesHandler;
    }

    @Nullable
    public android.view.View.OnClickListener getEditTilesHandler() {
        return mEditTilesHandler;
    }

    @Nullable
    public com.amazon.afe.app.ui.viewModels.MoreOptionsViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable com.amazon.afe.app.ui.viewModels.MoreOptionsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 matches only the 0x6 mask, so a new view model refreshes the visibilities
            // but leaves the listeners in place. The listeners read mViewModel on each click
            // anyway.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields registered, no field change can ever need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock the setters share means a change made during the pass
        // sets new bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null view model these stay 0, which is View.VISIBLE, so every optional row shows.
        int androidDatabindingViewDataBindingSafeUnboxViewModelGetEyeGazeSettingsVisibility = 0;
        int androidDatabindingViewDataBindingSafeUnboxViewModelGetAddTileVisibility = 0;
        int androidDatabindingViewDataBindingSafeUnboxViewModelGetChangeTileSizeVisibility = 0;
        com.amazon.afe.app.ui.viewModels.MoreOptionsViewModel viewModel = mViewModel;

        // 0x6 is 0x2 | 0x4, so the view model is re-read for a new model or a full refresh.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.getChangeTileSizeVisibility()
                    androidDatabindingViewDataBindingSafeUnboxViewModelGetChangeTileSizeVisibility = viewModel.getChangeTileSizeVisibility();
                    // read ViewModel.getEyeGazeSettingsVisibility()
                    androidDatabindingViewDataBindingSafeUnboxViewModelGetEyeGazeSettingsVisibility = viewModel.getEyeGazeSettingsVisibility();
                    // read ViewModel.getAddTileVisibility()
                    androidDatabindingViewDataBindingSafeUnboxViewModelGetAddTileVisibility = viewModel.getAddTileVisibility();
                }
        }
        // Only a full refresh attaches listeners. The callbacks are final, so attaching them once
        // is enough.
        if ((dirtyFlags & 0x4L) != 0) {

            this.backChevron.setOnClickListener(mCallback103);
            this.mboundView10.setOnClickListener(mCallback108);
            this.mboundView3.setOnClickListener(mCallback104);
            this.mboundView5.setOnClickListener(mCallback105);
            this.mboundView7.setOnClickListener(mCallback106);
            this.mboundView9.setOnClickListener(mCallback107);
        }
        // Each visibility drives two views. For example, getAddTileVisibility returning View.GONE
        // hides both mboundView4 and moreOptionsAddTile, and eye-gaze and change-tile-size pair up
        // the same way.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView10.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelGetEyeGazeSettingsVisibility);
            this.mboundView4.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelGetAddTileVisibility);
            this.mboundView8.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelGetChangeTileSizeVisibility);
            this.moreOptionsAddTile.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelGetAddTileVisibility);
            this.moreOptionsGestureDivider.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelGetEyeGazeSettingsVisibility);
            this.moreOptionsLayout.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelGetChangeTileSizeVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // viewModel
        com.amazon.afe.app.ui.viewModels.MoreOptionsViewModel viewModel = mViewModel;


        // Source ids match the views wired in executeBindings: 1 backChevron to cancel, 2
        // mboundView3 to openAddTile, 3 mboundView5 to openEditTiles, 4 mboundView7 to
        // openChangeTileSize, 5 mboundView9 to openResetAllToDefault, and 6 mboundView10 to
        // openEyeGazeSetting. The view model is copied to a local first so the null check and the
        // call see the same object. A null model turns every click into a no-op.
        switch(sourceId) {
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.openEyeGazeSetting();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.openChangeTileSize();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.openResetAllToDefault();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.openAddTile();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.openEditTiles();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.cancel();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static MoreOptionsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MoreOptionsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout by id, optionally attaches it to root, and returns
        // the binding created for it.
        return android.databinding.DataBindingUtil.<MoreOptionsDialogBinding>inflate(inflater, com.amazon.afe.app.R.layout.more_options_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MoreOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MoreOptionsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the new view gets no layout params
        // from a container, and then binds it.
        return bind(inflater.inflate(com.amazon.afe.app.R.layout.more_options_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static MoreOptionsDialogBinding bind(@NonNull View view) {
        // Uses the default component for a view that has already been inflated.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MoreOptionsDialogBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root view must carry this exact tag. Any other view, including one with no
        // tag, throws a RuntimeException naming the tag, so a null tag gives "view tag isn't
        // correct on view:null".
        if (!"layout/more_options_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MoreOptionsDialogBinding(bindingComponent, view);
    }
}
