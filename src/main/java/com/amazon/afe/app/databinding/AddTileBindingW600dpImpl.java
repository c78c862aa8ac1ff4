/*
 * Connects the views of a 36-slot add-tile layout to an AddTileDialogHandler. The constructor
 * hands the mapped views to the parent class and creates ten listeners, each tagged with a source
 * id from 1 to 10. It then schedules a full rebind. executeBindings attaches those listeners only
 * when the rebind-all bit 0x2 is set. Every click or focus event comes back through one of the two
 * callback methods, which read the current handler and route on the source id. Replacing the
 * handler only sets bit 0x1, because listeners look up mHandler when an event fires rather than
 * capturing it.
 */
package com.amazon.afe.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnFocusChangeListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.amazon.afe.app.R;

/**
 * A single instance receives every click and focus event from its listeners; the source id each
 * listener was built with is how the callbacks tell the views apart.
 */
public class AddTileBindingW600dpImpl extends AddTileBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 10–35 of the bindings array, for views that are exposed but
     * get no listener. Slot 0 is the root and slots 1–9 are the listener-bearing views, which are
     * not listed here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.disambiguation_layout, 10);
        sViewsWithIds.put(R.id.touch_access_icon_alexa, 11);
        sViewsWithIds.put(R.id.divider_portrait, 12);
        sViewsWithIds.put(R.id.divider_landscape, 13);
        sViewsWithIds.put(R.id.touch_access_icon_speech, 14);
        sViewsWithIds.put(R.id.disambiguation_title_text, 15);
        sViewsWithIds.put(R.id.utterance_layout, 16);
        sViewsWithIds.put(R.id.utterance_back_chevron, 17);
        sViewsWithIds.put(R.id.utterance_title_text, 18);
        sViewsWithIds.put(R.id.utterance_edittext_container, 19);
        sViewsWithIds.put(R.id.utterance_edittext, 20);
        sViewsWithIds.put(R.id.utterance_reset_text_button, 21);
        sViewsWithIds.put(R.id.add_tile_layout, 22);
        sViewsWithIds.put(R.id.icon_title_content, 23);
        sViewsWithIds.put(R.id.icon_back_chevron, 24);
        sViewsWithIds.put(R.id.icon_viewpager, 25);
        sViewsWithIds.put(R.id.tab_layout, 26);
        sViewsWithIds.put(R.id.button_next, 27);
        sViewsWithIds.put(R.id.button_color, 28);
        sViewsWithIds.put(R.id.selectColorBtn, 29);
        sViewsWithIds.put(R.id.name_layout, 30);
        sViewsWithIds.put(R.id.name_back_chevron, 31);
        sViewsWithIds.put(R.id.name_title_text, 32);
        sViewsWithIds.put(R.id.name_edittext_container, 33);
        sViewsWithIds.put(R.id.name_edittext, 34);
        sViewsWithIds.put(R.id.name_reset_text_button, 35);
    }
    // dirty flags: 0x1L = handler changed, 0x2L = rebind all listeners
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback112;
    @Nullable
    private final View.OnClickListener mCallback113;
    @Nullable
    private final View.OnClickListener mCallback109;
    @Nullable
    private final View.OnClickListener mCallback118;
    @Nullable
    private final View.OnClickListener mCallback110;
    @Nullable
    private final View.OnClickListener mCallback111;
    @Nullable
    private final View.OnFocusChangeListener mCallback116;
    @Nullable
    private final View.OnClickListener mCallback117;
    @Nullable
    private final View.OnFocusChangeListener mCallback114;
    @Nullable
    private final View.OnFocusChangeListener mCallback115;

    /**
     * 36 is the bindings array length, covering slots 0 through 35.
     */
    public AddTileBindingW600dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private AddTileBindingW600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two null arguments fill parent fields for which this layout has no view, so those
        // fields stay null for this variant.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.Button) bindings[9]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.Button) bindings[8]
            , null
            , (android.widget.ImageView) bindings[3]
            , (android.support.v7.widget.LinearLayoutCompat) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.support.v4.view.ViewPager) bindings[25]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.EditText) bindings[34]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.TextView) bindings[32]
            , (android.widget.Button) bindings[29]
            , (android.support.v7.widget.RecyclerView) bindings[26]
            , null
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[18]
            );
        // Each view cleared here is one of slots 0–9, exactly the set that receives a listener in
        // executeBindings.
        this.buttonDone.setTag(null);
        this.createTileBtn.setTag(null);
        this.disambiguationBackChevron.setTag(null);
        this.iconBackContent.setTag(null);
        this.iconTitleText.setTag(null);
        this.iconUtteranceText.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.touchAccessItemLayoutAlexa.setTag(null);
        this.touchAccessItemLayoutSpeech.setTag(null);
        this.utteranceButtonNext.setTag(null);
        // Records this binding on the root view so that a later bind on the same root can find it.
        setRootTag(root);
        // listeners
        mCallback112 = new OnClickListener(this, 4);
        // The mCallback numbers do not match the source ids: mCallback109 carries id 1 and
        // mCallback118 carries id 10. For example, a tap on touchAccessItemLayoutAlexa reaches
        // _internalCallbackOnClick with id 1.
        mCallback113 = new OnClickListener(this, 5);
        mCallback109 = new OnClickListener(this, 1);
        mCallback118 = new OnClickListener(this, 10);
        mCallback110 = new OnClickListener(this, 2);
        mCallback111 = new OnClickListener(this, 3);
        mCallback116 = new OnFocusChangeListener(this, 8);
        mCallback117 = new OnClickListener(this, 9);
        mCallback114 = new OnFocusChangeListener(this, 6);
        mCallback115 = new OnFocusChangeListener(this, 7);
        // Sets bit 0x2 so that the first executeBindings attaches every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped; this loses nothing
                // because executeBindings ignores 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the -1L starting value before the first
            // binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted, the same id reported by notifyPropertyChanged in
        // setHandler. Any other id leaves the binding unchanged and returns false.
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
        // The field is written outside the lock; callbacks read it once per event, so a new
        // handler takes effect on the next event without reattaching listeners.
        this.mHandler = Handler;
        synchronized(this) {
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
        // Reads and clears the flags under the lock so that a flag set while the bindings run is
        // kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x2 has an effect, so listeners are attached after invalidateAll but not after
        // a bare setHandler.
        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonDone.setOnClickListener(mCallback118);
            this.createTileBtn.setOnClickListener(mCallback117);
            this.disambiguationBackChevron.setOnClickListener(mCallback111);
            this.iconBackContent.setOnClickListener(mCallback113);
            this.iconBackContent.setOnFocusChangeListener(mCallback114);
            this.iconTitleText.setOnFocusChangeListener(mCallback115);
            this.iconUtteranceText.setOnFocusChangeListener(mCallback116);
            this.touchAccessItemLayoutAlexa.setOnClickListener(mCallback109);
            this.touchAccessItemLayoutSpeech.setOnClickListener(mCallback110);
            this.utteranceButtonNext.setOnClickListener(mCallback112);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // With no handler set, the event is dropped silently.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {

            // Ids 6–8 never arrive here because they belong to focus listeners; an id with no case
            // does nothing.
            switch(sourceId) {
                case 1: {
                    // handler.onAlexaActionClicked
                    handler.onAlexaActionClicked();
                    break;
                }
                case 10: {
                    // handler.onDoneClicked
                    handler.onDoneClicked();
                    break;
                }
                case 2: {
                    // handler.onSpeechActionClicked
                    handler.onSpeechActionClicked();
                    break;
                }
                case 3: {
                    // handler.onCancel
                    handler.onCancel();
                    break;
                }
                // Id 9 comes from createTileBtn, yet it calls onIconNextClicked.
                case 9: {
                    // handler.onIconNextClicked
                    handler.onIconNextClicked();
                    break;
                }
                case 4: {
                    // handler.onUtteranceNextClicked
                    handler.onUtteranceNextClicked();
                    break;
                }
                case 5: {
                    // handler.onBackClicked
                    handler.onBackClicked();
                    break;
                }
            }
        }
    }
    /**
     * The handler is copied to a local first so that the null check and the call use the same
     * object even if setHandler runs concurrently.
     */
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {

            // Ids 6, 7 and 8 all call the same onFocusChange with the view and the focus flag, so
            // the handler must tell the three views apart by the view argument.
            switch(sourceId) {
                case 6: {
                    // handler.onFocusChange
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                    break;
                }
                case 7: {
                    // handler.onFocusChange
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                    break;
                }
                case 8: {
                    // handler.onFocusChange
                    handler.onFocusChange(callbackArg_0, callbackArg_1);
                    break;
                }
            }
        }
    }
}
