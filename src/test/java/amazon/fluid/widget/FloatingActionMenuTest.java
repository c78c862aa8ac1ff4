/*
 * Checks a FloatingActionMenu holding two added items. An added item's view starts gone, clicking
 * the base item expands the menu and shows it, and a click on an item reaches the menu's listener
 * with that item. collapse() then closes the menu. A second test checks that an item set invisible
 * stays gone when the menu opens. After each expand or collapse the looper is advanced two seconds
 * so the animations finish before state is read.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import amazon.fluid.alexa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatingActionMenuTest {

    @Test
    public void opensAndCallsBackWithTheChosenItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.Theme_Fluid_Dark);
        // The margins are given in px, so getMenuMarginBottom must return exactly 20 whatever the
        // screen density.
        FloatingActionMenu menu = new FloatingActionMenu(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.f_itemMargin, "10px")
                .addAttribute(R.attr.f_menuMarginBottom, "20px")
                .build());
        menu.add("Add", 1, Color.BLUE, new android.graphics.drawable.ColorDrawable(Color.WHITE));
        FloatingActionMenuItem timer = menu.add("Timer", 2, Color.RED, new android.graphics.drawable.ColorDrawable(Color.WHITE));
        activity.setContentView(menu, new FrameLayout.LayoutParams(400, 600));
        ShadowLooper.idleMainLooper();
        // A one-element array lets the anonymous listener hand the clicked item back to the test.
        final MenuItem[] chosen = {null};
        menu.setOnMenuItemClickListener(new FloatingActionMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                chosen[0] = item;
                return true;
            }
        });
        assertEquals(2, menu.size());
        assertEquals(20, menu.getMenuMarginBottom());
        // While the menu is collapsed the timer item's view is not shown at all.
        assertEquals(View.GONE, timer.getItemView().getVisibility());

        menu.getBaseItem().getItemView().performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(menu.isExpanded());
        assertEquals(View.VISIBLE, timer.getItemView().getVisibility());
        timer.getItemView().performClick();
        // The listener must receive the very object add returned, still carrying the id 2 given to
        // add.
        assertSame(timer, chosen[0]);
        assertEquals(2, chosen[0].getItemId());

        menu.collapse();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(menu.isExpanded());
    }

    @Test
    public void hiddenItemStaysHiddenWhenTheMenuOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.Theme_Fluid_Dark);
        FloatingActionMenu menu = new FloatingActionMenu(context);
        menu.add("Add", 1, Color.BLUE, new android.graphics.drawable.ColorDrawable(Color.WHITE));
        FloatingActionMenuItem timer = menu.add("Timer", 2, Color.RED, new android.graphics.drawable.ColorDrawable(Color.WHITE));
        activity.setContentView(menu, new FrameLayout.LayoutParams(400, 600));
        ShadowLooper.idleMainLooper();

        // The item is hidden before the base click, so expanding must respect its visibility
        // rather than show every item.
        timer.setVisible(false);
        menu.getBaseItem().getItemView().performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(menu.isExpanded());
        assertEquals(View.GONE, timer.getItemView().getVisibility());
    }
}
