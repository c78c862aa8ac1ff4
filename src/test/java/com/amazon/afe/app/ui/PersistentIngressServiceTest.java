/*
 * Tests the floating launcher service under Robolectric. startService launches the app for a
 * device profile, then builds and starts PersistentIngressService. It checks that exactly one
 * window was added and returns that window's view. windows() reads every view added through the
 * shadowed WindowManager, in the order they were added. The tests act on the returned view or on
 * that list, then check which activity opens, whether the tooltip gives way to the icon, and that
 * a lock-mode row written through the settings proxy provider hides the overlay.
 */
package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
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
@Config(qualifiers = "w1024dp-h600dp-land")
public class PersistentIngressServiceTest {

    /** Starts the app on the device, then the floating launcher; returns its overlay. */
    private static View startService(String device) throws Exception {
        // The launch may add windows of its own, so the count is taken only after it.
        AppStart.launch(device);
        int before = windows().size();
        Robolectric.buildService(PersistentIngressService.class).create().startCommand(0, 1);
        // Starting the service must add exactly one window: the overlay, which at first holds the
        // tooltip.
        assertEquals(before + 1, windows().size());
        // Moves the main looper's clock forward 500 ms, so posts the service delayed on start get
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Empties the queue of started activities, so later getNextStartedActivity calls see only
        // what the test's own actions open.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened
        }
        // Index before is the first view added after the launch, which is the service's overlay
        // even if more windows follow.
        return windows().get(before);
    }

    private static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void overlayIsShownWithItsTooltipAndItsTapOpensTheApp() throws Exception {
        View overlay = startService("tablet");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.findViewById(R.id.persistent_ingress_icon).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapWithEyeGazeOnButNotCalibratedOpensCalibration() throws Exception {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "tap_to_alexa_eye_gaze", 1);
        // After Got it, the tooltip window is replaced, so the icon's overlay is taken as the last
        // window in the list.
        startService("eyegaze").findViewById(R.id.tooltip_got_it_button).performClick();
        View overlay = windows().get(windows().size() - 1);
        // the first release snaps the icon from the tooltip's spot to the edge; the second is a tap
        for (int tap = 0; tap < 2; tap++) {
            // Down at 0 ms and up at 50 ms on the same point gives a short press with no movement
            // in between.
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        assertEquals(GazeCalibrationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gotItReplacesTheTooltipWithTheIcon() throws Exception {
        View tooltip = startService("tablet");
        // Taken while the tooltip shows. An equal count after Got it, with the tooltip gone, means
        // one window was removed and one added.
        int shown = windows().size();
        tooltip.findViewById(R.id.tooltip_got_it_button).performClick();
        assertEquals(shown, windows().size());
        assertFalse(windows().contains(tooltip));
    }

    @Test
    public void amazonKidsBedtimeHidesTheOverlay() throws Exception {
        View overlay = startService("tablet");
        ContentValues lock = new ContentValues();
        // The provider takes name and value columns. The 500 ms of looper time after the insert
        // lets the service see the change before visibility is checked.
        lock.put("name", PersistentIngressService.AMAZON_KIDS_LOCK_MODE_KEY);
        lock.put("value", "BED_TIME");
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://" + SettingsProxyProvider.AUTHORITY + "/settings"), lock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
