/*
 * Runs one full upload. The test points the uploader at a LocalEventsEndpoint by putting its URL
 * in manifest meta-data, records one event and waits for its ring file. It then runs
 * EventUploadService with the upload intent and checks that the endpoint received that event and
 * that the first compressed ring file is gone. Try-with-resources closes the endpoint even when an
 * assertion fails.
 */
package com.amazon.client.metrics.nexus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.amazon.client.metrics.nexus.endpoint.LocalEventsEndpoint;
import com.amazon.client.metrics.nexus.utils.TestUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventUploadServiceTest {

    @Test
    public void uploadRunDeliversTheRecordedEventsToTheEndpoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalEventsEndpoint endpoint = new LocalEventsEndpoint()) {
            Bundle metaData = new Bundle();
            metaData.putString(TestUtils.TEST_ENDPOINT_KEY, endpoint.getUrl());
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;

            // The producer id "afe_upload" names the recorder, its ring directory under the files
            // dir, and the intent extra below; all three must match for the upload to find the
            // events.
            NexusEventRecorder recorder = NexusEventRecorder.get(RecorderConfig.newBuilder(app, "afe_upload").build());
            JSONObject event = recorder.getBasicNexusEvent("afe.tile.selected.1");
            recorder.record(event, null);
            File ring = new File(app.getFilesDir(), "afe_upload");
            // Waits until the ring file exists, so the service has something to send.
            NexusEventRecorderTest.awaitRingFile(ring);

            Intent upload = new Intent("com.amazon.client.metrics.nexus.action.UPLOAD_EVENTS")
                    .setPackage(app.getPackageName())
                    .putExtra("EXTRA_PRODUCER_ID", "afe_upload");
            // Resolving the intent checks that the manifest declares the service for this action
            // within the app's package.
            ResolveInfo declared = app.getPackageManager().resolveService(upload, 0);
            assertEquals(EventUploadService.class.getName(), declared.serviceInfo.name);
            // handleIntent runs the service's work on the test thread, so the endpoint holds the
            // result when this returns.
            Robolectric.buildIntentService(EventUploadService.class, upload).create().handleIntent();

            assertEquals(1, endpoint.getUploads().size());
            LocalEventsEndpoint.Upload received = endpoint.getUploads().get(0);
            assertEquals("/1/events/com.amazon.mbm.nexus.events.multiapps", received.path);
            JSONObject data = new JSONObject(received.body).getJSONArray("events").getJSONObject(0)
                    .getJSONObject("data");
            // A matching messageId shows that the uploaded event is the one recorded.
            assertEquals(event.getString("messageId"), data.getString("messageId"));
            assertTrue(!new File(ring, "file.0000000000000000001.gz").exists());
        }
    }
}
