/*
 * Checks under Robolectric that an event recorded through NexusEventRecorder for the producer
 * "afe_record" reaches that producer's ring file in the app's files dir. The test builds the
 * event, records it, then waits for the file to be written on another thread by polling with
 * awaitRingFile. It finally parses the first stored event and checks its data fields.
 */
package com.amazon.client.metrics.nexus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NexusEventRecorderTest {

    /** Waits for the storage thread to write the producer's current ring file. */
    static String awaitRingFile(File dir) throws Exception {
        File file = new File(dir, "file.0000000000000000001");
        // Polls up to 100 times, 50 ms apart (about 5 s), until the file exists and is non-empty.
        // After the limit it reads anyway, so a timeout shows up as a NoSuchFileException or a
        // failed assertion, not as a wait error.
        for (int i = 0; i < 100 && (!file.exists() || file.length() == 0); i++) {
            Thread.sleep(50);
        }
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void recordedEventIsStoredInTheProducersFileRing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NexusEventRecorder recorder = NexusEventRecorder.get(RecorderConfig.newBuilder(app, "afe_record").build());
        JSONObject event = recorder.getBasicNexusEvent("afe.tile.selected.1");
        event.put("tile", "weather");
        recorder.record(event, null);

        String stored = awaitRingFile(new File(app.getFilesDir(), "afe_record"));
        // The stored text only parses once "]}" is appended, so the file is expected to hold a
        // JSON object whose "events" array is still open.
        JSONObject data = new JSONObject(stored + "]}").getJSONArray("events").getJSONObject(0)
                .getJSONObject("data");
        assertEquals("weather", data.getString("tile"));
        // The test never puts producerId or messageId itself, so these two checks confirm that
        // record adds them.
        assertEquals("afe_record", data.getString("producerId"));
        assertTrue(data.has("messageId"));
    }
}
