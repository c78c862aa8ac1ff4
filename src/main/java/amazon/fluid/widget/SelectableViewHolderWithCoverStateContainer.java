package amazon.fluid.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder that makes the CoverStateContainer with the given id focusable,
 * so the container can respond to key or click events.
 *
 */
public class SelectableViewHolderWithCoverStateContainer extends RecyclerView.ViewHolder {
    /**
     * Only the container is made focusable, not the item view.
     */
    public SelectableViewHolderWithCoverStateContainer(View itemView, int containerId) {
        super(itemView);
        // The cast throws ClassCastException if the id names another view type. If the id is
        // missing, nothing is made focusable.
        CoverStateContainer itemContainer = (CoverStateContainer)itemView.findViewById(containerId);
        if (itemContainer != null) {
            itemContainer.setFocusable(true);
        }
    }
}
