/*
 * Draws a circular button face inset from its bounds by a shadow padding. It adds a soft radial
 * shadow below the face, a tint or fade that depends on the drawable state, an optional custom
 * background clipped to the circle, and a focus ring. Changes to padding or bounds only set
 * mDirty; the next draw then recomputes mButtonBounds, the shadow path and the shader.
 * updateIconBounds and the minimum-size getters let a caller size itself to the face and place an
 * icon inside it.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Creates a circular shadow drawable.
 */
class CircleDrawableWithShadow extends Drawable {

    private static final boolean DEBUG = false;

    private static final int OPAQUE = 255;
    /**
     * Share of the button radius, measured from the gradient centre, that keeps the solid shadow
     * start colour before the fade to the end colour begins.
     */
    private static final float SHADOW_INSERT_FRACTION = 0.9f;
    /**
     * Shadow size is this share of the shadow padding. The remaining share becomes the downward
     * offset of the shadow in draw.
     */
    private static final float SHADOW_FRACTION = 0.7f;

    private final int mPressedDarkenColor;
    private final int mDisabledAlpha;

    private final Paint mPaint;
    private final Paint mShadowPaint;
    private final int mShadowStartColor;
    private final int mShadowEndColor;
    private final RectF mButtonBounds;
    private final int mHoverDarkenColor;
    private final int mHoverLightenColor;
    private final int mPressedLightenColor;
    private Paint mFocusPaint;
    private Path mCircularShadowPath;
    private float mShadowPadding;
    private float mShadowSize;
    private Drawable mCustomBackground;
    private Path mClipPath;
    private float mRadius;
    /**
     * Set when padding or bounds change, and cleared by draw after it rebuilds mButtonBounds and
     * the shadow. It starts true so the first draw builds them.
     */
    private boolean mDirty;
    private Paint mDebugPaint;

    public CircleDrawableWithShadow(Resources resources, int color, float radius, float shadowPadding) {
        mDirty = true;
        mShadowStartColor = resources.getColor(R.color.f_fab_shadow_start_color);
        mShadowEndColor = resources.getColor(R.color.f_fab_shadow_end_color);
        mPressedDarkenColor = resources.getColor(R.color.f_fab_pressed_darken);
        mHoverDarkenColor = resources.getColor(R.color.f_fab_hover_darken);
        mPressedLightenColor = resources.getColor(R.color.f_fab_pressed_lighten);
        mHoverLightenColor = resources.getColor(R.color.f_fab_hover_lighten);
        mDisabledAlpha = resources.getInteger(R.integer.f_fab_disabled_alpha);
        // Derives mShadowSize from the padding. A padding of 0 equals the field's initial value,
        // so the setter skips it and the shadow size stays 0.
        setShadowPadding(shadowPadding);
        // The radius only feeds getMinWidth and getMinHeight; drawing sizes the circle from the
        // bounds instead.
        setRadius(radius);

        mPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);

        mClipPath = new Path();

        mFocusPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        mFocusPaint.setColor(resources.getColor(R.color.f_fab_focus_outline));
        mFocusPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.f_fab_focus_stroke_width));
        mFocusPaint.setStyle(Paint.Style.STROKE);

        mShadowPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setDither(true);

        mButtonBounds = new RectF();
    }

    /**
     * Rebuilds the shadow path and its shader from the current bounds. It reads mButtonBounds, so
     * draw must set those first.
     */
    private void buildCircularShadow(Rect bounds) {
        if (mCircularShadowPath == null) {
            mCircularShadowPath = new Path();
        } else {
            mCircularShadowPath.reset();
        }

        // The shadow circle has the bounds width as its diameter and sits against the bottom edge.
        // These are integer divisions, so a width of 101 gives a radius of 50.
        mCircularShadowPath.addCircle(bounds.width() / 2, bounds.height() - bounds.width() / 2, bounds.width() / 2, Path.Direction.CW);
        mCircularShadowPath.close();

        final float radius = mButtonBounds.width() / 2;

        // The gradient reaches past the button edge by mShadowSize. Example: 100 by 100 bounds
        // with padding 10 give a button radius of 40 and a shadow size of 7. The gradient radius
        // is then 47 and the solid stop is 36 / 47, about 0.77; beyond 47, CLAMP keeps the end
        // colour.
        final float denominator = radius + mShadowSize;
        // A non-positive radius, as with empty bounds, would give a zero or negative gradient
        // radius, so the shader is left as it was.
        if (denominator > 0) {
            float numerator = radius * SHADOW_INSERT_FRACTION / denominator;
            mShadowPaint.setShader(new RadialGradient(bounds.width() / 2, bounds.height() - bounds.width() / 2, radius + mShadowSize, new int[] {mShadowStartColor, mShadowStartColor, mShadowEndColor}, new float[] {0.0f, numerator, 1.0f}, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        boolean enabled = false;
        boolean pressed = false;
        boolean hover = false;
        boolean focused = false;

        // Flags are collected from the current state set; any state not listed below is ignored.
        for (int state : getState()) {
            switch (state) {
                case android.R.attr.state_enabled:
                    enabled = true;
                    break;
                case android.R.attr.state_pressed:
                    pressed = true;
                    break;
                case android.R.attr.state_hovered:
                    hover = true;
                    break;
                case android.R.attr.state_focused:
                    focused = true;
                    break;
                default:
                    break;
            }
        }

        final Rect bounds = getBounds();
        // Geometry is rebuilt here rather than in onBoundsChange, so several changes between
        // frames cost one rebuild.
        if (mDirty) {
            // The button face is the bounds inset by the shadow padding on every side.
            mButtonBounds.set(bounds.left + mShadowPadding, bounds.top + mShadowPadding, bounds.right - mShadowPadding, bounds.bottom - mShadowPadding);
            buildCircularShadow(bounds);
            mDirty = false;
        }

        int flags = canvas.save();

        if (enabled) {
            // Shifts the shadow down by padding minus shadow size, which is 0.3 of the padding (3
            // pixels for a padding of 10), so it shows below the face. Disabled buttons draw no
            // shadow.
            canvas.translate(0, mShadowPadding - mShadowSize);
            canvas.drawPath(mCircularShadowPath, mShadowPaint);
        }
        // Restoring undoes the translation so the face and focus ring are drawn unshifted.
        canvas.restoreToCount(flags);

        PorterDuff.Mode mode;
        boolean isBrightColor = FloatingActionButtonColorUtility.isBrightColored(mPaint.getColor());
        // Bright colours are darkened and dark colours lightened, so the press and hover tints
        // differ visibly from the base colour.
        if (isBrightColor) {
            mode = PorterDuff.Mode.DARKEN;
        } else {
            mode = PorterDuff.Mode.LIGHTEN;
        }

        // Filter and alpha are reset on each draw so a tint or fade from an earlier state does not
        // carry over. This also replaces any value last set through setAlpha or setColorFilter.
        mPaint.setColorFilter(null);
        mPaint.setAlpha(OPAQUE);
        // Disabled takes precedence over pressed, and pressed over hover; only one adjustment
        // applies per draw.
        if (!enabled) {
            mPaint.setAlpha(mDisabledAlpha);
        } else if (pressed) {
            // Tint the color while pressed.
            mPaint.setColorFilter(new PorterDuffColorFilter(isBrightColor ? mPressedDarkenColor : mPressedLightenColor, mode));
        } else if (hover) {
            // Tint the color while hovered.
            mPaint.setColorFilter(new PorterDuffColorFilter(isBrightColor ? mHoverDarkenColor : mHoverLightenColor, mode));
        }

        // The custom background is drawn instead of the filled circle and does not use mPaint, so
        // the state tint and disabled alpha do not apply to it.
        if (mCustomBackground != null) {
            // Clip the custom background to the main circle.
            mClipPath.reset();
            mClipPath.addCircle(mButtonBounds.centerX(), mButtonBounds.centerY(), mButtonBounds.width() / 2, Path.Direction.CW);
            int clipFlags = canvas.save();
            canvas.clipPath(mClipPath);

            // Bounds are truncated to whole pixels, the same way updateIconBounds reports them.
            mCustomBackground.setBounds((int) mButtonBounds.left, (int) mButtonBounds.top, (int) mButtonBounds.right, (int) mButtonBounds.bottom);
            mCustomBackground.draw(canvas);
            canvas.restoreToCount(clipFlags);
        } else {
            // Otherwise, just draw the main circle.
            canvas.drawCircle((mButtonBounds.left + mButtonBounds.right) / 2, (mButtonBounds.top + mButtonBounds.bottom) / 2, mButtonBounds.width() / 2, mPaint);
        }

        // Draw the focus outline when focused.
        if (focused) {
            // The ring uses the same centre and radius as the face. As a stroke, it straddles the
            // edge by half the stroke width.
            canvas.drawCircle((mButtonBounds.left + mButtonBounds.right) / 2, (mButtonBounds.top + mButtonBounds.bottom) / 2, mButtonBounds.width() / 2, mFocusPaint);
        }
    }

    float getMinHeight() {
        // Example: a radius of 28 and a padding of 8 give a minimum of 72, the same as
        // getMinWidth.
        return (mRadius + mShadowPadding) * 2;
    }

    float getMinWidth() {
        return (mRadius + mShadowPadding) * 2;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public float getShadowPadding() {
        return mShadowPadding;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only marks the geometry stale; draw rebuilds it lazily.
        mDirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public void setColor(int color) {
        // Takes effect on the next draw; no invalidation is requested here.
        mPaint.setColor(color);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    /**
     * Sets a custom background for the main circle.
     *
     * @param drawable custom background, drawn clipped to the main circle
     */
    public void setCustomBackground(Drawable drawable) {
        mCustomBackground = drawable;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setShadowPadding(float shadowPadding) {
        if (shadowPadding != mShadowPadding) {
            mShadowPadding = shadowPadding;
            mShadowSize = shadowPadding * SHADOW_FRACTION;
            mDirty = true;
            // Changing the padding changes both the shadow size and the button inset, so the
            // geometry is marked dirty and a redraw requested.
            invalidateSelf();
        }
    }

    @Override
    public boolean setState(int[] stateSet) {
        boolean result = super.setState(stateSet);
        if (mCustomBackground != null) {
            // Forwarded so a stateful custom background follows the same pressed, hovered, focused
            // and enabled states.
            mCustomBackground.setState(stateSet);
        }
        // Redraws on every call because draw reads the state directly, even when super reports no
        // change.
        invalidateSelf();
        return result;
    }

    /**
     * Sets the given bounds to the button bounds inside the shadow padding.
     *
     * @param bounds bounds of the icon inside the FAB
     */
    public void updateIconBounds(Rect bounds) {
        // mButtonBounds is only set in draw. Before the first draw these are all zero, and after a
        // bounds or padding change they stay stale until the next draw.
        bounds.left = (int) mButtonBounds.left;
        bounds.top = (int) mButtonBounds.top;
        bounds.right = (int) mButtonBounds.right;
        bounds.bottom = (int) mButtonBounds.bottom;
    }

}
