/*
 * Applies the stored tile layout setting to the main activity. It positions the tile pager from
 * layout dimensions, recomputes each tile's page from its rank and the tiles-per-page count, and
 * can drop custom tiles before restoring the defaults. The activity is held only weakly and cast
 * back to MainActivity on every call, so each method needs the activity to still exist. Every tile
 * change ends with initMainLayout, so the screen is rebuilt from the updated view model.
 */
package com.amazon.afe.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.storage.LayoutSettingsStorage;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.TileLayoutSetting;
import com.amazon.afe.app.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayoutDensityChanger {
    /**
     * Held weakly so this helper does not keep the activity alive; get() is called again in each
     * method rather than cached.
     */
    private final WeakReference<Context> contextWeakReference;
    private final LayoutSettingsStorage layoutSettingsStorage;
    private final TapToAlexaSettings tapToAlexaSettings;

    /**
     * Takes a MainActivity because every method casts the stored reference back to that type.
     */
    public LayoutDensityChanger(MainActivity activity,
                                LayoutSettingsStorage layoutSettingsStorage,
                                TapToAlexaSettings tapToAlexaSettings)  {
        this.contextWeakReference = new WeakReference<>(activity);
        this.layoutSettingsStorage = layoutSettingsStorage;
        this.tapToAlexaSettings = tapToAlexaSettings;
    }

    private void removeCustomTiles() {
        final MainActivity activity = (MainActivity)contextWeakReference.get();

        // Iterates over a copy so removals made through the view model cannot disturb the loop
        // over the activity's own list.
        ArrayList<TouchAccessTile> tiles = new ArrayList<>(activity.getTiles());
        for (TouchAccessTile tile : tiles) {
            // Only tiles whose preset flag is 0 are removed; any other flag value keeps the tile.
            if (tile.getPresetFlag() == 0) {
                activity.getViewModel().onTileRemoved(tile, true);
            }
        }
    }

    public void resetTilesToDefault() {
        // Custom tiles go first, so the default reset only has preset tiles left to deal with.
        removeCustomTiles();
        final MainActivity activity = (MainActivity)contextWeakReference.get();
        activity.getViewModel().resetTilesToDefault();
        //Force app to re-layout tiles
        activity.initMainLayout();
    }

    public void setTileLayoutPosition() {
        final MainActivity activity = (MainActivity)contextWeakReference.get();
        final View viewPager = activity.findViewById(R.id.touch_access_viewpager);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
        final TileLayoutSetting layout = layoutSettingsStorage.getTileLayoutSetting();
        // The setting holds dimension resource ids; getDimension turns them into pixels, which are
        // truncated to int. The pager's parent must be a RelativeLayout, or the cast above fails.
        layoutParams.topMargin = (int)activity.getResources().getDimension(layout.getViewPagerMarginTop());
        layoutParams.setMarginStart((int)activity.getResources().getDimension(layout.getViewPagerMarginStart()));
        viewPager.setLayoutParams(layoutParams);
    }

    public void updateLayoutTiles() {
        final TileLayoutSetting layout = layoutSettingsStorage.getTileLayoutSetting();
        // The count depends on the current layout id and must be above zero, because it divides
        // the rank below.
        final int numTilesPerPage = layoutSettingsStorage.getNumTilesPerPage(layout.getLayoutId());
        final MainActivity activity = (MainActivity)contextWeakReference.get();
        final List<TouchAccessTile> tiles = activity.getTiles();
        final MainViewModel viewModel = activity.getViewModel();

        //Find pages where tiles should belong to using their rank and re-assigned if the number of tiles
        //per page changed
        Collections.sort(tiles, (tile1, tile21) -> tile1.getRank() - tile21.getRank());
        // Counts the hidden tiles met so far in rank order, so each later visible tile moves up by
        // that many places.
        int hiddenTileCnt = 0;
        for (TouchAccessTile tile: tiles) {
            if (Utils.shouldHideTile(tile, tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled())) {
                hiddenTileCnt += 1;
                continue;
            }

            // Ranks count from 1. With 4 tiles per page and rank 3 hidden, rank 5 gives 5 - 1 - 1
            // = 3, so page 0. With nothing hidden, rank 5 gives 4, so page 1.
            int adjustedRank = tile.getRank() - hiddenTileCnt - 1;
            int pageNumber = adjustedRank / numTilesPerPage;
            tile.setPage(pageNumber);
        }
        // Hidden tiles keep whatever page they had; the whole list goes back to the view model in
        // rank order.
        viewModel.onTileReordered(tiles, true);

        //Force app to re-layout tiles
        activity.initMainLayout();
    }
}
