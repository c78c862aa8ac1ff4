/*
 * Wraps a stroke Paint and an oval to draw arcs of a ring, offsetting each segment's start angle
 * by a shared orientation angle. The Builder makes a round-capped, anti-aliased stroke paint,
 * opaque black and 5 thick unless withPaint supplies other values. The setters then change colour,
 * thickness, alpha and path effect on that same Paint. Callers size the ring by changing the RectF
 * returned from getOval, which drawSegment draws into.
 */
package amazon.fluid.widget;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

class RingPaintController {

    private int mOrientationAngle;
    private final Paint mPaint;
    private final ColorMatrix mColorMatrix;
    private final RectF mOval;

    @VisibleForTesting
    RingPaintController(int orientationAngle, @NonNull Paint ringPaint) {
        mOrientationAngle = orientationAngle;
        mPaint = ringPaint;
        mColorMatrix = new ColorMatrix();
        mOval = new RectF();
    }

    void drawSegment(@NonNull Canvas canvas, int startAngle, float spanAngle) {
        // Angles follow Canvas.drawArc, in degrees clockwise from three o'clock: an orientation of
        // 270 with a start of 0 begins the segment at twelve o'clock. Passing false draws only the
        // stroke, not lines to the centre.
        canvas.drawArc(mOval, mOrientationAngle + startAngle, spanAngle, false, mPaint);
    }

    int getColor() {
        return mPaint.getColor();
    }

    int getOrientationAngle() {
        return mOrientationAngle;
    }

    RectF getOval() {
        return mOval;
    }

    @VisibleForTesting
    Paint getPaint() {
        return mPaint;
    }

    float getScaledRadius() {
        // Half the oval's width, so an oval 200 wide gives 100; the height is not considered.
        return mOval.width() * 0.5f;
    }

    float getThickness() {
        return mPaint.getStrokeWidth();
    }

    void setAlpha(float alpha) {
        // Only the alpha channel is scaled, so RGB stays unchanged and 0.5 halves the opacity;
        // each call builds a new filter.
        mColorMatrix.setScale(1f, 1f, 1f, alpha);
        mPaint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
    }

    void setColor(int color) {
        mPaint.setColor(color);
    }

    void setOrientationAngle(int orientationAngle) {
        mOrientationAngle = orientationAngle;
    }

    void setPathEffect(@Nullable PathEffect effect) {
        mPaint.setPathEffect(effect);
    }

    void setThickness(float thickness) {
        mPaint.setStrokeWidth(thickness);
    }

    static class Builder {

        private int mOrientationAngle;
        private Paint mPaint;
        private float mThickness = DEFAULT_THICKNESS;

        private static final int DEFAULT_COLOR = 0xFF000000;
        private static final float DEFAULT_THICKNESS = 5f;

        RingPaintController build() {
            if (mPaint == null) {
                withPaint(DEFAULT_COLOR, DEFAULT_THICKNESS, null);
            }
            return new RingPaintController(mOrientationAngle, mPaint);
        }

        Builder withOrientationAngle(int orientationAngle) {
            mOrientationAngle = orientationAngle;
            return this;
        }

        /**
         * Each call replaces any earlier paint with a fresh one.
         */
        Builder withPaint(int color, float thickness, @Nullable PathEffect pathEffect) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(thickness);
            paint.setPathEffect(pathEffect);
            mPaint = paint;
            mThickness = thickness;
            return this;
        }
    }
}
