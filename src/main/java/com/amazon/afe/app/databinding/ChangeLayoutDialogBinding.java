/*
 * Binds the change_layout_dialog view tree to a ChangeLayoutViewModel: four subtext TextViews get
 * tile and row counts read from the model, and clicks on the back chevron and the four layout rows
 * are routed to the model. The constructor maps 19 views, creates five click listeners that call
 * back into _internalCallbackOnClick with ids 1 to 5, and then calls invalidateAll. Two dirty bits
 * drive executeBindings: setViewModel sets 0x1 and invalidateAll sets 0x2. Either bit recomputes
 * the texts, but only 0x2 attaches the listeners.
 */
package com.amazon.afe.app.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.viewModels.ChangeLayoutViewModel;

public class ChangeLayoutDialogBinding extends android.databinding.ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that take no bound values to slots 10 to 18 of the array mapBindings
     * returns; slots 0 to 9 hold the root and the views that receive text or click listeners.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_settings_explanation, 10);
        sViewsWithIds.put(R.id.layout_large_header, 11);
        sViewsWithIds.put(R.id.layout_large_button, 12);
        sViewsWithIds.put(R.id.layout_medium_header, 13);
        sViewsWithIds.put(R.id.layout_medium_button, 14);
        sViewsWithIds.put(R.id.layout_default_header, 15);
        sViewsWithIds.put(R.id.layout_default_button, 16);
        sViewsWithIds.put(R.id.layout_small_header, 17);
        sViewsWithIds.put(R.id.layout_small_button, 18);
    }
    // views
    @NonNull
    public final android.widget.ImageView backChevron;
    @NonNull
    public final android.widget.RelativeLayout changeLayoutMain;
    @NonNull
    public final android.support.constraint.ConstraintLayout layoutDefault;
    @NonNull
    public final android.widget.RadioButton layoutDefaultButton;
    @NonNull
    public final android.widget.TextView layoutDefaultHeader;
    @NonNull
    public final android.widget.TextView layoutDefaultSubtext;
    @NonNull
    public final android.support.constraint.ConstraintLayout layoutLarge;
    @NonNull
    public final android.widget.RadioButton layoutLargeButton;
    @NonNull
    public final android.widget.TextView layoutLargeHeader;
    @NonNull
    public final android.widget.TextView layoutLargeSubtext;
    @NonNull
    public final android.support.constraint.ConstraintLayout layoutMedium;
    @NonNull
    public final android.widget.RadioButton layoutMediumButton;
    @NonNull
    public final android.widget.TextView layoutMediumHeader;
    @NonNull
    public final android.widget.TextView layoutMediumSubtext;
    @NonNull
    public final android.widget.TextView layoutSettingsExplanation;
    @NonNull
    public final android.support.constraint.ConstraintLayout layoutSmall;
    @NonNull
    public final android.widget.RadioButton layoutSmallButton;
    @NonNull
    public final android.widget.TextView layoutSmallHeader;
    @NonNull
    public final android.widget.TextView layoutSmallSubtext;
    // variables
    @Nullable
    private ChangeLayoutViewModel mViewModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback221;
    @Nullable
    private final android.view.View.OnClickListener mCallback222;
    @Nullable
    private final android.view.View.OnClickListener mCallback220;
    @Nullable
    private final android.view.View.OnClickListener mCallback223;
    @Nullable
    private final android.view.View.OnClickListener mCallback224;

    public ChangeLayoutDialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nineteen slots cover indices 0 to 18; each view is read by its slot index and cast, so a
        // layout whose view types differ fails here with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.backChevron = (android.widget.ImageView) bindings[1];
        // Each view taken from slots 0 to 9 has its tag cleared right after capture.
        this.backChevron.setTag(null);
        this.changeLayoutMain = (android.widget.RelativeLayout) bindings[0];
        this.changeLayoutMain.setTag(null);
        this.layoutDefault = (android.support.constraint.ConstraintLayout) bindings[6];
        this.layoutDefault.setTag(null);
        // Slots 10 to 18, reached through sViewsWithIds, are stored without clearing their tags.
        this.layoutDefaultButton = (android.widget.RadioButton) bindings[16];
        this.layoutDefaultHeader = (android.widget.TextView) bindings[15];
        this.layoutDefaultSubtext = (android.widget.TextView) bindings[7];
        this.layoutDefaultSubtext.setTag(null);
        this.layoutLarge = (android.support.constraint.ConstraintLayout) bindings[2];
        this.layoutLarge.setTag(null);
        this.layoutLargeButton = (android.widget.RadioButton) bindings[12];
        this.layoutLargeHeader = (android.widget.TextView) bindings[11];
        this.layoutLargeSubtext = (android.widget.TextView) bindings[3];
        this.layoutLargeSubtext.setTag(null);
        this.layoutMedium = (android.support.constraint.ConstraintLayout) bindings[4];
        this.layoutMedium.setTag(null);
        this.layoutMediumButton = (android.widget.RadioButton) bindings[14];
        this.layoutMediumHeader = (android.widget.TextView) bindings[13];
        this.layoutMediumSubtext = (android.widget.TextView) bindings[5];
        this.layoutMediumSubtext.setTag(null);
        this.layoutSettingsExplanation = (android.widget.TextView) bindings[10];
        this.layoutSmall = (android.support.constraint.ConstraintLayout) bindings[8];
        this.layoutSmall.setTag(null);
        this.layoutSmallButton = (android.widget.RadioButton) bindings[18];
        this.layoutSmallHeader = (android.widget.TextView) bindings[17];
        this.layoutSmallSubtext = (android.widget.TextView) bindings[9];
        this.layoutSmallSubtext.setTag(null);
        setRootTag(root);
        // listeners
        mCallback221 = new OnClickListener(this, 2);
        mCallback222 = new OnClickListener(this, 3);
        // Each listener forwards to _internalCallbackOnClick with its own id, which differs from
        // the number in the field name: mCallback220 carries id 1 and mCallback224 carries id 5.
        mCallback220 = new OnClickListener(this, 1);
        mCallback223 = new OnClickListener(this, 4);
        mCallback224 = new OnClickListener(this, 5);
        // Runs last, after every view and listener field is assigned, because the rebind it
        // requests reads both.
        invalidateAll();
    }

    @NonNull
    public static ChangeLayoutDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChangeLayoutDialogBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view whose tag equals layout/change_layout_dialog_0 is accepted; any other tag,
        // null included, throws a RuntimeException that reports the tag found.
        if (!"layout/change_layout_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChangeLayoutDialogBinding(bindingComponent, view);
    }
    @NonNull
    public static ChangeLayoutDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChangeLayoutDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies on this path too.
        return bind(inflater.inflate(R.layout.change_layout_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static ChangeLayoutDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChangeLayoutDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a parent given, creation is left to DataBindingUtil rather than calling the
        // constructor directly, and the result is cast to this class.
        return (ChangeLayoutDialogBinding)android.databinding.DataBindingUtil.<ChangeLayoutDialogBinding>inflate(inflater, R.layout.change_layout_dialog, root, attachToRoot, bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2 and drops any pending 0x1. Nothing is lost, because
                // executeBindings tests the texts against 0x3, so 0x2 alone still refreshes them
                // along with the listeners.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 is the only variable accepted, and its value is cast to ChangeLayoutViewModel, so
        // an object of another type throws ClassCastException. Any other id changes nothing and
        // returns false.
        if (6 == variableId) {
            setViewModel((ChangeLayoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted: the next rebind then formats the subtexts with null counts, and clicks do
     * nothing. The field is written outside the lock; only the dirty bit is set inside it before
     * property 6 is announced and a rebind requested.
     */
    public void setViewModel(@Nullable ChangeLayoutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public ChangeLayoutViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero observed fields, so no field change can arrive and false
        // is always returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a setViewModel that arrives mid-pass sets
        // a fresh bit for the next rebind instead of being cleared by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNumTilesPerPageAsText3 = null;
        java.lang.String viewModelNumRowsAsText3 = null;
        java.lang.String viewModelNumTilesPerPageAsText2 = null;
        java.lang.String viewModelNumRowsAsText2 = null;
        java.lang.String viewModelNumTilesPerPageAsText1 = null;
        java.lang.String viewModelNumRowsAsText1 = null;
        java.lang.String viewModelNumTilesPerPageAsText0 = null;
        android.content.res.Resources layoutSmallSubtextAndroidRe = null;
        com.amazon.afe.app.ui.viewModels.ChangeLayoutViewModel viewModel = mViewModel;
        java.lang.String layoutSmallSubtextAndroidRe20String = null;
        android.content.res.Resources layoutMediumSubtextAndroidRe = null;
        java.lang.String layoutLargeSubtextAndroidRe21String = null;
        android.content.res.Resources layoutDefaultSubtextAndroidRe = null;
        java.lang.String layoutMediumSubtextAndroidRe22String = null;
        android.content.res.Resources layoutLargeSubtextAndroidRe = null;
        java.lang.String layoutDefaultSubtextAndroidRe23String = null;

        // With a null model all seven count strings stay null, yet resources are still read and
        // the four format strings still built.
        if ((dirtyFlags & 0x3L) != 0) {



                // Index 0 is read for tiles per page only; indices 1 to 3 are read for both tiles
                // per page and rows.
                if (viewModel != null) {
                    // read viewModel.getNumTilesPerPageAsText(3)
                    viewModelNumTilesPerPageAsText3 = viewModel.getNumTilesPerPageAsText(3);
                    // read viewModel.getNumRowsAsText(3)
                    viewModelNumRowsAsText3 = viewModel.getNumRowsAsText(3);
                    // read viewModel.getNumTilesPerPageAsText(2)
                    viewModelNumTilesPerPageAsText2 = viewModel.getNumTilesPerPageAsText(2);
                    // read viewModel.getNumRowsAsText(2)
                    viewModelNumRowsAsText2 = viewModel.getNumRowsAsText(2);
                    // read viewModel.getNumTilesPerPageAsText(1)
                    viewModelNumTilesPerPageAsText1 = viewModel.getNumTilesPerPageAsText(1);
                    // read viewModel.getNumRowsAsText(1)
                    viewModelNumRowsAsText1 = viewModel.getNumRowsAsText(1);
                    // read viewModel.getNumTilesPerPageAsText(0)
                    viewModelNumTilesPerPageAsText0 = viewModel.getNumTilesPerPageAsText(0);
                }


                // read layoutSmallSubtext.getResources()
                layoutSmallSubtextAndroidRe = layoutSmallSubtext.getResources();
                // read layoutMediumSubtext.getResources()
                layoutMediumSubtextAndroidRe = layoutMediumSubtext.getResources();

                    // Index 3 feeds the small subtext. If getNumTilesPerPageAsText(3) returned "9"
                    // and getNumRowsAsText(3) returned "3", those two strings would be the first
                    // and second format arguments, in that order.
                    layoutSmallSubtextAndroidRe20String = layoutSmallSubtextAndroidRe.getString(R.string.layout_subtext_description, viewModelNumTilesPerPageAsText3, viewModelNumRowsAsText3);
                    // Index 1 is formatted here, and the result is set on layoutMediumSubtext
                    // below; the medium row's click selects option 1.
                    layoutLargeSubtextAndroidRe21String = layoutMediumSubtextAndroidRe.getString(R.string.layout_subtext_description, viewModelNumTilesPerPageAsText1, viewModelNumRowsAsText1);

                // read layoutDefaultSubtext.getResources()
                layoutDefaultSubtextAndroidRe = layoutDefaultSubtext.getResources();
                // read layoutLargeSubtext.getResources()
                layoutLargeSubtextAndroidRe = layoutLargeSubtext.getResources();

                    // Index 2 is set on layoutDefaultSubtext below; the default row's click
                    // selects option 2.
                    layoutMediumSubtextAndroidRe22String = layoutDefaultSubtextAndroidRe.getString(R.string.layout_subtext_description, viewModelNumTilesPerPageAsText2, viewModelNumRowsAsText2);
                    // Index 0 uses layout_subtext_description_large_tiles and gets only a
                    // tiles-per-page value, with no row count. It is shown on layoutLargeSubtext,
                    // whose row selects option 0.
                    layoutDefaultSubtextAndroidRe23String = layoutLargeSubtextAndroidRe.getString(R.string.layout_subtext_description_large_tiles, viewModelNumTilesPerPageAsText0);
        }
        // Listeners are attached only on a full invalidation, never on a model change alone. That
        // is enough because each listener reaches the model through this binding when clicked.
        if ((dirtyFlags & 0x2L) != 0) {

            this.backChevron.setOnClickListener(mCallback220);
            this.layoutDefault.setOnClickListener(mCallback223);
            this.layoutLarge.setOnClickListener(mCallback221);
            this.layoutMedium.setOnClickListener(mCallback222);
            this.layoutSmall.setOnClickListener(mCallback224);
        }
        // Each index from 0 to 3 lands on exactly one subtext: large gets 0, medium 1, default 2
        // and small 3.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.layoutDefaultSubtext, layoutMediumSubtextAndroidRe22String);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.layoutLargeSubtext, layoutDefaultSubtextAndroidRe23String);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.layoutMediumSubtext, layoutLargeSubtextAndroidRe21String);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.layoutSmallSubtext, layoutSmallSubtextAndroidRe20String);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.amazon.afe.app.ui.viewModels.ChangeLayoutViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Dispatches a click by listener id: 1 calls cancel, and 2 to 5 select layout options 0 to
        // 3. mViewModel is first copied into a local, so the null check and the call see the same
        // object even if setViewModel runs in between. A null model, or an id outside 1 to 5,
        // makes the click do nothing.
        switch(sourceId) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.cancel();
                }
                break;
            }
            // Id 2 belongs to the listener on layoutLarge.
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.selectLayoutOption(0);
                }
                break;
            }
            // Id 3 belongs to the listener on layoutMedium.
            case 3: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.selectLayoutOption(1);
                }
                break;
            }
            // Id 4 belongs to the listener on layoutDefault.
            case 4: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.selectLayoutOption(2);
                }
                break;
            }
            // Id 5 belongs to the listener on layoutSmall.
            case 5: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.selectLayoutOption(3);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
