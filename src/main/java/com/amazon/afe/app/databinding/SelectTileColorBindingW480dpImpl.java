/*
 * Binds the select-tile-color layout to a SelectTileColorDialogHandler for a layout holding fewer
 * views: mapBindings fills an 11-slot array, and three view arguments to the
 * SelectTileColorBinding superclass are passed as null. Five listeners carrying ids 1 to 5 are
 * built in the constructor and attached by executeBindings once dirty bit 0x2 is set. Clicks and
 * focus changes return through the _internalCallback methods and are forwarded by id to whatever
 * handler setHandler last stored. Access to mDirtyFlags is synchronized on this.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

public class SelectTileColorBindingW480dpImpl extends SelectTileColorBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Covers slots 5 to 10 of an 11-slot array; each slot index must match the cast and argument
     * position in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.select_tile_color_title_content, 5);
        sViewsWithIds.put(R.id.select_tile_color_back_chevron, 6);
        sViewsWithIds.put(R.id.button_next, 7);
        sViewsWithIds.put(R.id.color_picker_layout, 8);
        sViewsWithIds.put(R.id.select_tile_color_viewpager, 9);
        sViewsWithIds.put(R.id.tab_layout, 10);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback57;
    @Nullable
    private final android.view.View.OnClickListener mCallback53;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback55;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback56;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback54;

    public SelectTileColorBindingW480dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: R.id.tab_layout maps to slot 10, which becomes the last constructor argument,
        // cast to RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SelectTileColorBindingW480dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No IDs for color_linear_layout, preview_layout or preview_recycler are registered, so
        // the second, fifth and sixth view arguments are null; code using those superclass fields
        // here must allow null.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , null
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.Button) bindings[4]
            , null
            , null
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[9]
            , (android.support.v7.widget.RecyclerView) bindings[10]
            );
        this.confirmColorButton.setTag(null);
        this.selectTileColorBackContent.setTag(null);
        this.selectTileColorLayout.setTag(null);
        this.selectTileColorTitleText.setTag(null);
        this.selectTileColorUtteranceText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback57 = new OnClickListener(this, 5);
        // Id 1 routes to onCancel, 5 to onNextClicked, and 2, 3, 4 to onFocusChange;
        // executeBindings sets these on back content, title text and utterance text.
        mCallback53 = new OnClickListener(this, 1);
        mCallback55 = new OnFocusChangeListener(this, 3);
        mCallback56 = new OnFocusChangeListener(this, 4);
        mCallback54 = new OnFocusChangeListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any 0x1 left by setHandler, which is harmless since only 0x2 triggers
                // work in executeBindings.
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
        // Returns false for any id other than 3 so the caller knows the variable was not taken; id
        // 3 with a wrong type throws ClassCastException.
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
            // Marks the handler change and notifies property 3; listeners fetch mHandler per
            // event, so no view needs rewiring.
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
            // Flags are swapped out atomically, so a setHandler racing this pass sets a fresh bit
            // and gets its own rebind.
            mDirtyFlags = 0;
        }
        // Example: after setHandler only, flags are 0x1 and this test fails; after invalidateAll,
        // 0x2 passes and all five listeners plus the font are applied.
        if ((dirtyFlags & 0x2L) != 0) {
                    this.confirmColorButton.setOnClickListener(mCallback57);
                    FontAdapter.setFont(this.confirmColorButton, "ember-regular");
                    this.selectTileColorBackContent.setOnClickListener(mCallback53);
                    this.selectTileColorBackContent.setOnFocusChangeListener(mCallback54);
                    this.selectTileColorTitleText.setOnFocusChangeListener(mCallback55);
                    this.selectTileColorUtteranceText.setOnFocusChangeListener(mCallback56);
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



        // A single read of mHandler keeps the null check and the call on the same object; a null
        // handler makes the click a no-op.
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

        // Ids 3, 4 and 2 share one handler method, receiving the view and whether it gained focus.
        switch(sourceId) {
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
            case 2: {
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
