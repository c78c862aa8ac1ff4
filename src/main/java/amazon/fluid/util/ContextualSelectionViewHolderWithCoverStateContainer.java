package amazon.fluid.util;

import amazon.fluid.widget.CoverStateContainer;
import amazon.fluid.widget.SelectableViewHolderWithCoverStateContainer;

import android.app.Activity;
import android.view.View;

/**
 * A base implementation of the ViewHolder using CoverStateContainer to be used when a contextual selection mode is needed,
 * (e.g. A "select" button that when pressed converts the UI into a mode where the user can select and unselect
 * items from a RecyclerView.) After selection mode is over, the RecyclerView goes back
 * to its normal behaviour. To get this level of control, {@link ContextualSelectionManager} must
 * be used and set up accordingly.
 *
 */
public abstract class ContextualSelectionViewHolderWithCoverStateContainer extends SelectableViewHolderWithCoverStateContainer
        implements View.OnClickListener, View.OnLongClickListener {
    /**
     * This constructor takes the view to monitor as well as the state container id inside it.
     *
     * @param itemView The view that represents the ViewHolder.
     * @param containerId the id of the state container inside the specified view
     */
    public ContextualSelectionViewHolderWithCoverStateContainer(final View itemView, final int containerId) {
        super(itemView, containerId);

        // Retrieve the state container, and attach event handlers.
        CoverStateContainer container = ((CoverStateContainer)  itemView.findViewById(containerId));
        // Listeners go on the container, not the item view. If the id is not found, nothing is
        // attached and the holder never reacts to clicks.
        if (container != null) {
            container.setOnClickListener(this);
            container.setOnLongClickListener(this);
        }
    }

    /**
     * Updates the selection inside the selection manager.
     */
    private void updateSelection() {
        final SelectionManager selectionManager = getSelectionManager();
        if (selectionManager != null) {
            // setItemSelected dispatches to the ContextualSelectionManager override, so the toggle
            // is ignored outside an action mode.
            selectionManager.setItemSelected(
                    getPosition(),
                    !selectionManager.isItemSelected(getPosition()));
        }
    }

    /**
     * Force the implementation of this method to get the activity from which to starts the action mode
     * when a long click occurs.
     *
     * @return The activity that may be passed to {@link ContextualSelectionManager#startActionMode(android.app.Activity)}, null if no such
     * activity is available.
     */
    public abstract Activity getActivity();

    /**
     * Force the implementation of this method to get the {@link ContextualSelectionManager}
     * that will manage the selection of this ViewHolder.
     *
     * @return The selection manager.
     */
    public abstract ContextualSelectionManager getSelectionManager();

    /**
     * {@inheritDoc}
     **/
    @Override
    public void onClick(@SuppressWarnings("UnusedParameters") View v) {
        // A plain click only toggles; it never starts an action mode.
        updateSelection();
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public boolean onLongClick(View v) {
        final ContextualSelectionManager selectionManager = getSelectionManager();
        final Activity activity = getActivity();

        if (selectionManager != null && activity != null) {
            // An active mode is reused, so during selection a long click toggles like a click.
            if (!selectionManager.isInActionMode()) {
                selectionManager.startActionMode(activity);
            }
            // Toggling comes after starting the mode because selection changes are ignored until a
            // mode is active.
            onClick(v);
        }
        // The long click is always consumed, even with no manager or activity, so no click follows
        // it.
        return true;
    }
}
