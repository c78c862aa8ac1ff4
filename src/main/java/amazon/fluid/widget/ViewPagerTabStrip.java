/*
 * Tab strip that follows a ViewPager only through page selection. onPageSelected selects the tab
 * at the page's position, and the scroll callbacks do nothing.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

class ViewPagerTabStrip extends TabStrip implements TabContainer, ViewPager.OnPageChangeListener {
    private static final String TAG = ViewPagerTabStrip.class.getName();
    private static final boolean DEBUG = false;

    public ViewPagerTabStrip(Context context) {
        this(context, null, R.attr.f_tabStripStyle);
    }

    public ViewPagerTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No-op
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No-op
    }

    @Override
    public void onPageSelected(int position) {
        // Page position is used directly as the tab index, so tabs must be in the same order as
        // the pages.
        setSelectedTab(position);
    }
}
