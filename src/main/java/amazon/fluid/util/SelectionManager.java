package amazon.fluid.util;

import android.support.v7.widget.RecyclerView;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The SelectionManager house all the logic around selecting items in an Adapter (currently only RecyclerView Adapters are supported)
 */
public class SelectionManager {
    private final RecyclerView.Adapter mAdapter;
    /**
     * The reversed comparator keeps positions descending, e.g. {7, 4, 1}. Removing items in that
     * order leaves the remaining positions valid.
     */
    private TreeSet<Integer> mSelectedPositions = new TreeSet<Integer>(new Comparator<Integer>() {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            return rhs.compareTo(lhs);
        }
    });
    private Mode mSelectionMode;

    public enum Mode {
        SINGLE_SELECTION, MULTI_SELECTION
    }

    public SelectionManager(final RecyclerView.Adapter adapter) {
        this(adapter, Mode.MULTI_SELECTION);
    }

    public SelectionManager(final RecyclerView.Adapter adapter, final Mode selectionMode) {
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter cannot be null");
        }

        mAdapter = adapter;
        setSelectionMode(selectionMode);
    }

    public void clearSelections() {
        // Removing through the iterator empties the set while walking it; each cleared position
        // gets its own notifyItemChanged.
        final Iterator<Integer> iterator = mSelectedPositions.iterator();
        while (iterator.hasNext()) {
            final int position = iterator.next();
            mAdapter.notifyItemChanged(position);
            iterator.remove();
        }
    }

    /**
     * Returned in descending order; an empty array when nothing is selected.
     */
    public Integer[] getSelectedPositions() {
        return mSelectedPositions.toArray(new Integer[mSelectedPositions.size()]);
    }

    public Mode getSelectionMode() {
        return mSelectionMode;
    }

    public boolean isItemSelected(final int position) {
        return mSelectedPositions.contains(position);
    }

    public void setItemSelected(final int position, final boolean isSelected) {
        // Clear if we're in single selection
        if (mSelectionMode == Mode.SINGLE_SELECTION) {
            clearSelections();
        }

        // Update the set and and notify to be updated if
        // the value changed successfully
        final boolean changed;
        if (isSelected) {
            changed = mSelectedPositions.add(position);
        } else {
            changed = mSelectedPositions.remove(position);
        }

        if (changed) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * A null mode throws. From the constructor the previous mode is null, so nothing is cleared.
     */
    public void setSelectionMode(final Mode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Mode cannot be null");
        }

        // Notify the changes if we're actually changing the mode
        final boolean shouldNotifyChanges = ((mSelectionMode != null) && (mSelectionMode != mode));
        mSelectionMode = mode;

        // If we changed the mode and previously had a mode, then we
        // should clear prior selections
        if (shouldNotifyChanges) {
            clearSelections();
        }
    }

}
