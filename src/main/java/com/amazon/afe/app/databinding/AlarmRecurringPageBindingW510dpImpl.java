/*
 * Ties a recurring-alarm dialog layout to a CustomAlarmDialogHandler through a 7-slot bindings
 * array and one included title bar. The constructor builds numbered click and focus wrappers and
 * then invalidates everything. The next executeBindings attaches the wrappers to the views and
 * hands the handler to the title bar binding. Events flow back through _internalCallbackOnClick
 * and _internalCallbackOnFocusChange, which choose a handler method by wrapper number. A
 * synchronized dirty-flag word tracks handler changes and title-bar events between passes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogHandlers.CustomAlarmDialogHandler;

public class AlarmRecurringPageBindingW510dpImpl extends AlarmRecurringPageBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    /**
     * The included dialog_title_bar sits under the root at slot 0 and occupies slot 5.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the day-of-week list is found by id; it goes to slot 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"dialog_title_bar"},
            new int[] {5},
            new int[] {R.layout.dialog_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.day_of_week_list, 6);
    }
    /* flag mapping
        flag 0 (0x1L): dialogTitleBar
        flag 1 (0x2L): handler
        flag 2 (0x4L): invalidateAll
    */
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback198;
    @Nullable
    private final android.view.View.OnClickListener mCallback201;
    @Nullable
    private final android.view.View.OnClickListener mCallback199;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback202;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback200;
    @Nullable
    private final android.view.View.OnClickListener mCallback197;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback196;

    /**
     * mapBindings sizes its result from the 7 here; slot indices 0 to 6 are then cast by the
     * private constructor.
     */
    public AlarmRecurringPageBindingW510dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AlarmRecurringPageBindingW510dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 sets aside local field 0 for observing the title bar; the three nulls are base
        // fields this layout leaves empty.
        super(bindingComponent, root, 1
            , (Button) bindings[2]
            , (View) bindings[4]
            , (View) bindings[3]
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[6]
            , (DialogTitleBarBinding) bindings[5]
            , null
            , null
            , null
            , (TextView) bindings[1]
            );
        // Removes the tags mapBindings relied on to locate these views.
        this.alarmDone.setTag(null);
        this.alarmRecurringEveryWeekday.setTag(null);
        this.alarmRecurringEveryday.setTag(null);
        this.alarmRecurringLayout.setTag(null);
        this.selectedTimeText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback198 = new OnFocusChangeListener(this, 3);
        // Wrapper numbers come back as sourceId: 2, 4 and 6 are clicks on done, everyday and
        // weekday; 1, 3, 5 and 7 are focus on selected time text, done, everyday and weekday.
        mCallback201 = new OnClickListener(this, 6);
        mCallback199 = new OnClickListener(this, 4);
        mCallback202 = new OnFocusChangeListener(this, 7);
        mCallback200 = new OnFocusChangeListener(this, 5);
        mCallback197 = new OnClickListener(this, 2);
        mCallback196 = new OnFocusChangeListener(this, 1);
        // Called last, after every wrapper field is assigned; it swaps the starting -1 for the
        // full-pass bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting exactly 0x4 is enough, because a full pass covers both the listener
                // setup and the handler push.
                mDirtyFlags = 0x4L;
        }
        // Keeps the included binding in step by invalidating it as well.
        dialogTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any flag bit here, or pending work in the title bar binding, counts as pending.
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
        // Accepts variable id 3 only; any other id returns false and leaves state unchanged.
        if (3 == variableId) {
            setHandler((CustomAlarmDialogHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable CustomAlarmDialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 schedules forwarding the handler to the title bar; callbacks read mHandler
            // themselves and see the change immediately.
            mDirtyFlags |= 0x2L;
        }
        // Notifies under the same id 3 used by setVariable.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the title bar slot reserved in the super call.
                return onChangeDialogTitleBar((DialogTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogTitleBar(DialogTitleBarBinding DialogTitleBar, int fieldId) {
        // Sets bit 0x1 for fieldId 0; executeBindings never tests that bit, so it only holds
        // hasPendingBindings true until the pass clears it.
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
            // Copy-and-clear under the lock lets a setHandler racing with this pass set a new bit
            // and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomAlarmDialogHandler handler = mHandler;

        // Attached once on a full pass; the wrappers route through this object, so swapping the
        // handler later needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {
            this.alarmDone.setOnClickListener(mCallback197);
            this.alarmDone.setOnFocusChangeListener(mCallback198);
            ((android.widget.Button)this.alarmRecurringEveryWeekday).setOnClickListener(mCallback201);
            ((android.widget.Button)this.alarmRecurringEveryWeekday).setOnFocusChangeListener(mCallback202);
            ((android.widget.Button)this.alarmRecurringEveryday).setOnClickListener(mCallback199);
            ((android.widget.Button)this.alarmRecurringEveryday).setOnFocusChangeListener(mCallback200);
            this.selectedTimeText.setOnFocusChangeListener(mCallback196);
        }
        // Handler bit 0x2 or full-pass bit 0x4; the constructor's 0x4 gives 0x4 & 0x6 = 0x4, so
        // the title bar receives the handler, null at first.
        if ((dirtyFlags & 0x6L) != 0) {
            this.dialogTitleBar.setHandler(handler);
        }
        // Lets the included title bar apply its own pending bindings in this pass.
        executeBindingsOn(dialogTitleBar);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        CustomAlarmDialogHandler handler = mHandler;
        // The handler sits in a local, so a concurrent setHandler cannot change it between the
        // null check and the call; a null handler makes taps no-ops.
        switch (sourceId) {
            case 2: {
                if (handler != null) {
                    handler.onDoneClicked();
                }
                break;
            }
            case 4: {
                if (handler != null) {
                    handler.onEverydayClicked();
                }
                break;
            }
            case 6: {
                if (handler != null) {
                    handler.onWeekdayClicked();
                }
                break;
            }
            default:
                break;
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId, View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        CustomAlarmDialogHandler handler = mHandler;
        // The four focusable views share one handler method, given the view and whether it now has
        // focus.
        switch (sourceId) {
            case 1:
            case 3:
            case 5:
            case 7: {
                if (handler != null) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            default:
                break;
        }
    }
}
