/*
 * Checks that changing the margin or the corner radius of a RoundedCornerImageView changes which
 * pixels the window really draws. setUp places a red 100x100 view in an activity. Each test
 * samples the same two points before and after a change. pixelOf reads those points back from a
 * PixelCopy of the whole window, so the clip is judged as it is rendered. Native graphics mode is
 * what lets Robolectric produce those real pixels.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornerImageViewTest {
    private Activity activity;
    private RoundedCornerImageView image;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        image = new RoundedCornerImageView(activity);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        FrameLayout root = new FrameLayout(activity);
        // The fixed 100x100 size makes (10, 10) a point near a corner and (50, 50) the centre in
        // the tests below.
        root.addView(image, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewMarginClipsTheImageAtTheNewEdges() {
        // The corner point starts out red, so a non-red result after the change can only come from
        // the change.
        assertEquals(Color.RED, pixelOfImage(10, 10));

        image.setMargin(30);

        assertNotEquals(Color.RED, pixelOfImage(10, 10));
        assertEquals(Color.RED, pixelOfImage(50, 50));
    }

    @Test
    public void aNewRadiusClipsTheImageAtTheNewCorners() {
        assertEquals(Color.RED, pixelOfImage(10, 10));

        // A radius of 50 on a 100-px side puts (10, 10) about 56.6 px from the arc's centre (50,
        // 50), which is outside the curve, while the centre stays drawn.
        image.setRadius(50f);

        assertNotEquals(Color.RED, pixelOfImage(10, 10));
        assertEquals(Color.RED, pixelOfImage(50, 50));
    }

    private int pixelOfImage(int x, int y) {
        return pixelOf(activity, image, x, y);
    }

    /** The pixel at (x, y) of the view, as the window draws it, clip included. */
    static int pixelOf(Activity activity, View view, int x, int y) {
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The starting value of -1 is not a PixelCopy result code, so the assertion fails if the
        // callback never ran.
        final int[] result = {-1};
        PixelCopy.request(activity.getWindow(), shot, copyResult -> result[0] = copyResult,
                new Handler(Looper.getMainLooper()));
        // The callback is posted to the main looper, so idling it delivers the result before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(PixelCopy.SUCCESS, result[0]);
        int[] at = new int[2];
        // The view's offset in the window turns view-relative (x, y) into bitmap coordinates; a
        // view at (0, 24) reads (10, 10) from pixel (10, 34).
        view.getLocationInWindow(at);
        return shot.getPixel(at[0] + x, at[1] + y);
    }
}
