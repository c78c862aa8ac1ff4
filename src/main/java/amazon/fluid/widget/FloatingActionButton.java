/*
 * Draws a circular action button whose circle, size, elevation and background are handled by a
 * delegate picked by platform version, while this view itself draws only a centered icon. The
 * constructor creates the delegate first and then pushes each styled attribute through the public
 * setters, which forward to it, so those setters rely on the delegate already existing.
 * Measurement also comes from the delegate, and accessibility reports the view as an image button
 * with a fallback spoken description. A delegate installs its drawables through
 * setBackgroundInternal, which skips this class's own setBackground override.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;

/**
 * Our own implementation of the Floating Action Button with backwards compatibility to KitKat
 */
public class FloatingActionButton extends View {

    /**
     * Fallback diameter in raw pixels when the style gives none; half of it, 20, is also the
     * fallback icon width and height.
     */
    private static final int DEFAULT_DIAMETER = 40;
    /**
     * Icon alpha while disabled; the constructor replaces it with the f_fab_disabled_alpha
     * resource value.
     */
    private static final int DEFAULT_DISABLED_ALPHA = 76;
    private Rect mIconBounds = new Rect();

    private int mDisabledAlpha = DEFAULT_DISABLED_ALPHA;
    private int mIconHeight;
    private Drawable mIcon;
    private int mIconWidth;
    /**
     * Chosen once per instance in the constructor; holds the circle color, diameter and elevation
     * that the getters and setters below forward to.
     */
    private FloatingActionButtonDelegate mFabDelegate;
    private static final int OPAQUE_ALPHA = 255;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_floatingActionButtonStyle);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Below Lollipop the KitKat delegate draws the circle and its shadow in a background
        // drawable; from Lollipop on, an oval outline, clipping and the view's own elevation are
        // used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mFabDelegate = new FloatingActionButtonKitKat(this);
        } else {
            mFabDelegate = new FloatingActionButtonLollipop(this);
        }

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.f_FloatingActionButton, defStyleAttr, 0);
        setCircleColor(a.getColor(R.styleable.f_FloatingActionButton_f_circleColor, Color.LTGRAY));
        setDiameter(a.getDimensionPixelSize(R.styleable.f_FloatingActionButton_f_diameter, DEFAULT_DIAMETER));
        setIcon(a.getDrawable(R.styleable.f_FloatingActionButton_android_icon));
        setEnabled(a.getBoolean(R.styleable.f_FloatingActionButton_android_enabled, true));
        setFloatingActionButtonElevation(a.getDimension(R.styleable.f_FloatingActionButton_f_fabElevation, 0));
        setIconDimensions(
                a.getDimensionPixelSize(R.styleable.f_FloatingActionButton_f_iconWidth, DEFAULT_DIAMETER / 2),
                a.getDimensionPixelSize(R.styleable.f_FloatingActionButton_f_iconHeight, DEFAULT_DIAMETER / 2));
        a.recycle();

        // Read after the attributes, so the resource value, not the constant, is what onDraw uses
        // for a disabled icon.
        mDisabledAlpha = context.getResources().getInteger(R.integer.f_fab_disabled_alpha);
    }

    public int getCircleColor() {
        return mFabDelegate.getCircleColor();
    }

    public int getDiameter() {
        return mFabDelegate.getDiameter();
    }

    public float getFloatingActionButtonElevation() {
        return mFabDelegate.getElevation();
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public float getShadowPadding() {
        return mFabDelegate.getShadowPadding();
    }

    /**
     * The icon is not the background, so the view redraws itself when the icon asks, for example
     * while it animates; any other drawable goes to the default handling.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (drawable == mIcon) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mIcon != null) {
            // Half sizes are integers, so an odd size loses a pixel: an icon width of 21 gives w =
            // 10 and a box 20 pixels wide centered on the view.
            int w = mIconWidth / 2;
            int h = mIconHeight / 2;
            mIconBounds.left = getWidth() / 2 - w;
            mIconBounds.top = getHeight() / 2 - h;
            mIconBounds.right = getWidth() / 2 + w;
            mIconBounds.bottom = getHeight() / 2 + h;
            mIcon.setBounds(mIconBounds);

            // Alpha is set on every draw, so toggling enabled only needs a redraw to change the
            // icon's opacity.
            if (!isEnabled()) {
                mIcon.setAlpha(mDisabledAlpha);
            } else {
                mIcon.setAlpha(OPAQUE_ALPHA);
            }

            mIcon.draw(canvas);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(ImageButton.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(ImageButton.class.getName());
    }

    /**
     * The measure specs are ignored and the size is the delegate's minimum, so layout parameters
     * cannot stretch or shrink the button.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) mFabDelegate.getMinWidth(), (int) mFabDelegate.getMinHeight());
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        CharSequence contentDescription = getContentDescription();
        // An empty or missing content description falls back to a default string, so the event
        // always carries some text.
        if (!TextUtils.isEmpty(contentDescription)) {
            event.getText().add(contentDescription);
        } else {
            event.getText().add(
                    getContext().getResources().getString(R.string.f_floating_action_button_default_content_description));
        }
    }

    @Override
    public void setBackground(Drawable background) {
        mFabDelegate.setBackground(background);
    }

    /**
     * Goes straight to the View implementation, bypassing the setBackground override above, so a
     * delegate can install its drawable without looping back into itself.
     */
    void setBackgroundInternal(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    public void setCircleColor(int color) {
        mFabDelegate.setCircleColor(color);
    }

    public void setDiameter(int diameterPx) {
        mFabDelegate.setDiameter(diameterPx);
    }

    public void setFloatingActionButtonElevation(float elev) {
        mFabDelegate.setElevation(elev);
    }

    public void setIcon(int d) {
        setIcon(getContext().getResources().getDrawable(d));
    }

    /**
     * The old icon's callback is cleared and its scheduled frames dropped so it can no longer
     * invalidate this view; the new one is mutated so the alpha set in onDraw does not spread to
     * other users of the same drawable state, then registered as callback so invalidateDrawable
     * sees it.
     */
    public void setIcon(Drawable d) {
        if (mIcon != null) {
            mIcon.setCallback(null);
            unscheduleDrawable(mIcon);
            mIcon = null;
        }
        if (d != null) {
            mIcon = d.mutate();
        }
        invalidate();
        if (mIcon != null) {
            mIcon.setCallback(this);
        }
    }

    /**
     * Only a real change triggers a redraw; no new layout is requested because the measured size
     * comes from the delegate, not the icon.
     */
    public void setIconDimensions(int width, int height) {
        if (mIconWidth != width || mIconHeight != height) {
            mIconWidth = width;
            mIconHeight = height;
            invalidate();
        }
    }

    public void setIconSize(int size) {
        if (mIconWidth != size || mIconHeight != size) {
            mIconWidth = size;
            mIconHeight = size;
            invalidate();
        }
    }
}
