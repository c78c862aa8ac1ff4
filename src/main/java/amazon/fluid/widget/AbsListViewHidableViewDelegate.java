/*
 * Connects a list that reports its scrolling to a HidableViewController. onSetScrollingContainer
 * stores the list and registers two listeners; onScrollingContainerRemoved unregisters them.
 * Vertical scroll deltas are forwarded as onScrollBy. Scroll state changes either finish the
 * hidable view's movement, when the list goes idle with snapping on, or cancel its animations.
 * adjustScrollPosition lines up the first item with the hidable view's visible height and marks
 * that scroll to be ignored.
 */
package amazon.fluid.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * Class that implements the AbsListView specific behavior of hide-by-scrolling, works
 * with {@link amazon.fluid.widget.AbsListViewScrollObserverDelegate}.
 */
class AbsListViewHidableViewDelegate<CONTAINER extends AbsListView & ObservableAbsListView> {
    private CONTAINER mObservableAbsListView;
    private boolean mIgnoreNextScroll;
    private HidableViewController mHidableViewController;
    private final ListViewListener mListener;
    private final ListViewStateListener mStateListener;

    /**
     * Create an instance of the Delegate.
     *
     * @param hidableViewController {@link HidableViewController}
     */
    public AbsListViewHidableViewDelegate(HidableViewController hidableViewController) {
        mListener = new ListViewListener();
        mStateListener = new ListViewStateListener();
        this.mHidableViewController = hidableViewController;
    }

    private void scrollBy(int diffY) {
        if (mObservableAbsListView != null) {
            // The flag is set before scrolling, so only the next single scroll callback is dropped
            // and the hidable view is not moved by this correction.
            mIgnoreNextScroll = true;
            mObservableAbsListView.smoothScrollBy(diffY, 0);
        }
    }

    /**
     * adjusts the scroll position of the listView by the right amount so
     * that it's content is made visible.
     */
    public void adjustScrollPosition() {
        if (mObservableAbsListView != null) {
            // Acts only while the first item is shown. Example: first item top 0, visible height
            // 120 gives scrollBy(-120), which moves the items down so the first one starts below
            // the hidable view.
            if (mObservableAbsListView.getFirstVisiblePosition() == 0) {
                View currentView = mObservableAbsListView.getChildAt(0);
                if (currentView != null) {
                    int top = currentView.getTop();
                    int visibleHeight = mHidableViewController.getHidableViewVisibleHeight();
                    if (top != visibleHeight) {
                        scrollBy(top - visibleHeight);
                    }
                }
            }
        }
    }

    public void onScrollingContainerRemoved(CONTAINER scrollingContainer) {
        if (scrollingContainer != null) {
            scrollingContainer.removeScrollChangeListener(mListener);
            scrollingContainer.removeScrollStateChangeListener(mStateListener);
        }
    }

    public void onSetScrollingContainer(CONTAINER container) {

        mObservableAbsListView = container;
        if (mObservableAbsListView != null) {
            mObservableAbsListView.addScrollChangeListener(mListener);
            mObservableAbsListView.addScrollStateChangeListener(mStateListener);
        }
    }

    private class ListViewListener implements ScrollChangeListener {

        @Override
        public void onScrollChanged(int diffX, int diffY) {
            if (mIgnoreNextScroll) {
                mIgnoreNextScroll = false;
                return;
            }
            mHidableViewController.onScrollBy(diffY);
        }
    }

    private class ListViewStateListener implements ScrollStateChangeListener {

        @Override
        public void onScrollStateChanged(int state) {

            // Any state other than idle, or idle without snapping, cancels running animations and
            // reports a zero scroll instead.
            if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                    mHidableViewController.mSnapToPlace) {
                mHidableViewController.finishScroll();
            } else {
                mHidableViewController.cancelAnimators();
                mHidableViewController.onScrollBy(0);
            }
        }
    }
}
