/*
 * Lets overscroll decorators query a HorizontalScrollView: it exposes the view and reports the
 * start or end edge when canScrollHorizontally returns false for direction -1 or 1.
 */
package amazon.fluid.motion.overscroll;

import android.view.View;
import android.widget.HorizontalScrollView;

class HorizontalScrollViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    protected final HorizontalScrollView mView;

    public HorizontalScrollViewOverScrollDecorAdapter(HorizontalScrollView view) {
        mView = view;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !mView.canScrollHorizontally(1);
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !mView.canScrollHorizontally(-1);
    }
}
