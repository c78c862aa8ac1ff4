/*
 * Concrete binding for the add_tile layout: it finds the layout's views, attaches click and focus
 * listeners to ten of them, and forwards each event to the current AddTileDialogHandler. The
 * public constructor calls mapBindings, which fills a 37-slot array guided by sViewsWithIds; the
 * private constructor passes those slots to AddTileBinding, clears view tags and creates ten
 * callback objects, each carrying a numeric source id. Listener wiring happens in executeBindings
 * only when dirty bit 0x2 is set, which invalidateAll does, while setHandler just sets bit 0x1,
 * because the callbacks read mHandler when each event arrives. mDirtyFlags is read and written
 * only inside synchronized(this) blocks.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

/**
 * Implements both callback Listener interfaces, so every OnClickListener or OnFocusChangeListener
 * created with this as owner calls back into one of the two _internalCallback methods with its
 * source id.
 */
public class AddTileBindingW400dpImpl extends AddTileBinding implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnFocusChangeListener.Listener {

    /**
     * Null means the layout pulls in no included sub-layouts that need their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array, here indices 10 to 36; indices 0 to 9 are
     * absent and are the views whose tags the constructor later clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, the view with id disambiguation_layout lands in bindings[10], which the
        // private constructor passes as disambiguationLayout.
        sViewsWithIds.put(R.id.disambiguation_layout, 10);
        sViewsWithIds.put(R.id.touch_access_icon_alexa, 11);
        sViewsWithIds.put(R.id.divider_portrait, 12);
        sViewsWithIds.put(R.id.divider_landscape, 13);
        sViewsWithIds.put(R.id.touch_access_icon_speech, 14);
        sViewsWithIds.put(R.id.touch_access_color_ring_speech, 15);
        sViewsWithIds.put(R.id.disambiguation_title_text, 16);
        sViewsWithIds.put(R.id.utterance_layout, 17);
        sViewsWithIds.put(R.id.utterance_back_chevron, 18);
        sViewsWithIds.put(R.id.utterance_title_text, 19);
        sViewsWithIds.put(R.id.utterance_edittext_container, 20);
        sViewsWithIds.put(R.id.utterance_edittext, 21);
        sViewsWithIds.put(R.id.utterance_reset_text_button, 22);
        sViewsWithIds.put(R.id.add_tile_layout, 23);
        sViewsWithIds.put(R.id.icon_title_content, 24);
        sViewsWithIds.put(R.id.icon_back_chevron, 25);
        sViewsWithIds.put(R.id.icon_viewpager, 26);
        sViewsWithIds.put(R.id.tab_layout, 27);
        sViewsWithIds.put(R.id.button_next, 28);
        sViewsWithIds.put(R.id.button_color, 29);
        sViewsWithIds.put(R.id.selectColorBtn, 30);
        sViewsWithIds.put(R.id.name_layout, 31);
        sViewsWithIds.put(R.id.name_back_chevron, 32);
        sViewsWithIds.put(R.id.name_title_text, 33);
        sViewsWithIds.put(R.id.name_edittext_container, 34);
        sViewsWithIds.put(R.id.name_edittext, 35);
        sViewsWithIds.put(R.id.name_reset_text_button, 36);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * The array size 37 must exceed the highest index used, 36 for name_reset_text_button, or
     * mapBindings could not store that view.
     */
    public AddTileBindingW400dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * localFieldCount is 0 because no observable fields are tracked, which matches onFieldChange
     * always returning false. Each cast picks one array slot for one parameter in AddTileBinding's
     * constructor order, for example bindings[23] for addTileLayout and bindings[9] for
     * buttonDone. dialogTitledisambiguationTitleText is given a literal null, so that field is
     * always null for this class.
     */
    private AddTileBindingW400dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.FrameLayout) bindings[29]
            , (android.widget.Button) bindings[9]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.Button) bindings[8]
            , null
            , (android.widget.ImageView) bindings[3]
            , (android.support.v7.widget.LinearLayoutCompat) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.support.v4.view.ViewPager) bindings[26]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.EditText) bindings[35]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.TextView) bindings[33]
            , (android.widget.Button) bindings[30]
            , (android.support.v7.widget.RecyclerView) bindings[27]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the tags on views found through layout tags so those markers do not stay visible
        // to later getTag calls.
        this.buttonDone.setTag(null);
        this.createTileBtn.setTag(null);
        this.disambiguationBackChevron.setTag(null);
        this.iconBackContent.setTag(null);
        this.iconTitleText.setTag(null);
        this.iconUtteranceText.setTag(null);
        // The root FrameLayout occupies slot 0 and is kept only privately, since AddTileBinding
        // has no field for it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.touchAccessItemLayoutAlexa.setTag(null);
        this.touchAccessItemLayoutSpeech.setTag(null);
        this.utteranceButtonNext.setTag(null);
        // Stores this binding on the root view so it can be found again from that view later.
        setRootTag(root);
        // listeners
        mIconUtteranceFocusCallback = new android.databinding.generated.callback.OnFocusChangeListener(this, 8);
        mCreateTileClickCallback = new android.databinding.generated.callback.OnClickListener(this, 9);
        mIconBackFocusCallback = new android.databinding.generated.callback.OnFocusChangeListener(this, 6);
        mIconTitleFocusCallback = new android.databinding.generated.callback.OnFocusChangeListener(this, 7);
        mUtteranceNextClickCallback = new android.databinding.generated.callback.OnClickListener(this, 4);
        mAlexaClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        mIconBackClickCallback = new android.databinding.generated.callback.OnClickListener(this, 5);
        mDoneClickCallback = new android.databinding.generated.callback.OnClickListener(this, 10);
        mSpeechClickCallback = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCancelClickCallback = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Runs after every callback field is assigned, so the rebind it requests attaches non-null
        // listeners.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2, the only bit executeBindings tests, which forces all listeners
     * to be reattached on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, including the all-ones value mDirtyFlags starts with,
     * until executeBindings clears them.
     */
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
     * Id 3 is the handler variable, the same id setHandler passes to notifyPropertyChanged. A
     * value of another type makes the cast throw ClassCastException, and any other id returns
     * false without changes.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setHandler((com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the handler before marking bit 0x1 and requesting a rebind, so callbacks and
     * observers that run afterward see the new value.
     */
    @Override
    public void setHandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Always false, because this binding observes no fields and so nothing triggers a rebind
     * through here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change made while bindings run marks
        // the flags again for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after only setHandler, dirtyFlags is 0x1, this test fails and no listener is
        // touched; after invalidateAll, or on the first pass from the all-ones start value, it is
        // 0x2 or more and all ten are attached.
        if ((dirtyFlags & 0x2L) != 0) {

            this.buttonDone.setOnClickListener(mDoneClickCallback);
            this.createTileBtn.setOnClickListener(mCreateTileClickCallback);
            this.disambiguationBackChevron.setOnClickListener(mCancelClickCallback);
            this.iconBackContent.setOnClickListener(mIconBackClickCallback);
            this.iconBackContent.setOnFocusChangeListener(mIconBackFocusCallback);
            this.iconTitleText.setOnFocusChangeListener(mIconTitleFocusCallback);
            this.iconUtteranceText.setOnFocusChangeListener(mIconUtteranceFocusCallback);
            this.touchAccessItemLayoutAlexa.setOnClickListener(mAlexaClickCallback);
            this.touchAccessItemLayoutSpeech.setOnClickListener(mSpeechClickCallback);
            this.utteranceButtonNext.setOnClickListener(mUtteranceNextClickCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 6 to 8 belong to focus callbacks and would fall to the default branch here, as would
        // any unknown id.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
                // With no handler set the click is ignored, not raised as an error.
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onAlexaActionClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onSpeechActionClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onCancel();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onUtteranceNextClicked();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onBackClicked();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onIconNextClicked();
                }
                break;
            }
            // The done button's click goes to onDoneClicked.
            case 10: {
                // localize variables for thread safety
                com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onDoneClicked();
                }
                break;
            }
            default:
                break;
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // All three focus ids call the same onFocusChange with the view and its new focus state,
        // so the handler must tell iconBackContent, iconTitleText and iconUtteranceText apart by
        // the view argument.
        switch(sourceId) {
            case 6: {
                // localize variables for thread safety
                com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
    @Nullable
    private final android.view.View.OnFocusChangeListener mIconUtteranceFocusCallback; // 8
    /**
     * Each callback field is final and created once in the constructor; the trailing number is its
     * source id in the switch statements above.
     */
    @Nullable
    private final android.view.View.OnClickListener mCreateTileClickCallback; // 9
    @Nullable
    private final android.view.View.OnFocusChangeListener mIconBackFocusCallback; // 6
    @Nullable
    private final android.view.View.OnFocusChangeListener mIconTitleFocusCallback; // 7
    @Nullable
    private final android.view.View.OnClickListener mUtteranceNextClickCallback; // 4
    @Nullable
    private final android.view.View.OnClickListener mAlexaClickCallback; // 1
    @Nullable
    private final android.view.View.OnClickListener mIconBackClickCallback; // 5
    @Nullable
    private final android.view.View.OnClickListener mDoneClickCallback; // 10
    @Nullable
    private final android.view.View.OnClickListener mSpeechClickCallback; // 2
    @Nullable
    private final android.view.View.OnClickListener mCancelClickCallback; // 3
}
