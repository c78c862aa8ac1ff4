package amazon.fluid.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Queues state additions and removals for a state container and applies them on the UI thread.
 */
class StateTransactionManager<CONTAINER extends View & StateContainer<? extends AbstractStateFactory>> {

	/**
	 * Only one UPDATE_MSG is ever pending. triggerApplyStates sends it only when none is queued,
	 * so many changes in a row become one updateStates pass.
	 */
	private static final int UPDATE_MSG = 1;

	/**
	 * Package-visible so states can post it through the handler they receive. msg.obj must be the
	 * Integer state id of the presenter to update.
	 */
	static final int INVALIDATE_MSG = 0;

	private static final String LOG_TAG = StateTransactionManager.class.getName();
	private final static boolean DEBUG = false;

	/**
	 * Changed right away by applyState and removeState. The presenters catch up only when the
	 * queued update runs on the UI thread.
	 */
	private final ArrayList<State> mVirtualAppliedStates = new ArrayList<State>(); // list of all currently applied states.

	private final SparseArray<AbstractViewStatePresenter> mPresenters = new SparseArray<AbstractViewStatePresenter>();
	private final ArrayList<State> mStatesToAdd = new ArrayList<State>();
	private final HashSet<State> mStatesToRemove = new HashSet<State>();

	private final WeakReference<CONTAINER> mStateContainer;
	private final WeakReference<AnchoringDelegate> mAnchoringDelegate;
	private final PresenterCachePolicy mCachePolicy;

	private final StateTransactionManager<CONTAINER>.StateHandler mUiHandler;

	public StateTransactionManager(CONTAINER stateContainer, AnchoringDelegate anchoringDelegate, PresenterCachePolicy cachePolicy) {

		// Bound to the main looper, so queued updates always run on the UI thread, whatever thread
		// called applyState or removeState.
		mUiHandler = new StateHandler(); // UI thread handler.

		// Only weak references are held to the delegate and the container.
		mAnchoringDelegate = new WeakReference<AnchoringDelegate>(anchoringDelegate);
		mStateContainer = new WeakReference<CONTAINER>(stateContainer);

		mCachePolicy = cachePolicy;
	}

	/**
	 * @return The appropriate presenter for the given state, or null if the container is gone.
	 */
	private AbstractViewStatePresenter getStatePresenter(State state) {

		// Looks the presenter up under this id first, then under any associated id. This lets
		// associated states share one presenter. A factory that returns null for the id throws.
		int stateId = state.getStateId();
		AbstractViewStatePresenter presenter = mPresenters.get(stateId);
		int[] associatedStateIds = mCachePolicy.getStateAssociations(stateId);
		if (presenter == null && associatedStateIds != null) {

			for (int associatedStateId : associatedStateIds) {
				if (associatedStateId != stateId) {
					presenter = mPresenters.get(associatedStateId);
					if (presenter != null)
						break;
				}
			}
		}

		// If the presenter is null, we need to create a new presenter using the factory.

		if (presenter == null) {
			View stateContainerView = mStateContainer.get();
			if (stateContainerView == null)
				return null;

			StateContainer<?> stateContainer = (StateContainer<?>) stateContainerView;
			AbstractStatePresenterFactory presenterFactory = stateContainer.getStatePresenterFactory();
			presenter = presenterFactory.getPresenter(stateContainer.getPresentationContext(), stateId);
			if (presenter == null)
				throw new IllegalStateException("Unable to locate presenter for state " + state);
		}
		// Else, we already have a presenter.  Reuse it.


		// Cache the presenter under this state's id.
		mPresenters.put(stateId, presenter);

		return presenter;
	}

    private void processApplyState(State state) {

		AbstractViewStatePresenter presenter = getStatePresenter(state);

		// Add the state to its presenter.
		presenter.addState(state);

        // Give the state the UI handler so it can post invalidations.
		state.setHandler(mUiHandler);
    }

	private void processRemoveState(State state) {
		int stateId = state.getStateId();
		// Expects a cached presenter. removeState only queues states whose id has one.
		AbstractViewStatePresenter presenter = mPresenters.get(stateId);

		presenter.removeState(state);
	}

	/**
	 * Detaches the presenter, hands it back to the factory, and drops it under every associated
	 * id, since associated states may all point at it.
	 */
	private void removeAndRecyclePresenter(AbstractViewStatePresenter presenter, int stateId) {
		AnchoringDelegate delegate = mAnchoringDelegate.get();
		if (delegate != null) {
			delegate.removePresenter(presenter);
		}

		// Hand the presenter back to the factory for reuse

		CONTAINER stateContainer = mStateContainer.get();
		if (stateContainer != null) {
			stateContainer.getStatePresenterFactory().recyclePresenter(stateId, presenter);
		}

		// Drop the cached presenter for all associated states


		int[] associatedStateIds = mCachePolicy.getStateAssociations(stateId);
		if (associatedStateIds != null) {
			for (int associatedId : associatedStateIds) {
				mPresenters.remove(associatedId);
			}
		}
	}

	private void triggerApplyStates() {
		// Synchronized with ensureStateTransactionsComplete, so a check-and-send cannot interleave
		// with a check-and-remove on the same message.
		synchronized (mUiHandler) {
			if (!mUiHandler.hasMessages(UPDATE_MSG)) {
				mUiHandler.sendEmptyMessage(UPDATE_MSG);
			}
		}
	}

	private void updateStates() {
		synchronized (mUiHandler) {
		if (!mStatesToAdd.isEmpty() || !mStatesToRemove.isEmpty()) {

			// If either reference has been cleared, nothing runs and the pending collections are
			// kept, not cleared.
			AnchoringDelegate anchoringDelegate = mAnchoringDelegate.get();
			CONTAINER stateContainer = mStateContainer.get();

			// State changes only proceed while both the delegate and the container are still alive.

			if (anchoringDelegate != null && stateContainer != null) {

				// The delegate receives the live pending collections, not copies.
				anchoringDelegate.beginUpdate(mStatesToRemove, mStatesToAdd);

				// Process removals before additions.

				for (State state : mStatesToRemove) {
					processRemoveState(state);
				}

				for (State state : mStatesToAdd) {
					processApplyState(state);
				}

				// Runs after both removals and additions. A presenter that lost one state but
				// gained an associated state keeps a non-zero count, so it is not recycled.
				processsFinalizeUpdate();

				anchoringDelegate.endUpdate();
			}
		}
		}
	}

	/**
	 * Adds the given state to the pending list and triggers a state update in order to show it.
	 * @param newState	The new state to apply
	 */
	public void applyState(State newState) {

		// Null is ignored. There is at most one applied state per id: a different object with the
		// same id is logged and rejected.
		synchronized (mUiHandler) {
		if (newState != null) {

			boolean foundExisting = false;
			for (State existingState : mVirtualAppliedStates) {
				if (existingState.getStateId() == newState.getStateId()) {
					if (!existingState.equals(newState)) {
						Log.e(LOG_TAG, "Tried to add a state that was already applied but from a different source object: " + newState + ", had: " + existingState);
						return;
					}
					foundExisting = true;
					break;
				}
			}

			// Re-applying a state that is queued for removal cancels that removal.
			mStatesToRemove.remove(newState); // In case it was already queued up for removal

			if (!foundExisting) {
				mVirtualAppliedStates.add(newState);
			}

			// Queue the state for the next update.
			if (!mStatesToAdd.contains(newState)) {
				mStatesToAdd.add(newState);
				triggerApplyStates();
			}
		}
		}
	}

	public void clearStates() {
		// removeState always takes the element out of the list, so this loop ends.
		synchronized (mUiHandler) {
		while (!mVirtualAppliedStates.isEmpty()) {
			removeState(mVirtualAppliedStates.get(0));
		}
		}
	}

	/**
	 * Runs a pending state update synchronously. Must be called from the UI thread.
	 */
	public void ensureStateTransactionsComplete() {

		// updateStates touches the presenters and views, so it may only run here on the UI thread.
		// Removing the queued message keeps the same update from running twice.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("ensureStateTransactionsComplete must be called from the UI thread");
		}

		synchronized (mUiHandler) {
			if (mUiHandler.hasMessages(UPDATE_MSG)) {
				mUiHandler.removeMessages(UPDATE_MSG);
				updateStates();
			}
		}
	}

	/**
	 * Returns the live internal collection. Callers see later changes and can alter it.
	 */
	public SparseArray<AbstractViewStatePresenter> getPresenters() {
		return mPresenters;
	}

	public List<State> getStates() {
		return mVirtualAppliedStates;
	}

	protected ArrayList<State> getStatesToAdd() {
		return mStatesToAdd;
	}

	protected HashSet<State> getStatesToRemove() {
		return mStatesToRemove;
	}

	/**
	 * Recycles presenters left with no states. It then creates (on first use), anchors and updates
	 * the presenter of every applied state, not only new ones. The pending collections are cleared
	 * only if both references are still alive.
	 */
	protected void processsFinalizeUpdate() {

		CONTAINER stateContainer = mStateContainer.get();
		AnchoringDelegate anchoringDelegate = mAnchoringDelegate.get();

		if (anchoringDelegate != null && stateContainer != null) {

			for (State state : mStatesToRemove) {
				int stateId = state.getStateId();
				AbstractViewStatePresenter presenter = mPresenters.get(stateId);
				if (presenter != null) {

					if (presenter.getStateCount() == 0) {
						removeAndRecyclePresenter(presenter, stateId);
					}

					// The entry under this id goes even when the presenter still holds other
					// states, unless a state with this id is still applied. Those states keep
					// their own entries.
					boolean stillApplied = false;
					for (State applied : mVirtualAppliedStates) {
						if (applied.getStateId() == stateId) {
							stillApplied = true;
							break;
						}
					}
					if (!stillApplied) {
						mPresenters.remove(stateId);
					}
				}
			}

			for (State state : mVirtualAppliedStates) {

				int stateId = state.getStateId();
				AbstractViewStatePresenter presenter = mPresenters.get(stateId);

				// State was not removed, apply current state presentation to the container view that is anchored.

				if (presenter.getStatePresentation() == null) {
					// Create the state presentation if this is the first time we are applying it.
					presenter.create(stateContainer.getPresentationContext());
				}

				anchoringDelegate.anchorPresenter(presenter);
				presenter.update(stateContainer.getPresentationContext());
			}

			mStatesToRemove.clear();
			mStatesToAdd.clear();
		}
	}

	/**
	 * Null is ignored. A state with no cached presenter has not been processed yet, so dropping it
	 * from the add queue is enough.
	 */
	public void removeState(State state) {

		synchronized (mUiHandler) {
		if (state != null) {

			// Virtually remove the state, as we will need to re-calculate the final current state
			// when we are ready to commit the next pending removals
			if (mVirtualAppliedStates.remove(state)) {
				mStatesToAdd.remove(state);

				if (mPresenters.get(state.getStateId()) != null) {
					mStatesToRemove.add(state);
					triggerApplyStates();
				}
			} else {
				Log.i(LOG_TAG, "Tried to remove state that wasn't applied: " + state);
			}
		}
		}
	}

	class StateHandler extends Handler {

		public StateHandler() {
			// The StateHandler always runs on the main thread.
			super(Looper.getMainLooper());
		}

		@Override
		public String getMessageName(Message message) {
			switch(message.what) {
			case INVALIDATE_MSG:
				return "INVALIDATE_MSG";
			case UPDATE_MSG:
				return "UPDATE_MSG";
			default:
				return super.getMessageName(message);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Any other obj type is ignored. A presenter that has already been removed is skipped.
			if (msg.what == INVALIDATE_MSG &&
					msg.obj != null && msg.obj instanceof Integer) {

				Integer stateId = (Integer)msg.obj;
				AbstractViewStatePresenter presenter = mPresenters.get(stateId);
				if (presenter != null) {
					View v = mStateContainer.get();
					if (v != null) {
						presenter.update(((StateContainer<?>)v).getPresentationContext());
					}
				}

			} else if (msg.what == UPDATE_MSG) {
				updateStates();
			}

			super.handleMessage(msg);
		}
	}
}
