/*
 * A FilterItem whose children are fixed at construction, which FilterItemCreator.onNavigation
 * returns directly when this item is on top of the stack. hasChildren is read from the live child
 * list, and setHasChildren throws, so the flag cannot disagree with the list.
 */
package amazon.fluid.widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Simple FilterItem implementation with preloaded data.
 */
public class FilterItemPreloaded extends FilterItem {
    /**
     * Preloaded children for this item.
     */
    protected final List<FilterItem> mChildren;

    public FilterItemPreloaded(CharSequence title, List<FilterItem> children) {
        super(title);
        mChildren = children;
        // Keeps the inherited field in step for code that reads mHasChildren directly, though the
        // overridden hasChildren ignores it.
        mHasChildren = !mChildren.isEmpty();
    }

    public FilterItemPreloaded(CharSequence title, FilterItem... children) {
        // Varargs are copied into a new ArrayList, whereas the List constructors keep the caller's
        // list, so later edits to it change hasChildren.
        this(title, new ArrayList<>(Arrays.asList(children)));
    }

    public FilterItemPreloaded(CharSequence title, Object data, List<FilterItem> children) {
        super(title);

        mChildren = children;
        mData = data;
        mHasChildren = !mChildren.isEmpty();
    }

    public FilterItemPreloaded(CharSequence title, Object data, FilterItem... children) {
        this(title, data, new ArrayList<>(Arrays.asList(children)));
    }

    public List<FilterItem> getChildren() {
        return mChildren;
    }

    /**
     * Based on the number of children in this filter item.
     */
    @Override
    public final boolean hasChildren() {
        return !mChildren.isEmpty();
    }

    @Override
    public final void setHasChildren(boolean hasChildren) {
        throw new IllegalAccessError("Preloaded instances cannot have hasChildren set");
    }
}
