/*
 * Binds a timer-picker dialog layout to two variables: a DialogHandler that receives focus changes
 * and a TileDialogFragment that receives the set-button click. The constructor maps twelve tagged
 * views, registers the included title bar and two separators, builds one callback object per event
 * source, then calls invalidateAll. Setters record which variable changed as a bit in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the same lock,
 * applies only the affected steps, then runs the included bindings. Callbacks read the variable
 * fields when an event fires, so a new handler does not require reattaching listeners.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

public class TimerPickerBindingW480dpImpl extends TimerPickerBinding implements android.databinding.generated.callback.OnFocusChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table has one entry per binding slot, twelve in all: slots 0 to 8 are views in this
        // layout, slot 9 is the title bar, and slots 10 and 11 are the separators.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(12);
        // The two separator layouts are included inside the view at slot 1 (mboundView1), and
        // their bindings land in slots 10 and 11 in that order.
        sIncludes.setIncludes(1, 
            new String[] {"timer_picker_separator", "timer_picker_separator"},
            new int[] {10, 11},
            new int[] {R.layout.timer_picker_separator,
                R.layout.timer_picker_separator});
        // The title bar is included directly under the root at slot 0, and its binding lands in
        // slot 9, which the constructor passes on as dialogTitleBar.
        sIncludes.setIncludes(0, 
            new String[] {"dialog_title_bar"},
            new int[] {9},
            new int[] {R.layout.dialog_title_bar});
        // Null means no view is picked up by id alone; every bound view is located through its
        // binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Bindings of the two included separators. No variables are bound into them here, but
     * invalidateAll, hasPendingBindings and executeBindings pass through to them.
     */
    @Nullable
    private final com.amazon.afe.app.databinding.TimerPickerSeparatorBinding mboundView11;
    @Nullable
    private final com.amazon.afe.app.databinding.TimerPickerSeparatorBinding mboundView12;
    // callbacks
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback79;
    /**
     * Each callback wraps this binding with a source id that the dispatch methods switch on. Ids 1
     * to 6 are the hours, minutes and seconds labels and pickers, 7 is the set-button click and 8
     * is the set-button focus.
     */
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback82;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback83;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback80;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback81;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback86;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback84;
    @Nullable
    private final android.view.View.OnClickListener mCallback85;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree under root and fills a 12-slot array using sIncludes;
     * the private constructor then unpacks that array.
     */
    public TimerPickerBindingW480dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to the superclass is the number of observed local fields; field 0 is the title
     * bar, matching the single case in onFieldChange. Each cast assumes the layout places that
     * view type at that slot, otherwise a ClassCastException is thrown here.
     */
    private TimerPickerBindingW480dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // The tags were needed only by mapBindings to locate views, so they are cleared once the
        // views are held.
        this.customTimerLayout.setTag(null);
        this.hoursPicker.setTag(null);
        this.hoursTextView.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.amazon.afe.app.databinding.TimerPickerSeparatorBinding) bindings[10];
        // Marks this binding as the separator's container, so the separator is refreshed from this
        // binding's executeBindings.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (com.amazon.afe.app.databinding.TimerPickerSeparatorBinding) bindings[11];
        setContainedBinding(this.mboundView12);
        this.minutesPicker.setTag(null);
        this.minutesTextView.setTag(null);
        this.secondsPicker.setTag(null);
        this.secondsTextView.setTag(null);
        this.setBtn.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback79 = new android.databinding.generated.callback.OnFocusChangeListener(this, 1);
        // Routing depends on the source id passed here, not on the number in the field name; for
        // example, mCallback82 carries id 4.
        mCallback82 = new android.databinding.generated.callback.OnFocusChangeListener(this, 4);
        mCallback83 = new android.databinding.generated.callback.OnFocusChangeListener(this, 5);
        mCallback80 = new android.databinding.generated.callback.OnFocusChangeListener(this, 2);
        mCallback81 = new android.databinding.generated.callback.OnFocusChangeListener(this, 3);
        mCallback86 = new android.databinding.generated.callback.OnFocusChangeListener(this, 8);
        mCallback84 = new android.databinding.generated.callback.OnFocusChangeListener(this, 6);
        mCallback85 = new android.databinding.generated.callback.OnClickListener(this, 7);
        // invalidateAll runs last so all eight callbacks exist before the first executeBindings
        // attaches them. It also replaces the initial all-ones mDirtyFlags with 0x8.
        invalidateAll();
    }

    /**
     * Assigning exactly 0x8 instead of OR-ing drops any pending bits. 0x8 alone reapplies both the
     * title-bar handler (through mask 0xc) and every listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The included bindings are invalidated too, so the next pass refreshes them as well.
        dialogTitleBar.invalidateAll();
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or if any of the three included
     * bindings still has pending bindings. Its own flags are read under the lock; the others are
     * read through their own methods.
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
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 4 routes to setTileDialogHandler and id 3 to setHandler. Any other id returns
     * false and changes nothing. A value of the wrong type for a known id throws
     * ClassCastException at the cast, while null is accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setTileDialogHandler((com.amazon.afe.app.ui.dialogFragments.TileDialogFragment) variable);
        }
        else if (3 == variableId) {
            setHandler((com.amazon.afe.app.ui.dialogHandlers.DialogHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0x2. executeBindings has no step for this bit alone, because the click callback
     * reads mTileDialogHandler at the moment of the click.
     */
    @Override
    public void setTileDialogHandler(@Nullable com.amazon.afe.app.ui.dialogFragments.TileDialogFragment TileDialogHandler) {
        this.mTileDialogHandler = TileDialogHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Marks bit 0x4, which executeBindings picks up through mask 0xc to pass the new handler to
     * the title bar.
     */
    @Override
    public void setHandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.DialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Only local field 0, the title bar, is observed; any other id returns false, so no rebind is
     * requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeDialogTitleBar((com.amazon.afe.app.databinding.DialogTitleBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A change with field id 0 sets bit 0x1 and returns true so a rebind is scheduled. Other field
     * ids are ignored.
     */
    private boolean onChangeDialogTitleBar(com.amazon.afe.app.databinding.DialogTitleBarBinding DialogTitleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits of mDirtyFlags: 0x1 is a title-bar change, 0x2 is the tile dialog handler, 0x4 is the
     * handler and 0x8 is a full invalidate. The flags are copied and zeroed under the lock, so a
     * setter running during this pass sets fresh bits for the next pass instead of losing them.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;

        // 0xc is 0x4 | 0x8. After setHandler alone the flags are 0x4, and 0x4 & 0xc = 0x4, so the
        // title bar gets the handler. After setTileDialogHandler alone they are 0x2, and 0x2 & 0xc
        // = 0, so this step is skipped.
        if ((dirtyFlags & 0xcL) != 0) {
            this.dialogTitleBar.setHandler(handler);
        }
        // Listeners are attached only on a full invalidate. The two set-button calls below cast
        // setBtn to FrameLayout, so this layout must declare that view as a FrameLayout or the
        // first bind throws.
        if ((dirtyFlags & 0x8L) != 0) {

            this.hoursPicker.setOnFocusChangeListener(mCallback80);
            this.hoursTextView.setOnFocusChangeListener(mCallback79);
            this.minutesPicker.setOnFocusChangeListener(mCallback82);
            this.minutesTextView.setOnFocusChangeListener(mCallback81);
            this.secondsPicker.setOnFocusChangeListener(mCallback84);
            this.secondsTextView.setOnFocusChangeListener(mCallback83);
            ((android.widget.FrameLayout) this.setBtn).setOnClickListener(mCallback85);
            ((android.widget.FrameLayout) this.setBtn).setOnFocusChangeListener(mCallback86);
        }
        // Included bindings run after this binding's own steps, so the title bar binds with the
        // handler set just above in the same pass.
        android.databinding.ViewDataBinding.executeBindingsOn(dialogTitleBar);
        android.databinding.ViewDataBinding.executeBindingsOn(mboundView11);
        android.databinding.ViewDataBinding.executeBindingsOn(mboundView12);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId, android.view.View callbackArg_0, boolean callbackArg_1) {
        // Every focus source makes the same DialogHandler.onFocusChange call, passing the view and
        // whether it gained focus. Id 7 is absent because it is a click source, and an unknown id
        // does nothing.
        switch(sourceId) {
            // Id 1: hours label.
            case 1: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // Reading mHandler once into a local means a concurrent setHandler(null) between
                // the null check and the call cannot cause a NullPointerException.
                com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                // With no handler set, the focus event is dropped.
                if (handlerJavaLangObjectNull) {




                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            // Id 4: minutes picker.
            case 4: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            // Id 5: seconds label.
            case 5: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            // Id 2: hours picker.
            case 2: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            // Id 3: minutes label.
            case 3: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            // Id 8: focus on the set button.
            case 8: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            // Id 6: seconds picker.
            case 6: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                com.amazon.afe.app.ui.dialogHandlers.DialogHandler handler = mHandler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }
    /**
     * Source 7 is the only click source, so sourceId is not checked, and any click arriving here
     * goes to onSetUtterance.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // tileDialogHandler != null
        boolean tileDialogHandlerJavaLangObjectNull = false;
        // Read once into a local for the same reason as mHandler in the focus dispatch.
        com.amazon.afe.app.ui.dialogFragments.TileDialogFragment tileDialogHandler = mTileDialogHandler;



        tileDialogHandlerJavaLangObjectNull = (tileDialogHandler) != (null);
        // With no tile dialog handler set, the click is ignored.
        if (tileDialogHandlerJavaLangObjectNull) {




            tileDialogHandler.onSetUtterance();
        }
    }

}
