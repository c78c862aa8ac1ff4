/*
 * Connects the 600dp-wide speech generator dialog layout to a SpeechGeneratorViewModel and, unlike
 * the narrower variants, also drives visibility from it. Two callbacks with ids 1 and 2 send
 * back-chevron and generate-button clicks to cancel and confirm on the current model.
 * executeBindings splits work by flag: 0x2 from invalidateAll attaches the listeners, while either
 * 0x1 from setViewModel or 0x2 re-reads the generate button's and root layout's visibility from
 * the model and applies it.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class SpeechGeneratorDialogBindingW600dpImpl extends SpeechGeneratorDialogBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 6 of the seven-slot array come from these ids; slots 0 to 2 (root layout,
        // back chevron, generate button) are found by tag, and their tags are cleared in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_title_text, 3);
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_edittext_container, 4);
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_edittext, 5);
        sViewsWithIds.put(com.amazon.afe.app.R.id.speech_generator_reset_text_button, 6);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    public SpeechGeneratorDialogBindingW600dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must keep the base constructor's parameter order so each view reaches its matching
     * field.
     */
    private SpeechGeneratorDialogBindingW600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // These ids, 1 and 2, are the cases _internalCallbackOnClick switches on.
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Because 0x2 lies inside the 0x3 mask, replacing a pending 0x1 still leads to both
        // visibilities being re-read.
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
     * Here the 0x1 bit matters: it passes the 0x3 test, so the next pass re-reads both
     * visibilities from the new model.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both values start at 0, which is View.VISIBLE, so a null view model leaves the generate
        // button and the layout shown.
        int viewModelSpeechGeneratorLayoutVisibility = 0;
        com.amazon.afe.app.ui.viewModels.SpeechGeneratorViewModel viewModel = mViewModel;
        int viewModelGenerateButtonVisibility = 0;

        // Example: the constructor leaves 0x2, and 0x2 & 0x3 is non-zero, so visibilities are read
        // and listeners attached. A later setViewModel leaves 0x1: 0x1 & 0x2 is 0, so the
        // listeners are not reattached, but 0x1 & 0x3 is non-zero, so both visibilities refresh.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.generateButtonVisibility
                    viewModelGenerateButtonVisibility = viewModel.getGenerateButtonVisibility();
                    // read viewModel.speechGeneratorLayoutVisibility
                    viewModelSpeechGeneratorLayoutVisibility = viewModel.getSpeechGeneratorLayoutVisibility();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.backChevron.setOnClickListener(mCallback13);
            this.generateButton.setOnClickListener(mCallback14);
        }
        // The getters are called only when the model is replaced or everything is invalidated, so
        // a getter whose result changes later is not reflected until one of those happens.
        if ((dirtyFlags & 0x3L) != 0) {
            this.generateButton.setVisibility(viewModelGenerateButtonVisibility);
            this.speechGeneratorLayout.setVisibility(viewModelSpeechGeneratorLayoutVisibility);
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
