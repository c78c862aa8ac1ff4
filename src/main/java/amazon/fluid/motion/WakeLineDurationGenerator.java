package amazon.fluid.motion;

import android.content.Context;

/**
 * Wake line durations: every line scales and fades in over the same time.
 */
public class WakeLineDurationGenerator implements DurationGenerator {

    static final int LINE_MS = 400;

    public WakeLineDurationGenerator(Context context) {
    }

    @Override
    public int getDuration(int level) {
        return LINE_MS;
    }
}
