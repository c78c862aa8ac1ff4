/*
 * Shapes the button as a circle on Lollipop and later by giving it an oval outline, clipping to it
 * and using the view's own elevation for the shadow. The background is one of two theme drawables,
 * chosen by how bright the circle color is, with its backdrop layer tinted to that color. The size
 * is the plain diameter with no shadow padding.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * FAB implementation for Android Lollipop
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class FloatingActionButtonLollipop implements FloatingActionButtonDelegate {

    private FloatingActionButton mFab;
    private Drawable mDarkenBackground;
    private Drawable mLightenBackground;
    private float mElevation;
    private int mDiameter;
    private int mColor;

    public FloatingActionButtonLollipop(FloatingActionButton fab) {
        mFab = fab;
        mFab.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // This oval serves both the elevation shadow and, with setClipToOutline below, the
                // clipping of everything drawn to a circle.
                outline.setOval(0, 0, mFab.getWidth(), mFab.getHeight());
            }
        });

        Context context = mFab.getContext();
        TypedValue typedValue = new TypedValue();

        // The ripple drawables come from the theme when it defines the attribute, otherwise from
        // default drawables; typedValue is reused, each resolve overwriting it.
        if (context.getTheme().resolveAttribute(R.attr.f_floatingActionButtonRippleDarken,
                typedValue, true)) {
            mDarkenBackground = context.getDrawable(typedValue.resourceId);
        } else {
            mDarkenBackground = context.getDrawable(R.drawable.f_fab_background_darken_dark);
        }

        if (context.getTheme().resolveAttribute(R.attr.f_floatingActionButtonRippleLighten,
                typedValue, true)) {
            mLightenBackground = context.getDrawable(typedValue.resourceId);
        } else {
            mLightenBackground = context.getDrawable(R.drawable.f_fab_background_lighten_dark);
        }

        mFab.setClipToOutline(true);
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
        return mDiameter;
    }

    @Override
    public float getMinWidth() {
        return mDiameter;
    }

    @Override
    public float getShadowPadding() {
        return 0.0f;
    }

    @Override
    public void setBackground(Drawable background) {
        mFab.setBackgroundInternal(background);
    }

    @Override
    public void setCircleColor(int color) {
        if (color != mColor) {
            mColor = color;

            Drawable theme = null;
            // Here we pick which drawable is displayed based on the background colors
            if (FloatingActionButtonColorUtility.isBrightColored(color)) {
                theme = mDarkenBackground;
            } else {
                theme = mLightenBackground;
            }

            // Only a LayerDrawable is applied, since the tint goes to its layer with id backdrop;
            // the same instance is re-tinted on each color change, and mFab.setBackground routes
            // back to this delegate's setBackground and on to setBackgroundInternal.
            if (theme != null && theme instanceof LayerDrawable) {
                Drawable backdrop = ((LayerDrawable)theme).findDrawableByLayerId(R.id.backdrop);
                if (backdrop != null) {
                    backdrop.mutate().setTint(color);
                }

                // now that we modified it, we need to instantiate (invalidate the state) with
                // the theme color we want
                mFab.setBackground(theme);
            }

            mFab.invalidate();
        }
    }

    @Override
    public void setDiameter(int px) {
        // Only recorded; the new size takes effect when the view is next measured through
        // getMinWidth and getMinHeight.
        mDiameter = px;
    }

    @Override
    public void setElevation(float elev) {
        mElevation = elev;
        mFab.setElevation(elev);
    }
}
