package com.amazon.afe.app.util;

/**
 *
 * This enum is used for referencing quadrants of the device based on their
 * relative positions on the device to one another
 */
public enum EyeGazeSector {
    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;
}
