/*
 * Binds the error_dialog layout variant with no confirm button. The base class receives null for
 * confirmError, and the FrameLayout in slot 2 takes the taps instead. The first binding pass sets
 * the font on the error text and attaches click and focus listeners to that frame. A click calls
 * the stored DialogHandler's onCancel and a focus change calls its onFocusChange, each only if a
 * handler is set. mDirtyFlags, guarded by this object's monitor, holds bit 0x1 for a new handler
 * and bit 0x2 for a full refresh.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

public class ErrorDialogBindingW480dpImpl extends ErrorDialogBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no id map, the root, the text and the frame at slots 0 to 2 are all found by their
        // tags.
        sViewsWithIds = null;
    }

    
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView2;
    
    /**
     * Source ids 2 and 1 route focus and click events from the frame back into this binding's
     * callbacks.
     */
    private final View.OnFocusChangeListener mCallback2;
    
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1L;

    public ErrorDialogBindingW480dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The views are mapped before the super constructor runs, so errorText can be handed up as
        // a final field of the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ErrorDialogBindingW480dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , null
            , (TextView) bindings[1]
            );
        this.errorText.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        // The frame's tag is cleared as well, since it was found the same way as the other views.
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnFocusChangeListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x1 bit; only 0x2 drives the work in executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false.
        if (1 == variableId) {
            setDialogHandler((DialogHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDialogHandler(@Nullable DialogHandler dialogHandler) {
        this.mDialogHandler = dialogHandler;
        synchronized(this) {
            // The 0x1 bit updates no view, because executeBindings checks only 0x2; the new
            // handler is used because both callbacks read mDialogHandler at event time.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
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
            // Taking and clearing the flags under the lock keeps a concurrent setter's bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            FontAdapter.setFont(this.errorText, "ember-regular");
            // The listeners go on the frame, not a button, so the whole frame acts as the dismiss
            // target.
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView2.setOnFocusChangeListener(mCallback2);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // dialogHandler != null
        boolean dialogHandlerJavaLangObjectNull = false;
        // dialogHandler
        DialogHandler dialogHandler = mDialogHandler;


        // A click with no handler set does nothing.
        dialogHandlerJavaLangObjectNull = (dialogHandler) != (null);
        if (dialogHandlerJavaLangObjectNull) {


            dialogHandler.onCancel();
        }
    }
    public final void _internalCallbackOnFocusChange(int sourceId , View callbackArg_0, boolean callbackArg_1) {
        // dialogHandler != null
        boolean dialogHandlerJavaLangObjectNull = false;
        // dialogHandler
        DialogHandler dialogHandler = mDialogHandler;


        // Passes the frame and the focus flag straight to the handler; with no handler nothing
        // happens.
        dialogHandlerJavaLangObjectNull = (dialogHandler) != (null);
        if (dialogHandlerJavaLangObjectNull) {



            dialogHandler.onFocusChange(callbackArg_0, callbackArg_1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): dialogHandler
        flag 1 (0x2L): null
    flag mapping end*/
}
