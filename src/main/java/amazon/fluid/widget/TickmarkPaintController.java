/*
 * Draws tick marks on a ring with the ring's segment drawing: drawTickmarks draws one arc of the
 * sweep angle at start plus each location. The Builder collects the orientation angle and paint
 * through a ring builder. It builds a plain ring only to read those two values back, then copies
 * them, with the tick marks and sweep, into the new controller.
 */
package amazon.fluid.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Draws tick marks on a ring: one short arc of the sweep angle at each tick mark location, an
 * angle in degrees from the start of the ring.
 */
class TickmarkPaintController extends RingPaintController {

    /**
     * Starts empty and is never set to null, so drawTickmarks draws nothing, rather than failing,
     * before locations are given.
     */
    private int[] mTickmarkLocations = new int[0];
    private float mSweep;

    TickmarkPaintController(int orientationAngle, @NonNull Paint paint) {
        super(orientationAngle, paint);
    }

    int[] getTickmarkLocations() {
        return mTickmarkLocations;
    }

    void setTickmarkLocations(int[] locations) {
        // A null array becomes an empty one; a given array is stored as is, so later changes to it
        // show on the next draw.
        mTickmarkLocations = locations != null ? locations : new int[0];
    }

    float getSweep() {
        return mSweep;
    }

    void setSweep(float sweep) {
        mSweep = sweep;
    }

    void drawTickmarks(@NonNull Canvas canvas, int start) {
        for (int location : mTickmarkLocations) {
            // For example, with start 90, locations {0, 120, 240} and sweep 4, segments are drawn
            // at 90, 210 and 330, each with a sweep of 4.
            drawSegment(canvas, start + location, mSweep);
        }
    }

    static class Builder {

        private final RingPaintController.Builder mRingBuilder = new RingPaintController.Builder();
        private int[] mTickmarks;
        private float mSweep;

        TickmarkPaintController build() {
            final RingPaintController ring = mRingBuilder.build();
            final TickmarkPaintController controller =
                    new TickmarkPaintController(ring.getOrientationAngle(), ring.getPaint());
            controller.setTickmarkLocations(mTickmarks);
            // The sweep is 0 when withSweep was never called, and a null tick mark array becomes
            // empty in setTickmarkLocations.
            controller.setSweep(mSweep);
            return controller;
        }

        Builder withOrientationAngle(int orientationAngle) {
            mRingBuilder.withOrientationAngle(orientationAngle);
            return this;
        }

        Builder withPaint(int color, float thickness, @Nullable PathEffect pathEffect) {
            mRingBuilder.withPaint(color, thickness, pathEffect);
            return this;
        }

        Builder withTickmarks(int[] tickmarks) {
            mTickmarks = tickmarks;
            return this;
        }

        Builder withSweep(float sweep) {
            mSweep = sweep;
            return this;
        }
    }
}
