/*
 * Connects a layout's views to a MainHandler and a MainLayoutViewModel through the MainBinding
 * base class. Construction maps the view tree into ten slots, passes typed views up, creates six
 * listeners keyed by source id and ends with invalidateAll, which queues the first binding pass.
 * The setters record their object and raise a dirty bit. executeBindings reads the view model into
 * three visibilities and two ViewPager margins when bit 0x2 or 0x4 is set, and wires the listeners
 * only when 0x4 is set. Click and focus callbacks look up the current handler or view model at
 * event time and skip the call when it is null.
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

public class MainBindingW510dpImpl extends MainBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    /**
     * Nothing is included, so mapBindings is given null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by id alone: the tab layout lands in slot 8 and the speech chrome view in slot
     * 9, after the tagged views in slots 0 to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tab_layout, 8);
        sViewsWithIds.put(R.id.speech_chrome, 9);
    }
    /**
     * Every listener below is created once with a fixed source id. This one is id 4, the focus
     * listener of titleBarManageContent.
     */
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback27;
    /**
     * Id 5, the click listener of titleBarTextManage, which calls switchToEditMode.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    /**
     * Id 2, the click listener of touchAccessTitleText, which calls handler.onTitleClicked.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    /**
     * Id 3, the focus listener of touchAccessTitleText; ids 3 and 4 share handler.onFocusChange.
     */
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback26;
    /**
     * Id 1, the click listener of backChevron, which calls handler.onCancel.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    /**
     * Id 6, the click listener of titleBarTextDone, which calls switchToViewMode.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback29;

    /**
     * Ten slots are mapped because the highest index used, the speech chrome view, is 9.
     */
    public MainBindingW510dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Each array slot is cast to the view type the base constructor expects, with null for base
     * views this layout lacks; a mismatched type throws ClassCastException.
     */
    private MainBindingW510dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Drops the tags mapBindings relied on to find these views.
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
        mCallback27 = new OnFocusChangeListener(this, 4);
        mCallback28 = new OnClickListener(this, 5);
        mCallback25 = new OnClickListener(this, 2);
        mCallback26 = new OnFocusChangeListener(this, 3);
        mCallback24 = new OnClickListener(this, 1);
        mCallback29 = new OnClickListener(this, 6);
        // Must follow the listener setup, because the pass it schedules attaches those listeners.
        invalidateAll();
    }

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
     * Id 3 routes to setHandler and 6 to setViewModel; any other id returns false, and a wrongly
     * typed value for 3 or 6 throws at the cast.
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
     * Raises bit 0x1, which executeBindings never tests, because the handler is only consulted
     * when an event fires.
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
     * Raises bit 0x2, so the next pass rereads visibilities and margins; null leaves them at 0.
     */
    public void setViewModel(@Nullable com.amazon.afe.app.ui.viewModels.MainLayoutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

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
            // These two ids call the view model, so they are ignored until setViewModel supplies
            // one.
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
        // viewModel.getDimension("getViewPagerMarginTop")
        int viewModelTileDimensionForSwitch = 0;
        // viewModel.getManageIconVisibility()
        int viewModelManageIcon = 0;
        // viewModel.getManageTextVisibility()
        int viewModelManageText = 0;
        // viewModel
        com.amazon.afe.app.ui.viewModels.MainLayoutViewModel viewModel = mViewModel;
        // viewModel.getSettingsButtonVisibility()
        int viewModelSettingsButton = 0;

        // A handler-only change leaves the flags at 0x1, and 0x1 & 0x6 = 0, so nothing is read;
        // after construction the flags are 0x4, and 0x4 & 0x6 = 0x4, so everything is read.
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

        // Without a view model the values stay 0, so all three views are View.VISIBLE and both
        // margins are 0.
        if ((dirtyFlags & 0x6L) != 0) {

            this.settingsKebab.setVisibility(viewModelSettingsButton);
            this.titleBarTextDone.setVisibility(viewModelManageIcon);
            this.titleBarTextManage.setVisibility(viewModelManageText);
            ViewAdapter.setLayoutMarginStart(this.touchAccessViewpager, viewModelTileDimensionForSpeech);
            ViewAdapter.setLayoutMarginTop(this.touchAccessViewpager, viewModelTileDimensionForSwitch);
        }
        // The listener objects are fixed for the binding's lifetime, so they are reattached only
        // on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.backChevron.setOnClickListener(mCallback24);
            this.titleBarManageContent.setOnFocusChangeListener(mCallback27);
            this.titleBarTextDone.setOnClickListener(mCallback29);
            this.titleBarTextManage.setOnClickListener(mCallback28);
            this.touchAccessTitleText.setOnClickListener(mCallback25);
            this.touchAccessTitleText.setOnFocusChangeListener(mCallback26);
        }
    }
    // dirty flag: 0x1 handler, 0x2 viewModel, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
