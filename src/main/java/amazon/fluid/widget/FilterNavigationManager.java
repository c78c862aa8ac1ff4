package amazon.fluid.widget;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Class that manages state for {@link FilterSortPopup}
 * Responsible for handling navigation and ensuring user data is passed in a timely fashion.
 */
class FilterNavigationManager {
    /**
     * Action codes are negative so they never collide with the non-negative adapter positions also
     * stored in mLastAction.
     */
    static final int LAST_ACTION_BACK = -1;
    static final int LAST_ACTION_ROOT = -2;
    static final int LAST_ACTION_NONE = -3;
    private static final String LOG_TAG = FilterNavigationManager.class.getName();
    private static final int UNKNOWN_POSITION = -1;
    /**
     * Source of the items shown at each navigation level.
     */
    private FilterItemCreator mFilterItemCreator;
    private FilterItemSelectedListener mFilterItemSelectedListener;
    private FilterItemRecyclerArrayAdapter<FilterItem> mRawAdapter;
    private List<FilterItem> mNextItems;
    private Stack<FilterItem> mPreviousStack;
    /**
     * mPreviousStack and mPoppedItem are undo data for revertLastUpdate; they are meaningful only
     * while an action is pending.
     */
    private FilterItem mPoppedItem;

    /**
     * Whether the last action is waiting for data before it can be applied.
     */
    private boolean mIsLastActionDeferred;

    private FilterSortPopup.UpdateUiCallback mUpdateUiCallback;
    /**
     * The current user downward selection entered into the filters/sorts menu
     */
    private Stack<FilterItem> mCurrentStack = new Stack<>();
    /**
     * Set of items that have been selected by the user to track. Used to display check marks next
     * to options in the FilterListView.
     */
    private Collection<FilterItem> mSelectedItemsCollection = Collections.emptySet();
    /**
     * The last navigation action: one of the LAST_ACTION_* values, or the position navigated
     * forward to.
     */
    private int mLastAction = LAST_ACTION_NONE;
    // Click listener to handle item interaction in FilterListView.
    private final RecyclerArrayAdapter.OnItemClickListener mItemClickListener = new RecyclerArrayAdapter.OnItemClickListener<FilterItem>() {
        @Override
        public void onItemClick(int position, FilterItem item, View view) {
            // Every click drills forward; clicks arriving while another action is pending are
            // ignored by navigateForward.
            FilterNavigationManager.this.navigateForward(position);
        }
    };

    public FilterNavigationManager() {
        // Installs a default adapter so mRawAdapter is never null after construction.
        setAdapter(new FilterItemAdapter<FilterItem>());
    }

    /**
     * Invoke filterItemSelected if necessary AND refresh the UI if applicable.
     * Always revert last change.
     */
    private void invokeSelected(int position) {
        boolean performUiUpdate = false;
        if (mFilterItemSelectedListener != null) {
            // The listener sees the stack with the leaf still on top. A UI reset happens only when
            // a listener exists and that leaf auto-resets.
            performUiUpdate = !mCurrentStack.isEmpty() && mCurrentStack.peek()
                                                                       .getAutoResetToRootIfLeaf();
            mFilterItemSelectedListener.onLeafItemSelected(mCurrentStack);
        }
        // Reset current stack to where it was BEFORE the latest click
        revertLastUpdate(false);
        // An empty stack here means the leaf sat at the root level, so there is nothing to pop out
        // of; only the row is refreshed.
        if (performUiUpdate && !mCurrentStack.isEmpty()) {
            // pop out of submenu as usual when at a leaf
            navigateRoot();
        } else if (mRawAdapter != null) {
            if (position != UNKNOWN_POSITION) {
                // Redraws just the clicked row so its check mark reflects the listener's new
                // selection.
                mRawAdapter.notifyItemChanged(position);
            } else {
                mRawAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Invoke {@link FilterItemCreator#onNavigation}, and register navigation results.
     */
    private NavigationResult performNavigation() {
        // A missing creator yields an empty list, so the action resolves as LEAF.
        if (mFilterItemCreator == null) {
            Log.e(LOG_TAG, "Creator was not set while trying to get next list of items");
            mNextItems = Collections.emptyList();
        } else {
            mNextItems = (List<FilterItem>) mFilterItemCreator.onNavigation(
                    UnmodifiableStack.createUnmodifiableStack(mCurrentStack));
        }
        // null result defers the navigation until data is available
        // mNextItems.isEmpty() result indicates final action should be selected
        NavigationResult result =
                (mNextItems == null) ?
                        NavigationResult.DEFERRED :
                        (mNextItems != null && mNextItems.isEmpty()) ?
                                NavigationResult.LEAF :
                                NavigationResult.SUBMENU;

        // UI update is posted for every result, including DEFERRED. updateAdapter then applies
        // mNextItems only when the action is not deferred.
        if (mUpdateUiCallback != null) {
            mUpdateUiCallback.postUpdateUi();
        }

        return result;
    }

    /**
     * Apply a pending deferred action. Typically invoked by the consumer of the popup once its
     * data becomes available.
     *
     * @see #hasDeferredAction()
     */
    public void applyDeferredAction() {
        if (mIsLastActionDeferred) {
            // Saves and clears the action first, because every navigate* method refuses to run
            // unless mLastAction is NONE.
            int lastAction = mLastAction;
            mLastAction = LAST_ACTION_NONE;
            mIsLastActionDeferred = false;

            switch (lastAction) {
                case FilterNavigationManager.LAST_ACTION_NONE:
                    Log.w(LOG_TAG,
                          "Deferred FilterSortPopup navigation detected, but no action was " +
                                  "requested.");
                    break;

                case FilterNavigationManager.LAST_ACTION_BACK:
                    navigateBack();
                    break;

                case FilterNavigationManager.LAST_ACTION_ROOT:
                    navigateRoot();
                    break;

                default:
                    // A non-negative value is the adapter position to re-push, looked up against
                    // the adapter's current rows.
                    navigateForward(lastAction);
                    break;
            }
        }
    }

    public void cancelLoad() {
        // The stack was already restored when the action was deferred, so only the pending
        // bookkeeping needs dropping.
        if (hasDeferredAction()) {
            if (mUpdateUiCallback != null) {
                mUpdateUiCallback.postUpdateUi();
            }
            clearLastActionData();
        }
    }

    public void clearAdapterData() {
        mRawAdapter.clear();
    }

    /**
     * Clear data about the most recent action.
     */
    void clearLastActionData() {
        mLastAction = LAST_ACTION_NONE;
        mIsLastActionDeferred = false;
        // Also drops mNextItems, so hasData afterwards depends on the adapter alone.
        mPreviousStack = null;
        mPoppedItem = null;
        mNextItems = null;
    }

    public FilterItemAdapter getAdapter() {
        return mRawAdapter.mInternalAdapter;
    }

    /**
     * @return the current selection stack. May be empty. Highest local menu level item is @ index =
     * size - 1.
     */
    public Stack<FilterItem> getCurrentStack() {
        return mCurrentStack;
    }

    public FilterItemCreator getFilterItemCreator() {
        return mFilterItemCreator;
    }

    public FilterItemSelectedListener getFilterItemSelectedListener() {
        return mFilterItemSelectedListener;
    }

    public int getLastAction() {
        return mLastAction;
    }

    public RecyclerView.Adapter getRawAdapter() {
        return mRawAdapter;
    }

    /**
     * @return selected items for filter/sorts currently selected items referred to for shading
     */
    public Collection<FilterItem> getSelectedItemsCollection() {
        return mSelectedItemsCollection;
    }

    /**
     * Indicate whether or not this object manages any data.
     *
     * @return true when the adapter has data available
     */
    public boolean hasData() {
        // A non-null mNextItems means a navigation result is waiting for updateAdapter.
        return (mRawAdapter != null && mRawAdapter.getItemCount() != 0) || mNextItems != null;
    }

    /**
     * Indicate whether or not the most recent action was deferred.
     *
     * @see #applyDeferredAction()
     */
    public boolean hasDeferredAction() {
        return mLastAction != LAST_ACTION_NONE && mIsLastActionDeferred;
    }

    /**
     * Navigate backwards to the previous state.
     */
    boolean navigateBack() {
        boolean hasData = false;
        // A no-op while another action is pending or at the root. Returns true whenever a level
        // was popped, even if the pop was then reverted for a deferred load.
        if (mLastAction == LAST_ACTION_NONE && !mCurrentStack.isEmpty()) {
            mLastAction = LAST_ACTION_BACK;
            mPoppedItem = mCurrentStack.pop();
            // if loading, revert changes
            if (performNavigation() == NavigationResult.DEFERRED) {
                revertLastUpdate(true);
            }
            hasData = true;
        }
        return hasData;
    }

    /**
     * Navigate forwards to a new state.
     *
     * @param position
     *         The index of the item to drill into
     */
    void navigateForward(int position) {
        // Only one action runs at a time; a forward request during a pending or deferred action is
        // dropped.
        if (mLastAction != LAST_ACTION_NONE) {
            return;
        }

        // The item is pushed before asking the creator, so the creator sees it on top. Storing
        // position lets revertLastUpdate pop it and applyDeferredAction replay it.
        mCurrentStack.push(mRawAdapter.getItem(position));
        mLastAction = position;
        // if loading, revert changes
        NavigationResult result = performNavigation();
        if (result == NavigationResult.DEFERRED) {
            revertLastUpdate(true);
        }
        else if (result == NavigationResult.LEAF) {
            // The leaf is handed to the listener and then removed from the stack again by
            // invokeSelected.
            invokeSelected(position);
        }
    }

    /**
     * Pops all levels of hierarchy on the navigation stack and navigate to the first-level (or
     * the'root') options.
     */
    void navigateRoot() {
        // if LAST_ACTION_NONE, perform action
        if (mLastAction == LAST_ACTION_NONE) {
            // save stack in case of loading
            mPreviousStack = mCurrentStack;
            // A new stack instead of clear(), so mPreviousStack keeps the old levels for
            // revertLastUpdate.
            mCurrentStack = new Stack<>();
            mLastAction = LAST_ACTION_ROOT;
            // if loading, revert changes
            if (performNavigation() == NavigationResult.DEFERRED) {
                revertLastUpdate(true);
            }
        }
    }

    /**
     * Revert the last update that was initiated, and reset applicable deferred action data.
     */
    void revertLastUpdate(boolean keepDeferredAction) {
        // With no action pending there is nothing to undo, and any deferred flag is left as is.
        switch (mLastAction) {
            case LAST_ACTION_NONE:
                return;
            case LAST_ACTION_BACK:
                // add appends to the end, which is the top of a Stack, so this re-pushes the
                // popped item.
                mCurrentStack.add(mPoppedItem);
                break;
            case LAST_ACTION_ROOT:
                mCurrentStack = mPreviousStack;
                break;
            default:
                // not back or root, remove current level
                if (!mCurrentStack.isEmpty()) {
                    mCurrentStack.pop();
                } else {
                    Log.w(LOG_TAG,
                          "Tried to revert navigateForward action, but stack was empty.");
                }
                break;
        }

        // clearLastActionData resets mLastAction, so it is saved first. keepDeferredAction re-arms
        // the action for applyDeferredAction, but mNextItems stays cleared.
        final int lastAction = mLastAction;
        clearLastActionData();

        if (keepDeferredAction) {
            mLastAction = lastAction;
            mIsLastActionDeferred = true;
        }
    }

    /**
     * Set the adapter used to populate the list view.
     *
     * @param adapter
     *         The adapter to be associated with the list view
     * @throws IllegalArgumentException
     *         if the adapter is null
     */
    public void setAdapter(FilterItemAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter cannot be null");
        }
        // Each call wraps a new recycler adapter. A result obtained earlier from getRawAdapter no
        // longer receives data, so callers must fetch it again.
        mRawAdapter = new FilterItemRecyclerArrayAdapter<>(adapter);
        mRawAdapter.setOnItemClickListener(mItemClickListener);
    }

    /**
     * Sets a FilterItemCreator that handles data. If null is passed in, nothing will be displayed
     * to the user.
     *
     * @param filterItemCreator
     *         the future data source used to provide listItems
     */
    public void setFilterItemCreator(FilterItemCreator filterItemCreator) {
        // A different creator instance (by reference) discards the current rows and any pending
        // action, then reloads the root.
        if (mFilterItemCreator != filterItemCreator) {
            mRawAdapter.clear();
            mFilterItemCreator = filterItemCreator;
            // Must run before navigateRoot, which does nothing while any action is pending.
            if (mIsLastActionDeferred) {
                clearLastActionData();
            } else {
                revertLastUpdate(false);
            }
            navigateRoot();
        }
    }

    /**
     * Set a callback that will be invoked once a user selects the leaf item.
     * This will replace the mFilterItemSelectedListener if it already exists.
     *
     * @param listener
     *         the listener to add
     */
    public void setFilterItemSelectedListener(FilterItemSelectedListener listener) {
        this.mFilterItemSelectedListener = listener;
    }

    /**
     * Sets the items shown as selected. Passing null clears the selection.
     *
     * @param selectedItems
     *         the items to set as selected
     */
    public void setSelectedItemsCollection(Collection<FilterItem> selectedItems) {
        if (selectedItems == null) {
            mSelectedItemsCollection = Collections.emptySet();
        } else {
            // Stored by reference, so later changes by the caller show on the next bind.
            mSelectedItemsCollection = selectedItems;
        }
    }

    /**
     * Set a callback to handle ui updates.
     *
     * @param callback
     *         the ui callback
     */
    void setUpdateUiCallback(FilterSortPopup.UpdateUiCallback callback) {
        mUpdateUiCallback = callback;
    }

    /**
     * Updates the data set backing the adapter, and clear last action data.
     */
    public void updateAdapter() {
        // Applies only after a completed, non-deferred action; a reverted leaf click has already
        // cleared mLastAction and changes nothing.
        if (mLastAction != LAST_ACTION_NONE && !mIsLastActionDeferred) {
            if (mRawAdapter != null) {
                mRawAdapter.clear();
                // Replaces every row with the result of the last performNavigation.
                mRawAdapter.addAll(mNextItems);
            }
            clearLastActionData();
        }
    }

    /**
     * Result of a call to {@link #performNavigation()}.
     */
    private enum NavigationResult {
        /**
         * Indicates that the requested result was a submenu.
         */
        SUBMENU,
        /**
         * Indicates that the requested result was not a submenu.
         */
        LEAF,
        /**
         * Indicates that the requested result was deferred pending data being returned.
         */
        DEFERRED
    }

    /**
     * Substitute to have access to actual view holder.
     */
    final class FilterItemRecyclerArrayAdapter<FI extends FilterItem>
            extends RecyclerArrayAdapter<FI, RecyclerView.ViewHolder> {
        private final FilterItemAdapter<FI> mInternalAdapter;

        /**
         * Create a new RecyclerArrayAdapter backed by the given internal adapter.
         *
         * @param internalAdapter
         *         adapter that handles binding specifics.
         */
        private FilterItemRecyclerArrayAdapter(FilterItemAdapter<FI> internalAdapter) {
            mInternalAdapter = internalAdapter;
        }

        @Override
        public int getItemViewType(int position) {
            FI item = getItem(position);
            return mInternalAdapter.getViewType(item);
        }

        @Override
        public void onBindViewHolder(FI item, RecyclerView.ViewHolder holder, int position) {
            // The position is unused; the selection is read from the manager's current collection
            // at bind time.
            mInternalAdapter.onBindViewHolder(item, holder, mSelectedItemsCollection);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderObject(ViewGroup parent,
                int viewType) {
            return mInternalAdapter.onCreateViewHolderObject(parent, viewType);
        }
    }
}
