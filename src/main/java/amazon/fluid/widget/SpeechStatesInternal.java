package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import java.util.EnumSet;

/**
 * Holds the speech state flags for one view. The view creates and owns this helper, which calls
 * back through SpeechStates.mergeStates and stateChanged.
 */
public class SpeechStatesInternal {

    /**
     * Each array holds one attribute and is appended to the view's drawable state only while its
     * flag is set.
     */
    static final int[] KARAOKE_STATE_SET = {R.attr.state_karaoke};
    static final int[] KARAOKE_INACTIVE_STATE_SET = {R.attr.state_karaoke_inactive};
    static final int[] UNAVAILABLE_STATE_SET = {R.attr.state_unavailable};

    /**
     * Set used to keep note of which speech states have been set.
     */
    private EnumSet<State> mStateSet;

    private SpeechStates mSpeechStatesView;

    public SpeechStatesInternal(SpeechStates speechStatesView) {
        mSpeechStatesView = speechStatesView;
        // Starts empty, so a new view merges in no speech states.
        mStateSet = EnumSet.noneOf(State.class);
    }

    /**
     * Updates the state set collection after a state change, indicating whether or not
     * the state enum has changed.
     *
     * @param enable Indicates if the state specified is enabled.
     * @param speechState Speech state to add or remove.
     * @return boolean Indicates if the state was changed.
     */
    private boolean isStateChanged(boolean enable, State speechState) {
        // add returns false if the state is already present, and remove returns false if it is
        // absent. Repeating a setter with the same value therefore never triggers a refresh.
        return enable ? mStateSet.add(speechState) : mStateSet.remove(speechState);
    }

    /**
     * Used to access the state of KARAOKE of the view.
     *
     * @return boolean Returns true of the KARAOKE highlight is shown.
     */
    public boolean isKaraoke() {
        return mStateSet.contains(State.KARAOKE);
    }

    /**
     * Used to access the state of KARAOKE_INACTIVE of the view.
     *
     * @return boolean Returns true of the KARAOKE INACTIVE highlight is shown.
     */
    public boolean isKaraokeInactive() {
        return mStateSet.contains(State.KARAOKE_INACTIVE);
    }

    /**
     * Used to access the state of UNAVAILABLE of the view.
     *
     * @return boolean Returns true of the UNAVAILABLE highlight is shown.
     */
    public boolean isUnavailable() {
        return mStateSet.contains(State.UNAVAILABLE);
    }

    /**
     * Merges the active speech states into the given drawable state array through the view.
     */
    public int[] mergeDrawableStates(final int[] drawableState) {
        // If we want the speech state we tell the view to merge them together.
        if (isKaraoke()) {
            // Writes into drawableState in place, so the return value is not needed. The array
            // must have a free slot for each active state.
            mSpeechStatesView.mergeStates(drawableState, KARAOKE_STATE_SET);
        }

        if (isKaraokeInactive()) {
            mSpeechStatesView.mergeStates(drawableState, KARAOKE_INACTIVE_STATE_SET);
        }

        if (isUnavailable()) {
            mSpeechStatesView.mergeStates(drawableState, UNAVAILABLE_STATE_SET);
        }

        // Return the new drawable state array.
        return drawableState;
    }

    /**
     * Returns the number of speech states that are currently set.
     *
     * @return int The number of states that the Speech States care about.
     */
    public int numStates() {
        // This equals the number of slots mergeDrawableStates fills, so views add it to
        // extraSpace. For example, KARAOKE and UNAVAILABLE both set gives 2.
        return mStateSet.size();
    }

    /**
     * Used to set the state of KARAOKE on the view.
     * This allows the view to highlight if another view highlighted triggered an action to occur
     * that was meant for this view.
     *
     * @param enableKaraoke Set as true to present karaoke to the view.
     */
    public void setKaraoke(boolean enableKaraoke) {

        // Update the intermediate State list
        boolean stateChanged = isStateChanged(enableKaraoke, State.KARAOKE);

        // Only cause an invalidation if it is changed.
        if (stateChanged) {
            // The view rebuilds its drawable state, which calls mergeDrawableStates again with the
            // updated set.
            mSpeechStatesView.stateChanged();
        }
    }

    /**
     * Used to set the state of KARAOKE INACTIVE on the view.
     * This allows the view to be faded slightly as if an action has taken place but not this view.
     *
     * @param enableKaraokeInactive Set as true to fade the view.
     */
    public void setKaraokeInactive(boolean enableKaraokeInactive) {

        // Update the intermediate State list
        boolean stateChanged = isStateChanged(enableKaraokeInactive, State.KARAOKE_INACTIVE);

        // Only cause an invalidation if it is changed.
        if (stateChanged) {
            mSpeechStatesView.stateChanged();
        }
    }

    /**
     * Used to set the state of UNAVAILABLE on the view.
     * This allows the view to disable interaction when one is not permitted
     * to happen.
     *
     * @param enableUnavailable Set as true to make the view unavailable
     */
    public void setUnavailable(boolean enableUnavailable) {

        // Update the intermediate State list
        boolean stateChanged = isStateChanged(enableUnavailable, State.UNAVAILABLE);

        // Only cause an invalidation if it is changed.
        if (stateChanged) {
            mSpeechStatesView.stateChanged();
        }
    }

    /**
     * Inside this class, State means this nested enum, not the State class in the same package.
     */
    enum State {
        KARAOKE, KARAOKE_INACTIVE, UNAVAILABLE
    }
}
