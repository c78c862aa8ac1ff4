package amazon.fluid.widget;

import java.util.Stack;

/**
 * Told when a leaf item of a filter hierarchy is chosen.
 */
public interface FilterItemSelectedListener {

    /**
     * @param stack The path to the chosen item, the item itself on top.
     */
    void onLeafItemSelected(Stack<FilterItem> stack);
}
