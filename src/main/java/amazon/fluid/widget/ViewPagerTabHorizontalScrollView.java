/*
 * Horizontal tab scroll view that passes each ViewPager page-change callback, unchanged, to the
 * ViewPagerTabStrip it creates.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

class ViewPagerTabHorizontalScrollView extends TabHorizontalScrollView implements ViewPager.OnPageChangeListener {
	private static final String TAG = ViewPagerTabHorizontalScrollView.class.getName();
	private static final boolean DEBUG = false;

	private ViewPagerTabStrip mTabStrip;

	public ViewPagerTabHorizontalScrollView(Context context) {
		// Passes no attributes and the library's default scroll view style.
		this(context, null, R.attr.f_tabHorizontalScrollViewStyle);
	}

	public ViewPagerTabHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The cast expects getTabStrip to return the strip made by createTabStrip below.
		mTabStrip = (ViewPagerTabStrip) getTabStrip();
	}

	@Override
	TabStrip createTabStrip(Context context) {
		return new ViewPagerTabStrip(context);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mTabStrip.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mTabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mTabStrip.onPageSelected(position);
	}
}
