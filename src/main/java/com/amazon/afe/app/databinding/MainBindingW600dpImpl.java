/*
 * Binds the main screen's views to a MainHandler and a MainLayoutViewModel through the Android
 * data binding library. Setters and the watched title field set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and pushes only the affected values
 * onto the views. Click and focus events arrive through numbered callback objects made in the
 * constructor, and the two _internalCallback methods route each number to a handler or view-model
 * method read at event time. Bit 0x1 marks the title field, 0x2 the handler, 0x4 the view model
 * and 0x8 a full refresh.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.amazon.afe.app.R;

/**
 * Implements both listener interfaces so every numbered callback created in the constructor
 * reports back to this one object.
 */
public class MainBindingW600dpImpl extends MainBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by resource id rather than by binding tag get slots 11 to 18 in the array
        // mapBindings fills, while slots 0 to 10 hold tagged views. The count of 19 passed to
        // mapBindings must therefore reach index 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.java_surface_view, 11);
        sViewsWithIds.put(R.id.screen_cursor_point, 12);
        sViewsWithIds.put(R.id.tab_layout, 13);
        sViewsWithIds.put(R.id.inner_circle_selection_back, 14);
        sViewsWithIds.put(R.id.outer_circle_selection_back, 15);
        sViewsWithIds.put(R.id.inner_circle_selection_next, 16);
        sViewsWithIds.put(R.id.outer_circle_selection_next, 17);
        sViewsWithIds.put(R.id.speech_chrome, 18);
    }
    /**
     * Each listener pairs this object with a fixed source id from 1 to 8, and the number in the
     * field name is not that id. For example, mCallback30 carries id 1 and is attached to
     * backChevron.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;

    public MainBindingW600dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the 19-slot view array that the private
        // constructor casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private MainBindingW600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding watches, and only slot 0, the view
        // model's tapToAlexaTitle, is registered. The two null arguments pass no view for those
        // positions, so the matching superclass fields are null for this layout.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.amazon.afe.app.services.camera.cameraview.CameraView) bindings[11]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.amazon.afe.app.ui.view.ScreenCursorPoint) bindings[12]
            , (android.widget.FrameLayout) bindings[1]
            , (android.view.View) bindings[18]
            , (android.support.v7.widget.RecyclerView) bindings[13]
            , null
            , null
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[4]
            );
        // Views reached through a binding tag have that tag cleared once they are captured; views
        // looked up by id in sViewsWithIds are left alone.
        this.backButton.setTag(null);
        this.backChevron.setTag(null);
        this.bottomBar.setTag(null);
        this.nextButton.setTag(null);
        this.rootLayout.setTag(null);
        this.settingsKebab.setTag(null);
        this.titleBarManageContent.setTag(null);
        this.titleBarTextDone.setTag(null);
        this.titleBarTextManage.setTag(null);
        this.touchAccessTitleText.setTag(null);
        this.touchAccessViewpager.setTag(null);
        // Stores this binding on the root view so that looking up the root's binding returns this
        // object.
        setRootTag(root);
        // listeners
        mCallback30 = new OnClickListener(this, 1);
        mCallback32 = new OnFocusChangeListener(this, 3);
        mCallback31 = new OnClickListener(this, 2);
        mCallback37 = new OnClickListener(this, 8);
        mCallback35 = new OnFocusChangeListener(this, 6);
        mCallback36 = new OnClickListener(this, 7);
        mCallback33 = new OnClickListener(this, 4);
        mCallback34 = new OnClickListener(this, 5);
        // Must come after the listeners are built, because the full-refresh bit it sets is what
        // makes the first executeBindings attach them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all flags with only the full-refresh bit rather than ORing it in.
                // This is enough because the 0xc and 0xd masks in executeBindings both contain
                // 0x8, so view-model work is redone as well.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means an executeBindings pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 6 are the same ids that setHandler and setViewModel announce through
        // notifyPropertyChanged. Any other id is ignored and returns false, and a value of the
        // wrong type fails the cast with ClassCastException.
        if (3 == variableId) {
            setHandler((com.amazon.afe.app.ui.MainHandler) variable);
        }
        else if (6 == variableId) {
            setViewModel((com.amazon.afe.app.ui.viewModels.MainLayoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.amazon.afe.app.ui.MainHandler Handler) {
        // Bit 0x2 selects no block in executeBindings, because the handler is only read when a
        // callback fires. A new handler therefore takes effect on the next click or focus change
        // without any view update.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.amazon.afe.app.ui.viewModels.MainLayoutViewModel ViewModel) {
        // Bit 0x4 matches both the 0xc and 0xd masks, so the next pass re-reads the title field
        // and every visibility and margin getter from the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the slot under which executeBindings registers tapToAlexaTitle.
        // Returning true tells the library that this change needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTapToAlexaTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTapToAlexaTitle(android.databinding.ObservableField<java.lang.String> ViewModelTapToAlexaTitle, int fieldId) {
        // fieldId 0 is what an ObservableField reports when set() replaces its value. Only then is
        // bit 0x1 raised, and 0x1 matches just the 0xd mask, so only the title text is re-applied.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the same lock the setters use means a change that
        // arrives mid-pass sets fresh bits. That change then triggers another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when mViewModel is null: a null title, and 0
        // for every visibility and margin, where 0 equals View.VISIBLE.
        java.lang.String viewModelTapToAlexaTitleGet = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelGetEyeGazeBarVisibility = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelGetManageIconVisibility = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelGetManageTextVisibility = 0;
        int viewModelGetDimensionGetViewPagerMarginStart2 = 0;
        android.databinding.ObservableField<java.lang.String> viewModelTapToAlexaTitle = null;
        int viewModelGetSettingsButtonVisibility = 0;
        int viewModelGetDimensionGetViewPagerMarginTop4 = 0;
        com.amazon.afe.app.ui.viewModels.MainLayoutViewModel ViewModel = mViewModel;

        // 0xd is 0x1 | 0x4 | 0x8, so the title is re-read on a field change, a new view model or a
        // full refresh.
        if ((dirtyFlags & 0xdL) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.tapToAlexaTitle
                    viewModelTapToAlexaTitle = ViewModel.tapToAlexaTitle;
                }
            // Runs even when the field is null, so slot 0 drops any field from an earlier view
            // model and follows only the current model's title.
            updateRegistration(0, viewModelTapToAlexaTitle);


                if (viewModelTapToAlexaTitle != null) {
                    // read ViewModel.tapToAlexaTitle.get()
                    viewModelTapToAlexaTitleGet = viewModelTapToAlexaTitle.get();
                }
        }
        // 0xc is 0x4 | 0x8, so the visibilities and margins are read only for a new view model or
        // a full refresh, never for a title change alone.
        if ((dirtyFlags & 0xcL) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.getDimension("getViewPagerMarginStart")
                    viewModelGetDimensionGetViewPagerMarginStart2 = ViewModel.getDimension("getViewPagerMarginStart");
                    // read ViewModel.getEyeGazeBarVisibility()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelGetEyeGazeBarVisibility = ViewModel.getEyeGazeBarVisibility();
                    // read ViewModel.getManageIconVisibility()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelGetManageIconVisibility = ViewModel.getManageIconVisibility();
                    // read ViewModel.getDimension("getViewPagerMarginTop")
                    viewModelGetDimensionGetViewPagerMarginTop4 = ViewModel.getDimension("getViewPagerMarginTop");
                    // read ViewModel.getManageTextVisibility()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelGetManageTextVisibility = ViewModel.getManageTextVisibility();
                    // read ViewModel.getSettingsButtonVisibility()
                    viewModelGetSettingsButtonVisibility = ViewModel.getSettingsButtonVisibility();
                }
        }
        // Listeners are attached only on a full refresh, which the constructor guarantees. A new
        // handler or view model never re-attaches them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.backButton.setOnClickListener(mCallback33);
            this.backChevron.setOnClickListener(mCallback30);
            this.nextButton.setOnClickListener(mCallback34);
            this.titleBarManageContent.setOnFocusChangeListener(mCallback35);
            this.titleBarTextDone.setOnClickListener(mCallback37);
            this.titleBarTextManage.setOnClickListener(mCallback36);
            this.touchAccessTitleText.setOnClickListener(mCallback31);
            this.touchAccessTitleText.setOnFocusChangeListener(mCallback32);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Each getter result goes straight to setVisibility, so it must be one of
            // View.VISIBLE, INVISIBLE or GONE.
            this.bottomBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelGetEyeGazeBarVisibility);
            this.settingsKebab.setVisibility(viewModelGetSettingsButtonVisibility);
            this.titleBarTextDone.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelGetManageIconVisibility);
            this.titleBarTextManage.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelGetManageTextVisibility);
            // Both margins come from getDimension keyed by a name string and are applied to the
            // view pager through ViewAdapter's setters.
            com.amazon.afe.app.databinding.ViewAdapter.setLayoutMarginStart(this.touchAccessViewpager, viewModelGetDimensionGetViewPagerMarginStart2);
            com.amazon.afe.app.databinding.ViewAdapter.setLayoutMarginTop(this.touchAccessViewpager, viewModelGetDimensionGetViewPagerMarginTop4);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The library's TextViewBindingAdapter is used instead of a plain setText, so an
            // unchanged title is not set again.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.touchAccessTitleText, viewModelTapToAlexaTitleGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Handler
        com.amazon.afe.app.ui.MainHandler Handler = mHandler;
        // Handler != null
        boolean HandlerJavaLangObjectNull = false;
        // viewModel
        com.amazon.afe.app.ui.viewModels.MainLayoutViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Source ids match the views wired in executeBindings: 1 backChevron to onCancel, 2 title
        // text to onTitleClicked, 4 backButton to goToPreviousPage, 5 nextButton to goToNextPage,
        // 7 manage text to switchToEditMode, and 8 done text to switchToViewMode. The target is
        // copied to a local first so a setter running meanwhile cannot null it between the check
        // and the call. With no target set, the click does nothing.
        switch(sourceId) {
            case 1: {
                // Handler != null
                HandlerJavaLangObjectNull = (Handler) != (null);
                // Handler != null
                if (HandlerJavaLangObjectNull) {



                    Handler.onCancel();
                }
                break;
            }
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.switchToEditMode();
                }
                break;
            }
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.switchToViewMode();
                }
                break;
            }
            case 4: {
                // Handler != null
                HandlerJavaLangObjectNull = (Handler) != (null);
                // Handler != null
                if (HandlerJavaLangObjectNull) {



                    Handler.goToPreviousPage();
                }
                break;
            }
            case 5: {
                // Handler != null
                HandlerJavaLangObjectNull = (Handler) != (null);
                // Handler != null
                if (HandlerJavaLangObjectNull) {



                    Handler.goToNextPage();
                }
                break;
            }
            case 2: {
                // Handler != null
                HandlerJavaLangObjectNull = (Handler) != (null);
                // Handler != null
                if (HandlerJavaLangObjectNull) {



                    Handler.onTitleClicked();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // Handler
        com.amazon.afe.app.ui.MainHandler Handler = mHandler;
        // Handler != null
        boolean HandlerJavaLangObjectNull = false;



        // Ids 3 (title text) and 6 (manage content) both forward the view and its new focus state
        // unchanged to the same handler method, so only the view argument distinguishes them. A
        // null handler makes the event a no-op.
        switch(sourceId) {
            case 6: {
                // Handler != null
                HandlerJavaLangObjectNull = (Handler) != (null);
                // Handler != null
                if (HandlerJavaLangObjectNull) {





                    Handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 3: {
                // Handler != null
                HandlerJavaLangObjectNull = (Handler) != (null);
                // Handler != null
                if (HandlerJavaLangObjectNull) {





                    Handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
