/*
 * Binds the views once and routes events later. The constructor maps four tagged views, creates
 * four listener objects and requests a full rebind, and the first executeBindings installs fonts
 * and listeners. After that the setters only mark bits and notify, because each click or focus
 * callback reads the current handler field when the event arrives. The dirty flags are the state
 * that the setters and the rebind pass share, so every read or write of them happens under the
 * object's lock.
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

import com.amazon.afe.app.ui.dialogFragments.CustomAlertDialogFragment;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

/**
 * Binds the w600dp custom_alert_dialog: the tile name and the accept and cancel buttons. Dirty
 * bits: 0x1 the handler, 0x2 the dialog handler, 0x4 a full rebind.
 */
public class CustomAlertDialogBindingW600dpImpl extends CustomAlertDialogBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Every view is found by its binding tag.
        sViewsWithIds = null;
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final Button mboundView2;
    @NonNull
    private final Button mboundView3;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnFocusChangeListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnFocusChangeListener mCallback4;

    public CustomAlertDialogBindingW600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root layout, 1 the tile name, 2 the accept button and 3 the cancel
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CustomAlertDialogBindingW600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing each view's tag after mapping removes the binding tag that located it, leaving
        // the tag free for other use.
        this.mboundView0.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.tileName.setTag(null);
        setRootTag(root);
        // listeners: 1 and 2 on the accept button, 3 and 4 on the cancel button
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnFocusChangeListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnFocusChangeListener(this, 4);
        // Sets the dirty bits to 0x4 so the first pass installs fonts and listeners; this
        // overwrites the field's all-ones initial value.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is dialogHandler and 3 is handler. Other ids return false.
        if (3 == variableId) {
            setHandler((CustomAlertDialogFragment) variable);
        }
        else if (1 == variableId) {
            setDialogHandler((DialogHandler) variable);
        }
        else {
            variableSet = false;
        }
        // A false return tells the caller this binding has no variable with that id.
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable CustomAlertDialogFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only bit 0x1 is added, so a pending full rebind in 0x4 is kept rather than replaced.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 3, the same id setVariable maps to the handler.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setDialogHandler(@Nullable DialogHandler DialogHandler) {
        this.mDialogHandler = DialogHandler;
        synchronized(this) {
            // Bit 0x2 and property id 1 below mirror setVariable's mapping for the dialog handler.
            mDirtyFlags |= 0x2L;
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
            // The flags are copied and cleared under the lock, so a bit that a setter sets during
            // this pass survives to the next pass. For example, after setHandler the snapshot is
            // 0x1, the 0x4 test fails and no view is touched.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners read the handlers when they fire, so only a full rebind touches the views.
        if ((dirtyFlags & 0x4L) != 0) {
            // FontAdapter applies the named typeface to both buttons and to the tile name.
            FontAdapter.setFont(this.mboundView2, "ember-regular");
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView2.setOnFocusChangeListener(mCallback2);
            FontAdapter.setFont(this.mboundView3, "ember-regular");
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView3.setOnFocusChangeListener(mCallback4);
            FontAdapter.setFont(this.tileName, "ember-regular");
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Only sources 1 and 3 are click listeners; 2 and 4 are focus listeners and never arrive
        // here. Source 1 calls onAccept on the fragment and source 3 calls onCancel on the dialog
        // handler; when the target is null the click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                CustomAlertDialogFragment handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onAccept();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                DialogHandler dialogHandler = mDialogHandler;
                // dialogHandler != null
                boolean dialogHandlerJavaLangObjectNull = (dialogHandler) != (null);
                if (dialogHandlerJavaLangObjectNull) {
                    dialogHandler.onCancel();
                }
                break;
            }
        }
    }
    /**
     * sourceId is not checked. The view and its new focus state go to onFocusChange, and nothing
     * happens while mDialogHandler is null.
     */
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , View callbackArg_0, boolean callbackArg_1) {
        // Both buttons pass their focus changes to the dialog handler.
        DialogHandler dialogHandler = mDialogHandler;
        // dialogHandler != null
        boolean dialogHandlerJavaLangObjectNull = (dialogHandler) != (null);
        if (dialogHandlerJavaLangObjectNull) {
            dialogHandler.onFocusChange(callbackArg_0, callbackArg_1);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
