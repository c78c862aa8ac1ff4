/*
 * Couples a RecyclerView's scrolling to the hidable view handled by HidableViewController. Once a
 * container is set, a scroll listener passes user scroll distances to onScrollBy and drives
 * snapping. A one-shot layout listener also aligns the first item with the hidable view's visible
 * height. Scrolls the controller makes itself go through scrollBy, which raises mIgnoreNextScroll
 * so the resulting onScrolled callback is not fed back.
 */
package amazon.fluid.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

public class RecyclerViewHidableViewController extends HidableViewController<RecyclerView>
{
    private final RecyclerViewScrollListener mListener;
    /**
     * True only while this controller's own scrollBy runs, so onScrolled can tell those scrolls
     * from the user's.
     */
    private boolean mIgnoreNextScroll;

    public RecyclerViewHidableViewController()
    {
        super();

        mListener = new RecyclerViewScrollListener();
    }

    private void scrollBy(final int deltaY)
    {
        if (mScrollingView != null)
        {
            mIgnoreNextScroll = true;
            mScrollingView.scrollBy(0, deltaY);
            // The callback arrives during scrollBy or not at all, so clear the flag afterwards.
            mIgnoreNextScroll = false;
        }
    }

    @Override
    public void adjustScrollPosition()
    {
        if (mScrollingView != null)
        {
            // Only do this if data has been loaded:
            final RecyclerView.ViewHolder vh = mScrollingView.findViewHolderForPosition(0);
            // Position 0 has no holder until the adapter's data has been laid out, so nothing
            // moves before then.
            if (vh != null)
            {
                // Align first item with the hidable view state, if it exists
                // and if it's not aligned already
                final View v = mScrollingView.getChildAt(0);
                if (v != null)
                {
                    final int top = v.getTop();
                    final int visibleHeight = getHidableViewVisibleHeight();
                    // Example: a first child at top 120 with 80 visible pixels of hidable view
                    // scrolls by 40, which brings its top to 80.
                    if (top != visibleHeight)
                    {
                        scrollBy(top - visibleHeight);
                    }
                }
            }
        }
    }

    @Override
    protected void onHidableViewHeightChanged(final int oldHeight, final int newHeight)
    {
        // After the superclass handles the change, the content scrolls by the opposite of the
        // height difference: shrinking from 100 to 60 gives scrollBy(40).
        super.onHidableViewHeightChanged(oldHeight, newHeight);

        // Move the content up or down to account for the hidable view height change
        scrollBy(-(newHeight - oldHeight));
    }

    @Override
    public void onScrollingContainerRemoved(final RecyclerView container)
    {
        if (container != null)
        {
            // Only the scroll listener is removed here; the layout listener removes itself after
            // its first call.
            container.removeOnScrollListener(mListener);
        }
    }

    @Override
    public void onSetScrollingContainer()
    {
        if (mScrollingView != null)
        {
            mScrollingView.addOnScrollListener(mListener);
            // Each call registers a new one-shot layout listener, so alignment happens after the
            // next layout pass of the container.
            mScrollingView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollAdjustmentViewTreeObserver());
        }
    }

    /**
     * Adjusts the scroll position once, after the next layout pass.
     */
    private class ScrollAdjustmentViewTreeObserver implements ViewTreeObserver.OnGlobalLayoutListener
    {
        @Override
        public void onGlobalLayout()
        {
            // It is unregistered before adjusting, so the layout caused by the alignment scroll
            // does not run it again.
            HidableViewController.removeGlobalLayoutListener(mScrollingView, this);
            adjustScrollPosition();
        }
    }

    private class RecyclerViewScrollListener extends RecyclerView.OnScrollListener
    {
        @Override
        public void onScrollStateChanged(final RecyclerView view, final int scrollState)
        {
            super.onScrollStateChanged(view, scrollState);
            switch (scrollState)
            {
                // Idle calls finishScroll and dragging or settling calls cancelAnimators, but only
                // when mSnapToPlace is set.
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (mSnapToPlace)
                    {
                        finishScroll();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (mSnapToPlace)
                    {
                        cancelAnimators();
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(final RecyclerView view, final int dx, final int dy)
        {
            super.onScrolled(view, dx, dy);

            // Ignore our own scrolling
            if (mIgnoreNextScroll)
            {
                // Clearing here as well as in scrollBy means one self-made scroll skips exactly
                // one callback.
                mIgnoreNextScroll = false;
            }
            else
            {
                // Only the vertical distance is passed on; dx is ignored.
                onScrollBy(dy);
            }
        }
    }
}
