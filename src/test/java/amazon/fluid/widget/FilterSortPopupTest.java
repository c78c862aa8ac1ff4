/*
 * Drives a FilterSortPopup's menu as a user would. The popup is shown as a drop-down under an
 * anchor view, and rows of its RecyclerView are found by title and clicked. The tests check what
 * reaches the tag cloud, the tag listeners and the menu creator. Clicking a parent row navigates
 * into its children; clicking a leaf adds it as a tag, and picking it again removes it. The last
 * test checks that the navigation stack passed to FilterItemCreator.onNavigation can be read but
 * not changed, and that the popup's own stack stays the same.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import amazon.fluid.alexa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterSortPopupTest {
    /**
     * Set by newPopup and read by show, so each test must call newPopup before show.
     */
    private View anchor;

    @Test
    public void chosenLeafGoesToTheTagCloudAndAgainOut() {
        FilterSortPopup popup = newPopup();
        final FilterItem jazz = new FilterItemPreloaded("Jazz");
        popup.setMenuCreator(new FilterItemCreator(
                new FilterItemPreloaded("Genre", new FilterItemPreloaded("Rock"), jazz)));
        final List<FilterItem> added = new ArrayList<FilterItem>();
        final List<FilterItem> removed = new ArrayList<FilterItem>();
        popup.setTagAddedListener(new FilterSortPopup.TagAddedListener() {
            @Override
            public void onTagAdded(FilterItem tagItem, List<FilterItem> tagItemCollection) {
                added.add(tagItem);
            }
        });
        popup.setTagRemovedListener(new FilterSortPopup.TagRemovedListener() {
            @Override
            public void onTagRemoved(FilterItem tagItem, List<FilterItem> tagItemCollection) {
                removed.add(tagItem);
            }
        });
        RecyclerView menu = show(popup);

        // The first click navigates into Genre and the second picks Jazz; exactly one tag, the
        // jazz object, must be reported and placed in the tag cloud.
        clickRow(menu, "Genre");
        clickRow(menu, "Jazz");

        assertEquals(1, added.size());
        assertEquals(jazz, added.get(0));
        assertTrue(popup.containsTagCloudItem(jazz));

        // The same two clicks are repeated, so after a pick a row titled Genre must be on screen
        // again or clickRow fails. Picking Jazz a second time must report one removal and empty
        // the tag cloud.
        clickRow(menu, "Genre");
        clickRow(menu, "Jazz");

        assertEquals(1, removed.size());
        assertEquals(jazz, removed.get(0));
        assertTrue(popup.getTagCloudItems().isEmpty());
    }

    @Test
    public void plainItemInASubmenuIsChosenAsLeaf() {
        FilterSortPopup popup = newPopup();
        // A plain FilterItem with no children, not a FilterItemPreloaded, must still be treated as
        // a leaf when it sits inside a submenu.
        final FilterItem jazz = new FilterItem("Jazz");
        popup.setMenuCreator(new FilterItemCreator(new FilterItemPreloaded("Genre", jazz)));
        RecyclerView menu = show(popup);

        clickRow(menu, "Genre");
        clickRow(menu, "Jazz");

        assertTrue(popup.containsTagCloudItem(jazz));
    }

    @Test
    public void theCreatorReadsTheNavigationStackButCannotChangeIt() {
        FilterSortPopup popup = newPopup();
        final FilterItem genre = new FilterItemPreloaded("Genre", new FilterItemPreloaded("Rock"));
        // Records every stack handed to onNavigation; the last one, given after entering Genre, is
        // the one checked.
        final List<Stack<FilterItem>> given = new ArrayList<Stack<FilterItem>>();
        popup.setMenuCreator(new FilterItemCreator(genre) {
            @Override
            public List<? extends FilterItem> onNavigation(Stack<FilterItem> currentStack) {
                given.add(currentStack);
                return super.onNavigation(currentStack);
            }
        });
        RecyclerView menu = show(popup);

        clickRow(menu, "Genre");

        Stack<FilterItem> stack = given.get(given.size() - 1);
        // Reading the stack through a stream and through forEach must both yield just genre.
        assertEquals(Arrays.asList(genre), stack.stream().collect(Collectors.toList()));
        List<FilterItem> each = new ArrayList<FilterItem>();
        stack.forEach(each::add);
        assertEquals(Arrays.asList(genre), each);
        // subList(...).clear() and removeIf would each empty the stack if allowed, so both must
        // throw UnsupportedOperationException.
        try {
            stack.subList(0, 1).clear();
            fail("subList(...).clear() changed the stack");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            stack.removeIf(item -> true);
            fail("removeIf changed the stack");
        } catch (UnsupportedOperationException expected) {
        }
        // Reads the popup's navigation manager directly to confirm its stack still holds genre
        // after both attempts.
        assertEquals(Arrays.asList(genre), popup.mMenuFilterNavigationManager.getCurrentStack());
    }

    private FilterSortPopup newPopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new View(activity);
        activity.setContentView(anchor, new FrameLayout.LayoutParams(100, 100));
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.Theme_Fluid_Dark);
        // The attribute turns animations off, so each click's result can be checked as soon as the
        // looper is idle.
        return new FilterSortPopup(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.f_animationsEnabled, "false")
                .build());
    }

    private RecyclerView show(FilterSortPopup popup) {
        // Idling the looper lets the popup's posted work run before the menu list is looked up by
        // id in its content view.
        popup.showAsDropDown(anchor);
        ShadowLooper.idleMainLooper();
        return (RecyclerView) popup.getContentView().findViewById(R.id.f_filtersort_menu);
    }

    private static void clickRow(RecyclerView list, String title) {
        // A RecyclerView only has child views for rows it has laid out, so the list is measured
        // 320 wide, at most 480 high, and laid out by hand before each search. This also picks up
        // the rows that replace the old ones after a navigation. If no row's title matches, an
        // AssertionError fails the test.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.f_filtersort_item_title);
            if (text != null && title.contentEquals(text.getText())) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("No row " + title);
    }
}
