/*
 * Launches the app in a landscape 1024 by 600 dp configuration and checks that three taps on the
 * title show no toast, while the fourth shows one with the version text, placed at the top and
 * filling the width.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class FluidToastTest {

    @Test
    public void fourTitleTapsShowTheVersionBannerAtTheTop() throws Exception {
        Activity main = AppStart.launch("tablet");
        View title = main.findViewById(R.id.touch_access_title_text);

        for (int i = 0; i < 3; i++) {
            title.performClick();
        }
        // No toast may appear before the fourth tap.
        assertNull(ShadowToast.getLatestToast());
        title.performClick();

        // The expected text is the version string resource formatted with the literal shown, so a
        // change to either resource or value fails this check.
        assertEquals(main.getString(R.string.version, "1.0.202724.0"), ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP | Gravity.FILL_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
    }
}
