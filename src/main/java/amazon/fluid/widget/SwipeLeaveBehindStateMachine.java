package amazon.fluid.widget;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible to track the state of the leave behind and the various transitions that can be made from a
 * state to another one. It maintains the internal state of the leave behind. The next state is computed by the
 * handler registered for the current state.
 */

class SwipeLeaveBehindStateMachine {

    private static final boolean DEBUG = false;
    private static final String LOG_TAG = SwipeLeaveBehindStateMachine.class.getName();

    // Initial state of the state machine
    private final State mInitialState;

    // Current state of the state machine
    private State mState;

    // Map containing all the state handlers.
    private final Map<State, StateHandler> mStateHandlers = new HashMap<>();

    /**
     * Filled only while DEBUG is true. With DEBUG false it always stays empty.
     */
    private final List<State> mStateAuditHistory = new LinkedList<>();

    //Constructor to initialize the initial state for the state machine.
    public SwipeLeaveBehindStateMachine(State initialState) {
        mInitialState = initialState;
        mState = initialState;
    }

    /**
     * Adds a state handler for a particular state.
     *
     * @param state   State of the state machine
     * @param handler Handler to handle the state
     */
    public void addStateHandler(State state, StateHandler handler) {

        // One handler per state. Adding a handler for the same state again replaces the earlier
        // one.
        mStateHandlers.put(state, handler);
    }

    public void dumpStateHistory() {
        if (DEBUG) {
            String logString = "Current state: " + mState + ", state history: " + mStateAuditHistory;
        }
    }

    /**
     * Obtains the current state of the machine.
     *
     * @return Returns the current state of the machine.
     */
    public State getState() {
        return mState;
    }

    /**
     * Processes the current state.
     * @param context Context that carries the necessary data to process the current state.
     */
    public void process(StateContext context) {
        // A state without a handler is left unchanged, so process does nothing.
        StateHandler stateHandler = mStateHandlers.get(mState);
        if (stateHandler != null) {
            // The handler's return value becomes the new state, and it may equal the current
            // state.
            setState(stateHandler.process(context));
        }
    }

    /**
     * Resets the state to the initial state.
     */
    public void reset() {
        if (DEBUG) {
            String logString = "Resetting state to initial state: " + mInitialState;

            // History is cleared only under DEBUG, since it is filled only then.
            mStateAuditHistory.clear();
        }
        // Goes through setState so the reset is recorded like any other transition.
        setState(mInitialState);
    }

    /**
     * Sets the state of the machine.
     *
     * @param state State of the state machine
     */
    public void setState(State state) {
        // Only real changes are recorded. The entry is the state being left, so the current state
        // is never in the history.
        if ((DEBUG) && (mState != state)) {
            mStateAuditHistory.add(mState);
            String logString = "State transition from " + mState + " to " + state;
        }
        mState = state;

        if (DEBUG) {
            dumpStateHistory();
        }
    }

    /**
     * Interface that is implemented by different handlers for different states.
     */
    public interface StateHandler {

        /** Process the state
         * @return Returns the next state of the statemachine based on the current state processing.
         */
        State process(StateContext context);
    }

    /**
     * Class that encapsulates the context associated with a state.
     */
    public static class StateContext {

        // Delta moved by the leave behind.
        private float mDeltaX;

        // Field to determine if the leave behind is dismissable.
        private boolean mDismissLeaveBehind;

        // Field to determine if this swipe is finished, and a drop to the opened/closed
        // state should occur.
        private boolean mSwipeFinished;

        // View for which the leave behind is opened.
        private View mView;

        public StateContext() {
            // A new context starts exactly like a reset one: null view, zero delta, and both flags
            // false.
            reset();
        }
        public float getDeltaX() {
            return mDeltaX;
        }

        public View getView() {
            return mView;
        }

        public boolean isSwipeFinished() {
            return mSwipeFinished;
        }

        /**
         * Clears all four fields, so one context can be reused across swipes.
         */
        public void reset() {
            mView = null;
            mDeltaX = 0;
            mSwipeFinished = false;
            mDismissLeaveBehind = false;
        }

        public void setDeltaX(float deltaX) {
            mDeltaX = deltaX;
        }

        public void setDismissLeaveBehind(boolean dismissLeaveBehind) {
            mDismissLeaveBehind = dismissLeaveBehind;
        }

        public void setSwipeFinished(boolean swipeFinished) {
            mSwipeFinished = swipeFinished;
        }

        public void setView(View view) {
            mView = view;
        }

        public boolean shouldDismissLeaveBehind() {
            return mDismissLeaveBehind;
        }
    }

    /**
     * Enumeration to hold the type of the state.
     */
    public enum State {

        // The leave behind is not shown on the view and it is hidden.
        HIDDEN,

        // The leave behind is opening, by either swiping or animating.
        OPENING,

        // The leave behind is closing by either swiping or animating.
        CLOSING,

        // The leave behind is fully open and visible on the view.
        FULLY_VISIBLE,

        // The leave behind is fully open and visible on the view. However it should have been hidden.
        FULLY_VISIBLE_BUT_SHOULD_BE_DISMISSED,

        // The leave behind is closed programmatically. This state is not part of the state
        // transition, so this has to be consumed immediately by the state handler.
        PROGRAMMATIC_CLOSE,
    }
}
