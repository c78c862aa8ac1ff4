package com.amazon.afe.app.ui.viewModels;

import android.arch.lifecycle.ViewModel;
import android.support.annotation.CallSuper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * The dialog and manager references exist only between show and cancel or confirm. Outside that
 * window they are null.
 */
public abstract class FragmentViewModel extends ViewModel {
    private DialogFragment dialogFragment;
    private FragmentManager fragmentManager;

    /**
     * Dismisses the shown dialog and clears the references to it and its fragment manager.
     */
    private void dismiss() {
        // Throws if nothing is shown, so a second cancel or confirm after dismissal fails.
        dialogFragment.dismiss();
        fragmentManager = null;
        dialogFragment = null;
    }

    public DialogFragment getDialogFragment() {
        if (dialogFragment == null) {
            throw new NullPointerException("DialogFragment is only available while the dialog is being shown.");
        }
        return dialogFragment;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Creates the dialog and shows it with the current fragment manager.
     */
    private void show() {
        // Each show creates a new fragment and overwrites any earlier reference.
        dialogFragment = createFragment();
        getDialogFragment().show(fragmentManager, getTag());
    }

    /**
     * Creates the DialogFragment shown by this view model.
     */
    abstract DialogFragment createFragment();

    public abstract String getTag();

    /**
     * Update any states that should occur when closing, e.g. compute which view model should go after this view model,
     * and set it as a mutable field here.
     */
    public void onClose() {
    }

    /**
     * Call cancel to close the frag after running onClose.
     */
    @CallSuper
    public void cancel() {
        // onClose runs before dismiss, while the dialog and manager are still held.
        onClose();
        dismiss();
    }

    /**
     * Call confirm to close the frag after running onClose.
     */
    @CallSuper
    public void confirm() {
        onClose();
        dismiss();
    }

    /**
     * Reloads the fragment by detaching and reattaching it.
     */
    public void reload() {
        // Needs a shown dialog, because both references are null otherwise.
        fragmentManager.beginTransaction().detach(dialogFragment).attach(dialogFragment).commit();
    }

    /**
     * Sets the dependency fragmentManager required to create the {@link android.support.v4.app.DialogFragment} and adds
     * this to the the frag manager.
     */
    @CallSuper
    public void show(final FragmentManager fragmentManager) {
        // The manager must be stored before the private show() uses it.
        this.fragmentManager = fragmentManager;
        show();
    }
}
