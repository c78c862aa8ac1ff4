package amazon.fluid.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * DefaultItemAnimator doesn't expose setForward(); this provides a no-op version.
 */
class SubmenuAnimator extends DefaultItemAnimator {

    /**
     * The flag is ignored; animations stay exactly as DefaultItemAnimator runs them.
     */
    public void setForward(boolean forward) {
        // Intentionally empty
    }
}
