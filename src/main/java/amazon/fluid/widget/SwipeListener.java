/*
 * Tracks one horizontal swipe gesture on a row of a RecyclerView or ListView and forwards it to
 * per-direction delegates built from the start and end strategies. The container calls
 * shouldInterceptTouch for each event. ACTION_DOWN records the down point and finds the row under
 * it, ACTION_MOVE asks the delegates whether to swipe and runs doMove, and ACTION_UP lets the
 * current delegate decide whether to finish. Once the stream is intercepted, onTouch sends moves,
 * up and cancel to doMove, doUp and doCancel. The down coordinates, swipe state, row views,
 * velocity tracker, animator and current delegate are shared by these methods, and resetState
 * clears them.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.util.List;

@SuppressWarnings({ "unused", "WeakerAccess" }) class SwipeListener {

    // LEFT is a left-to-right drag (dx > 0) served by the start strategy, RIGHT a right-to-left
    // drag (dx < 0) served by the end strategy, and NONE means no swipe has begun.
    public enum SwipeState {
        LEFT, RIGHT, NONE
    }

    // Sentinel for an unset threshold: resetState copies the configured value into
    // mSwipeThreshold, and getSwipeThreshold replaces the sentinel with half the row width.
    protected static final int INVALID_SWIPE_THRESHOLD = -1;
    // Fallback duration handed to SwipeVisualUpdater when the style does not set
    // f_swipe_animation_duration.
    private static final int MAX_DEFAULT_ANIMATION_DURATION = 400;
    private static final boolean DEBUG = false;
    private static final String LOG_TAG = SwipeListener.class.getName();
    // Down point in container coordinates; -1 marks it unset after resetState until the next
    // ACTION_DOWN refills it.
    float mDownX, mDownY;
    float mRawDownX, mRawDownY;
    View mView;
    VelocityTracker mVelocity;
    // Set once a move is judged vertical while no swipe is active; doMove then ignores every later
    // move until resetState.
    boolean mScrolling;
    int mSwipeSlop;
    int mMinFlingVelocity;
    // True until the first move that yields a swipe state, so onFirstSwipe runs at most once
    // between resets.
    boolean mFirstSwipe = true;
    int mSwipeThreshold = INVALID_SWIPE_THRESHOLD;
    SwipeStrategy mStartStrategy;
    SwipeStrategy mEndStrategy;
    SwipeDelegate mStartSwipeDelegate;
    SwipeDelegate mEndSwipeDelegate;
    SwipeLayoutDelegate mSwipeLayoutDelegate;
    SwipeState mSwipeState;
    HorizontalSwipeLayout mSwipeLayoutView;
    View mContentView;
    View mStartView;
    View mEndView;
    // Shared with the content view through its f_animator_tag, so a row keeps the same updater
    // across gestures until resetState clears the tag.
    SwipeVisualUpdater mCurrentAnimator;
    // Delegate for the direction currently being swiped; null until updateSwipeState picks one or
    // a delegate survives from an earlier swipe.
    SwipeDelegate mCurrentDelegate;
    private int mSwipeAnimationDuration;
    private int mConfiguredSwipeThreshold = INVALID_SWIPE_THRESHOLD;

    // Slop and fling velocity come from ViewConfiguration, scaled for screen density. Threshold
    // and animation duration are read from the f_swipeForActionStyle theme attribute, with the
    // sentinel and the default duration as fallbacks. The closing resetState puts every gesture
    // field into its idle values.
    public SwipeListener(Context context) {
        final ViewConfiguration viewConfig = ViewConfiguration.get(context);
        mSwipeSlop = viewConfig.getScaledTouchSlop();
        mMinFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();

        final TypedArray typedArray =
            context.obtainStyledAttributes(null, R.styleable.f_SwipeForAction,
                R.attr.f_swipeForActionStyle,
                0);
        mConfiguredSwipeThreshold =
            typedArray.getInt(R.styleable.f_SwipeForAction_f_swipe_threshold,
                INVALID_SWIPE_THRESHOLD);
        mSwipeAnimationDuration =
            typedArray.getInt(R.styleable.f_SwipeForAction_f_swipe_animation_duration,
                MAX_DEFAULT_ANIMATION_DURATION);

        // The TypedArray must be recycled once both values are read.
        typedArray.recycle();
        resetState();
    }

    // One action selects the single-action delegate; a null or empty list satisfies neither this
    // nor isSwipeForLeaveBehinds.
    private static boolean isSwipeForAction(final List<SwipeAction> actions) {
        return (actions != null && actions.size() == 1);
    }

    private boolean isSwipeForLeaveBehinds(final List<SwipeAction> actions) {
        return (actions != null && actions.size() > 1);
    }

    // Only rows that are HorizontalSwipeLayouts can be swiped; both direction checks require this.
    private boolean isSwipingView() {
        return mView instanceof HorizontalSwipeLayout;
    }

    /**
     * Handles the logic for the first swipe
     * Calling SwipeStart and initializes the HorizontalSwipeLayout to use the SwipeStrategy
     */
    private void onFirstSwipe() {
        // callSwipeStart reads mSwipeState, so doMove must set the state before calling here.
        // initializeSwipingViews then fills the content, start and end views. An updater already
        // tagged on the content view is reused and reset to clear earlier progress; otherwise a
        // new one is created and tagged.
        if (mView != null) {
            mFirstSwipe = false;
            callSwipeStart();
            initializeSwipingViews();
            final View content = getContentView();
            final Object tag = content.getTag(R.id.f_animator_tag);
            if (tag instanceof SwipeVisualUpdater) {
                mCurrentAnimator = (SwipeVisualUpdater) tag;
                mCurrentAnimator.reset();
            } else {
                mCurrentAnimator = instantiateVisualUpdater(mSwipeAnimationDuration, content);
                content.setTag(R.id.f_animator_tag, mCurrentAnimator);
            }

            final View start = getStartView();
            if (start != null) {
                mCurrentAnimator.setStartView(start);
            }
            final View end = getEndView();
            if (end != null) {
                mCurrentAnimator.setEndView(end);
            }
        }
    }

    /**
     * Calculate the new swiping state of the container depends on the user's current dx
     *
     * @param dx is the horizontal distance of the event from the down position.
     * @return the SwipeState depends on the dx and where the user is interacting.
     */
    private SwipeState updateSwipeState(final float dx) {

        final SwipeState newState;

        // Example with slop 8: dx = 5 while NONE returns NONE at once; dx = 12 goes on to the
        // direction checks.
        if (! (Math.abs(dx) > mSwipeSlop) && ! isSwiping()) {
            // Early exit here if we haven't passed touch slop and aren't already swiping
            return SwipeState.NONE;
        }

        // Left-to-right is tested first, so LEFT wins if a delegate reports both directions valid.
        // If neither is valid, the previous state is kept. Example: with only a start strategy and
        // dx = -20, the state stays NONE.
        if (isValidLeftToRight(dx)) {
            mCurrentDelegate = mStartSwipeDelegate;
            newState = SwipeState.LEFT;
        } else if (isValidRightToLeft(dx)) {
            mCurrentDelegate = mEndSwipeDelegate;
            newState = SwipeState.RIGHT;
        } else {
            newState = mSwipeState;
        }

        return newState;
    }

    // Fires the listener of the strategy matching the current state; with NONE no strategy is
    // found and nothing is called.
    void callSwipeStart() {
        final SwipeStrategy strategy = getStrategyForSwipe(getSwipeState());
        if (strategy != null) {
            final SwipeStrategy.SwipeListener listener = strategy.getSwipeListener();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    // Always returns false, so a cancel never makes the container take the touch stream.
    boolean doCancel() {
        resetState();
        return false;
    }

    // The down point is stored before the row lookup, which uses it. A delegate left over from an
    // earlier swipe is the only one asked to set up the new swipe; otherwise initializeDelegates
    // asks both. mView is replaced only after the delegates have seen the old and new rows.
    protected boolean doInterceptDown(View container, MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mRawDownX = event.getRawX();
        mRawDownY = event.getRawY();

        final View oldView = mView;
        View newView = getViewForContainer(container, mDownX, mDownY);
        final boolean handled;

        if (mCurrentDelegate != null) {
            handled = mCurrentDelegate.initializeNewSwipe(oldView, newView, event);
        } else {
            handled = initializeDelegates(oldView, newView, event);
        }
        mView = newView;

        // -1 is the reset sentinel; these refill any coordinate still holding it after the
        // delegate calls above.
        if (mDownX == -1) {
            mDownX = event.getX();
        }

        if (mDownY == -1) {
            mDownY = event.getY();
        }

        if (mRawDownX == -1) {
            mRawDownX = event.getRawX();
        }

        if (mRawDownY == -1) {
            mRawDownY = event.getRawY();
        }

        // One tracker is obtained per gesture; resetState recycles it and sets it to null.
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
            mVelocity.clear();
        }
        return handled;
    }

    // With no current delegate and both sides configured, both delegates must agree before a move
    // is handled. Returns true only when doMove leaves a state other than NONE, which hands the
    // stream to onTouch.
    boolean doInterceptMove(MotionEvent event) {
        boolean isSwiping = false;
        final boolean swiping;
        if (mCurrentDelegate != null) {
            swiping = mCurrentDelegate.shouldSwipe(event);
        } else if (mStartSwipeDelegate != null && mEndSwipeDelegate != null) {
            swiping =
                mStartSwipeDelegate.shouldSwipe(event) && mEndSwipeDelegate.shouldSwipe(event);
        } else if (mStartSwipeDelegate != null) {
            swiping = mStartSwipeDelegate.shouldSwipe(event);
        } else if (mEndSwipeDelegate != null) {
            swiping = mEndSwipeDelegate.shouldSwipe(event);
        } else {
            swiping = false;
        }

        if (DEBUG) {
            final String logMessage = "doInterceptMove: shouldSwipe: " + swiping;
        }

        if (swiping) {
            doMove(event);
            if (DEBUG) {
                final String logMessage = "doInterceptMove: isSwiping: " + isSwiping()
                    + " ... returning this value";
            }
            isSwiping = isSwiping();
        }
        return isSwiping;
    }

    boolean doInterceptUp(final View container, final MotionEvent event) {
        // A tap or a vertical scroll that never swiped is reset here. resetState also nulls
        // mCurrentDelegate, so the result is then false.
        if (mSwipeState == SwipeState.NONE) {
            resetState();
        }

        boolean result = false;
        if (mCurrentDelegate != null) {
            result = mCurrentDelegate.shouldFinishSwipe(container, event);
            if (DEBUG) {
                final String resultReason = "doInterceptUp: returning " + result + " from "
                    + "delegate";
            }
        }
        return result;
    }

    // dx and dy are measured from the recorded down point, not from the previous move.
    void doMove(MotionEvent event) {
        final float dx = event.getX() - mDownX;
        final float absDx = Math.abs(dx);

        final float dy = event.getY() - mDownY;
        final float absDy = Math.abs(dy);

        final boolean isScrollingVertically;

        // Example with slop 8: dx = 3 and dy = 10 count as vertical. dx = 5 and dy = 6 are below
        // slop and not vertical, so they take the horizontal branch, where updateSwipeState
        // returns NONE.
        final boolean translate = absDx > mSwipeSlop || absDy > mSwipeSlop;
        isScrollingVertically = absDy > absDx && translate;

        if (DEBUG) {
            SwipeLogUtil.dumpTouchInfo(LOG_TAG, "doMove", event, mDownX, mDownY);
            Log.e(LOG_TAG, "doMove: isScrollingVertically: " + isScrollingVertically);
        }

        // Once the gesture is locked as a vertical scroll, later moves are dropped, including
        // velocity samples.
        if (!mScrolling) {
            if (mVelocity != null) {
                mVelocity.addMovement(event);
            }
            if (DEBUG) {
                new StringBuilder().append("doMove: mSwipeSlop = ").append(mSwipeSlop).append(", " +
                    "dx = ").append(dx).append(", dy = ").append(dy).append(", dx > dy: ").append(absDx > absDy).append(". currentDelegate: ").append(mCurrentDelegate)
                    .toString();
            }
            // The vertical lock applies only before a swipe starts; vertical drift during a swipe
            // keeps the row swiping.
            if (isScrollingVertically && mSwipeState == SwipeState.NONE) {
                // We're scrolling vertically. Don't move the list item horizontally.
                mScrolling = true;
            } else { // We're scrolling horizontally.
                mSwipeState = getSwipeState(dx);

                if (isSwiping()) {
                    if (mFirstSwipe) {
                        onFirstSwipe();
                    }

                    if (mCurrentDelegate != null) {
                        // The row moves by dx only if a strategy exists for the side the finger is
                        // now on; otherwise swipe(0) holds it at rest. Example: with only an end
                        // strategy, dragging back past the down point to dx = +15 calls swipe(0),
                        // and dx = 0 also calls swipe(0).
                        if ((dx < 0 && isStrategyValid(getStrategyForSwipe(SwipeState.RIGHT)))
                            || (dx > 0 && isStrategyValid(getStrategyForSwipe(SwipeState.LEFT)))) {
                            mCurrentDelegate.swipe(dx);
                        } else {
                            mCurrentDelegate.swipe(0);
                        }
                    }
                }
            }
        }
    }

    // Only forwards to the current delegate; no state is reset here.
    void doUp(View container, MotionEvent event) {
        if (DEBUG) {
            final String logMessage = "doUp: current delegate: " + mCurrentDelegate;
        }
        if (mCurrentDelegate != null) {
            mCurrentDelegate.finishSwipe(event);
        }
    }

    View getContentView() {
        return mContentView;
    }

    SwipeVisualUpdater getCurrentAnimator() {
        return mCurrentAnimator;
    }

    float getDownX() {
        return mDownX;
    }

    float getDownY() {
        return mDownY;
    }

    public SwipeStrategy getEndStrategy() {
        return mEndStrategy;
    }

    View getEndView() {
        return mEndView;
    }

    int getMinFlingVelocity() {
        return mMinFlingVelocity;
    }

    float getRawDownX() {
        return mRawDownX;
    }

    float getRawDownY() {
        return mRawDownY;
    }

    public SwipeStrategy getStartStrategy() {
        return mStartStrategy;
    }

    View getStartView() {
        return mStartView;
    }

    // LEFT maps to the start strategy, RIGHT to the end strategy, and NONE to null.
    SwipeStrategy getStrategyForSwipe(final SwipeState state) {
        final SwipeStrategy strategy;
        switch(state) {
            case LEFT:
                strategy = mStartStrategy;
                break;
            case RIGHT:
                strategy = mEndStrategy;
                break;
            default:
                strategy = null;
        }
        return strategy;
    }

    // One action gives a SwipeActionDelegate and several give a SwipeLeaveBehindDelegate. An empty
    // list logs a warning and returns null, leaving that side without a delegate.
    protected SwipeDelegate getSwipeDelegateForStrategy(final SwipeStrategy strategy) {
        final SwipeDelegate swipeDelegate;

        final List<SwipeAction> actions = strategy.getActions();
        if (isSwipeForAction(actions)) {
            swipeDelegate = new SwipeActionDelegate(this);
        } else if (isSwipeForLeaveBehinds(actions)) {
            swipeDelegate = new SwipeLeaveBehindDelegate(this);
        } else {
            swipeDelegate = null;
            Log.w(LOG_TAG, "This SwipeStrategy configuration is not supported.");
        }

        return swipeDelegate;
    }

    int getSwipeSlop() {
        return mSwipeSlop;
    }

    SwipeState getSwipeState() {
        return mSwipeState;
    }

    // Once a delegate is chosen, the direction stays fixed unless the delegate asks for
    // reassessment.
    SwipeState getSwipeState(float dx) {
        final SwipeState state;
        if (mCurrentDelegate != null) {
            if (mCurrentDelegate.shouldReassessSwipeState()) {
                state = updateSwipeState(dx);
            } else {
                // Once the delegate was chosen for swiping, honor the state available via delegate
                // unless reassessment was requested above
                state = mSwipeState;
            }
        } else {
            state = updateSwipeState(dx);
        }
        return state;
    }

    // Computed lazily and cached until resetState restores the configured value. Example: a row
    // 600 wide gives 300. A null view caches 0, and a configured threshold is returned unchanged.
    int getSwipeThreshold(final View view) {
        if (mSwipeThreshold == INVALID_SWIPE_THRESHOLD) {
            if (view != null) {
                mSwipeThreshold = view.getWidth() / 2;
            } else {
                mSwipeThreshold = 0;
            }
        }
        return mSwipeThreshold;
    }

    VelocityTracker getVelocity() {
        return mVelocity;
    }

    View getView() {
        return mView;
    }

    // For a ListView the adapter position is turned into a child index by subtracting the first
    // visible position. Example: first visible 10 and touched position 13 give child 3. Other
    // container types always yield null.
    protected View getViewForContainer(View container, float x, float y) {
        View v = null;

        if (container instanceof RecyclerView) {
            v = ((RecyclerView) container).findChildViewUnder(x, y);
        } else if (container instanceof ListView) {
            final ListView listView = (ListView) container;
            final int listPosition = listView.pointToPosition((int) x, (int) y);
            v = listView.getChildAt(listPosition - listView.getFirstVisiblePosition());
        }

        if (v == null) {
            Log.e(
                LOG_TAG,
                "Unable to find the view to swipe. Please make sure the scrolling container is "
                    + "supported.");
        }

        return v;
    }

    // Hides both action views and returns the content to x = 0.
    protected void hideSwipingViews() {
        if (mStartView != null) {
            mStartView.setVisibility(View.GONE);
        }
        if (mEndView != null) {
            mEndView.setVisibility(View.GONE);
        }

        if (mContentView != null) {
            mContentView.setTranslationX(0);
        }
    }

    // Both delegates are always asked, with no short-circuit, so each one sets up the new swipe
    // even when the other has already handled it.
    boolean initializeDelegates(final View oldView, final View newView, final MotionEvent event) {
        boolean handled = false;
        if (DEBUG) {
            final String logMessage = "initializeDelegates: previous=" + oldView + ", new="
                + newView;
        }
        final boolean startHandled;
        final boolean endHandled;
        if (mStartSwipeDelegate != null) {
            startHandled = mStartSwipeDelegate.initializeNewSwipe(oldView, newView, event);
        } else {
            startHandled = false;
        }

        if (mEndSwipeDelegate != null) {
            endHandled = mEndSwipeDelegate.initializeNewSwipe(oldView, newView, event);
        } else {
            endHandled = false;
        }

        if (startHandled || endHandled) {
            handled = true;
        }

        return handled;
    }

    /**
     * Initializes the HorizontalSwipeLayout which holds the SwipeStrategy.
     * Also initializes the content, start and end views.
     */
    void initializeSwipingViews() {
        // The cast depends on mView being a HorizontalSwipeLayout, which the direction checks
        // demand before any state other than NONE is produced.
        final View container = mView;

        if (mSwipeLayoutView == null) {
            mSwipeLayoutView = (HorizontalSwipeLayout) container;
        }

        // The current delegate's layout delegate supplies the start and end view ids used below.
        // Each side's layout delegate is handed to the layout, once per gesture, because
        // resetState nulls mSwipeLayoutDelegate.
        if (mSwipeLayoutDelegate == null) {
            if (mCurrentDelegate != null) {
                mSwipeLayoutDelegate = mCurrentDelegate.createLayoutDelegate();
            }
            // Create the layout delegates and supply them to the HorizontalSwipeLayout.
            if ((mStartStrategy != null) && (mStartSwipeDelegate != null)) {
                mSwipeLayoutView.setStartLayoutDelegate(mStartSwipeDelegate.createLayoutDelegate());
            }
            if ((mEndStrategy != null) && (mEndSwipeDelegate != null)) {
                mSwipeLayoutView.setEndLayoutDelegate(mEndSwipeDelegate.createLayoutDelegate());
            }
        }

        if (mContentView == null) {
            // Bringing the content to front keeps it drawn over the action views while it is
            // translated.
            mContentView = container.findViewById(R.id.f_list_content);
            mContentView.bringToFront();
        }

        if ((mStartView == null) && (mStartStrategy != null)) {
            // A view already in the row with the delegate's id is reused; otherwise one is built
            // from the strategy's actions.
            mStartView = container.findViewById(mSwipeLayoutDelegate.getStartViewId());
            if (mStartView == null) {
                mStartView =
                    mSwipeLayoutView.createStartActionsView(mStartStrategy.getActions());
            }
        }

        if ((mEndView == null) && (mEndStrategy != null)) {
            mEndView = container.findViewById(mSwipeLayoutDelegate.getEndViewId());
            if (mEndView == null) {
                mEndView =
                    mSwipeLayoutView.createEndActionsView(mEndStrategy.getActions());
            }
        }
    }

    SwipeVisualUpdater instantiateVisualUpdater(int duration, View content) {
        return new SwipeVisualUpdater(duration, content);
    }

    boolean isStrategyValid(SwipeStrategy strategy) {
        return (strategy != null);
    }

    protected boolean isSwiping() {
        return mSwipeState != SwipeState.NONE;
    }

    boolean isValidLeftToRight(float dx) {
        final boolean isValid;

        boolean supportedByDelegate = false;
        if (mCurrentDelegate != null) {
            supportedByDelegate = mCurrentDelegate.isSwipeValidLeftToRight();
        }

        // && binds tighter than ||, so this reads isSwipingView() && ((dx > 0 && start strategy)
        // || delegate support). Example: dx = -5 is still valid when the delegate reports
        // left-to-right support.
        isValid = isSwipingView()
            && (dx > 0.0f && isStrategyValid(getStrategyForSwipe(SwipeState.LEFT))
            || supportedByDelegate);
        return isValid;
    }

    boolean isValidRightToLeft(float dx) {
        final boolean isValid;
        boolean supportDelegate = false;
        if (mCurrentDelegate != null) {
            supportDelegate = mCurrentDelegate.isSwipeValidRightToLeft();
        }
        // Mirror of isValidLeftToRight: dx < 0 with an end strategy, or the delegate's
        // right-to-left support.
        isValid = isSwipingView()
            && (dx < 0.0f && isStrategyValid(getStrategyForSwipe(SwipeState.RIGHT)) || supportDelegate);
        return isValid;
    }

    // ACTION_DOWN is not handled here, since doInterceptDown records it; other actions are
    // ignored.
    public void onTouch(View container, MotionEvent event) {
        if (DEBUG) {
            SwipeLogUtil.dumpTouchInfo(LOG_TAG, "onTouch", event, mDownX, mDownY);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                this.doMove(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.doUp(container, event);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                this.doCancel();
                break;
            }
        }
    }

    /**
     * resetState defaults to resetting views as well as state variables
     */
    void resetState() {
        resetState(true);
    }

    // With resetViews false, the views keep their positions and the animator is not reset, but
    // every reference is still dropped. hideSwipingViews must run before the view fields are
    // nulled. Clearing the animator tag makes the next gesture create a fresh updater.
    void resetState(boolean resetViews) {
        mDownX = -1;
        mDownY = -1;
        mRawDownX = -1;
        mRawDownY = -1;
        mScrolling = false;
        mSwipeState = SwipeState.NONE;
        mFirstSwipe = true;
        mSwipeThreshold = mConfiguredSwipeThreshold;
        if (mVelocity != null) {
            // The catch covers a tracker that recycle rejects with IllegalStateException; the
            // warning treats it as already recycled.
            try {
                mVelocity.clear();
                mVelocity.recycle();
                mVelocity = null;
            } catch (IllegalStateException e) {
                Log.w(LOG_TAG, "Already tried to recycle the velocity.");
            }
        }

        if (resetViews) {
            hideSwipingViews();
        }

        mView = null;
        mStartView = null;
        mEndView = null;

        if (mContentView != null) {
            mContentView.setTag(R.id.f_animator_tag, null);
        }
        mContentView = null;
        mSwipeLayoutView = null;
        mSwipeLayoutDelegate = null;
        if (mCurrentAnimator != null && resetViews) {
            mCurrentAnimator.reset();
        }
        mCurrentAnimator = null;

        if (mStartSwipeDelegate != null) {
            mStartSwipeDelegate.resetDelegateState();
        }
        if (mEndSwipeDelegate != null) {
            mEndSwipeDelegate.resetDelegateState();
        }

        mCurrentDelegate = null;
    }

    // The delegate is rebuilt on every call, so replacing a strategy also replaces its side's
    // delegate.
    public void setEndStrategy(SwipeStrategy endStrategy) {
        mEndStrategy = endStrategy;

        // Get SwipeDelegate for EndStrategy
        mEndSwipeDelegate = getSwipeDelegateForStrategy(mEndStrategy);
    }

    // Mirror of setEndStrategy for the start side.
    public void setStartStrategy(SwipeStrategy startStrategy) {
        mStartStrategy = startStrategy;

        // Get SwipeDelegate for StartStrategy
        mStartSwipeDelegate = getSwipeDelegateForStrategy(mStartStrategy);
    }

    void setSwipeState(SwipeState swipeState) {
        mSwipeState = swipeState;
    }

    void setView(View view) {
        mView = view;
    }

    // Dispatches on the action. A true result means this event starts or continues a swipe and the
    // container should route later events to onTouch.
    public boolean shouldInterceptTouch(View containerView, MotionEvent ev) {
        if (DEBUG) {
            final String logMessage = "shouldInterceptTouch - " + SwipeLogUtil.actionToString(ev
                .getAction());
        }
        final boolean result;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                result = doCancel();
                break;
            case MotionEvent.ACTION_DOWN:
                result = doInterceptDown(containerView, ev);
                break;
            case MotionEvent.ACTION_MOVE:
                result = doInterceptMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                result = doInterceptUp(containerView, ev);
                break;
            default:
                result = false;
                break;
        }
        if (DEBUG) {
            final String logMessage = "shouldInterceptTouch: result=" + result;
        }
        return result;
    }
}
