/*
 * Clips an image view to a rounded rectangle through its view outline. Margin and corner radius
 * come from styled attributes at construction. The outline provider is installed when the view is
 * attached to a window, and the setters rebuild the outline when a value changes.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundedCornerImageView extends SpeechStatesImageView {
    private static final int DEFAULT_MARGIN = 0;
    private static final float DEFAULT_RADIUS = 8f;
    private int mMargin;
    private float mRadius;

    public RoundedCornerImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundedCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RoundedCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads from attrs and the theme only, with no default style. The margin defaults to 0 pixels
     * and the radius to 8, which is returned unconverted and so is used as pixels.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RoundedCornerImageView,
                0, 0);

        try {
            mMargin = a.getDimensionPixelSize(R.styleable.RoundedCornerImageView_roundedImageMargin, DEFAULT_MARGIN);
            mRadius = a.getDimension(R.styleable.RoundedCornerImageView_roundedImageRadius, DEFAULT_RADIUS);
        } finally {
            a.recycle();
        }
    }

    private void roundCorners() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle is inset by the margin on every side: a 100 by 60 view with margin
                // 4 and radius 8 gives (4, 4, 96, 56) with 8-pixel corners. The fields are read on
                // each call, so setter changes apply at the next rebuild.
                outline.setRoundRect(mMargin,
                        mMargin,
                        view.getWidth() - mMargin,
                        view.getHeight() - mMargin, mRadius);
            }
        });
        // Without this flag the outline would only shape the shadow; with it, drawing is clipped
        // to the rounded rectangle.
        setClipToOutline(true);
    }

    @VisibleForTesting
    public int getMargin() {
        return mMargin;
    }

    @VisibleForTesting
    public float getRadius() {
        return mRadius;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        roundCorners();
    }

    public void setMargin(int margin) {
        // Setting the same value is a no-op and triggers no redraw. A new value rebuilds the
        // outline, which otherwise is only rebuilt when the size changes.
        if (mMargin != margin) {
            mMargin = margin;
            invalidateOutline();
            invalidate();
        }
    }

    public void setRadius(float radius) {
        // Exact float comparison: only a different value rebuilds the outline and redraws.
        if (mRadius != radius) {
            mRadius = radius;
            invalidateOutline();
            invalidate();
        }
    }
}
