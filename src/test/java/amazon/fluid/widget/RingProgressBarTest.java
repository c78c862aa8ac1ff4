/*
 * Tests RingProgressBar with native graphics, so draw() produces real pixels. One test draws a 200
 * by 200 ring at 25 of 100 with opaque progress and background colors, then walks diagonals from
 * the centre to see which color each one crosses. Another checks that the indeterminate attribute
 * is read at construction. The third drives RingProgressBarDelegate directly and checks that the
 * sign-of-life path effect sits on the indeterminate paint only while it is switched on.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import amazon.fluid.alexa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RingProgressBarTest {

    /**
     * The same ARGB values as the progress_color and background_color attributes below, used to
     * recognise which paint drew a pixel.
     */
    private static final int PROGRESS = 0xFF00FF00;
    private static final int BACKGROUND = 0xFFFF0000;

    @Test
    public void drawsItsProgressOverTheBackgroundRing() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Fluid_Dark);
        // Both alphas are 255, so pixels inside the ring equal the constants exactly. The 12px
        // thickness gives a band several pixels wide for each diagonal walk to cross.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progress_color, "#FF00FF00")
                .addAttribute(R.attr.progress_alpha, "255")
                .addAttribute(R.attr.background_color, "#FFFF0000")
                .addAttribute(R.attr.background_alpha, "255")
                .addAttribute(R.attr.ring_thickness, "12px")
                .addAttribute(R.attr.orientation_angle_deg, "0")
                .build();
        RingProgressBar ring = new RingProgressBar(context, attrs);
        // A max of 100 and progress of 25 make the progress arc a quarter of the ring.
        ring.setMax(100);
        ring.setProgress(25);
        // Measured exactly 200 square so the ring fills the 200 by 200 bitmap it is drawn into.
        ring.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Placed away from its parent's top left corner; it draws in its own coordinates.
        ring.layout(100, 100, 300, 300);

        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));

        // A quarter from twelve o'clock runs to three: the diagonal towards the top right crosses
        // the progress, the one towards the bottom left only the background.
        assertTrue(diagonalHas(bitmap, 1, -1, PROGRESS));
        assertTrue(diagonalHas(bitmap, -1, 1, BACKGROUND));
        assertTrue(!diagonalHas(bitmap, -1, 1, PROGRESS));
        // The progress set earlier is read back unchanged.
        assertEquals(25, ring.getProgress());
    }

    @Test
    public void startsIndeterminateWhenItsAttributeSaysSo() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Fluid_Dark);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.indeterminate, "true")
                .build();

        assertTrue(new RingProgressBar(context, attrs).isIndeterminate());
    }

    @Test
    public void signOfLifeDashesTheIndeterminateRingOnlyWhileOn() {
        // The indeterminate controller is kept in its own variable so its paint can be inspected
        // after each call.
        RingPaintController indeterminate = new RingPaintController.Builder().build();
        RingProgressBarDelegate delegate = new RingProgressBarDelegate(
                new RingPaintController.Builder().build(), indeterminate, null, null,
                new TickmarkPaintController.Builder().build(), 1000);
        PathEffect dash = new DashPathEffect(new float[] {4.5f, 4.5f}, 0);
        View view = new View(RuntimeEnvironment.getApplication());

        // Switching on must put the exact dash object on the indeterminate paint; switching off
        // must clear it back to null.
        delegate.setSignOfLife(view, true, dash);
        assertSame(dash, indeterminate.getPaint().getPathEffect());

        delegate.setSignOfLife(view, false, dash);
        assertNull(indeterminate.getPaint().getPathEffect());
    }

    /**
     * Walks up to 100 steps from the centre at 100,100 along dx, dy; with steps of one the last
     * pixel is 199,1 or 1,199, still inside the bitmap. Returns true at the first pixel equal to
     * color.
     */
    private static boolean diagonalHas(Bitmap bitmap, int dx, int dy, int color) {
        for (int step = 0; step < 100; step++) {
            if (bitmap.getPixel(100 + dx * step, 100 + dy * step) == color) {
                return true;
            }
        }
        return false;
    }
}
