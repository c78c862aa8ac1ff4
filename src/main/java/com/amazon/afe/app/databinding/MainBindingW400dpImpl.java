/*
 * Binds a layout's views to a MainHandler and a MainLayoutViewModel through the MainBinding base
 * class. The constructor maps the inflated view tree into a ten-slot array and hands the typed
 * views to the base class. It then builds six listeners that route events back here by source id
 * and calls invalidateAll, so the first binding pass runs. setHandler and setViewModel store their
 * object and set a dirty bit. executeBindings turns that bit into view-model reads, which drive
 * three visibilities and two ViewPager margins, and attaches the listeners only on a full rebind.
 * The callbacks read mHandler or mViewModel when the event fires, so they act on the object set
 * last and do nothing while it is null.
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

public class MainBindingW400dpImpl extends MainBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    /**
     * No layouts are included, so mapBindings receives null for that argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag: the tab layout goes to slot 8 and the speech
     * chrome view to slot 9, after the tagged views in slots 0 to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tab_layout, 8);
        sViewsWithIds.put(R.id.speech_chrome, 9);
    }
    /**
     * Each listener field is built once in the constructor with a fixed source id that the
     * callbacks switch on: 1 is the backChevron click to onCancel, 2 the title click, 3 the title
     * focus, 4 the manage-content focus, 5 the Manage click to edit mode and 6 the Done click to
     * view mode.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback18;

    /**
     * The count 10 sizes the mapped array for slots 0 through 9.
     */
    public MainBindingW400dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the mapped array into typed views for the base class, passing null for every base
     * view this layout does not bind; a view of another type at a slot makes its cast throw
     * ClassCastException.
     */
    private MainBindingW400dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , null
            , (android.widget.ImageView) bindings[2]
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , (android.widget.RelativeLayout) bindings[0]
            , null
            , (android.widget.FrameLayout) bindings[1]
            , (android.view.View) bindings[9]
            , (android.support.v7.widget.RecyclerView) bindings[8]
            , null
            , null
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[4]);
        // Clearing each tag removes the marker mapBindings used to find the bound view.
        this.backChevron.setTag(null);
        this.rootLayout.setTag(null);
        this.settingsKebab.setTag(null);
        this.titleBarManageContent.setTag(null);
        this.titleBarTextDone.setTag(null);
        this.titleBarTextManage.setTag(null);
        this.touchAccessTitleText.setTag(null);
        this.touchAccessViewpager.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 1);
        mCallback16 = new OnClickListener(this, 2);
        mCallback19 = new OnClickListener(this, 5);
        mCallback17 = new OnFocusChangeListener(this, 3);
        mCallback20 = new OnClickListener(this, 6);
        mCallback18 = new OnFocusChangeListener(this, 4);
        // Runs last so every listener field is set before the first pass attaches them; until that
        // pass, hasPendingBindings reports true.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs: pending handler or view-model bits are replaced by 0x4, which
     * passes both the 0x6 and 0x4 checks in executeBindings, so no queued work is lost.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Id 3 goes to setHandler and 6 to setViewModel; any other id changes nothing and returns
     * false, and a value of the wrong type for 3 or 6 throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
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

    /**
     * Bit 0x1 alone updates no view in executeBindings, because the handler is read only when an
     * event fires; notifyPropertyChanged uses 3, the id setVariable maps to the handler.
     */
    public void setHandler(@Nullable com.amazon.afe.app.ui.MainHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Bit 0x2 makes the next pass reread every view-model value; a null view model leaves them at
     * their zero defaults.
     */
    public void setViewModel(@Nullable com.amazon.afe.app.ui.viewModels.MainLayoutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Returning false means no observed field change schedules a rebind, so changes inside the
     * view model reach the views only after setViewModel or invalidateAll runs again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.amazon.afe.app.ui.MainHandler handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onCancel();
                }
                break;
            }
            case 2: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.amazon.afe.app.ui.MainHandler handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onTitleClicked();
                }
                break;
            }
            // Ids 5 and 6 act on the view model instead of the handler, so a tap before
            // setViewModel is ignored.
            case 5: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.amazon.afe.app.ui.viewModels.MainLayoutViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.switchToEditMode();
                }
                break;
            }
            case 6: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.amazon.afe.app.ui.viewModels.MainLayoutViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.switchToViewMode();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        switch(sourceId) {
            case 3: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.amazon.afe.app.ui.MainHandler handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {










                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 4: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.amazon.afe.app.ui.MainHandler handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {









                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.getDimension("getViewPagerMarginStart")
        int viewModelTileDimensionForSpeech = 0;
        // viewModel.getManageIconVisibility()
        int viewModelManageIcon = 0;
        // viewModel.getDimension("getViewPagerMarginTop")
        int viewModelTileDimensionForSwitch = 0;
        // viewModel.getManageTextVisibility()
        int viewModelManageText = 0;
        // viewModel.getSettingsButtonVisibility()
        int viewModelSettingsButton = 0;
        // viewModel
        com.amazon.afe.app.ui.viewModels.MainLayoutViewModel viewModel = mViewModel;

        // 0x6 joins the view-model bit and the full-rebind bit. After the constructor the flags
        // are 0x4, and 0x4 & 0x6 = 0x4, so the values are read; after only setHandler they are 0x1
        // and the block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {


                if (viewModel != null) {
                    // read viewModel.getDimension("getViewPagerMarginStart")
                    viewModelTileDimensionForSpeech = viewModel.getDimension("getViewPagerMarginStart");
                    // read viewModel.getManageIconVisibility()
                    viewModelManageIcon = viewModel.getManageIconVisibility();
                    // read viewModel.getDimension("getViewPagerMarginTop")
                    viewModelTileDimensionForSwitch = viewModel.getDimension("getViewPagerMarginTop");
                    // read viewModel.getManageTextVisibility()
                    viewModelManageText = viewModel.getManageTextVisibility();
                    // read viewModel.getSettingsButtonVisibility()
                    viewModelSettingsButton = viewModel.getSettingsButtonVisibility();
                }
        }

        // The Done and Manage texts take separate visibilities, and the ViewPager gets both
        // margins through ViewAdapter.
        if ((dirtyFlags & 0x6L) != 0) {

            this.settingsKebab.setVisibility(viewModelSettingsButton);
            this.titleBarTextDone.setVisibility(viewModelManageIcon);
            this.titleBarTextManage.setVisibility(viewModelManageText);
            ViewAdapter.setLayoutMarginStart(this.touchAccessViewpager, viewModelTileDimensionForSpeech);
            ViewAdapter.setLayoutMarginTop(this.touchAccessViewpager, viewModelTileDimensionForSwitch);
        }
        // Listeners never change after construction, so they are attached only on a full rebind,
        // not on each view-model change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.backChevron.setOnClickListener(mCallback15);
            this.titleBarManageContent.setOnFocusChangeListener(mCallback18);
            this.titleBarTextDone.setOnClickListener(mCallback20);
            this.titleBarTextManage.setOnClickListener(mCallback19);
            this.touchAccessTitleText.setOnClickListener(mCallback16);
            this.touchAccessTitleText.setOnFocusChangeListener(mCallback17);
        }
    }
    // dirty flag: 0x1 handler, 0x2 viewModel, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
