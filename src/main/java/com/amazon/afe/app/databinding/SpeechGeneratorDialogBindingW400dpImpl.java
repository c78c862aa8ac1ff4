/*
 * Connects the 400dp-wide speech generator dialog layout to a SpeechGeneratorViewModel. The
 * constructor maps seven views, wraps two click callbacks with source ids 1 and 2, and invalidates
 * so the first executeBindings pass attaches them to the back chevron and the generate button.
 * Clicks return through _internalCallbackOnClick, which calls cancel or confirm on whichever view
 * model is set at that moment. No view-model property is copied into the views, so setting a model
 * only changes what a click does.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class SpeechGeneratorDialogBindingW400dpImpl extends SpeechGeneratorDialogBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The four id-mapped views fill slots 3 to 6 of the seven-slot array; slots 0 to 2 (root
        // layout, back chevron, generate button) are tagged views whose tags the constructor
        // clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_title_text, 3);
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_edittext_container, 4);
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_edittext, 5);
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_reset_text_button, 6);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    public SpeechGeneratorDialogBindingW400dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the base constructor's parameter order, or views land in the wrong
     * fields.
     */
    private SpeechGeneratorDialogBindingW400dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Ids 1 and 2 are the values the switch in _internalCallbackOnClick dispatches on.
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1; the 0x2 pass does all the wiring this class has.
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
     * Only variable id 6 is accepted and cast to SpeechGeneratorViewModel; any other id returns
     * false with no side effect.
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
     * Raises 0x1 and notifies property 6, but executeBindings acts only on 0x2, so the rebind
     * leaves the views unchanged.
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
     * Example: 0x2 from invalidateAll gives one pass that sets both listeners and clears the flags
     * to 0; a later setViewModel leaves 0x1, and 0x1 & 0x2 is 0, so that pass does nothing.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy-and-clear under the lock keeps a change made during the pass for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.backChevron.setOnClickListener(mCallback11);
            this.generateButton.setOnClickListener(mCallback12);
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


        // A null view model turns both clicks into no-ops; source 1 is the back chevron and source
        // 2 the generate button.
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
