/*
 * Feeds vertical scroll deltas from an ObservableScrollView into the inherited hidable-view logic
 * through onScrollBy, and reacts to scroll-state changes by snapping (finishScroll) or cancelling
 * animators. Both listeners are created once and reused: they are attached to mScrollingView when
 * a container is set and detached from the old view when it is removed, so a view never keeps
 * stale callbacks.
 */
package amazon.fluid.widget;

import android.support.v7.widget.RecyclerView;

public class ScrollViewHidableViewController extends HidableViewController<ObservableScrollView> {
    private final ScrollViewListener mListener;
    private final ScrollViewStateListener mStateListener;

    public ScrollViewHidableViewController() {
        mListener = new ScrollViewListener();
        mStateListener = new ScrollViewStateListener();
    }

    @Override
    public void onScrollingContainerRemoved(ObservableScrollView oldScrollingView) {
        if (oldScrollingView != null) {
            oldScrollingView.removeScrollChangeListener(mListener);
            oldScrollingView.removeScrollStateChangeListener(mStateListener);
        }
    }

    @Override
    public void onSetScrollingContainer() {
        if (mScrollingView != null) {
            mScrollingView.addScrollChangeListener(mListener);
            mScrollingView.addScrollStateChangeListener(mStateListener);
        }
    }

    private class ScrollViewListener implements ScrollChangeListener {
        private static final int DIRECTION_DOWN = 1;
        private static final int DIRECTION_UP = -1;

        @Override
        public void onScrollChanged(int amountX, int amountY) {
            // A delta is forwarded only when the view can still scroll in the paired direction:
            // amountY = -10 passes only if canScrollVertically(1) is true, and a zero delta is
            // never forwarded.
            if ((amountY < 0 && mScrollingView.canScrollVertically(DIRECTION_DOWN)) ||
                    (amountY > 0 && mScrollingView.canScrollVertically(DIRECTION_UP))) {
                onScrollBy(amountY);
            }
        }
    }

    private class ScrollViewStateListener implements ScrollStateChangeListener {
        @Override
        public void onScrollStateChanged(int newState) {
            // Any non-idle state, or idle with snapping turned off, cancels running animators
            // instead.
            if (mSnapToPlace && newState == RecyclerView.SCROLL_STATE_IDLE) {
                finishScroll();
            } else {
                cancelAnimators();
            }
        }
    }
}
