/*
 * Guards against a VolumeButton starting a new background thread each time its control is shown.
 * The test counts live threads named "AsyncVolumeChanger.CallbackHandler" before the button exists
 * and again after three clicks, and allows at most one more.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import amazon.fluid.alexa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolumeButtonTest {

    @Test
    public void showingTheVolumeControlAgainStartsNoFurtherThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The count is taken before the button is built, so threads already running are not
        // charged to it.
        int before = volumeThreads();
        VolumeButton button = new VolumeButton(new ContextThemeWrapper(activity, R.style.Theme_Fluid_Dark));
        activity.setContentView(button, new FrameLayout.LayoutParams(100, 100));
        ShadowLooper.idleMainLooper();

        // Show, dismiss and show again.
        button.performClick();
        // The second showing must reuse whatever thread the first one started.
        button.performClick();
        button.performClick();
        ShadowLooper.idleMainLooper();

        int started = volumeThreads() - before;
        // The test allows at most one new thread, not exactly one: it only forbids extra threads.
        assertTrue("volume threads started: " + started, started <= 1);
    }

    private static int volumeThreads() {
        int count = 0;
        // getAllStackTraces covers every thread in the process, so the name alone picks out the
        // volume threads; isAlive leaves out those that have already ended.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && "AsyncVolumeChanger.CallbackHandler".equals(thread.getName())) {
                count++;
            }
        }
        return count;
    }
}
