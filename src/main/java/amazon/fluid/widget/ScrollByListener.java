package amazon.fluid.widget;

/**
 * Told of each scroll a {@link HidableViewController} handles.
 */
public interface ScrollByListener {

    /**
     * @param dy The vertical distance scrolled.
     */
    void onScrollBy(int dy);
}
