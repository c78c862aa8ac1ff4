/*
 * Tests the eye-gaze settings dialog on a main screen launched with eye gaze on. openSettings
 * shows the dialog through its view model and idles so the fragment's views exist. One test
 * toggles audio feedback, picks a dwell time in the dwell-time dialog, and reads both values back
 * from the shared preferences. The other sends a real touch to the help text and checks that
 * exactly one activity opens, with the web view action.
 */
package com.amazon.afe.app.ui.dialogFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.viewModels.EyeGazeSettingsViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class EyeGazeSettingsFragmentTest {
    /**
     * JUnit creates a fresh test instance for each test, so this is read once per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity openSettings() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), "tap_to_alexa_eye_gaze", 1);
        MainActivity main = (MainActivity) AppStart.launch("eyegaze");
        // show adds the dialog fragment. The idle that follows commits the transaction, so
        // findFragmentByTag can find it.
        ViewModelFactory.get(EyeGazeSettingsViewModel.class).show(main.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void audioFeedbackAndDwellTimeGoToThePreferences() throws Exception {
        MainActivity main = openSettings();
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag("EyeGazeSettingsFragment");
        assertNotNull(settings);

        // The dwell-time click opens DwellTimeFragment. It is looked up only after the idle that
        // commits it.
        settings.getView().findViewById(R.id.more_options_eye_gaze_audio_feedback).performClick();
        settings.getView().findViewById(R.id.more_options_eye_gaze_dwell_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dwellTime = main.getSupportFragmentManager().findFragmentByTag("DwellTimeFragment");
        RecyclerView times = dwellTime.getView().findViewById(R.id.frequent_timer_list);
        // A RecyclerView binds no children until it is measured and laid out. measure(0, 0) asks
        // for an unspecified size, and layout gives it 1280 by 200 so the first rows exist.
        times.measure(0, 0);
        times.layout(0, 0, 1280, 200);
        // The fourth row is expected to store a dwell time of 8000 under eyeGazeDwellTime.
        times.getChildAt(3).performClick();

        assertTrue(app.getSharedPreferences("AfeAutoCalibration", 0)
                .getBoolean("com.amazon.afe.app.ui.pref.EYE_GAZE_AUDIO_FEEDBACK_ENABLED", false));
        assertEquals(8000, app.getSharedPreferences("AfeAutoCalibration", 0).getInt("eyeGazeDwellTime", 0));
    }

    @Test
    public void tappingHelpOpensTheHelpPageOnce() throws Exception {
        MainActivity main = openSettings();
        // Drains the activities the launch started, so the one the help touch opens is next.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag("EyeGazeSettingsFragment");
        TextView help = settings.getView().findViewById(R.id.more_options_eye_gaze_help);

        // The touch lands 5 px inside the text area, past the padding, so it hits the text and not
        // the padding.
        int x = help.getTotalPaddingLeft() + 5;
        int y = help.getTotalPaddingTop() + 5;
        help.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        help.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EyeGazeSettingsFragment.WEBVIEW_ACTIVITY_ACTION, opened.getAction());
        // No second activity may follow, so the touch must open the help page only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
