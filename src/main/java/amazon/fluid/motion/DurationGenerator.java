package amazon.fluid.motion;

/**
 * Gives the duration of the animations of one stagger level.
 */
public interface DurationGenerator {

    /**
     * @param level The stagger level, 0 first.
     * @return The duration in ms.
     */
    int getDuration(int level);
}
