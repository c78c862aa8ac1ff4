package com.amazon.afe.app.util;

/**
 * This enum is used to describe how far off looking at some element the
 * EyeGazeInformation is
 *
 */
public enum DetectionStatus {
    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    OUT_OF_VIEW,
    IN_VIEW,
    IN_THRESHOLD;
}
