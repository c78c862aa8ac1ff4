/*
 * Checks how Utils maps a gaze point to a screen quarter on a 1280x800 screen. The buffers are 50
 * horizontally and 40 vertically, as the edge cases show. The test also checks the median helper
 * that reduces the samples to one point.
 */
package com.amazon.afe.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules that turn the median of the calibrated gaze samples into the screen sector a dwell
 * runs on.
 */
public class EyeGazeSectorTest {

    private static EyeGazeSector sector(double x, double y) {
        // Screen width and height come before the two buffers; every case here shares them.
        return Utils.getEyeGazeSectorFromCoordinates(x, y, 1280, 800, 50, 40);
    }

    @Test
    public void eachQuarterOfTheScreenIsASectorAndTheMidlinesBelongToTheTopLeft() {
        assertEquals(EyeGazeSector.TOP_LEFT, sector(100, 100));
        assertEquals(EyeGazeSector.TOP_RIGHT, sector(1000, 100));
        assertEquals(EyeGazeSector.BOTTOM_LEFT, sector(100, 700));
        assertEquals(EyeGazeSector.BOTTOM_RIGHT, sector(1000, 700));
        // The midpoint (640,400) counts as top left, so each midline belongs to the lower-valued
        // side, and (641,401) is already bottom right.
        assertEquals(EyeGazeSector.TOP_LEFT, sector(640, 400));
        assertEquals(EyeGazeSector.BOTTOM_RIGHT, sector(641, 401));
    }

    @Test
    public void sectorsReachTheBufferPastTheEdgesAndNoFurther() {
        assertEquals(EyeGazeSector.TOP_LEFT, sector(-49, -39));
        assertEquals(EyeGazeSector.BOTTOM_RIGHT, sector(1329, 839));
        // -50 equals the buffer and is already outside, and so is 840 (800+40), so the limits are
        // exclusive; NaN coordinates give null as well.
        assertNull(sector(-50, 100));
        assertNull(sector(1000, 840));
        assertNull(sector(Double.NaN, Double.NaN));
    }

    @Test
    public void theMedianOfTheSamplesDecides() {
        // An odd count takes the middle sorted value, and an even count averages the two middle
        // ones: (2+3)/2 = 2.5.
        assertEquals(2f, Utils.getMedian(Arrays.asList(3f, 1f, 2f)), 0f);
        assertEquals(2.5f, Utils.getMedian(Arrays.asList(4f, 1f, 3f, 2f)), 0f);
    }
}
