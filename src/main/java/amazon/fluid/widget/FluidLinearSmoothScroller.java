package amazon.fluid.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * The smooth scroller of the fluid lists.
 */
public class FluidLinearSmoothScroller extends LinearSmoothScroller {

    public FluidLinearSmoothScroller(Context context) {
        super(context);
    }
}
