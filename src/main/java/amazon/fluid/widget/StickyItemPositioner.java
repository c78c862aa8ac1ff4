/*
 * Places a sticky item view at a fixed top offset and slides it up when the next visible item of
 * the collision view type, later in adapter order, overlaps its bottom. Example: offset 10 and
 * sticky height 40 give a bottom of 50; a collision item at y 35 gives an offset of -15, so the
 * translation is -5.
 */
package amazon.fluid.widget;

import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

class StickyItemPositioner {
    private final LinearLayoutManager mLayoutManager;
    private final int mStickyItemTopOffset;
    private final int mViewTypeCollision;

    StickyItemPositioner(LinearLayoutManager layoutManager, int viewTypeCollision,
            int stickyItemTopOffset) {
        mLayoutManager = layoutManager;
        mViewTypeCollision = viewTypeCollision;
        mStickyItemTopOffset = stickyItemTopOffset;
    }

    @VisibleForTesting
    View getNextVisibleCollisionItem(int stickyItemPosition) {
        // Returns the first child, in child index order, that is past the sticky position and has
        // the collision type, or null.
        for (int i = 0; i < mLayoutManager.getChildCount(); ++i) {
            View child = mLayoutManager.getChildAt(i);
            if (isValidCollisionItem(child, stickyItemPosition)) {
                return child;
            }
        }
        return null;
    }

    @VisibleForTesting
    float getOffsetFromCollision(View stickyView, View nextCollisionItem) {
        return nextCollisionItem.getY() - getStickyItemBottom(stickyView);
    }

    @VisibleForTesting
    int getStickyItemBottom(View stickyView) {
        return stickyView.getHeight() + mStickyItemTopOffset;
    }

    @VisibleForTesting
    boolean isCollision(View headerView, View nextCollisionItem) {
        return nextCollisionItem != null &&
                nextCollisionItem.getY() < getStickyItemBottom(headerView);
    }

    @VisibleForTesting
    boolean isValidCollisionItem(View potentialCollisionItem, int stickyItemPosition) {
        return mLayoutManager.getPosition(potentialCollisionItem) > stickyItemPosition
                && mLayoutManager.getItemViewType(potentialCollisionItem) == mViewTypeCollision;
    }

    void positionStickyItem(View stickyItem, int stickyItemPosition) {
        View nextCollisionItem = getNextVisibleCollisionItem(stickyItemPosition);
        float offset = isCollision(stickyItem, nextCollisionItem) ?
                getOffsetFromCollision(stickyItem, nextCollisionItem) : 0;
        stickyItem.setTranslationY(mStickyItemTopOffset + offset);
    }
}
