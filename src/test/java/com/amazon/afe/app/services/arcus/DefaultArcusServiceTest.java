/*
 * Checks that a remote configuration overrides the bundled default: it copies the bundled
 * configuration, renames the first tile listed for the device's language from Music to Songs,
 * points the source property at the copy, starts the app and waits for the new name on screen.
 */
package com.amazon.afe.app.services.arcus;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.util.FileUtils;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class DefaultArcusServiceTest {
    /**
     * The system property, made of the manager's source prefix and the app's configuration id,
     * that holds the URI the configuration is read from.
     */
    private static final String SOURCE = RemoteConfigurationManager.SOURCE_PROPERTY_PREFIX
            + DefaultArcusService.APP_CONFIGURATION_ID;
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // System properties outlive a test in the JVM, so a later test would otherwise still read
        // this test's temporary file.
        System.clearProperty(SOURCE);
    }

    @Test
    public void aRemoteConfigurationWithAChangedNameForTheDevicesLanguageRenamesThatDefaultTile() throws Exception {
        JSONObject remote = FileUtils.readJsonFile(context.getAssets(), DefaultArcusService.DEFAULT_CONFIGURATION_FILE_NAME);
        // The default file keys its tile lists by language tag, and the first entry of the device
        // language's list is the tile renamed here.
        JSONObject music = remote.getJSONArray(Locale.getDefault().toLanguageTag()).getJSONObject(0);
        // Guards the premise: if the name were already something else, the rename would prove
        // nothing.
        assertEquals("Music", music.getString("tileName"));
        music.put("tileName", "Songs");
        File source = File.createTempFile("config", ".json");
        source.deleteOnExit();
        Files.write(source.toPath(), remote.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(SOURCE, source.toURI().toString());

        MainActivity main = (MainActivity) AppStart.launch("other");
        View screen = main.getWindow().getDecorView();
        ArrayList<View> shown = new ArrayList<>();
        // Up to 250 rounds of 20 ms, about five seconds; sleeping lets other threads work, idling
        // runs what they posted to the main thread, and the loop ends at the first view showing
        // Songs.
        for (int i = 0; i < 250 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewsWithText(shown, "Songs", View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(1, shown.size());
        shown.clear();
        screen.findViewsWithText(shown, "Music", View.FIND_VIEWS_WITH_TEXT);
        // No view left with Music shows the tile was renamed rather than a second tile added.
        assertTrue(shown.isEmpty());
    }
}
