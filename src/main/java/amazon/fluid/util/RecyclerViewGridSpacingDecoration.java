package amazon.fluid.util;

import amazon.fluid.R;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An ItemDecoration for setting up spacing around grid items.
 * The spacing is horizontal and half-vertical between grid items and
 * full vertical between the edges of the list view. Intended for use with the GridLayoutManager.
 */
class RecyclerViewGridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpacing;
    private final boolean mWideItems;
    private final boolean mWithDownloadedToggle;

    /**
     * Sets up the desired spacing values for horizontal padding and vertical
     *
     * @param isWideGridItems          pass true for wide grid items, false for tall
     * @param horizontalPixelSpacing   the size in pixels of horizontal space between each grid item
     * @param withDownloadedOnlyToggle pass true if you want to include a downloaded toggle at the top
     */
    public RecyclerViewGridSpacingDecoration(final Boolean isWideGridItems,
            final int horizontalPixelSpacing,
            final boolean withDownloadedOnlyToggle) {
        mWideItems = isWideGridItems;
        mWithDownloadedToggle = withDownloadedOnlyToggle;
        mHorizontalSpacing = horizontalPixelSpacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        final Resources res = parent.getContext().getResources();
        final int itemPosition = parent.getChildPosition(view);

        // Calculate the appropriate top and bottom padding, based on position in list.
        int topPadding = 0;
        int bottomPadding = 0;
        // Number of grid items, for comparison
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final int rowSize = ((GridLayoutManager) layoutManager).getSpanCount();
            // Integer division gives the row index: with 3 spans, positions 0–2 are row 0 and
            // positions 3–5 are row 1.
            if (itemPosition / rowSize == 0) {
                // Toggle gets full padding on top
                topPadding = mWithDownloadedToggle ? 0 : res.getDimensionPixelSize(R.dimen.f_grid_margin_top);
                // Half spacing on each side of a row boundary adds up to one full
                // f_grid_item_spacing between rows.
                bottomPadding = (parent.getAdapter().getItemCount() - 1) / rowSize == 0
                        ? res.getDimensionPixelSize(R.dimen.f_grid_margin_bot)
                        : res.getDimensionPixelSize(R.dimen.f_grid_item_spacing) / 2;
            } else if ((parent.getAdapter().getItemCount() - 1) / rowSize == itemPosition / rowSize) {
                // Last cover gets full padding on bottom
                topPadding = res.getDimensionPixelSize(R.dimen.f_grid_item_spacing) / 2;
                bottomPadding = res.getDimensionPixelSize(R.dimen.f_grid_margin_bot);
            } else {
                // All other views get something halfway
                topPadding = res.getDimensionPixelSize(R.dimen.f_grid_item_spacing) / 2;
                bottomPadding = topPadding;
            }

            // The same spacing goes on both sides, so neighbouring items end up 2 ×
            // mHorizontalSpacing apart.
            outRect.right = outRect.left = mHorizontalSpacing;
            outRect.bottom = bottomPadding;
            outRect.top = topPadding;
        } else {
            // Row math needs the span count, so any other layout manager is rejected.
            throw new UnsupportedOperationException("RecyclerViewGridSpacingDecoration must be used with a GridLayoutManager!");
        }
    }
}
