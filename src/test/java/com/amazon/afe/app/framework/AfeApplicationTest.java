/*
 * Starts the real AfeApplication under Robolectric and follows three paths through the component
 * it builds. In the first, a tile on the launched main screen speaks its text. In the second, a
 * recorded metric and a Timber error both reach the metrics client's log file. In the third, an
 * uncaught exception is written to the crash log and recorded as a high-priority APP_CRASH metric.
 * Much of this work runs on other threads, so the tests poll the main looper and the log files
 * with bounded waits rather than assume results are ready.
 */
package com.amazon.afe.app.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.ui.adapters.TouchAccessTileAdapter;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import timber.log.Timber;

/**
 * The app's start: AfeApplication builds its own component, through which tiles speak, metrics
 * reach the metrics client and crashes are reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AfeApplicationTest {

    /**
     * LeakCanary installs once per process, but each test here starts a new application in the
     * same process, so the installed watcher is forgotten before and after each.
     */
    @Before
    public void setUp() {
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @After
    public void tearDown() {
        // Timber's trees are held for the whole process, so uprooting them keeps the next test's
        // application from also logging through this one's trees.
        Timber.uprootAll();
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @Test
    public void tileOnTheStartedScreenSpeaksItsName() throws Exception {
        // The application's static instance must be the very object Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), AfeApplication.getInstance());
        Activity activity = AppStart.launch("tablet");
        View screen = activity.getWindow().getDecorView();
        // the grid shows once the database's thread has read the tiles
        for (int i = 0; i < 200 && findTileAdapter(screen) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TouchAccessTile tile = findTileAdapter(screen).getTiles().get(0);

        tile.getReadDisplayTextAction().doAction();

        // The shadow of the last TextToSpeech created records what was spoken and how it was
        // queued.
        ShadowTextToSpeech engine = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(tile.getDisplayText(), engine.getLastSpokenText());
        // QUEUE_FLUSH means the tile's text replaces anything still queued instead of waiting
        // behind it.
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
    }

    @Test
    public void recordedMetricAndLoggedErrorReachTheMetricsClient() throws Exception {
        // The cast holds because the config names no application class, so Robolectric creates the
        // one the manifest names.
        AfeApplication app = (AfeApplication) RuntimeEnvironment.getApplication();

        app.getComponent().metricsService().recordMetricsEvent("TILE_SELECTED", "MainActivity", null);
        // The resulting event is expected to carry this class's simple name as its source, as the
        // second check below shows.
        Timber.e("Tile database unavailable");

        File log = new File(app.getFilesDir(), AndroidMetricsFactoryImpl.LOG_FILE);
        assertTrue(awaitEvent(log, "MainActivity", "TILE_SELECTED"));
        assertTrue(awaitEvent(log, getClass().getSimpleName(), "LOG.ERROR"));
    }

    @Test
    public void crashIsReportedAndRecordedAsHighPriorityMetric() throws Exception {
        // No handler of an earlier test (such as the main screen's, which ends the process) runs
        // after the crash report.
        Thread.setDefaultUncaughtExceptionHandler(null);
        AfeApplication app = (AfeApplication) RuntimeEnvironment.getApplication();
        // Crash detection is set up off the main thread.
        for (int i = 0; i < 100 && Thread.getDefaultUncaughtExceptionHandler() == null; i++) {
            Thread.sleep(100);
        }

        // Calling the handler directly with a new thread object reports the crash without
        // throwing, so the test's own thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("tiles"),
                new IllegalStateException("Tile grid failed"));

        List<String> reports = Files.readAllLines(new File(app.getFilesDir(), CrashDetectionHelper.LOG_FILE).toPath());
        // Exactly one line in the crash log means exactly one report for one crash.
        assertEquals(1, reports.size());
        assertTrue(new JSONObject(reports.get(0)).getString("stackTrace").contains("Tile grid failed"));
        File log = new File(app.getFilesDir(), AndroidMetricsFactoryImpl.LOG_FILE);
        assertTrue(awaitEvent(log, "CrashCollector", "APP_CRASH"));
        // Every APP_CRASH line, not only the first, must carry priority HIGH.
        for (String line : Files.readAllLines(log.toPath())) {
            if (line.contains("APP_CRASH")) {
                assertEquals("HIGH", new JSONObject(line).getString("priority"));
            }
        }
    }

    /** Events are recorded off the calling thread, so this waits up to 10 s for one to arrive. */
    private static boolean awaitEvent(File log, String source, String counter) throws Exception {
        for (int i = 0; i < 100; i++) {
            // The file is read again on every try because events are appended as they arrive; a
            // missing file only means nothing has been written yet.
            if (log.exists()) {
                for (String line : Files.readAllLines(log.toPath())) {
                    // Each line is one JSON record holding its event under "event", with a
                    // "source" and a "counters" object keyed by counter name. A line without these
                    // throws and fails the test.
                    JSONObject event = new JSONObject(line).getJSONObject("event");
                    if (event.getString("source").equals(source) && event.getJSONObject("counters").has(counter)) {
                        return true;
                    }
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static TouchAccessTileAdapter findTileAdapter(View view) {
        // Depth-first search of the view tree that returns the first RecyclerView whose adapter is
        // a TouchAccessTileAdapter, or null while none is attached.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof TouchAccessTileAdapter) {
            return (TouchAccessTileAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TouchAccessTileAdapter adapter = findTileAdapter(((ViewGroup) view).getChildAt(i));
                if (adapter != null) {
                    return adapter;
                }
            }
        }
        return null;
    }
}
