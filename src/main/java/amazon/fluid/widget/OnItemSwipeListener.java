/*
 * Routes RecyclerView item touches to a SwipeListener. Each intercept call asks the SwipeListener
 * whether to take the gesture and caches the answer. onTouchEvent forwards events only while that
 * cached answer is true.
 */
package amazon.fluid.widget;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Simple {@link RecyclerView.OnItemTouchListener} implementation that passes onInterceptTouchEvent() and onTouchEvent()
 * to {@link SwipeListener#shouldInterceptTouch(RecyclerView, MotionEvent)} and
 * {@link SwipeListener#onTouch(RecyclerView, MotionEvent)} respectively.
 */
class OnItemSwipeListener implements RecyclerView.OnItemTouchListener {
    private final static String LOG_TAG = OnItemSwipeListener.class.getName();

    private final static boolean DEBUG = false;

    private final SwipeListener mSwipe;

    /**
     * The result of the latest onInterceptTouchEvent call, overwritten on every call.
     */
    private boolean mShouldInterceptTouch;

    public OnItemSwipeListener(SwipeListener swipe) {
        mSwipe = swipe;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        mShouldInterceptTouch = mSwipe.shouldInterceptTouch(recyclerView, motionEvent);
        return mShouldInterceptTouch;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent ev) {
        if (mShouldInterceptTouch) {
            mSwipe.onTouch(recyclerView, ev);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Requests from children to disallow interception are ignored.
        return;
    }
}
