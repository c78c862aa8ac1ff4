package com.amazon.afe.app.services.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.amazon.settings.provider.SettingsProxyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultSettingsServiceTest {

    @Test
    public void kidsModeWrittenToTheSettingsProxyIsReadAndReportedLive() {
        Robolectric.setupContentProvider(SettingsProxyProvider.class, SettingsProxyProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        DefaultSettingsService service = new DefaultSettingsService(context);
        List<Boolean> updates = new ArrayList<>();
        service.onAmazonKidsModeUpdated().subscribe(args -> updates.add(args.get()));
        assertFalse(service.isAmazonKidsEnabled());

        ContentValues row = new ContentValues();
        row.put("name", DefaultSettingsService.AMAZON_KIDS_SETTINGS_DEVICE_OPERATION_MODE_KEY);
        row.put("value", DefaultSettingsService.AMAZON_KIDS_SETTINGS_CHILD_DIRECTED);
        context.getContentResolver().insert(
                Uri.parse("content://" + SettingsProxyProvider.AUTHORITY + "/settings"), row);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.isAmazonKidsEnabled());
        assertEquals(1, updates.size());
        assertTrue(updates.get(0));
    }
}
