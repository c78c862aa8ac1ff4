/*
 * Wires this add-tile dialog layout's views to an AddTileDialogHandler. The constructors gather
 * the views into a slot array, pass them to AddTileBinding and build ten listeners tagged with
 * numeric ids, then invalidateAll schedules the first bind. executeBindings attaches the listeners
 * when dirty bit 0x2 is set. Each click or focus change comes back through
 * _internalCallbackOnClick or _internalCallbackOnFocusChange with the listener's id, and the
 * switch there forwards it to whatever handler is current at that moment.
 */
package com.amazon.afe.app.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

/**
 * Implements both callback Listener interfaces so each listener built below calls back into this
 * object.
 */
public class AddTileBindingW510dpImpl extends AddTileBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array and fills slots 10 to 36; slots 0 to 9 hold
     * the ten views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, disambiguation_layout lands in bindings[10], which the super call passes as
        // the LinearLayoutCompat argument, and disambiguation_title_text lands in bindings[16],
        // passed as a TextView.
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
     * Each listener is created once in the constructor; its id, not the number in the field name,
     * selects the switch case that handles it.
     */
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback124;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback125;
    @Nullable
    private final android.view.View.OnClickListener mCallback122;
    @Nullable
    private final android.view.View.OnClickListener mCallback123;
    @Nullable
    private final android.view.View.OnClickListener mCallback119;
    @Nullable
    private final android.view.View.OnClickListener mCallback128;
    @Nullable
    private final android.view.View.OnClickListener mCallback120;
    @Nullable
    private final android.view.View.OnClickListener mCallback121;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback126;
    @Nullable
    private final android.view.View.OnClickListener mCallback127;

    public AddTileBindingW510dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 37 must exceed every slot used; the largest is 36, for
        // name_reset_text_button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private AddTileBindingW510dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the AddTileBinding constructor; the single null argument
        // gives that superclass field no view in this layout.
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
        // Clears the tags that these slot 0 to 9 views carried before binding, then setRootTag
        // ties the root view to this binding.
        this.buttonDone.setTag(null);
        this.createTileBtn.setTag(null);
        this.disambiguationBackChevron.setTag(null);
        this.iconBackContent.setTag(null);
        this.iconTitleText.setTag(null);
        this.iconUtteranceText.setTag(null);
        // Slot 0, the root FrameLayout, is not passed to the superclass, so it is kept in this
        // class's own field.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.touchAccessItemLayoutAlexa.setTag(null);
        this.touchAccessItemLayoutSpeech.setTag(null);
        this.utteranceButtonNext.setTag(null);
        setRootTag(root);
        // listeners
        mCallback124 = new OnFocusChangeListener(this, 6);
        mCallback125 = new OnFocusChangeListener(this, 7);
        mCallback122 = new OnClickListener(this, 4);
        mCallback123 = new OnClickListener(this, 5);
        mCallback119 = new OnClickListener(this, 1);
        mCallback128 = new OnClickListener(this, 10);
        mCallback120 = new OnClickListener(this, 2);
        mCallback121 = new OnClickListener(this, 3);
        mCallback126 = new OnFocusChangeListener(this, 8);
        mCallback127 = new OnClickListener(this, 9);
        // Leaves only bit 0x2 set, so the first executeBindings attaches all ten listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1; nothing is lost because executeBindings checks only
                // 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads mDirtyFlags under the same lock that setHandler and executeBindings use.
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
        // Accepts only variable id 3, cast to AddTileDialogHandler; other ids return false and
        // change nothing.
        if (3 == variableId) {
            setHandler((com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler Handler) {
        // A null handler is allowed and silences every event. The rebind below attaches nothing
        // new, since only bit 0x1 is set; the callbacks pick up the new handler by reading
        // mHandler when each event fires.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so bits set by a concurrent setHandler
        // survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x2 comes only from invalidateAll; the disambiguation title text in slot 16 gets no
        // listener here.
        if ((dirtyFlags & 0x2L) != 0) {

            this.buttonDone.setOnClickListener(mCallback128);
            this.createTileBtn.setOnClickListener(mCallback127);
            this.disambiguationBackChevron.setOnClickListener(mCallback121);
            this.iconBackContent.setOnClickListener(mCallback123);
            this.iconBackContent.setOnFocusChangeListener(mCallback124);
            this.iconTitleText.setOnFocusChangeListener(mCallback125);
            this.iconUtteranceText.setOnFocusChangeListener(mCallback126);
            this.touchAccessItemLayoutAlexa.setOnClickListener(mCallback119);
            this.touchAccessItemLayoutSpeech.setOnClickListener(mCallback120);
            this.utteranceButtonNext.setOnClickListener(mCallback122);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // With no handler set, every click is ignored.
        handlerJavaLangObjectNull = (handler) != (null);
        // Click ids are 1 for the Alexa item, 2 for the speech item, 3 for
        // disambiguationBackChevron, 4 for utteranceButtonNext, 5 for iconBackContent, 9 for
        // createTileBtn and 10 for buttonDone; unknown ids match no case.
        switch(sourceId) {
            case 4: {
                // handler != null
                // handler.onUtteranceNextClicked()
                if (handlerJavaLangObjectNull) {
                    handler.onUtteranceNextClicked();
                }
                break;
            }
            // buttonDone reaches this case through mCallback128.
            case 10: {
                // handler != null
                // handler.onDoneClicked()
                if (handlerJavaLangObjectNull) {
                    handler.onDoneClicked();
                }
                break;
            }
            case 1: {
                // handler != null
                // handler.onAlexaActionClicked()
                if (handlerJavaLangObjectNull) {
                    handler.onAlexaActionClicked();
                }
                break;
            }
            case 2: {
                // handler != null
                // handler.onSpeechActionClicked()
                if (handlerJavaLangObjectNull) {
                    handler.onSpeechActionClicked();
                }
                break;
            }
            case 5: {
                // handler != null
                // handler.onBackClicked()
                if (handlerJavaLangObjectNull) {
                    handler.onBackClicked();
                }
                break;
            }
            case 3: {
                // handler != null
                // handler.onCancel()
                if (handlerJavaLangObjectNull) {
                    handler.onCancel();
                }
                break;
            }
            case 9: {
                // handler != null
                // handler.onIconNextClicked()
                if (handlerJavaLangObjectNull) {
                    handler.onIconNextClicked();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId, android.view.View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;



        // With no handler set, every focus change is ignored.
        handlerJavaLangObjectNull = (handler) != (null);
        // Each case makes the same call, so the handler tells sources apart by the View argument:
        // 6 comes from iconBackContent, 7 from iconTitleText and 8 from iconUtteranceText.
        switch(sourceId) {
            case 6: {
                // handler != null
                // handler.onFocusChange(v, hasFocus)
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 7: {
                // handler != null
                // handler.onFocusChange(v, hasFocus)
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 8: {
                // handler != null
                // handler.onFocusChange(v, hasFocus)
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
