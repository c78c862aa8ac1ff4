package amazon.fluid.widget;

import android.graphics.Color;

/**
 * Color utilities for our own version of the Floating Action Button
 */
final class FloatingActionButtonColorUtility {
    private FloatingActionButtonColorUtility() {}

    /**
     * The threshold is on a 0–255 scale, since the weights sum to 1.0. Example: 0xFF202020 gives a
     * luma of 32, which counts as bright.
     */
    private static final float BRIGHTNESS_THRESHOLD = 25;
    private static final float RED_LUMINANCE_CONST =  0.3f;
    private static final float GREEN_LUMINANCE_CONST = 0.59f;
    private static final float BLUE_LUMINANCE_CONST = 0.11f;

    /**
     * Returns a float value indicating the luminance of the color given an int value of a color
     * The color value is a combination of its red, green and blue components, represented in XML
     * as 0xFF<r><g><b>
     * @param color color to check luminance for
     * @return float value indicating the luminance of the color
     */
    public static float getLumaValue(int color) {
        // Alpha is ignored; only the RGB channels count.
        float r = (float) Color.red(color);
        float g = (float) Color.green(color);
        float b = (float) Color.blue(color);
        return (RED_LUMINANCE_CONST * r) + (GREEN_LUMINANCE_CONST * g) + (BLUE_LUMINANCE_CONST * b);
    }

    /**
     * Calculates the luma value for us, then compares it with the pre-defined threshold.
     * @param color color to check luminance for
     * @return whether the color is bright
     */
    public static boolean isBrightColored(int color) {
        return getLumaValue(color) > BRIGHTNESS_THRESHOLD;
    }
}
