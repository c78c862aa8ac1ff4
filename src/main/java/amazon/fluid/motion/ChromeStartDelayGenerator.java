package amazon.fluid.motion;

import android.content.Context;

/**
 * The chrome's start delay: it enters as the level after the last stagger level would.
 */
public class ChromeStartDelayGenerator extends SoftStaggerDelayGenerator {

    public ChromeStartDelayGenerator(Context context) {
        super(context);
    }
}
