package com.amazon.afe.app.databinding;

import android.databinding.BindingAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binding adapters for a view's size, margins and focus.
 */
public class ViewAdapter {
    @BindingAdapter("layoutHeight")
    public static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    @BindingAdapter("layoutMarginStart")
    public static void setLayoutMarginStart(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginStart(margin);
        view.setLayoutParams(params);
    }

    @BindingAdapter("layoutMarginTop")
    public static void setLayoutMarginTop(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    /**
     * Lets the view take focus, also in touch mode, so that a switch or keyboard can reach it.
     */
    @BindingAdapter("setupFocusChange")
    public static void setupFocusChange(View view, boolean focusable) {
        view.setFocusable(focusable);
        view.setFocusableInTouchMode(focusable);
    }
}
