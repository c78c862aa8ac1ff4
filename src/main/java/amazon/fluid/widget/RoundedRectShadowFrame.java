/*
 * Draws a shadow frame whose shadow shape is a rounded rectangle. The corner radius comes from a
 * styled attribute and defaults to 8. The radius feeds both the drawn shape and the shadow key
 * given to the base class. Drawing is skipped once either side reaches the base class's size
 * limit.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class RoundedRectShadowFrame extends ShadowFrame {
    private static final float DEFAULT_RADIUS = 8f;
    private float mRadius  = DEFAULT_RADIUS;

    public RoundedRectShadowFrame(Context context) {
        super(context);
    }

    public RoundedRectShadowFrame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.f_roundedRectShadowFrameStyle);
    }

    public RoundedRectShadowFrame(Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundedRectShadowFrame(Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * defStyleAttr and defStyleRes go to the base constructor but not to this lookup, so the
     * radius comes only from attrs and the theme.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RoundedRectShadowFrame, 0, 0);
        try {
            mRadius = typedArray.getDimension(R.styleable.RoundedRectShadowFrame_f_shadowCornerRadius, DEFAULT_RADIUS);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void drawShadowShape(Canvas canvas, RectF rectF, Paint paint) {
        canvas.drawRoundRect(rectF,mRadius, mRadius, paint);
    }

    public float getRadius() {
        return mRadius;
    }

    @Override
    protected String getShadowClassKey() {
        // A radius of 8 gives the key "RECT_R8.0", so frames with different radii get different
        // keys.
        return "RECT_R" + mRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skip drawing when the view reaches the shadow size limit.
        if (getHeight() < mPerfShadowMaxSize && getWidth() < mPerfShadowMaxSize) {
            super.onDraw(canvas);
        }
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }
}
