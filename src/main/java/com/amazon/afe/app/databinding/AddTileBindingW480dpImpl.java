/*
 * Wires the add-tile dialog layout's views to an AddTileDialogHandler. The public constructor
 * collects the layout's views into a slot array, and the private constructor hands them to the
 * AddTileBinding superclass and builds twelve listener objects, each tagged with a numeric id.
 * invalidateAll then requests a first rebind, and executeBindings attaches the listeners to their
 * views when dirty bit 0x2 is set. On a click or focus change, a listener calls back into
 * _internalCallbackOnClick or _internalCallbackOnFocusChange with its id, and the switch there
 * forwards the event to the current handler. The handler is read when each event fires, so
 * setHandler can swap it without rewiring any view.
 */
package com.amazon.afe.app.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;

/**
 * Implements both callback Listener interfaces so every listener built in the constructor routes
 * its events back to this single object.
 */
public class AddTileBindingW480dpImpl extends AddTileBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array and fills slots 11 to 34; slots 0 to 10
     * hold the eleven views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, the view with id disambiguation_layout lands in bindings[11], which the
        // super call passes on as the LinearLayoutCompat argument.
        sViewsWithIds.put(R.id.disambiguation_layout, 11);
        sViewsWithIds.put(R.id.touch_access_icon_alexa, 12);
        sViewsWithIds.put(R.id.divider_portrait, 13);
        sViewsWithIds.put(R.id.touch_access_icon_speech, 14);
        sViewsWithIds.put(R.id.utterance_layout, 15);
        sViewsWithIds.put(R.id.utterance_back_chevron, 16);
        sViewsWithIds.put(R.id.utterance_title_text, 17);
        sViewsWithIds.put(R.id.utterance_edittext_container, 18);
        sViewsWithIds.put(R.id.utterance_edittext, 19);
        sViewsWithIds.put(R.id.utterance_reset_text_button, 20);
        sViewsWithIds.put(R.id.add_tile_layout, 21);
        sViewsWithIds.put(R.id.icon_title_content, 22);
        sViewsWithIds.put(R.id.icon_back_chevron, 23);
        sViewsWithIds.put(R.id.icon_viewpager, 24);
        sViewsWithIds.put(R.id.tab_layout, 25);
        sViewsWithIds.put(R.id.button_next, 26);
        sViewsWithIds.put(R.id.button_color, 27);
        sViewsWithIds.put(R.id.selectColorBtn, 28);
        sViewsWithIds.put(R.id.name_layout, 29);
        sViewsWithIds.put(R.id.name_back_chevron, 30);
        sViewsWithIds.put(R.id.name_title_text, 31);
        sViewsWithIds.put(R.id.name_edittext_container, 32);
        sViewsWithIds.put(R.id.name_edittext, 33);
        sViewsWithIds.put(R.id.name_reset_text_button, 34);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Each listener is created once in the constructor; the id given to its constructor, not the
     * number in the field name, decides which switch case handles its events.
     */
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback148;
    @Nullable
    private final android.view.View.OnClickListener mCallback140;
    @Nullable
    private final android.view.View.OnClickListener mCallback149;
    @Nullable
    private final android.view.View.OnClickListener mCallback141;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback146;
    @Nullable
    private final android.view.View.OnClickListener mCallback150;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback147;
    @Nullable
    private final android.view.View.OnClickListener mCallback144;
    @Nullable
    private final android.view.View.OnClickListener mCallback145;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback142;
    @Nullable
    private final android.view.View.OnClickListener mCallback139;
    @Nullable
    private final android.view.View.OnFocusChangeListener mCallback143;

    public AddTileBindingW480dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 35 must exceed every slot used; the largest is 34, for
        // name_reset_text_button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private AddTileBindingW480dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the view type the superclass expects, so the argument order must
        // match the AddTileBinding constructor; the three null arguments give those superclass
        // fields no view in this layout.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.Button) bindings[10]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.support.v7.widget.LinearLayoutCompat) bindings[11]
            , null
            , null
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.support.v4.view.ViewPager) bindings[24]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.EditText) bindings[33]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.TextView) bindings[31]
            , (android.widget.Button) bindings[28]
            , (android.support.v7.widget.RecyclerView) bindings[25]
            , null
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[17]
            );
        // Clears the tags that these slot 0 to 10 views carried before binding, then setRootTag
        // ties the root view to this binding.
        this.buttonDone.setTag(null);
        this.createTileBtn.setTag(null);
        this.dialogTitledisambiguationTitleText.setTag(null);
        this.disambiguationBackChevron.setTag(null);
        this.iconBackContent.setTag(null);
        this.iconTitleText.setTag(null);
        this.iconUtteranceText.setTag(null);
        // Slot 0, the root FrameLayout, is not passed to the superclass, so this class keeps it in
        // its own field.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.touchAccessItemLayoutAlexa.setTag(null);
        this.touchAccessItemLayoutSpeech.setTag(null);
        this.utteranceButtonNext.setTag(null);
        setRootTag(root);
        // listeners
        mCallback148 = new OnFocusChangeListener(this, 10);
        mCallback140 = new OnClickListener(this, 2);
        mCallback149 = new OnClickListener(this, 11);
        mCallback141 = new OnClickListener(this, 3);
        mCallback146 = new OnFocusChangeListener(this, 8);
        mCallback150 = new OnClickListener(this, 12);
        mCallback147 = new OnFocusChangeListener(this, 9);
        mCallback144 = new OnClickListener(this, 6);
        mCallback145 = new OnClickListener(this, 7);
        mCallback142 = new OnFocusChangeListener(this, 4);
        mCallback139 = new OnClickListener(this, 1);
        mCallback143 = new OnFocusChangeListener(this, 5);
        // Sets the flags to 0x2 and schedules a rebind, so hasPendingBindings reports true until
        // the first executeBindings attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing into them; a pending 0x1 from setHandler
                // is dropped, which loses nothing because executeBindings acts only on 0x2.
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
        // Accepts only variable id 3, cast to AddTileDialogHandler; any other id returns false and
        // changes nothing, and a value of another type fails the cast with ClassCastException.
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
        // Null is allowed and makes every event a no-op. The rebind requested below attaches
        // nothing because only bit 0x1 is set here; the new handler takes effect because the
        // callbacks read mHandler at event time.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setHandler call during binding sets
        // fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x2 comes only from invalidateAll, so listeners are attached at the first bind and
        // again after each later invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            this.buttonDone.setOnClickListener(mCallback150);
            this.createTileBtn.setOnClickListener(mCallback149);
            this.dialogTitledisambiguationTitleText.setOnFocusChangeListener(mCallback143);
            this.disambiguationBackChevron.setOnClickListener(mCallback141);
            this.disambiguationBackChevron.setOnFocusChangeListener(mCallback142);
            this.iconBackContent.setOnClickListener(mCallback145);
            this.iconBackContent.setOnFocusChangeListener(mCallback146);
            this.iconTitleText.setOnFocusChangeListener(mCallback147);
            this.iconUtteranceText.setOnFocusChangeListener(mCallback148);
            this.touchAccessItemLayoutAlexa.setOnClickListener(mCallback139);
            this.touchAccessItemLayoutSpeech.setOnClickListener(mCallback140);
            this.utteranceButtonNext.setOnClickListener(mCallback144);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;



        // With no handler set, every click is ignored.
        handlerJavaLangObjectNull = (handler) != (null);
        // Click ids from the constructor are 1 for the Alexa item, 2 for the speech item, 3 for
        // the disambiguation back chevron, 6 for utteranceButtonNext, 7 for iconBackContent, 11
        // for createTileBtn and 12 for buttonDone; an unknown id matches no case and is ignored.
        switch(sourceId) {
            case 6: {
                // handler != null
                // handler.onUtteranceNextClicked()
                if (handlerJavaLangObjectNull) {
                    handler.onUtteranceNextClicked();
                }
                break;
            }
            case 12: {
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
            case 7: {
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
            // createTileBtn reaches this case, so it advances with onIconNextClicked.
            case 11: {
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
        // Every case makes the same call with the view and its new focus state, so the handler
        // tells sources apart by the View argument. Ids 4 and 5 come from the disambiguation back
        // chevron and title text, 8 from iconBackContent, 9 from iconTitleText and 10 from
        // iconUtteranceText.
        switch(sourceId) {
            case 10: {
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
            case 9: {
                // handler != null
                // handler.onFocusChange(v, hasFocus)
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 5: {
                // handler != null
                // handler.onFocusChange(v, hasFocus)
                if (handlerJavaLangObjectNull) {
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 4: {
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
