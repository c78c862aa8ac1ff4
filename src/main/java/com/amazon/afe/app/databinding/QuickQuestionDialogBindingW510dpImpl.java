/*
 * Binds the quick-question dialog layout for this width, locating eight views through mapBindings
 * and routing back-chevron clicks to the dialog handler's onCancel. Construction sets dirty bit 2
 * through invalidateAll, and the next executeBindings sees that bit and attaches mCallback1 to
 * backChevron. Setting a handler sets bit 1, notifies property 1 and requests a rebind, but
 * executeBindings ignores bit 1. The click callback reads mDialogHandler at tap time, so a handler
 * set after binding still receives the tap.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

public class QuickQuestionDialogBindingW510dpImpl extends QuickQuestionDialogBinding implements OnClickListener.Listener {

    /**
     * Lists only the views without binding tags, at slots 2 to 7; slots 0 and 1 (root layout and
     * back chevron) are found by tag, and their tags are cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Click relay with id 1 that calls back into _internalCallbackOnClick on this binding.
     */
    private final OnClickListener mCallback1;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.quick_question_title_text, 2);
        sViewsWithIds.put(R.id.send_button_container, 3);
        sViewsWithIds.put(R.id.send_button, 4);
        sViewsWithIds.put(R.id.quick_question_edittext_container, 5);
        sViewsWithIds.put(R.id.quick_question_edittext, 6);
        sViewsWithIds.put(R.id.quick_question_reset_text_button, 7);
    }

    public QuickQuestionDialogBindingW510dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private QuickQuestionDialogBindingW510dpImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[1], (EditText) bindings[6], (LinearLayout) bindings[5],
                (RelativeLayout) bindings[0], (ImageView) bindings[7], (TextView) bindings[2],
                (Button) bindings[4], (FrameLayout) bindings[3]);
        this.mDirtyFlags = -1;
        this.backChevron.setTag(null);
        this.quickQuestionLayout.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        // Runs last so that mCallback1 already exists before any executeBindings can attach it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setDialogHandler((DialogHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDialogHandler(@Nullable DialogHandler DialogHandler) {
        this.mDialogHandler = DialogHandler;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only bit 2 from invalidateAll wires the listener. For example, after setDialogHandler on
        // an already bound view the flags are 0 | 1 = 1, and 1 & 2 = 0, so the listener is left as
        // it is.
        if ((dirtyFlags & 2) != 0) {
            this.backChevron.setOnClickListener(this.mCallback1);
        }
    }

    /**
     * sourceId goes unchecked because mCallback1 is the only relay; when no handler has been set
     * the tap is ignored.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        DialogHandler handler = this.mDialogHandler;
        boolean handlerJavaLangObjectNull = handler != null;
        if (handlerJavaLangObjectNull) {
            handler.onCancel();
        }
    }
}
