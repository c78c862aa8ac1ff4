/*
 * Reports whether a RecyclerView can still scroll towards either end, on the axis its layout
 * manager scrolls, for the bounce over-scroll effect.
 */
package amazon.fluid.motion.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Over-scroll adapter of a {@link RecyclerView}, in the direction its layout manager scrolls.
 */
public class RecyclerViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    protected final RecyclerView mRecyclerView;

    public RecyclerViewOverScrollDecorAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public View getView() {
        return mRecyclerView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return isHorizontal() ? !mRecyclerView.canScrollHorizontally(-1) : !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return isHorizontal() ? !mRecyclerView.canScrollHorizontally(1) : !mRecyclerView.canScrollVertically(1);
    }

    /**
     * Checked on every call, so a layout manager set later is followed. With no layout manager, or
     * one that scrolls only vertically, the vertical axis is used.
     */
    private boolean isHorizontal() {
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        return layoutManager != null && layoutManager.canScrollHorizontally();
    }
}
