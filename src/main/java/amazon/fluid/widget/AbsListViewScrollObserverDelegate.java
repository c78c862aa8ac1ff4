package amazon.fluid.widget;

import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

/**
 * Scroll amounts come from how far a tracked child moved, because a list scrolls by moving its
 * children and the scroll values passed in are ignored.
 */
class AbsListViewScrollObserverDelegate implements ObservableAbsListView {
    private final AbsListView mAbsListView;
    private View mTrackingView;
    private int mPreviousTrackingViewTop;
    private final ArrayList<ScrollChangeListener> mCallbacks = new ArrayList<ScrollChangeListener>();
    private final ArrayList<ScrollStateChangeListener> mStateCallbacks = new ArrayList<ScrollStateChangeListener>();
    private boolean mHadFirstLayout;

    /**
     * Create a scroll change reporting delegate instance for use with an AbsListView.
     * To get your {@link android.widget.ListView}, {@link android.widget.GridView}, or broader
     * {@link android.widget.AbsListView} to report changes to your {@link ScrollChangeListener}s:
     * <ol>
     *     <li>Delegate to this instance's {@link #onLayout(boolean, int, int, int, int)} and
     *         {@link #onScrollChanged(int, int, int, int)}</li>
     *     <li>Delegate to this instance's implementation of
     *         {@link ObservableAbsListView#addScrollChangeListener(ScrollChangeListener)},
     *         {@link ObservableAbsListView#removeScrollChangeListener(ScrollChangeListener)} and
     *         {@link ObservableAbsListView#removeScrollStateChangeListener(ScrollStateChangeListener)}
     *         and report scroll state changes to the delegate instance with
     *         {@link #reportScrollState(int)}.</li>
     * </ol>
     *
     * @param absListView The AbsListView that this delegate will monitor.
     */
    public AbsListViewScrollObserverDelegate(AbsListView absListView) {
        mAbsListView = absListView;
    }


    /**
     * Add a ScrollChangeListener.
     *
     * @param scrollChangeListener the ScrollChangeListener to add
     */
    @Override
    public void addScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        // Duplicates are ignored, so each listener gets exactly one call per change.
        if (!mCallbacks.contains(scrollChangeListener)) {
            mCallbacks.add(scrollChangeListener);
        }
    }

    /**
     * Add a ScrollStateChangeListener
     *
     * @param scrollStateChangeListener the ScrollStateChangeListener to add.
     */
    @Override
    public void addScrollStateChangeListener(ScrollStateChangeListener scrollStateChangeListener) {
        if (!mStateCallbacks.contains(scrollStateChangeListener)) {
            mStateCallbacks.add(scrollStateChangeListener);
        }
    }

    @Override
    public int getDistanceFromTop() {
        // Returns -1 when the list is empty or the first item has scrolled off. Otherwise it is
        // the first child's offset below the top padding, 0 when at the very top.
        if (mAbsListView.getFirstVisiblePosition() > 0 || mAbsListView.getChildCount() <= 0) {
            return -1;
        } else {
            View firstView = mAbsListView.getChildAt(0);
            return firstView.getTop() - mAbsListView.getPaddingTop();
        }
    }

    /**
     * The ScrollChangeDelegate needs to get the first layout pass to compute
     * valid scroll change and position changes. Call This method from the View's
     * onLayout method.
     *
     * @param changed view has been laid out; the dimension or position may be different
     * @param l left position relative to parent
     * @param t top position relative to parent
     * @param r right position relative to parent
     * @param b bottom position relative to parent
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Tracking starts at the first layout that has children. Until then onScrollChanged does
        // nothing.
        if (!mHadFirstLayout && mAbsListView.getChildCount() > 0) {
            updateTrackingView();
            mHadFirstLayout = true;
        }
    }

    /**
     * Computes the vertical change of the tracked child view since the last call
     * and notifies all listeners. Call this method from View.onScrollChanged.
     * <p/>
     * note: the arguments are ignored.
     *
     * @param x    current X scroll value
     * @param y    current Y scroll value
     * @param oldX previous X scroll value
     * @param oldY previous Y scroll value
     */
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (mHadFirstLayout) { // skip until we have the first layout!
            computeScrollChangeAndNotify();
        }
    }

    /**
     * Remove the previously added ScrollChangeListener.
     *
     * @param scrollChangeListener the ScrollChangeListener to remove.
     */
    @Override
    public void removeScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        if (mCallbacks.contains(scrollChangeListener)) {
            mCallbacks.remove(scrollChangeListener);
        }
    }

    /**
     * Remove a previously added {@link ScrollStateChangeListener}.
     *
     * @param scrollStateChangeListener the ScrollStateChangeListener to remove.
     */
    @Override
    public void removeScrollStateChangeListener(ScrollStateChangeListener scrollStateChangeListener) {
        mStateCallbacks.remove(scrollStateChangeListener);
    }

    /**
     * Report a new scroll state to any registered ScrollStateChangeListener.
     *
     * @param newState The new state. Must be one of {@link android.widget.AbsListView.OnScrollListener#SCROLL_STATE_IDLE SCROLL_STATE_IDLE},
     *                 {@link android.widget.AbsListView.OnScrollListener#SCROLL_STATE_TOUCH_SCROLL SCROLL_STATE_TOUCH_SCROLL}, or
     *                 {@link android.widget.AbsListView.OnScrollListener#SCROLL_STATE_FLING SCROLL_STATE_FLING}
     */
    public void reportScrollState(int newState) {
        // Listeners are called in the order they were added.
        for (ScrollStateChangeListener callback : mStateCallbacks) {
            callback.onScrollStateChanged(newState);
        }
    }

    private void computeScrollChangeAndNotify() {
        if (mTrackingView != null) {
            int newYPos = getTrackingViewYPosition();

            // Positive means the content moved up. For example, a previous top of 100 and a new
            // top of 70 give diffY = 30.
            notifyListeners(0, mPreviousTrackingViewTop - newYPos);
        }

        // A new child is picked after every change, because the old one may have been recycled or
        // scrolled off.
        updateTrackingView();
    }

    private int getTrackingViewYPosition() {
        return mTrackingView == null ? 0 : mTrackingView.getTop() - mAbsListView.getPaddingTop();
    }

    private void notifyListeners(int diffX, int diffY) {
        for (ScrollChangeListener callback : mCallbacks) {
            callback.onScrollChanged(diffX, diffY);
        }
    }

    void updateTrackingView() {
        int childCount = mAbsListView.getChildCount();
        if (childCount == 0) {
            mTrackingView = null;
            mPreviousTrackingViewTop = 0;
        } else {
            // The middle child is the least likely to leave the screen between calls. With 5
            // children, round(2.5) = 3, and with 2 children the index is 1. A single child would
            // give round(0.5) = 1, past the end, hence the 0.
            int middleIndex = childCount > 1 ? Math.round(childCount / 2.0f) : 0;

            mTrackingView = mAbsListView.getChildAt(middleIndex);
            mPreviousTrackingViewTop = getTrackingViewYPosition();
        }
    }
}
