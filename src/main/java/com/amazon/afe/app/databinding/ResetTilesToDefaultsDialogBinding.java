/*
 * Binds the reset-tiles confirmation dialog to a ResetTilesToDefaultsViewModel. The constructor
 * pulls seven views out of mapBindings, clears their binding tags and creates four click relays.
 * invalidateAll then sets dirty bit 2, so the first executeBindings attaches those relays, calls
 * ViewAdapter.setupFocusChange on both frames and applies fonts. Every click ends in
 * _internalCallbackOnClick, which reads the current view model and calls confirm or cancel, so the
 * model can be replaced without rebinding listeners. Static inflate and bind methods create the
 * binding from the reset_tiles_to_defaults_dialog layout.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.viewModels.ResetTilesToDefaultsViewModel;

public class ResetTilesToDefaultsDialogBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Only deleteConfirmationText lacks a binding tag, so it alone is listed, at slot 6; slots 0
     * to 5 are found by their tags.
     */
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout cancelBtn;
    public final FrameLayout confirmBtn;
    public final TextView deleteConfirmationText;
    /**
     * Relay id 2, which the callback switch maps to confirm, the same action as confirmBtn's relay
     * id 1.
     */
    @Nullable
    private final View.OnClickListener mboundView3Listener;
    private final Button mboundView3;
    /**
     * Relay id 4, mapped to cancel like cancelBtn's relay id 3.
     */
    @Nullable
    private final View.OnClickListener mboundView5Listener;
    private final Button mboundView5;
    public final TextView titleText;
    @Nullable
    private final View.OnClickListener confirmBtnListener;
    @Nullable
    private ResetTilesToDefaultsViewModel mViewModel;
    @Nullable
    private final View.OnClickListener cancelBtnListener;
    private final RelativeLayout mboundView0;
    /**
     * Bit 1 marks a new view model; bit 2 marks the full refresh requested by invalidateAll.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.deleteConfirmationText, 6);
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public ResetTilesToDefaultsDialogBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots, 0 to 6. The casts below must match the view types in the layout, or
        // construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cancelBtn = (FrameLayout) bindings[4];
        this.cancelBtn.setTag(null);
        this.confirmBtn = (FrameLayout) bindings[2];
        this.confirmBtn.setTag(null);
        this.deleteConfirmationText = (TextView) bindings[6];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (Button) bindings[5];
        this.mboundView5.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        this.mboundView3Listener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.confirmBtnListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.cancelBtnListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.mboundView5Listener = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Called after the relays are created so the rebind it schedules has listeners to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 6, the same property id that setViewModel notifies; any other id returns
        // false and leaves the binding unchanged.
        if (6 == variableId) {
            setViewModel((ResetTilesToDefaultsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets dirty bit 1 and requests a rebind, but executeBindings acts only on bit 2, so no view
     * is re-applied. The new model still takes effect because the click callbacks read mViewModel
     * when pressed.
     */
    public void setViewModel(@Nullable ResetTilesToDefaultsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public ResetTilesToDefaultsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs after invalidateAll. For example, flags of 2 give 2 & 2 = 2 and apply all listeners
        // and fonts, while flags of 1 from setViewModel give 0 and skip them.
        if ((dirtyFlags & 0x2L) != 0) {
                    this.cancelBtn.setOnClickListener(this.cancelBtnListener);
                    ViewAdapter.setupFocusChange(this.cancelBtn, true);
                    this.confirmBtn.setOnClickListener(this.confirmBtnListener);
                    ViewAdapter.setupFocusChange(this.confirmBtn, true);
                    this.mboundView3.setOnClickListener(this.mboundView3Listener);
                    // The same font name string goes unchanged to FontAdapter for both buttons and
                    // the title.
                    FontAdapter.setFont(this.mboundView3, "ember-regular");
                    this.mboundView5.setOnClickListener(this.mboundView5Listener);
                    FontAdapter.setFont(this.mboundView5, "ember-regular");
                    FontAdapter.setFont(this.titleText, "ember-regular");
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1 and 2 call confirm, and ids 3 and 4 call cancel. With no view model set, any click
        // does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                ResetTilesToDefaultsViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.confirm();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                ResetTilesToDefaultsViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.confirm();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                ResetTilesToDefaultsViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.cancel();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                ResetTilesToDefaultsViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.cancel();
                }
                break;
            }
        }
    }
    @NonNull
    public static ResetTilesToDefaultsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; when attachToRoot is false the parent only
        // supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResetTilesToDefaultsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ResetTilesToDefaultsDialogBinding>inflate(inflater, R.layout.reset_tiles_to_defaults_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ResetTilesToDefaultsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResetTilesToDefaultsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the XML root's layout params are dropped, then passes
        // through the tag check in bind.
        return bind(inflater.inflate(R.layout.reset_tiles_to_defaults_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static ResetTilesToDefaultsDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResetTilesToDefaultsDialogBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag marks the root of reset_tiles_to_defaults_dialog. A view from another layout, or
        // one already bound whose tag the constructor cleared, throws RuntimeException.
        if (!"layout/reset_tiles_to_defaults_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ResetTilesToDefaultsDialogBinding(bindingComponent, view);
    }

}
