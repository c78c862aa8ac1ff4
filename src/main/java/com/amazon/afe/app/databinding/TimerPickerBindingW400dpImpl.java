/*
 * Binds the timer picker dialog layout for this screen variant. mapBindings fills twelve slots
 * with the picker views, a title-bar binding and two separator bindings. Focus and click events
 * are routed to two variables, a handler and a tile dialog. Each setter records a bit in
 * mDirtyFlags and requests a rebind, and executeBindings later reads and clears those bits under
 * the lock. It then pushes the handler into the title bar and, only on a full invalidation,
 * attaches the listener wrappers. Each wrapper carries a source id that the _internalCallback
 * methods switch on.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

public class TimerPickerBindingW400dpImpl extends TimerPickerBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: indexes 0 to 8 hold views of this layout, and 9 to 11 hold the included
        // bindings registered below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Both separator layouts are included inside the view at index 1, the LinearLayout, and
        // land in slots 10 and 11.
        sIncludes.setIncludes(1, 
            new String[] {"timer_picker_separator", "timer_picker_separator"},
            new int[] {10, 11},
            new int[] { R.layout.timer_picker_separator,
                R.layout.timer_picker_separator});
        // The title bar is included directly under the root at index 0 and lands in slot 9, which
        // the super call casts to DialogTitleBarBinding.
        sIncludes.setIncludes(0, 
            new String[] {"dialog_title_bar"},
            new int[] {9},
            new int[] { com.amazon.afe.app.R.layout.dialog_title_bar});
        // No view is looked up by id alone; every slot is filled through mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Both separator bindings are dereferenced without a null check in invalidateAll,
     * hasPendingBindings and executeBindings, so slots 10 and 11 must be filled.
     */
    @Nullable
    private final com.amazon.afe.app.databinding.TimerPickerSeparatorBinding mboundView11;
    @Nullable
    private final com.amazon.afe.app.databinding.TimerPickerSeparatorBinding mboundView12;
    // listeners
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback67;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback70;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback68;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback65;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback64;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback66;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback63;
    @Nullable
    private final android.view.View.OnClickListener mCallback69;

    /**
     * mapBindings walks root and fills the twelve slots, which the private constructor then
     * unpacks by index.
     */
    public TimerPickerBindingW400dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private TimerPickerBindingW400dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; index 0 of those is the title bar binding,
        // which is why onFieldChange handles only localFieldId 0.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (com.amazon.afe.app.databinding.DialogTitleBarBinding) bindings[9]
            , (android.widget.NumberPicker) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.NumberPicker) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.NumberPicker) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[8]
            );
        this.customTimerLayout.setTag(null);
        this.hoursPicker.setTag(null);
        this.hoursTextView.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.amazon.afe.app.databinding.TimerPickerSeparatorBinding) bindings[10];
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (com.amazon.afe.app.databinding.TimerPickerSeparatorBinding) bindings[11];
        setContainedBinding(this.mboundView12);
        this.minutesPicker.setTag(null);
        this.minutesTextView.setTag(null);
        this.secondsPicker.setTag(null);
        this.secondsTextView.setTag(null);
        this.setBtn.setTag(null);
        // Tags the root with this binding so the binding can be reached from the view.
        setRootTag(root);
        // listeners
        mCallback67 = new OnFocusChangeListener(this, 5);
        // Source ids 1 to 6 and 8 are focus wrappers and 7 is the click wrapper;
        // _internalCallbackOnFocusChange has no case 7, so each id must stay paired with the right
        // wrapper type.
        mCallback70 = new OnFocusChangeListener(this, 8);
        mCallback68 = new OnFocusChangeListener(this, 6);
        mCallback65 = new OnFocusChangeListener(this, 3);
        mCallback64 = new OnFocusChangeListener(this, 2);
        mCallback66 = new OnFocusChangeListener(this, 4);
        mCallback63 = new OnFocusChangeListener(this, 1);
        mCallback69 = new OnClickListener(this, 7);
        // Must run after the wrappers exist, because the 0x8 it sets makes the first
        // executeBindings attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping the all-ones initial value and any pending
                // variable bits; 0x8 alone still drives both branches of executeBindings, since
                // 0x8 is inside 0xc.
                mDirtyFlags = 0x8L;
        }
        // Included bindings keep their own dirty state, so each is invalidated separately.
        dialogTitleBar.invalidateAll();
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts too, since executeBindings runs them from
        // here.
        if (dialogTitleBar.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4: tileDialogHandler, 3: handler
        if (4 == variableId) {
            // Id 4 is the tile dialog variable and 3 the handler; a value of the wrong type makes
            // the cast throw ClassCastException.
            setTileDialogHandler((com.amazon.afe.app.ui.dialogFragments.TileDialogFragment) variable);
        }
        else if (3 == variableId) {
            setHandler((com.amazon.afe.app.ui.dialogHandlers.DialogHandler) variable);
        }
        else {
            // Unknown ids change nothing and are reported as false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTileDialogHandler(@Nullable com.amazon.afe.app.ui.dialogFragments.TileDialogFragment TileDialogHandler) {
        this.mTileDialogHandler = TileDialogHandler;
        synchronized(this) {
            // Bit 0x2 lies outside both masks tested in executeBindings, so this setter causes a
            // pass but no setter call; the click callback reads mTileDialogHandler directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.DialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Any other local field id returns false, so such changes never dirty this
                // binding.
                return onChangeDialogTitleBar((com.amazon.afe.app.databinding.DialogTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogTitleBar(DialogTitleBarBinding DialogTitleBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Only fieldId 0 marks bit 0x1, and no mask in executeBindings tests 0x1, so
                    // such a change only causes a pass that reruns the included bindings.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter racing with this pass sets fresh bits
        // that schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;
        // 0xc covers the handler bit 0x4 and full invalidation 0x8. For example, after setHandler
        // the flags are 0x4: 0x4 & 0xc is nonzero, so the title bar gets the handler, while 0x4 &
        // 0x8 is zero, so the listeners are not reattached.
        if ((dirtyFlags & 0xcL) != 0) {

                this.dialogTitleBar.setHandler(handler);
        }
        if ((dirtyFlags & 0x8L) != 0) {

                this.hoursPicker.setOnFocusChangeListener(mCallback64);
                this.hoursTextView.setOnFocusChangeListener(mCallback63);
                this.minutesPicker.setOnFocusChangeListener(mCallback66);
                this.minutesTextView.setOnFocusChangeListener(mCallback65);
                this.secondsPicker.setOnFocusChangeListener(mCallback68);
                this.secondsTextView.setOnFocusChangeListener(mCallback67);
            this.setBtn.setOnClickListener(mCallback69);
            this.setBtn.setOnFocusChangeListener(mCallback70);
        }
        // The included bindings run after this binding's setters, so the title bar applies the new
        // handler in the same pass.
        executeBindingsOn(dialogTitleBar);
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
    }
    // callback impls
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;



        handlerJavaLangObjectNull = (handler) != (null);
        // Every focus case forwards the same two arguments; a null handler makes each one a no-op,
        // and an id with no case, such as 7, is ignored.
        switch(sourceId) {
            case 1: {
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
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
            case 5: {
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 6: {
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            // Id 8 is the set button's focus listener, attached beside its click listener.
            case 8: {
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }
    /**
     * Only the wrapper with id 7 calls this, so sourceId is not examined; a click while no tile
     * dialog variable is set does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // tileDialogHandler != null
        boolean tileDialogHandlerJavaLangObjectNull = false;
        // tileDialogHandler
        com.amazon.afe.app.ui.dialogFragments.TileDialogFragment tileDialogHandler = mTileDialogHandler;



        tileDialogHandlerJavaLangObjectNull = (tileDialogHandler) != (null);
        if (tileDialogHandlerJavaLangObjectNull) {

            tileDialogHandler.onSetUtterance();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialogTitleBar
        flag 1 (0x2L): tileDialogHandler
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
    flag mapping end*/
}
