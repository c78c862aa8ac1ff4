/*
 * Binds the timer dialog's views: a root RelativeLayout, an included title bar binding, a
 * frequent-timer RecyclerView and a custom-time Button. The handler setters store their handler,
 * set a dirty bit under synchronized(this) and request a rebind. executeBindings later reads and
 * clears those bits, passes the dialog handler to the title bar and, after a full invalidation,
 * attaches the button's click and focus listeners and its font. Button clicks and focus changes
 * come back through the two _internalCallback methods, which forward them to whichever handlers
 * are set at that moment.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

/**
 *
 * This class handles the Timer Dialog when we have more space.
 */
public class TimerDialogBindingW480dpImpl extends TimerDialogBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Tells mapBindings that the view in slot 0 includes the dialog_title_bar layout and that
        // its binding goes into slot 2 of the four-slot bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"dialog_title_bar"}, new int[] {2}, new int[] {com.amazon.afe.app.R.layout.dialog_title_bar});
        sViewsWithIds = new SparseIntArray();
        // Slot 3 is filled by looking up this view id, which is how the RecyclerView is found.
        sViewsWithIds.put(com.amazon.afe.app.R.id.frequent_timer_list, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallbackClick;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallbackFocusChange;
    // dirty flags
    private long mDirtyFlags = -1L;

    public TimerDialogBindingW480dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings fills four slots: 0 is the root layout, 1 the custom-time button, 2 the
        // title bar binding and 3 the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TimerDialogBindingW480dpImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // A localFieldCount of 1 reserves one observed field, local id 0, which onFieldChange maps
        // to the included title bar.
        super(bindingComponent, root, 1
            , (com.amazon.afe.app.databinding.DialogTitleBarBinding) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.Button) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // mapBindings has already located these views, so their tags are cleared here.
        this.rootLayout.setTag(null);
        this.timerCustomTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackClick = new OnClickListener(this, 1);
        // The numbers 1 and 2 come back as sourceId in the matching callbacks below.
        mCallbackFocusChange = new OnFocusChangeListener(this, 2);
        // Replaces the initial -1 dirty value with the full-rebind bit 0x8, so the first
        // executeBindings attaches the button listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x8 on its own is enough because the 0xa mask in
                // executeBindings also covers the handler when 0x8 is set.
                mDirtyFlags = 0x8L;
        }
        dialogTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own bits are checked first, but the included title bar can still have
            // pending work when they are all zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dialogTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 5 match the ids passed to notifyPropertyChanged in the setters. Any other id
        // returns false, and a value of the wrong type throws ClassCastException on the cast.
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
            // Bit 0x2 marks the dialog handler as changed; the lock stops this update from racing
            // with executeBindings as it clears the flags.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setTimerhandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.TimerDialogHandler Timerhandler) {
        this.mTimerhandler = Timerhandler;
        synchronized(this) {
            // No branch in executeBindings tests bit 0x4, because the click callback reads
            // mTimerhandler when the click happens.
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
        // Only fieldId 0 from the title bar sets bit 0x1; returning true reports the change as
        // handled.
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
            // The flags are read and cleared under one lock, so a setter that runs during binding
            // re-marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;
        // 0xa is 0x8 | 0x2. After setHandler alone, dirtyFlags is 0x2 and 0x2 & 0xa is nonzero, so
        // the title bar gets the handler; after invalidateAll, 0x8 & 0xa passes too.
        if ((0xaL & dirtyFlags) != 0) {

            this.dialogTitleBar.setHandler(handler);
        }
        // Runs only on a full invalidation, such as the one from the constructor; setting either
        // handler does not rewire the button. It also applies the named font.
        if ((dirtyFlags & 0x8L) != 0) {

            this.timerCustomTime.setOnClickListener(mCallbackClick);
            FontAdapter.setFont(this.timerCustomTime, "ember-regular");
            this.timerCustomTime.setOnFocusChangeListener(mCallbackFocusChange);
        }
        // The included title bar runs its own pending bindings on every pass, whatever this
        // binding's flags were.
        executeBindingsOn(dialogTitleBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // mTimerhandler
        com.amazon.afe.app.ui.dialogHandlers.TimerDialogHandler mTimerhandler = this.mTimerhandler;
        // mTimerhandler != null
        boolean mTimerhandlerJavaLangObjectNull = false;



        // The field was copied into a local first, so the null check and the call use the same
        // object; while no timer handler is set, a click does nothing.
        mTimerhandlerJavaLangObjectNull = (mTimerhandler) != (null);
        if (mTimerhandlerJavaLangObjectNull) {


            mTimerhandler.onCreateCustomTimerDialog();
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // mHandler
        com.amazon.afe.app.ui.dialogHandlers.DialogHandler mHandler = this.mHandler;
        // mHandler != null
        boolean mHandlerJavaLangObjectNull = false;



        // Focus changes are dropped while mHandler is null; otherwise the view and its new focus
        // state are passed on unchanged.
        mHandlerJavaLangObjectNull = (mHandler) != (null);
        if (mHandlerJavaLangObjectNull) {

            mHandler.onFocusChange(callbackArg_0, callbackArg_1);
        }
    }

}
