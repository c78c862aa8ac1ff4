/*
 * Connects the dwell_time_dialog layout to an EyeGazeDwellTimeViewModel. The static inflate and
 * bind methods create an instance, and the constructor takes the root, the back chevron and the
 * timer list out of the inflated tree. executeBindings then attaches a click listener to the
 * chevron. A click reaches _internalCallbackOnClick, which calls cancel() on whatever view model
 * is stored at that moment. State lives in mDirtyFlags, guarded by this object's monitor: bit 0x1
 * marks a new view model, bit 0x2 marks a full refresh, and executeBindings reads and clears both.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.viewModels.EyeGazeDwellTimeViewModel;

public class DwellTimeDialogBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the list is located by resource id, at slot 2 of the three-slot array that
        // mapBindings returns; slot 0 (root) and slot 1 (chevron) are found through their tags
        // instead.
        sViewsWithIds.put(R.id.frequent_timer_list, 2);
    }

    
    @NonNull
    public final ImageView backChevron;
    @NonNull
    public final RecyclerView frequentTimerList;
    private EyeGazeDwellTimeViewModel mViewModel;
    /**
     * Starts non-zero so the binding counts as pending until the first executeBindings; the
     * constructor then narrows it to 0x2 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    
    @NonNull
    private final RelativeLayout mboundView0;
    
    /**
     * Wrapper built with source id 1 that forwards chevron clicks back into
     * _internalCallbackOnClick on this binding.
     */
    private final View.OnClickListener mCallback225;

    public DwellTimeDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.backChevron = (ImageView) bindings[1];
        // The tags on the root and the chevron served only to locate them, so they are reset to
        // null; the list, located by id, keeps its tag.
        this.backChevron.setTag(null);
        this.frequentTimerList = (RecyclerView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback225 = new OnClickListener(this, 1);
        // Schedules the first binding pass, so the chevron gets its listener even if no view model
        // is ever set.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is dropped; 0x2 alone makes
            // executeBindings attach the listener, and the click handler reads mViewModel
            // directly.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 6 is the only one accepted; any other id returns false so the caller learns
        // the value was not taken.
        if (6 == variableId) {
            setViewModel((EyeGazeDwellTimeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable EyeGazeDwellTimeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // executeBindings tests only 0x2, so a new view model changes no view; it takes effect
            // because the click callback reads mViewModel when the click happens.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public EyeGazeDwellTimeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter racing with this pass sets its
            // bit on the cleared value and causes a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x2 is set only by invalidateAll, on construction or on an explicit full refresh; the
        // same listener object is reattached each time, so repeating this has no extra effect.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backChevron.setOnClickListener(mCallback225);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        EyeGazeDwellTimeViewModel viewModel = mViewModel;



        // With no view model stored, a chevron click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.cancel();
        }
    }

    @NonNull
    public static DwellTimeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DwellTimeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DwellTimeDialogBinding)DataBindingUtil.<DwellTimeDialogBinding>inflate(inflater, com.amazon.afe.app.R.layout.dwell_time_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DwellTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DwellTimeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then runs the tag check in bind, instead of going through
        // DataBindingUtil like the three-argument form.
        return bind(inflater.inflate(com.amazon.afe.app.R.layout.dwell_time_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static DwellTimeDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DwellTimeDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag; a view inflated from another layout fails
        // here with a RuntimeException naming the tag it has.
        if (!"layout/dwell_time_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DwellTimeDialogBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
