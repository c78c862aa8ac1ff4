/*
 * Connects the feature_discovery layout to a FeatureDiscoveryViewModel. The static bind and
 * inflate methods produce an instance, and the constructor collects six views and prepares two
 * click callbacks. executeBindings then applies fonts and attaches those callbacks to the two
 * buttons. Button presses come back through _internalCallbackOnClick, which forwards them to
 * whatever view model mViewModel holds at that moment. Pending work is tracked in the mDirtyFlags
 * bit mask: setViewModel and invalidateAll raise it, and executeBindings reads and clears it while
 * holding a lock on this.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.viewModels.FeatureDiscoveryViewModel;

public class FeatureDiscoveryBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps settings_pointing_arrow to slot 5, so mapBindings finds that view by its id; the views
     * in slots 0 to 4 are found through their layout tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView enableEyeGaze;
    @NonNull
    public final ConstraintLayout featureDiscoveryRoot;
    @NonNull
    public final Button laterButton;
    @NonNull
    public final TextView navigateWithEyes;
    @NonNull
    public final ImageView settingsPointingArrow;
    @NonNull
    public final Button tryItOutButton;
    /**
     * Callback id 1 is wired to laterButton and callback id 2 to tryItOutButton; the ids come back
     * as n in _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback293;
    @Nullable
    private final View.OnClickListener mCallback294;
    @Nullable
    private FeatureDiscoveryViewModel mViewModel;
    /**
     * Bit 0x1 is raised by setViewModel and bit 0x2 by invalidateAll; executeBindings acts only on
     * bit 0x2.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        FeatureDiscoveryBinding.sViewsWithIds.put(R.id.settings_pointing_arrow, 5);
    }

    public FeatureDiscoveryBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set until invalidateAll below narrows the mask to 2.
        this.mDirtyFlags = -1L;
        // Six slots: indexes 0 to 4 hold tagged views and index 5 holds the arrow found by id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, FeatureDiscoveryBinding.sIncludes, FeatureDiscoveryBinding.sViewsWithIds);
        this.enableEyeGaze = (TextView)bindings[2];
        // The tag served only to locate the view during mapBindings, so it is cleared here;
        // settingsPointingArrow was found by id and its tag is left untouched.
        this.enableEyeGaze.setTag((Object)null);
        this.featureDiscoveryRoot = (ConstraintLayout)bindings[0];
        this.featureDiscoveryRoot.setTag((Object)null);
        this.laterButton = (Button)bindings[3];
        this.laterButton.setTag((Object)null);
        this.navigateWithEyes = (TextView)bindings[1];
        this.navigateWithEyes.setTag((Object)null);
        this.settingsPointingArrow = (ImageView)bindings[5];
        this.tryItOutButton = (Button)bindings[4];
        this.tryItOutButton.setTag((Object)null);
        // Stores this binding on the root view so that a later lookup from that view returns this
        // instance.
        this.setRootTag(root);
        this.mCallback293 = new OnClickListener(this, 1);
        this.mCallback294 = new OnClickListener(this, 2);
        // Sets the mask to 2 and requests a rebind, so the first binding pass applies the fonts
        // and click listeners.
        this.invalidateAll();
    }

    @NonNull
    public static FeatureDiscoveryBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FeatureDiscoveryBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // The literal is the receiver of equals, so a view with a null tag is also rejected; the
        // exception message includes the tag that was found.
        if (!"layout/feature_discovery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeatureDiscoveryBinding(dataBindingComponent, view);
    }

    @NonNull
    public static FeatureDiscoveryBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FeatureDiscoveryBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and attachToRoot false, then checks the root tag through bind.
        return bind(layoutInflater.inflate(R.layout.feature_discovery, (ViewGroup)null, false), dataBindingComponent);
    }

    @NonNull
    public static FeatureDiscoveryBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FeatureDiscoveryBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final DataBindingComponent dataBindingComponent) {
        // The data binding library returns the binding registered for this layout, which is then
        // cast to this class.
        return (FeatureDiscoveryBinding)DataBindingUtil.inflate(layoutInflater, R.layout.feature_discovery, viewGroup, b, dataBindingComponent);
    }

    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        // Case 2 (tryItOutButton) calls userEnabledEyeGaze and case 1 (laterButton) calls cancel.
        // When mViewModel is null, or n is any other value, the click is ignored.
        switch (n) {
            case 2: {
                final FeatureDiscoveryViewModel mViewModel = this.mViewModel;
                if (mViewModel != null) {
                    mViewModel.userEnabledEyeGaze();
                    return;
                }
                break;
            }
            case 1: {
                final FeatureDiscoveryViewModel mViewModel2 = this.mViewModel;
                if (mViewModel2 != null) {
                    mViewModel2.cancel();
                    return;
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        // Takes a snapshot and resets the mask inside the lock, so a flag raised while views are
        // being updated stays set for the next pass instead of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Example: after construction the mask is 2, so fonts and listeners are applied. After
        // only setViewModel the mask is 1 and this block is skipped, which is enough because the
        // callbacks read mViewModel at click time.
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            FontAdapter.setFont(this.enableEyeGaze, "ember-regular");
            FontAdapter.setFont(this.laterButton, "ember-display-regular");
            this.laterButton.setOnClickListener(this.mCallback293);
            FontAdapter.setFont(this.navigateWithEyes, "ember-display-bold");
            FontAdapter.setFont(this.tryItOutButton, "ember-display-regular");
            this.tryItOutButton.setOnClickListener(this.mCallback294);
        }
    }

    @Nullable
    public FeatureDiscoveryViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses assignment rather than OR, so a pending 0x1 bit is replaced by 2; the 0x2 path
            // covers all the work this class does.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // The layout observes no fields, so no change is ever reported.
        return false;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        final boolean b = true;
        boolean b2;
        // Only variable id 6, the view model, is accepted and returns true; every other id returns
        // false and is ignored.
        if (6 == n) {
            this.setViewModel((FeatureDiscoveryViewModel)o);
            b2 = b;
        }
        else {
            b2 = false;
        }
        return b2;
    }

    public void setViewModel(@Nullable final FeatureDiscoveryViewModel mViewModel) {
        // The field is assigned before the flag is raised and the rebind is requested, so a click
        // arriving afterwards already reaches the new model.
        this.mViewModel = mViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(6);
        // Schedules executeBindings to run later.
        super.requestRebind();
    }
}
