/*
 * Binds an alarm dialog layout to an AlarmDialogHandler. Construction finds the views and the
 * included sub-layouts once, and the first binding pass attaches click and focus listeners that
 * pass events to whichever handler is current. The mDirtyFlags bit mask records pending work:
 * setHandler and the included bindings' change callbacks set bits, requestRebind schedules a pass,
 * and executeBindings consumes the bits. The title bar include also receives the handler. The
 * three included bindings are invalidated, queried and executed together with this one.
 */
package com.amazon.afe.app.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

/**
 * One instance is the target of all seven listener objects (two click, five focus), and each
 * listener is told apart only by the source id it was built with.
 */
public class AlarmDialogBindingW400dpImpl extends AlarmDialogBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    /**
     * The root view (slot 0) holds the title bar at slot 7. The picker row (slot 1) holds two
     * separators at slots 8 and 9. Both are sized for the 11 slots that mapBindings fills.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The frequent alarm list is found by resource id rather than by binding tag, and it lands in
     * slot 10, the RecyclerView argument below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"dialog_title_bar"},
            new int[] {7},
            new int[] {R.layout.dialog_title_bar});
        sIncludes.setIncludes(1, 
            new String[] {"alarm_picker_separator", "alarm_picker_separator"},
            new int[] {8, 9},
            new int[] {R.layout.alarm_picker_separator,
                R.layout.alarm_picker_separator});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frequent_alarm_list, 10);
    }
    /**
     * Click source ids are 5 for the repeat button and 7 for the done button. Focus ids are 1 to 3
     * for the left, middle and right pickers, 4 for repeat and 6 for done.
     */
    @Nullable
    private final android.view.View.OnClickListener mAlarmRepeatClickListener;
    @Nullable
    private final android.view.View.OnClickListener mAlarmDoneClickListener;
    @Nullable
    private final android.view.View.OnFocusChangeListener mLeftPickerFocusListener;
    @Nullable
    private final android.view.View.OnFocusChangeListener mAlarmRepeatFocusListener;
    @Nullable
    private final android.view.View.OnFocusChangeListener mMiddlePickerFocusListener;
    @Nullable
    private final android.view.View.OnFocusChangeListener mRightPickerFocusListener;
    @Nullable
    private final android.view.View.OnFocusChangeListener mAlarmDoneFocusListener;

    /**
     * Walks the inflated tree once through mapBindings to fill the slot array, then hands it to
     * the private constructor.
     */
    public AlarmDialogBindingW400dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AlarmDialogBindingW400dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of locally observed fields, matching onFieldChange ids 0 to 2. Each
        // cast must match the view type at its slot, or construction fails with
        // ClassCastException.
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
        // Clears the binding tags that mapBindings used to locate these views.
        this.alarmDone.setTag(null);
        this.alarmLayout.setTag(null);
        this.alarmRepeat.setTag(null);
        this.leftPicker.setTag(null);
        this.middlePicker.setTag(null);
        this.pickerLayout.setTag(null);
        this.rightPicker.setTag(null);
        setRootTag(root);
        // listeners
        mLeftPickerFocusListener = new OnFocusChangeListener(this, 1);
        mAlarmRepeatClickListener = new OnClickListener(this, 5);
        mAlarmRepeatFocusListener = new OnFocusChangeListener(this, 4);
        mMiddlePickerFocusListener = new OnFocusChangeListener(this, 2);
        mAlarmDoneFocusListener = new OnFocusChangeListener(this, 6);
        mRightPickerFocusListener = new OnFocusChangeListener(this, 3);
        mAlarmDoneClickListener = new OnClickListener(this, 7);
        // Must run after the listener fields are assigned, because the first pass attaches them to
        // the views.
        invalidateAll();
    }

    /**
     * Assigns 0x10 instead of ORing it in, since that single bit already drives every step of
     * executeBindings. It attaches the listeners directly and reaches the title bar handler
     * through the 0x18 mask. The includes are invalidated as well, so a full refresh reaches them.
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
     * Reports true if this mask is non-zero or any of the three includes has pending work. The
     * lock covers only the mask read.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 3 is the handler, the same id setHandler notifies. Any other id returns false to
            // signal it was not applied, and a non-handler object under id 3 fails the cast.
            if (3 == variableId) {
                setHandler((com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Event callbacks read mHandler directly and see a new value at once. The title bar only gets
     * it after bit 0x8 triggers the next executeBindings pass, so a null handler is passed on too.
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
     * Local id 0 is the right separator, 1 the left one and 2 the title bar. Unknown ids return
     * false.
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
     * Only fieldId 0, the whole-object change, sets bit 0x1 and reports true. Any other field id
     * is ignored.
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
     * Same rule as above, using bit 0x2.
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
     * Same rule, using bit 0x4.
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
     * The mask is copied and zeroed under the lock, so a change arriving while bindings run sets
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
        // The listener objects never change, so they are attached only when the full-refresh bit
        // is set.
        if ((dirtyFlags & 0x10L) != 0) {

            this.alarmDone.setOnFocusChangeListener(mAlarmDoneFocusListener);
            this.alarmDone.setOnClickListener(mAlarmDoneClickListener);
            this.alarmRepeat.setOnFocusChangeListener(mAlarmRepeatFocusListener);
            this.alarmRepeat.setOnClickListener(mAlarmRepeatClickListener);
            this.leftPicker.setOnFocusChangeListener(mLeftPickerFocusListener);
            this.middlePicker.setOnFocusChangeListener(mMiddlePickerFocusListener);
            this.rightPicker.setOnFocusChangeListener(mRightPickerFocusListener);
        }
        // Example: after setHandler alone the mask is 0x8. The listener block is skipped, but 0x8
        // & 0x18 = 0x8, so the handler is passed on. After invalidateAll the mask is 0x10 and both
        // blocks run.
        if ((dirtyFlags & 0x18L) != 0) {

            this.dialogTitleBar.setHandler(handler);
        }
        // The includes' pending bindings run after this binding's own, on every pass.
        executeBindingsOn(dialogTitleBar);
        executeBindingsOn(alarmPickerSeparatorLeft);
        executeBindingsOn(alarmPickerSeparatorRight);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler != null
        boolean handlerJavaLangObjectNull1 = false;
        // The handler is read once, so the null check and the call see the same object. With no
        // handler, or with an unknown source id, the click does nothing.
        com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler handler = mHandler;



        switch(sourceId) {
            case 5: {
                // handler != null
                handlerJavaLangObjectNull1 = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull1) {

                    handler.onRepeatClicked();
                }
                break;
            }
            case 7: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {

                    handler.onDoneClicked();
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
        // handler != null
        boolean handlerJavaLangObjectNull1 = false;
        // handler != null
        boolean handlerJavaLangObjectNull2 = false;
        // handler != null
        boolean handlerJavaLangObjectNull3 = false;
        // handler != null
        boolean handlerJavaLangObjectNull4 = false;
        // All five focus sources end in the same onFocusChange with the view and its new focus
        // state, so the handler has to tell the views apart itself. The event is dropped while no
        // handler is set.
        com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler handler = mHandler;



        switch(sourceId) {
            case 4: {
                // handler != null
                handlerJavaLangObjectNull2 = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull2) {

                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 1: {
                // handler != null
                handlerJavaLangObjectNull1 = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull1) {

                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 3: {
                // handler != null
                handlerJavaLangObjectNull3 = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull3) {

                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 2: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull) {

                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 6: {
                // handler != null
                handlerJavaLangObjectNull4 = (handler) != (null);
                // handler != null
                if (handlerJavaLangObjectNull4) {

                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alarmPickerSeparatorRight
        flag 1 (0x2L): alarmPickerSeparatorLeft
        flag 2 (0x4L): dialogTitleBar
        flag 3 (0x8L): handler
        flag 4 (0x10L): null
    flag mapping end*/
}
