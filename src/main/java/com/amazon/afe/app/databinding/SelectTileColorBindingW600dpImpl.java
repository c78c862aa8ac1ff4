/*
 * Binds the wide select-tile-color layout to a SelectTileColorDialogHandler. The constructor
 * collects 14 views through mapBindings, builds five callback wrappers that each carry a source
 * id, and invalidates so the first executeBindings pass attaches them as click and focus listeners
 * and sets the confirm button's font. The wrappers call back into _internalCallbackOnClick or
 * _internalCallbackOnFocusChange, which read mHandler when the event fires, so a handler set after
 * binding takes effect without rewiring. mDirtyFlags, guarded by synchronized(this), holds 0x1 for
 * a handler change and 0x2 for a full invalidation.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class SelectTileColorBindingW600dpImpl extends SelectTileColorBinding implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnFocusChangeListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Fills slots 5 to 13 of the 14-slot bindings array by view id; slots 0 to 4 are the tagged
     * views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.amazon.afe.app.R.id.select_tile_color_title_content, 5);
        sViewsWithIds.put(com.amazon.afe.app.R.id.select_tile_color_back_chevron, 6);
        sViewsWithIds.put(com.amazon.afe.app.R.id.color_linear_layout, 7);
        sViewsWithIds.put(com.amazon.afe.app.R.id.preview_layout, 8);
        sViewsWithIds.put(com.amazon.afe.app.R.id.preview_recycler, 9);
        sViewsWithIds.put(com.amazon.afe.app.R.id.color_picker_layout, 10);
        sViewsWithIds.put(com.amazon.afe.app.R.id.select_tile_color_viewpager, 11);
        sViewsWithIds.put(com.amazon.afe.app.R.id.tab_layout, 12);
        sViewsWithIds.put(com.amazon.afe.app.R.id.button_next, 13);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback44;
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback45;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback46;

    public SelectTileColorBindingW600dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order decides which view lands in which base-class field, so these casts must follow
     * the base constructor's parameter order.
     */
    private SelectTileColorBindingW600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        mCallback43 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The second argument is the source id handed back to the callback methods: 1 and 5 are
        // clicks, 2 to 4 are focus changes, matching the switch cases below.
        mCallback44 = new android.databinding.generated.callback.OnFocusChangeListener(this, 2);
        mCallback47 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback45 = new android.databinding.generated.callback.OnFocusChangeListener(this, 3);
        mCallback46 = new android.databinding.generated.callback.OnFocusChangeListener(this, 4);
        invalidateAll();
    }

    /**
     * Replaces the flags instead of OR-ing them; dropping a pending 0x1 loses nothing because the
     * 0x2 pass covers all the wiring.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only id 3 is accepted and cast to the handler type; any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setHandler((com.amazon.afe.app.ui.dialogHandlers.SelectTileColorDialogHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * executeBindings ignores 0x1 on its own, so this rebind touches no view; the new handler is
     * used because the callbacks read mHandler per event.
     */
    @Override
    public void setHandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.SelectTileColorDialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: construction leaves 0x2, and setHandler makes it 0x3; this pass copies 0x3, clears
     * the field, and since 0x3 & 0x2 is non-zero it attaches all listeners. A later setHandler
     * alone leaves 0x1, and 0x1 & 0x2 is 0, so nothing is redone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives mid-pass sets a fresh
        // bit for the next rebind instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.confirmColorButton.setOnClickListener(mCallback47);
            FontAdapter.setFont(confirmColorButton, "ember-regular");
            this.selectTileColorBackContent.setOnClickListener(mCallback43);
            this.selectTileColorBackContent.setOnFocusChangeListener(mCallback44);
            this.selectTileColorTitleText.setOnFocusChangeListener(mCallback45);
            this.selectTileColorUtteranceText.setOnFocusChangeListener(mCallback46);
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


        // With a null handler, either before setHandler or after setHandler(null), every event is
        // a no-op.
        handlerJavaLangObjectNull = (handler) != (null);
        // Source 1, the back content, goes to onCancel; source 5, the confirm button, goes to
        // onNextClicked.
        switch(sourceId) {
            case 1: {
                if (handlerJavaLangObjectNull) {
                    handler.onCancel();
                }
                break;
            }
            case 5: {
                if (handlerJavaLangObjectNull) {
                    handler.onNextClicked();
                }
                break;
            }
        }
    }
    /**
     * Sources 2, 3 and 4 (back content, title text, utterance text) all forward to the same
     * onFocusChange, so the handler can tell them apart only by the view argument.
     */
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.amazon.afe.app.ui.dialogHandlers.SelectTileColorDialogHandler handler = mHandler;


        handlerJavaLangObjectNull = (handler) != (null);
        switch(sourceId) {
            case 2: {
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 3: {
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 4: {
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
