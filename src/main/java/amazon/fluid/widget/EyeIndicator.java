/*
 * Draws a top and a bottom drawable as scroll fade indicators, each filling one half of the view,
 * with opacity set from how far the content is scrolled. setExtents turns the scroll state into
 * two alphas between 0 and 1 using a 200 px fade distance, the alpha setters invalidate only when
 * a value changes, and onDraw paints only the halves whose alpha is above 0.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.View;

public class EyeIndicator extends View {

    // Range in pixels for which to style the fade
    private static final float FADE_DISTANCE = 200f;

    private Drawable mTopDrawable;
    private float mTopAlpha;

    private Drawable mBottomDrawable;
    private float mBottomAlpha;

    public EyeIndicator(Context context) {
        this(context, null);
    }

    public EyeIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_eyeIndicatorStyle);
    }

    public EyeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EyeIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // With no explicit style, the three-argument constructor passes the theme's
        // f_eyeIndicatorStyle attribute as the default style for these drawables.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.EyeIndicator, defStyleAttr, defStyleRes);
        try {
            mTopDrawable = a.getDrawable(R.styleable.EyeIndicator_topDrawable);
            mBottomDrawable = a.getDrawable(R.styleable.EyeIndicator_bottomDrawable);
        } finally {
            a.recycle();
        }
    }

    @VisibleForTesting
    float getBottomAlpha() {
        return mBottomAlpha;
    }

    @VisibleForTesting
    float getTopAlpha() {
        return mTopAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (mTopAlpha > 0) {
            // h / 2 is integer division, so for an odd height such as 101 the top spans rows 0 to
            // 50 and the bottom spans 50 to 101.
            mTopDrawable.setBounds(0, 0, w, h / 2);
            // Converts the 0 to 1 alpha to the drawable's 0 to 255 range with truncation, so 0.25
            // gives 63.
            mTopDrawable.setAlpha((int) (255 * mTopAlpha));
            mTopDrawable.draw(canvas);
        }
        if (mBottomAlpha > 0) {
            mBottomDrawable.setBounds(0, h / 2, w, h);
            mBottomDrawable.setAlpha((int) (255 * mBottomAlpha));
            mBottomDrawable.draw(canvas);
        }
    }

    public void setBottomAlpha(float newAlpha) {
        // Skipping equal values avoids a redraw on every scroll event once the alpha is capped at
        // 1.
        if (mBottomAlpha != newAlpha) {
            mBottomAlpha = newAlpha;
            invalidate();
        }
    }

    /**
     * Adjusts the alpha values based on the extents of the currently viewable area of the
     * scrolled content.
     *
     * @param offset        scrolling offset in the layout
     * @param extent        height of the currently viewed area
     * @param totalVertical total height in pixels of the scroll area
     */
    @SuppressWarnings("ConstantConditions")
    public void setExtents(int offset, int extent, int totalVertical) {
        // For example, totalVertical 1000, offset 50 and extent 600 leave 350 px below, giving
        // bottom alpha min(1, 1.75) = 1 and top alpha 50 / 200 = 0.25.
        int bottom = totalVertical - (offset + extent);

        setBottomAlpha(Math.min(1f, bottom / FADE_DISTANCE));
        setTopAlpha(Math.min(1f, offset / FADE_DISTANCE));
    }

    public void setTopAlpha(float newAlpha) {
        if (mTopAlpha != newAlpha) {
            mTopAlpha = newAlpha;
            invalidate();
        }
    }
}
