package amazon.fluid.widget;

import android.util.SparseArray;

/**
 * Maps each state identifier to the set of state identifiers it is associated with
 * during badge composition.
 */
class PresenterCachePolicy {

    private SparseArray<int[]> mBadgeAssociations;

    public PresenterCachePolicy() {
        mBadgeAssociations = new SparseArray<int[]>();
    }

    /**
     * Associates each of the given state ids with the whole set of given state ids.
     *
     * @param aViewStateIds list of states that belong together
     */
    public void addAssociation(int... aViewStateIds) {
        for (int stateId : aViewStateIds) {
            // Every id in one call maps to the same array instance, which is the caller's own
            // array. When an id is added again, the later group wins for that id, but earlier
            // groups still list it. An empty call changes nothing.
            mBadgeAssociations.put(stateId, aViewStateIds);
        }
    }

    /**
     * Clears stored associations.
     */
    void clearAssociations() {
        mBadgeAssociations.clear();
    }

    /**
     * Finds the state identifiers associated with the given id.
     *
     * @param aBadgingId id to test against the cache policy
     * @return associated state ids, or null if there are none
     */
    public int[] getStateAssociations(int aBadgingId) {
        return mBadgeAssociations.get(aBadgingId);
    }
}
