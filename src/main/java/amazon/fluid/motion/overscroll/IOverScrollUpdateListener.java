package amazon.fluid.motion.overscroll;

/**
 * Told of each change of an over-scroll's offset.
 */
public interface IOverScrollUpdateListener {

    /**
     * @param decor The over-scroll effect.
     * @param state One of the IOverScrollDecor STATE_* values.
     * @param offset The view's current over-scroll translation, in pixels.
     */
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
