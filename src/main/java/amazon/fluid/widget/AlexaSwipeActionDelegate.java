/*
 * Ends a swipe-for-action gesture when the finger lifts. It reads the swipe state, strategy,
 * velocity and animator from the SwipeListener, then either slides the row back closed or slides
 * it fully open. When an open slide finishes without being cancelled, it ends the swipe, calls the
 * first action's listener, and posts a slide back to closed after RESET_DELAY milliseconds. The
 * row therefore always returns to closed, either at once or after the delay.
 */
package amazon.fluid.widget;

import android.animation.Animator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public class AlexaSwipeActionDelegate extends SwipeActionDelegate {
    private static final String TAG = AlexaSwipeActionDelegate.class.getSimpleName();

    private static final long RESET_DELAY = 2000;

    /**
     * Created with the no-argument constructor, so delayed resets run on the Looper of the thread
     * that builds this delegate.
     */
    private Handler mHandler = new Handler();

    AlexaSwipeActionDelegate(SwipeListener swipeListener) {
        super(swipeListener);
    }

    @Override
    public void finishSwipe(MotionEvent event) {
        final View viewOnUp = mSwipeListener.getView();
        if (!mSwipeListener.isSwiping() || viewOnUp == null) {
            return;
        }

        final SwipeListener.SwipeState s = mSwipeListener.getSwipeState();
        final SwipeStrategy strategy = mSwipeListener.getStrategyForSwipe(s);
        if (strategy == null) {
            // this is a sanity check
            return;
        }

        VelocityTracker tracker = mSwipeListener.getVelocity();
        // Units of 1000 make getXVelocity report pixels per second.
        tracker.computeCurrentVelocity(1000);

        // Only the distance counts here, not its direction. With a threshold of 150, a finger
        // moving from x=220 to x=40 (|−180| > 150) meets it.
        boolean meetsActionThreshold = Math.abs(event.getX() - mSwipeListener.getDownX()) > mSwipeListener.getSwipeThreshold(viewOnUp);

        final float velocityX = tracker.getXVelocity();
        final SwipeDelegate.FlingContext flingContext = new SwipeDelegate.FlingContext(velocityX, mSwipeListener.getMinFlingVelocity(), s);
        final boolean closingFling = flingContext.isClosingFling();
        boolean openingFling = flingContext.isOpeningFling();

        final SwipeVisualUpdater animatorOnUp = mSwipeListener.getCurrentAnimator();
        // Only the first action's listener is used, so the strategy needs at least one action or
        // get(0) throws.
        final SwipeAction.SwipeActionListener listenerOnUp = strategy.getActions().get(0).getSwipeActionListener();

        animatorOnUp.setVelocity(velocityX);
        // The row closes on a closing fling, or when there is neither enough distance nor an
        // opening fling. A 100px drag against a 150px threshold still opens if the fling is an
        // opening one.
        if ((!meetsActionThreshold && !openingFling) || closingFling) {
            mSwipeListener.setSwipeState(SwipeListener.SwipeState.NONE);
            animatorOnUp.animateTranslateTo(getClosedPositionForSwipe(s), s);
        } else {
            animatorOnUp.setAnimatorListener(new SwipeDelegate.AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mCancelled) {
                        // slide back to the closed position after a short delay
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is cleared before the closing slide, so the end of
                                // that slide does not run this callback again and schedule another
                                // reset.
                                animatorOnUp.setAnimatorListener(null);
                                animatorOnUp.setVelocity(velocityX);
                                animatorOnUp.animateTranslateTo(getClosedPositionForSwipe(s), s);
                            }
                        }, RESET_DELAY);
                        // The swipe end is signalled before the action listener runs.
                        callSwipeEnd();

                        if (listenerOnUp != null) {
                            listenerOnUp.onAction(viewOnUp);
                        }
                    }
                    super.onAnimationEnd(animation);
                }
            });
            animatorOnUp.animateTranslateTo(getOpenPositionForSwipe(s), s);
        }
    }
}
