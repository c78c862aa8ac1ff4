package amazon.fluid.util;

import amazon.fluid.widget.SelectableViewHolder;

import android.app.Activity;
import android.view.View;

/**
 * A base implementation of the ViewHolder used when a contextual selection mode is needed,
 * (e.g. A "select" button that when pressed converts the UI into a mode where the user can select and unselect
 * items from a RecyclerView.) After selection mode is over, the RecyclerView goes back
 * to its normal behaviour. To get this level of control, {@link ContextualSelectionManager} must
 * be used and set up accordingly.
 *
 * The ViewHolder supports long click to activate the selection mode.
 *
 */
public abstract class ContextualSelectionViewHolder extends SelectableViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Constructor that registers this ViewHolder as click and long click listener of the item view.
     *
     * @param itemView The view that represents the ViewHolder.
     */
    public ContextualSelectionViewHolder(final View itemView) {
        super(itemView);
        // The whole item view takes clicks and long clicks, replacing any listeners set on it
        // before.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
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
     * @return The activity that may be passed to {@link amazon.fluid.util.ContextualSelectionManager#startActionMode(android.app.Activity)}, null if no such
     * activity is available.
     */
    public abstract Activity getActivity();

    /**
     * Force the implementation of this method to get the {@link amazon.fluid.util.ContextualSelectionManager}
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
