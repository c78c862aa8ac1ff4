/*
 * Hooks a recurring-alarm dialog layout up to a CustomAlarmDialogHandler. Construction maps seven
 * slots, including an embedded title-bar binding, creates numbered click and focus listeners and
 * invalidates all state. Dirty bits record what changed: title bar, handler or everything.
 * executeBindings reads and clears them, sets listeners and forwards the handler to the title bar.
 * View events return through the _internalCallback methods, which choose a handler call by
 * listener id and skip it while no handler is set.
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

public class AlarmRecurringPageBindingW600dpPortImpl extends AlarmRecurringPageBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each listener pairs this object with one source id, so the dispatch methods can tell which
     * view and which event type fired.
     */
    @Nullable
    private final View.OnFocusChangeListener mCallback176;
    @Nullable
    private final View.OnFocusChangeListener mCallback180;
    @Nullable
    private final View.OnClickListener mCallback177;
    @Nullable
    private final View.OnFocusChangeListener mCallback174;
    @Nullable
    private final View.OnClickListener mCallback175;
    @Nullable
    private final View.OnFocusChangeListener mCallback178;
    @Nullable
    private final View.OnClickListener mCallback179;
    /**
     * 0x1 flags a title-bar change, 0x2 a handler change and 0x4 a full refresh. The constructor's
     * invalidateAll replaces the -1 start value with 0x4.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root at slot 0 includes dialog_title_bar, whose binding fills slot 5 of seven.
        sIncludes.setIncludes(0, new String[] {"dialog_title_bar"}, new int[] {5}, new int[] {R.layout.dialog_title_bar});
        sViewsWithIds = new SparseIntArray();
        // Stored by id in slot 6, because the day list takes part in no binding expression.
        sViewsWithIds.put(R.id.day_of_week_list, 6);
    }

    public AlarmRecurringPageBindingW600dpPortImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AlarmRecurringPageBindingW600dpPortImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed field, the title bar, as local field 0. Slot indexes here and in
        // the static block must agree, or the casts pick the wrong views.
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
        // Clears the tags used by mapBindings to locate these views.
        this.alarmDone.setTag(null);
        this.alarmRecurringEveryWeekday.setTag(null);
        this.alarmRecurringEveryday.setTag(null);
        this.alarmRecurringLayout.setTag(null);
        this.selectedTimeText.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // listeners
        this.mCallback176 = new OnFocusChangeListener(this, 3);
        // Listener ids are: text focus 1, done click 2 and focus 3, everyday click 4 and focus 5,
        // every-weekday click 6 and focus 7. The switch cases must keep these numbers.
        this.mCallback180 = new OnFocusChangeListener(this, 7);
        this.mCallback177 = new OnClickListener(this, 4);
        this.mCallback174 = new OnFocusChangeListener(this, 1);
        this.mCallback175 = new OnClickListener(this, 2);
        this.mCallback178 = new OnFocusChangeListener(this, 5);
        this.mCallback179 = new OnClickListener(this, 6);
        // Called after all listeners are created, because the first pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since 0x4 alone triggers both blocks of
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        // The embedded title bar is invalidated too, so both bindings refresh together.
        dialogTitleBar.invalidateAll();
        requestRebind();
    }

    /**
     * True when this binding has any dirty bit or the title bar reports pending work of its own.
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
        return false;
    }

    /**
     * Id 3 sets the handler; every other id returns false and leaves this binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        // Assigning before setting bit 0x2 makes the scheduled pass read this handler. A null
        // value means events are dropped and the title bar receives null.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDialogTitleBar((DialogTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogTitleBar(DialogTitleBarBinding dialogTitleBar, int fieldId) {
        // Only field id 0 counts: it sets bit 0x1 and returns true so a rebind is requested.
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
        // Reading and zeroing under one lock means any bit set during this pass is kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomAlarmDialogHandler Handler = mHandler;
        // The listener objects are final, so attaching them again is needed only after a full
        // refresh.
        if ((dirtyFlags & 0x4L) != 0) {
            this.alarmDone.setOnClickListener(mCallback175);
            this.alarmDone.setOnFocusChangeListener(mCallback176);
            this.alarmRecurringEveryWeekday.setOnClickListener(mCallback179);
            this.alarmRecurringEveryWeekday.setOnFocusChangeListener(mCallback180);
            this.alarmRecurringEveryday.setOnClickListener(mCallback177);
            this.alarmRecurringEveryday.setOnFocusChangeListener(mCallback178);
            this.selectedTimeText.setOnFocusChangeListener(mCallback174);
        }
        // Passes for bit 0x2 or 0x4. For example, setHandler alone gives 0x2 and reaches here
        // without reattaching listeners, while 0x1 skips both blocks.
        if ((dirtyFlags & 0x6L) != 0) {
                this.dialogTitleBar.setHandler(Handler);
        }
        // Runs unconditionally so the title bar always applies its own pending changes.
        executeBindingsOn(dialogTitleBar);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Ids 2, 4 and 6 belong to the done, everyday and every-weekday clicks. Any other id is
        // ignored.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                CustomAlarmDialogHandler Handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = (Handler) != (null);
                // While no handler is set, the click does nothing.
                if (HandlerJavaLangObjectNull) {
                    Handler.onDoneClicked();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                CustomAlarmDialogHandler Handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onEverydayClicked();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                CustomAlarmDialogHandler Handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onWeekdayClicked();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , View callbackArg_0, boolean callbackArg_1) {
        // All four focus ids call one handler method, which receives the view and its focus state
        // to tell the sources apart.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                CustomAlarmDialogHandler Handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                CustomAlarmDialogHandler Handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                CustomAlarmDialogHandler Handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                CustomAlarmDialogHandler Handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }
}
