/*
 * Holds the shared layout, drawing and animation state for a ring-shaped progress bar, so that a
 * ProgressBar subclass can forward its size, draw, attach and visibility events here.
 * onDimensionsChanged must run before onDraw: it stores the padded visible rect and its center and
 * fits each ring controller's oval inside it, and drawIndeterminate later draws into that rect. In
 * determinate mode onDraw turns progress and secondary progress into sweeps, then draws the
 * background ring, the secondary ring, the primary ring and the tickmarks in that order. In
 * indeterminate mode it rotates the indeterminate drawable by the fraction of a repeating
 * AlphaAnimation and keeps requesting frames while that animation exists; setIndeterminate,
 * attach, detach and visibility changes start and stop the animation.
 */
package amazon.fluid.widget;

import android.graphics.Canvas;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Class to delegate common ring progress bar methods to.
 */
class RingProgressBarDelegate {
    private static final String TAG = RingProgressBarDelegate.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final float DEFAULT_MAX_ALPHA = 0.5f;
    /**
     * Scales the animation fraction into a rotation in degrees; for example, a fraction of 0.25
     * gives 90 degrees.
     */
    static final int DEGREES_IN_CIRCLE = 360;

    // Stores visible area of view with padding removed
    private Rect mVisibleRect;

    // X and Y centers of the visible view area
    private int mCenterX;
    private int mCenterY;

    // Whether this widget is in an indeterminate state
    private boolean mIndeterminate;

    // Whether to draw the indeterminate mode using the 'sign of life mode'
    private boolean mSignOfLife;

    // Interpolator for the indeterminate animation
    private final Interpolator mInterpolator;
    /**
     * Drawing, sizing, thickness and orientation calls check these controllers for null. The color
     * getters and setters for primary, background, indeterminate and tickmark, and the other
     * tickmark accessors, call them directly, so those controllers must exist before those calls.
     */
    protected final RingPaintController mPrimaryRingController;
    protected final RingPaintController mIndeterminateRingController;
    protected final RingPaintController mSecondaryRingController;
    protected final RingPaintController mBackgroundRingController;
    protected final TickmarkPaintController mTickmarkRingController;

    // Animation whose alpha value drives the rotation of the indeterminate drawable
    private Animation mAnimation;

    // Indeterminate animation duration
    private int mDuration;

    /**
     * The animation is not created here; it is built on the first startAnimation, which is reached
     * only in indeterminate mode.
     */
    RingProgressBarDelegate(RingPaintController primaryController,
                            RingPaintController indeterminateController,
                            RingPaintController secondaryRingController,
                            RingPaintController backgroundRingController,
                            TickmarkPaintController tickmarkRingController,
                            int duration) {
        mPrimaryRingController = primaryController;
        mIndeterminateRingController = indeterminateController;
        mSecondaryRingController = secondaryRingController;
        mBackgroundRingController = backgroundRingController;
        mTickmarkRingController = tickmarkRingController;
        mDuration = duration;
        mInterpolator = new LinearInterpolator();
    }

    /**
     * Fits the controller's oval into the visible rectangle, centered, with the given radius.
     * When preserve is set, the radius is reduced if needed so the ring is not clipped.
     * @param controller the RingPaintController whose oval is built.
     * @param radius the requested radius of the ring.
     */
    private void buildUsableOval(Rect visible, float radius, RingPaintController
            controller, boolean preserve) {
        if (controller != null) {
            int width = visible.width();
            int height = visible.height();
            float thickness = controller.getThickness();
            RectF oval = controller.getOval();
            oval.set(visible);
            // The radius is truncated before clamping, and the largest radius subtracts the whole
            // stroke thickness so the stroke fits inside the shorter side. With a 200x100 rect, a
            // thickness of 10 and a radius of 60, the largest radius is (100-10)/2 = 45.
            int intRadius = (int) radius;
            int maxRadius = (Math.min(width, height) - (int) thickness) / 2;
            intRadius = Math.min(intRadius, maxRadius);
            // Logs only when preserve is set and clamping lowered the radius; without preserve the
            // clamped value is ignored.
            if ((intRadius < radius) && preserve) {
                Log.i(TAG, String.format("Radius of ring is reduced from %d to %d to avoid " +
                        "clipping", (int) radius, intRadius));
            }
            if (preserve) {
                // Continuing the 200x100 example with a clamped radius of 45, the borders are 55
                // and 5, which leaves a centered 90x90 oval. A border is zero when the radius
                // already reaches half of that side.
                float borderX = (intRadius < width / 2.0f ? width / 2.0f - intRadius : 0.0f);
                float borderY = (intRadius < height / 2.0f ? height / 2.0f - intRadius : 0.0f);
                oval.inset(borderX, borderY);
            } else {
                // Uses the requested radius unclamped, so the inset can be negative. With a radius
                // of 60 in the 200x100 rect, the insets are 40 and -10, which makes a 120x120 oval
                // that extends past the rect.
                oval.inset(width / 2.0f - radius, height / 2.0f - radius);
            }
        }
    }

    private void drawRing(Canvas canvas, RingPaintController controller, int start, float sweep) {
        if (controller != null) {
            controller.drawSegment(canvas, start, sweep);
        }
    }

    /**
     * Reads the animation's alpha at the view's drawing time. Because the interpolator is linear,
     * it climbs from 0 to 1 over each cycle and then restarts; with a duration of 1000, a time 250
     * ms into a cycle gives 0.25. It returns 1.0 when there is no animation.
     */
    private float getAnimationProgress(View v) {
        float alpha = 1.0f;
        if (mAnimation != null) {
            Transformation trans = new Transformation();
            mAnimation.getTransformation(v.getDrawingTime(), trans);
            alpha = trans.getAlpha();
        }
        return alpha;
    }

    /**
     * Calculates the part of this view that should be visible onscreen,
     * excluding padding.
     *
     * @return the visible part of this view rectangle
     */
    static Rect getVisibleRect(@NonNull View v) {
        // In the view's own coordinates, as onDraw's canvas and touch events are. Padding is
        // subtracted from each edge. Padding larger than the view yields a rect with negative
        // width or height.
        int left = v.getPaddingLeft();
        int right = v.getWidth() - v.getPaddingRight();
        int top = v.getPaddingTop();
        int bottom = v.getHeight() - v.getPaddingBottom();
        return new Rect(left, top, right, bottom);
    }

    private void setOrientationAngle(int orientationAngle, RingPaintController controller) {
        if (controller != null) {
            controller.setOrientationAngle(orientationAngle);
        }
    }

    /**
     * An existing animation is reset and reused rather than rebuilt. Duration, repeat and start
     * time are applied again on each call, so a new setDuration value takes effect only at the
     * next start.
     */
    private void startAnimation(View view) {
        if (mAnimation == null) {
            mAnimation = new AlphaAnimation(0.0f, 1.0f);
            mAnimation.setInterpolator(mInterpolator);
        } else {
            mAnimation.reset();
        }

        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setDuration(mDuration);
        // START_ON_FIRST_FRAME starts the animation clock at the first frame drawn after this
        // call, not at the moment this method runs.
        mAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
        // postInvalidate can be called off the UI thread; it schedules the first frame that starts
        // the animation clock.
        view.postInvalidate();
    }

    private void stopAnimation() {
        if (mAnimation != null) {
            mAnimation.cancel();
            // Clearing the field makes getAnimationProgress return 1.0 and makes onDraw stop
            // posting animation frames.
            mAnimation = null;
        }
    }

    void drawIndeterminate(ProgressBar progressBar, Canvas canvas, int start, float sweep) {
        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            // Relies on mVisibleRect from onDimensionsChanged; the drawable fills the padded area.
            indeterminateDrawable.setBounds(mVisibleRect);

            float progress = getAnimationProgress(progressBar);

            // Save and restore keep the rotation from affecting anything drawn on the canvas
            // afterwards.
            canvas.save();
            canvas.rotate(progress * DEGREES_IN_CIRCLE, mCenterX, mCenterY);
            indeterminateDrawable.draw(canvas);
            canvas.restore();
        }
    }

    int getBackgroundColor() {
        return mBackgroundRingController.getColor();
    }

    @VisibleForTesting
    RingPaintController getBackgroundRingController() {
        return mBackgroundRingController;
    }

    /**
     * This and the other thickness getters that check for null return 0 when the ring has no
     * controller.
     */
    float getBackgroundThickness() {
        return mBackgroundRingController == null ? 0.0f : mBackgroundRingController.getThickness();
    }

    int getCenterX() {
        return mCenterX;
    }

    int getCenterY() {
        return mCenterY;
    }

    int getDuration() {
        return mDuration;
    }

    int getIndeterminateColor() {
        return mIndeterminateRingController.getColor();
    }

    @VisibleForTesting
    RingPaintController getIndeterminateRingController() {
        return mIndeterminateRingController;
    }

    float getIndeterminateThickness() {
        return mIndeterminateRingController == null ? 0.0f :
                mIndeterminateRingController.getThickness();
    }

    /**
     * Reads the angle from the primary controller only, although setOrientationAngle writes the
     * same angle to every controller.
     */
    int getOrientationAngle() {
        return mPrimaryRingController.getOrientationAngle();
    }

    int getPrimaryColor() {
        return mPrimaryRingController.getColor();
    }

    @VisibleForTesting
    RingPaintController getPrimaryRingController() {
        return mPrimaryRingController;
    }

    float getPrimaryThickness() {
        return mPrimaryRingController == null ? 0.0f : mPrimaryRingController.getThickness();
    }


    int getSecondaryColor() {
        return mSecondaryRingController == null ? 0 : mSecondaryRingController.getColor();
    }

    @VisibleForTesting
    RingPaintController getSecondaryRingController() {
        return mSecondaryRingController;
    }

    float getSecondaryThickness() {
        return mSecondaryRingController == null ? 0.0f : mSecondaryRingController.getThickness();
    }

    int getTickmarkColor() {
        return mTickmarkRingController.getColor();
    }

    int[] getTickmarkPositions() {
        return mTickmarkRingController.getTickmarkLocations();
    }

    @VisibleForTesting
    TickmarkPaintController getTickmarkRingController() {
        return mTickmarkRingController;
    }

    float getTickmarkSweep() {
        return mTickmarkRingController.getSweep();
    }

    float getTickmarkThickness() {
        return mTickmarkRingController.getThickness();
    }

    /**
     * Synchronized together with setIndeterminate so that a mode read does not interleave with a
     * mode change.
     */
    synchronized boolean isIndeterminate() {
        return mIndeterminate;
    }

    boolean isSignOfLife() {
        return mSignOfLife;
    }

    /**
     * Restarts the animation after reattachment, because detaching discards it.
     */
    void onAttachedToWindow(View v) {
        if (isIndeterminate()) {
            startAnimation(v);
        }
    }

    void onDetachedFromWindow() {
        if (isIndeterminate()) {
            stopAnimation();
        }
    }

    /**
     * Recomputes the mCenterX & Y and resets the outer oval in a way that ensures the entire
     * circle will be visible even if some padding has been set on the view.
     * @return the maximum radius we can actually support with the given view dimensions.
     */
    float onDimensionsChanged(View v, float radius, boolean preserve) {
        // Every controller's oval is rebuilt from the same visible rect and radius, so all the
        // rings share one center.
        mVisibleRect = getVisibleRect(v);
        mCenterX = mVisibleRect.centerX();
        mCenterY = mVisibleRect.centerY();
        buildUsableOval(mVisibleRect, radius, mPrimaryRingController, preserve);
        buildUsableOval(mVisibleRect, radius, mIndeterminateRingController, preserve);
        buildUsableOval(mVisibleRect, radius, mSecondaryRingController, preserve);
        buildUsableOval(mVisibleRect, radius, mBackgroundRingController, preserve);
        buildUsableOval(mVisibleRect, radius, mTickmarkRingController, preserve);
        // With preserve set, this reads getScaledRadius on the primary controller, so that
        // controller must exist. A nonzero scaled radius replaces the requested radius as the
        // return value; otherwise the requested radius is returned unchanged.
        if ((preserve) && (mPrimaryRingController.getScaledRadius() != 0)) {
            // If we already reduced the radius to avoid clipping, return that radius so
            // that our next invalidate call on this ProgressBar will recompute based on
            // this radius.
            radius = mPrimaryRingController.getScaledRadius();
        }
        return radius;
    }

    void onDraw(ProgressBar progressBar, Canvas canvas, int start, int end) {
        int range = end - start;
        // Float arithmetic keeps fractional sweeps. For a range of 0 to 360, a progress of 25 and
        // a max of 100 give a sweep of 90 degrees.
        float primaryRing = (float) range * progressBar.getProgress() / progressBar.getMax();
        float secondaryRingSweep = (float) range * progressBar.getSecondaryProgress() / progressBar.getMax();
        float backgroundRingSweep = range;

        if (mIndeterminate) {
            // No rings or tickmarks are drawn in this mode; only the rotated drawable is drawn.
            drawIndeterminate(progressBar, canvas, start, DEGREES_IN_CIRCLE);
            if (mAnimation != null) {
                // Each frame schedules the next, so the rotation keeps running until stopAnimation
                // clears the animation.
                progressBar.postInvalidateOnAnimation();
            }
        } else {
            // Draw the background oval
            drawRing(canvas, mBackgroundRingController, start, backgroundRingSweep);

            // Draw the secondary progress oval
            drawRing(canvas, mSecondaryRingController, start, secondaryRingSweep);

            // Draw the primary progress oval
            drawRing(canvas, mPrimaryRingController, start, primaryRing);

            if (mTickmarkRingController != null) {
                mTickmarkRingController.drawTickmarks(canvas, start);
            }
        }
    }

    void onVisibilityChanged(View v, int visibility) {
        if (isIndeterminate()) {
            // Hiding the bar discards the animation. Becoming visible again starts a fresh
            // animation, so the rotation restarts from its first frame.
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                stopAnimation();
            } else {
                startAnimation(v);
            }
        }
    }

    void setBackgroundColor(int color) {
        mBackgroundRingController.setColor(color);
    }

    void setBackgroundThickness(float thickness) {
        if (mBackgroundRingController != null) {
            mBackgroundRingController.setThickness(thickness);
        }
    }

    void setDuration(int duration) {
        // Does not change a running animation; the value is applied at the next startAnimation.
        mDuration = duration;
    }

    synchronized void setIndeterminate(View view, boolean indeterminate) {
        // A call with the current mode does nothing, so the animation is not restarted.
        if (mIndeterminate != indeterminate) {
            mIndeterminate = indeterminate;

            if (mIndeterminate) {
                startAnimation(view);
            } else {
                stopAnimation();
            }
        }
    }

    void setIndeterminateColor(int color) {
        mIndeterminateRingController.setColor(color);
    }

    void setIndeterminateThickness(float thickness) {
        if (mIndeterminateRingController != null) {
            mIndeterminateRingController.setThickness(thickness);
        }
    }

    void setOrientationAngle(int orientationAngle) {
        setOrientationAngle(orientationAngle, mPrimaryRingController);
        setOrientationAngle(orientationAngle, mSecondaryRingController);
        setOrientationAngle(orientationAngle, mBackgroundRingController);
        setOrientationAngle(orientationAngle, mIndeterminateRingController);
        setOrientationAngle(orientationAngle, mTickmarkRingController);
    }

    void setPrimaryColor(int color) {
        mPrimaryRingController.setColor(color);
    }

    void setPrimaryThickness(float thickness) {
        if (mPrimaryRingController != null) {
            mPrimaryRingController.setThickness(thickness);
        }
    }

    void setSecondaryColor(int color) {
        if (mSecondaryRingController != null) {
            mSecondaryRingController.setColor(color);
        }
    }

    void setSecondaryThickness(float thickness) {
        if (mSecondaryRingController != null) {
            mSecondaryRingController.setThickness(thickness);
        }
    }

    void setSignOfLife(View view, boolean signOfLife, PathEffect signOfLifeEffect) {
        // Applies the path effect to the indeterminate controller, or clears it. A redraw is
        // posted only in indeterminate mode, and a call with the current value does nothing.
        if (signOfLife != mSignOfLife) {
            if (signOfLife) {
                mIndeterminateRingController.setPathEffect(signOfLifeEffect);
            } else {
                mIndeterminateRingController.setPathEffect(null);
            }
            if (isIndeterminate()) {
                view.postInvalidate();
            }
            mSignOfLife = signOfLife;
        }
    }

    void setTickmarkColor(int color) {
        mTickmarkRingController.setColor(color);
    }

    void setTickmarkPositions(int[] positions) {
        // The positions are handed to the tickmark controller, which onDraw uses through
        // drawTickmarks.
        mTickmarkRingController.setTickmarkLocations(positions);
    }

    void setTickmarkSweep(float sweep) {
        mTickmarkRingController.setSweep(sweep);
    }

    void setTickmarkThickness(float thickness) {
        mTickmarkRingController.setThickness(thickness);
    }
}
