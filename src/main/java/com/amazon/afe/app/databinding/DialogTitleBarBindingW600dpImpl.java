/*
 * Wires the w600dp dialog_title_bar to a DialogHandler. The constructor maps three tagged views,
 * builds one click listener and one focus listener, and sets dirty bit 0x2. The first
 * executeBindings attaches both listeners to the back chevron and sets the title font. setHandler
 * only records the handler and bit 0x1, because the listeners read mHandler at event time, so a
 * handler set after the first pass still receives events.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

/**
 * dialog_title_bar binding for the w600dp variant. The back chevron sends clicks to the handler's
 * onCancel and focus changes to its onFocusChange.
 */
public class DialogTitleBarBindingW600dpImpl extends DialogTitleBarBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnFocusChangeListener mCallback2;
    // dirty flags
    private long mDirtyFlags = -1L;

    public DialogTitleBarBindingW600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, all found by binding tags: 0 is the root layout, 1 the back chevron and 2
        // the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogTitleBarBindingW600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.backChevron.setTag(null);
        this.dialogTitle.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnFocusChangeListener(this, 2);
        // Bit 0x2 is the full-rebind bit; it replaces the -1 initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the handler; every other id returns false.
        if (3 == variableId) {
            setHandler((DialogHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable DialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 is recorded, but executeBindings tests only 0x2, so this pass changes no
            // view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a bit that a setter sets during
            // this pass waits for the next one. For example, if setHandler runs after construction
            // but before the first pass, the snapshot is 0x3 and the 0x2 branch runs.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.backChevron.setOnClickListener(mCallback1);
            this.backChevron.setOnFocusChangeListener(mCallback2);
            // The title gets the ember-display-regular font through FontAdapter; the chevron, an
            // image, gets none.
            FontAdapter.setFont(this.dialogTitle, "ember-display-regular");
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        DialogHandler handler = mHandler;



        // sourceId is not checked because the chevron's click listener, id 1, is the only one. The
        // handler is read once, so a concurrent setHandler cannot swap it between the null test
        // and the call.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onCancel();
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , View callbackArg_0, boolean callbackArg_1) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        DialogHandler handler = mHandler;



        // Focus from the chevron, id 2, goes to onFocusChange with the view and its new state;
        // with no handler set it is ignored.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {



            handler.onFocusChange(callbackArg_0, callbackArg_1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
