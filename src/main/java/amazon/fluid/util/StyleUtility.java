/*
 * Applies theme-driven styling to support-library widgets: colours and offsets for
 * SwipeRefreshLayout, and column count, padding and a spacing decoration for grid RecyclerViews.
 * styleGridItems stores the decoration and the padding it replaced as view tags, and
 * removeGridStyling reads those tags back to undo the change. Because styleGridItems calls
 * removeGridStyling first, styling the same view again replaces the decoration instead of stacking
 * a second one.
 */
package amazon.fluid.util;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public final class StyleUtility {
    /**
     * Resource ids used as view tag keys, holding the applied decoration and the left and right
     * padding that was in place before styling.
     */
    private static final int DECORATION_TAG = R.id.f_recycler_grid_style_tag;
    private static final int PREV_LEFT_PADDING_TAG = R.id.f_recycler_grid_style_previous_left_padding_tag;
    private static final int PREV_RIGHT_PADDING_TAG = R.id.f_recycler_grid_style_previous_right_padding_tag;
    private static final boolean SCALE = false;

    private StyleUtility() {
    }

    public static void removeGridStyling(RecyclerView recyclerView) {
        Object tag = recyclerView.getTag(DECORATION_TAG);
        // Does nothing unless a decoration tag is present. If a padding tag is missing, the
        // current padding on that side is kept.
        if (tag != null && (tag instanceof RecyclerView.ItemDecoration)) {
            recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) tag);
            Object prevLeft = recyclerView.getTag(PREV_LEFT_PADDING_TAG);
            Object prevRight = recyclerView.getTag(PREV_RIGHT_PADDING_TAG);
            int paddingLeft = prevLeft != null ? ((Integer) prevLeft).intValue() : recyclerView.getPaddingLeft();
            int paddingRight = prevRight != null ? ((Integer) prevRight).intValue() : recyclerView.getPaddingRight();
            recyclerView.setPadding(paddingLeft, recyclerView.getPaddingTop(), paddingRight, recyclerView.getPaddingBottom());
            // Clearing the tags makes a second call a no-op.
            recyclerView.setTag(DECORATION_TAG, null);
            recyclerView.setTag(PREV_LEFT_PADDING_TAG, null);
            recyclerView.setTag(PREV_RIGHT_PADDING_TAG, null);
        }
    }

    public static void style(SwipeRefreshLayout swipeRefreshLayout) {
        Context context = swipeRefreshLayout.getContext();
        // Values come from the theme's f_swipeRefreshStyle attribute; the TypedArray is recycled
        // once all values are read.
        TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.f_SwipeRefresh, R.attr.f_swipeRefreshStyle, 0);
        // Color.LTGRAY is the fallback colour used when the style leaves the attribute unset.
        int firstColor = attributes.getColor(R.styleable.f_SwipeRefresh_f_refresh_first_color, Color.LTGRAY);
        int secondColor = attributes.getColor(R.styleable.f_SwipeRefresh_f_refresh_second_color, Color.LTGRAY);
        int thirdColor = attributes.getColor(R.styleable.f_SwipeRefresh_f_refresh_third_color, Color.LTGRAY);
        int fourthColor = attributes.getColor(R.styleable.f_SwipeRefresh_f_refresh_fourth_color, Color.LTGRAY);
        // Read as a resource id, defaulting to f_gray_50, because setProgressBackgroundColor takes
        // a colour resource rather than a colour value.
        int progressBackgroundColor = attributes.getResourceId(R.styleable.f_SwipeRefresh_f_processBackground, R.color.f_gray_50);
        int distanceToTriggerSync = attributes.getDimensionPixelSize(R.styleable.f_SwipeRefresh_f_distanceToTriggerSync, 0);
        int startOffset = attributes.getDimensionPixelSize(R.styleable.f_SwipeRefresh_f_startOffset, 0);
        int endOffset = attributes.getDimensionPixelSize(R.styleable.f_SwipeRefresh_f_endOffset, 0);
        attributes.recycle();
        swipeRefreshLayout.setColorSchemeColors(firstColor, secondColor, thirdColor, fourthColor);
        swipeRefreshLayout.setProgressBackgroundColor(progressBackgroundColor);
        // An unset or zero distance leaves the layout's own default.
        if (distanceToTriggerSync > 0) {
            swipeRefreshLayout.setDistanceToTriggerSync(distanceToTriggerSync);
        }
        // Offsets are applied only when the end offset is positive; a start offset on its own is
        // ignored.
        if (endOffset > 0) {
            swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        }
    }

    public static void styleGridItems(RecyclerView recyclerView) {
        // Defaults to standard-width items without edge spacing.
        styleGridItems(recyclerView, false);
    }

    public static void styleGridItems(RecyclerView recyclerView, boolean forWideItem) {
        styleGridItems(recyclerView, forWideItem, false);
    }

    public static void styleGridItems(RecyclerView recyclerView, boolean forWideItem, boolean allowEdgeSpacing) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // With any other layout manager the view is left unchanged, including any earlier grid
        // styling.
        if (lm instanceof GridLayoutManager) {
            Context context = recyclerView.getContext();
            removeGridStyling(recyclerView);
            Resources res = context.getResources();
            int spanCount;
            int idealWidth;
            int idealHorizontalMargins;
            if (forWideItem) {
                spanCount = res.getInteger(R.integer.f_grid_item_num_columns_wide);
                idealWidth = res.getDimensionPixelSize(R.dimen.f_grid_item_wide_width);
                idealHorizontalMargins = res.getDimensionPixelSize(R.dimen.f_grid_horizontal_margins_wide_item);
            } else {
                spanCount = res.getInteger(R.integer.f_grid_item_num_columns);
                idealWidth = res.getDimensionPixelSize(R.dimen.f_grid_item_standard_width);
                idealHorizontalMargins = res.getDimensionPixelSize(R.dimen.f_grid_horizontal_margins);
            }
            DisplayMetrics metrics = res.getDisplayMetrics();
            // Sizing uses the full display width, not the RecyclerView's measured width.
            int containerWidth = metrics.widthPixels;
            int itemSpaceWidth = containerWidth - (spanCount * idealWidth);
            // Drop columns until the remaining space can hold both outer margins.
            while (spanCount > 1 && itemSpaceWidth - (2 * idealHorizontalMargins) < 0) {
                spanCount--;
                itemSpaceWidth = containerWidth - (spanCount * idealWidth);
            }
            int horizontalMarginsAdjustment;
            RecyclerViewGridSpacingDecoration decoration;
            if (spanCount > 1) {
                // Worked example: width 1200, 4 columns of 250 and margins of 40 give
                // itemSpaceWidth 200, then (200 - 80) / 6 = 20 spacing, and side padding 40 - 20 =
                // 20. Integer division drops any remainder.
                int itemSpacing = (itemSpaceWidth - (2 * idealHorizontalMargins)) / ((spanCount - 1) * 2);
                horizontalMarginsAdjustment = idealHorizontalMargins - itemSpacing;
                decoration = new RecyclerViewGridSpacingDecoration(forWideItem, itemSpacing, allowEdgeSpacing);
            } else {
                // With one column, the leftover width is split between the two sides to centre the
                // column, and the decoration gets zero spacing.
                horizontalMarginsAdjustment = itemSpaceWidth / 2;
                decoration = new RecyclerViewGridSpacingDecoration(forWideItem, 0, allowEdgeSpacing);
            }
            // Saved before the padding is overwritten so removeGridStyling can restore it. Since
            // removeGridStyling already ran above, these are the padding values from before any
            // styling.
            int prevLeft = recyclerView.getPaddingLeft();
            int prevRight = recyclerView.getPaddingRight();
            recyclerView.setPadding(horizontalMarginsAdjustment, recyclerView.getPaddingTop(), horizontalMarginsAdjustment, recyclerView.getPaddingBottom());
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(DECORATION_TAG, decoration);
            recyclerView.setTag(PREV_LEFT_PADDING_TAG, Integer.valueOf(prevLeft));
            recyclerView.setTag(PREV_RIGHT_PADDING_TAG, Integer.valueOf(prevRight));
            ((GridLayoutManager) lm).setSpanCount(spanCount);
        }
    }
}
