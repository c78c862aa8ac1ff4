/*
 * Binds a recurring-alarm dialog layout that adds a repeat hint and framed done and time areas to
 * a CustomAlarmDialogHandler. The constructor fills a 10-slot bindings array, wraps the clickable
 * and focusable views in numbered listeners, and calls invalidateAll. On the first full pass,
 * executeBindings attaches those listeners, sets a font on three text views, and passes the
 * handler to the included title bar. User events return through the two _internalCallback methods,
 * which map listener numbers to handler calls. The dirty flags, locked on this, collect handler
 * changes and title-bar events until the next pass.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogHandlers.CustomAlarmDialogHandler;

public class AlarmRecurringPageBindingW480dpImpl extends AlarmRecurringPageBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    /**
     * The title bar layout is included inside the root view at slot 0 and lands in slot 6.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0,
            new String[] {"dialog_title_bar"},
            new int[] {6},
            new int[] {R.layout.dialog_title_bar});
        // These three views are found by id, at slots 7, 8 and 9, rather than by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selected_time_content, 7);
        sViewsWithIds.put(R.id.day_of_week_list, 8);
        sViewsWithIds.put(R.id.alarm_done, 9);
    }
    /* flag mapping
        flag 0 (0x1L): dialogTitleBar
        flag 1 (0x2L): handler
        flag 2 (0x4L): invalidateAll
    */
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback194;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback188;
    @Nullable
    private final android.view.View.OnClickListener mCallback192;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback193;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback191;
    @Nullable
    private final android.view.View.OnClickListener mCallback190;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback189;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback195;

    /**
     * The array length, 10, must cover every slot index used in the cast list below, the highest
     * being 9.
     */
    public AlarmRecurringPageBindingW480dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AlarmRecurringPageBindingW480dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, id 0, used for the title bar; slot 9 becomes
        // the done button, while slot 3, the frame holding it, is the view that gets the done
        // listeners.
        super(bindingComponent, root, 1
            , (Button) bindings[9]
            , (View) bindings[5]
            , (View) bindings[4]
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[8]
            , (DialogTitleBarBinding) bindings[6]
            , (FrameLayout) bindings[3]
            , (TextView) bindings[1]
            , (FrameLayout) bindings[7]
            , (TextView) bindings[2]
            );
        // Clears the lookup tags on the tagged views; the views at slots 7 to 9 were located by id
        // and are not listed.
        this.alarmRecurringEveryWeekday.setTag(null);
        this.alarmRecurringEveryday.setTag(null);
        this.alarmRecurringLayout.setTag(null);
        this.doneButtonContent.setTag(null);
        this.repeatHintText.setTag(null);
        this.selectedTimeText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback194 = new OnClickListener(this, 7);
        // Source numbers: clicks 3, 5 and 7 are done frame, everyday and weekday; focus 1, 2, 4, 6
        // and 8 are hint text, selected time text, done frame, everyday and weekday.
        mCallback188 = new OnFocusChangeListener(this, 1);
        mCallback192 = new OnClickListener(this, 5);
        mCallback193 = new OnFocusChangeListener(this, 6);
        mCallback191 = new OnFocusChangeListener(this, 4);
        mCallback190 = new OnClickListener(this, 3);
        mCallback189 = new OnFocusChangeListener(this, 2);
        mCallback195 = new OnFocusChangeListener(this, 8);
        // Turns the starting -1 into the single full-pass bit and queues the first pass, once
        // every listener field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment suffices, since the 0x4 pass does everything the 0x1 and 0x2
                // bits would.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the included title bar as well, so it rebinds alongside this binding.
        dialogTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work from either this binding's flags or the included binding.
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
        // Id 3 is the only variable handled; for any other id the method returns false and changes
        // nothing.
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
            // Flags the handler so the next pass forwards it to the title bar; the callbacks
            // already see the new mHandler without waiting.
            mDirtyFlags |= 0x2L;
        }
        // Reports the change under id 3, the same id setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the title bar registered by the super call.
                return onChangeDialogTitleBar((DialogTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogTitleBar(DialogTitleBarBinding DialogTitleBar, int fieldId) {
        // Marks bit 0x1 only for fieldId 0; no branch reads that bit, so its effect is to keep
        // hasPendingBindings true until the next pass.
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
            // Reading and zeroing together under the lock means bits set during this pass survive
            // for the following one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomAlarmDialogHandler handler = mHandler;

        // Runs only on a full pass, triggered once by the constructor; the fonts and listeners do
        // not depend on the handler, so a handler change skips this block.
        if ((dirtyFlags & 0x4L) != 0) {
            this.alarmRecurringEveryWeekday.setOnClickListener(mCallback194);
            this.alarmRecurringEveryWeekday.setOnFocusChangeListener(mCallback195);
            // The font name is passed as a literal to FontAdapter, whose effect is not shown here.
            FontAdapter.setFont((TextView)this.alarmRecurringEveryWeekday, "ember-regular");
            this.alarmRecurringEveryday.setOnClickListener(mCallback192);
            this.alarmRecurringEveryday.setOnFocusChangeListener(mCallback193);
            FontAdapter.setFont((TextView)this.alarmRecurringEveryday, "ember-regular");
            this.doneButtonContent.setOnClickListener(mCallback190);
            this.doneButtonContent.setOnFocusChangeListener(mCallback191);
            this.repeatHintText.setOnFocusChangeListener(mCallback188);
            FontAdapter.setFont(this.repeatHintText, "ember-regular");
            this.selectedTimeText.setOnFocusChangeListener(mCallback189);
        }
        // True on a full pass (0x4) or after setHandler (0x2); for example flags 0x1 alone give
        // 0x1 & 0x6 = 0, so a title-bar event does not re-push the handler.
        if ((dirtyFlags & 0x6L) != 0) {
            this.dialogTitleBar.setHandler(handler);
        }
        // Executes the included title bar's own pending bindings in this same pass.
        executeBindingsOn(dialogTitleBar);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        CustomAlarmDialogHandler handler = mHandler;
        // The handler was copied to a local beforehand, so it cannot change between the null check
        // and the call; without a handler, taps are ignored.
        switch (sourceId) {
            case 3: {
                if (handler != null) {
                    handler.onDoneClicked();
                }
                break;
            }
            case 5: {
                if (handler != null) {
                    handler.onEverydayClicked();
                }
                break;
            }
            case 7: {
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
        // Five focus sources, including the hint text, all report to the same handler method with
        // the view and its new focus state.
        switch (sourceId) {
            case 1:
            case 2:
            case 4:
            case 6:
            case 8: {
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
