/*
 * Backs the dialog that resets tiles to their defaults. On confirm it picks the eye gaze or the
 * default layout density, depending on whether eye gaze is enabled, and saves that layout ID. It
 * then resets the tiles and finally hands off to the superclass confirm.
 */
package com.amazon.afe.app.ui.viewModels;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.amazon.afe.app.storage.LayoutSettingsStorage;
import com.amazon.afe.app.ui.LayoutDensityChanger;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.ui.dialogFragments.ResetTilesToDefaultsFragment;
import com.amazon.afe.app.util.TileLayoutSetting;

public class ResetTilesToDefaultsViewModel extends FragmentViewModel {

    private final @NonNull LayoutSettingsStorage layoutSettingsStorage;
    private final @NonNull LayoutDensityChanger layoutDensityChanger;
    private final @NonNull TapToAlexaSettings tapToAlexaSettings;

    public ResetTilesToDefaultsViewModel(final @NonNull LayoutSettingsStorage layoutSettingsStorage,
                                         final @NonNull LayoutDensityChanger layoutDensityChanger,
                                         final @NonNull TapToAlexaSettings tapToAlexaSettings) {
        this.layoutSettingsStorage = layoutSettingsStorage;
        this.layoutDensityChanger = layoutDensityChanger;
        this.tapToAlexaSettings = tapToAlexaSettings;
    }

    @Override
    public String getTag() {
        // This tag differs from the class and fragment names, so any lookup by tag must use this
        // exact string.
        return "ResetLayoutDialog";
    }

    @Override
    public void confirm() {
        // reset to Eye Gaze defaults if Eye Gaze is enabled
        final int layoutID
            = tapToAlexaSettings.getEyeGazeSettings()
                                .getEyeGazeEnabled()
        ? TileLayoutSetting.EYE_GAZE_DENSITY.getLayoutId()
        : TileLayoutSetting.DEFAULT_DENSITY.getLayoutId();
        // If eye gaze is enabled the EYE_GAZE_DENSITY layout ID is saved, otherwise
        // DEFAULT_DENSITY; the save happens before the tile reset.
        layoutSettingsStorage.saveLayoutFromLayoutID(layoutID);
        layoutDensityChanger.resetTilesToDefault();
        // The superclass confirm runs only after both the density save and the tile reset have
        // been called.
        super.confirm();
    }

    @Override
    @NonNull DialogFragment createFragment() {
        return new ResetTilesToDefaultsFragment();
    }

}
