package amazon.fluid.motion;

/**
 * Gives the start delay of the animations of one stagger level.
 */
public interface DelayGenerator {

    /**
     * @param level The stagger level, 0 first.
     * @return The start delay in ms.
     */
    int getStartDelay(int level);
}
