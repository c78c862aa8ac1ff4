package amazon.fluid.widget;

/**
 * Told of each scroll change, as the distance moved since the last one.
 */
public interface ScrollChangeListener {

    /**
     * @param diffX The horizontal distance scrolled.
     * @param diffY The vertical distance scrolled; positive when the content moved up.
     */
    void onScrollChanged(int diffX, int diffY);
}
