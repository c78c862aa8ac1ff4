package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.View;

/**
 * Renders a circle indicator on a bar which can also be of a circular arc.
 */
public class CircleOnLineIndicator extends View {

    private static final float DEFAULT_BAR_WIDTH = 4f;
    private static final float DEFAULT_CIRCLE_RADIUS = 8.0f;
    private static final float DEFAULT_RADIUS = 250.0f;

    /** Duration of the fade in and fade out. ms */
    private static final int FADE_DURATION = 333;
    /** Time the indicator stays visible after last call to {@link #show()}. ms*/
    private static final int VISIBILITY_TIMEOUT = 1750;

    private Paint mBarPaint;
    private Paint mIndicatorPaint;
    private float mBarWidth;
    private int mBarColor;
    private int mIndicatorColor;
    private float mRadius;
    private float mBarColorAlpha;
    private float mCircleRadius;
    private int mOffset;
    private int mExtent;
    private int mRange;
    private Animator mShowAnimator;
    /**
     * Used only as a timer. Its natural end starts the fade-out.
     */
    private final ValueAnimator mVisibilityTimeout;

    public CircleOnLineIndicator(Context context) {
        this(context, null);
    }

    public CircleOnLineIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_circleOnLineIndicatorStyle);
    }

    public CircleOnLineIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircleOnLineIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Load styled attributes.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleOnLineIndicator, defStyleAttr, defStyleRes);
        try {
            mBarWidth = a.getDimension(R.styleable.CircleOnLineIndicator_barWidth, DEFAULT_BAR_WIDTH);
            mBarColor = a.getColor(R.styleable.CircleOnLineIndicator_barColor, Color.GRAY);
            mIndicatorColor = a.getColor(R.styleable.CircleOnLineIndicator_indicatorColor, Color.LTGRAY);
            mRadius = a.getDimension(R.styleable.CircleOnLineIndicator_barRadius, DEFAULT_RADIUS);
            mBarColorAlpha = a.getFloat(R.styleable.CircleOnLineIndicator_barColorAlpha, 1f);
            mCircleRadius = a.getDimension(R.styleable.CircleOnLineIndicator_indicatorWidth, DEFAULT_CIRCLE_RADIUS);
        } finally {
            // Recycle attributes.
            a.recycle();
        }

        // Set up paints.
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint.setColor(applyAlpha(mBarColor, mBarColorAlpha));
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(mBarWidth);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setColor(mIndicatorColor);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        // Set up the visibility timeout handler.
        mVisibilityTimeout = ValueAnimator.ofFloat(0, 1);
        mVisibilityTimeout.setDuration(VISIBILITY_TIMEOUT);
        mVisibilityTimeout.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also calls onAnimationEnd. This flag stops a restart from
            // show() from fading the indicator out.
            private boolean mIsCancelled;

            @Override
            public void onAnimationCancel(Animator animator) {
                mIsCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!mIsCancelled) {
                    // Stops any fade still running so the fade-out starts from the current alpha.
                    animate().cancel();
                    animate().alpha(0).setDuration(FADE_DURATION).start();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                mIsCancelled = false;
            }
        });
        // Hidden until show() is called.
        setAlpha(0);
    }

    /**
     * Applies the alpha channel of the color to the color itself.
     *
     * @param color Color whose alpha we modify.
     * @param alpha Alpha to apply.
     * @return Color with the alpha applied.
     */
    @VisibleForTesting
    int applyAlpha(int color, float alpha) {
        // Scales the color's existing alpha rather than replacing it, e.g. alpha 200 with 0.5
        // gives 100.
        return Color.argb((int) (alpha * Color.alpha(color)),
                Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * @return Returns the paint object used to draw the bar on which the circle indicator moves.
     */
    @VisibleForTesting
    Paint getBarPaint() {
        return mBarPaint;
    }

    /**
     * @return Returns the paint object used to draw the circle indicator.
     */
    @VisibleForTesting
    Paint getCircleIndicatorPaint() {
        return mIndicatorPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int winWidth = getWidth();
        final int winHeight = getHeight();
        // mCircleRadius is used as a diameter. Half of it keeps the indicator from being clipped
        // at the edges and ends.
        final float xMargin = mCircleRadius / 2;
        final float startY = getPaddingTop() + xMargin;
        final float endY = winHeight - getPaddingBottom() - xMargin;
        // The bar always runs along the right edge, inside the padding.
        final float startX = winWidth - getPaddingRight() - xMargin;
        //  More of a vertical line (with xMargin on both sides)
        if (mRadius <= 0f) {
            canvas.drawLine(startX, startY, startX, endY, mBarPaint);
            // Draw the regular circle indicator
            if (mRange > mExtent) {
                final double pc = mOffset / (float) (mRange - mExtent);
                final float cy = (float) ((endY - startY) * pc + startY);
                canvas.drawCircle(startX, cy, mCircleRadius / 2, mIndicatorPaint);
            }
            return;
        }

        // More or less is a circular arc.
        final float radius = mRadius - xMargin - getPaddingRight();
        final float cx = startX - radius;
        final float cy = getHeight() / 2;
        // Figure out the start and the end angles that the arc will span.
        final float sweepStartAngle = -(float) Math.toDegrees(Math.asin((cy - startY) / radius));
        final float sweepEndAngle = (float) Math.toDegrees(Math.asin((endY - cy) / radius));
        final float sweepAngle = sweepEndAngle - sweepStartAngle;
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, sweepStartAngle, sweepAngle, false, mBarPaint);

        // Draw the arc indicator
        if (mRange > mExtent) {
            final double pc = mOffset / (float) (mRange - mExtent);
            // Maps scroll fraction 0..1 linearly onto the sweep, from top to bottom.
            final double indAngle = sweepStartAngle + pc * sweepAngle;
            final float circCenterX = (float) (cx + radius * Math.cos(Math.toRadians(indAngle)));
            final float circCenterY = (float) (cy + radius * Math.sin(Math.toRadians(indAngle)));
            canvas.drawCircle(circCenterX, circCenterY, mCircleRadius / 2, mIndicatorPaint);
        }
    }

    /**
     * @param barWidth Sets the width of the line on which the circle indicator moves.
     */
    public void setBarWidth(float barWidth) {
        if (mBarWidth != barWidth) {
            mBarWidth = barWidth;
            mBarPaint.setStrokeWidth(mBarWidth);
            invalidate();
        }
    }

    /**
     * @param circleRadius Sets the diameter of the circle which is used to indicate the current state.
     */
    public void setCircleRadius(float circleRadius) {
        if (mCircleRadius != circleRadius) {
            mCircleRadius = circleRadius;
            mIndicatorPaint.setStrokeWidth(mCircleRadius);
            invalidate();
        }
    }

    /**
     * Sets the extents of the current scroll range.
     *
     * @param offset The current scroll position.
     * @param extent The length of the scrollable pane.
     * @param range  The complete range of length
     */
    public void setExtents(int offset, int extent, int range) {
        // mRange may hold an adjusted value, so repeating the same arguments can still count as a
        // change.
        if (mOffset != offset || mExtent != extent || mRange != range) {
            mOffset = offset;
            mExtent = extent;
            // When scrolled past the end with a nonzero offset, the range grows so the fraction
            // stays at 1. E.g. offset 250, extent 100, range 300 give range 350 and 250 / 250.
            mRange = (mOffset + extent > range && mOffset != 0) ? mOffset + extent : range;
            invalidate();
        }
    }

    /**
     * @param radius Sets the radius of the circular arc that path on which the circle indicator moves.
     *               If this is 0 or less, the representation changes from "arc" to a bar.
     */
    public void setRadius(float radius) {
        if (mRadius != radius) {
            mRadius = radius;
            invalidate();
        }
    }

    /**
     * Shows the indicator with a slow fade in and slow fade out.
     * The indicator ignores the calls to show if the offset is negative.
     */
    public void show() {
        // A negative offset, such as during overscroll, leaves visibility unchanged.
        if (mOffset >= 0) {
            // Restarting the timer keeps the indicator up until 1750 ms after the latest call.
            mVisibilityTimeout.cancel();
            // Stops a fade-out still running so it cannot pull the alpha back down.
            animate().cancel();

            // A fade-in already running is not restarted, which avoids flicker on repeated calls.
            if (mShowAnimator == null || !mShowAnimator.isStarted()) {
                mShowAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1);
                mShowAnimator.setDuration(FADE_DURATION);
                mShowAnimator.start();
            }

            mVisibilityTimeout.start();
        }
    }
}
