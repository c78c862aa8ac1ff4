/*
 * Backs the layout-density dialog. It reads the stored layout to show the current setting, and it
 * formats row and tile counts as display strings. When a new option is chosen, it stores that
 * option, resets the dialog's checked button, refreshes the tile layout and records metrics.
 */
package com.amazon.afe.app.ui.viewModels;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.LayoutSettingsStorage;
import com.amazon.afe.app.ui.LayoutDensityChanger;
import com.amazon.afe.app.ui.dialogFragments.ChangeLayoutFragment;
import com.amazon.afe.app.util.TileLayoutSetting;
import com.amazon.afe.app.util.Utils;

public class ChangeLayoutViewModel extends FragmentViewModel {
    @NonNull
    private final LayoutSettingsStorage layoutSettingsStorage;

    @NonNull
    private final LayoutDensityChanger layoutDensityChanger;

    @NonNull
    private final MetricsService metricsService;

    public ChangeLayoutViewModel(@NonNull LayoutSettingsStorage layoutSettingsStorage, @NonNull MetricsService metricsService, @NonNull LayoutDensityChanger layoutDensityChanger) {
        this.layoutSettingsStorage = layoutSettingsStorage;
        this.metricsService = metricsService;
        this.layoutDensityChanger = layoutDensityChanger;
    }

    @Override
    DialogFragment createFragment() {
        return new ChangeLayoutFragment();
    }

    public TileLayoutSetting getCurrentDensitySetting() {
        return layoutSettingsStorage.getTileLayoutSetting();
    }

    /**
     * Returns the number of rows for a given layout ID as a string.
     */
    public String getNumRowsAsText(int layoutId) {
        // Looks up the span count stored for the ID and formats it with Utils for display.
        return Utils.convertNumberToDisplayString(layoutSettingsStorage.getSpanCount(layoutId));
    }

    public String getNumTilesPerPageAsText(int layoutId) {
        return Utils.convertNumberToDisplayString(layoutSettingsStorage.getNumTilesPerPage(layoutId));
    }

    @Override
    public String getTag() {
        return "ChangeLayoutFragment";
    }

    /**
     * Does nothing when the chosen ID equals the stored one, so reselecting the current option
     * records no metric and triggers no tile update.
     */
    public void selectLayoutOption(int layoutID) {
        if (layoutSettingsStorage.getLayoutId() != layoutID) {
            // Saved first, so the stored ID is already the new one when the button reset and tile
            // update below run.
            layoutSettingsStorage.saveLayoutFromLayoutID(layoutID);

            // The cast assumes the dialog fragment is the ChangeLayoutFragment that createFragment
            // builds.
            ChangeLayoutFragment layoutFragment = (ChangeLayoutFragment) getDialogFragment();
            layoutFragment.getResetCheckedButton().run();
            layoutDensityChanger.updateLayoutTiles();

            // The general change event is always recorded, followed by one event per level. IDs
            // map as 0 low, 1 medium, 2 default and 3 high. Any other ID records only the general
            // event.
            metricsService.recordOccurrenceEvent("TILE_LAYOUT_DENSITY_CHANGED", "TapToAlexa", true, null);
            switch (layoutID) {
                case 0:
                    metricsService.recordOccurrenceEvent("TILE_LAYOUT_DENSITY_CHANGED_TO_LOW", "TapToAlexa", true, null);
                    break;

                case 1:
                    metricsService.recordOccurrenceEvent("TILE_LAYOUT_DENSITY_CHANGED_TO_MEDIUM", "TapToAlexa", true, null);
                    break;

                case 3:
                    metricsService.recordOccurrenceEvent("TILE_LAYOUT_DENSITY_CHANGED_TO_HIGH", "TapToAlexa", true, null);
                    break;

                case 2:
                    metricsService.recordOccurrenceEvent("TILE_LAYOUT_DENSITY_CHANGED_TO_DEFAULT", "TapToAlexa", true, null);
                    break;
            }
        }
    }
}
