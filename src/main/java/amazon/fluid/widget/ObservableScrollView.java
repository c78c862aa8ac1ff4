package amazon.fluid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Scroll view that is observable by {@link ScrollChangeListener}.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a scroll change listener
     *
     * @param scrollChangeListener The listener to add
     */
    public void addScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        // Duplicate listeners are ignored, so each is called once per event.
        if (!mCallbacks.contains(scrollChangeListener)) {
            mCallbacks.add(scrollChangeListener);
        }
    }

    /**
     * Adds a scroll state change listener
     *
     * @param scrollStateChangeListener The listener to add
     */
    public void addScrollStateChangeListener(ScrollStateChangeListener scrollStateChangeListener) {
        if (!mStateCallbacks.contains(scrollStateChangeListener)) {
            mStateCallbacks.add(scrollStateChangeListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Removing before posting keeps one pending check; each ACTION_UP restarts the delay.
            removeCallbacks(mScrollEndNotifier);
            postDelayed(mScrollEndNotifier, SCROLL_STATE_CHECK_TIME);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Handle the scroll position change and notify all listeners
        for (ScrollChangeListener callback : mCallbacks) {
            // Listeners receive deltas, not positions; e.g. scrolling from y 300 to 320 reports dy
            // 20.
            callback.onScrollChanged(l - oldl, t - oldt);
        }

        // Recorded so the end-of-scroll check can measure time since the last movement.
        mLastScrollTime = System.currentTimeMillis();
        // 1: scrolling
        if (mLastScrollState != 1) {
            mLastScrollState = 1;
            for (ScrollStateChangeListener stateCallback : mStateCallbacks) {
                stateCallback.onScrollStateChanged(mLastScrollState);
            }
        }
    }

    /**
     * Removes a scroll change listener
     *
     * @param scrollChangeListener The listener to remove
     */
    public void removeScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        if (mCallbacks.contains(scrollChangeListener)) {
            mCallbacks.remove(scrollChangeListener);
        }
    }

    /**
     * Removes a scroll state change listener
     *
     * @param scrollStateChangeListener The listener to remove
     */
    public void removeScrollStateChangeListener(ScrollStateChangeListener
            scrollStateChangeListener) {
        if (mStateCallbacks.contains(scrollStateChangeListener)) {
            mStateCallbacks.remove(scrollStateChangeListener);
        }
    }

    private class ScrollEndNotifier implements Runnable {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // -1 means no scroll recorded since the last rest report. At rest is reported once
            // more than 10 ms have passed since the last scroll.
            if (mLastScrollTime != -1 && currentTime - mLastScrollTime > SCROLL_STATE_CHECK_TIME) {
                // 0: at rest
                mLastScrollState = 0;
                for (ScrollStateChangeListener stateCallback : mStateCallbacks) {
                    stateCallback.onScrollStateChanged(mLastScrollState);
                }
                // Clears the time so a later check does not report rest again.
                mLastScrollTime = -1;
            } else if (mLastScrollTime != -1) {
                // 2: still moving after the touch ended
                if (mLastScrollState != 2) {
                    mLastScrollState = 2;
                    for (ScrollStateChangeListener stateCallback : mStateCallbacks) {
                        stateCallback.onScrollStateChanged(mLastScrollState);
                    }
                }
                // Checks again after another 10 ms while the scroll is still moving.
                postDelayed(this, SCROLL_STATE_CHECK_TIME);
            }
        }
    }

    /**
     * The delay that determines the state of the currently happening scroll. If the last update
     * was long ago, the we consider that the scroll has stopped.
     */
    private static final int SCROLL_STATE_CHECK_TIME = 10;
    /**
     * Last reported scroll state
     */
    private int mLastScrollState;
    /**
     * List of all listeners interested in being notified on scroll changes.
     */
    private ArrayList<ScrollChangeListener> mCallbacks = new ArrayList<ScrollChangeListener>();
    /**
     * List of all listeners interested in being notified on scroll state changes.
     */
    private ArrayList<ScrollStateChangeListener> mStateCallbacks =
            new ArrayList<ScrollStateChangeListener>();
    /**
     * Last time when the onScrollChanged was called
     */
    private long mLastScrollTime = -1;
    /**
     * The notifier that is responsible for checking the scroll state
     */
    private final ScrollEndNotifier mScrollEndNotifier = new ScrollEndNotifier();
}
