/*
 * Binds the select-tile-color layout's views to a SelectTileColorDialogHandler. The constructor
 * maps the layout into a 14-slot view array, hands it to the SelectTileColorBinding superclass and
 * builds five listeners tagged with source ids 1 to 5. executeBindings attaches those listeners
 * when dirty bit 0x2 is set. Every click or focus event comes back through the two
 * _internalCallback methods, which route by id to the handler stored by setHandler. mDirtyFlags,
 * guarded by synchronized(this), records pending work between those methods.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

public class SelectTileColorBindingW400dpImpl extends SelectTileColorBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 5 to 13 of the array that mapBindings fills; the constructor casts each slot
     * to a fixed view type, so adding a view means keeping its index, the array size of 14 and the
     * cast in step.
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
    private final android.view.View.OnClickListener mCallback52;
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback50;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback49;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback51;

    public SelectTileColorBindingW400dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: R.id.button_next maps to slot 13, which the private constructor casts to
        // FrameLayout and passes as the first view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SelectTileColorBindingW400dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        mCallback52 = new OnClickListener(this, 5);
        // Source ids: 1 is the back content click, 5 the confirm button click, and 2, 3 and 4 are
        // focus changes on back content, title text and utterance text; the callback switches
        // dispatch on these numbers.
        mCallback48 = new OnClickListener(this, 1);
        mCallback50 = new OnFocusChangeListener(this, 3);
        mCallback49 = new OnFocusChangeListener(this, 2);
        mCallback51 = new OnFocusChangeListener(this, 4);
        // Queues the first binding pass; no listener is attached until executeBindings sees bit
        // 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which during construction also replaces the all-ones
                // initial value; a pending 0x1 is dropped, losing nothing because executeBindings
                // acts only on 0x2.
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
        // Only id 3, the handler, is accepted; other ids return false, and a non-handler object
        // under id 3 throws ClassCastException at the cast.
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
            // The listeners read mHandler when an event fires, so a new handler applies at once;
            // bit 0x1 alone makes executeBindings change no view.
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
            // Taking and clearing the flags under the lock means bits set during this pass start
            // another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Example: flags 0x1 give 0x1 & 0x2 = 0, so nothing runs; flags 0x2 or 0x3 attach every
        // listener and set the font.
        if ((dirtyFlags & 0x2L) != 0) {
                    this.confirmColorButton.setOnClickListener(mCallback52);
                    FontAdapter.setFont(this.confirmColorButton, "ember-regular");
                    this.selectTileColorBackContent.setOnClickListener(mCallback48);
                    this.selectTileColorBackContent.setOnFocusChangeListener(mCallback49);
                    this.selectTileColorTitleText.setOnFocusChangeListener(mCallback50);
                    this.selectTileColorUtteranceText.setOnFocusChangeListener(mCallback51);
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



        // mHandler is copied once so a concurrent setHandler(null) cannot null it between the
        // check and the call; with no handler the event is ignored.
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

        // All three focus ids call the same onFocusChange, so the handler can tell them apart only
        // by the view argument.
        switch(sourceId) {
            case 3: {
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
