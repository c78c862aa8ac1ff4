/*
 * Maps adapter positions to upcoming badge views, each with a flag saying it was seen in the
 * current layout pass. A pass calls invalidateCache to clear all flags. cacheBadgeView or
 * validateCachedBadgeView then sets the flag for each badge still visible, and
 * removeInvalidatedBadgeViews removes the unflagged views from the overlay and drops their
 * entries.
 */
package amazon.fluid.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class StickyBadgeUpcomingCache {

    private final Map<Integer, CachedBadgeView> mCachedBadgeViewsMap = new HashMap<Integer, CachedBadgeView>();

    private static class CachedBadgeView  {

        /**
         * True once the badge has been cached or validated since the last invalidateCache.
         */
        boolean mInLayout;

        View mView;
    }

    void cacheBadgeView(int adapterPosition, View badgeView) {
        CachedBadgeView cachedBadgeView = new CachedBadgeView();
        cachedBadgeView.mInLayout = true;
        cachedBadgeView.mView = badgeView;
        mCachedBadgeViewsMap.put(adapterPosition, cachedBadgeView);
    }

    /**
     * The position must be cached; otherwise get returns null and reading mView throws a
     * NullPointerException.
     */
    View getCachedBadgeView(int adapterPosition) {
        return mCachedBadgeViewsMap.get(adapterPosition).mView;
    }

    void invalidateCache() {
        for (CachedBadgeView cachedBadgeView : mCachedBadgeViewsMap.values()) {
            cachedBadgeView.mInLayout = false;
        }
    }

    boolean isCached(int adapterPosition) {
        return mCachedBadgeViewsMap.containsKey(adapterPosition);
    }

    void removeInvalidatedBadgeViews(ViewGroup root) {
        // Keys are collected first and removed after the loop, because removing during entrySet
        // iteration would throw ConcurrentModificationException.
        List<Integer> keysToRemove = new LinkedList<Integer>();
        for (Map.Entry<Integer, CachedBadgeView> entry : mCachedBadgeViewsMap.entrySet()) {
            CachedBadgeView cachedBadgeView = entry.getValue();
            if (!cachedBadgeView.mInLayout) {
                root.removeView(cachedBadgeView.mView);
                keysToRemove.add(entry.getKey());
            }
        }
        for (Integer key : keysToRemove) {
            mCachedBadgeViewsMap.remove(key);
        }
    }

    void validateCachedBadgeView(int adapterPosition) {
        CachedBadgeView cachedBadgeView = mCachedBadgeViewsMap.get(adapterPosition);
        cachedBadgeView.mInLayout = true;
    }
}
