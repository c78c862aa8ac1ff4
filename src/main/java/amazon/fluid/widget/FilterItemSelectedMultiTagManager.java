package amazon.fluid.widget;

import java.util.Stack;

/**
 * Toggles each chosen leaf item in the tag cloud of a {@link FilterSortPopup}: a leaf not yet
 * in the cloud is added, one already there is removed.
 */
class FilterItemSelectedMultiTagManager implements FilterItemSelectedListener {

    private final FilterSortPopup mPopup;

    FilterItemSelectedMultiTagManager(FilterSortPopup popup) {
        mPopup = popup;
    }

    @Override
    public void onLeafItemSelected(Stack<FilterItem> stack) {
        if (stack.isEmpty()) {
            return;
        }
        final FilterItem leaf = stack.peek();
        if (mPopup.containsTagCloudItem(leaf)) {
            mPopup.removeTagCloudItem(leaf);
        } else {
            mPopup.addTagCloudItem(leaf);
        }
    }
}
