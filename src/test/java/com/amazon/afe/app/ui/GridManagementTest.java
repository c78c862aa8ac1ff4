package com.amazon.afe.app.ui;

import static com.amazon.afe.app.ui.MainActivityTest.await;
import static com.amazon.afe.app.ui.MainActivityTest.find;
import static com.amazon.afe.app.ui.MainActivityTest.idle;
import static com.amazon.afe.app.ui.MainActivityTest.launch;
import static com.amazon.afe.app.ui.MainActivityTest.tileView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.View;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.tiles.MultiTurnTile;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Managing the grid from More Options: removing tiles in edit mode, changing the tile size and
 * resetting to the default tiles, which also takes away the tiles the user added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class GridManagementTest {

    private Application app;

    @BeforeClass
    @AfterClass
    public static void forgetLeakCanary() {
        MainActivityTest.forgetLeakCanary();
    }

    @After
    public void tearDown() {
        forgetLeakCanary();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.product.config.type", "ATNLRCEBX3W4P");
        Settings.Secure.putInt(app.getContentResolver(), "alexa_enabled", 1);
        AppStart.registerHosts(app);
    }

    @Test
    public void removedTileStaysRemovedAfterARestart() {
        ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class));
        MainActivity activity = controller.get();
        openMoreOptions(activity);
        click(activity, R.string.more_options_edit_tiles);

        tileView(activity, "Weather").performClick();
        idle();
        Fragment confirm = activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertNotNull(confirm);
        find(confirm.getView(), activity.getString(R.string.custom_alert_remove), false).performClick();
        await(() -> !names(activity).contains("Weather"));

        controller.pause().stop().destroy();
        MainActivity restarted = launch(new Intent(app, MainActivity.class)).get();
        assertFalse(names(restarted).contains("Weather"));
        assertTrue(names(restarted).contains("News"));
    }

    @Test
    public void tileSizeRepagesTheTilesAndIsKept() {
        ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class));
        MainActivity activity = controller.get();
        int defaultPerPage = activity.getLayoutSettingsStorage().getNumTilesPerPage();

        openMoreOptions(activity);
        click(activity, R.string.more_options_change_tile_size);
        click(activity, R.string.change_layout_large);
        assertPaged(activity, activity.getResources().getInteger(R.integer.item_count_low_density));
        assertEquals(0, activity.getSharedPreferences("prefsname", Context.MODE_PRIVATE).getInt("LayoutDensity", -1));

        click(activity, R.string.change_layout_small);
        int smallPerPage = activity.getResources().getInteger(R.integer.item_count_high_density);
        assertTrue(smallPerPage > defaultPerPage);
        assertPaged(activity, smallPerPage);
        assertEquals(3, activity.getSharedPreferences("prefsname", Context.MODE_PRIVATE).getInt("LayoutDensity", -1));

        controller.pause().stop().destroy();
        MainActivity restarted = launch(new Intent(app, MainActivity.class)).get();
        assertEquals(smallPerPage, restarted.getLayoutSettingsStorage().getNumTilesPerPage());
    }

    @Test
    public void resetBringsBackRemovedDefaultsAndTakesAwayAddedTiles() {
        ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class));
        MainActivity activity = controller.get();
        activity.addTile("Dinner", "what is for dinner", R.drawable.f_ic_emoji, 0, false);
        await(() -> names(activity).contains("Dinner"));
        openMoreOptions(activity);
        click(activity, R.string.more_options_edit_tiles);
        tileView(activity, "Weather").performClick();
        idle();
        Fragment confirm = activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        find(confirm.getView(), activity.getString(R.string.custom_alert_remove), false).performClick();
        await(() -> !names(activity).contains("Weather"));

        openMoreOptions(activity);
        click(activity, R.string.more_options_reset_tiles);
        click(activity, R.string.reset_tiles_confirm);
        await(() -> names(activity).contains("Weather") && !names(activity).contains("Dinner"));

        controller.pause().stop().destroy();
        MainActivity restarted = launch(new Intent(app, MainActivity.class)).get();
        assertTrue(names(restarted).contains("Weather"));
        assertFalse(names(restarted).contains("Dinner"));
    }

    @Test
    public void tileDroppedOnTheNextPageIsStoredThereAfterItsLastTile() throws Exception {
        ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class));
        MainActivity activity = controller.get();
        openMoreOptions(activity);
        click(activity, R.string.more_options_edit_tiles);
        TouchAccessTile weather = MainActivityTest.tile(activity, "Weather");
        assertEquals(0, weather.getPage());

        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.touch_access_viewpager);
        pager.setCurrentItem(1);
        idle();
        ClipData clip = new ClipData("", new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item("0"));
        clip.addItem(new ClipData.Item("0"));
        clip.addItem(new ClipData.Item(String.valueOf(weather.getTileID())));
        // The screen's background takes the drop where no tile is.
        View root = activity.findViewById(R.id.root_layout);
        dragListener(root).onDrag(root, dragEvent(DragEvent.ACTION_DROP, clip));
        idle();

        controller.pause().stop().destroy();
        MainActivity restarted = launch(new Intent(app, MainActivity.class)).get();
        TouchAccessTile moved = MainActivityTest.tile(restarted, "Weather");
        assertEquals(1, moved.getPage());
        // It follows every tile shown on the pages; only the hidden Calibrate tile ranks later.
        for (TouchAccessTile tile : restarted.getTiles()) {
            if (tile != moved && tile.getDialogType() != MultiTurnTile.DialogType.CALIBRATE) {
                assertTrue(tile.getDisplayText(), tile.getRank() < moved.getRank());
            }
        }
    }

    private static View.OnDragListener dragListener(View view) throws Exception {
        java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        java.lang.reflect.Field drag = listeners.getClass().getDeclaredField("mOnDragListener");
        drag.setAccessible(true);
        return (View.OnDragListener) drag.get(listeners);
    }

    /** A drag event below the first row of tiles carrying the given clip, as the system sends it. */
    private static DragEvent dragEvent(int action, ClipData clip) throws Exception {
        for (java.lang.reflect.Method obtain : DragEvent.class.getDeclaredMethods()) {
            if (!obtain.getName().equals("obtain") || obtain.getParameterCount() < 8) {
                continue;
            }
            Class<?>[] types = obtain.getParameterTypes();
            Object[] args = new Object[types.length];
            int floats = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == int.class) {
                    args[i] = i == 0 ? action : 0;
                } else if (types[i] == float.class) {
                    args[i] = floats++ < 2 ? 500f : 0f;
                } else if (types[i] == boolean.class) {
                    args[i] = false;
                } else if (types[i] == ClipData.class) {
                    args[i] = clip;
                } else if (types[i] == ClipDescription.class) {
                    args[i] = clip.getDescription();
                }
            }
            obtain.setAccessible(true);
            return (DragEvent) obtain.invoke(null, args);
        }
        throw new AssertionError("no DragEvent.obtain");
    }

    /** Every tile is on the page its rank gives with the given number of tiles a page. */
    private static void assertPaged(MainActivity activity, int perPage) {
        List<TouchAccessTile> tiles = new ArrayList<>(activity.getTiles());
        tiles.sort((a, b) -> a.getRank() - b.getRank());
        int slot = 0;
        for (TouchAccessTile tile : tiles) {
            if (tile.getDialogType() == MultiTurnTile.DialogType.CALIBRATE) {
                continue;
            }
            assertEquals(tile.getDisplayText(), slot / perPage, tile.getPage());
            slot++;
        }
    }

    private static void openMoreOptions(MainActivity activity) {
        activity.findViewById(R.id.settings_kebab).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MoreOptionsFragment"));
    }

    /** Clicks the view showing the given text in the top dialog or, failing that, the screen. */
    private static void click(MainActivity activity, int text) {
        String label = activity.getString(text);
        View view = null;
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0 && view == null; i--) {
            if (fragments.get(i).getView() != null) {
                view = find(fragments.get(i).getView(), label, false);
            }
        }
        assertNotNull(label, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (TouchAccessTile tile : activity.getTiles()) {
            names.add(tile.getDisplayText());
        }
        return names;
    }
}
