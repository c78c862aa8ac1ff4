/*
 * Drives a swipe-to-reveal row: dragging the content view sideways uncovers a start or end
 * "leave-behind" view, which either animates open to its measured width and stays there, or slides
 * back closed. The base delegate's touch hooks (initializeNewSwipe on down, shouldSwipe and
 * shouldFinishSwipe while deciding, swipeView on each move, finishSwipe on release) write the drag
 * offset into one shared StateContext and run the state machine; each state's registered handler
 * moves the content and returns the next state. Open and close animations run through the
 * listener's SwipeVisualUpdater, and their listeners finish each transition: an open ends in
 * FULLY_VISIBLE, and a close notifies dismissal and resets to HIDDEN. A tap outside, a vertical
 * drag, a change of touched view or dismissLeaveBehind closes an open leave-behind.
 */
package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

/**
 * All leave-behind progress lives in mStateMachine, while the base class supplies touch
 * bookkeeping through mSwipeListener and the hooks overridden here.
 */
class SwipeLeaveBehindDelegate extends SwipeDelegate {
    /**
     * Because DEBUG is a compile-time false constant, every if (DEBUG) block is dead code and its
     * logging costs nothing at run time.
     */
    private static final boolean DEBUG = false;
    private static final String LOG_TAG = SwipeLeaveBehindDelegate.class.getName();

    /**
     * Passed as maxVelocity to computeCurrentVelocity in getXVelocity. With units of 1000 it
     * limits the magnitude to 1000 px/s, so a 2500 px/s flick is reported as 1000 or -1000
     * depending on direction.
     */
    private static final float MAX_DISMISS_VELOCITY = 1000;
    // A somewhat arbitrary velocity value which is used to indicate a programmatic swipe
    private static final float PROGRAMMATIC_VELOCITY = 0.5f;

    /**
     * Scratch rect reused by every hit test (isTouchInLeaveBehindView and doCloseSwipeFinished) so
     * touch events allocate nothing. It is overwritten on each use and holds no meaning between
     * calls.
     */
    private final Rect mTouchInLeaveBehindRect = new Rect();
    /**
     * Filled by getLocationOnScreen with the {x, y} screen position of a leave-behind's top-left
     * corner, and reused like the rect above.
     */
    private final int[] mLocationOnScreen = new int[2];

    /**
     * The content view's translationX captured on the down event; close drags add deltaX to it, so
     * with the start view open at 180 a drag of -50 places the content at 130. It is zeroed by
     * resetDelegateState and left unchanged if there is no content view at down time.
     */
    private float mDownContentTranslationX;

    /**
     * Starts in HIDDEN and is reset by resetDelegateState. Its current state gates most touch
     * decisions in this class.
     */
    final SwipeLeaveBehindStateMachine mStateMachine =
            new SwipeLeaveBehindStateMachine(SwipeLeaveBehindStateMachine.State.HIDDEN);
    /**
     * One context is reused for the whole gesture. initializeNewSwipe and dismissLeaveBehind reset
     * it, swipeView and finishSwipe write deltaX and the finished flag into it, and the dismiss
     * handler sets the flag that doCloseSwipeFinished reads.
     */
    private final SwipeLeaveBehindStateMachine.StateContext mStateContext =
            new SwipeLeaveBehindStateMachine.StateContext();

    /**
     * Attached by open(). Only an uncancelled open animation marks the leave-behind FULLY_VISIBLE
     * and reports the swipe end; a cancelled one leaves the state untouched.
     */
    private final AnimatorListenerAdapter mAnimatorListenerOpen = new AnimationListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (DEBUG) Log.d(LOG_TAG, "Open animation: onAnimationEnd. mCancelled: " + mCancelled);

            if (!mCancelled) {
                mStateMachine.setState(SwipeLeaveBehindStateMachine.State.FULLY_VISIBLE);
                callSwipeEnd();
            }
        }
    };

    /**
     * Attached by startCloseAnimation. It flags the swiped view as having transient state for the
     * length of the close, so an adapter-backed parent does not recycle it mid-animation. Only an
     * uncancelled close reports the swipe end, sends onDismiss to the visible side and resets the
     * delegate to HIDDEN.
     */
    private final AnimatorListenerAdapter mAnimatorListenerClose = new AnimationListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            View contentView = mSwipeListener.getView();
            if (contentView != null) {
                setHasTransientState(contentView, true);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (DEBUG) Log.d(LOG_TAG, "Close animation: onAnimationEnd. mCancelled: " + mCancelled);

            // The flag is cleared before the mCancelled check, so a cancelled close never leaves
            // the view pinned with transient state.
            View view = mSwipeListener.getView();
            if (view != null) {
                setHasTransientState(view, false);
            }

            if (!mCancelled) {
                callSwipeEnd();
                notifyDismissListener();
                resetDelegateState();
            }
            super.onAnimationEnd(animation);
        }
    };

    /**
     * Registers one handler for each of the six states; each handler returns the next state. The
     * PROGRAMMATIC_CLOSE and FULLY_VISIBLE_BUT_SHOULD_BE_DISMISSED handlers clear the swipe state
     * first, so close() runs with NONE and animateTranslateTo takes the direction from whichever
     * view is visible.
     */
    SwipeLeaveBehindDelegate(SwipeListener swipeListener) {
        super(swipeListener);

        mStateMachine.addStateHandler(SwipeLeaveBehindStateMachine.State.HIDDEN,
                new SwipeLeaveBehindStateMachine.StateHandler() {
                    @Override
                    public SwipeLeaveBehindStateMachine.State process(
                            SwipeLeaveBehindStateMachine.StateContext context) {
                        return doStateHidden(context);
                    }
                });

        mStateMachine.addStateHandler(SwipeLeaveBehindStateMachine.State.OPENING,
                new SwipeLeaveBehindStateMachine.StateHandler() {
                    @Override
                    public SwipeLeaveBehindStateMachine.State process(
                            SwipeLeaveBehindStateMachine.StateContext context) {
                        return doStateOpening(context);
                    }
                });

        mStateMachine.addStateHandler(SwipeLeaveBehindStateMachine.State.CLOSING,
                new SwipeLeaveBehindStateMachine.StateHandler() {
                    @Override
                    public SwipeLeaveBehindStateMachine.State process(
                            SwipeLeaveBehindStateMachine.StateContext context) {
                        return doStateClosing(context);
                    }
                });

        // Once the LeaveBehind item is fully revealed, it stays in this state until it is closed.
        mStateMachine.addStateHandler(SwipeLeaveBehindStateMachine.State.FULLY_VISIBLE,
                new SwipeLeaveBehindStateMachine.StateHandler() {
                    @Override
                    public SwipeLeaveBehindStateMachine.State process(
                            SwipeLeaveBehindStateMachine.StateContext context) {
                        return doStateFullyVisible(context);
                    }
                });

        mStateMachine.addStateHandler(
                SwipeLeaveBehindStateMachine.State.FULLY_VISIBLE_BUT_SHOULD_BE_DISMISSED,
                new SwipeLeaveBehindStateMachine.StateHandler() {
                    @Override
                    public SwipeLeaveBehindStateMachine.State process(
                            SwipeLeaveBehindStateMachine.StateContext context) {
                        // Clear the swipe state before closing the leave-behind.
                        mSwipeListener.setSwipeState(SwipeListener.SwipeState.NONE);
                        return doStateFullyVisibleButShouldBeDismissed(context);
                    }
                });

        // Reached through dismissLeaveBehind, which forces this state and processes it once.
        mStateMachine.addStateHandler(SwipeLeaveBehindStateMachine.State.PROGRAMMATIC_CLOSE,
                new SwipeLeaveBehindStateMachine.StateHandler() {
                    @Override
                    public SwipeLeaveBehindStateMachine.State process(
                            SwipeLeaveBehindStateMachine.StateContext context) {
                        mSwipeListener.setSwipeState(SwipeListener.SwipeState.NONE);
                        return doStateProgrammaticClose(context);
                    }
                }
        );
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static void setHasTransientState(View view, boolean transientState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setHasTransientState(transientState);
        }
    }

    /**
     * Layout of the swiped views comes from the instance returned by
     * LeaveBehindSwipeLayoutDelegate.getInstance().
     */
    @Override
    public SwipeLayoutDelegate createLayoutDelegate() {
        return LeaveBehindSwipeLayoutDelegate.getInstance();
    }

    /**
     * Closes the leave-behind from code rather than from touch. Forcing PROGRAMMATIC_CLOSE and
     * processing once runs doStateProgrammaticClose, which animates closed at
     * PROGRAMMATIC_VELOCITY if the content is offset and otherwise goes straight to HIDDEN. The
     * reset keeps a stale deltaX or finished flag from an earlier gesture out of that step.
     */
    void dismissLeaveBehind() {
        mStateContext.reset();
        mStateMachine.setState(SwipeLeaveBehindStateMachine.State.PROGRAMMATIC_CLOSE);
        mStateMachine.process(mStateContext);
        mSwipeListener.setSwipeState(SwipeListener.SwipeState.NONE);
    }

    /**
     * Release step: it takes the total drag from the down X, marks the gesture finished and runs
     * the state machine once, so the OPENING, FULLY_VISIBLE or CLOSING handler decides between
     * open and close. For example, a down at x=300 and a release at x=180 give deltaX -120.
     * Nothing happens without a swiped view or when the listener has no strategy for the current
     * swipe state.
     */
    @Override
    public void finishSwipe(MotionEvent ev) {
        if (DEBUG) Log.d(LOG_TAG, "finishSwipe: " + mSwipeListener.getView());

        if (mSwipeListener.getView() != null) {
            if (DEBUG) Log.d(LOG_TAG, "finishSwipe: Processing event... " + SwipeLogUtil.actionToString(ev.getAction()) +
                    ", state: "+mStateMachine.getState());
            SwipeStrategy swipeStrategy = mSwipeListener.getStrategyForSwipe(
                    mSwipeListener.getSwipeState());

            if (swipeStrategy != null) {
                float deltaX = ev.getX() - mSwipeListener.getDownX();
                mStateContext.setDeltaX(deltaX);
                mStateContext.setSwipeFinished(true);
                mStateMachine.process(mStateContext);
            }
        }
    }

    /**
     * The leave-behind view a swipe in the given direction uncovers: the start view for LEFT, the
     * end view for RIGHT, none otherwise.
     */
    private View getViewForSwipe(SwipeListener.SwipeState swipeState) {
        if (swipeState == SwipeListener.SwipeState.LEFT) {
            return mSwipeListener.getStartView();
        } else if (swipeState == SwipeListener.SwipeState.RIGHT) {
            return mSwipeListener.getEndView();
        }
        return null;
    }

    /**
     * The open offset is the leave-behind's WRAP_CONTENT width bounded by the content size. A
     * start view measuring 180 px gives +180 (the content moves right), an end view of 180 px
     * gives -180, and any other state or a missing view gives 0. It requires a non-null content
     * view, and it changes the measured view's layout params width.
     */
    @Override
    protected int getOpenPositionForSwipe(SwipeListener.SwipeState swipeState) {
        int openPos;
        View contentView = mSwipeListener.getContentView();
        // AT_MOST specs cap the leave-behind's measurement at the content view's current width and
        // height.
        final int hWidthSpec = View.MeasureSpec.makeMeasureSpec(contentView.getWidth(), View.MeasureSpec.AT_MOST);
        final int hHeightSpec = View.MeasureSpec.makeMeasureSpec(contentView.getHeight(), View.MeasureSpec.AT_MOST);
        View startView = mSwipeListener.getStartView();
        View endView = mSwipeListener.getEndView();

        if (swipeState == SwipeListener.SwipeState.LEFT && startView != null) {
            ViewGroup.LayoutParams lp = startView.getLayoutParams();
            // Forcing WRAP_CONTENT makes measure report the view's natural width instead of a
            // fixed or match-parent width.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            startView.measure(hWidthSpec, hHeightSpec);

            openPos = startView.getMeasuredWidth();
        } else if (swipeState == SwipeListener.SwipeState.RIGHT && endView != null) {
            ViewGroup.LayoutParams lp = endView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            endView.measure(hWidthSpec, hHeightSpec);

            openPos = -endView.getMeasuredWidth();
        } else {
            openPos = 0;
        }
        return openPos;
    }

    /**
     * On the down event, the shared context is reset to this swipe's view and the starting
     * translation that later close drags build on is recorded.
     */
    @Override
    public boolean initializeNewSwipe(View touchedView, View swipeView, MotionEvent event) {
        boolean canSwipe = super.initializeNewSwipe(touchedView, swipeView, event);

        mStateContext.reset();
        mStateContext.setView(swipeView);
        View contentView = mSwipeListener.getContentView();

        if (contentView != null) {
            mDownContentTranslationX = contentView.getTranslationX();
        }

        // While the leave-behind is fully visible, a touch inside it does not start a new swipe.
        if (SwipeLeaveBehindStateMachine.State.FULLY_VISIBLE.equals(mStateMachine.getState())) {
            // This replaces the base class result, so in FULLY_VISIBLE the answer depends only on
            // whether the touch landed outside the leave-behind.
            canSwipe = !isTouchInLeaveBehindView(event);
        }

        if (DEBUG) Log.d(LOG_TAG, "initializeNewSwipe (on Down event): state="+mStateMachine.getState());

        return canSwipe;
    }

    /**
     * Hit test in screen coordinates: the visible leave-behind's rect is built from
     * getLocationOnScreen plus its size and tested against the raw touch point truncated to int.
     * If both sides report visible, the end view is the one tested. For example, a view at (600,
     * 300) sized 200x100 gives [600,300,800,400); a raw point of (799.7, 350) becomes (799, 350)
     * and is inside, while x=800 is outside because Rect.contains excludes the right and bottom
     * edges.
     */
    private boolean isTouchInLeaveBehindView(final MotionEvent event) {
        final float rawX = event.getRawX();
        final float rawY = event.getRawY();

        // Use raw touch location so we can see if the touch event occurred in a
        // child view.
        View selectedView = null;
        if (isStartViewVisible()) {
            selectedView = mSwipeListener.getStartView();
        }
        if (isEndViewVisible()) {
            selectedView = mSwipeListener.getEndView();
        }

        if (selectedView == null) {
            // With no visible leave-behind there is nothing to hit, so the touch counts as
            // outside.
            return false;
        }

        selectedView.getLocationOnScreen(mLocationOnScreen);
        mTouchInLeaveBehindRect.set(mLocationOnScreen[0], mLocationOnScreen[1],
                mLocationOnScreen[0] + selectedView.getWidth(),
                mLocationOnScreen[1] + selectedView.getHeight());

        return mTouchInLeaveBehindRect.contains((int)rawX, (int)rawY);
    }

    /**
     * A left-to-right swipe is valid only outside HIDDEN and while the start view is visible.
     * isSwipeValidRightToLeft applies the same rule to the end view.
     */
    @Override
    public boolean isSwipeValidLeftToRight() {
        return !SwipeLeaveBehindStateMachine.State.HIDDEN.equals(mStateMachine.getState()) &&
                isStartViewVisible();
    }

    @Override
    public boolean isSwipeValidRightToLeft() {
        return !SwipeLeaveBehindStateMachine.State.HIDDEN.equals(mStateMachine.getState()) &&
                isEndViewVisible();
    }

    /**
     * Returns the delegate to its starting point: base state, zero down translation, an empty
     * context and a reset state machine. This runs at the end of every uncancelled close
     * animation.
     */
    @Override
    public void resetDelegateState() {
        if (DEBUG) Log.d(LOG_TAG, "Reset state: " + mStateMachine.getState());
        super.resetDelegateState();
        mDownContentTranslationX = 0;
        mStateContext.reset();
        mStateMachine.reset();
    }

    /**
     * Three outcomes per event. A touch inside a fully visible leave-behind returns false, leaving
     * the event to that view. A touch outside while FULLY_VISIBLE, or any touch while CLOSING,
     * forces the dismiss state, runs finishSwipe to close, and still returns false. Anything else
     * defers to the base class.
     */
    @Override
    public boolean shouldFinishSwipe(View touchedView, MotionEvent ev) {
        boolean shouldFinishSwipe = false;

        if (SwipeLeaveBehindStateMachine.State.FULLY_VISIBLE.equals(mStateMachine.getState()) &&
                isTouchInLeaveBehindView(ev)) {
            // A touch inside the open LeaveBehind view is left to that view.
            if (DEBUG) {
                Log.d(LOG_TAG, "shouldFinishSwipe: state: "+mStateMachine.getState() +
                        ", touch: INSIDE leave behind view. NOT intercepting touch events. event: "
                        + ev);
            }
        } else if (SwipeLeaveBehindStateMachine.State.FULLY_VISIBLE.equals(mStateMachine.getState())
                || SwipeLeaveBehindStateMachine.State.CLOSING.equals(mStateMachine.getState())) {
            // A touch outside the leave-behind dismisses it.
            if (DEBUG) {
                Log.d(LOG_TAG, "shouldFinishSwipe: state: "+mStateMachine.getState() +
                        ", touch: OUTSIDE leave behind view. NOT Intercepting touch events. event: "
                        + SwipeLogUtil.actionToString(ev.getAction()));
            }
            // Forcing this state makes the finishSwipe below process the dismiss handler rather
            // than the FULLY_VISIBLE or CLOSING handler.
            mStateMachine.setState(
                    SwipeLeaveBehindStateMachine.State.FULLY_VISIBLE_BUT_SHOULD_BE_DISMISSED);
            finishSwipe(ev);
        } else {
            if (DEBUG) Log.d(LOG_TAG, "shouldFinishSwipe: state: "+mStateMachine.getState());
            shouldFinishSwipe = super.shouldFinishSwipe(touchedView, ev);
        }
        return shouldFinishSwipe;
    }

    /**
     * Returns true only in HIDDEN; while opening, open or closing, the swipe state is not
     * reassessed.
     */
    @Override
    public boolean shouldReassessSwipeState() {
        return mStateMachine.getState() == SwipeLeaveBehindStateMachine.State.HIDDEN;
    }

    /**
     * Decides whether to take the gesture as a horizontal swipe. Movement counts once dx or dy
     * exceeds the slop, and the larger axis wins. With a slop of 8, dx 12 and dy 3 is horizontal,
     * dx 5 and dy 6 counts as neither, and equal dx and dy is never horizontal or vertical.
     * Touches inside an open leave-behind are never taken.
     */
    @Override
    public boolean shouldSwipe(MotionEvent ev) {
        boolean installDelegate = false;
        boolean isTouchInLeaveBehindView = (SwipeLeaveBehindStateMachine.State.FULLY_VISIBLE.equals(mStateMachine.getState())
                && isTouchInLeaveBehindView(ev));

        if (!isTouchInLeaveBehindView) {
            final float x = ev.getX();
            final float y = ev.getY();
            final float dx = Math.abs(x - mSwipeListener.getDownX());
            final float dy = Math.abs(y - mSwipeListener.getDownY());
            final float touchSlop = mSwipeListener.getSwipeSlop();
            boolean intercepting = false;

            if (dx > touchSlop || dy > touchSlop) {
                intercepting = true;
            }

            final boolean isSwipingHorizontally = dx > dy && intercepting;
            final boolean isSwipingVertically = dy > dx && intercepting;

            if (SwipeLeaveBehindStateMachine.State.FULLY_VISIBLE.equals(mStateMachine.getState())) {
                if (DEBUG) {
                    SwipeLogUtil.dumpTouchInfo(LOG_TAG, "shouldSwipe", ev, mSwipeListener.getDownX(),
                            mSwipeListener.getDownY());
                    Log.d(LOG_TAG, "shouldSwipe: Swiping horizontally? " + isSwipingHorizontally +
                            ", vertically? " + isSwipingVertically + ". state is FULLY_VISIBLE");
                }

                // While open, a vertical drag closes the leave-behind at PROGRAMMATIC_VELOCITY,
                // and false is returned so the gesture is not taken as a swipe.
                if (isSwipingVertically) {
                    // A vertical swipe closes the open LeaveBehind
                    mStateMachine.setState(close(PROGRAMMATIC_VELOCITY));
                    return false;
                }
            }
            installDelegate = isSwipingHorizontally;
        }

        return installDelegate;
    }

    /**
     * Per-move step: it stores the drag offset and runs the current state's handler, which
     * repositions the content or changes state.
     */
    @Override
    public void swipeView(float deltaX) {
        if (DEBUG) {
            Log.d(LOG_TAG, "swiping view by: " + deltaX + ", swipe state: " +
                    mSwipeListener.getSwipeState());
        }
        mStateContext.setDeltaX(deltaX);
        mStateMachine.process(mStateContext);
    }

    /**
     * Drags an open start view back toward closed. The position is the down translation plus the
     * drag, clamped at 0 so the content never crosses to the end side. With the view open at 180,
     * a drag of -50 gives 130 and -250 gives 0. There is no upper clamp (+20 gives 200), and
     * CLOSING is returned either way.
     */
    private SwipeLeaveBehindStateMachine.State closeStartView(final float deltaX) {
        SwipeLeaveBehindStateMachine.State nextState = SwipeLeaveBehindStateMachine.State.CLOSING;
        final float adjustedDeltaX = Math.max(0, mDownContentTranslationX + deltaX);

        if (DEBUG) {
            final View contentView = mSwipeListener.getContentView();
            Log.d(LOG_TAG, "closeStartView: deltaX: " + deltaX + ", original translation x: "
                    + mDownContentTranslationX + ", content view translation x: "
                    + contentView.getTranslationX() + ", adjustedDeltaX: " + adjustedDeltaX +
                    ", mDownX: " + mSwipeListener.getDownX() + ", adjusted delta x: "
                    + adjustedDeltaX + ", next state: " + nextState);
        }
        translateTo(adjustedDeltaX);
        return nextState;
    }

    /**
     * Positions the content through the listener's current SwipeVisualUpdater, passing the current
     * swipe state; does nothing when no updater is set.
     */
    private void translateTo(float position) {
        SwipeVisualUpdater visualUpdater = mSwipeListener.getCurrentAnimator();
        if (visualUpdater != null) {
            visualUpdater.translateTo(position, mSwipeListener.getSwipeState());
        }
    }

    /**
     * End-side counterpart of closeStartView, with the clamp chosen by getAdjustedCloseDeltaX.
     * With the end view open at -180, a drag of +50 gives -130 and +250 gives 0.
     */
    private SwipeLeaveBehindStateMachine.State closeEndView(final float deltaX) {
        SwipeLeaveBehindStateMachine.State nextState = SwipeLeaveBehindStateMachine.State.CLOSING;
        float adjustedDeltaX = getAdjustedCloseDeltaX(mSwipeListener.getSwipeState(), deltaX,
                mDownContentTranslationX);

        if (DEBUG) {
             Log.d(LOG_TAG, "closeEndView: deltaX: " + deltaX + ", original translation x: "
                     + mDownContentTranslationX + ", content view translation x: "
                     + mSwipeListener.getContentView().getTranslationX() + ", "
                     + "adjustedDeltaX: " + adjustedDeltaX + ", mDownX: " + mSwipeListener.getSwipeState()
                     + ", next state: " + nextState);
        }
        translateTo(adjustedDeltaX);
        return nextState;
    }

    /**
     * Turns a drag into the content's target translation while closing. For LEFT or RIGHT it adds
     * the down translation and clamps to the visible side (at least 0 when the start view shows,
     * at most 0 otherwise). For NONE the raw deltaX is returned with no base added.
     * doCloseSwipeFinished uses the same value for its threshold test.
     */
    private float getAdjustedCloseDeltaX(SwipeListener.SwipeState swipeState, float deltaX,
            float downContentTranslationX) {
        float adjustedDeltaX;

        switch (swipeState) {
            case LEFT:
            case RIGHT:
                if (isStartViewVisible()) {
                    adjustedDeltaX = Math.max(0, downContentTranslationX + deltaX);
                } else {
                    adjustedDeltaX = Math.min(0, downContentTranslationX + deltaX);
                }
                break;

            case NONE:
            default:
                adjustedDeltaX = deltaX;
                break;
        }
        return adjustedDeltaX;
    }

    /**
     * Sends onReveal to the visible side's strategy listener. open() calls it before starting the
     * animation, so it fires for every open attempt, even one whose animation is later cancelled.
     */
    private void notifyRevealListener() {
        SwipeStrategy strategy = getStrategyForVisibleLeaveBehind();

        if (strategy != null) {
            SwipeStrategy.SwipeListener listener = strategy.getSwipeListener();

            if (listener != null) {
                listener.onReveal();
            }
        }
    }

    /**
     * Called only from the uncancelled end of the close animation; a close that skips the
     * animation (see close) never reaches it.
     */
    private void notifyDismissListener() {
        SwipeStrategy strategy = getStrategyForVisibleLeaveBehind();

        if (strategy != null) {
            SwipeStrategy.SwipeListener listener = strategy.getSwipeListener();

            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    /**
     * The start side is checked first, so it wins when both report visible. Returns null when
     * neither side is visible.
     */
    private SwipeStrategy getStrategyForVisibleLeaveBehind() {
        SwipeStrategy result = null;

        if (isStartViewVisible()) {
            result = mSwipeListener.getStartStrategy();
        } else if (isEndViewVisible()) {
            result = mSwipeListener.getEndStrategy();
        }

        return result;
    }

    /**
     * Drag while revealing the end view: the content follows deltaX but never goes positive, so
     * -60 gives -60 and +30 gives 0. The open width does not limit it.
     */
    private SwipeLeaveBehindStateMachine.State openEndView(final float deltaX) {
        final SwipeLeaveBehindStateMachine.State nextState = SwipeLeaveBehindStateMachine.State.OPENING;
        float adjustedDeltaX = Math.min(0, deltaX);

        if (DEBUG) {
            Log.d(LOG_TAG, "openEndView: deltaX: " + deltaX + ", translation x: " +
                    mSwipeListener.getContentView().getTranslationX() + ", adjusted delta x: "
                    + adjustedDeltaX + ", next state: " + nextState);
        }
        translateTo(adjustedDeltaX);
        return nextState;
    }

    /**
     * Start-side mirror of openEndView: the translation is max(0, deltaX), so +60 gives 60 and -30
     * gives 0.
     */
    private SwipeLeaveBehindStateMachine.State openStartView(final float deltaX) {
        final SwipeLeaveBehindStateMachine.State nextState = SwipeLeaveBehindStateMachine.State.OPENING;
        if (DEBUG) Log.d(LOG_TAG, "openStartView: deltaX: " + deltaX + ", translation x: " +
                mSwipeListener.getContentView().getTranslationX() + ", next state: " + nextState);
        translateTo(Math.max(0, deltaX));
        return nextState;
    }

    /**
     * Reads the horizontal velocity from the listener's tracker, which must be non-null. The value
     * is positive for rightward motion and clamped in magnitude by MAX_DISMISS_VELOCITY.
     */
    private float getXVelocity() {
        final VelocityTracker velocity = mSwipeListener.getVelocity();
        // Pixels per second, capped at MAX_DISMISS_VELOCITY
        velocity.computeCurrentVelocity(1000, MAX_DISMISS_VELOCITY);
        return velocity.getXVelocity();
    }

    /**
     * From HIDDEN, the swipe direction picks the side: LEFT begins revealing the start view and
     * RIGHT the end view, both returning OPENING. NONE re-initializes and hides the swiping views
     * and stays HIDDEN.
     */
    private SwipeLeaveBehindStateMachine.State doStateHidden(
            SwipeLeaveBehindStateMachine.StateContext context) {
        final float deltaX = context.getDeltaX();
        final SwipeListener.SwipeState swipeState = mSwipeListener.getSwipeState();
        SwipeLeaveBehindStateMachine.State next;

        switch (swipeState) {
            case LEFT:
                next = openStartView(deltaX);
                break;

            case RIGHT:
                next = openEndView(deltaX);
                break;

            case NONE:
            default:
                next = hideViews();
                break;
        }

        return next;
    }

    /**
     * While OPENING, a release hands off to doOpenSwipeFinished. During a drag, visibility picks
     * the clamp: if the swipe state is LEFT but the start view is not visible, openEndView runs
     * and a positive drag pins the content at 0 instead of revealing the start side.
     */
    private SwipeLeaveBehindStateMachine.State doStateOpening(
            SwipeLeaveBehindStateMachine.StateContext context) {
        SwipeLeaveBehindStateMachine.State next;

        if (context.isSwipeFinished()) {
            next = doOpenSwipeFinished(context);
        } else {
            final float deltaX = context.getDeltaX();
            final SwipeListener.SwipeState swipeState = mSwipeListener.getSwipeState();

            switch (swipeState) {
                case LEFT:
                    if (isStartViewVisible()) {
                        next = openStartView(deltaX);
                    } else {
                        next = openEndView(deltaX);
                    }
                    break;

                case RIGHT:
                    if (isEndViewVisible()) {
                        next = openEndView(deltaX);
                    } else {
                        next = openStartView(deltaX);
                    }
                    break;

                default:
                case NONE:
                    next = hideViews();
                    break;
            }
        }
        return next;
    }

    /**
     * Release while opening. It opens when the drag passed the threshold of the view being
     * revealed or an opening fling was seen, unless a closing fling was seen; otherwise it closes.
     * With a threshold of 90: deltaX -120 and no fling opens, deltaX 40 with an opening fling
     * opens, and deltaX 200 with a closing fling closes. FlingContext classifies the fling from
     * the tracker velocity, the listener's minimum fling velocity and the swipe state.
     */
    private SwipeLeaveBehindStateMachine.State doOpenSwipeFinished(
            SwipeLeaveBehindStateMachine.StateContext context) {
        final float deltaX = context.getDeltaX();
        final float absDelta = Math.abs(deltaX);
        final SwipeListener.SwipeState swipeState = mSwipeListener.getSwipeState();
        final float threshold = mSwipeListener.getSwipeThreshold(getViewForSwipe(swipeState));
        boolean meetsLeaveBehindThreshold = absDelta > threshold;
        SwipeLeaveBehindStateMachine.State next;
        float velocity = getXVelocity();

        boolean closingFling = false;
        boolean openingFling = false;
        final FlingContext flingContext = new FlingContext(velocity, mSwipeListener.getMinFlingVelocity(),
                swipeState);

        closingFling = flingContext.isClosingFling();
        openingFling = flingContext.isOpeningFling();

        if ((meetsLeaveBehindThreshold || openingFling) && !closingFling) {
            // User swiped beyond the threshold or flung open, so show the leave-behind.
            if (DEBUG) {
                Log.d(LOG_TAG, "doOpenSwipeFinished: Animate view open. "
                        + "meetsLeaveBehindThreshold: " + meetsLeaveBehindThreshold
                        + ", openingFling: " + openingFling
                        + ", closingFling: " + closingFling + ", threshold: "
                        + threshold + ", delta x: " + deltaX + ", content translation x: " +
                        mSwipeListener.getContentView().getTranslationX()
                        + ", velocity is: " + velocity + ", state: " + swipeState);
            }
            next = open(velocity);
        } else {
            if (DEBUG) {
                Log.d(LOG_TAG, "doOpenSwipeFinished: Animate view closed. "
                        + "meetsLeaveBehindThreshold: " + meetsLeaveBehindThreshold
                        + ", openingFling: " + openingFling
                        + ", closingFling: " + closingFling + ", translation x by: "
                        + -mSwipeListener.getContentView().getTranslationX()
                        + ", threshold: " + threshold + ", delta x: " + deltaX
                        + ", velocity is: " + velocity + ", state: " + swipeState);
            }
            next = close(velocity);
        }

        return next;
    }

    /**
     * True when the content rests nearer to closed than the threshold, for example translateX 60
     * with a threshold of 90, which steers the release toward closing.
     */
    private boolean meetsClosingThreshold(float translateX, float threshold) {
        return Math.abs(translateX) < threshold;
    }

    /**
     * Release while open or closing. translateX is where the drag left the content (down
     * translation plus deltaX, clamped per side), and the raw down point is hit-tested against the
     * leave-behind for the swipe state. Together with the fling, the threshold and the context's
     * dismiss flag, these decide between opening and closing.
     */
    private SwipeLeaveBehindStateMachine.State doCloseSwipeFinished(
            SwipeLeaveBehindStateMachine.StateContext context) {
        final float deltaX = context.getDeltaX();
        final float absDelta = Math.abs(deltaX);
        final SwipeListener.SwipeState swipeState = mSwipeListener.getSwipeState();
        boolean meetsLeaveBehindThreshold = false;
        SwipeLeaveBehindStateMachine.State next;
        boolean closingFling = false;
        boolean openingFling = false;
        float translateX = getAdjustedCloseDeltaX(swipeState, deltaX, mDownContentTranslationX);
        View view = getViewForSwipe(swipeState);
        final float threshold = mSwipeListener.getSwipeThreshold(view);

        meetsLeaveBehindThreshold = meetsClosingThreshold(translateX, threshold);

        float velocity = getXVelocity();
        FlingContext flingContext =
                new FlingContext(velocity,
                        mSwipeListener.getMinFlingVelocity(),
                        swipeState);
        // Assumed true when the swipe state maps to no leave-behind view, so the tap-outside rule
        // cannot force a close in that case.
        boolean inLeaveBehindView = true;

        if (view != null) {
            view.getLocationOnScreen(mLocationOnScreen);
            mTouchInLeaveBehindRect.set(mLocationOnScreen[0], mLocationOnScreen[1],
                    mLocationOnScreen[0] + view.getWidth(),
                    mLocationOnScreen[1] + view.getHeight());

            // Check whether the touch started inside the leave-behind view.
            inLeaveBehindView = mTouchInLeaveBehindRect.contains((int) mSwipeListener.getRawDownX(),
                    (int) mSwipeListener.getRawDownY());
        }

        closingFling = flingContext.isClosingFling();
        openingFling = flingContext.isOpeningFling();

        // Stay open unless the closing threshold is met, a closing fling happened, a tap landed
        // outside the leave-behind view, or dismissal was requested; an opening fling always opens.
        if ((!meetsLeaveBehindThreshold && !closingFling
                && (inLeaveBehindView || !(absDelta < 1)) && !context.shouldDismissLeaveBehind())
                || openingFling) {
            if (DEBUG) {
                Log.d(LOG_TAG, "doCloseSwipeFinished: Animate view open. "
                        + "meetsLeaveBehindThreshold: " + meetsLeaveBehindThreshold
                        + ", openingFling: " + openingFling
                        + ", closingFling: " + closingFling
                        + ", touchedOutsideOfLeaveBehindView: " + !inLeaveBehindView
                        + ", shouldDismissLeaveBehind: " + context.shouldDismissLeaveBehind()
                        + ", deltaX: " + deltaX
                        + ", content translation x: "
                        + mSwipeListener.getContentView().getTranslationX()
                        + ", threshold: " + threshold + ", adjusted delta x: " + translateX
                        + ", velocity is: " + velocity + ", state: " + swipeState);
            }
            // Example: with the start view open at 180, a drag of -40 gives translateX 140, which
            // is not within a threshold of 90. With no fling, no dismiss request and a touch that
            // began inside, it animates back open. A 0.3 px tap that began outside instead closes.
            next = open(velocity);
        } else {
            if (DEBUG) {
                Log.d(LOG_TAG, "doCloseSwipeFinished: Animate view closed. "
                        + "meetsLeaveBehindThreshold: " + meetsLeaveBehindThreshold
                        + ", openingFling: " + openingFling
                        + ", closingFling: " + closingFling
                        + ", touchedOutsideOfLeaveBehindView: " + !inLeaveBehindView
                        + ", shouldDismissLeaveBehind: " + context.shouldDismissLeaveBehind()
                        + ", deltaX: " + deltaX
                        + ", content translation x: " + mSwipeListener.getContentView().getTranslationX()
                        + ", threshold: " + threshold + ", adjusted delta x: " + translateX
                        + ", velocity is: " + velocity + ", state: " + swipeState);
            }
            next = close(velocity);
        }

        return next;
    }

    /**
     * Notifies the reveal first, then animates the content to the measured open offset with the
     * open listener, whose uncancelled end switches to FULLY_VISIBLE. OPENING is the state while
     * the animation runs.
     */
    private SwipeLeaveBehindStateMachine.State open(float velocity) {
        notifyRevealListener();
        final SwipeListener.SwipeState swipeState = mSwipeListener.getSwipeState();
        int animateTo = getOpenPositionForSwipe(swipeState);
        animateTranslateTo(velocity, animateTo, mAnimatorListenerOpen, swipeState);
        return SwipeLeaveBehindStateMachine.State.OPENING;
    }

    /**
     * Velocity and listener are set before animateTranslateTo starts the animation. The direction
     * passed on comes from the visible leave-behind (end checked first) and falls back to the
     * given state, so a close requested with swipe state NONE still names a side. With no updater
     * nothing animates and no listener fires, so the returned state stays as it is.
     */
    private void animateTranslateTo(float velocity, int translation, AnimatorListenerAdapter listener,
            SwipeListener.SwipeState swipeState) {
        SwipeVisualUpdater visualUpdater = mSwipeListener.getCurrentAnimator();

        if (visualUpdater != null) {
            visualUpdater.setVelocity(velocity);
            visualUpdater.setAnimatorListener(listener);
            if (isEndViewVisible()) {
                swipeState = SwipeListener.SwipeState.RIGHT;
            } else if (isStartViewVisible()) {
                swipeState = SwipeListener.SwipeState.LEFT;
            }
            visualUpdater.animateTranslateTo(translation, swipeState);
        }
    }

    /**
     * Animates to the base class's closed position for the swipe state, which is read before being
     * cleared to NONE. The close listener then finishes the job and resets the delegate to HIDDEN.
     */
    private SwipeLeaveBehindStateMachine.State startCloseAnimation(float velocity) {
        final SwipeListener.SwipeState swipeState = mSwipeListener.getSwipeState();
        int animateTo = getClosedPositionForSwipe(swipeState);
        animateTranslateTo(velocity, animateTo, mAnimatorListenerClose, swipeState);
        mSwipeListener.setSwipeState(SwipeListener.SwipeState.NONE);
        return SwipeLeaveBehindStateMachine.State.CLOSING;
    }

    /**
     * Used when the swipe state is NONE: the listener re-initializes and hides the swiping views,
     * and HIDDEN is reported.
     */
    private SwipeLeaveBehindStateMachine.State hideViews() {
        SwipeLeaveBehindStateMachine.State next = SwipeLeaveBehindStateMachine.State.HIDDEN;
        if (DEBUG) {
            Log.d(LOG_TAG, "hideViews: next state: " + next);
        }
        mSwipeListener.initializeSwipingViews();
        mSwipeListener.hideSwipingViews();
        return next;
    }

    /**
     * Closes at PROGRAMMATIC_VELOCITY with the swipe state NONE. The same clearing also happens in
     * the registered handler and in dismissLeaveBehind.
     */
    private SwipeLeaveBehindStateMachine.State doStateProgrammaticClose(
            SwipeLeaveBehindStateMachine.StateContext context) {
        SwipeLeaveBehindStateMachine.State next;

        mSwipeListener.setSwipeState(SwipeListener.SwipeState.NONE);
        next = close(PROGRAMMATIC_VELOCITY);
        return next;
    }

    /**
     * Animates only when the content is actually offset and a leave-behind is visible. Otherwise
     * it goes straight to HIDDEN without the close listener, so there is no swipe-end call, no
     * onDismiss and no resetDelegateState; for example, translationX 0 returns HIDDEN at once.
     */
    private SwipeLeaveBehindStateMachine.State close(float velocity) {
        SwipeLeaveBehindStateMachine.State next;
        View contentView = mSwipeListener.getContentView();
        if (contentView != null && contentView.getTranslationX() != 0 &&
                (isStartViewVisible() || isEndViewVisible())) {
            next = startCloseAnimation(velocity);
        } else {
            // Nothing to animate: clear the swipe state and go straight to HIDDEN.
            mSwipeListener.setSwipeState(SwipeListener.SwipeState.NONE);
            next = SwipeLeaveBehindStateMachine.State.HIDDEN;
        }
        return next;
    }

    /**
     * While open, a release goes to doCloseSwipeFinished. A drag is routed by the visible side to
     * closeStartView or closeEndView, so the clamp matches the open side, and returns CLOSING.
     * NONE hides the views.
     */
    private SwipeLeaveBehindStateMachine.State doStateFullyVisible(
            SwipeLeaveBehindStateMachine.StateContext context) {
        SwipeLeaveBehindStateMachine.State next;

        if (context.isSwipeFinished()) {
            next = doCloseSwipeFinished(context);
        } else {
            float deltaX = context.getDeltaX();
            final SwipeListener.SwipeState swipeState = mSwipeListener.getSwipeState();

            switch (swipeState) {
                case LEFT:
                    if (isStartViewVisible()) {
                        next = closeStartView(deltaX);
                    } else {
                        next = closeEndView(deltaX);
                    }
                    break;

                case RIGHT:
                    if (isEndViewVisible()) {
                        next = closeEndView(deltaX);
                    } else {
                        next = closeStartView(deltaX);
                    }
                    break;

                default:
                case NONE:
                    next = hideViews();
                break;
            }
        }
        return next;
    }

    /**
     * Sets the context's dismiss flag, which makes doCloseSwipeFinished choose closing unless an
     * opening fling is seen. It then clears the swipe state and closes at the tracker's current
     * velocity.
     */
    private SwipeLeaveBehindStateMachine.State doStateFullyVisibleButShouldBeDismissed(
            SwipeLeaveBehindStateMachine.StateContext context) {
        SwipeLeaveBehindStateMachine.State next;
        context.setDismissLeaveBehind(true);
        mSwipeListener.setSwipeState(SwipeListener.SwipeState.NONE);
        float velocity = getXVelocity();
        next = close(velocity);
        return next;
    }

    /**
     * CLOSING is returned both by dragging an open leave-behind and by startCloseAnimation. In
     * either case a release re-decides through doCloseSwipeFinished, and further drags are routed
     * exactly as in doStateFullyVisible.
     */
    private SwipeLeaveBehindStateMachine.State doStateClosing(
            SwipeLeaveBehindStateMachine.StateContext context) {
        SwipeLeaveBehindStateMachine.State next;

        if (context.isSwipeFinished()) {
            next = doCloseSwipeFinished(context);
        } else {
            float deltaX = context.getDeltaX();
            final SwipeListener.SwipeState swipeState = mSwipeListener.getSwipeState();

            switch (swipeState) {
                case LEFT:
                    if (isStartViewVisible()) {
                        next = closeStartView(deltaX);
                    } else {
                        next = closeEndView(deltaX);
                    }
                    break;

                case RIGHT:
                    if (isEndViewVisible()) {
                        next = closeEndView(deltaX);
                    } else {
                        next = closeStartView(deltaX);
                    }
                    break;

                default:
                case NONE:
                    next = hideViews();
                    break;
            }
        }
        return next;
    }

    /**
     * If touches move to another view while this leave-behind is opening or open, it is closed at
     * PROGRAMMATIC_VELOCITY and the listener's state is reset. In HIDDEN or CLOSING the base class
     * handles the change.
     */
    @Override
    protected void touchedViewChanged() {
        View contentView = mSwipeListener.getContentView();

        if (contentView != null
                && !SwipeLeaveBehindStateMachine.State.HIDDEN.equals(mStateMachine.getState())
                && !SwipeLeaveBehindStateMachine.State.CLOSING.equals(mStateMachine.getState())) {
            if (DEBUG) {
                Log.d(LOG_TAG, "touchedViewChanged: Closing leave behind since it was open. " +
                        "state: " + mStateMachine.getState());
            }
            mStateMachine.setState(close(PROGRAMMATIC_VELOCITY));
            mSwipeListener.resetState(false);
        } else {
            super.touchedViewChanged();
        }
    }
}
