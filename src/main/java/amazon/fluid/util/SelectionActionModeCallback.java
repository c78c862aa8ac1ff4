package amazon.fluid.util;

import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Base class for handling the action mode for a ContextualSelectionManager
 * In a ContextualSelectionManager, it is actually the action mode's callback that handles events from the
 * action bar, so there is some logic that needs to occur in here prior to handling the overridden execution (like performing a cleanup).
 */
public abstract class SelectionActionModeCallback implements ActionMode.Callback, android.view.ActionMode.Callback {
    /**
     * Implements both the support and the framework ActionMode.Callback, so either API can drive
     * it; each pair of overrides does the same work.
     */
    private final int mModeMenuId;
    private final String mModeTitle;

    /**
     * Set by setMultiSelector. The click, destroy and prepare callbacks all dereference it, so it
     * must be bound before the action mode starts.
     */
    private ContextualSelectionManager mSelectionManager;

    private final Toolbar mToolbar;

    /**
     * Details which menu to inflate in the action mode bar and the title to show
     * @param actionModeMenuId The menu resource to inflate
     * @param actionModeTitle The title of the action mode
     */
    public SelectionActionModeCallback(int actionModeMenuId, String actionModeTitle) {
        this(actionModeMenuId, actionModeTitle, null);
    }

    /**
     * toolbar is optional. When given, it is hidden while the action mode is shown and made
     * visible again when the mode ends.
     */
    public SelectionActionModeCallback(int actionModeMenuId, String actionModeTitle, Toolbar toolbar) {
        mModeMenuId = actionModeMenuId;
        mModeTitle = actionModeTitle;
        mToolbar = toolbar;
    }

    /**
     * Provide notice that our action bar has been clicked and where provide information about the
     * menu item clicked and the items selected
     * @param selectedPositions An array of positions that are selected
     * @param menuItemId The ID of the item that was clicked in the menu
     * @return true if this item is consumed, false otherwise.
     */
    public abstract boolean executeActionForSelectedItems(Integer[] selectedPositions, int menuItemId);

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return executeActionForSelectedItems(mSelectionManager.getSelectedPositions(), item.getItemId());
    }

    @Override
    public boolean onActionItemClicked(final android.view.ActionMode mode, final MenuItem item) {
        return executeActionForSelectedItems(mSelectionManager.getSelectedPositions(), item.getItemId());
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (mToolbar != null) {
            // INVISIBLE keeps the toolbar's layout space, so the content below does not shift.
            mToolbar.setVisibility(View.INVISIBLE);
        }

        mode.getMenuInflater().inflate(mModeMenuId, menu);
        mode.setTitle(mModeTitle);

        return true;
    }

    @Override
    public boolean onCreateActionMode(final android.view.ActionMode mode, final Menu menu) {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.INVISIBLE);
        }

        mode.getMenuInflater().inflate(mModeMenuId, menu);
        mode.setTitle(mModeTitle);

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }

        // The manager is told the mode ended after the toolbar has been restored.
        mSelectionManager.endActionModeInternal();
    }

    @Override
    public void onDestroyActionMode(final android.view.ActionMode actionMode) {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }

        mSelectionManager.endActionModeInternal();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The mode is handed to the manager on every prepare. Returning false reports that the
        // menu was not changed.
        mSelectionManager.startActionModeInternal(actionMode);
        return false;
    }

    @Override
    public boolean onPrepareActionMode(final android.view.ActionMode actionMode, final Menu menu) {
        mSelectionManager.startActionModeInternal(actionMode);
        return false;
    }

    /**
     * Associate this ActionModeCallback with a selection manager, helps us know the binding
     * @param selectionManager The active ContextualSelectionManager
     */
    void setMultiSelector(ContextualSelectionManager selectionManager) {
        mSelectionManager = selectionManager;
    }
}
