/*
 * Checks that a DownloadedToggle behaves as a two-button exclusive group. A click on the
 * downloaded button moves the check to it, and a click on the button that is already checked keeps
 * it checked. toggle() then moves the check back to the all button. Each report through
 * OnToggleListener carries whether the all button is now the checked one.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.widget.ToggleButton;

import amazon.fluid.alexa.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadedToggleTest {

    @Test
    public void oneButtonStaysCheckedAndEachChangeIsReported() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Fluid_Dark);
        DownloadedToggle toggle = new DownloadedToggle(context, Robolectric.buildAttributeSet().build());
        // Collects every isAllChecked value in call order, so both the number of reports and their
        // sequence can be asserted.
        final List<Boolean> allChecked = new ArrayList<Boolean>();
        toggle.setOnToggleListener(new DownloadedToggle.OnToggleListener() {
            @Override
            public void onToggle(DownloadedToggle checker, boolean isAllChecked) {
                allChecked.add(isAllChecked);
            }
        });
        ToggleButton all = (ToggleButton) toggle.findViewById(DownloadedToggle.ALL_BUTTON_ID);
        ToggleButton downloaded = (ToggleButton) toggle.findViewById(DownloadedToggle.DOWNLOADED_BUTTON_ID);
        // The check starts on the all button, so the first click on downloaded is a real change.
        toggle.check(DownloadedToggle.ALL_BUTTON_ID);

        downloaded.performClick();
        assertTrue(downloaded.isChecked());
        assertFalse(all.isChecked());
        assertEquals(DownloadedToggle.DOWNLOADED_BUTTON_ID, toggle.getCheckedToggleButtonId());

        // A click on the checked button leaves it checked.
        downloaded.performClick();
        assertTrue(downloaded.isChecked());

        toggle.toggle();
        assertTrue(all.isChecked());
        assertFalse(downloaded.isChecked());
        // Three reports are expected over check, the two clicks and toggle; the last two must be
        // false then true, the final one coming from toggle putting the check back on all.
        assertEquals(3, allChecked.size());
        assertEquals(Boolean.FALSE, allChecked.get(1));
        assertEquals(Boolean.TRUE, allChecked.get(2));
    }
}
