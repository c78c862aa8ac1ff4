/*
 * Binds the error_dialog layout variant that has a confirm button. The constructor takes the root,
 * the error text and the button from a three-slot array, and the first binding pass sets fonts and
 * attaches click and focus listeners to the button. A click calls the stored DialogHandler's
 * onCancel, and a focus change calls its onFocusChange with the view and the focus flag, each only
 * when a handler is set. mDirtyFlags, guarded by this object's monitor, records a new handler in
 * bit 0x1 and a full refresh in bit 0x2.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

public class ErrorDialogBindingW400dpImpl extends ErrorDialogBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No view is located by id; all three slots come from tags.
        sViewsWithIds = null;
    }

    
    @NonNull
    private final RelativeLayout mboundView0;
    
    /**
     * Source ids 2 and 1 route the wrappers back into this binding's focus and click callbacks.
     */
    private final View.OnFocusChangeListener mCallback4;
    
    private final View.OnClickListener mCallback3;
    private long mDirtyFlags = -1L;

    public ErrorDialogBindingW400dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Mapping runs before the super constructor so the button and the text view can be passed
        // up as final fields of ErrorDialogBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ErrorDialogBindingW400dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (TextView) bindings[1]
            );
        // confirmError is non-null here because slot 2 holds this layout's Button.
        this.confirmError.setTag(null);
        this.errorText.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnFocusChangeListener(this, 2);
        mCallback3 = new OnClickListener(this, 1);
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
            // Overwrites any pending 0x1 bit; the 0x2 branch of executeBindings does all the work
            // anyway.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; other ids return false.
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
            // executeBindings never tests 0x1, so a new handler updates no view; it is honoured
            // because both callbacks read mDialogHandler when the event fires.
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
            // Read and reset under the lock, so a setter that runs during the pass starts a fresh
            // cycle instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Fonts and listeners are applied only on a full refresh, which the constructor
            // triggers, so they are set once per invalidateAll call.
            FontAdapter.setFont(this.confirmError, "ember-regular");
            this.confirmError.setOnClickListener(mCallback3);
            this.confirmError.setOnFocusChangeListener(mCallback4);
            FontAdapter.setFont(this.errorText, "ember-regular");
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // dialogHandler != null
        boolean dialogHandlerJavaLangObjectNull = false;
        // dialogHandler
        DialogHandler dialogHandler = mDialogHandler;


        // Without a handler the click is ignored.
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


        // The view and the focus flag are forwarded unchanged; with no handler nothing happens.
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
