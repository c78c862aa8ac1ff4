package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * A circular implementation of ShadowFrame. Used to display drop shadows for circular views like ellipses.
 * Defaults to the size of the shortest edge of the view's rectangular bounds.
 */
public class CircleShadowFrame extends ShadowFrame {

    private static final float DEFAULT_CIRCLE_INSET = 0f;
    private float mCircleInset = DEFAULT_CIRCLE_INSET;

    /**
     * Creates a new <code>CircleShadowFrame</code> with the specified context.
     *
     * @param context the context.
     */
    public CircleShadowFrame(Context context) {
        super(context);
    }

    /**
     * Creates a new <code>CircleShadowFrame</code> with the specified context and attributes.
     *
     * @param context the context.
     * @param attrs   this <code>Component</code> attributes.
     */
    public CircleShadowFrame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.f_circleShadowFrameStyle);
    }

    /**
     * Creates a new <code>CircleShadowFrame</code> with the specified context, attributes and style attributes.
     *
     * @param context      the context.
     * @param attrs        this <code>Component</code> attributes.
     * @param defStyleAttr the style attributes associated to this <code>Component</code>.
     */
    public CircleShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Creates a new <code>CircleShadowFrame</code> with the specified context, attributes and style attributes.
     *
     * @param context      the context.
     * @param attrs        this <code>Component</code> attributes.
     * @param defStyleAttr the style attributes associated to this <code>Component</code>.
     */
    public CircleShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Load styled attributes.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleShadowFrame, defStyleAttr, defStyleRes);
        try {
            mCircleInset = a.getDimension(R.styleable.CircleShadowFrame_f_shadowCircleInset, DEFAULT_CIRCLE_INSET);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void drawShadowShape(Canvas c, RectF rect, Paint paint) {
        final int width = getWidth();
        final int height = getHeight();
        final RectF bounds;
        // Centered square on the shorter edge, using integer division. E.g. 300x200 gives left 50
        // and bounds (50, 0, 250, 200).
        if (width > height) {
            float left = (width - height) / 2;
            bounds = new RectF(left, 0f, left + height, height);
        } else {
            float top = (height - width) / 2;
            bounds = new RectF(0f, top, width, top + width);
        }

        // Shrinks the circle on every side, e.g. inset 10 turns a 200 circle into 180.
        bounds.inset(mCircleInset, mCircleInset);
        c.drawOval(bounds, paint);
    }

    /**
     * The circle inset for the shadow. This can be used to create a smaller circle or in other words,
     * a thicker shadow.
     * @return the circle inset
     */
    public float getCircleInset() {
        return mCircleInset;
    }

    /**
     * Key that is used to uniquely identify this shadow shape for splitting primitive shapes into
     * categories. Add instance variables that might contribute to the shape of this shadow.
     * @return The key form of this shadow shape.
     */
    @Override
    protected String getShadowClassKey() {
        // Inset changes the shape, so shadows with different insets must not share a key.
        return "CIRCLE_INS" + mCircleInset;
    }

    @Override
    protected void onDraw(Canvas c) {
        // Nothing is drawn unless both width and height are below mPerfShadowMaxSize.
        if (getHeight() < mPerfShadowMaxSize && getWidth() < mPerfShadowMaxSize){
            super.onDraw(c);
        }
    }

    /**
     * The circle inset for the shadow. This can be used to create a smaller circle or in other words,
     * a thicker shadow.
     * @param circleInset The inset to reduce circle size to.
     */
    public void setCircleInset(float circleInset) {
        // Does not invalidate. The new inset shows on the next draw.
        mCircleInset = circleInset;
    }
}
