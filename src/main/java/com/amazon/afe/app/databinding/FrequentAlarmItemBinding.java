/*
 * Abstract binding for the frequent_alarm_item layout that holds its root FrameLayout and its
 * TextView and provides static bind and inflate entry points. Each entry point passes
 * R.layout.frequent_alarm_item to the data binding library, which builds the concrete subclass for
 * the inflated layout, such as FrequentAlarmItemBindingW400dpImpl. The base class only stores the
 * two views handed to its constructor; the subclasses do the view lookup and flag bookkeeping.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;

public abstract class FrequentAlarmItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frequentAlarmItemLayout;
    @NonNull
    public final TextView frequentAlarmText;

    /**
     * n goes straight to ViewDataBinding as the count of observed local fields; the shown
     * subclasses pass 0. The two views must already have been located by the caller.
     */
    protected FrequentAlarmItemBinding(@Nullable final DataBindingComponent dataBindingComponent, @Nullable final View view, final int n, final FrameLayout frequentAlarmItemLayout, final TextView frequentAlarmText) {
        super(dataBindingComponent, view, n);
        this.frequentAlarmItemLayout = frequentAlarmItemLayout;
        this.frequentAlarmText = frequentAlarmText;
    }

    @NonNull
    public static FrequentAlarmItemBinding bind(@NonNull final View view) {
        // Uses the application-wide default DataBindingComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FrequentAlarmItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // The library resolves which subclass matches the view's layout, and the result is cast,
        // so the caller always gets the base type whichever variant built it.
        return (FrequentAlarmItemBinding)bind(dataBindingComponent, view, R.layout.frequent_alarm_item);
    }

    @NonNull
    public static FrequentAlarmItemBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FrequentAlarmItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // container itself.
        return (FrequentAlarmItemBinding)DataBindingUtil.inflate(layoutInflater, R.layout.frequent_alarm_item, (ViewGroup)null, false, dataBindingComponent);
    }

    @NonNull
    public static FrequentAlarmItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FrequentAlarmItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final DataBindingComponent dataBindingComponent) {
        // When b is true and viewGroup is non-null, the inflated view is attached to viewGroup,
        // following LayoutInflater rules.
        return (FrequentAlarmItemBinding)DataBindingUtil.inflate(layoutInflater, R.layout.frequent_alarm_item, viewGroup, b, dataBindingComponent);
    }
}
