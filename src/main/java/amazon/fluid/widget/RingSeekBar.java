package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A circular seek bar.  Supports configurable start, end, and orientation angles, as well as
 * drawing "tickmarks" at arbitrary locations around the ring.
 * <p>
 * This doesn't support progress Drawables / Tints; setting them only logs an error.
 */
public class RingSeekBar extends SeekBar {
    // Differences to the standard SeekBar implementation:
    //    1. Uses a "start angle" and an "end angle" instead of offset and range
    //    2. Draws around a circle, instead of linear sliding left to right
    //    3. Supports configurable radius and thickness of the painted ring
    private static final String TAG = RingSeekBar.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int DEFAULT_ANIMATION_DURATION_MS = 2000;  //  Default 2 sec

    /**
     * Fraction of the max progress.  If the jump from the last progress is greater than this
     * value, we assume that the user actually meant to drag the bar all the way to one end.
     */
    private static final float BUMP_THRESHOLD = 0.9F;
    private static final float DEFAULT_THUMB_OFFSET = 0;

    /**
     * Default attributes
     */
    private static final float DEFAULT_RADIUS = 100;
    private static final float DEFAULT_THICKNESS = 6.0f;
    private static final float DEFAULT_INDETERMINATE_THICKNESS = 10;

    private static final int DEFAULT_COLOR = Color.BLACK;
    private static final int DEFAULT_ALPHA = 102;
    private static final float DEFAULT_DASH_WIDTH = 4.5f;

    /**
     * Degress to offset angle render position by - this is so the default angle is at the
     * 12 o'clock position of an actual circle
     */
    private static final int ANGLE_OFFSET_FROM_TWELVE = 90;

    private RingSeekBarDelegate mRingSeekBarDelegate;
    private DashPathEffect mDashPathEffect;

    private int mStartAngle, mEndAngle;

    /**
     * Inner radius of the ring
     */
    private float mRadius;


    private float mThickness;

    private Drawable mIndeterminateDrawable;
    private boolean mAutoscaleRadius;
    private boolean mIsDragging;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    // Set by ProgressBar's constructor before the delegate exists; no initializer so it is kept.
    private boolean mPendingIndeterminate;

    public RingSeekBar(Context context) {
        this(context, null);
    }

    public RingSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_seekBarMediaControllerStyle);
    }

    public RingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RingSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    @Override
    @SuppressWarnings("deprecation")
    public ColorStateList getProgressBackgroundTintList() {
        // Tint getters log and still return ProgressBar's value, while tint setters log and drop
        // the value. Log.wtf may terminate the process, depending on system configuration.
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressBackgroundTintList();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setProgressBackgroundTintList(ColorStateList tint) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setProgressBackgroundTintMode(PorterDuff.Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    @SuppressWarnings("deprecation")
    public PorterDuff.Mode getProgressBackgroundTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressBackgroundTintMode();
    }

    @Override
    @SuppressWarnings("deprecation")
    public ColorStateList getProgressTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressTintList();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setProgressTintList(ColorStateList tint) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setProgressTintMode(PorterDuff.Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    @SuppressWarnings("deprecation")
    public PorterDuff.Mode getProgressTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressTintMode();
    }

    @Override
    @SuppressWarnings("deprecation")
    public ColorStateList getSecondaryProgressTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getSecondaryProgressTintList();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setSecondaryProgressTintList(ColorStateList tint) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setSecondaryProgressTintMode(PorterDuff.Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    @SuppressWarnings("deprecation")
    public PorterDuff.Mode getSecondaryProgressTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getSecondaryProgressTintMode();
    }

    @Override
    public void setProgressDrawableTiled(Drawable d) {
        Log.wtf(TAG, "Ring progress bar does not support drawables (setProgressDrawableTiled)");
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        Log.wtf(TAG, "Ring progress bar does not support drawables");
    }

    @Override
    public Drawable getProgressDrawable() {
        return super.getProgressDrawable();
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Dash pattern of 4.5 px on and 4.5 px off with phase 0. It is handed to the delegate for
        // sign-of-life mode.
        mDashPathEffect = new DashPathEffect(new float[]{DEFAULT_DASH_WIDTH, DEFAULT_DASH_WIDTH}, 0);
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RingSeekBar,
                defStyleAttr, defStyleRes);

        try {
            int angleOfRotation;

            // Default to full circle
            mStartAngle = a.getInt(R.styleable.RingSeekBar_start_angle_deg, 0);
            mEndAngle = a.getInt(R.styleable.RingSeekBar_end_angle_deg, 360);

            // By default, start at 12 o-clock
            angleOfRotation = a.getInt(R.styleable.RingSeekBar_orientation_angle_deg, 0)
                    - ANGLE_OFFSET_FROM_TWELVE;

            mRadius = a.getDimension(R.styleable.RingSeekBar_ring_inner_radius,
                    DEFAULT_RADIUS);
            mThickness = a.getDimension(R.styleable.RingSeekBar_ring_thickness, DEFAULT_THICKNESS);
            float backgroundRingThickness = a.getDimension(R.styleable.RingSeekBar_background_thickness, 3.f);
            float indeterminateThickness = a.getDimension(R.styleable.RingSeekBar_indeterminate_thickness,
                    DEFAULT_INDETERMINATE_THICKNESS);

            // This is 2 sec
            int indeterminateDuration = a.getInt(R.styleable.RingSeekBar_indeterminate_duration,
                    DEFAULT_ANIMATION_DURATION_MS);

            boolean indeterminateSignOfLife = a.getBoolean(R.styleable.RingSeekBar_indeterminate_sign_of_life, false);
            // Autoscaling is on unless the attribute turns it off.
            mAutoscaleRadius = a.getBoolean(R.styleable.RingSeekBar_autoscale_radius, true);

            // Theme color for ringColor
            Integer ringColor = a.getColor(R.styleable.RingSeekBar_progress_color,
                    DEFAULT_COLOR);
            int alpha = a.getInteger(R.styleable.RingSeekBar_progress_alpha, DEFAULT_ALPHA);

            // DEFAULT_ALPHA of 102 is 40% of 255. The alpha attribute replaces the alpha of
            // progress_color rather than scaling it: a color with alpha 128 and alpha attribute
            // 102 ends up at 102.
            ringColor = Color.argb(Math.round(alpha), Color.red(ringColor),
                    Color.green(ringColor), Color.blue(ringColor));

            float thumbXOffsetRadial = a.getDimension(R.styleable.RingSeekBar_radialThumbOffset,
                    DEFAULT_THUMB_OFFSET);


            RingPaintController.Builder backgroundPaintChecker = null, secondaryPaintChecker;
            if (a.hasValue(R.styleable.RingSeekBar_background_color)) {
                Integer baseBgColor = a.getColor(R.styleable.RingSeekBar_background_color,
                        DEFAULT_COLOR);
                // Without background_alpha the background ring uses DEFAULT_ALPHA. The ring is
                // configured at all only when background_color is set.
                int backgroundAlpha = a.getInteger(R.styleable.RingSeekBar_background_alpha, DEFAULT_ALPHA);
                baseBgColor = Color.argb(Math.round(backgroundAlpha), Color.red(baseBgColor),
                        Color.green(baseBgColor), Color.blue(baseBgColor));

                // angleOfRotation is the orientation attribute minus 90. Orientation 0 gives -90
                // and orientation 90 gives 0. Every ring and the tickmarks share this value.
                backgroundPaintChecker = new RingPaintController.Builder()
                        .withOrientationAngle(angleOfRotation)
                        .withPaint(baseBgColor, backgroundRingThickness, null);

            }


            // The secondary ring is configured only with secondary_progress_color. It keeps that
            // color's own alpha and uses the primary ring thickness.
            if (a.hasValue(R.styleable.RingSeekBar_secondary_progress_color)) {
                Integer secondaryRingColor = a.getColor(R.styleable.RingSeekBar_secondary_progress_color,
                        DEFAULT_COLOR);

                secondaryPaintChecker = new RingPaintController.Builder()
                        .withOrientationAngle(angleOfRotation)
                        .withPaint(secondaryRingColor, mThickness, null);
            } else {
                secondaryPaintChecker = null;
            }
            RingPaintController.Builder primaryPaintChecker = new RingPaintController.Builder()
                    .withOrientationAngle(angleOfRotation)
                    .withPaint(ringColor, mThickness, null);


            // The indeterminate ring shares the progress color and alpha but has its own
            // thickness.
            RingPaintController.Builder indeterminatePaintChecker = new RingPaintController.Builder()
                    .withOrientationAngle(angleOfRotation)
                    .withPaint(ringColor, indeterminateThickness, null);

            // A resource id of 0 means the attribute is unset, and tickmarks is then an empty
            // array.
            int tikmarksRef = a.getResourceId(R.styleable.RingSeekBar_tickmarks, 0);
            //TODO should we return empty or null if resource can't be loaded?
            int[] tickmarks = tikmarksRef == 0 ? new int[0] : getResources().getIntArray(tikmarksRef);

            // tickmark_alpha applies only together with tickmark_color. Otherwise tickmarks take
            // ringColor, including its alpha.
            Integer tickmarkAlpha = a.getInteger(R.styleable.RingSeekBar_tickmark_alpha, DEFAULT_ALPHA);
            // Without an explicit tickmark color, tickmarks use the progress ring color
            Integer tickmarkColor = ringColor;
            if (a.hasValue(R.styleable.RingSeekBar_tickmark_color)) {
                Integer baseTickmarkColor = a.getColor(R.styleable.RingSeekBar_tickmark_color,
                        DEFAULT_COLOR);
                tickmarkColor = Color.argb(Math.round(tickmarkAlpha), Color.red(baseTickmarkColor),
                        Color.green(baseTickmarkColor), Color.blue(baseTickmarkColor));
            }

            float tickmarkSweep = a.getFloat(R.styleable.RingSeekBar_tickmark_sweep, 2.0f);

            RingPaintController bgPaintController = null;
            if (backgroundPaintChecker != null)
                bgPaintController = backgroundPaintChecker.build();

            RingPaintController secondaryPaintController = null;
            if (secondaryPaintChecker != null)
                secondaryPaintController = secondaryPaintChecker.build();

            RingPaintController primaryPaintController = primaryPaintChecker.build();

            TickmarkPaintController.Builder tickmarkController = new TickmarkPaintController.Builder()
                    .withOrientationAngle(angleOfRotation)
                    .withPaint(tickmarkColor, mThickness, null)
                    .withTickmarks(tickmarks)
                    .withSweep(tickmarkSweep);

            mRingSeekBarDelegate = new RingSeekBarDelegate(primaryPaintController,
                    indeterminatePaintChecker.build(), secondaryPaintController, bgPaintController,
                    tickmarkController.build(), indeterminateDuration, thumbXOffsetRadial);

            // Need to make sure the delegate is also in line with the core / initial setting
            this.setIndeterminate(mPendingIndeterminate);
            this.setSignOfLife(indeterminateSignOfLife);
            applyIndeterminateTint();
        } finally {
            a.recycle();
        }
    }

    /**
     * mutate() comes before tinting so a drawable sharing state with others is not tinted for them
     * too. Nothing happens without a drawable, or when neither a tint list nor a mode is set. The
     * state is re-applied so a stateful tint matches the current drawable state.
     */
    private void applyIndeterminateTint() {
        ColorStateList indeterminateTintList = getIndeterminateTintList();
        PorterDuff.Mode indeterminateTintMode = getIndeterminateTintMode();
        if (mIndeterminateDrawable != null &&
                (indeterminateTintList != null || indeterminateTintMode != null)) {
            mIndeterminateDrawable = mIndeterminateDrawable.mutate();
            if (indeterminateTintList != null) {
                mIndeterminateDrawable.setTintList(indeterminateTintList);
            }
            if (indeterminateTintMode != null) {
                mIndeterminateDrawable.setTintMode(indeterminateTintMode);
            }

            if (mIndeterminateDrawable.isStateful()) {
                mIndeterminateDrawable.setState(getDrawableState());
            }
        }

    }

    public int getBackgroundColor() {
        return mRingSeekBarDelegate.getBackgroundColor();
    }

    @Override
    public void setBackgroundColor(int backgroundRingColor) {
        mRingSeekBarDelegate.setBackgroundColor(backgroundRingColor);
    }

    public float getBackgroundThickness() {
        return mRingSeekBarDelegate.getBackgroundThickness();
    }

    public void setBackgroundThickness(float thickness) {
        mRingSeekBarDelegate.setBackgroundThickness(thickness);
        mRingSeekBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    /**
     * If true, the radius of this progress bar is automatically adjusted as necessary to ensure
     * that the final presentation have a distance from the interior radius.  If false, user is
     * responsible for setting this and ensuring that this fits the view constraints.
     */
    public boolean getAutoscaleRadius() {
        return mAutoscaleRadius;
    }

    /**
     * If true, the radius of this progress bar is automatically adjusted as necessary to ensure
     * that the final presentation have a distance from the interior radius.  If false, user is
     * responsible for setting this and ensuring that this fits the view constraints.
     */
    public void setAutoscaleRadius(boolean autoscale) {
        mAutoscaleRadius = autoscale;
        mRingSeekBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    /**
     * Sets the alpha of the background ring, keeping its base color.
     *
     * @param backgroundAlpha - Int, 0-255. 0 - no visibility.
     */
    public void setBackgroundAlpha(int backgroundAlpha) {

        RingPaintController bgPaintController = mRingSeekBarDelegate.getBackgroundRingController();
        int baseColor = bgPaintController.getColor();
        // Keeps the RGB of the background ring and replaces only its alpha, which is expected in
        // 0..255.
        baseColor = Color.argb(backgroundAlpha, Color.red(baseColor),
                Color.green(baseColor), Color.blue(baseColor));
        mRingSeekBarDelegate.setBackgroundColor(baseColor);
    }

    public float getRingThickness() {
        return mRingSeekBarDelegate.getPrimaryThickness();
    }

    public void setRingThickness(float thickness) {
        mThickness = thickness;
        mRingSeekBarDelegate.setPrimaryThickness(thickness);
        mRingSeekBarDelegate.setSecondaryThickness(thickness);

        if (isLaidOut()) {
            // Before layout there are no dimensions to fit; onLayout recomputes the radius then.
            // The secondary ring always follows the primary thickness.
            mRadius = mRingSeekBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        }
        invalidate();
    }


    /**
     * Get the inner radius of the ring that represents the seekbar.
     * <p>
     * Note: this may have been adjusted if autoscale is enabled.
     */
    public float getRingInnerRadius() {
        return mRadius;
    }

    /**
     * Set the inner radius of the ring.  If the view has been laid out, the radius adjusted by
     * the delegate (autoscale) is used instead of the given value.
     */
    public void setRingInnerRadius(float radius) {
        // The delegate is consulted even before layout, but its result is kept only once the view
        // is laid out. Before that the given radius is stored and onLayout adjusts it.
        float nRadius = mRingSeekBarDelegate.onDimensionsChanged(this, radius, mAutoscaleRadius);
        if (isLaidOut()) {
            mRadius = nRadius;
        } else {
            mRadius = radius;
        }
        if (DEBUG) Log.d(TAG, "Using: " + mRadius);
        invalidate();
    }

    /**
     * Get the color of the Ring.
     */
    public int getProgressColor() {
        return mRingSeekBarDelegate.getPrimaryColor();
    }

    /**
     * Set the color of the Ring.
     */
    public void setProgressColor(int spotlightColor) {
        mRingSeekBarDelegate.setPrimaryColor(spotlightColor);
    }

    /**
     * Get the secondary color of the Ring.
     */
    public int getSecondaryProgressColor() {
        return mRingSeekBarDelegate.getSecondaryColor();
    }

    /**
     * Set the secondary color of the Ring.
     */
    public void setSecondaryProgressColor(int color) {
        mRingSeekBarDelegate.setSecondaryColor(color);
    }

    public int getOrientationAngleDeg() {
        return mRingSeekBarDelegate.getOrientationAngle();
    }

    public void setOrientationAngleDeg(int orientationAngleDeg) {
        mRingSeekBarDelegate.setOrientationAngle(orientationAngleDeg);
        invalidate();
    }

    public int getStartAngleDeg() {
        return mStartAngle;
    }

    public void setStartAngleDeg(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    public int getEndAngleDeg() {
        return mEndAngle;
    }

    public void setEndAngleDeg(int endAngle) {
        mEndAngle = endAngle;
        invalidate();
    }


    /**
     * Get the color of the Tickmark.
     */
    public int getTickmarkColor() {
        return mRingSeekBarDelegate.getTickmarkColor();
    }

    /**
     * Set the color of the Tickmark
     */
    public void setTickmarkColor(int tickmarkColor) {
        mRingSeekBarDelegate.setTickmarkColor(tickmarkColor);
        invalidate();
    }


    /**
     * Get the Angle sweep of the Tickmark. This value is in degree
     */
    public float getTickmarkSweep() {
        return mRingSeekBarDelegate.getTickmarkSweep();
    }

    /**
     * Set the Angle sweep of the Tickmark. This value is in degree.
     */
    public void setTickmarkSweep(float tickmarkSweep) {
        mRingSeekBarDelegate.setTickmarkSweep(tickmarkSweep);
        invalidate();
    }

    /**
     * Get the position of the Tickmark
     */
    public int[] getTickmarkPositions() {
        return mRingSeekBarDelegate.getTickmarkPositions();
    }

    /**
     * set the positions at which Tickmark will be drawn
     */
    public void setTickmarkPositions(int[] tickmarkPositions) {
        mRingSeekBarDelegate.setTickmarkPositions(tickmarkPositions);
        invalidate();
    }

    /**
     * Get the Thickness of the Tickmark.
     */
    public float getTickmarkThickness() {
        return mRingSeekBarDelegate.getTickmarkThickness();
    }

    /**
     * Set the Thickness of the Tickmark.
     */
    public void setTickmarkThickness(float thickness) {
        mRingSeekBarDelegate.setTickmarkThickness(thickness);
        invalidate();
    }


    /**
     * The radial thumb offset is the delta of end and start angle of arc drawn for
     * the seek bar indicator in indeterminate mode
     */
    public float getRadialThumbOffset() {
        return mRingSeekBarDelegate.getRadialThumbOffset();
    }

    public void setRadialThumbOffset(float radialThumbOffset) {
        mRingSeekBarDelegate.setRadialThumbOffset(radialThumbOffset);
        invalidate();
    }


    /**
     * Get the thickness of the indeterminate ring.
     */
    public float getIndeterminateThickness() {
        return mRingSeekBarDelegate.getIndeterminateThickness();
    }

    /**
     * Set the thickness of the indeterminate ring.
     */
    public void setIndeterminateThickness(float thickness) {
        mRingSeekBarDelegate.setIndeterminateThickness(thickness);
        mRingSeekBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setIndeterminateDrawableTiled(Drawable d) {
        // Stored without tinting and without passing it to ProgressBar. getIndeterminateDrawable
        // returns this field.
        mIndeterminateDrawable = d;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who);
    }

    @Override
    public Drawable getIndeterminateDrawable() {
        return mIndeterminateDrawable;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setIndeterminateTintMode(PorterDuff.Mode tintMode) {
        super.setIndeterminateTintMode(tintMode);
        applyIndeterminateTint();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setIndeterminateDrawable(Drawable d) {
        // Kept only in this class, not handed to ProgressBar; the current indeterminate tint is
        // applied right away.
        mIndeterminateDrawable = d;
        applyIndeterminateTint();
    }

    /**
     * Get the number of milliseconds the ring takes to complete 1 full loop in indeterminate mode
     */
    public int getIndetermianteDuration() {
        return mRingSeekBarDelegate.getDuration();
    }

    /**
     * Set the number of milliseconds the ring takes to complete 1 full loop in indeterminate mode
     */
    public void setIndeterminateDuration(int duration) {
        mRingSeekBarDelegate.setDuration(duration);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setIndeterminateTintList(ColorStateList tint) {
        super.setIndeterminateTintList(tint);
        applyIndeterminateTint();
    }

    /**
     * Check if this view is in indeterminate state.
     *
     * @return returns the underlying boolean value for indeterminate state of
     * this view.
     */
    @Override
    public synchronized boolean isIndeterminate() {
        return mRingSeekBarDelegate.isIndeterminate();
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        // Calls made before init has built the delegate, such as those from the superclass
        // constructor, are stored here. init then re-applies the stored value, because
        // isIndeterminate() on this class asks the delegate.
        if (mRingSeekBarDelegate == null) {
            mPendingIndeterminate = indeterminate;
            return;
        }
        mRingSeekBarDelegate.setIndeterminate(this, indeterminate);
    }

    /**
     * Indication that this view can be used as "sign of life" indicator for long running user
     * tasks.
     *
     * @return - a boolean flag to indicate whether this view is in the "sign of life" mode or not
     */
    public boolean isSignOfLife() {
        return mRingSeekBarDelegate.isSignOfLife();
    }

    /**
     * Indicate whether this view can be used as "sign of life" for long running users tasks. It
     * would be used for for long running user tasks(like http calls) as a visual indicators of
     * on-going work.
     *
     * @param signOfLife - a boolean flag to indicate whether this view is in "sign of life"
     *                   state or not
     */
    public void setIndeterminateSignOfLife(boolean signOfLife) {
        setSignOfLife(signOfLife);
    }

    public void setSignOfLife(boolean signOfLife) {
        mRingSeekBarDelegate.setSignOfLife(this, signOfLife, mDashPathEffect);
    }

    /**
     * Set the color of the indeterminate ring by applying it as the indeterminate tint.
     */
    @Deprecated
    public void setIndeterminateColor(int indeterminateColor) {
        // A single empty state set matches every state, so the color applies whether the view is
        // pressed, enabled or not.
        setIndeterminateTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{indeterminateColor}));
    }

    @Override
    public synchronized void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Sets the progress through ProgressBar's setProgress(int, boolean) and notifies the
     * listener.
     */
    @Override
    public synchronized void setProgress(int progress, boolean animate) {
        // Call ProgressBar's setProgress(int, boolean) directly through super

        super.setProgress(progress, animate);
        // The animate flag is passed to the listener as its fromUser argument. So
        // setProgress(int) reports false, while key, touch and accessibility changes report
        // true. The listener is called even when the value did not change.
        onProgressRefresh(animate);

    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // The listener is kept here and never handed to SeekBar. Every callback it receives comes
        // from this class: onProgressRefresh, onStartTrackingTouch and onStopTrackingTouch.
        mOnSeekBarChangeListener = l;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // ProgressBar's onDraw is not called. The delegate draws everything between the start and
        // end angles.
        mRingSeekBarDelegate.onDraw(this, canvas, mStartAngle, mEndAngle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The radius the delegate returns for the laid-out size replaces mRadius. The current
        // progress is then re-applied, which also notifies the listener with fromUser false.
        mRadius = mRingSeekBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        setProgress(getProgress());
    }

    /**
     * Called after the progress has been changed by a key press.  Does nothing by default.
     */
    void onKeyChange() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int progress = getProgress();
            // D-pad left and right step by one and report a user change. At 0 or max the key falls
            // through to SeekBar's handling.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (progress > 0) {
                    progress--;
                    setProgress(progress, true);
                    onKeyChange();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && progress < getMax()) {
                progress++;
                setProgress(progress, true);
                onKeyChange();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calculates the offset between the contact point on the bar and the
     * start angle, in degrees; the angle of the contact point is 0 at the
     * top of the circle and increases clockwise, and the start angle is then
     * subtracted from it.
     *
     * @param centerX Center x of the circle.
     * @param centerY Center y of the circle.
     * @param event   MotionEvent to calculate angle offset of.
     * @return Angle offset in degrees.
     */
    private float getOffset(float centerX, float centerY, MotionEvent event) {
        /*
         * atan2 takes (y, x); passing (dx, -dy) makes 0 the top of the circle
         * and increases clockwise, since Y increases down
         */
        final float eventX = event.getX();
        final float eventY = event.getY();
        // With the center at (100, 100), a touch at (200, 100) gives atan2(100, 0) = pi/2, which
        // is 90 degrees (3 o'clock). A touch at (0, 100) gives -pi/2, which is normalized below to
        // 270 degrees.
        double angle = Math.atan2(eventX - centerX, -(eventY - centerY)); // -pi to pi

        // Normalize to 0 -> 2*pi
        if (angle < 0) {
            // After this the angle is in [0, 2*pi). The returned offset therefore lies in
            // [-mStartAngle, 360 - mStartAngle).
            angle += 2 * Math.PI;
        }

        // Return in degrees, and shift by the start angle
        return (float) angle * 180 / (float) Math.PI - mStartAngle;
    }

    /**
     * Determines whether or not a contact event occurred on the progress bar.
     *
     * @param event MotionEvent to determine if on bar or not
     * @return true if it is on, false otherwise
     */
    private boolean isOnBar(MotionEvent event) {
        // Check the distance to the center point
        final float deltaX = mRingSeekBarDelegate.getCenterX() - event.getX();
        final float deltaY = mRingSeekBarDelegate.getCenterY() - event.getY();

        // Straight-line distance formula
        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        float innerRadius = mRadius;
        float outerRadius = mRadius + mThickness;

        // Grow the radii a bit to make the ring easier to hit
        float dpiFactor = 10;

        // The hit band is open at both ends. The 10 is in raw pixels, not scaled by density. With
        // radius 100 and thickness 6, only distances strictly between 90 and 116 count. mThickness
        // is set in init and in setRingThickness.
        return (distance > innerRadius - dpiFactor) && (distance < outerRadius + dpiFactor);
    }

    void onStartTrackingTouch() {
        // mIsDragging decides whether ACTION_MOVE and ACTION_UP track the touch or start a new
        // drag.
        mIsDragging = true;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    void onStopTrackingTouch() {
        mIsDragging = false;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean isInScrollingContainer_2() {
        ViewParent p = getParent();
        while (p != null && p instanceof ViewGroup) {
            // Scrolling containers return true here. Any such ancestor counts, not just the direct
            // parent.
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    /**
     * Updates the required progress of the view based on the event's location.  Similar to {@link
     * #getOffset(float, float, MotionEvent)}, uses the angle offset of the progress point from the
     * start angle to determine the progress.
     * <p>
     * Note: If the delta between the last progress and the current progress is greater than {@link
     * #BUMP_THRESHOLD} of the max, then the current progress is set to either the max or the min.
     */
    private void trackTouchEvent(MotionEvent event) {
        float progress = 0;
        final float totalAngle = mEndAngle - mStartAngle;
        final float offset = getOffset(mRingSeekBarDelegate.getCenterX(),
                mRingSeekBarDelegate.getCenterY(), event);
        // Maps the angle offset linearly onto 0..max. With start 0, end 360 and max 100, a touch
        // at 90 degrees gives 25. mEndAngle must differ from mStartAngle. A touch before the start
        // angle gives a negative value.
        progress = offset / totalAngle * getMax();

        // A jump over most of the range means the touch crossed the start / end of the ring
        float lastProgress = getProgress();
        // delta is the jump as a fraction of max. Going from 95 to 3 with max 100 gives 0.92,
        // above the threshold, so progress snaps to max. Going from 3 to 97 gives -0.94 and snaps
        // to 0. The int cast below truncates toward zero, so 24.9 becomes 24.
        final float delta = (lastProgress - progress) / getMax();
        if (Math.abs(delta) > BUMP_THRESHOLD) {
            progress = delta < 0 ? 0 : getMax();
        }

        // Reported as a change made by the user
        setProgress((int) progress, true);
    }

    /**
     * Handles touches on the ring: pressing or dragging on the ring moves the progress to the
     * touched angle.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isOnBar(event)) {
                    // Inside a scrolling container a press does not start a drag, so the parent
                    // can still scroll. The drag then starts on the first move over the ring, or a
                    // tap is handled at ACTION_UP.
                    if (!isInScrollingContainer_2()) {
                        attemptHandleClick(event);
                    }
                } else {
                    // Returning false for a press off the ring means the rest of this gesture is
                    // not delivered to this view.
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    trackTouchEvent(event);
                } else if (isOnBar(event)) {
                    attemptHandleClick(event);
                }

                break;

            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // A release without an active drag, such as a tap inside a scrolling
                    // container, runs a full start, track and stop. The listener therefore still
                    // sees a complete gesture.
                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                }

                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }

                invalidate();
                break;

            default:
                // Other actions are not handled, including secondary-pointer actions, since
                // getAction() keeps their pointer index bits.
                return false;
        }

        return true;
    }

    // Starts a drag at the touched position
    private void attemptHandleClick(MotionEvent event) {
        setPressed(true);

        if (getThumb() != null) {
            invalidate(getThumb().getBounds());
        }

        onStartTrackingTouch();
        trackTouchEvent(event);
        // Stops ancestors from intercepting the rest of the gesture, so a scrolling parent cannot
        // take over the drag.
        attemptClaimDrag();
    }

    private void onProgressRefresh(boolean animate) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), animate);
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Only actions that SeekBar accepted notify the listener, and they are reported as a user
        // change.
        if (super.performAccessibilityAction(action, arguments)) {
            onProgressRefresh(true);
            return true;
        }
        return false;
    }
}
