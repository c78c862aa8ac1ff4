package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Abstract class which contains much of the logic to determine if a swipe is valid
 * and to move the view the proper distance. Meant to be sub-classed and customizing
 * the logic for the specific needs of a swipe layout.
 */
abstract class SwipeDelegate {
    private static final String LOG_TAG = SwipeDelegate.class.getName();

    protected static final boolean DEBUG = false;
    protected static final int NO_TRANSLATION = 0;

    protected static final int PIXELS_PER_SECOND = 1000;

    protected final SwipeListener mSwipeListener;

    protected SwipeDelegate(SwipeListener swipeListener) {
        mSwipeListener = swipeListener;
    }

    protected void callSwipeEnd() {
        // The strategy is looked up for the current swipe state, so call this before that state is
        // reset. If there is no strategy or no listener, nothing is notified.
        SwipeStrategy activeStrategy = mSwipeListener.getStrategyForSwipe(mSwipeListener.getSwipeState());
        if (activeStrategy != null) {
            SwipeStrategy.SwipeListener listener = activeStrategy.getSwipeListener();
            if (listener != null) {
                listener.onEnd();
            }
        }
    }

    public abstract SwipeLayoutDelegate createLayoutDelegate();

    /**
     * Method to handle when the swipe finished.
     * @param motionEvent Event which triggered the swipe to end.
     */
    public abstract void finishSwipe(MotionEvent motionEvent);

    /**
     * Get the closed position, or 0, if none.
     * @param swipeState Current swipe state. Must be LEFT or RIGHT.
     * @return Closed position if there is a closed state for the current state, zero otherwise
     */
    protected int getClosedPositionForSwipe(SwipeListener.SwipeState swipeState) {
        // Zero means there is no closed position. Subclasses that have a closed state override
        // this.
        return NO_TRANSLATION;
    }

    /**
     * Get the open state position, or 0, if none.
     * @param swipeState Current swipe state. Must be LEFT or RIGHT.
     * @return Open position if there is an open state for the current state, zero otherwise
     */
    protected abstract int getOpenPositionForSwipe(SwipeListener.SwipeState swipeState);

    /**
     * Returns true only when an earlier view exists and differs from the touched one. Views are
     * compared by identity. A null current view means there was no earlier swipe, so nothing is
     * reset.
     */
    public boolean initializeNewSwipe(View currentView, View touchedView, MotionEvent motionEvent) {

        // DEBUG is a constant false, so this block never runs.
        if (DEBUG) {
            String logString = "initializeNewSwipe: previous=" + currentView + ", touched=" + touchedView;
        }

        // Cancel the previously touched view if they have touched the screen in
        // another location.
        boolean touchedViewChanged = false;
        if (currentView != null && currentView != touchedView) {
            // Resets the listener so the earlier view's swipe does not carry over to the newly
            // touched view.
            touchedViewChanged();
            touchedViewChanged = true;
        }

        return touchedViewChanged;
    }

    /**
     * Check if the end view is currently visible.
     */
    boolean isEndViewVisible() {
        // Only GONE counts as hidden. An INVISIBLE view still counts as visible here.
        return mSwipeListener.getEndView() != null &&
                mSwipeListener.getEndView().getVisibility() != View.GONE;
    }

    /**
     * Check if the start view is currently visible.
     */
    boolean isStartViewVisible() {
        return mSwipeListener.getStartView() != null &&
                mSwipeListener.getStartView().getVisibility() != View.GONE;
    }

    /**
     * Is the swipe when moving the finger left to right currently valid.
     */
    public abstract boolean isSwipeValidLeftToRight();

    /**
     * Is the swipe when moving the finger right to left currently valid.
     */
    public abstract boolean isSwipeValidRightToLeft();

    /**
     * Reset the swipe initial coordinates and do any resetting of states work necessary to be used again.
     * Will be called if there is an event that stops the swiping
     */
    public void resetDelegateState() {

    }

    public boolean shouldFinishSwipe(View eventView, MotionEvent motionEvent) {
        // By default any swipe in progress is finished, whichever view the event came from.
        return mSwipeListener.isSwiping();
    }

    public abstract boolean shouldReassessSwipeState();
    public boolean shouldSwipe(MotionEvent motionEvent) {
        return true;
    }

    public void swipe(float deltaX) {
        View swipedView = mSwipeListener.getView();
        // With no swiped view, swipeView is never called, so implementations may assume the view
        // is present.
        if (swipedView != null) {
            swipeView(deltaX);
        }
    }

    /**
     * Swipe the swiped view the provided x translation. Any logic to determine if the swipe is valid, etc should be
     * done prior to calling this method.
     * @param deltaX Translation for the swiped view
     */
    public abstract void swipeView(float deltaX);

    protected void touchedViewChanged() {
        mSwipeListener.resetState();
    }

    /**
     * Determines the prospective opening and closing fling states for a fling whose
     * velocity exceeds the given minimum. A fast fling towards the side matching the
     * current swipe state is an opening fling; any other fast fling is a closing fling.
     */
    protected static class FlingContext {
        private final boolean mClosingFling;
        private final boolean mOpeningFling;

        public FlingContext(float xVelocity, float minVelocity, SwipeListener.SwipeState swipeState) {
            // The test is strictly greater, so a velocity equal to the minimum is not a fling.
            // Example: with minVelocity 500 and xVelocity -800, state RIGHT gives an opening fling
            // and state LEFT gives a closing one. With xVelocity 300 neither flag is set.
            if (Math.abs(xVelocity) > minVelocity) {
                if (xVelocity < 0) {
                    // Negative velocity means the finger moved toward decreasing x. In the fast
                    // branch exactly one of the two flags is true.
                    mOpeningFling = swipeState == SwipeListener.SwipeState.RIGHT;
                    mClosingFling = !mOpeningFling;
                }
                else {
                    mOpeningFling = swipeState == SwipeListener.SwipeState.LEFT;
                    mClosingFling = !mOpeningFling;
                }
            }
            else {
                mOpeningFling = false;
                mClosingFling = false;
            }
        }

        public boolean isClosingFling() {
            return mClosingFling;
        }
        public boolean isOpeningFling() {
            return mOpeningFling;
        }
    }

    protected static class AnimationListenerAdapter extends AnimatorListenerAdapter {
        /**
         * Set on cancel and cleared on start and end. Animator calls onAnimationEnd after
         * onAnimationCancel, so a subclass must read this before calling super.onAnimationEnd.
         */
        protected boolean mCancelled;
        
        @Override
        public void onAnimationCancel (Animator animation) {
            super.onAnimationCancel(animation);
            if (DEBUG) {
                String logString = LOG_TAG;
            }

            mCancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (DEBUG) {
                String logString = LOG_TAG;
            }

            mCancelled = false;
        }

        /**
         * TargetApi only silences lint for these API 19 callbacks. It adds no runtime version
         * check.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void onAnimationPause (Animator animation)
        {
            super.onAnimationPause(animation);
            if (DEBUG) {
                String logString = LOG_TAG;
            }
        }
        @Override
        public void onAnimationRepeat (Animator animation)
        {
            super.onAnimationRepeat(animation);
            if (DEBUG) {
                String logString = LOG_TAG;
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void onAnimationResume (Animator animation)
        {
            super.onAnimationResume(animation);
            if (DEBUG) {
                String logString = LOG_TAG;
            }
        }
        @Override
        public void onAnimationStart (Animator animation)
        {
            super.onAnimationStart(animation);
            if (DEBUG) {
                String logString = LOG_TAG;
            }

            mCancelled = false;
        }
    }
}
