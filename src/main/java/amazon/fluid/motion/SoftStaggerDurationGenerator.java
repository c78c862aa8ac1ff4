package amazon.fluid.motion;

import android.content.Context;

/**
 * Soft stagger durations: later levels run shorter, so the levels settle close together.
 */
public class SoftStaggerDurationGenerator implements DurationGenerator {

    static final int FIRST_LEVEL_MS = 400;
    static final int LEVEL_STEP_MS = 25;
    static final int SHORTEST_MS = 250;

    public SoftStaggerDurationGenerator(Context context) {
    }

    @Override
    public int getDuration(int level) {
        return Math.max(SHORTEST_MS, FIRST_LEVEL_MS - Math.max(0, level) * LEVEL_STEP_MS);
    }
}
