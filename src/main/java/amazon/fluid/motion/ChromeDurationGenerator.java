package amazon.fluid.motion;

import android.content.Context;

/**
 * The chrome's duration: as long as the last stagger level's, so both settle together.
 */
public class ChromeDurationGenerator extends SoftStaggerDurationGenerator {

    public ChromeDurationGenerator(Context context) {
        super(context);
    }
}
