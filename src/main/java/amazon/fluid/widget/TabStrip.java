package amazon.fluid.widget;

import amazon.fluid.R;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of selectable tabs with a colored indicator drawn under the selected tab.
 *
 * <p/>
 * Tabs can be added via the convenience methods {@link #addTab(CharSequence)} and
 * {@link #addTab(android.graphics.drawable.Drawable)}, which place them as children of the
 * TabStrip container.
 */
class TabStrip extends LinearLayout implements TabContainer {
    /**
     * Callback fired at the end of setSelectedTab(int), after selection state and the indicator
     * placement have been updated.
     */
    static interface OnItemSelectedListener {
        public void onItemSelected(final View tab);
    }

    /**
     * Also the value passed to getChildAt() when nothing is selected, which returns null, so no
     * tab gets deselected.
     */
    public static final int NOT_SELECTED = -1;

    private static final String TAG = TabStrip.class.getName();
    private static final boolean DEBUG = false;

    /**
     * Pixel values, used when the style gives no height or spacing. getDimensionPixelSize()
     * returns its default without scaling.
     */
    private static final int DEFAULT_TAB_INDICATOR_HEIGHT = 10;
    private static final int DEFAULT_MAX_TAB_SPACING = 100;

    /**
     * Gives the layout for the new configuration time to finish before the indicator reads the
     * selected tab's left edge.
     */
    private static final int CONFIGURATION_CHANGE_DELAY_MILLISECONDS = 300;

    /**
     * Single rect reused for every indicator update and drawn in draw(). It covers the bottom
     * mSelectedUnderlineHeight pixels of the strip.
     */
    private final Rect mTabIndicatorRect = new Rect();

    private final Paint mSelectedUnderline;
    private final int mSelectedUnderlineHeight;
    private final int mSlideDuration;

    private final int mMaxTabSpacing;

    private TabMeasureMode mTabMeasureMode;

    //Track the currently selected tab so that we can mutate it's state when updated
    private View mCurrentSelectedTab;
    private int mCurrentSelectedTabPosition = NOT_SELECTED;

    /**
     * Replaced on every slide. The global layout listener cancels it so a running slide cannot
     * overwrite a direct placement.
     */
    private ValueAnimator mSlideAnimator;

    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * Places the tab indicator under the selected tab after the next global layout, then
     * removes itself from the {@link ViewTreeObserver}.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new GlobalLayoutListener();

    /**
     * Moves the tab indicator along with the slide animation.
     */
    private final ValueAnimator.AnimatorUpdateListener mSlideAnimatorUpdateListener = new AnimatorUpdateListener();

    /**
     * Posted when the selected tab changes; slides the indicator to the selected tab's left edge.
     */
    private final Runnable mSlideIndicatorRunnable = new SlideIndicatorRunnable();

    /**
     * {@inheritDoc}
     */
    public TabStrip(final Context context) {
        this(context, null);
    }

    /**
     * {@inheritDoc}
     */
    public TabStrip(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.f_tabStripStyle);
    }

    /**
     * {@inheritDoc}
     */
    public TabStrip(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.f_TabStrip, defStyle, 0);

        mSelectedUnderline = new Paint();

        // If we don't specify a color or height in XML, make sure to specify some defaults!
        mSelectedUnderline.setColor(a.getColor(R.styleable.f_TabStrip_f_tabIndicatorColor, getResources().getColor(R.color.f_orange_dark_500)));
        mSelectedUnderlineHeight = a.getDimensionPixelSize(R.styleable.f_TabStrip_f_tabIndicatorHeight, DEFAULT_TAB_INDICATOR_HEIGHT);

        mMaxTabSpacing = a.getDimensionPixelSize(R.styleable.f_TabStrip_f_maxTabSpacing, DEFAULT_MAX_TAB_SPACING);

        // The attribute value is an ordinal of TabMeasureMode, so it must be within the enum's
        // range. The default 0 selects its first constant.
        mTabMeasureMode = TabMeasureMode.values()[a.getInt(R.styleable.f_TabStrip_f_tabMeasureMode, 0)];

        mSlideDuration = context.getResources().getInteger(R.integer.f_tabstrip_slide_duration);

        a.recycle();

        // A LinearLayout without a background skips draw(), and the indicator would never be
        // painted.
        setWillNotDraw(false);

        // Ensure we have an ID
        if (getId() == View.NO_ID) {
            // A view with no ID gets no instance state saved, so the selected position would not
            // survive recreation.
            setId(R.id.f_tab_strip);
        }
    }


    /**
     * Helper method which adds a {@link android.view.View} to our parent container with a
     * wrap_content width, match_parent height and a weight of 1.
     *
     * @param tab The {@link android.view.View} to add to the view hierarchy
     */
    private void addTab(final View tab) {
        // The weight here is only a starting value; onMeasure() overwrites every child's weight
        // according to mTabMeasureMode.
        addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0F /* weight */));

        // Make sure that the tab is focusable for accessibility
        tab.setFocusable(true);

        //Select the first tab if none is selected yet.
        tryAutoSelectTab();
    }

    /**
     * Trigger an accessibility announcement based on the input tab at given position.
     * Announcements are only available on API level 16 and above.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void announceTab(final View selectedChild, final int position) {
        // announceForAccessibility() exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (selectedChild instanceof TextView) {
                final CharSequence tabText = ((TextView) selectedChild).getText();
                selectedChild.announceForAccessibility(tabText);
            } else {
                final CharSequence description = selectedChild.getContentDescription();
                final String tabText = (description != null) ? description.toString() : null;
                // The fallback uses the zero-based position, so the first tab is announced as "Tab
                // 0".
                selectedChild.announceForAccessibility((tabText != null) ? tabText : "Tab " + position);
            }
        }
    }

    /**
     * Mutates the existing layout params in place without requesting a layout. It is only called
     * from onMeasure() before super.onMeasure(), which picks the new weights up.
     */
    private void setChildWeights(final float weight) {
        final int childCount = getChildCount();

        // Change the weights
        for (int idx = 0; idx < childCount; ++idx) {
            final View child = getChildAt(idx);
            final LinearLayout.LayoutParams childLp = (LinearLayout.LayoutParams) child.getLayoutParams();
            childLp.weight = weight;
        }
    }

    /**
     * Try to select the first tab if one is not already selected. This scenario is likely where we
     * are not yet laid out but we add a tab to our TabStrip
     */
    private void tryAutoSelectTab() {
        // isShown() is false while detached or hidden. onAttachedToWindow() retries, and so does
        // every later addTab().
        if (mCurrentSelectedTabPosition == NOT_SELECTED && isShown()) {
            if (getTabCount() > 0) {
                mCurrentSelectedTabPosition = 0;
                setSelectedTab(mCurrentSelectedTabPosition);
            }
        }
    }

    /**
     * Holds a single listener: a new one replaces the previous, and null clears it.
     */
    void addOnItemSelectedListener(final OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View addTab(final Drawable drawable) {
        final ImageButton b = new ImageButton(getContext(), null/* attrs */, R.attr.f_tabIconStyle);
        b.setImageDrawable(drawable);
        addTab(b);
        return b;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View addTab(final CharSequence text) {
        final TextView tv = new TextView(getContext(), null/* attrs */, R.attr.f_tabTextStyle);
        tv.setText(text);
        addTab(tv);
        return tv;
    }

    void deselectCurrentTab() {
        //Remove the state from the selected child
        final View currentTab = getChildAt(mCurrentSelectedTabPosition);
        if(currentTab != null) {
            if (DEBUG) {
                Log.e(TAG, "Removing selected state from child: " + currentTab + ", position: " + mCurrentSelectedTabPosition + ", left: " + currentTab.getLeft());
            }
            currentTab.setSelected(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);

        // Thick colored underline below the current selection
        if (getChildCount() > 0) {
            canvas.drawRect(mTabIndicatorRect, mSelectedUnderline);
        }
    }

    /**
     * Return the currently selected tab
     */
    View getSelectedTab() {
        return mCurrentSelectedTab;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSelectedTabPosition() {
        return mCurrentSelectedTabPosition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getTab(final int position) {
        return getChildAt(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTabCount() {
        return getChildCount();
    }

    /**
     * Returns the live rect, not a copy. Changing it changes what draw() paints.
     */
    Rect getTabIndicatorRect() {
        return mTabIndicatorRect;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TabMeasureMode getTabMeasureMode() {
        return mTabMeasureMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTabPosition(final View tab) {
        return indexOfChild(tab);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Tabs added while detached could not be auto-selected, so the first one is selected here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tryAutoSelectTab();
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Slide the indicator once the new layout has had time to settle. This moves the left
        // position of the indicator but does not animate its width.
        postDelayed(mSlideIndicatorRunnable, CONFIGURATION_CHANGE_DELAY_MILLISECONDS);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        // Layout our tab indicator as soon as possible
        if (mCurrentSelectedTab != null) {
            // Every layout snaps the indicator to the selected tab's full bounds, replacing the
            // last animation frame.
            final int left = mCurrentSelectedTab.getLeft();
            final int right = mCurrentSelectedTab.getRight();

            if (DEBUG) {
                Log.e(TAG, "Setting tab indicator in runnable. position: " + mCurrentSelectedTabPosition + ", left: " + left + ", right: " + right);
            }

            setTabIndicatorRect(left, right);
        }
    }

    /**
     * Override to support {@link TabMeasureMode#AUTO}
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        View child = null;

        int desiredTabWidth = 0;

        float childWeight = 1.0F;

        // Example for AUTO: with a natural first-tab width of 80 and a weighted width of 400, the
        // delta is 320. That exceeds 2 × 100, so all tabs fall back to wrap_content.
        switch (mTabMeasureMode) {
            case AUTO:
                //Grab the difference in width between when the first tab is wrap_content, and
                //when it is weighted at 1.0. We will use this to figure out whether each child has
                //enough space around them to remain wrap_content. We could potentially iterate
                //through all children, and track the maximum child width in wrap_content, but
                //that seems useless if the first child is not the widest tab
                child = getChildAt(0);
                // An UNSPECIFIED width gives the tab's natural wrap_content width, before the
                // weights add any extra space.
                child.measure(MeasureSpec.makeMeasureSpec(0/* size */, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
                desiredTabWidth = child.getMeasuredWidth();
                break;
            case WRAP:
                childWeight = 0.0F;
                break;
            case FILL:
                childWeight = 1.0F;
                break;
        }

        // Weights are reset on every measure pass, so any weight set on a tab elsewhere does not
        // last.
        setChildWeights(childWeight);

        // Our children may change size if the weights change. We must measure again
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mTabMeasureMode == TabMeasureMode.AUTO && child != null) {
            final int currentTabWidth = child.getMeasuredWidth();

            // Figure out how much more space the first child takes with a 1.0 weight
            final int deltaWidth = currentTabWidth - desiredTabWidth;

            //Fall back to wrap_content when the extra space exceeds the maximum spacing on
            //each side.
            if (deltaWidth > (mMaxTabSpacing * 2)) {
                setChildWeights(0.0F);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        if (DEBUG) {
            Log.e(TAG, "onRestoreInstanceState: " + state);
        }

        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // The saved position can exceed the current tab count if tabs are added after restoration.
        // It is ignored then, because setSelectedTab() would throw.
        if (savedState.mSelectedTabPosition != NOT_SELECTED && savedState.mSelectedTabPosition < getChildCount()) {
            setSelectedTab(savedState.mSelectedTabPosition);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        // Only the index is saved; the view is found again by position on restore.
        savedState.mSelectedTabPosition = mCurrentSelectedTabPosition;

        if (DEBUG) {
            Log.e(TAG, "onSaveInstanceState: " + savedState);
        }

        return savedState;
    }

    @Override
    public void removeAllTabs() {
        removeAllViews();
        mCurrentSelectedTab = null;
        mCurrentSelectedTabPosition = NOT_SELECTED;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeTab(final int position) {
        removeTab(getChildAt(position));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeTab(final View child) {
        removeView(child);

        //Select the first tab if the selected one was removed, otherwise reselect the current tab
        if (child == mCurrentSelectedTab && getChildCount() > 0) {
            setSelectedTab(0);
        } else if (mCurrentSelectedTabPosition != NOT_SELECTED && getChildCount() > 0) {
            setSelectedTab(mCurrentSelectedTab);
        } else if (child == mCurrentSelectedTab) {
            mCurrentSelectedTab = null;
            mCurrentSelectedTabPosition = NOT_SELECTED;
        }
    }

    /**
     * Mark the given tab as selected and remember it as the current selection.
     *
     * @param position The position of the tab being selected
     * @param selectedChild The tab being selected; ignored if null
     */
    void selectTab(final int position, final View selectedChild) {
        if (DEBUG) {
            Log.e(TAG, "Adding selected state to child: " + selectedChild + ", position: " + position);
        }

        // A null child leaves both the position and the tab reference unchanged.
        if (selectedChild != null) {
            selectedChild.setSelected(true);
            mCurrentSelectedTabPosition = position;
            mCurrentSelectedTab = selectedChild;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelectedTab(final int position) {
        if (DEBUG) {
            Log.e(TAG, "setSelectedTab: position: " + position + ", old position: " + mCurrentSelectedTabPosition);
        }

        // Try to select the actual view
        final View selectedChild = getChildAt(position);

        // setSelectedTab(View) with a view that is not a child arrives here as -1 and also throws.
        if (selectedChild == null) {
            throw new IllegalArgumentException("Cannot select tab at position: " + position + " because it does not exist");
        }

        // Read before selectTab() changes it. It decides between sliding the indicator and placing
        // it directly.
        final int previousPosition = mCurrentSelectedTabPosition;

        // Announce the newly selected tab for accessibility
        announceTab(selectedChild, position);

        deselectCurrentTab();
        selectTab(position, selectedChild);

        // Post the slide indicator method call so that we know we post slide op after layout
        if (previousPosition != NOT_SELECTED) {
            // Posted so it runs after the pending layout, when the tab's left edge is final.
            post(mSlideIndicatorRunnable);
        } else {
            // Nothing was selected before: place the indicator once the next global layout
            // happens. The layout may not happen for a few cycles
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Removing before adding keeps at most one registration when the selection changes
                // several times before the next layout.
                getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
            } else {
                getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            }
            getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }

        if (mOnItemSelectedListener != null) {
            // This is always the child just selected, since the null check above guarantees
            // selectTab() stored it.
            mOnItemSelectedListener.onItemSelected(mCurrentSelectedTab);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelectedTab(final View tab) {
        setSelectedTab(getTabPosition(tab));
    }


    /**
     * Set the tab indicator's Rect with the given left and right bounds, at the bottom of the strip.
     */
    void setTabIndicatorRect(final int left, final int right) {
        mTabIndicatorRect.set(left, getHeight() - mSelectedUnderlineHeight, right, getHeight());
        if (DEBUG) {
            Log.e(TAG, "setTabIndicatorRect: " + mTabIndicatorRect);
        }
    }

    /**
     * Allow calling code to modify the tab's {@link TabMeasureMode}. If this is changing, then we
     * should inform ourselves that we need to re-layout.
     *
     * @param measureMode The measure mode for all the TabStrip's children
     */
    @Override
    public void setTabMeasureMode(final TabMeasureMode measureMode) {
        if (measureMode != mTabMeasureMode) {
            mTabMeasureMode = measureMode;
            requestLayout();
        }
    }

    void slideIndicator(final int toLeftPosition) {
        // Starts from the indicator's current left, so a slide that starts mid-animation continues
        // from where the indicator is.
        if (mSlideAnimator != null) {
            mSlideAnimator.cancel();
        }
        mSlideAnimator = ValueAnimator.ofInt(mTabIndicatorRect.left, toLeftPosition);
        mSlideAnimator.setInterpolator(new DecelerateInterpolator(1.0F /* factor */));
        mSlideAnimator.setDuration(mSlideDuration);
        mSlideAnimator.addUpdateListener(mSlideAnimatorUpdateListener);
        mSlideAnimator.start();
    }

    /**
     * Saves the selected tab position.
     */
    private static final class SavedState extends View.BaseSavedState {
        /**
         * Stays NOT_SELECTED unless onSaveInstanceState() sets it, and restore skips that value.
         */
        int mSelectedTabPosition = NOT_SELECTED;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        public SavedState(final Parcel in) {
            super(in);
            // Must read in the same order writeToParcel() writes: the superclass state first, then
            // the position.
            mSelectedTabPosition = in.readInt();
        }

        @Override
        public String toString() {
            return TabStrip.class.getSimpleName() + "#" + getClass().getSimpleName() + "{" +
                    "selectedTab" + ": " + mSelectedTabPosition + "}";
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(mSelectedTabPosition);
        }
    }

    //Private inner classes -=====================================================================

    private final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {

            if (mCurrentSelectedTab != null) {
                final int left = mCurrentSelectedTab.getLeft();
                // Equal to getRight(). The width comes from the tab's current layout.
                final int right = left + mCurrentSelectedTab.getWidth();

                if (DEBUG) {
                    Log.e(TAG, "Setting tab indicator in runnable. position: " + mCurrentSelectedTabPosition + ", left: " + left + ", right: " + right);
                }

                // Cancelled so that later animation frames do not move the indicator away from
                // this position.
                if (mSlideAnimator != null) {
                        mSlideAnimator.cancel();
                }

                setTabIndicatorRect(left, right);

                //Ask for the children to redraw
                invalidate();
            } else {
                if (DEBUG) {
                    Log.e(TAG, "Cannot set tab indicator. Current selected tab is null. position: " + mCurrentSelectedTabPosition);
                }
            }

            // Use backwards compatible version of removeGlobalOnLayoutListener
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // One-shot listener. The removal method was renamed at API 16, hence the version
                // check.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    private final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            // The cast holds because the animator is created with ValueAnimator.ofInt().
            final int value = (Integer) animation.getAnimatedValue();
            if (DEBUG) {
                Log.e(TAG, "onAnimationUpdate: value: " + value);
            }

            if (mCurrentSelectedTab != null) {
                // Only the left edge animates. The width always matches the current tab, so it
                // changes size immediately while sliding.
                final int tabWidth = mCurrentSelectedTab.getWidth();
                setTabIndicatorRect(value, value + tabWidth);
                //Ask for the children to redraw
                invalidate();
            }
        }
    }

    /**
     * Slides the tab indicator to the left edge of {@link #mCurrentSelectedTab}. It is posted so
     * that the tab's position is read after a layout pass has happened.
     */
    private final class SlideIndicatorRunnable implements Runnable {
        @Override
        public void run() {
            if (mCurrentSelectedTab != null) {
                final int left = mCurrentSelectedTab.getLeft();
                if (DEBUG) {
                    Log.e(TAG, "Calling slideIndicator in runnable. tab position: "+mCurrentSelectedTabPosition+", left: " + left);
                }
                slideIndicator(left);
            } else {
                if (DEBUG) {
                    Log.e(TAG, "Cannot call slideIndicator. Current selected tab is null. tab position: "+ mCurrentSelectedTabPosition);
                }
            }
        }
    }
}
