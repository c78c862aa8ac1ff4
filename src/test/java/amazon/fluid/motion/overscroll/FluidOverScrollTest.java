/*
 * Checks under Robolectric that a ScrollView given fluid over-scroll follows a downward pull at
 * its top by only part of the finger's travel, and settles back to rest after release. The scroll
 * view holds 100 px of content in a 600 px view, so it cannot scroll and any downward pull is
 * over-scroll. A down, a batched move and an up are sent through dispatchTouchEvent. The main
 * looper is then advanced so the return animation can run before the translation is read.
 */
package amazon.fluid.motion.overscroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FluidOverScrollTest {

    @Test
    public void pullingPastTheTopMovesTheViewAndReleasingBouncesItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView scrollView = new ScrollView(activity);
        // The child is far shorter than the 600 px scroll view, so the view sits at its top with
        // nothing to scroll.
        scrollView.addView(new View(activity), new FrameLayout.LayoutParams(400, 100));
        activity.setContentView(scrollView, new FrameLayout.LayoutParams(400, 600));
        // Lets pending layout run so the view has its 400 by 600 size before over-scroll is
        // attached and touches arrive.
        ShadowLooper.idleMainLooper();
        FluidOverScroll.setOverScroll(scrollView);

        long down = SystemClock.uptimeMillis();
        send(scrollView, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 100, 0));
        MotionEvent move = MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 200, 100, 0);
        // addBatch appends a sample at y 160, which becomes the event's current position: 60 px
        // below the down point at y 100, with x unchanged at 200.
        move.addBatch(down + 20, 200, 160, 1f, 1f, 0);
        send(scrollView, move);

        // A 60 px pull moves the view by a fraction of it.
        assertTrue(scrollView.getTranslationY() > 0f);
        assertTrue(scrollView.getTranslationY() < 60f);

        // The release is followed by two seconds of looper time, and the exact zero expected
        // afterwards means the bounce-back must have fully finished within it.
        send(scrollView, MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 200, 160, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0f, scrollView.getTranslationY(), 0f);
    }

    /**
     * Each event comes from MotionEvent.obtain's pool, so it is recycled right after its single
     * dispatch.
     */
    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
