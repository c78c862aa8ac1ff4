/*
 * Holds the view fields, the handler and the view model shared by every variant of the main
 * layout, and routes inflation and binding to whichever variant matches the view. Subclasses pass
 * each view through the constructor and implement setHandler and setViewModel. The getters return
 * mHandler and mViewModel, which only subclass or package code assigns. The static inflate and
 * bind methods never construct this class. They hand R.layout.main to DataBindingUtil or
 * ViewDataBinding, which build the concrete subclass and return it typed as this base.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.services.camera.cameraview.CameraView;
import com.amazon.afe.app.ui.MainHandler;
import com.amazon.afe.app.ui.view.ScreenCursorPoint;
import com.amazon.afe.app.ui.viewModels.MainLayoutViewModel;

/**
 * Common base for the width-qualified main layouts. Each variant holds only some of these views
 * and passes null for the rest, so the nullable fields need a check before use.
 */
public abstract class MainBinding extends ViewDataBinding {

    @Nullable
    public final ImageButton backButton;
    @Nullable
    public final ImageView backChevron;
    @Nullable
    public final LinearLayout bottomBar;
    @Nullable
    public final RelativeLayout innerCircleSelectionBack;
    @Nullable
    public final RelativeLayout innerCircleSelectionNext;
    @Nullable
    public final CameraView javaSurfaceView;
    @Nullable
    public final ImageButton nextButton;
    @Nullable
    public final RelativeLayout outerCircleSelectionBack;
    @Nullable
    public final RelativeLayout outerCircleSelectionNext;
    /**
     * Marked non-null like speechChrome, tabLayout, titleBarManageContent, titleBarTextManage,
     * touchAccessTitleText and touchAccessViewpager, so code may use these without the null check
     * the other fields need.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @Nullable
    public final ScreenCursorPoint screenCursorPoint;
    @Nullable
    public final FrameLayout settingsKebab;
    @NonNull
    public final View speechChrome;
    @NonNull
    public final RecyclerView tabLayout;
    @Nullable
    public final RelativeLayout titleBar;
    @Nullable
    public final Button titleBarIconManage;
    @NonNull
    public final FrameLayout titleBarManageContent;
    @Nullable
    public final Button titleBarTextDone;
    @NonNull
    public final Button titleBarTextManage;
    @NonNull
    public final TextView touchAccessTitleText;
    @NonNull
    public final ViewPager touchAccessViewpager;

    /**
     * Stays null until subclass code assigns it; being protected, same-package code could also
     * write it.
     */
    protected MainHandler mHandler;
    protected MainLayoutViewModel mViewModel;

    /**
     * Arguments are stored in the order they are declared; localFieldCount goes to the superclass,
     * which sizes its observer slots by it.
     */
    protected MainBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , ImageButton backButton
        , ImageView backChevron
        , LinearLayout bottomBar
        , RelativeLayout innerCircleSelectionBack
        , RelativeLayout innerCircleSelectionNext
        , CameraView javaSurfaceView
        , ImageButton nextButton
        , RelativeLayout outerCircleSelectionBack
        , RelativeLayout outerCircleSelectionNext
        , RelativeLayout rootLayout
        , ScreenCursorPoint screenCursorPoint
        , FrameLayout settingsKebab
        , View speechChrome
        , RecyclerView tabLayout
        , RelativeLayout titleBar
        , Button titleBarIconManage
        , FrameLayout titleBarManageContent
        , Button titleBarTextDone
        , Button titleBarTextManage
        , TextView touchAccessTitleText
        , ViewPager touchAccessViewpager
    ) {
        // The superclass keeps the root and component; the view fields are then set before any
        // subclass constructor code runs.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.backChevron = backChevron;
        this.bottomBar = bottomBar;
        this.innerCircleSelectionBack = innerCircleSelectionBack;
        this.innerCircleSelectionNext = innerCircleSelectionNext;
        this.javaSurfaceView = javaSurfaceView;
        this.nextButton = nextButton;
        this.outerCircleSelectionBack = outerCircleSelectionBack;
        this.outerCircleSelectionNext = outerCircleSelectionNext;
        this.rootLayout = rootLayout;
        this.screenCursorPoint = screenCursorPoint;
        this.settingsKebab = settingsKebab;
        this.speechChrome = speechChrome;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.titleBarIconManage = titleBarIconManage;
        this.titleBarManageContent = titleBarManageContent;
        this.titleBarTextDone = titleBarTextDone;
        this.titleBarTextManage = titleBarTextManage;
        this.touchAccessTitleText = touchAccessTitleText;
        this.touchAccessViewpager = touchAccessViewpager;
    }

    public abstract void setHandler(@Nullable MainHandler handler);

    @Nullable
    public MainHandler getHandler() {
        // Returns whatever subclass code last stored, or null before that.
        return mHandler;
    }

    public abstract void setViewModel(@Nullable MainLayoutViewModel viewModel);

    @Nullable
    public MainLayoutViewModel getViewModel() {
        // Same as getHandler: null until a subclass stores a view model.
        return mViewModel;
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, picks the subclass for the root it finds, and
        // attaches it to root only when attachToRoot is true.
        return DataBindingUtil.<MainBinding>inflate(inflater, R.layout.main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil rather than a plain inflate followed by a constructor,
        // since the class is abstract and the variant must be chosen from the inflated root.
        return DataBindingUtil.<MainBinding>inflate(inflater, R.layout.main, null, false, bindingComponent);
    }

    @NonNull
    public static MainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // ViewDataBinding.bind resolves the binding class for R.layout.main from the view, and the
        // cast narrows the result to this base type.
        return (MainBinding)bind(bindingComponent, view, R.layout.main);
    }
}
