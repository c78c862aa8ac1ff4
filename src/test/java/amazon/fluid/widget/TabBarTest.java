/*
 * Adds two tabs to a TabBar, selects the first, then clicks the second. The test checks that the
 * listener receives position 1 and that exact view, and that the selection moves to the second tab
 * and off the first. It also checks that the measure mode stays at AUTO.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;

import amazon.fluid.alexa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabBarTest {

    @Test
    public void clickedTabIsSelectedAndReported() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Fluid_Dark);
        TabBar tabBar = new TabBar(context, Robolectric.buildAttributeSet().build());
        View first = tabBar.addTab("Music");
        View second = tabBar.addTab("Radio");
        // Selecting tab 0 first gives the later check that the first tab lost its selection
        // something to test.
        tabBar.setSelectedTab(0);
        // The holders start at -1 and null, so a listener that never runs fails the assertions
        // below.
        final int[] clicked = {-1};
        final View[] clickedTab = {null};
        tabBar.setOnTabClickListener(new TabBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position, View tab) {
                clicked[0] = position;
                clickedTab[0] = tab;
            }
        });

        second.performClick();

        assertEquals(1, clicked[0]);
        // assertSame requires the listener to receive the clicked tab view itself, not an equal
        // one.
        assertSame(second, clickedTab[0]);
        assertEquals(1, tabBar.getSelectedTabPosition());
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        assertEquals(TabMeasureMode.AUTO, tabBar.getTabMeasureMode());
    }
}
