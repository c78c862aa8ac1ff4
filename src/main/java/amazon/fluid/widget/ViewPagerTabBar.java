/*
 * Tab bar driven by a ViewPager. Page-change callbacks pass from here to its scroll view and then
 * to the tab strip, which selects the tab matching the chosen page and ignores scroll progress.
 * Clicking a tab does not select it here, because selection waits for the pager's onPageSelected.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A tab bar that works with a View Pager.
 */
public class ViewPagerTabBar extends TabBar implements ViewPager.OnPageChangeListener {
    private static final String TAG = ViewPagerTabBar.class.getName();
    private static final boolean DEBUG = false;

    private ViewPagerTabHorizontalScrollView mTabHorizontalScrollView;

    public ViewPagerTabBar(Context context) {
        this(context, null);
    }

    public ViewPagerTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_tabBarStyle);
    }

    public ViewPagerTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The cast expects getTabHorizontalScrollView to return the view made by
        // createHorizontalScrollView below.
        mTabHorizontalScrollView = (ViewPagerTabHorizontalScrollView) getTabHorizontalScrollView();
    }

    @Override
    TabHorizontalScrollView createHorizontalScrollView() {
        // Makes sure the scroll view can receive page-change callbacks.
        return new ViewPagerTabHorizontalScrollView(getContext());
    }

    // No-op since the view pager will handle setting the tab in onPageSelected.
    @Override
    void selectTabOnTabClicked(int tabIndex) {
        // No-op
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mTabHorizontalScrollView.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mTabHorizontalScrollView.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mTabHorizontalScrollView.onPageSelected(position);
    }
}
