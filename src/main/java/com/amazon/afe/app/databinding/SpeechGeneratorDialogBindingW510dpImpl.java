/*
 * Connects the 510dp-wide speech generator dialog layout to a SpeechGeneratorViewModel. Seven
 * views are mapped, two click callbacks are created with source ids 1 and 2, and invalidateAll
 * makes the first executeBindings pass attach them to the back chevron and the generate button.
 * Each click comes back through _internalCallbackOnClick, which reads mViewModel at that moment
 * and calls cancel or confirm on it. No view-model value is bound into the views, so a new model
 * only affects click handling.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class SpeechGeneratorDialogBindingW510dpImpl extends SpeechGeneratorDialogBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 6 of the seven-slot array come from these ids; slots 0 to 2 (root layout,
        // back chevron, generate button) are found by tag, and the constructor clears those tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_title_text, 3);
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_edittext_container, 4);
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_edittext, 5);
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_reset_text_button, 6);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    public SpeechGeneratorDialogBindingW510dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the base constructor's parameter position, since that decides which
     * field receives the view.
     */
    private SpeechGeneratorDialogBindingW510dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.backChevron.setTag(null);
        this.generateButton.setTag(null);
        this.speechGeneratorLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The switch in _internalCallbackOnClick matches on these ids, 1 and 2.
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting rather than OR-ing drops a pending 0x1, which costs nothing because only 0x2
        // triggers work here.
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

    /**
     * Variable id 6 is the only one accepted; it is cast to SpeechGeneratorViewModel, and any
     * other id returns false untouched.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setViewModel((com.amazon.afe.app.ui.viewModels.SpeechGeneratorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The 0x1 bit and notifyPropertyChanged(6) lead to a rebind that changes no view, because
     * executeBindings tests only 0x2.
     */
    @Override
    public void setViewModel(@Nullable com.amazon.afe.app.ui.viewModels.SpeechGeneratorViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: the constructor leaves 0x2, so the first pass attaches both click listeners and
     * resets the flags to 0; a later setViewModel leaves 0x1, and 0x1 & 0x2 is 0, so nothing
     * happens.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together under the lock keeps any change made during the
        // pass for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.backChevron.setOnClickListener(mCallback9);
            this.generateButton.setOnClickListener(mCallback10);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.amazon.afe.app.ui.viewModels.SpeechGeneratorViewModel viewModel = mViewModel;


        // Without a view model both clicks are ignored; source 1 is the back chevron and source 2
        // the generate button.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        switch(sourceId) {
            case 1: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.cancel();
                }
                break;
            }
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.confirm();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
