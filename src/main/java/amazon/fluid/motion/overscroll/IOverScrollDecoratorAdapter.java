package amazon.fluid.motion.overscroll;

import android.view.View;

/**
 * Tells an over-scroll effect which view it moves and whether that view's content is at either
 * end.
 */
public interface IOverScrollDecoratorAdapter {

    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
