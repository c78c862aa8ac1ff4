/*
 * Builds a SnackbarLayout under the dark theme and shows a snackbar with a message and an action.
 * It then checks the child the layout adds: its height wraps its content, its first child holds
 * the message, and its second child is a visible button with the action's label. A click on that
 * button must reach the listener exactly once.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import amazon.fluid.alexa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnackbarLayoutTest {

    @Test
    public void showsTheMessageWithItsAction() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Fluid_Dark);
        SnackbarLayout layout = new SnackbarLayout(context, Robolectric.buildAttributeSet().build());
        // A one-element array lets the anonymous listener count clicks, since a local it captures
        // must be effectively final.
        final int[] actions = {0};

        layout.create()
                .setMessage("Tile deleted")
                .setAction("Undo", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actions[0]++;
                    }
                })
                .show();

        assertTrue(layout.isSnackbarVisible());
        // The snackbar is found as the layout's last child, so the test relies on show() appending
        // it after any existing children.
        Snackbar snackbar = (Snackbar) layout.getChildAt(layout.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals("Tile deleted", ((TextView) snackbar.getChildAt(0)).getText().toString());
        Button action = (Button) snackbar.getChildAt(1);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Undo", action.getText().toString());
        action.performClick();
        // One click must give exactly one call, so the listener is neither skipped nor run twice.
        assertEquals(1, actions[0]);
    }
}
