/*
 * Connects the select-tile-color layout's views to a SelectTileColorDialogHandler. Construction
 * maps 14 views, passes them to SelectTileColorBinding, creates five id-tagged listeners and calls
 * invalidateAll. The rebind that follows runs executeBindings, which attaches the listeners and
 * sets the confirm button's font while bit 0x2 is set. Events then flow through
 * _internalCallbackOnClick and _internalCallbackOnFocusChange to the handler given to setHandler,
 * with mDirtyFlags, guarded by synchronized(this), tracking what still needs binding.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

public class SelectTileColorBindingW510dpImpl extends SelectTileColorBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Registers slots 5 to 13; mapBindings needs 14 slots to hold slot 13, and each slot's cast in
     * the constructor must fit the mapped view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.select_tile_color_title_content, 5);
        sViewsWithIds.put(R.id.select_tile_color_back_chevron, 6);
        sViewsWithIds.put(R.id.color_linear_layout, 7);
        sViewsWithIds.put(R.id.preview_layout, 8);
        sViewsWithIds.put(R.id.preview_recycler, 9);
        sViewsWithIds.put(R.id.color_picker_layout, 10);
        sViewsWithIds.put(R.id.select_tile_color_viewpager, 11);
        sViewsWithIds.put(R.id.tab_layout, 12);
        sViewsWithIds.put(R.id.button_next, 13);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback62;
    @Nullable
    private final android.view.View.OnClickListener mCallback58;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback60;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback59;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback61;

    public SelectTileColorBindingW510dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: R.id.color_linear_layout maps to slot 7, which is cast to LinearLayout and
        // passed second.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SelectTileColorBindingW510dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.Button) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.support.v7.widget.RecyclerView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[11]
            , (android.support.v7.widget.RecyclerView) bindings[12]
            );
        this.confirmColorButton.setTag(null);
        this.selectTileColorBackContent.setTag(null);
        this.selectTileColorLayout.setTag(null);
        this.selectTileColorTitleText.setTag(null);
        this.selectTileColorUtteranceText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback62 = new OnClickListener(this, 5);
        // Ids route as follows: 1 calls onCancel, 5 calls onNextClicked, and 2, 3 and 4, attached
        // to back content, title text and utterance text, call onFocusChange.
        mCallback58 = new OnClickListener(this, 1);
        mCallback60 = new OnFocusChangeListener(this, 3);
        mCallback59 = new OnFocusChangeListener(this, 2);
        mCallback61 = new OnFocusChangeListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole flag word, including any 0x1; only 0x2 makes executeBindings
                // attach listeners.
                mDirtyFlags = 0x2L;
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
        // Id 3 is the only variable; any other returns false, and a mismatched object throws
        // ClassCastException.
        if (3 == variableId) {
            setHandler((com.amazon.afe.app.ui.dialogHandlers.SelectTileColorDialogHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.SelectTileColorDialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 leads to no work in executeBindings, because each event reads the current
            // mHandler directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing under one lock ensures a flag raised mid-pass triggers another
            // rebind rather than being lost.
            mDirtyFlags = 0;
        }
        // Example: flags 0x3 pass this test and wire every listener; 0x1 alone fails it and leaves
        // the views untouched.
        if ((dirtyFlags & 0x2L) != 0) {
                    this.confirmColorButton.setOnClickListener(mCallback62);
                    FontAdapter.setFont(this.confirmColorButton, "ember-regular");
                    this.selectTileColorBackContent.setOnClickListener(mCallback58);
                    this.selectTileColorBackContent.setOnFocusChangeListener(mCallback59);
                    this.selectTileColorTitleText.setOnFocusChangeListener(mCallback60);
                    this.selectTileColorUtteranceText.setOnFocusChangeListener(mCallback61);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.amazon.afe.app.ui.dialogHandlers.SelectTileColorDialogHandler handler = mHandler;



        // Copying mHandler to a local keeps the null test and the call on one object; without a
        // handler the click does nothing.
        handlerJavaLangObjectNull = (handler) != (null);

        switch(sourceId) {
            case 1: {
                if(handlerJavaLangObjectNull) {


                    handler.onCancel();
                }
                break;
            }
            case 5: {
                if(handlerJavaLangObjectNull) {


                    handler.onNextClicked();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.amazon.afe.app.ui.dialogHandlers.SelectTileColorDialogHandler handler = mHandler;



        handlerJavaLangObjectNull = (handler) != (null);

        // Ids 2, 3 and 4 all reach the same onFocusChange, so the handler must inspect the view to
        // know which one changed.
        switch(sourceId) {
            case 2: {
                if(handlerJavaLangObjectNull) {


                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 3: {
                if(handlerJavaLangObjectNull) {


                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 4: {
                if(handlerJavaLangObjectNull) {


                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
