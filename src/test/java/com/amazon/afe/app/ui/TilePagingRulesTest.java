package com.amazon.afe.app.ui;

import static com.amazon.afe.app.ui.GridManagementTest.drag;
import static com.amazon.afe.app.ui.GridManagementTest.editMode;
import static com.amazon.afe.app.ui.GridManagementTest.start;
import static com.amazon.afe.app.ui.GridManagementTest.tile;
import static com.amazon.afe.app.ui.GridManagementTest.tileView;
import static com.amazon.afe.app.ui.GridManagementTest.titles;
import static com.amazon.afe.app.ui.GridManagementTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;

import com.amazon.afe.app.services.cloudStorage.CloudStorageConstants;
import com.amazon.afe.app.services.cloudStorage.LocalCloudStorageServer;
import com.amazon.afe.app.ui.tiles.SingleturnTile;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.TileLayoutSetting;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The rules that give tiles their page and rank: re-paging by rank when the tile size changes, and
 * the drops of a drag in edit mode, each as the reloaded grid shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class TilePagingRulesTest {
    private LocalCloudStorageServer cloud;

    @Before
    public void setUp() throws Exception {
        LeakCanaryInternals.installedRefWatcher = null;
        cloud = LocalCloudStorageServer.start();
        System.setProperty(CloudStorageConstants.URL_PROPERTY, cloud.getUrl());
    }

    @After
    public void tearDown() {
        LeakCanaryInternals.installedRefWatcher = null;
        System.clearProperty(CloudStorageConstants.URL_PROPERTY);
        cloud.stop();
    }

    @Test
    public void repagingFillsPagesInRankOrderAndHiddenTilesTakeNoSlotAndKeepTheirPage() throws Exception {
        MainActivity main = start();
        List<TouchAccessTile> tiles = new ArrayList<>(main.getTiles());
        tiles.sort(Comparator.comparingInt(TouchAccessTile::getPage).thenComparingInt(TouchAccessTile::getRank));
        TouchAccessTile calibrate = tile(main, "Calibrate");
        tiles.remove(calibrate);
        tiles.add(2, calibrate);
        for (int i = 0; i < tiles.size(); i++) {
            tiles.get(i).setRank(i + 1);
        }
        main.touchAccessTiles = tiles;
        main.getLayoutSettingsStorage().saveLayoutFromLayoutID(TileLayoutSetting.MEDIUM_DENSITY.getLayoutId());

        main.layoutDensityChanger.updateLayoutTiles();

        // 8 tiles a page: the hidden calibrate tile at rank 3 leaves rank 9 the eighth shown tile
        String eighth = tiles.get(8).getDisplayText();
        String ninth = tiles.get(9).getDisplayText();
        waitFor(() -> tile(main, ninth).getPage() == 1);
        assertEquals(0, tile(main, tiles.get(0).getDisplayText()).getPage());
        assertEquals(0, tile(main, eighth).getPage());
        assertEquals(1, tile(main, "Calibrate").getPage());
        assertEquals(1, tile(main, tiles.get(tiles.size() - 1).getDisplayText()).getPage());
    }

    @Test
    public void dropsOnATileMoveItOnItsPageSwapWithAFullPageAndSkipTheFixedSlots() throws Exception {
        MainActivity main = start();
        editMode(main);

        // the first two tiles of the first page stay where they are
        assertFalse(dropOn(main, "Weather", "Add New"));
        GridManagementTest.idle();
        assertEquals(Arrays.asList("Add New", "Quick Question", "Speech", "Stop", "Weather"),
                page(main, 0).subList(0, 5));

        // on the same page the tile moves in front of the one it is dropped on
        dropOn(main, "Timer", "Stop");
        waitFor(() -> page(main, 0).indexOf("Timer") == 3);
        assertEquals(Arrays.asList("Speech", "Timer", "Stop", "Weather"), page(main, 0).subList(2, 6));

        // onto a full page from the next one: the tile takes the place of the one it is dropped
        // on, and the full page's last tile goes to the page the drag came from
        dropOn(main, "Joke", "Weather");
        waitFor(() -> tile(main, "Joke").getPage() == 0);
        assertEquals(Arrays.asList("Stop", "Joke", "Weather"), page(main, 0).subList(4, 7));
        assertEquals(12, page(main, 0).size());
        assertEquals(Arrays.asList("Sports", "Traffic", "Music"), page(main, 1));
    }

    /** Drops the tile {@code dragged} on the tile {@code target} as the adapter's drag shows it. */
    private static boolean dropOn(MainActivity main, String dragged, String target) {
        TouchAccessTile tile = tile(main, dragged);
        List<String> page = page(main, tile.getPage());
        ClipData clip = new ClipData("", new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN},
                new ClipData.Item(String.valueOf(page.indexOf(dragged))));
        clip.addItem(new ClipData.Item(String.valueOf(tile.getPage())));
        clip.addItem(new ClipData.Item(String.valueOf(tile.getTileID())));
        clip.addItem(new ClipData.Item(SingleturnTile.class.getName()));
        View view = tileView(main, target);
        View.OnDragListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(view, "mListenerInfo"), "mOnDragListener");
        return listener.onDrag(view, drag(DragEvent.ACTION_DROP, 10, clip));
    }

    /** The titles a page shows. */
    private static List<String> page(MainActivity main, int page) {
        return titles(main.getTileAdapters().get(page).getTiles());
    }
}
