/*
 * Binds a layout's views to a MainHandler and a MainLayoutViewModel through MainBinding. The
 * constructor maps the view tree into ten slots and keeps the FrameLayout at slot 4 in its own
 * field. It creates two click listeners and one focus listener that route back by source id, then
 * calls invalidateAll so the first binding pass runs. executeBindings turns view-model values into
 * visibilities, a layout height, a top margin and the text of titleBarTextManage. On a full rebind
 * it also attaches the listeners and sets that view's font. The handler and the view model are
 * read when an event fires, so events that arrive while either is null do nothing.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.amazon.afe.app.R;

public class MainBindingW480dpImpl extends MainBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views take slots 6 to 9: the title bar, speech chrome, tab layout and manage icon,
     * after the tagged views in slots 0 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 6);
        sViewsWithIds.put(R.id.speech_chrome, 7);
        sViewsWithIds.put(R.id.tab_layout, 8);
        sViewsWithIds.put(R.id.title_bar_icon_manage, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    /**
     * Source id 3, focus listener of titleBarManageContent; the focus callback ignores the id and
     * always reaches handler.onFocusChange.
     */
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback23;
    /**
     * Source id 1, click listener of touchAccessTitleText, leading to handler.onTitleClicked.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    /**
     * Source id 2, click listener of titleBarManageContent, which calls toggleActionMode on the
     * view model.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    /**
     * The count 10 covers slots 0 to 9, the last being the manage icon.
     */
    public MainBindingW480dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Passes typed views to the base class, with null for each base view this layout does not
     * bind; a view of another type at a slot makes its cast throw ClassCastException.
     */
    private MainBindingW480dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , (android.widget.RelativeLayout) bindings[0]
            , null
            , null
            , (android.view.View) bindings[7]
            , (android.support.v7.widget.RecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[9]
            , (android.widget.FrameLayout) bindings[3]
            , null
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.support.v4.view.ViewPager) bindings[2]);
        // The FrameLayout at slot 4 is not handed to the base class, so it is held here;
        // executeBindings sets its visibility from getManageIconVisibility.
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        // Clears the markers mapBindings used to locate the bound views.
        this.mboundView4.setTag(null);
        this.rootLayout.setTag(null);
        this.titleBarManageContent.setTag(null);
        this.titleBarTextManage.setTag(null);
        this.touchAccessTitleText.setTag(null);
        this.touchAccessViewpager.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new OnFocusChangeListener(this, 3);
        mCallback21 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 2);
        // Called after the listeners exist, since the first pass attaches them; the flags become
        // 0x4.
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x4, which passes both checks in executeBindings and so
     * still covers them.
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
     * Id 3 sets the handler and 6 the view model; other ids return false, and a mistyped value for
     * 3 or 6 fails at the cast.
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
     * The handler bit 0x1 triggers no view update, since the handler is read only when an event
     * fires.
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
     * Bit 0x2 makes the next pass reread every view-model value, including the edit-mode text.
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
     * No fields are observed, so changes inside the view model show only after setViewModel or
     * invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * An unknown source id matches no case and does nothing; a null handler or view model skips
     * the call.
     */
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



                    handler.onTitleClicked();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.amazon.afe.app.ui.viewModels.MainLayoutViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.toggleActionMode();
                }
                break;
            }
        }
    }
    /**
     * There is no switch on sourceId because the only focus listener here carries id 3.
     */
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.amazon.afe.app.ui.MainHandler handler = mHandler;


        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {

            handler.onFocusChange(callbackArg_0, callbackArg_1);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.getDimension("getViewPagerMarginTop")
        int viewModelTileDimensionForSwitch = 0;
        // viewModel.getManageIconVisibility()
        int viewModelManageIcon = 0;
        // viewModel.getDimension("getTileFrameSize")
        int viewModelTileDimensionForSpeech = 0;
        // viewModel.getManageTextVisibility()
        int viewModelManageText = 0;
        // viewModel.isEditMode()
        boolean viewModelEditMode = false;
        // viewModel
        com.amazon.afe.app.ui.viewModels.MainLayoutViewModel viewModel = mViewModel;
        // viewModel.isEditMode() ? titleBarTextManage.getResources().getString(R.string.title_bar_manage) : titleBarTextManage.getResources().getString(R.string.title_bar_done_manage)
        java.lang.String viewModelManageText1 = null;

        // Runs for bit 0x2 or 0x4. The flags are 0x4 after construction, and 0x4 & 0x6 = 0x4, so
        // the values are read; with a null view model they stay 0 (View.VISIBLE, zero size) and
        // edit mode stays false.
        if ((dirtyFlags & 0x6L) != 0) {


                if (viewModel != null) {
                    // read viewModel.getManageIconVisibility()
                    viewModelManageIcon = viewModel.getManageIconVisibility();
                    // read viewModel.getDimension("getTileFrameSize")
                    viewModelTileDimensionForSpeech = viewModel.getDimension("getTileFrameSize");
                    // read viewModel.getDimension("getViewPagerMarginTop")
                    viewModelTileDimensionForSwitch = viewModel.getDimension("getViewPagerMarginTop");
                    // read viewModel.isEditMode()
                    viewModelEditMode = viewModel.isEditMode();
                    // read viewModel.getManageTextVisibility()
                    viewModelManageText = viewModel.getManageTextVisibility();
                }
                if (viewModelEditMode) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
                // Edit mode picks title_bar_manage and anything else picks title_bar_done_manage,
                // so a null view model shows the done_manage string; both come from the resources
                // of titleBarTextManage.
                viewModelManageText1 = viewModelEditMode ? titleBarTextManage.getResources().getString(R.string.title_bar_manage) : titleBarTextManage.getResources().getString(R.string.title_bar_done_manage);
        }

        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView4.setVisibility(viewModelManageIcon);
            // getTileFrameSize sets the height of titleBarManageContent, while the ViewPager gets
            // only a top margin in this layout.
            ViewAdapter.setLayoutHeight(this.titleBarManageContent, viewModelTileDimensionForSpeech);
            TextViewBindingAdapter.setText(this.titleBarTextManage, viewModelManageText1);
            this.titleBarTextManage.setVisibility(viewModelManageText);
            ViewAdapter.setLayoutMarginTop(this.touchAccessViewpager, viewModelTileDimensionForSwitch);
        }
        // The listeners and the font never change after construction, so they are applied only on
        // a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.titleBarManageContent.setOnClickListener(mCallback22);
            this.titleBarManageContent.setOnFocusChangeListener(mCallback23);
            FontAdapter.setFont(this.titleBarTextManage, "ember-regular");
            this.touchAccessTitleText.setOnClickListener(mCallback21);
        }
    }
    // dirty flag: 0x1 handler, 0x2 viewModel, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
