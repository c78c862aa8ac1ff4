/*
 * Binds the timer dialog's root layout, included title bar, frequent-timer RecyclerView and
 * custom-time Button, with a click listener only. Setting a handler stores it, ORs a dirty bit
 * under synchronized(this) and requests a rebind. executeBindings takes the bits, pushes the
 * dialog handler into the title bar and attaches the click listener when a full invalidation is
 * pending. Button clicks go through _internalCallbackOnClick to the timer handler stored at that
 * moment.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

/**
 *
 * This class handles the Timer Dialog when we have more space.
 */
public class TimerDialogBindingW600dpImpl extends TimerDialogBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Marks slot 0 as including dialog_title_bar, with the included binding stored at slot 2
        // of four.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"dialog_title_bar"}, new int[] {2}, new int[] {com.amazon.afe.app.R.layout.dialog_title_bar});
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView is located by this id into slot 3.
        sViewsWithIds.put(com.amazon.afe.app.R.id.frequent_timer_list, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallbackClick;
    // dirty flags
    private long mDirtyFlags = -1L;

    public TimerDialogBindingW600dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings returns four slots: 0 root layout, 1 button, 2 title bar binding, 3 list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TimerDialogBindingW600dpImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The count of 1 gives the included title bar local field id 0, as used in onFieldChange.
        super(bindingComponent, root, 1
            , (com.amazon.afe.app.databinding.DialogTitleBarBinding) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.Button) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // mapBindings has already matched these views, so their tags are reset to null.
        this.rootLayout.setTag(null);
        this.timerCustomTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackClick = new OnClickListener(this, 1);
        // Turns the starting value of -1 into 0x8, so the first executeBindings wires the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment of 0x8 is enough, since the 0xa mask in executeBindings
                // includes that bit.
                mDirtyFlags = 0x8L;
        }
        dialogTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work can remain in the included title bar when this binding's own bits are
        // clear.
        if (dialogTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones passed to notifyPropertyChanged. An unknown id returns false,
        // and a mismatched type fails the cast with ClassCastException.
        if (3 == variableId) {
            setHandler((com.amazon.afe.app.ui.dialogHandlers.DialogHandler) variable);
        }
        else if (5 == variableId) {
            setTimerhandler((com.amazon.afe.app.ui.dialogHandlers.TimerDialogHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.DialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x2 flags the dialog handler; the synchronized block serialises it with
            // executeBindings clearing the flags.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setTimerhandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.TimerDialogHandler Timerhandler) {
        this.mTimerhandler = Timerhandler;
        synchronized(this) {
            // Nothing in executeBindings reacts to 0x4; the stored timer handler is read only when
            // a click arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDialogTitleBar((com.amazon.afe.app.databinding.DialogTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogTitleBar(com.amazon.afe.app.databinding.DialogTitleBarBinding DialogTitleBar, int fieldId) {
        // A title bar change counts only when fieldId is 0, which sets bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen atomically, so concurrent setters re-mark their bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;
        // With 0xa = 0x8 | 0x2, both setHandler (0x2) and invalidateAll (0x8) reach this branch,
        // while 0x4 & 0xa is 0.
        if ((0xaL & dirtyFlags) != 0) {

            this.dialogTitleBar.setHandler(handler);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only a full invalidation reattaches the listener; setting a handler does not.
            this.timerCustomTime.setOnClickListener(mCallbackClick);
        }
        // The included title bar applies its own pending bindings here on every pass.
        executeBindingsOn(dialogTitleBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // mHandler
        com.amazon.afe.app.ui.dialogHandlers.TimerDialogHandler mHandler = this.mTimerhandler;
        // mHandler != null
        boolean mHandlerJavaLangObjectNull = false;



        // Null check and call both use the local copy; with no timer handler, a click has no
        // effect.
        mHandlerJavaLangObjectNull = (mHandler) != (null);
        if (mHandlerJavaLangObjectNull) {


            mHandler.onCreateCustomTimerDialog();
        }
    }

}
