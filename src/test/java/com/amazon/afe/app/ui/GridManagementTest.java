/*
 * Drives the tablet main screen through its grid-editing flows under Robolectric and checks each
 * result twice: first in the running activity, then after restart() has paused, stopped and
 * destroyed it and start() has launched the app again against the same local cloud storage server.
 * setUp gives each test a fresh server and publishes its URL through a system property, and
 * tearDown removes both. Helpers find dialogs by fragment tag, tiles by display text and views by
 * their visible text. waitFor alternates short sleeps with main-looper idling, because the tile
 * list is filled by work that finishes off the main thread.
 */
package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
import com.amazon.afe.app.services.cloudStorage.CloudStorageConstants;
import com.amazon.afe.app.services.cloudStorage.LocalCloudStorageServer;
import com.amazon.afe.app.ui.adapters.TouchAccessTileAdapter;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Managing the grid from the app's start: More Options, edit and remove, drag to another page,
 * tile size and reset, each checked in what a new launch reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class GridManagementTest {

    /**
     * Created in setUp and stopped in tearDown, so stored tiles live only for one test; the
     * launched app finds it through the URL property.
     */
    private LocalCloudStorageServer cloud;

    @Before
    public void setUp() throws Exception {
        // Every test builds a new application, which installs the leak watcher once per process,
        // and gets a cloud of its own, so that no tiles stored by another test come back.
        LeakCanaryInternals.installedRefWatcher = null;
        cloud = LocalCloudStorageServer.start();
        // This must be set before any start(), so the app built by this test talks to this test's
        // server and not to an earlier one.
        System.setProperty(CloudStorageConstants.URL_PROPERTY, cloud.getUrl());
    }

    @After
    public void tearDown() {
        // This is cleared again after the test, so the next test's application can install the
        // watcher afresh.
        LeakCanaryInternals.installedRefWatcher = null;
        // The order is the reverse of setUp: the property naming the server goes first, then the
        // server itself is stopped.
        System.clearProperty(CloudStorageConstants.URL_PROPERTY);
        cloud.stop();
    }

    @Test
    public void theSettingsButtonOpensMoreOptions() throws Exception {
        MainActivity main = start();
        // The click only queues the fragment transaction; idle() runs it, so the dialog can then
        // be looked up by its tag.
        main.findViewById(R.id.settings_kebab).performClick();
        idle();

        View menu = dialog(main, "MoreOptionsFragment").getView();
        assertNotNull(menu);
        // isShown needs the view and every ancestor to be visible and attached, so the entries
        // must really be on screen, not just inflated.
        assertTrue(text(menu, "Edit Tiles").isShown());
        assertTrue(text(menu, "Reset Tiles to Defaults").isShown());
    }

    @Test
    public void aTileRemovedInEditModeStaysRemovedAfterARestart() throws Exception {
        MainActivity main = start();
        editMode(main);

        // In MANAGE mode a tile click opens a confirmation tagged "Dialog" instead of sending the
        // tile's text.
        tileView(main, "Weather").performClick();
        idle();
        DialogFragment confirm = dialog(main, "Dialog");
        // The return value is unused: text() throws when no exact match exists, so this line
        // asserts that the confirmation names the tile.
        text(confirm.getView(), "Weather");
        text(confirm.getView(), "Remove").performClick();
        // The removal finishes asynchronously; waitFor idles the looper until the live list no
        // longer holds Weather.
        waitFor(() -> !titles(main.getTiles()).contains("Weather"));

        MainActivity restarted = restart(main);
        List<String> titles = titles(restarted.getTiles());
        assertFalse(titles.contains("Weather"));
        // Checking Timer as well shows that the restart kept the other tiles and dropped only the
        // removed one.
        assertTrue(titles.contains("Timer"));
    }

    @Test
    public void aTileDraggedToTheNextPageIsStoredThere() throws Exception {
        MainActivity main = start();
        editMode(main);
        TouchAccessTile weather = tile(main, "Weather");
        // Weather starts on page 0, so a stored page of 1 can only come from the drop below.
        assertEquals(0, weather.getPage());

        View tileView = tileView(main, "Weather");
        // The long click starts the drag in MANAGE mode; true means a listener consumed it.
        assertTrue(tileView.performLongClick());
        // The clip is built in the shape the drop handler reads, with the tile's ID as the third
        // item.
        ClipData clip = new ClipData("", new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN},
                new ClipData.Item("4"));
        clip.addItem(new ClipData.Item("0"));
        clip.addItem(new ClipData.Item(String.valueOf(weather.getTileID())));
        View root = main.findViewById(R.id.root_layout);
        // A view's OnDragListener has no public getter, so it is read from View's private
        // mListenerInfo field and then called directly with built events.
        View.OnDragListener background = ReflectionHelpers.getField(
                ReflectionHelpers.getField(root, "mListenerInfo"), "mOnDragListener");
        // A location one pixel inside the root's right edge (width - 1) makes the background
        // listener turn the pager forward, as the assert below checks.
        background.onDrag(root, drag(DragEvent.ACTION_DRAG_LOCATION, root.getWidth() - 1, null));
        idle();
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.touch_access_viewpager))
                .getCurrentItem());
        // The drop at the root's middle, now over page 1, carries the clip; the new page is stored
        // asynchronously, hence waitFor.
        background.onDrag(root, drag(DragEvent.ACTION_DROP, root.getWidth() / 2f, clip));
        waitFor(() -> tile(main, "Weather").getPage() == 1);

        MainActivity restarted = restart(main);
        TouchAccessTile stored = tile(restarted, "Weather");
        assertEquals(1, stored.getPage());
        // Index 1 is the adapter of the page the tile was dropped on, and the moved tile must come
        // back as its last entry.
        List<TouchAccessTile> nextPage = restarted.getTileAdapters().get(1).getTiles();
        assertEquals(stored, nextPage.get(nextPage.size() - 1));
    }

    @Test
    public void largeAndSmallTileSizesChangeTheTilesPerPageAndAreKept() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.settings_kebab).performClick();
        idle();
        text(dialog(main, "MoreOptionsFragment").getView(), "Change Tile Size").performClick();
        idle();
        View sizes = dialog(main, "ChangeLayoutFragment").getView();

        ((View) text(sizes, "Large").getParent()).performClick();
        // Each size label sits inside its clickable row, so the click goes to the label's parent;
        // Large leaves three tiles on the first page and stores 0 under LayoutDensity in
        // "prefsname".
        waitFor(() -> main.getTileAdapters().get(0).getItemCount() == 3);
        assertEquals(0, main.getSharedPreferences("prefsname", Context.MODE_PRIVATE).getInt("LayoutDensity", -1));

        ((View) text(sizes, "Small").getParent()).performClick();
        // Small fits every tile on one page, so only one adapter is left, and LayoutDensity reads
        // 3.
        waitFor(() -> main.getTileAdapters().size() == 1);
        assertEquals(3, main.getSharedPreferences("prefsname", Context.MODE_PRIVATE).getInt("LayoutDensity", -1));

        MainActivity restarted = restart(main);
        // After the restart the kept density again gives one page, holding as many tiles as
        // before.
        assertEquals(1, restarted.getTileAdapters().size());
        assertEquals(main.getTileAdapters().get(0).getItemCount(), restarted.getTileAdapters().get(0).getItemCount());
    }

    @Test
    public void resetBringsBackRemovedDefaultTilesAndDropsAddedOnes() throws Exception {
        MainActivity main = start();
        // The removal goes straight through the view model rather than through edit mode, so only
        // the reset is exercised through the UI.
        main.getViewModel().onTileRemoved(tile(main, "Weather"), true);
        // Lights is a tile that is not among the defaults, added on page 0 so the reset has
        // something to drop.
        main.addTile("Lights", "turn on the lights", 0, 0, false);
        // Both changes land asynchronously; waiting for both keeps the reset from racing them.
        waitFor(() -> titles(main.getTiles()).contains("Lights") && !titles(main.getTiles()).contains("Weather"));

        main.findViewById(R.id.settings_kebab).performClick();
        idle();
        text(dialog(main, "MoreOptionsFragment").getView(), "Reset Tiles to Defaults").performClick();
        idle();
        // laid out, the title sits centred on the screen
        View title = dialog(main, "ResetLayoutDialog").getView().findViewById(R.id.title_text);
        // For example, with a display 600 px high and a title 40 px high, the expected top margin
        // is (600 - 40) / 2 = 280.
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        int top = ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin;
        // A positive height shows the title has been measured, so the centring check compares real
        // sizes.
        assertTrue(title.getHeight() > 0);
        assertEquals((height - title.getHeight()) / 2, top);
        text(dialog(main, "ResetLayoutDialog").getView(), "Reset").performClick();
        // The reset runs asynchronously; Weather reappearing marks it as done.
        waitFor(() -> titles(main.getTiles()).contains("Weather"));

        // The stored list after a restart matches: the default tile is back and the added one is
        // gone.
        List<String> titles = titles(restart(main).getTiles());
        assertTrue(titles.contains("Weather"));
        assertFalse(titles.contains("Lights"));
    }

    @Test
    public void aRemoveConfirmationLeftOpenAcrossARecreationNeitherCrashesNorRemovesTheTile() throws Exception {
        MainActivity main = start();
        editMode(main);
        tileView(main, "Weather").performClick();
        idle();
        dialog(main, "Dialog");

        // recreate() destroys the activity and builds a new one; idle() runs the queued lifecycle
        // callbacks.
        main.recreate();
        idle();
        // The new instance is the activity in the RESUMED stage, and it must be a different object
        // from main.
        MainActivity recreated = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertNotSame(main, recreated);

        // The confirmation does not return with the new instance, so the removal cannot be
        // confirmed on it.
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag("Dialog"));
        // The new instance loads its tiles again asynchronously, so it must be waited for before
        // Weather is checked.
        waitFor(() -> !recreated.getTiles().isEmpty());
        assertTrue(titles(recreated.getTiles()).contains("Weather"));
    }

    /** Launches the app as the start does and waits for the tiles it reads from the database. */
    static MainActivity start() throws Exception {
        // "tablet" picks the launch path; an empty tile list means loading has not finished yet.
        MainActivity main = (MainActivity) AppStart.launch("tablet");
        waitFor(() -> !main.getTiles().isEmpty());
        return main;
    }

    /** Closes the app (pause, stop, destroy) and starts it again in the same process. */
    static MainActivity restart(MainActivity main) throws Exception {
        // Pause, stop and destroy are called in the order a closing app goes through; idle() runs
        // what they posted before the new launch.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnDestroy(main);
        idle();
        return start();
    }

    /**
     * Enters manage mode through the menu as a user would; the assert on adapter 0 makes sure the
     * switch reached the grid before the caller clicks any tiles.
     */
    static void editMode(MainActivity main) {
        main.findViewById(R.id.settings_kebab).performClick();
        idle();
        text(dialog(main, "MoreOptionsFragment").getView(), "Edit Tiles").performClick();
        idle();
        assertEquals(TouchAccessTileAdapter.Mode.MANAGE, main.getTileAdapters().get(0).getMode());
    }

    /**
     * The failure message carries the tag when no fragment has it; the cast throws if the fragment
     * is not a DialogFragment.
     */
    static DialogFragment dialog(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is not shown", fragment);
        return (DialogFragment) fragment;
    }

    /**
     * Only the pager's attached RecyclerView children are searched, so a tile on a page the
     * ViewPager has not created is not found; contentEquals compares the CharSequence itself.
     */
    static View tileView(MainActivity main, String title) {
        ViewGroup pager = main.findViewById(R.id.touch_access_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pager.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View item = page.getChildAt(j);
                TextView text = item.findViewById(R.id.touch_access_text);
                if (text != null && title.contentEquals(text.getText())) {
                    return item;
                }
            }
        }
        throw new AssertionError("no tile view " + title);
    }

    /**
     * Matches on exact display text and returns the first hit; throws when there is none.
     */
    static TouchAccessTile tile(MainActivity main, String title) {
        for (TouchAccessTile tile : main.getTiles()) {
            if (tile.getDisplayText().equals(title)) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    static List<String> titles(List<TouchAccessTile> tiles) {
        List<String> titles = new ArrayList<>();
        for (TouchAccessTile tile : tiles) {
            titles.add(tile.getDisplayText());
        }
        return titles;
    }

    /**
     * findViewsWithText matches any view whose text contains the string, ignoring case, so the
     * candidates are narrowed to an exact match; each match is cast to TextView.
     */
    static TextView text(View view, String text) {
        List<View> found = new ArrayList<>();
        view.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View candidate : found) {
            if (text.contentEquals(((TextView) candidate).getText())) {
                return (TextView) candidate;
            }
        }
        throw new AssertionError("no text " + text);
    }

    /**
     * y is fixed at 300, so only x decides where the event lands; clip is null for events other
     * than a drop.
     */
    static DragEvent drag(int action, float x, ClipData clip) {
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(300).setClipData(clip).build();
    }

    /**
     * Runs every task already due on the main looper without moving its clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the database threads have posted what the condition waits for. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, before the assert below fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
        // Ten more rounds, about 200 ms, after the condition holds let work posted right after it
        // finish before the test goes on.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
