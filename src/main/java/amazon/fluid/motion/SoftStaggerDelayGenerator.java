package amazon.fluid.motion;

import android.content.Context;

/**
 * Soft stagger delays: each level starts a fixed step after the one before.
 */
public class SoftStaggerDelayGenerator implements DelayGenerator {

    static final int LEVEL_STEP_MS = 50;

    public SoftStaggerDelayGenerator(Context context) {
    }

    @Override
    public int getStartDelay(int level) {
        return Math.max(0, level) * LEVEL_STEP_MS;
    }
}
