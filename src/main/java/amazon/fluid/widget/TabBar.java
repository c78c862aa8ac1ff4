package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A widget that allows the user to select from a set of mutually exclusive tabs. The tabs are hosted in a
 * horizontally scrolling container. See {@link TabMeasureMode} on how the tabs are measured.
 * <p>
 * To be notified when a tab is clicked use {@link #getOnTabClickListener()} and
 * {@link #setOnTabClickListener(OnTabClickListener)}.
 * 
 */
public class TabBar extends ViewGroup {
    /**
     * Interface definition for a callback invoked when a tab is clicked.
     */
    public static interface OnTabClickListener {
        /**
         * Called when a tab has been clicked.
         * 
         * @param position The position of the clicked tab.
         * @param tab The clicked tab.
         */
        void onTabClick(int position, View tab);
    }

    /**
     * Routes every tab's click to tabClicked. It holds no state, so each tab gets its own
     * instance.
     */
    private class TabClickListenerWrapper implements View.OnClickListener {

        public TabClickListenerWrapper() {
        }

        @Override
        public void onClick(View v) {
            tabClicked(v);
        }
    }

    private static final boolean    DEBUG                     = false;
    private static final String     TAG                       = TabBar.class.getName();
    private final String            mDefaultContentDescription;
    private TabHorizontalScrollView mTabHorizontalScrollView;
    private OnTabClickListener      mOnTabClickListener;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_tabBarStyle);
    }

    /**
     * The content description format is read once and applied to each tab when it is added. The
     * bar draws nothing itself, only its container child. An id is assigned only when none was
     * given.
     */
    public TabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDefaultContentDescription = context.getResources().getString(R.string.f_tabbar_tab_content_description);
        setWillNotDraw(true);
        initContainer();
        if (getId() == View.NO_ID) {
            setId(R.id.f_tab_bar);
        }
    }

    /**
     * Initializes container that contains all the tabs.
     */
    private void initContainer() {
        mTabHorizontalScrollView = createHorizontalScrollView();
        // Must be MarginLayoutParams, because onMeasure uses measureChildWithMargins, which casts
        // the child's params to that type.
        final LayoutParams layoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mTabHorizontalScrollView.getView(), layoutParams);
    }

    /**
     * Add a tab to {@link TabBar} by passing a drawable.
     * 
     * @param icon The drawable to be added as tab.
     * @return The view of the tab created or inflated to represent this tab.
     */
    public View addTab(Drawable icon) {
        final View tab = mTabHorizontalScrollView.addTab(icon);
        tab.setOnClickListener(new TabClickListenerWrapper());
        // Icon tabs have no label, so the format's placeholder gets an empty string.
        tab.setContentDescription(String.format(mDefaultContentDescription, ""));
        return tab;
    }

    /**
     * Add a tab to {@link TabBar} by passing a string.
     * 
     * @param label The string to be added as tab.
     * @return The view of the tab created or inflated to represent this tab.
     */
    public View addTab(CharSequence label) {
        final View tab = mTabHorizontalScrollView.addTab(label);
        tab.setOnClickListener(new TabClickListenerWrapper());
        // The label fills the placeholder of the format string.
        tab.setContentDescription(String.format(mDefaultContentDescription, label));
        return tab;
    }

    TabHorizontalScrollView createHorizontalScrollView() {
        return new TabHorizontalScrollView(getContext());
    }

    TabContainer getContainer() {
        return mTabHorizontalScrollView;
    }

    /**
     * Get the call back to be invoked when a tab's clicked.
     * 
     * @return The currently set {@link OnTabClickListener}
     */
    public OnTabClickListener getOnTabClickListener() {
        return mOnTabClickListener;
    }

    /**
     * Get currently selected tab position
     * 
     * @return The currently selected tab position
     */
    public int getSelectedTabPosition() {
        return mTabHorizontalScrollView.getSelectedTabPosition();
    }

    /**
     * Get the total number of tabs in the {@link TabBar}
     * 
     * @return The total number of tabs
     */
    public int getTabCount() {
        return mTabHorizontalScrollView.getTabCount();
    }

    TabHorizontalScrollView getTabHorizontalScrollView() {
        return mTabHorizontalScrollView;
    }

    /**
     * Get the currently set tab measure mode.
     * 
     * @return The currently set measure mode.
     */
    public TabMeasureMode getTabMeasureMode() {
        return mTabHorizontalScrollView.getTabMeasureMode();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int childLeft = paddingLeft;
        final int childTop = paddingTop;
        final int childRight = right - left - paddingRight;
        final int childBottom = bottom - top - paddingBottom;
        mTabHorizontalScrollView.getView().layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final View containerView = mTabHorizontalScrollView.getView();
        // Accounts for this view's padding and the child's margins. Nothing else shares the space,
        // so the used width and height are 0.
        measureChildWithMargins(containerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        final int width = Math.max(containerView.getMeasuredWidth(), getSuggestedMinimumWidth());
        final int height = Math.max(containerView.getMeasuredHeight(), getSuggestedMinimumHeight());
        // Passes on the child's too-small flags. Height bits are shifted back up because
        // getMeasuredState stores them shifted down.
        setMeasuredDimension(
                resolveSizeAndState(width, widthMeasureSpec, containerView.getMeasuredState()),
                resolveSizeAndState(height, heightMeasureSpec, containerView.getMeasuredState() << MEASURED_HEIGHT_STATE_SHIFT));
    }

    /**
     * Remove all the tabs from tab bar.
     */
    public void removeAllTabs() {
        mTabHorizontalScrollView.removeAllTabs();
    }

    /**
     * Remove the tab at the given position.
     */
    public void removeTab(int position) {
        mTabHorizontalScrollView.removeTab(position);
    }

    /**
     * Remove the tab associated with view.
     */
    public void removeTab(View tab) {
        mTabHorizontalScrollView.removeTab(tab);
    }

    /**
     * Click-driven selection goes through here before the listener is told.
     */
    void selectTabOnTabClicked(int position) {
        mTabHorizontalScrollView.setSelectedTab(position);
    }

    /**
     * Set a listener that will be invoked when a tab is clicked.
     * 
     * @param listener Listener to set
     * @see OnTabClickListener
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    /**
     * Set currently selected tab position
     * 
     * @param position The position of the tab to be set as selected
     */
    public void setSelectedTab(int position) {
        mTabHorizontalScrollView.setSelectedTab(position);
    }

    /**
     * Set currently selected tab
     * 
     * @param tab The tab which needs to be set as selected
     */
    public void setSelectedTab(View tab) {
        mTabHorizontalScrollView.setSelectedTab(tab);
    }

    /**
     * Set the measure mode for tab bar to fit the tabs.
     * 
     * @param measureMode The measure mode to be applied
     */
    public void setTabMeasureMode(TabMeasureMode measureMode) {
        mTabHorizontalScrollView.setTabMeasureMode(measureMode);
    }

    /**
     * Selection changes before the listener runs, so getSelectedTabPosition inside the callback
     * already returns pos.
     */
    void tabClicked(View tab) {
        int pos = mTabHorizontalScrollView.getTabPosition(tab);
        selectTabOnTabClicked(pos);
        if (mOnTabClickListener != null) {
            mOnTabClickListener.onTabClick(pos, tab);
        }
    }
}
