/*
 * Holds the main layout's view state: a bindable title, the current action mode (view, edit or
 * send) and visibility values for the manage icon, manage text, settings button and eye-gaze bar.
 * Switching to edit or view mode updates the manage icon and text visibilities, then asks the
 * activity, held only weakly, to refresh so it rereads them; send mode changes only the mode.
 * Layout settings storage decides the settings button and, in view mode, the manage text.
 */
package com.amazon.afe.app.ui.viewModels;

import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;

import com.amazon.afe.app.storage.LayoutSettingsStorage;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.util.TTAConstants;

import java.lang.ref.WeakReference;

/**
 * ViewModel for TapToAlexa's MainLayout
 */
public class MainLayoutViewModel extends ViewModel {

    public ObservableField<String> tapToAlexaTitle = new ObservableField<>();
    private TTAConstants.ActionMode actionMode = TTAConstants.ActionMode.VIEW_MODE;
    /**
     * Until a switch method runs, both manage icon and text are VISIBLE even though the mode
     * starts as VIEW_MODE.
     */
    private int manageIconVisibility = View.VISIBLE;
    private int manageTextVisibility = View.VISIBLE;
    /**
     * Computed once in the constructor, so later changes to the layout setting do not update it.
     */
    private int settingsButtonVisibility;
    /**
     * Weak, so the ViewModel does not keep the activity from being garbage collected; refreshes
     * are skipped once it is gone.
     */
    private WeakReference<MainActivity> mainActivityWeakReference;
    @NonNull
    private final LayoutSettingsStorage layoutSettingsStorage;
    @NonNull
    private final TapToAlexaSettings tapToAlexaSettings;

    public MainLayoutViewModel(@NonNull LayoutSettingsStorage layoutSettingsStorage,
                               @NonNull WeakReference<MainActivity> mainActivityWeakReference,
                               @NonNull TapToAlexaSettings tapToAlexaSettings) {
        this.layoutSettingsStorage = layoutSettingsStorage;
        this.settingsButtonVisibility = layoutSettingsStorage.isLayoutSettingsEnabled() ? View.VISIBLE : View.GONE;
        this.mainActivityWeakReference = mainActivityWeakReference;
        this.tapToAlexaSettings = tapToAlexaSettings;
    }

    /**
     * The int cast drops any fractional part of the stored dimension.
     */
    public int getDimension(String dimension) {
        return (int) layoutSettingsStorage.getDimension(dimension);
    }
    /**
     * Returns whether or not the Eye Gaze Bar should be visible
     *
     * @return the visibility of the Eye Gaze Bar
     */
    public int getEyeGazeBarVisibility() {
        // Reads the setting on every call, so the bar follows the current eye-gaze setting.
        if (tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) {
            return View.VISIBLE;
        }

        return View.GONE;
    }

    public int getManageIconVisibility() {
        return manageIconVisibility;
    }

    public int getManageTextVisibility() {
        return manageTextVisibility;
    }

    public int getSettingsButtonVisibility() {
        return settingsButtonVisibility;
    }

    public boolean isEditMode() {
        return this.actionMode == TTAConstants.ActionMode.EDIT_MODE;
    }

    public boolean isViewMode() {
        return this.actionMode == TTAConstants.ActionMode.VIEW_MODE;
    }

    public void setMainActivityWeakReference(WeakReference<MainActivity> mainActivityWeakReference) {
        this.mainActivityWeakReference = mainActivityWeakReference;
    }

    public void setTapToAlexaTitle(String name) {
        this.tapToAlexaTitle.set(name);
    }

    public void switchToEditMode() {
        this.actionMode = TTAConstants.ActionMode.EDIT_MODE;
        // Edit mode shows the manage icon and hides its text.
        this.manageIconVisibility = View.VISIBLE;
        this.manageTextVisibility = View.GONE;

        // The refresh makes the activity reread the visibilities just changed; without it the
        // layout keeps the old ones.
        if (mainActivityWeakReference != null) {
            MainActivity mainActivity = this.mainActivityWeakReference.get();
            if (mainActivity != null) {
                mainActivity.refreshView();
            }
        }
    }

    /**
     * Switches the MainLayout into send mode.
     */
    public void switchToSendMode() {
        // No visibility change or refresh happens here, and toggleActionMode leaves this mode
        // untouched.
        this.actionMode = TTAConstants.ActionMode.SEND_MODE;
    }

    /**
     * Switches the MainLayout into view mode. View mode is the initial action mode.
     */
    public void switchToViewMode() {
        this.actionMode = TTAConstants.ActionMode.VIEW_MODE;
        this.manageIconVisibility = View.GONE;
        // In view mode the manage text shows only when layout settings are disabled.
        this.manageTextVisibility = layoutSettingsStorage.isLayoutSettingsEnabled() ? View.GONE : View.VISIBLE;

        if (mainActivityWeakReference != null) {
            MainActivity mainActivity = this.mainActivityWeakReference.get();
            if (mainActivity != null) {
                mainActivity.refreshView();
            }
        }
    }

    /**
     * Toggles the action mode from either view or edit mode based on what the current action mode is.
     * This function will do nothing on send mode.
     */
    public void toggleActionMode() {
        // Any other mode, such as send mode, falls through both checks and nothing changes.
        if (this.actionMode == TTAConstants.ActionMode.VIEW_MODE) {
            switchToEditMode();
        } else if (this.actionMode == TTAConstants.ActionMode.EDIT_MODE) {
            switchToViewMode();
        }
    }
}
