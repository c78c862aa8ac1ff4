/*
 * Bundles the settings for five tile-grid densities. Each density has an explicit number plus
 * thirteen Android resource IDs, covering grid span, tiles per page, tile and icon sizes, text
 * size and several margins. The stored values are resource IDs from R, not pixel sizes or counts,
 * so callers must resolve them through Resources before using them. Each constant passes its
 * values by position to the single constructor, which copies them into final fields; plain getters
 * read them back, and nothing is computed or changed later.
 */
package com.amazon.afe.app.util;

import com.amazon.afe.app.R;

/**
 * The layoutId values 0 to 4 follow declaration order, but they are set explicitly. Reordering or
 * inserting constants therefore changes ordinal() without changing getLayoutId().
 */
public enum TileLayoutSetting {

    /**
     * The constructor takes fourteen ints in one fixed order: a literal id, two R.integer IDs
     * (span and tile count), then eleven R.dimen IDs. Because every argument is an int, a swapped
     * pair still compiles and fails only as a wrong layout.
     */
    LOW_DENSITY( 0,
            R.integer.grid_span_low_density,
            R.integer.item_count_low_density,
            R.dimen.tile_frame_size_low_density,
            R.dimen.tile_margin_start_low_density,
            R.dimen.tile_text_margin_top_low_density,
            R.dimen.tile_text_size,
            R.dimen.touch_access_item_icon_size_low_density,
            R.dimen.remove_x_margin_start_low_density,
            R.dimen.remove_x_margin_bottom_low_density,
            R.dimen.view_pager_margin_top_low_density,
            R.dimen.view_pager_margin_start_low_density,
            R.dimen.tile_item_margin_bottom_low_density,
            R.dimen.tile_icon_margin_bottom_low_density),

    /**
     * LOW, MEDIUM and DEFAULT all pass R.dimen.tile_text_size, so editing that one resource
     * changes text size in all three. HIGH and EYE_GAZE have their own text size resources.
     */
    MEDIUM_DENSITY( 1,
            R.integer.grid_span_medium_density,
            R.integer.item_count_medium_density,
            R.dimen.tile_frame_size_medium_density,
            R.dimen.tile_margin_start_medium_density,
            R.dimen.tile_text_margin_top_medium_density,
            R.dimen.tile_text_size,
            R.dimen.touch_access_item_icon_size_medium_density,
            R.dimen.remove_x_margin_start_medium_density,
            R.dimen.remove_x_margin_bottom_medium_density,
            R.dimen.view_pager_margin_top_medium_density,
            R.dimen.view_pager_margin_start_medium_density,
            R.dimen.tile_item_margin_bottom_medium_density,
            R.dimen.tile_icon_margin_bottom_medium_density),

    DEFAULT_DENSITY( 2,
            R.integer.grid_span_default_density,
            R.integer.item_count_default_density,
            R.dimen.tile_frame_size_default_density,
            R.dimen.tile_margin_start_default_density,
            R.dimen.tile_text_margin_top_default_density,
            R.dimen.tile_text_size,
            R.dimen.touch_access_item_icon_size_default_density,
            R.dimen.remove_x_margin_start_default_density,
            R.dimen.remove_x_margin_bottom_default_density,
            R.dimen.view_pager_margin_top_default_density,
            R.dimen.view_pager_margin_start_default_density,
            R.dimen.tile_item_margin_bottom_default_density,
            R.dimen.tile_icon_margin_bottom_default_density),

    /**
     * The view pager start margin resource passed here is also used by EYE_GAZE_DENSITY.
     */
    HIGH_DENSITY( 3,
            R.integer.grid_span_high_density,
            R.integer.item_count_high_density,
            R.dimen.tile_frame_size_high_density,
            R.dimen.tile_margin_start_high_density,
            R.dimen.tile_text_margin_top_high_density,
            R.dimen.tile_text_size_high_density,
            R.dimen.touch_access_item_icon_size_high_density,
            R.dimen.remove_x_margin_start_high_density,
            R.dimen.remove_x_margin_bottom_high_density,
            R.dimen.view_pager_margin_top_high_density,
            R.dimen.view_pager_margin_start_high_density,
            R.dimen.tile_item_margin_bottom_high_density,
            R.dimen.tile_icon_margin_bottom_high_density),

    /**
     * This constant reuses touch_access_item_icon_size_low_density and
     * view_pager_margin_start_high_density. Editing either resource also changes this layout.
     */
    EYE_GAZE_DENSITY( 4,
            R.integer.grid_span_eye_gaze_density,
            R.integer.item_count_eye_gaze_density,
            R.dimen.tile_frame_size_eye_gaze_density,
            R.dimen.tile_margin_start_eye_gaze_density,
            R.dimen.tile_text_margin_top_eye_gaze_density,
            R.dimen.tile_text_size_eye_gaze_density,
            R.dimen.touch_access_item_icon_size_low_density,
            R.dimen.remove_x_margin_start_eye_gaze_density,
            R.dimen.remove_x_margin_bottom_eye_gaze_density,
            R.dimen.view_pager_margin_top_eye_gaze_density,
            R.dimen.view_pager_margin_start_high_density,
            R.dimen.tile_icon_margin_bottom_eye_gaze_density,
            R.dimen.tile_icon_margin_bottom_eye_gaze_density);

    /**
     * Each field holds exactly the value passed to the constructor and is final, so a constant's
     * settings never change at runtime.
     */
    private final int spanCount;
    private final int numTilesPerPage;
    private final int tileFrameSize;
    private final int tileMarginStart;
    private final int tileTextMarginTop;
    private final int tileTextSize;
    private final int touchAccessItemIconSize;
    private final int removeXMarginStart;
    private final int removeXMarginBottom;
    private final int viewPagerMarginTop;
    private final int viewPagerMarginStart;
    private final int tileItemMarginBottom;
    private final int tileIconMarginBottom;
    /**
     * Unlike the other fields, layoutId holds the plain number 0 to 4, not a resource ID.
     */
    private final int layoutId;

    /**
     * Constructor for the enum constants above.
     *
     * @param id the layout id
     * @param span sets the span count for the grid layout
     * @param maxTiles the number of tiles that will be displayed per page
     */
    TileLayoutSetting(int id,
                      int span,
                      int maxTiles,
                      int frameSize,
                      int marginStart,
                      int textMarginTop,
                      int textSize,
                      int iconSize,
                      int removeXMarginStart,
                      int removeXMarginBottom,
                      int viewPagerMarginTop,
                      int viewPagerMarginStart,
                      int tileItemMarginBottom,
                      int tileIconMarginBottom) {
        // Parameter and field names differ for id, span, maxTiles, frameSize, marginStart,
        // textMarginTop, textSize and iconSize. When adding a setting, match parameters to fields
        // by position.
        this.layoutId = id;
        this.spanCount = span;
        this.numTilesPerPage = maxTiles;
        this.tileFrameSize = frameSize;
        this.tileMarginStart = marginStart;
        this.tileTextMarginTop = textMarginTop;
        this.tileTextSize = textSize;
        this.touchAccessItemIconSize = iconSize;
        this.removeXMarginStart = removeXMarginStart;
        this.removeXMarginBottom = removeXMarginBottom;
        this.viewPagerMarginTop = viewPagerMarginTop;
        this.viewPagerMarginStart = viewPagerMarginStart;
        this.tileItemMarginBottom = tileItemMarginBottom;
        this.tileIconMarginBottom = tileIconMarginBottom;
    }

    /**
     * Returns the explicit number: 0 for LOW_DENSITY, up to 4 for EYE_GAZE_DENSITY.
     */
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Returns an R.integer ID. Resolve it with Resources.getInteger to get the actual number of
     * tiles per page.
     */
    public int getNumTilesPerPage() {
        return numTilesPerPage;
    }

    /**
     * Returns an R.dimen ID, as every getter here does except getLayoutId, getNumTilesPerPage and
     * getSpanCount. Read the size with getDimension or getDimensionPixelSize.
     */
    public int getRemoveXMarginBottom() {
        return removeXMarginBottom;
    }

    public int getRemoveXMarginStart() {
        return removeXMarginStart;
    }

    /**
     * Returns an R.integer ID, which is resolved with getInteger like the tile count.
     */
    public int getSpanCount() {
        return spanCount;
    }

    public int getTileFrameSize() {
        return tileFrameSize;
    }

    public int getTileIconMarginBottom() {
        return tileIconMarginBottom;
    }

    public int getTileItemMarginBottom() {
        return tileItemMarginBottom;
    }

    public int getTileMarginStart() {
        return tileMarginStart;
    }

    public int getTileTextMarginTop() {
        return tileTextMarginTop;
    }

    /**
     * Returns the same shared resource ID for LOW, MEDIUM and DEFAULT.
     */
    public int getTileTextSize() {
        return tileTextSize;
    }

    /**
     * For EYE_GAZE_DENSITY, returns the low-density icon size resource.
     */
    public int getTouchAccessItemIconSize() {
        return touchAccessItemIconSize;
    }

    /**
     * For EYE_GAZE_DENSITY, returns the high-density resource.
     */
    public int getViewPagerMarginStart() {
        return viewPagerMarginStart;
    }

    public int getViewPagerMarginTop() {
        return viewPagerMarginTop;
    }
}
