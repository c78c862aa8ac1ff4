/*
 * Works out which adapter position should serve as the sticky item for a vertical
 * LinearLayoutManager, given the top offset the sticky item occupies. findStickyItemPosition
 * returns NO_POSITION while the list is over-scrolled from the bottom, or while one of the first
 * two positions still sits below the offset. Otherwise it skips visible items whose bottom is
 * above the offset, then walks back from the first one that reaches it to the nearest item of the
 * sticky view type.
 */
package amazon.fluid.widget;

import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

class StickyItemFinder {
    private static final String TAG = StickyItemFinder.class.getName();
    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView mRecyclerView;
    private final int mStickyBadgeTopOffset;
    private final int mViewTypeSticky;

    StickyItemFinder(RecyclerView recyclerView, LinearLayoutManager layoutManager,
            int viewTypeSticky, int stickyBadgeTopOffset) {
        mRecyclerView = recyclerView;
        mLayoutManager = layoutManager;
        mViewTypeSticky = viewTypeSticky;
        mStickyBadgeTopOffset = stickyBadgeTopOffset;
    }

    private int getFirstPositionBelowOffsetFromTop(int firstVisibleItemPos) {
        // Needs an attached view for each visible position. Example: offset 50 with items spanning
        // 0..30 and 30..70 gives bottoms 30 < 50 and 70 >= 50, so the second item's position is
        // returned.
        int lastItemPos = mLayoutManager.findLastVisibleItemPosition();
        int currItemPos;
        for (currItemPos = firstVisibleItemPos; currItemPos <= lastItemPos; currItemPos++) {
            View view = mLayoutManager.findViewByPosition(currItemPos);
            float itemTop = view.getY();
            float itemBottom = itemTop + view.getHeight();
            if (itemBottom >= mStickyBadgeTopOffset) {
                break;
            }
        }
        // No visible item reaches the offset: this logs a warning and falls back to the last
        // visible position.
        if (currItemPos > lastItemPos) {
            Log.w(TAG, "could not find any item below offsetFromTop, it may be too large: " +
                    mStickyBadgeTopOffset);
            currItemPos = lastItemPos;
        }
        return currItemPos;
    }

    @VisibleForTesting
    boolean areAllItemsBelowOffset(int firstVisibleItemPos, View firstVisibleItem) {
        // True only when the first visible position is at most 1 and its top edge lies below the
        // offset; a null view counts as top 0 and so never qualifies.
        float firstItemTopEdge = (firstVisibleItem == null) ? 0 : firstVisibleItem.getY();
        return firstVisibleItemPos - 1 <= 0 && firstItemTopEdge > mStickyBadgeTopOffset;
    }

    @VisibleForTesting
    boolean canScrollThroughTopPadding() {
        return !mRecyclerView.getClipToPadding() && mRecyclerView.getPaddingTop() > 0;
    }

    public int findStickyItemPosition() {
        int result = RecyclerView.NO_POSITION;
        if (!isOverScrollingFromBottom()) {
            int firstVisibleItemPos = mLayoutManager.findFirstVisibleItemPosition();
            View firstVisibleItem = mLayoutManager.findViewByPosition(firstVisibleItemPos);
            if (!areAllItemsBelowOffset(firstVisibleItemPos, firstVisibleItem)) {
                firstVisibleItemPos = getFirstPositionBelowOffsetFromTop(firstVisibleItemPos);
                result = getNearestStickyItemAbovePosition(firstVisibleItemPos);
            }
        }
        return result;
    }

    @VisibleForTesting
    int getNearestStickyItemAbovePosition(int currentItemPosition) {
        RecyclerView.Adapter recyclerViewAdapter = mRecyclerView.getAdapter();
        for (int position = currentItemPosition; position >= 0; --position) {
            int itemViewType = recyclerViewAdapter.getItemViewType(position);
            if (itemViewType == mViewTypeSticky) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @VisibleForTesting
    boolean isOverScrollingFromBottom() {
        return mRecyclerView.getTranslationY() > 4f;
    }
}
