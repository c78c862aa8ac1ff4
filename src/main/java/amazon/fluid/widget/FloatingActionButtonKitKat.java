/*
 * Draws the button's circle and shadow as a CircleDrawableWithShadow background, for platforms
 * without view elevation. Each setter stores its value and, only when it changed, forwards it to
 * the drawable and redraws the button; the measured size comes from this drawable's state.
 */
package amazon.fluid.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Implementation for lower APIs when no elevation is present
 * Not really much different from {@link FloatingActionButtonLollipop}
 */
class FloatingActionButtonKitKat implements FloatingActionButtonDelegate {

    private FloatingActionButton mFab;
    private CircleDrawableWithShadow mDrawable;
    private float mElevation;
    private int mColor;
    private int mDiameter;

    public FloatingActionButtonKitKat(FloatingActionButton fab) {
        mFab = fab;
        mDrawable = new CircleDrawableWithShadow(mFab.getResources(), Color.WHITE, 0, 0);
        mFab.setBackgroundDrawable(mDrawable);
    }

    @Override
    public int getCircleColor() {
        return mColor;
    }

    @Override
    public int getDiameter() {
        return mDiameter;
    }

    @Override
    public float getElevation() {
        return mElevation;
    }

    @Override
    public float getMinHeight() {
        return mDrawable.getMinHeight();
    }

    @Override
    public float getMinWidth() {
        return mDrawable.getMinWidth();
    }

    /**
     * The elevation is what the drawable receives as shadow padding, so both report the same
     * number.
     */
    @Override
    public float getShadowPadding() {
        return mElevation;
    }

    @Override
    public void setBackground(Drawable background) {
        mDrawable.setCustomBackground(background);
    }

    @Override
    public void setCircleColor(int color) {
        if (color != mColor) {
            mColor = color;
            mDrawable.setColor(mColor);
            mFab.invalidate();
        }
    }

    @Override
    public void setDiameter(int px) {
        if (px != mDiameter) {
            mDiameter = px;
            // The radius is half the diameter in integer pixels: a diameter of 41 gives a radius
            // of 20.
            mDrawable.setRadius(mDiameter / 2);
            mFab.invalidate();
        }
    }

    @Override
    public void setElevation(float elev) {
        if (elev != mElevation) {
            mElevation = elev;
            mDrawable.setShadowPadding(elev);
            mFab.invalidate();
        }
    }
}
