/*
 * Exercises a CoverStateContainer under the dark Fluid theme. States built from its factory, or
 * created directly by id, are applied, and the tests then look them up in the view tree by text or
 * by click listener. A change of corner radius is checked by reading pixels. The helpers search
 * the hierarchy depth first, so the tests don't rely on how the container nests its children. Each
 * idleMainLooper call lets posted work run before the tree is inspected.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import amazon.fluid.alexa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoverStateContainerTest {

    @Test
    public void showsTextStatesAndHandsClicksToClickableStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.Theme_Fluid_Dark);
        CoverStateContainer cover = new CoverStateContainer(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.scaleType, "fitCenter")
                .build());
        activity.setContentView(cover, new FrameLayout.LayoutParams(300, 400));
        // A one-element array lets the anonymous listener count clicks, because a captured local
        // must be effectively final.
        final int[] retries = {0};

        ContentStateFactory states = cover.getStateFactory();
        // setText and setOnClickListener hand back the state, so each state is configured and
        // applied in one expression.
        cover.applyState(states.getCountState().setText("12"));
        cover.applyState(states.getRetryState().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        }));
        // The views are only searched once the main looper is idle, so any view work the container
        // posted for the applied states has run.
        ShadowLooper.idleMainLooper();

        TextView count = findText(cover, "12");
        assertNotNull(count);
        View retry = findClickable(cover);
        assertNotNull(retry);
        // Exactly one click must reach the retry listener, taking the counter from 0 to 1.
        retry.performClick();
        assertEquals(1, retries[0]);
    }

    @Test
    public void replacingAStateWithANewOneOfTheSameIdShowsTheNewOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.Theme_Fluid_Dark);
        CoverStateContainer cover = new CoverStateContainer(context, Robolectric.buildAttributeSet().build());
        activity.setContentView(cover, new FrameLayout.LayoutParams(300, 400));

        TextState count = cover.getStateFactory().getCountState().setText("12");
        cover.applyState(count);
        ShadowLooper.idleMainLooper();
        // The old count state is removed and a fresh TextState with the same f_state_count id is
        // applied; the new text 13 must then be found in the tree.
        cover.removeState(count);
        cover.applyState(new TextState(R.id.f_state_count).setText("13"));
        ShadowLooper.idleMainLooper();

        assertNotNull(findText(cover, "13"));
    }

    /**
     * Native graphics mode makes drawing produce real pixels that can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewCornerRadiusClipsTheCoverAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.Theme_Fluid_Dark);
        CoverStateContainer cover = new CoverStateContainer(context, Robolectric.buildAttributeSet().build());
        cover.setBackgroundColor(Color.RED);
        cover.setUseRoundedCorners(true);
        // With radius 0 the corner pixel at 2,2 of the 100 by 100 cover is still red. Radius 50
        // rounds the corner so that pixel falls outside the clip, while the centre at 50,50 stays
        // red. No layout pass is forced between setCornerRadius and the second read.
        cover.setCornerRadius(0f);
        activity.setContentView(cover, new FrameLayout.LayoutParams(100, 100));
        assertEquals(Color.RED, RoundedCornerImageViewTest.pixelOf(activity, cover, 2, 2));

        cover.setCornerRadius(50f);

        assertNotEquals(Color.RED, RoundedCornerImageViewTest.pixelOf(activity, cover, 2, 2));
        assertEquals(Color.RED, RoundedCornerImageViewTest.pixelOf(activity, cover, 50, 50));
    }

    /**
     * Depth-first search that returns the first TextView whose text matches, or null if none does;
     * contentEquals compares characters, so a styled CharSequence still matches a plain String.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only descendants are tested, not the group itself; a child must be clickable and also have a
     * click listener, so views that are merely clickable are passed over. Returns null when
     * nothing qualifies.
     */
    private static View findClickable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isClickable() && child.hasOnClickListeners()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findClickable((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
