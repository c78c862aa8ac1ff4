/*
 * Draws a seek bar as a ring: the parent delegate paints the rings and tick marks, and then this
 * subclass places the seek bar's thumb drawable on the primary ring at the angle that matches the
 * current progress. The thumb sits a set distance inside the ring's scaled radius, and the same
 * spot is passed to the background drawable as its hotspot.
 */
package amazon.fluid.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;
import android.widget.SeekBar;

class RingSeekBarDelegate extends RingProgressBarDelegate {
    private static final float TINY_SCALE = 1.000001f;
    /**
     * Distance subtracted from the primary ring's scaled radius when placing the thumb; a positive
     * value pulls the thumb toward the center.
     */
    private float mRadialThumbOffset;

    RingSeekBarDelegate(RingPaintController primaryRingController, RingPaintController secondaryRingController,
                        RingPaintController tertiaryRingController, RingPaintController quaternaryRingController,
                        TickmarkPaintController tickmarkPaintController, int gravity, float radialThumbOffset) {
        super(primaryRingController, secondaryRingController, tertiaryRingController, quaternaryRingController, tickmarkPaintController, gravity);

        mRadialThumbOffset = radialThumbOffset;
    }

    private void drawThumb(SeekBar seekBar, Canvas canvas, int startDegrees, int endDegrees) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            float thumbOffset = mRadialThumbOffset;

            // Stays 0 when max is 0 or negative, so the thumb is placed at startDegrees and no
            // division by zero occurs.
            float ratio = 0f;
            if (seekBar.getMax() > 0) {
                ratio = seekBar.getProgress() / (float) seekBar.getMax();
            }

            float radius = mPrimaryRingController.getScaledRadius();
            int width = thumb.getIntrinsicWidth();
            int height = thumb.getIntrinsicHeight();

            final int cx = getCenterX();
            final int cy = getCenterY();

            // The angle runs linearly from start to end. With 0 to 360, progress 25 and max 100,
            // it is 90 degrees, where sin is 1 and cos is 0, so the thumb lands at (cx + r, cy).
            // Zero degrees points up and angles grow clockwise.
            double degrees = ((endDegrees - startDegrees) * ratio) + startDegrees;
            double rads = Math.toRadians(degrees);

            double x = cx + (radius - thumbOffset) * Math.sin(rads);
            double y = cy - (radius - thumbOffset) * Math.cos(rads);

            // Bounds are centered on the origin so that the later canvas translation puts the
            // thumb's center on the point; a 24 by 24 thumb gets -12, -12, 12, 12.
            int left = Math.round(-width * 0.5f);
            int right = Math.round(+width * 0.5f);
            int bottom = Math.round(+height * 0.5f);
            int top = Math.round(-height * 0.5f);

            Drawable background = seekBar.getBackground();
            if (background != null) {
                // Padding is added to x and y, and the sum is rounded up, before the hotspot
                // bounds are built around that point.
                int hotspotBounds = (int) Math.ceil(seekBar.getPaddingLeft() + x);
                int hotspotv = (int) Math.ceil(seekBar.getPaddingTop() + y);
                background.setHotspotBounds(hotspotBounds + left,
                        hotspotv + top,
                        hotspotBounds + right,
                        hotspotv + bottom);
            }

            thumb.setBounds(left, top, right, bottom);

            canvas.save();
            canvas.translate((float) x, (float) y);
            canvas.scale(TINY_SCALE, TINY_SCALE); // Scale by a negligible amount before drawing the thumb
            thumb.draw(canvas);
            canvas.restore();
        }
    }

    public float getRadialThumbOffset() {
        return mRadialThumbOffset;
    }

    @Override
    void onDraw(ProgressBar progressBar, Canvas canvas, int startDegrees, int endDegrees) {
        super.onDraw(progressBar, canvas, startDegrees, endDegrees);
        // Only determinate bars get a thumb; progressBar must be a SeekBar here, or the cast
        // throws ClassCastException.
        if (!isIndeterminate()) {
            drawThumb((SeekBar) progressBar, canvas, startDegrees, endDegrees);
        }
    }

    public void setRadialThumbOffset(float radialThumbOffset) {
        mRadialThumbOffset = radialThumbOffset;
    }
}
