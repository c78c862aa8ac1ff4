/*
 * Binds an alarm dialog layout of twelve mapped views to an AlarmDialogHandler. It wires the three
 * number pickers, the repeat button and the done container to listeners that forward focus and
 * click events to the handler, and it passes the handler on to the included title bar. A long bit
 * mask, guarded by synchronized(this), records what changed. setHandler and invalidateAll set bits
 * and request a rebind, and executeBindings later takes and clears the mask and applies only the
 * parts it marks. The included title bar and two picker separators are invalidated, queried and
 * executed together with this binding.
 */
package com.amazon.afe.app.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

public class AlarmDialogBindingW480dpImpl extends AlarmDialogBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    /**
     * Describes the included layouts for mapBindings: slot 0, the root layout, holds the title bar
     * as binding 7, and slot 1, the picker row, holds the two separator layouts as bindings 8 and
     * 9, which the constructor casts to their binding types.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that have ids but no binding expressions to their slots, 10 for the frequent
     * alarm list and 11 for the done button, so mapBindings places them in the array too.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Each callback wraps this binding with a source id, and the library listener passes that id
     * back into _internalCallbackOnClick or _internalCallbackOnFocusChange, which picks the
     * handler method.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback245;
    @Nullable
    private final android.view.View.OnClickListener mCallback243;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback244;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback241;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback242;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback240;
    /**
     * Bits of pending work: 0x1 right separator, 0x2 left separator, 0x4 title bar, 0x8 handler,
     * 0x10 full rebind. It starts with every bit set, and invalidateAll in the constructor then
     * replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    static {
        // Twelve slots match the indices 0 to 11 used in the constructor's casts, and the same
        // count must be passed to mapBindings.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"dialog_title_bar"}, new int[]{7}, new int[]{R.layout.dialog_title_bar});
        sIncludes.setIncludes(1, new String[]{"alarm_picker_separator", "alarm_picker_separator"}, new int[]{8, 9}, new int[]{R.layout.alarm_picker_separator, R.layout.alarm_picker_separator});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frequent_alarm_list, 10);
        sViewsWithIds.put(R.id.alarm_done, 11);
    }

    public AlarmDialogBindingW480dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree and returns an array indexed by slot, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AlarmDialogBindingW480dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching the three included bindings that
        // onFieldChange handles under ids 0 to 2. Slot 6 is the done container and slot 11 the
        // done button.
        super(bindingComponent, root, 3,
                (android.widget.Button) bindings[11],
                (android.widget.RelativeLayout) bindings[0],
                (com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding) bindings[8],
                (com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding) bindings[9],
                (android.widget.Button) bindings[5],
                (com.amazon.afe.app.databinding.DialogTitleBarBinding) bindings[7],
                (android.widget.FrameLayout) bindings[6],
                (android.support.v7.widget.RecyclerView) bindings[10],
                (android.widget.NumberPicker) bindings[2],
                (android.widget.NumberPicker) bindings[3],
                (android.widget.LinearLayout) bindings[1],
                (android.widget.NumberPicker) bindings[4]
        );
        // Clears the tags the layout used to mark bound views, since mapBindings has already
        // located them.
        this.alarmLayout.setTag(null);
        this.alarmRepeat.setTag(null);
        this.doneButtonContent.setTag(null);
        this.leftPicker.setTag(null);
        this.middlePicker.setTag(null);
        this.pickerLayout.setTag(null);
        this.rightPicker.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback243 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback244 = new android.databinding.generated.callback.OnFocusChangeListener(this, 5);
        mCallback245 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback241 = new android.databinding.generated.callback.OnFocusChangeListener(this, 2);
        mCallback242 = new android.databinding.generated.callback.OnFocusChangeListener(this, 3);
        mCallback240 = new android.databinding.generated.callback.OnFocusChangeListener(this, 1);
        // Sets the full-rebind bit so the first executeBindings attaches every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x10 alone already passes both tests in
            // executeBindings.
            mDirtyFlags = 0x10L;
        }
        // The included bindings are invalidated as well, so a full rebind also refreshes the title
        // bar and both separators.
        dialogTitleBar.invalidateAll();
        alarmPickerSeparatorLeft.invalidateAll();
        alarmPickerSeparatorRight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The own mask is checked under the lock first; after that, any included binding with
            // pending work makes the whole dialog pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dialogTitleBar.hasPendingBindings()) {
            return true;
        }
        if (alarmPickerSeparatorLeft.hasPendingBindings()) {
            return true;
        }
        if (alarmPickerSeparatorRight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the id of the "handler" variable
        if (3 == variableId) {
            setHandler((com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler) variable);
        } else {
            // Any other id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler handler) {
        this.mHandler = handler;
        synchronized (this) {
            // The field is written outside the lock; only the flag update is synchronized. The
            // mask then holds 0x8, so the next pass hands the new handler, null included, to the
            // title bar but skips reattaching listeners, because 0x8 & 0x10 is 0.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index each included binding was registered under: 0 right separator,
        // 1 left separator, 2 title bar. Unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeAlarmPickerSeparatorRight((com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding) object, fieldId);
            case 1:
                return onChangeAlarmPickerSeparatorLeft((com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding) object, fieldId);
            case 2:
                return onChangeDialogTitleBar((com.amazon.afe.app.databinding.DialogTitleBarBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole included binding changed
    private boolean onChangeAlarmPickerSeparatorRight(com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding AlarmPickerSeparatorRight, int fieldId) {
        // Any other field id is ignored and returns false, so only a whole-binding change sets the
        // right separator's bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAlarmPickerSeparatorLeft(com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding AlarmPickerSeparatorLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogTitleBar(com.amazon.afe.app.databinding.DialogTitleBarBinding DialogTitleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one locked step, so a setHandler that arrives while
        // bindings run sets fresh bits and is handled on a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler handler = mHandler;

        // Only invalidateAll sets 0x10, so listeners and the font are applied once per full
        // rebind, not on each handler change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.alarmRepeat.setOnClickListener(mCallback243);
            this.alarmRepeat.setOnFocusChangeListener(mCallback244);
            FontAdapter.setFont(this.alarmRepeat, "ember-regular");
            this.doneButtonContent.setOnClickListener(mCallback245);
            this.leftPicker.setOnFocusChangeListener(mCallback240);
            this.middlePicker.setOnFocusChangeListener(mCallback241);
            this.rightPicker.setOnFocusChangeListener(mCallback242);
        }
        // 0x18 covers both the handler bit and the full-rebind bit; after setHandler the mask is
        // 0x8, and 0x8 & 0x18 = 0x8, so the title bar receives the handler.
        if ((dirtyFlags & 0x18L) != 0) {
            this.dialogTitleBar.setHandler(handler);
        }
        // The included bindings run after the handler has been passed on, so the title bar's own
        // pass sees the new value.
        executeBindingsOn(dialogTitleBar);
        executeBindingsOn(alarmPickerSeparatorLeft);
        executeBindingsOn(alarmPickerSeparatorRight);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId, android.view.View callbackArg0, boolean callbackArg1) {
        // localize variables for thread safety
        boolean handlerJavaLangObjectNull = false;
        // With mHandler copied to a local, a setHandler(null) from another thread between the
        // check and the call cannot cause a NullPointerException; a null handler simply drops the
        // event.
        com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler handler = mHandler;

        // Focus ids 1, 2, 3 and 5 all reach the same handler method, and the view argument carries
        // which picker or button changed.
        switch(sourceId) {
            case 2: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg0, callbackArg1);
                }
                break;
            }
            case 3: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg0, callbackArg1);
                }
                break;
            }
            case 5: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg0, callbackArg1);
                }
                break;
            }
            case 1: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg0, callbackArg1);
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg0) {
        // localize variables for thread safety
        boolean handlerJavaLangObjectNull = false;
        com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler handler = mHandler;

        // Id 4 is the repeat button and 6 the done container; any other id is ignored.
        switch(sourceId) {
            case 4: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onRepeatClicked();
                }
                break;
            }
            case 6: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onDoneClicked();
                }
                break;
            }
        }
    }
}
