/*
 * Connects an alarm-setting dialog layout to an AlarmDialogHandler. The layout has three number
 * pickers, repeat and done buttons, a list, an included title bar and two included separators. The
 * constructor maps the view tree into an indexed array, hands the views to the parent type, builds
 * seven listener objects and marks everything dirty. setHandler, and changes reported by the three
 * included bindings, set bits in mDirtyFlags. executeBindings takes and clears those bits under
 * the object lock, wires the listeners on a full pass, passes the handler to the title bar and
 * then runs the included bindings. Focus and click events come back through the two
 * _internalCallback methods, which forward them to the current handler.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.amazon.afe.app.R;

public class AlarmDialogBindingW600dpPortImpl extends AlarmDialogBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout maps to eleven binding slots. Slot 0 includes the title bar at index 7, and
        // slot 1 includes two separators at indices 8 and 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"dialog_title_bar"}, new int[]{7}, new int[]{R.layout.dialog_title_bar});
        sIncludes.setIncludes(1, new String[]{"alarm_picker_separator","alarm_picker_separator"}, new int[]{8,9}, new int[]{R.layout.alarm_picker_separator, R.layout.alarm_picker_separator});
        // The list is found by its resource id rather than by a binding tag, and it lands in slot
        // 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frequent_alarm_list, 10);
    }
    // listeners
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback229;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback227;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback231;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback228;
    @Nullable
    private final android.view.View.OnClickListener mCallback232;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback226;
    @Nullable
    private final android.view.View.OnClickListener mCallback230;

    /**
     * mapBindings walks root and fills an 11-slot array using sIncludes and sViewsWithIds. The
     * private constructor then casts each slot to its view type.
     */
    public AlarmDialogBindingW600dpPortImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AlarmDialogBindingW600dpPortImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed local fields: the right separator, the left separator and the
        // title bar. onFieldChange reads them as ids 0, 1 and 2 in that order.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding) bindings[8]
            , (com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding) bindings[9]
            , (android.widget.Button) bindings[5]
            , (com.amazon.afe.app.databinding.DialogTitleBarBinding) bindings[7]
            , null
            , (android.support.v7.widget.RecyclerView) bindings[10]
            , (android.widget.NumberPicker) bindings[2]
            , (android.widget.NumberPicker) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.NumberPicker) bindings[4]
            );
        // Clears the lookup tags that mapBindings relied on, so the bound views no longer carry
        // them.
        this.alarmDone.setTag(null);
        this.alarmLayout.setTag(null);
        this.alarmRepeat.setTag(null);
        this.leftPicker.setTag(null);
        this.middlePicker.setTag(null);
        this.pickerLayout.setTag(null);
        this.rightPicker.setTag(null);
        // Stores this binding on root so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback229 = new OnFocusChangeListener(this, 4);
        mCallback227 = new OnFocusChangeListener(this, 2);
        mCallback231 = new OnFocusChangeListener(this, 6);
        mCallback228 = new OnFocusChangeListener(this, 3);
        mCallback232 = new OnClickListener(this, 7);
        mCallback226 = new OnFocusChangeListener(this, 1);
        mCallback230 = new OnClickListener(this, 5);
        // Replaces the all-ones starting flags with the single full-pass bit 0x10 and schedules
        // the first pass.
        invalidateAll();
    }

    /**
     * Sets only 0x10 and drops any pending per-field bits. executeBindings treats 0x10 as covering
     * both listener wiring and the handler push. The included bindings are invalidated too, so
     * they also redo everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        dialogTitleBar.invalidateAll();
        alarmPickerSeparatorLeft.invalidateAll();
        alarmPickerSeparatorRight.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or any of the three included bindings still has work queued.
     * The lock covers only the read of this object's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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

    /**
     * Only variable id 3, the handler, is accepted; any other id returns false and the value is
     * ignored. A value of the wrong type fails with a ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setHandler((com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x8 so the next executeBindings passes the new handler to the title bar without
     * rewiring listeners. The listeners read mHandler at event time anyway.
     */
    @Override
    public void setHandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * localFieldId 0, 1 and 2 follow the order in which the three included bindings were
     * registered as local fields. An unknown id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAlarmPickerSeparatorRight((com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding) object, fieldId);
            case 1 :
                return onChangeAlarmPickerSeparatorLeft((com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding) object, fieldId);
            case 2 :
                return onChangeDialogTitleBar((com.amazon.afe.app.databinding.DialogTitleBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole child object changed, so it sets bit 0x1 and returns true to
     * request a rebind. Any other field id is ignored.
     */
    private boolean onChangeAlarmPickerSeparatorRight(com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding AlarmPickerSeparatorRight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Follows the same pattern as the right separator, using bit 0x2.
     */
    private boolean onChangeAlarmPickerSeparatorLeft(com.amazon.afe.app.databinding.AlarmPickerSeparatorBinding AlarmPickerSeparatorLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Follows the same pattern, using bit 0x4. Bits 0x1, 0x2 and 0x4 cause no view work in
     * executeBindings beyond the child passes, which run on every pass anyway.
     */
    private boolean onChangeDialogTitleBar(com.amazon.afe.app.databinding.DialogTitleBarBinding DialogTitleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards focus changes from the five focus listeners, with the view and its focus state, to
     * handler.onFocusChange. mHandler is read once into a local at entry, so a concurrent
     * setHandler cannot swap it mid-call. If no handler is set, the event is dropped.
     */
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // handler
        com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // All five focus ids take the same path; any other id does nothing.
        switch(sourceId) {
            case 4: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 2: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 6: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 3: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 1: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }
    /**
     * Id 7 (done button) calls onDoneClicked and id 5 (repeat button) calls onRepeatClicked, each
     * only when a handler is set. The clicked view is not passed on.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler
        com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        switch(sourceId) {
            case 7: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onDoneClicked();
                }
                break;
            }
            case 5: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onRepeatClicked();
                }
                break;
            }
        }
    }

    /**
     * Copies mDirtyFlags and zeroes it in one locked step. Changes that arrive during the pass set
     * fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler handler = mHandler;
        // Only invalidateAll sets 0x10, so listeners are attached once per full pass. The listener
        // objects are fixed and need no rewiring when the handler changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.alarmDone.setOnFocusChangeListener(mCallback231);
            this.alarmDone.setOnClickListener(mCallback232);
            this.alarmRepeat.setOnFocusChangeListener(mCallback229);
            this.alarmRepeat.setOnClickListener(mCallback230);
            this.leftPicker.setOnFocusChangeListener(mCallback226);
            this.middlePicker.setOnFocusChangeListener(mCallback227);
            this.rightPicker.setOnFocusChangeListener(mCallback228);
        }
        // 0x18 covers the handler bit 0x8 and the full bit 0x10. For example, after setHandler the
        // flags are 0x8. 0x8 & 0x10 is 0, so the listener block is skipped, while 0x8 & 0x18 is
        // 0x8, so the title bar gets the new handler.
        if ((dirtyFlags & 0x18L) != 0) {

            this.dialogTitleBar.setHandler(handler);
        }
        // The child bindings run on every pass, whatever bits were set, so their own pending work
        // is flushed here too.
        executeBindingsOn(dialogTitleBar);
        executeBindingsOn(alarmPickerSeparatorLeft);
        executeBindingsOn(alarmPickerSeparatorRight);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}
