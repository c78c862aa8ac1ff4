package amazon.fluid.motion;

import android.content.Context;

/**
 * Wake line delays: each line starts a fixed step after the one above it.
 */
public class WakeLineDelayGenerator implements DelayGenerator {

    static final int LINE_STEP_MS = 40;

    public WakeLineDelayGenerator(Context context) {
    }

    @Override
    public int getStartDelay(int level) {
        return Math.max(0, level) * LINE_STEP_MS;
    }
}
