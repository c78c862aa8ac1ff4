/*
 * Robolectric tests of the stagger's enter animation. The first test checks that items on levels 0
 * and 2 start in level order with the chrome view after them. It also checks that, after two
 * seconds of looper time, the items are fully opaque and back at translation 0. The second test
 * checks that a null item reserving level 1 does not stop the items around it from reaching full
 * alpha. A recursive helper walks the animator tree and sums start delays to find when a view's
 * first animator begins.
 */
package amazon.fluid.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftStaggerTest {

    @Test
    public void levelsEnterOneAfterAnotherAndTheChromeLast() {
        Application context = RuntimeEnvironment.getApplication();
        View first = new View(context);
        View third = new View(context);
        View chrome = new View(context);
        // The level-1 view is not kept, because only the relative order of levels 0 and 2 and the
        // chrome is asserted.
        SoftStagger stagger = new SoftStagger.Builder(context)
                .addStaggerItem(first, 0)
                .addStaggerItem(new View(context), 1)
                .addStaggerItem(third, 2)
                .addView(SoftStagger.ViewType.CHROME, chrome)
                .build();

        Animator enter = stagger.enter(SoftStagger.EnterDirection.FROM_LEFT);

        long firstDelay = startDelayOf(enter, first, 0);
        long thirdDelay = startDelayOf(enter, third, 0);
        long chromeDelay = startDelayOf(enter, chrome, 0);
        assertTrue(firstDelay < thirdDelay);
        assertTrue(thirdDelay < chromeDelay);

        enter.start();
        // Advances the main looper by two seconds of fake time, taken to be long enough for the
        // whole enter animation to finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1f, third.getAlpha(), 0f);
        assertEquals(0f, third.getTranslationX(), 0f);
        assertEquals(1f, chrome.getAlpha(), 0f);
    }

    @Test
    public void aReservedEmptyLevelDoesNotStopTheStagger() {
        Application context = RuntimeEnvironment.getApplication();
        View first = new View(context);
        View third = new View(context);
        SoftStagger stagger = new SoftStagger.Builder(context)
                .addStaggerItem(first, 0)
                .addStaggerItem(null, 1)
                .addStaggerItem(third, 2)
                .build();

        Animator enter = stagger.enter(SoftStagger.EnterDirection.FROM_LEFT);
        enter.start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1f, first.getAlpha(), 0f);
        assertEquals(1f, third.getAlpha(), 0f);
    }

    /** The delay before the first animator targeting the view starts, or -1 if none does. */
    private static long startDelayOf(Animator animator, View view, long parentDelay) {
        // Delays add up down the tree. For example, a child with its own 50 ms delay inside a set
        // delayed 100 ms yields 150 ms.
        final long delay = parentDelay + animator.getStartDelay();
        if (animator instanceof ObjectAnimator && ((ObjectAnimator) animator).getTarget() == view) {
            return delay;
        }
        if (animator instanceof AnimatorSet) {
            for (Animator child : ((AnimatorSet) animator).getChildAnimations()) {
                final long found = startDelayOf(child, view, delay);
                // Children are searched in order and the first match wins, so a view animated
                // twice reports its first listed animator. A branch returning -1 means the search
                // continues.
                if (found >= 0) {
                    return found;
                }
            }
        }
        return -1;
    }
}
