package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FluidToastTest {

    @Test
    public void bannerShowsItsTextAtTheTop() {
        Application app = RuntimeEnvironment.getApplication();

        FluidToast.Banner.makeText(app, "Version 1.0", Toast.LENGTH_SHORT).show();

        assertEquals("Version 1.0", ShadowToast.getTextOfLatestToast());
        Toast shown = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP | Gravity.FILL_HORIZONTAL, shown.getGravity());
        assertEquals(Toast.LENGTH_SHORT, shown.getDuration());
    }
}
