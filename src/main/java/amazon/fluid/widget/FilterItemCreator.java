package amazon.fluid.widget;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Used to provide FilterItems dynamically at time of navigation.
 */
public class FilterItemCreator {
    /**
     * Items returned at the root, when the stack is empty.
     */
    private final List<FilterItem> mRootItems;

    public FilterItemCreator() {
        // With no root items, every navigation returns an empty list, which the navigation manager
        // treats as a leaf.
        mRootItems = Collections.emptyList();
    }

    public FilterItemCreator(FilterItem... children) {
        // Arrays.asList wraps the varargs array, so the list is fixed-size.
        mRootItems = Arrays.asList(children);
    }

    /**
     * Returns a collection of items to display in {@link FilterSortPopup}.
     * If implementers return an empty collection, the current item is treated as a selected leaf.
     * If implementers return null, the navigation is deferred until it is applied again once the
     * data is available.
     *
     * @param currentStack Stack containing the currently selected items
     *
     * @return a collection of items to display in {@link FilterSortPopup}
     */
    public List<? extends FilterItem> onNavigation(Stack<FilterItem> currentStack) {
        // Only preloaded items supply their own children. Any other item on top is treated as a
        // leaf and gets an empty list back unless a subclass overrides this.
        if (!currentStack.isEmpty()) {
            FilterItem currentItem = currentStack.peek();
            if (currentItem instanceof FilterItemPreloaded) {
                return ((FilterItemPreloaded) currentItem).mChildren;
            }
            return Collections.emptyList();
        }

        return mRootItems;
    }
}
