package amazon.fluid.widget;

/**
 * Told when scrolling starts, flings or stops.
 */
public interface ScrollStateChangeListener {

    /**
     * @param state One of the AbsListView.OnScrollListener SCROLL_STATE_* values.
     */
    void onScrollStateChanged(int state);
}
