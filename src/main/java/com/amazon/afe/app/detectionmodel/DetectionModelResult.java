/*
 * Holds one detection: an id, an optional title and confidence, and a location rectangle. The
 * location is the only field that can change after construction.
 */
package com.amazon.afe.app.detectionmodel;

import android.annotation.SuppressLint;
import android.graphics.RectF;

/**
 * Represents an object detection result in the image frame.
 */
public class DetectionModelResult {
    private final int id;
    private final String title;
    private final Float confidence;
    private RectF location;

    public DetectionModelResult(final int id, final String title, final Float confidence, final RectF location) {
        this.id = id;
        this.title = title;
        this.confidence = confidence;
        this.location = location;
    }

    public Float getConfidence() {
        return confidence;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a fresh copy, so a caller who edits the rectangle leaves the stored location
     * unchanged.
     */
    public RectF getLocation() {
        return new RectF(location);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the given rectangle itself, not a copy.
     */
    public void setLocation(final RectF location) {
        this.location = location;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // Each present part ends in a space and null parts are skipped; the final trim drops the
        // last space, so id 3, title face, confidence 0.874 and no location give "[3] face
        // (87.4%)".
        String resultString = "";
        resultString += String.format("[%d] ", id);
        if (title != null) {
            resultString += title + " ";
        }
        if (confidence != null) {
            resultString += String.format("(%.1f%%) ", confidence * 100.0f);
        }
        if (location != null) {
            resultString += location + " ";
        }
        return resultString.trim();
    }
}
