package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.amazon.settings.provider.SettingsProxyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersistentIngressServiceTest {

    private static View startService() {
        Robolectric.setupContentProvider(SettingsProxyProvider.class, SettingsProxyProvider.AUTHORITY);
        Robolectric.buildService(PersistentIngressService.class).create().startCommand(0, 1);
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews();
        assertEquals(1, overlays.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return overlays.get(0);
    }

    @Test
    public void overlayIsShownAndItsTapOpensTheApp() {
        View overlay = startService();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void amazonKidsBedtimeHidesTheOverlay() {
        View overlay = startService();
        ContentValues lock = new ContentValues();
        lock.put("name", PersistentIngressService.AMAZON_KIDS_LOCK_MODE_KEY);
        lock.put("value", "BED_TIME");
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://" + SettingsProxyProvider.AUTHORITY + "/settings"), lock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
