package com.amazon.afe.app.ui.viewModels;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.dialogFragments.FeatureDiscoveryFragment;

/**
 * View model of the feature discovery screen.
 */
public class FeatureDiscoveryViewModel extends FragmentViewModel {
    @NonNull
    SharedPreferencesController sharedPreferencesController;

    /**
     * Holds no value until userEnabledEyeGaze sets it to true. No false is ever posted here.
     */
    public MutableLiveData<Boolean> enableEyeGaze = new MutableLiveData<>();

    public FeatureDiscoveryViewModel(
            @NonNull final SharedPreferencesController sharedPreferencesController) {
        this.sharedPreferencesController = sharedPreferencesController;
    }

    @Override
    public void cancel() {
        // Recorded before the dialog is dismissed, and only on cancel. Confirm leaves the flag
        // unchanged.
        sharedPreferencesController.getFeatureDiscoveryPreferences().setFeatureDiscoveryShown(true);
        super.cancel();
    }

    @Override
    DialogFragment createFragment() {
        return new FeatureDiscoveryFragment();
    }

    public MutableLiveData<Boolean> getEnableEyeGaze() {
        return enableEyeGaze;
    }

    /*
     * Required implementation for ViewModels for loading the proper Fragment
     */
    @Override
    public String getTag() {
        return "FeatureDiscoveryFragment";
    }

    /**
     * Setter for the enableEyeGaze live data.
     *
     * @param enableEyeGaze the Boolean value of if the Customer accepts enabling EyeGaze or not
     */
    public void setEnableEyeGaze(final MutableLiveData<Boolean> enableEyeGaze) {
        // Replaces the whole LiveData object. Observers attached to the old instance stop
        // receiving updates.
        this.enableEyeGaze = enableEyeGaze;
    }

    /**
     * Sets the MutableLiveData value of enabledEyeGaze to {@code true} so that observers are notified.
     */
    public void userEnabledEyeGaze() {
        enableEyeGaze.setValue(true);
    }
}
