package com.amazon.afe.app.services.arcus;

import android.app.Application;
import android.content.Context;

import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultArcusServiceTest {
    private static final String SOURCE = RemoteConfigurationManager.SOURCE_PROPERTY_PREFIX
            + DefaultArcusService.APP_CONFIGURATION_ID;
    private final Context context = RuntimeEnvironment.getApplication();
    private final DefaultPreferences preferences = new SharedPreferencesController(context).getDefaultPreferences();

    @After
    public void tearDown() {
        System.clearProperty(SOURCE);
    }

    private static String firstTileName(JSONObject config) throws Exception {
        return config.getJSONArray("en-US").getJSONObject(0).getString("tileName");
    }

    @Test
    public void aChangedRemoteConfigurationIsSyncedAndKeptAcrossARestart() throws Exception {
        JSONObject remote = FileUtils.readJsonFile(context.getAssets(), DefaultArcusService.DEFAULT_CONFIGURATION_FILE_NAME);
        assertEquals("Music", firstTileName(remote));
        remote.getJSONArray("en-US").getJSONObject(0).put("tileName", "Songs");
        File source = File.createTempFile("config", ".json");
        source.deleteOnExit();
        Files.write(source.toPath(), remote.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(SOURCE, source.toURI().toString());

        // the service syncs on a background thread from its constructor: wait for the result
        DefaultArcusService service = new DefaultArcusService(context, preferences);
        long deadline = System.currentTimeMillis() + 10_000;
        while (service.getJsonConfig() == null || !"Songs".equals(firstTileName(service.getJsonConfig()))) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }

        // a new start, with the source gone, still reads the synced configuration
        System.clearProperty(SOURCE);
        DefaultArcusService restarted = new DefaultArcusService(context, preferences);
        restarted.initialize();
        assertEquals("Songs", firstTileName(restarted.getJsonConfig()));
    }
}
