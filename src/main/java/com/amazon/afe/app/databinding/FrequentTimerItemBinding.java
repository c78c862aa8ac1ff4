/*
 * Abstract binding for the frequent_timer_item layout that holds its root LinearLayout and its
 * TextView and provides static bind and inflate entry points. Each entry point passes
 * R.layout.frequent_timer_item to the data binding library, which returns the matching concrete
 * subclass, such as FrequentTimerItemBindingW400dpImpl. The base class only keeps the two views it
 * is given; locating them and tracking the dirty mask are left to the subclass.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;

public abstract class FrequentTimerItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout frequentTimerItemLayout;
    @NonNull
    public final TextView frequentTimerText;

    /**
     * n is forwarded to ViewDataBinding as the number of observed local fields; the shown subclass
     * passes 0. Both views must already be located by the caller.
     */
    protected FrequentTimerItemBinding(@Nullable final DataBindingComponent dataBindingComponent, @Nullable final View view, final int n, final LinearLayout frequentTimerItemLayout, final TextView frequentTimerText) {
        super(dataBindingComponent, view, n);
        this.frequentTimerItemLayout = frequentTimerItemLayout;
        this.frequentTimerText = frequentTimerText;
    }

    @NonNull
    public static FrequentTimerItemBinding bind(@NonNull final View view) {
        // Falls back to the default DataBindingComponent registered with DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FrequentTimerItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // The library picks the subclass for the view's layout, and the cast hides which variant
        // was chosen.
        return (FrequentTimerItemBinding)bind(dataBindingComponent, view, R.layout.frequent_timer_item);
    }

    @NonNull
    public static FrequentTimerItemBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FrequentTimerItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and without attaching, leaving the caller to place the root
        // view.
        return (FrequentTimerItemBinding)DataBindingUtil.inflate(layoutInflater, R.layout.frequent_timer_item, (ViewGroup)null, false, dataBindingComponent);
    }

    @NonNull
    public static FrequentTimerItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FrequentTimerItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final DataBindingComponent dataBindingComponent) {
        // With b true and a non-null viewGroup, the new view is attached to viewGroup, as
        // LayoutInflater does.
        return (FrequentTimerItemBinding)DataBindingUtil.inflate(layoutInflater, R.layout.frequent_timer_item, viewGroup, b, dataBindingComponent);
    }
}
