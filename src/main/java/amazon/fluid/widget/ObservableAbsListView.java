package amazon.fluid.widget;

/**
 * A scrolling view that reports its scroll changes and scroll states to listeners.
 */
public interface ObservableAbsListView {

    void addScrollChangeListener(ScrollChangeListener scrollChangeListener);

    void addScrollStateChangeListener(ScrollStateChangeListener scrollStateChangeListener);

    void removeScrollChangeListener(ScrollChangeListener scrollChangeListener);

    void removeScrollStateChangeListener(ScrollStateChangeListener scrollStateChangeListener);

    /**
     * @return How far the content is scrolled from its top.
     */
    int getDistanceFromTop();
}
