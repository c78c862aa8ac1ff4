/*
 * Drives a non-dismiss swipe, where a row slides sideways to reveal an action and then snaps back.
 * While the state is LEFT or RIGHT, swipeView moves the current animator with the finger;
 * otherwise it hides the swiping views. On release, finishSwipe uses drag distance and fling
 * velocity to decide whether the action fires. If it does, the content animates fully open; when
 * that animation ends uncancelled, it animates back closed, ends the swipe and calls the first
 * action's listener with the swiped view. Otherwise the content animates straight back to closed.
 */
package amazon.fluid.widget;

import android.animation.Animator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Implement SwipeDelegate for when we are performing a non-dismiss swipe.
 */
class SwipeActionDelegate extends SwipeDelegate {
    /**
     * Verbose logging runs only when this is true.
     */
    private static final boolean DEBUG = false;
    private static final String LOG_TAG = SwipeActionDelegate.class.getName();

    SwipeActionDelegate(SwipeListener swipeListener) {
        super(swipeListener);
    }

    @Override
    public SwipeLayoutDelegate createLayoutDelegate() {
        return ActionSwipeLayoutDelegate.getInstance();
    }

    @Override
    public void finishSwipe(MotionEvent event) {
        // The view, state, strategy and listener are read once at release and captured as finals,
        // so the end-of-animation callback uses these values.
        final View viewOnUp = mSwipeListener.getView();
        if (!mSwipeListener.isSwiping() || viewOnUp == null) {
            return;
        }
        SwipeListener.SwipeState swipeState = mSwipeListener.getSwipeState();
        final SwipeStrategy swipeActionsStrategy = mSwipeListener.getStrategyForSwipe(swipeState);
        // With no strategy for this state nothing animates, and the view stays where the drag left
        // it.
        if (swipeActionsStrategy == null) {
            return;
        }

        VelocityTracker velocityTracker = mSwipeListener.getVelocity();
        // pixels per second
        velocityTracker.computeCurrentVelocity(1000);

        float velocityX = velocityTracker.getXVelocity();
        boolean meetsActionThreshold = false;

        // Measured from the down position and compared by magnitude, so both directions count.
        // Example: down at 100, up at 260 and threshold 120 give delta 160 > 120, so the action
        // threshold is met.
        float deltaX = event.getX() - mSwipeListener.getDownX();
        if (Math.abs(deltaX) > mSwipeListener.getSwipeThreshold(viewOnUp)) {
            meetsActionThreshold = true;
        }
        final FlingContext flingContext = new FlingContext(velocityX,
                mSwipeListener.getMinFlingVelocity(), swipeState);
        // Determine the final state of the opened swipe view
        boolean closingFling = flingContext.isClosingFling();
        boolean openingFling = flingContext.isOpeningFling();
        final SwipeVisualUpdater animatorOnUp = mSwipeListener.getCurrentAnimator();

        // Only the first action is used, so the strategy must hold at least one; its listener may
        // be null, in which case the swipe animates but nothing fires.
        final SwipeAction.SwipeActionListener listenerOnUp =
                swipeActionsStrategy.getActions().get(0).getSwipeActionListener();

        animatorOnUp.setVelocity(velocityX);
        // A closing fling overrides both a long drag and an opening fling and sends the row back
        // closed.
        if ((meetsActionThreshold || openingFling) && !closingFling) {
            if (DEBUG)
                Log.v(LOG_TAG, "meetsActionThreshold: " + meetsActionThreshold + ", openingFling: " + openingFling + ", closingFling: " + closingFling);
            animatorOnUp.setAnimatorListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the open animation was cancelled, nothing further runs: no close, no
                    // swipe end, no action.
                    if (!mCancelled) {
                        // The listener is cleared before the close animation starts, so the close
                        // does not run this callback again.
                        animatorOnUp.setAnimatorListener(null);
                        animatorOnUp.setVelocity(velocityX);
                        animatorOnUp.animateTranslateTo(getClosedPositionForSwipe(swipeState), swipeState);
                        callSwipeEnd();
                        if (listenerOnUp != null) {
                            listenerOnUp.onAction(viewOnUp);
                        }
                    }
                    super.onAnimationEnd(animation);
                }
            });
            animatorOnUp.animateTranslateTo(getOpenPositionForSwipe(swipeState), swipeState);
        } else {
            animatorOnUp.animateTranslateTo(getClosedPositionForSwipe(swipeState), swipeState);
        }
    }

    @Override
    protected int getOpenPositionForSwipe(SwipeListener.SwipeState from) {
        View contentView = mSwipeListener.getContentView();
        int openPosition;
        switch (from) {
            case LEFT:
                openPosition = contentView.getWidth();
                break;
            case RIGHT:
                openPosition = -contentView.getWidth();
                break;
            case NONE:
            default:
                openPosition = 0;
        }
        return openPosition;
    }

    @Override
    public boolean isSwipeValidLeftToRight() {
        return false;
    }

    @Override
    public boolean isSwipeValidRightToLeft() {
        return false;
    }

    @Override
    public boolean shouldReassessSwipeState() {
        return true;
    }

    @Override
    public void swipeView(float x) {
        if (DEBUG) Log.v(LOG_TAG, "swiping view by: " + x);
        SwipeListener.SwipeState actionState = mSwipeListener.getSwipeState();
        switch (actionState) {
            case LEFT:
            case RIGHT:
                SwipeVisualUpdater animator = mSwipeListener.getCurrentAnimator();
                if (animator != null) {
                    // x is passed straight through as the target position for the current state.
                    animator.translateTo(x, actionState);
                }
                break;
            case NONE:
            default:
                mSwipeListener.hideSwipingViews();
        }
    }
}
