/*
 * Static helpers ignore the tile's state: getColor returns zero, withColor returns the tile
 * unchanged, and setColor does nothing.
 */
package com.amazon.afe.app.ui.tiles;

public abstract class TouchAccessTile$$CC {
    public static int getColor(TouchAccessTile tile) {
        return 0;
    }

    public static TouchAccessTile withColor(TouchAccessTile tile, int i) {
        return tile;
    }

    public static void setColor(TouchAccessTile tile, int i) {
    }
}
