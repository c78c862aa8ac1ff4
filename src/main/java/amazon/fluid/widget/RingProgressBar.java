/*
 * Draws a ProgressBar as a ring and hands nearly all painting, sizing, colour and indeterminate
 * animation state to a RingProgressBarDelegate that init() builds once from styled attributes. The
 * view itself keeps only the start and end angles, the inner radius, the autoscale flag, a shared
 * dash effect and the indeterminate drawable; every other getter and setter forwards to the
 * delegate. Geometry setters and onLayout pass the radius through the delegate's
 * onDimensionsChanged, and onLayout stores the returned value. Progress drawable and progress tint
 * overrides only log with Log.wtf, while indeterminate tints are applied to the stored drawable.
 * The delegate exists only after the superclass constructor returns, so setIndeterminate saves any
 * value that arrives earlier.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

public class RingProgressBar extends ProgressBar {
    private static final boolean DEBUG = false;
    private static final String TAG = RingProgressBar.class.getSimpleName();

    /**
     * Alpha used when the progress, background or tick mark alpha attribute is absent; it is fed
     * to Color.argb, so it is on the 0 to 255 scale.
     */
    static final int DEFAULT_ALPHA = 102;
    /**
     * Tick mark sweep used when the tickmark_sweep attribute is absent.
     */
    static final float DEFAULT_SWEEP = 2.0F;
    /**
     * Ring thickness default, which also becomes the default background thickness and the tick
     * mark thickness.
     */
    private static final float DEFAULT_THICKNESS = 5.0F;
    private static final float DEFAULT_INDETERMINATE_THICKNESS = 10.0F;
    
    /**
     * Default for the indeterminate_duration attribute, handed to the delegate's constructor.
     */
    private static final int DEFAULT_ANIMATION_DURATION_MS = 12000;
    
    /**
     * Opaque black fallback. Secondary, background and tick mark colours are read only after
     * hasValue succeeds, so in practice it matters only for progress_color.
     */
    private static final int DEFAULT_COLOR = 0xFF000000;
    /**
     * Dash length and gap, equal, for the dash effect that every setSignOfLife call passes to the
     * delegate.
     */
    private static final float DEFAULT_DASH_WIDTH = 4.5F;
    private static final float DEFAULT_RADIUS = 100.0F;
    /**
     * Default end angle; with the default start of 0 the arc spans the full circle.
     */
    private static final int DEGREES_IN_CIRCLE = 360;
    /**
     * Subtracted from the orientation attribute, so an orientation of 0 reaches the controllers as
     * -90.
     */
    private static final int ANGLE_OFFSET_FROM_TWELVE = 90;
    
    /**
     * Held here instead of in ProgressBar; getIndeterminateDrawable returns this field, and
     * applyIndeterminateTint tints it.
     */
    private Drawable mIndeterminateDrawable;
    
    /**
     * Start and end angles are stored here only and passed to the delegate on every onDraw.
     */
    private int mStartAngle;
    private int mEndAngle;
    /**
     * Holds the raw attribute or setter value until layout, then the value the delegate's
     * onDimensionsChanged returned.
     */
    private float mRadius;
    private DashPathEffect mDashPathEffect;
    private boolean mAutoscaleRadius;
    /**
     * Null until init() runs after the superclass constructor, which is why setIndeterminate
     * checks it.
     */
    private RingProgressBarDelegate mRingProgressBarDelegate;
    // Set by ProgressBar's constructor before the delegate exists; no initializer so it is kept.
    private boolean mPendingIndeterminate;

    public int getBackgroundColor() {
        return mRingProgressBarDelegate.getBackgroundColor();
    }

    public float getBackgroundThickness() {
        return mRingProgressBarDelegate.getBackgroundThickness();
    }

    public int getEndAngleDeg() {
        return mEndAngle;
    }

    public int getIndetermianteDuration() {
        return mRingProgressBarDelegate.getDuration();
    }

    public float getIndeterminateThickness() {
        return mRingProgressBarDelegate.getIndeterminateThickness();
    }

    public int getOrientationAngleDeg() {
        return mRingProgressBarDelegate.getOrientationAngle();
    }

    public int getProgressColor() {
        return mRingProgressBarDelegate.getPrimaryColor();
    }

    public float getRingInnerRadius() {
        return mRadius;
    }

    public float getRingThickness() {
        return mRingProgressBarDelegate.getPrimaryThickness();
    }

    public int getSecondaryProgressColor() {
        return mRingProgressBarDelegate.getSecondaryColor();
    }

    public int getStartAngleDeg() {
        return mStartAngle;
    }

    public boolean isSignOfLife() {
        return mRingProgressBarDelegate.isSignOfLife();
    }

    /**
     * Keeps the red, green and blue of the background controller's colour and replaces only its
     * alpha; for example 0xFF336699 with transparency 102 becomes argb(102, 0x33, 0x66, 0x99).
     */
    public void setBackgroundAlpha(int transparency) {
        RingPaintController bkgd = mRingProgressBarDelegate.getBackgroundRingController();
        int bkgdColor = bkgd.getColor();
        mRingProgressBarDelegate.setBackgroundColor(
                Color.argb(transparency, Color.red(bkgdColor), Color.green(bkgdColor), Color.blue(bkgdColor)));
    }

    /**
     * The new thickness changes ring geometry, so the delegate recomputes dimensions from the
     * current radius; the returned radius is not stored here.
     */
    public void setBackgroundThickness(float thickness) {
        mRingProgressBarDelegate.setBackgroundThickness(thickness);
        mRingProgressBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    /**
     * Only stored; the next onDraw passes it to the delegate.
     */
    public void setEndAngleDeg(int endAngle) {
        mEndAngle = endAngle;
        invalidate();
    }

    public void setIndeterminateDuration(int duration) {
        mRingProgressBarDelegate.setDuration(duration);
    }

    public void setIndeterminateSignOfLife(boolean signOfLife) {
        setSignOfLife(signOfLife);
    }

    public void setIndeterminateThickness(float indeterminateThickness) {
        mRingProgressBarDelegate.setIndeterminateThickness(indeterminateThickness);
        mRingProgressBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    public void setProgressColor(int color) {
        mRingProgressBarDelegate.setPrimaryColor(color);
    }

    /**
     * Before layout the unscaled radius is kept, so onLayout later scales it once; after layout
     * the scaled result is stored. For example, 80 set before layout is saved as 80 and onLayout
     * passes 80 to onDimensionsChanged.
     */
    public void setRingInnerRadius(float radius) {
        float scaledRadius = mRingProgressBarDelegate.onDimensionsChanged(this, radius, mAutoscaleRadius);
        if (isLaidOut()) {
            mRadius = scaledRadius;
        } else {
            mRadius = radius;
        }
        if (DEBUG) {
            Log.d(TAG, "Using: " + mRadius);
        }
        invalidate();
    }

    /**
     * Primary and secondary rings share one thickness; background and tick mark thickness are left
     * as they are. Before layout, onLayout recomputes the radius instead.
     */
    public void setRingThickness(float thickness) {
        mRingProgressBarDelegate.setPrimaryThickness(thickness);
        mRingProgressBarDelegate.setSecondaryThickness(thickness);
        if (isLaidOut()) {
            mRadius = mRingProgressBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        }
        invalidate();
    }

    public void setSecondaryProgressColor(int secondaryProgressColor) {
        mRingProgressBarDelegate.setSecondaryColor(secondaryProgressColor);
    }

    /**
     * Reuses the single dash effect created in init().
     */
    public void setSignOfLife(boolean signOfLife) {
        mRingProgressBarDelegate.setSignOfLife(this, signOfLife, mDashPathEffect);
    }

    public void setStartAngleDeg(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    /**
     * The radius the delegate computes with the new flag is only logged; mRadius keeps its value
     * until the next onLayout or radius setter.
     */
    public void setAutoscaleRadius(boolean enbabled) {
        mAutoscaleRadius = enbabled;
        float distaneFromCenterToInnerRing = mRingProgressBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        if (DEBUG) {
            Log.v(TAG, "Autoscale radius: " + distaneFromCenterToInnerRing);
        }
        invalidate();
    }

    public boolean getAutoscaleRadius() {
        return mAutoscaleRadius;
    }

    /**
     * Tint overrides in this class do not tint the ring: getters log and return the superclass
     * value, setters log and drop the argument.
     */
    @Override
    public ColorStateList getProgressTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressTintList();
    }

    @Override
    public void setProgressTintList(ColorStateList tint) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public Mode getProgressTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressTintMode();
    }

    @Override
    public void setProgressTintMode(Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public ColorStateList getProgressBackgroundTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressBackgroundTintList();
    }

    @Override
    public void setProgressBackgroundTintList(ColorStateList tint) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public Mode getProgressBackgroundTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressBackgroundTintMode();
    }

    @Override
    public void setProgressBackgroundTintMode(Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    /**
     * Used to set the indeterminate color.
     *
     * @param indeterminateColor Indeterminate color in ARGB.
     * @deprecated Use {@link #setIndeterminateTintList(ColorStateList)}.
     */
    @Deprecated
    public void setIndeterminateColor(int indeterminateColor) {
        // A single empty state set matches every state, so the one colour applies in all view
        // states.
        ColorStateList color = new ColorStateList(new int[][] {
            new int[0]
        }, new int[] {indeterminateColor});

        setIndeterminateTintList(color);
    }

    /**
     * Stores the drawable used for the indeterminate state and applies the
     * current indeterminate tint to it.
     * 
     * @param drawable Drawable to display as the indeterminate animation.
     */
    @Override
    public void setIndeterminateDrawable(Drawable drawable) {
        // Tints at once, so a drawable set after a tint list or mode still receives it.
        mIndeterminateDrawable = drawable;

        applyIndeterminateTint();
    }

    /**
     * Stores the drawable used for the indeterminate state without applying a tint.
     * 
     * @param drawable Drawable to display as the indeterminate animation.
     */
    @Override
    public void setIndeterminateDrawableTiled(Drawable drawable) {
        // No tint is applied here; the drawable is tinted only when a later tint setter calls
        // applyIndeterminateTint.
        mIndeterminateDrawable = drawable;
    }

    @Override
    public Drawable getIndeterminateDrawable() {
        return mIndeterminateDrawable;
    }

    /**
     * The drawable is dropped; the ring is drawn by the delegate, not by progress drawables.
     */
    @Override
    public void setProgressDrawable(Drawable drawable) {
        Log.wtf(TAG, "Ring progress bar does not support drawables");
    }

    @Override
    public Drawable getProgressDrawable() {
        Log.wtf(TAG, "Ring progress bar does not support drawables");
        return super.getProgressDrawable();
    }

    @Override
    public void setProgressDrawableTiled(Drawable drawable) {
        Log.wtf(TAG, "Ring progress bar does not support drawables");
    }

    @Override
    public ColorStateList getSecondaryProgressTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getSecondaryProgressTintList();
    }

    @Override
    public void setSecondaryProgressTintList(ColorStateList tint) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public Mode getSecondaryProgressTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getSecondaryProgressTintMode();
    }

    @Override
    public void setSecondaryProgressTintMode(Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public void setIndeterminateTintMode(Mode tintMode) {
        // The superclass stores the mode first so applyIndeterminateTint can read it back with
        // getIndeterminateTintMode.
        super.setIndeterminateTintMode(tintMode);

        applyIndeterminateTint();
    }

    @Override
    public void setIndeterminateTintList(ColorStateList tint) {
        super.setIndeterminateTintList(tint);

        applyIndeterminateTint();
    }

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        // Defaults to the R.attr.f_progressBarMediaControllerStyle theme attribute when none is
        // given.
        this(context, attrs, R.attr.f_progressBarMediaControllerStyle);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // Runs after the superclass constructor, so anything that constructor calls sees a null
        // delegate.
        init(attrs, defStyle, defStyleRes);
    }

    /**
     * Does nothing when no drawable is stored or when both tint list and tint mode are null.
     */
    private void applyIndeterminateTint() {
        final ColorStateList indeterminateTintList = getIndeterminateTintList();
        final PorterDuff.Mode indeterminateTintMode = getIndeterminateTintMode();
        if ((mIndeterminateDrawable != null) && ((indeterminateTintList != null) || (indeterminateTintMode != null))) {
            // mutate() keeps the tint from reaching other drawables that share this one's constant
            // state; its result is stored because it is the drawable to use.
            mIndeterminateDrawable = mIndeterminateDrawable.mutate();
            if (indeterminateTintList != null) {
                mIndeterminateDrawable.setTintList(indeterminateTintList);
            }
            if (indeterminateTintMode != null) {
                mIndeterminateDrawable.setTintMode(indeterminateTintMode);
            }
            // Stateful drawables get the view's current drawable state so the tint list picks the
            // matching colour.
            if (mIndeterminateDrawable.isStateful()) {
                mIndeterminateDrawable.setState(getDrawableState());
            }
        }
    }

    /**
     * Reads every ring attribute, builds one paint controller per ring part, then creates the
     * delegate and replays the state that needed it. The TypedArray is recycled in finally even if
     * reading fails.
     */
    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        mDashPathEffect = new DashPathEffect(new float[] {DEFAULT_DASH_WIDTH, DEFAULT_DASH_WIDTH}, 0);

        TypedArray mediaProgressAttr = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.RingProgressBar, defStyle, defStyleRes);

        try {
            mStartAngle = mediaProgressAttr.getInt(R.styleable.RingProgressBar_start_angle_deg, 0);
            mEndAngle = mediaProgressAttr.getInt(R.styleable.RingProgressBar_end_angle_deg, DEGREES_IN_CIRCLE);
            int openGlRotatedNorth = mediaProgressAttr.getInt(R.styleable.RingProgressBar_orientation_angle_deg, 0);
            // Shift the orientation so that zero starts at twelve o'clock.
            int rotatedForOpenGl = openGlRotatedNorth - ANGLE_OFFSET_FROM_TWELVE;
            mRadius = mediaProgressAttr.getDimension(R.styleable.RingProgressBar_ring_inner_radius,
                    DEFAULT_RADIUS);
            float thickness = mediaProgressAttr.getDimension(R.styleable.RingProgressBar_ring_thickness,
                    DEFAULT_THICKNESS);
            float indeterminateThickness = mediaProgressAttr.getDimension(
                    R.styleable.RingProgressBar_indeterminate_thickness, DEFAULT_INDETERMINATE_THICKNESS);
            // Falls back to the ring thickness just read, not to a constant.
            float backgroundThickness = mediaProgressAttr.getDimension(
                    R.styleable.RingProgressBar_background_thickness, thickness); 

            int animationDuration = mediaProgressAttr.getInt(
                    R.styleable.RingProgressBar_indeterminate_duration, DEFAULT_ANIMATION_DURATION_MS);
            boolean signOfLife = mediaProgressAttr.getBoolean(
                    R.styleable.RingProgressBar_indeterminate_sign_of_life, false);
            // Autoscaling is on unless the attribute says otherwise.
            mAutoscaleRadius = mediaProgressAttr.getBoolean(R.styleable.RingProgressBar_autoscale_radius, true);

            Integer ringColor = mediaProgressAttr.getColor(R.styleable.RingProgressBar_progress_color,
                    DEFAULT_COLOR);
            Integer ringColorAlpha = mediaProgressAttr.getInteger(R.styleable.RingProgressBar_progress_alpha,
                    DEFAULT_ALPHA);
            // The alpha attribute replaces the colour's own alpha: progress_color 0x80FF0000 with
            // no progress_alpha gives argb(102, 255, 0, 0).
            Integer ringColorWithAlpha = Color.argb(Math.round(ringColorAlpha.intValue()), Color.red(ringColor),
                    Color.green(ringColor), Color.blue(ringColor));

            RingPaintController progressRingController = new RingPaintController.Builder()
                    .withOrientationAngle(rotatedForOpenGl)
                    .withPaint(ringColorWithAlpha, thickness, null).build();

            // Optional secondary progress color.
            RingPaintController secondaryProgressRingController = null;
            // The secondary colour keeps its own alpha, since no alpha attribute is applied; the
            // controller stays null when the attribute is absent.
            if (mediaProgressAttr.hasValue(R.styleable.RingProgressBar_secondary_progress_color)) {
                Integer secondaryProgressColor = mediaProgressAttr.getColor(
                        R.styleable.RingProgressBar_secondary_progress_color, DEFAULT_COLOR);
                secondaryProgressRingController = new RingPaintController.Builder()
                        .withOrientationAngle(rotatedForOpenGl)
                        .withPaint(secondaryProgressColor, thickness, null).build();
            }

            // Optional background progress color.
            RingPaintController backgroundRingController = null;
            // Background alpha comes from its own attribute, default 102; the controller stays
            // null when no background_color is given.
            if (mediaProgressAttr.hasValue(R.styleable.RingProgressBar_background_color)) {
                Integer bkgdColor = mediaProgressAttr.getColor(
                        R.styleable.RingProgressBar_background_color, DEFAULT_COLOR);
                Integer bkgdColorAlpha = mediaProgressAttr.getInteger(
                        R.styleable.RingProgressBar_background_alpha, DEFAULT_ALPHA);
                bkgdColor = Color.argb(Math.round(bkgdColorAlpha), Color.red(bkgdColor), Color.green(bkgdColor),
                        Color.blue(bkgdColor));

                backgroundRingController = new RingPaintController.Builder()
                        .withOrientationAngle(rotatedForOpenGl)
                        .withPaint(bkgdColor, backgroundThickness, null).build();
            }

            // The indeterminate ring uses the progress colour with its original alpha, not the
            // alpha from progress_alpha.
            RingPaintController indeterminateRingController = new RingPaintController.Builder()
                    .withOrientationAngle(rotatedForOpenGl)
                    .withPaint(Integer.valueOf(ringColor), indeterminateThickness, null).build();

            // A resource id of 0 means no tick marks, giving an empty array instead of a resource
            // lookup.
            int tickmarksID = mediaProgressAttr.getResourceId(R.styleable.RingProgressBar_tickmarks, 0);
            int[] tickmarks = (tickmarksID == 0) ? new int[] {}
                    : getResources().getIntArray(tickmarksID);
            // tickmark_alpha is applied only when tickmark_color is set; otherwise tick marks take
            // the progress colour with progress_alpha.
            Integer tickmarkAlpha = mediaProgressAttr.getInteger(R.styleable.RingProgressBar_tickmark_alpha,
                    DEFAULT_ALPHA);
            // Tick marks use the progress color unless a tick mark color is given.
            Integer tickmarkColor = ringColorWithAlpha;
            if (mediaProgressAttr.hasValue(R.styleable.RingProgressBar_tickmark_color)) {
                Integer color = mediaProgressAttr.getColor(R.styleable.RingProgressBar_tickmark_color,
                        DEFAULT_COLOR);
                tickmarkColor = Color.argb(Math.round(tickmarkAlpha.intValue()), Color.red(color),
                        Color.green(color), Color.blue(color));
            }
            // Tick marks are drawn with the ring thickness read above.
            float sweep = mediaProgressAttr.getFloat(R.styleable.RingProgressBar_tickmark_sweep, DEFAULT_SWEEP);
            TickmarkPaintController tickmarkController = new TickmarkPaintController.Builder()
                    .withOrientationAngle(rotatedForOpenGl)
                    .withPaint(tickmarkColor, thickness, null)
                    .withTickmarks(tickmarks).withSweep(sweep).build();

            // The secondary and background controllers may be null here.
            mRingProgressBarDelegate = new RingProgressBarDelegate(progressRingController,
                    indeterminateRingController, secondaryProgressRingController,
                    backgroundRingController, tickmarkController, animationDuration);
            // Uses the value stored by setIndeterminate() because this class's isIndeterminate()
            // reads the delegate. This copies the state ProgressBar read from the attributes into
            // the delegate that now exists.
            setIndeterminate(mPendingIndeterminate);
            // Sign of life can be applied only now, because it needs the delegate and the dash
            // effect.
            setSignOfLife(signOfLife);
            // Tints whichever indeterminate drawable is stored by this point with the tint read
            // from attributes.
            applyIndeterminateTint();

        } finally {
            mediaProgressAttr.recycle();
        }

        if (DEBUG) {
            Log.v(TAG, stateToString());
        }

    }

    /**
     * Used only by the debug log at the end of init().
     */
    private String stateToString() {
        StringBuilder stateString = new StringBuilder();
        stateString.append("radius: ");
        stateString.append(mRadius);
        stateString.append(", startAngle: ");
        stateString.append(mStartAngle);
        stateString.append(", endAngle: ");
        stateString.append(mEndAngle);
        stateString.append(", autoscale: ");
        stateString.append(mAutoscaleRadius);
        return stateString.toString();
    }

    public int getTickmarkColor() {
        return mRingProgressBarDelegate.getTickmarkColor();
    }

    public int[] getTickmarkPositions() {
        return mRingProgressBarDelegate.getTickmarkPositions();
    }

    public float getTickmarkSweep() {
        return mRingProgressBarDelegate.getTickmarkSweep();
    }

    public float getTickmarkThickness() {
        return mRingProgressBarDelegate.getTickmarkThickness();
    }

    /**
     * Answers from the delegate, so the value passed to setIndeterminate after init() is what
     * callers see.
     */
    @Override
    public synchronized boolean isIndeterminate() {
        return mRingProgressBarDelegate.isIndeterminate();
    }

    /**
     * Left empty, so no drawable is jumped to its current state.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        // Not used.
    }

    @Override
    public void setVisibility(int visibility) {
        // The delegate is told only after the superclass has applied the visibility.
        super.setVisibility(visibility);
        mRingProgressBarDelegate.onVisibilityChanged(this, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delegate gets the view after the superclass attach work has finished.
        mRingProgressBarDelegate.onAttachedToWindow(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRingProgressBarDelegate.onDetachedFromWindow();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The superclass onDraw is not called; the delegate draws everything with the current
        // start and end angles.
        mRingProgressBarDelegate.onDraw(this, canvas, mStartAngle, mEndAngle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Feeds the stored radius to the delegate and keeps the result, so each layout starts from
        // the value the previous one produced.
        mRadius = mRingProgressBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor whose visibility changed; the delegate
        // receives whichever it is.
        mRingProgressBarDelegate.onVisibilityChanged(changedView, visibility);

        if (DEBUG) {
            Log.v(TAG, visibility == View.VISIBLE ? "Visible" : "Invisible");
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Sets the ring background colour in the delegate instead of the view's background.
        mRingProgressBarDelegate.setBackgroundColor(color);
    };

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        // ProgressBar's constructor calls setIndeterminate before init() has built the delegate,
        // so calls made then are stored. init() pushes the value afterwards.
        if (mRingProgressBarDelegate != null) {
            // After init() the value goes straight to the delegate, which also gets this view.
            mRingProgressBarDelegate.setIndeterminate(this, indeterminate);
        } else {
            mPendingIndeterminate = indeterminate;
        }
    }

    /**
     * Tick mark setters forward to the delegate and invalidate so the change shows on the next
     * draw.
     */
    public void setTickmarkColor(int color) {
        mRingProgressBarDelegate.setTickmarkColor(color);
        invalidate();
    }

    public void setTickmarkPositions(int[] tickmarkPositions) {
        mRingProgressBarDelegate.setTickmarkPositions(tickmarkPositions);
        invalidate();
    }

    public void setTickmarkSweep(float sweep) {
        mRingProgressBarDelegate.setTickmarkSweep(sweep);
        invalidate();
    }

    public void setTickmarkThickness(float thickness) {
        mRingProgressBarDelegate.setTickmarkThickness(thickness);
        invalidate();
    }

    public void setOrientationAngleDeg(int orientationAngleDeg) {
        // Passed on as given; the 90-degree shift that init() applies to the orientation attribute
        // is not applied here, so 0 here and 0 in the attribute reach the delegate as 0 and -90.
        mRingProgressBarDelegate.setOrientationAngle(orientationAngleDeg);
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        Log.wtf(TAG, "Ring progress bar does not support drawables");
        // Logs, then leaves the answer to the superclass.
        return super.verifyDrawable(who);
    }
}
