/*
 * Robolectric test that builds the dialog from an activity with a title, a message and positive
 * and negative buttons, then shows it. It checks the title and message text, the positive button's
 * visibility and label, and the negative button's visibility. It also checks that clicking the
 * positive button calls the listener with BUTTON_POSITIVE.
 */
package amazon.fluid.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlexaAlertDialogTest {

    @Test
    public void showsTitleMessageAndButtonsAndReportsTheClickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write a result. It starts at 0, which
        // differs from BUTTON_POSITIVE (-1), so the final assertion fails if the listener never
        // ran.
        final int[] clicked = {0};
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicked[0] = which;
            }
        };
        AlexaAlertDialog dialog = new AlexaAlertDialog.Builder(activity)
                .setTitle("Delete tile?")
                .setMessage("The tile goes from the grid.")
                .setPositiveButton("Delete", listener)
                .setNegativeButton("Keep", listener)
                .create();
        dialog.show();
        // Drains the main looper so work posted by show() has run before the views are read.
        ShadowLooper.idleMainLooper();

        assertEquals("Delete tile?", ((TextView) dialog.findViewById(amazon.fluid.alexa.R.id.f_alertTitle)).getText().toString());
        assertEquals("The tile goes from the grid.", ((TextView) dialog.findViewById(amazon.fluid.alexa.R.id.f_message)).getText().toString());
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, positive.getVisibility());
        assertEquals("Delete", positive.getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        positive.performClick();
        // The click may be delivered through a message posted to the main thread, so the looper is
        // drained again before checking which button was reported.
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
    }
}
