/*
 * Builds content-state objects for state identifiers, choosing a clickable, progress, text,
 * marketplace or plain state type. It attaches a spoken description resource to each. The typed
 * getters fetch a state by identifier through getState and cast it to the type createState picks
 * for that identifier, so both lists must change together when an identifier is added or moved
 * between types. getContentDescriptionResourceId supplies the utterance string for identifiers
 * that have one, and null for the rest.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

public class ContentStateFactory extends AbstractStateFactory {

    /**
     * Creates a new state for the given state identifier.
     *
     * @param stateId the state identifier.
     * @return the state.
     */
    @Override
    protected State createState(int stateId) {
        // Identifiers are checked in order and each belongs to at most one group. Any identifier
        // not listed, such as audible, downloaded or selected, gets a plain State.
        State state;
        if (stateId == R.id.f_state_alert || stateId == R.id.f_state_retry || stateId == R.id.f_state_cancel || stateId == R.id.f_state_play) {
            state = new ClickableState(stateId);
        } else if (stateId == R.id.f_state_content_progress || stateId == R.id.f_state_action_progress) {
            state = new ProgressState(stateId);
        } else if (stateId == R.id.f_state_count || stateId == R.id.f_state_published_date || stateId == R.id.f_state_ready_now) {
            state = new TextState(stateId);
        } else if (stateId == R.id.f_state_prime) {
            state = new MarketPlaceState(stateId);
        } else {
            state = new State(stateId);
        }

        // Identifiers without an utterance, such as count or either progress state, pass null
        // here.
        state.setContentDescription(getContentDescriptionResourceId(stateId));
        return state;
    }

    /**
     * The cast holds only because createState makes a ProgressState for this identifier. Moving it
     * to another group would make this throw ClassCastException; the same holds for every casting
     * getter below.
     */
    public ProgressState getActionProgressState() {
        return (ProgressState) getState(R.id.f_state_action_progress);
    }

    public ClickableState getAlertState() {
        return (ClickableState) getState(R.id.f_state_alert);
    }

    /**
     * Audible is created as a plain State but still has its own utterance.
     */
    public State getAudibleState() {
        return getState(R.id.f_state_audible);
    }

    public ClickableState getCancelState() {
        return (ClickableState) getState(R.id.f_state_cancel);
    }

    /**
     * Returns the state content description resource identifier for the given state identifier.
     *
     * @param stateId the state identifier.
     * @return the state content description resource identifier, or null if there is none.
     */
    protected Integer getContentDescriptionResourceId(int stateId) {
        // Returns a boxed Integer so null can mean no description. Not every identifier grouped in
        // createState has an entry: count, published date, ready now and both progress states fall
        // through to null.
        if (stateId == R.id.f_state_downloaded) {
            return R.string.f_downloaded_state_utterance;
        } else if (stateId == R.id.f_state_hd) {
            return R.string.f_hd_state_utterance;
        } else if (stateId == R.id.f_state_prime) {
            return R.string.f_prime_state_utterance;
        } else if (stateId == R.id.f_state_readable) {
            return R.string.f_readable_state_utterance;
        } else if (stateId == R.id.f_state_selected) {
            return R.string.f_selected_state_utterance;
        } else if (stateId == R.id.f_state_alert) {
            return R.string.f_alert_state_utterance;
        } else if (stateId == R.id.f_state_retry) {
            return R.string.f_retry_state_utterance;
        } else if (stateId == R.id.f_state_cancel) {
            return R.string.f_cancel_state_utterance;
        } else if (stateId == R.id.f_state_play) {
            return R.string.f_play_state_utterance;
        } else if (stateId == R.id.f_state_audible) {
            return R.string.f_audible_state_utterance;
        } else if (stateId == R.id.f_state_new) {
            return R.string.f_state_container_new;
        } else if (stateId == R.id.f_state_sample) {
            return R.string.f_state_container_sample;
        } else if (stateId == R.id.f_state_ready_to_use) {
            return R.string.f_ready_to_use_state_utterance;
        } else if (stateId == R.id.f_state_saved) {
            return R.string.f_state_container_saved;
        } else if (stateId == R.id.f_state_queued) {
            return R.string.f_state_container_queued;
        } else if (stateId == R.id.f_state_keep) {
            return R.string.f_state_container_keep;
        } else {
            return null;
        }
    }

    public ProgressState getContentProgressState() {
        return (ProgressState) getState(R.id.f_state_content_progress);
    }

    /**
     * Count, published date and ready now are the three identifiers created as TextState.
     */
    public TextState getCountState() {
        return (TextState) getState(R.id.f_state_count);
    }

    public State getDownloadedState() {
        return getState(R.id.f_state_downloaded);
    }

    @Deprecated
    public State getHDState() {
        return getState(R.id.f_state_hd);
    }

    public State getKeepState() {
        return getState(R.id.f_state_keep);
    }

    public State getNewState() {
        return getState(R.id.f_state_new);
    }

    public ClickableState getPlayState() {
        return (ClickableState) getState(R.id.f_state_play);
    }

    /**
     * Prime is the only identifier mapped to MarketPlaceState, and it also has its own utterance.
     */
    public MarketPlaceState getPrimeState() {
        return (MarketPlaceState) getState(R.id.f_state_prime);
    }

    public TextState getPublishedDateState() {
        return (TextState) getState(R.id.f_state_published_date);
    }

    public State getQueuedState() {
        return getState(R.id.f_state_queued);
    }

    public State getReadableState() {
        return getState(R.id.f_state_readable);
    }

    public TextState getReadyNowState() {
        return (TextState) getState(R.id.f_state_ready_now);
    }

    public State getReadyToUseState() {
        return getState(R.id.f_state_ready_to_use);
    }

    /**
     * Retry is one of the four identifiers, with alert, cancel and play, that createState makes
     * clickable.
     */
    public ClickableState getRetryState() {
        return (ClickableState) getState(R.id.f_state_retry);
    }

    public State getSampleState() {
        return getState(R.id.f_state_sample);
    }

    public State getSavedState() {
        return getState(R.id.f_state_saved);
    }

    public State getSelectedState() {
        return getState(R.id.f_state_selected);
    }
}
