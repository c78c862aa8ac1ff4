/*
 * Connects the alarm dialog layout for this screen configuration to an AlarmDialogHandler. It maps
 * the dialog's views and three included sub-bindings, attaches the focus and click listeners on a
 * full pass, and routes every event to the handler current when the event fires. Changes are
 * tracked in one flag word: 1, 2 and 4 for the right separator, left separator and title bar, 8
 * for the handler, 16 for a full invalidation. executeBindings drains that word in one pass,
 * applies only what changed, then runs the included bindings.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler;

public class AlarmDialogBindingW600dpImpl extends AlarmDialogBinding implements OnClickListener.Listener,
        OnFocusChangeListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are eleven slots. View 1 hosts the two separator includes at slots 8 and 9, and
        // view 0 hosts the title bar include at slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[]{"alarm_picker_separator", "alarm_picker_separator"}, new int[]{8, 9}, new int[]{R.layout.alarm_picker_separator, R.layout.alarm_picker_separator});
        sIncludes.setIncludes(0, new String[]{"dialog_title_bar"}, new int[]{7}, new int[]{R.layout.dialog_title_bar});
        sViewsWithIds = new SparseIntArray();
        // The frequent-alarm list is found by its view id and kept in slot 10.
        sViewsWithIds.put(R.id.frequent_alarm_list, 10);
    }

    /**
     * Begins with all bits set, but the constructor's invalidateAll replaces this with 16 before
     * any pass. Every access holds this object's monitor.
     */
    private long mDirtyFlags = -1L;
    /**
     * Each listener's source id selects the switch case: 1 to 3 are the pickers, 4 and 5 are
     * repeat focus and click, 6 and 7 are done focus and click.
     */
    private final View.OnFocusChangeListener mCallbackLeftPickerFocus;
    private final View.OnFocusChangeListener mCallbackMiddlePickerFocus;
    private final View.OnClickListener mCallbackAlarmDoneClick;
    private final View.OnClickListener mCallbackAlarmRepeatClick;
    private final View.OnFocusChangeListener mCallbackAlarmDoneFocus;
    private final View.OnFocusChangeListener mCallbackRightPickerFocus;
    private final View.OnFocusChangeListener mCallbackAlarmRepeatFocus;

    public AlarmDialogBindingW600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects an 11-slot array from the inflated root, which the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AlarmDialogBindingW600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bindings slots are cast and handed over in the superclass constructor's parameter
        // order. The 3 equals the number of local field ids onFieldChange handles.
        super(bindingComponent, root, 3, (Button) bindings[6], (RelativeLayout) bindings[0], (AlarmPickerSeparatorBinding) bindings[8], (AlarmPickerSeparatorBinding) bindings[9], (Button) bindings[5], (DialogTitleBarBinding) bindings[7], null, (RecyclerView) bindings[10], (NumberPicker) bindings[2], (NumberPicker) bindings[3], (LinearLayout) bindings[1], (NumberPicker) bindings[4]);
        this.alarmDone.setTag(null);
        this.alarmLayout.setTag(null);
        this.alarmRepeat.setTag(null);
        this.leftPicker.setTag(null);
        this.middlePicker.setTag(null);
        this.pickerLayout.setTag(null);
        this.rightPicker.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallbackLeftPickerFocus = new OnFocusChangeListener(this, 1);
        this.mCallbackMiddlePickerFocus = new OnFocusChangeListener(this, 2);
        this.mCallbackAlarmDoneClick = new OnClickListener(this, 7);
        this.mCallbackAlarmRepeatClick = new OnClickListener(this, 5);
        this.mCallbackAlarmDoneFocus = new OnFocusChangeListener(this, 6);
        this.mCallbackRightPickerFocus = new OnFocusChangeListener(this, 3);
        this.mCallbackAlarmRepeatFocus = new OnFocusChangeListener(this, 4);
        // Queues the first pass, which wires the listeners and passes the handler, possibly null,
        // to the title bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the word to exactly 16, since a full pass makes the finer bits redundant. The
        // included bindings are invalidated so they refresh in the same pass.
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        this.dialogTitleBar.invalidateAll();
        this.alarmPickerSeparatorLeft.invalidateAll();
        this.alarmPickerSeparatorRight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.dialogTitleBar.hasPendingBindings()) {
            return true;
        }
        if (this.alarmPickerSeparatorLeft.hasPendingBindings()) {
            return true;
        }
        if (this.alarmPickerSeparatorRight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setHandler((AlarmDialogHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable AlarmDialogHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAlarmPickerSeparatorRight((AlarmPickerSeparatorBinding) object, fieldId);
            case 1 :
                return onChangeAlarmPickerSeparatorLeft((AlarmPickerSeparatorBinding) object, fieldId);
            case 2 :
                return onChangeDialogTitleBar((DialogTitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAlarmPickerSeparatorRight(AlarmPickerSeparatorBinding AlarmPickerSeparatorBinding, int fieldId) {
        // Only fieldId 0 sets bit 1 and reports a change.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAlarmPickerSeparatorLeft(AlarmPickerSeparatorBinding AlarmPickerSeparatorBinding, int fieldId) {
        // Only fieldId 0 sets bit 2 and reports a change.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDialogTitleBar(DialogTitleBarBinding DialogTitleBarBinding, int fieldId) {
        // Only fieldId 0 sets bit 4 and reports a change.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags under the lock means a change made during this pass lands
        // as new bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AlarmDialogHandler AlarmHandler = this.mHandler;
        // Only invalidateAll sets bit 16 in this class, so listeners are re-attached on full
        // passes only.
        if ((16L & dirtyFlags) != 0) {
            this.alarmDone.setOnFocusChangeListener(this.mCallbackAlarmDoneFocus);
            this.alarmDone.setOnClickListener(this.mCallbackAlarmDoneClick);
            this.alarmRepeat.setOnFocusChangeListener(this.mCallbackAlarmRepeatFocus);
            this.alarmRepeat.setOnClickListener(this.mCallbackAlarmRepeatClick);
            this.leftPicker.setOnFocusChangeListener(this.mCallbackLeftPickerFocus);
            this.middlePicker.setOnFocusChangeListener(this.mCallbackMiddlePickerFocus);
            this.rightPicker.setOnFocusChangeListener(this.mCallbackRightPickerFocus);
        }
        // 24 covers bits 8 and 16. Flags 16 give 16 & 24 = 16, so the title bar gets the handler.
        // Flags 2 give 2 & 24 = 0, so only the included bindings run.
        if ((dirtyFlags & 24) != 0) {
            this.dialogTitleBar.setHandler(AlarmHandler);
        }
        // The included bindings execute after the handler is pushed, so they see it in the same
        // pass.
        executeBindingsOn(this.dialogTitleBar);
        executeBindingsOn(this.alarmPickerSeparatorLeft);
        executeBindingsOn(this.alarmPickerSeparatorRight);
    }

    @Override
    public final void _internalCallbackOnFocusChange(int sourceId, View callbackArg_0, boolean callbackArg_1) {
        AlarmDialogHandler AlarmHandler;
        // Focus events from ids 1, 2, 3, 4 and 6 pass the view and its focus state to the handler.
        // Without a handler, nothing happens.
        switch (sourceId) {
            case 1: {
                AlarmHandler = this.mHandler;
                boolean AlarmHandlerJavaLangObjectNull = (AlarmHandler) != (null);
                if (AlarmHandlerJavaLangObjectNull) {
                    AlarmHandler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 2: {
                AlarmHandler = this.mHandler;
                boolean AlarmHandlerJavaLangObjectNull = (AlarmHandler) != (null);
                if (AlarmHandlerJavaLangObjectNull) {
                    AlarmHandler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 3: {
                AlarmHandler = this.mHandler;
                boolean AlarmHandlerJavaLangObjectNull = (AlarmHandler) != (null);
                if (AlarmHandlerJavaLangObjectNull) {
                    AlarmHandler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 4: {
                AlarmHandler = this.mHandler;
                boolean AlarmHandlerJavaLangObjectNull = (AlarmHandler) != (null);
                if (AlarmHandlerJavaLangObjectNull) {
                    AlarmHandler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 6: {
                AlarmHandler = this.mHandler;
                boolean AlarmHandlerJavaLangObjectNull = (AlarmHandler) != (null);
                if (AlarmHandlerJavaLangObjectNull) {
                    AlarmHandler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        AlarmDialogHandler AlarmDialogHandler;
        // Id 5 is the repeat button and calls onRepeatClicked; id 7 is the done button and calls
        // onDoneClicked. Reading mHandler here lets a later setHandler apply at once, and a null
        // handler ignores the click.
        switch (sourceId) {
            case 5: {
                AlarmDialogHandler = this.mHandler;
                boolean AlarmDialogHandlerJavaLangObjectNull = (AlarmDialogHandler) != (null);
                if (AlarmDialogHandlerJavaLangObjectNull) {
                    AlarmDialogHandler.onRepeatClicked();
                }
                break;
            }
            case 7: {
                AlarmDialogHandler = this.mHandler;
                boolean AlarmDialogHandlerJavaLangObjectNull = (AlarmDialogHandler) != (null);
                if (AlarmDialogHandlerJavaLangObjectNull) {
                    AlarmDialogHandler.onDoneClicked();
                }
                break;
            }
        }
    }
}
