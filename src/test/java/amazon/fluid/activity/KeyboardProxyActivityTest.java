/*
 * Robolectric test that opening the keyboard proxy from a FragmentActivity starts
 * KeyboardProxyActivity for a result, with a request code that fits in 16 bits.
 */
package amazon.fluid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import amazon.fluid.alexa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardProxyActivityTest {

    @Test
    public void aFragmentActivityOpensTheProxyWithASixteenBitRequestCode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new KeyboardProxyActivity.Builder(activity).setText("x").startActivityForResult();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KeyboardProxyActivity.class.getName(), started.intent.getComponent().getClassName());
        // The expected code is the layout resource id masked to its low 16 bits, because
        // FragmentActivity rejects request codes that use the upper 16 bits. For example, an id of
        // 0x7f0b0042 would give 0x0042.
        assertEquals(R.layout.f_activity_keyboard_proxy & 0xffff, started.requestCode);
    }
}
