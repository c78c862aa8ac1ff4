/*
 * Hosts a TabStrip inside a horizontal scroller and forwards each TabContainer call to that strip.
 * When the strip reports a selected item, a runnable is posted that scrolls so the selected tab
 * sits in the middle of the visible area. Posting runs the scroll later on the view's message
 * queue rather than inside the selection callback. setSelectedTab(View) also scrolls at once after
 * selecting, using the tab's current layout position.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

/**
 * A custom {@link HorizontalScrollView}. Scrolls smoothly to center the selected tab every time the selected tab
 * changes.
 */
class TabHorizontalScrollView extends HorizontalScrollView implements TabContainer {
    /**
     * The selected tab is read when the runnable runs, not when it is posted, so several posts
     * queued before it runs all scroll to the latest selection.
     */
    private final Runnable                    mScrollToTabRunnable      = new Runnable() {

                                                                            @Override
                                                                            public void run() {
                                                                                scrollToTab(mTabStrip.getSelectedTab());
                                                                            }
                                                                        };
    private final TabStrip.OnItemSelectedListener mOnItemSelectedListener = new TabStrip.OnItemSelectedListener() {

                                                                            @Override
                                                                            public void onItemSelected(View tab) {
                                                                                // The same runnable instance is posted each time.
                                                                                post(mScrollToTabRunnable);
                                                                            }
                                                                        };
    private TabStrip                          mTabStrip;

    public TabHorizontalScrollView(Context context) {
        this(context, null, R.attr.f_tabHorizontalScrollViewStyle);
    }

    public TabHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mTabStrip = createTabStrip(context);
        // The listener is registered before the strip is added as the scroller's child.
        mTabStrip.addOnItemSelectedListener(mOnItemSelectedListener);
        final ViewGroup.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mTabStrip, childLayoutParams);

        // A caller-assigned id is kept; the default id is applied only when none is set.
        if (getId() == View.NO_ID) {
            setId(R.id.f_tab_horizontal_scroll_view);
        }
    }

    @Override
    public View addTab(Drawable icon) {
        return mTabStrip.addTab(icon);
    }

    @Override
    public View addTab(CharSequence label) {
        return mTabStrip.addTab(label);
    }

    TabStrip createTabStrip(Context context) {
        return new TabStrip(context);
    }

    @Override
    public int getSelectedTabPosition() {
        return mTabStrip.getSelectedTabPosition();
    }

    @Override
    public View getTab(int position) {
        return mTabStrip.getTab(position);
    }

    @Override
    public int getTabCount() {
        return mTabStrip.getTabCount();
    }

    @Override
    public TabMeasureMode getTabMeasureMode() {
        return mTabStrip.getTabMeasureMode();
    }

    @Override
    public int getTabPosition(View tab) {
        return mTabStrip.getTabPosition(tab);
    }

    TabStrip getTabStrip() {
        return mTabStrip;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void removeAllTabs() {
        mTabStrip.removeAllTabs();
    }

    @Override
    public void removeTab(int position) {
        mTabStrip.removeTab(position);
    }

    @Override
    public void removeTab(View tab) {
        mTabStrip.removeTab(tab);
    }

    /**
     * Worked example: width 400, tab left 500, tab width 100 gives 500 - 150 = 350, so the tab
     * shows at 150..250, centred. For a tab near the start the result can be negative;
     * smoothScrollTo keeps the target inside the scrollable range.
     */
    void scrollToTab(View tab) {
        // Scroll position that centers the tab in the visible area
        final int position = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(position, 0);
    }

    @Override
    public void setSelectedTab(int position) {
        mTabStrip.setSelectedTab(position);
    }

    @Override
    public void setSelectedTab(View tab) {
        mTabStrip.setSelectedTab(tab);
        // This scroll uses the tab's left and width from the last layout, so a tab that has not
        // been laid out yet reports zero for both.
        scrollToTab(tab);
    }

    @Override
    public void setTabMeasureMode(TabMeasureMode measureMode) {
        mTabStrip.setTabMeasureMode(measureMode);
    }
}
