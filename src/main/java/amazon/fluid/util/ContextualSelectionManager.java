package amazon.fluid.util;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.View;

/**
 * Selection manager to be used by the client when a contextual selection mode is needed,
 * (e.g. A "select" button that when pressed converts the UI into a mode where the client can select and unselect
 * items from a RecyclerView.) After selection mode is over, the RecyclerView goes back
 * to its normal behaviour. To get this level of control,
 * {@link amazon.fluid.util.ContextualSelectionViewHolder} must be used and set up accordingly.
 */
public class ContextualSelectionManager extends SelectionManager {
    /**
     * The framework action mode object, if one was started.
     */
    private ActionMode mActionMode;

    /**
     * The callback that will listen to the items being selected/unselected
     * and changes the appearance of the application's action bar.
     */
    private SelectionActionModeCallback mActionModeCallback;

    /**
     * The support action mode object, if one was started.
     */
    private android.support.v7.view.ActionMode mSupportMode;

    /**
     * Constructor that receives the items to the manage and the action mode callback.
     *
     * @param itemsPower The object that contains the items to be managed.
     * @param callback   The action mode's callback which is notified the items being selected/unselected
     *                   and is responsible for changing the application's action bar.
     */
    public ContextualSelectionManager(final RecyclerView.Adapter itemsPower, final SelectionActionModeCallback callback) {
        // The callback must not be null, since setSelectionActionModeCallback dereferences it.
        super(itemsPower);
        setSelectionActionModeCallback(callback);
    }

    /**
     * Verifies if an action mode is valid for starting. To start a selection action mode,
     * a {@link SelectionActionModeCallback} must be provided through
     * {@link #setSelectionActionModeCallback(SelectionActionModeCallback)}
     */
    private void verifyStartActionModeValid() {
        // Both startActionMode overloads check this before starting a mode.
        if (mActionModeCallback == null) {
            throw new IllegalStateException(
                    "To start an ActionMode, you must set a callback using the " +
                    "setSelectionActionModeCallback method.");
        }
    }

    /**
     * Terminates the internal action mode.
     */
    public void endActionMode() {
        if (mActionMode != null) {
            // The internal reset runs afterwards in every case, so selections are cleared and both
            // references dropped even with no active mode.
            mActionMode.finish();
        }

        if (mSupportMode != null) {
            mSupportMode.finish();
        }
        endActionModeInternal();
    }

    /**
     * Method to update internal state when the action mode is terminated.
     *
     * This method should not be used outside this package.
     */
    void endActionModeInternal() {
        // isInActionMode still reports true while the selections are cleared.
        clearSelections();
        mActionMode = null;
        mSupportMode = null;
    }

    /**
     * Returns whether this manager is in a valid action mode or not.
     *
     * @return True if there is a current valid action mode, False else.
     */
    public boolean isInActionMode() {
        // Either kind of mode counts.
        return mSupportMode != null || mActionMode != null;
    }

    /**
     * This method changes the selected status of an item, when the manager is in an action mode.
     * Otherwise, it does nothing
     *
     * @param position The position of the item in the RecyclerView.
     * @param selected Whether this item will be selected (true) or unselected (false).
     */
    @Override
    public void setItemSelected(final int position, boolean selected) {
        // Outside an action mode selection changes are ignored, so a mode must be started before
        // items can be toggled.
        if (isInActionMode()) {
            super.setItemSelected(position, selected);
        }
    }

    /**
     * Sets the callback used to respond to "event action mode" actions such as item selections and unselections.
     *
     * @param callback The ActionMode callback.
     */
    public void setSelectionActionModeCallback(final SelectionActionModeCallback callback) {
        mActionModeCallback = callback;
        // The callback is given this manager as its multi-selector.
        mActionModeCallback.setMultiSelector(this);
    }

    /**
     * Starts the action mode with the callback set using {@link #setSelectionActionModeCallback(SelectionActionModeCallback)}.
     * If the Activity is an AppCompatActivity, a support action mode is started; otherwise the Activity's
     * own action mode is used.
     *
     * @param activity The Activity used to start the ActionMode.
     */
    public void startActionMode(final Activity activity) {
        verifyStartActionModeValid();

        // An AppCompatActivity gets a support mode kept in mSupportMode; any other Activity gets a
        // framework mode kept in mActionMode.
        if (activity instanceof AppCompatActivity) {
            mSupportMode = ((AppCompatActivity) activity).startSupportActionMode(mActionModeCallback);
        } else {
            mActionMode = activity.startActionMode(mActionModeCallback);
        }
    }

    /**
     * Starts the action mode with the callback set using {@link #setSelectionActionModeCallback(SelectionActionModeCallback)}.
     *
     * @param view The view from which to start the ActionMode.
     */
    public void startActionMode(final View view) {
        verifyStartActionModeValid();
        // A view always starts a framework mode.
        mActionMode = view.startActionMode(mActionModeCallback);
    }

    /**
     * Method to update internal state when the action mode is started.
     *
     * This method should not be used outside this package.
     *
     * @param mode The app compat ActionMode that was started.
     */
    void startActionModeInternal(final android.support.v7.view.ActionMode mode) {
        // Only stores the reference; selections and the other kind of mode are left as they are.
        mSupportMode = mode;
    }

    /**
     * Method to update internal state when the action mode is started.
     *
     * This method should not be used outside this package.
     *
     * @param mode The regular ActionMode that was started.
     */
    void startActionModeInternal(final ActionMode mode) {
        mActionMode = mode;
    }
}
