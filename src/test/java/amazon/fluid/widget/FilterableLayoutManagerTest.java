/*
 * Tests FilterableLayoutManager on a RecyclerView whose adapter shows a mutable list of strings,
 * one 20 px TextView per item, in a 300 by 400 list. A predicate hides rows by adapter position.
 * The tests check that a filter survives detaching and reattaching the list, and that inserts,
 * removals, range removals and changes notified through the adapter give the right visible rows.
 * shown() reads the attached children in order, and with 20 px rows in 400 px every item fits on
 * screen.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterableLayoutManagerTest {
    /**
     * Backing data for the adapter; each test edits it first and then sends the matching
     * notification.
     */
    private final List<String> items = new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "e"));
    private final StringAdapter adapter = new StringAdapter();
    private FrameLayout container;
    private RecyclerView list;
    private FilterableLayoutManager manager;

    /**
     * Reads items at call time, so after an edit it judges whatever now sits at that position;
     * every position holding "b" is hidden.
     */
    private final FilterableLayoutManager.Predicate notB = new FilterableLayoutManager.Predicate() {
        @Override
        public boolean test(int position) {
            return !items.get(position).equals("b");
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container, new FrameLayout.LayoutParams(300, 400));
        list = new RecyclerView(activity);
        list.setAdapter(adapter);
        manager = new FilterableLayoutManager(activity, 1);
        list.setLayoutManager(manager);
        container.addView(list, new FrameLayout.LayoutParams(300, 400));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void filteredItemsStayShownAfterTheListIsAttachedAgain() {
        manager.filterBy(notB);
        ShadowLooper.idleMainLooper();

        // Removing and re-adding the list detaches and reattaches it; the filter set earlier must
        // still hide b, leaving a, c, d, e.
        container.removeView(list);
        container.addView(list, new FrameLayout.LayoutParams(300, 400));
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("a", "c", "d", "e"), shown());
    }

    @Test
    public void itemsAddedToOrRemovedFromTheListAreShownAndFiltered() {
        items.add("f");
        adapter.notifyItemInserted(5);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f"), shown());

        // A second b lands at position 6 and a full change is notified before the filter is
        // applied again, so both b rows must be hidden.
        items.add("b");
        adapter.notifyDataSetChanged();
        manager.filterBy(notB);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a", "c", "d", "e", "f"), shown());

        // Removes positions 4 to 6, that is e, f and the second b, leaving a, b, c, d; with b
        // hidden the list shows a, c, d.
        items.subList(4, 7).clear();
        adapter.notifyItemRangeRemoved(4, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a", "c", "d"), shown());
    }

    @Test
    public void changesNotifiedByTheListUnderAFilterShowTheRightRows() {
        manager.filterBy(notB);
        ShadowLooper.idleMainLooper();

        // Adapter position 3 is the third visible row while b is hidden, so the change must be
        // mapped onto the right row and shown as D.
        items.set(3, "D");
        adapter.notifyItemChanged(3);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a", "c", "D", "e"), shown());

        // Removing position 4, which is e, leaves a, b, c, D, shown as a, c, D.
        items.remove(4);
        adapter.notifyItemRemoved(4);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a", "c", "D"), shown());
    }

    /**
     * Returns the texts of the attached children in layout order, which here is every item that
     * the filter keeps.
     */
    private List<String> shown() {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private final class StringAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(300, 20));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(text) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
