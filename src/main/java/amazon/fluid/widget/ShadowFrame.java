package amazon.fluid.widget;

import amazon.fluid.alexa.R;
import amazon.fluid.util.BitmapDrawableCache;
import amazon.fluid.util.SettingsUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.AnimatorRes;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.View;

/**
 * This is a layout that draws a blurred shadow behind itself.
 *
 * The shadow properties are read from styled attributes (the ShadowFrame
 * style used in the app's theme, or XML attributes set on the view). An
 * example:
 * {@code
 *   <ShadowBackground
 *     ...
 *     app:f_shadowAlpha=".2" />
 * }
 *
 * You can also change the shadow property values dynamically by using one
 * of getShadow... or setShadow... methods. Any time you change the
 * value of the shadow via the setter methods, the shadow will be
 * redrawn to reflect the new shadow properties.
 *
 *   app:f_shadowAlpha - A value of 0 to 1 that determines the opacity of the
 *     shadow.
 *   app:f_shadowBlurRadius - The distance the blur extends from the edge of
 *     the shape being shadowed. Must be greater than 0.
 *   app:f_shadowColor - The color of the shadow.
 *   app:f_shadowOffsetX - The x-axis offset of the shadow.
 *   app:f_shadowOffsetY - The y-axis offset of the shadow.
 *   app:f_shadowScale - The amount to resize the shadow. For example
 *     a scale of 1.1 will increase the size of the shadow by 10% in every
 *     dimension. A value less than 1 will shrink the shadow.
 *   app:f_shadowMaxSize - The max shadow size. Defaults to 0; a non-negative
 *     value of the persist.fluid.shadow.max_size system property overrides it.
 *   app:f_shadowPressDownAnimator - The optional animator when ShadowFrame is pressed down
 *     during the ACTION_DOWN event.
 *   app:f_shadowPressUpAnimator - The optional animator when ShadowFrame is released
 *     during the ACTION_UP event.
 *   app:f_childPressDownAnimator - The optional animator when the child is pressed
 *     down during the ACTION_DOWN event.
 *   app:f_childPressUpAnimator - The optional animator when the child is released
 *     during the ACTION_UP event.
 *   app:f_enablePressAnimation - Whether the shadow frame will attach a
 *     ShadowItemPressTouchListener by default to add the press animations.
 *
 */
public class ShadowFrame extends SpeechStatesRelativeLayout {
    /**
     * Every constructor ends in init, with f_shadowFrameStyle as the default style attribute.
     */
    public ShadowFrame(Context context) {
        this(context, null);
    }
    public ShadowFrame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.f_shadowFrameStyle);
    }

    public ShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The default shadow color
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#000000");

    /**
     * The default shadow vertical offset
     */
    private static final float DEFAULT_SHADOW_OFFSET_Y = 20.0f;

    /**
     * The default shadow scale
     */
    private static final float DEFAULT_SHADOW_SCALE = 1f;

    /**
     * The default blur radius
     */
    private static final int DEFAULT_BLUR_RADIUS = 40;

    /**
     * The default maximum shadow blur size to use
     */
    private static final int DEFAULT_MAX_SIZE = 0;

    /**
     * The default setting on whether we must enable press down animation.
     */
    private static final boolean DEFAULT_ENABLE_PRESS_ANIMATION = true;

    /**
     * The maximum paint alpha value.
     */
    private static final float FULL_ALPHA = 255f;

    /**
     * The system property that overrides the maximum shadow size
     */
    private static final String SHADOW_SIZE_PROP = "persist.fluid.shadow.max_size";

    /**
     * Float setters treat values within 0.01 as equal and ignore such changes.
     */
    private static final float EPSILON = 0.01f;
    /**
     * Shared cache of shadow bitmaps, keyed by the shadow properties and size.
     */
    private static final BitmapDrawableCache BITMAP_DRAWABLE_CACHE =
            new BitmapDrawableCache();

    /**
     * Covers the view plus the blur radius on every side, so the blur is not clipped.
     */
    private final Rect mShadowBitmapRect = new Rect(0, 0, 0, 0);
    /**
     * The cached shadow to draw.
     */
    private Bitmap mShadowBitmap;
    private final RectF mShadowRectF = new RectF(0, 0, 0, 0);

    /**
     * The x-axis offset of the shadow
     */
    private float mShadowOffsetX;

    /**
     * The y-axis offset of the shadow
     */
    private float mShadowOffsetY = DEFAULT_SHADOW_OFFSET_Y;

    /**
     * The Gaussian blur radius used for this shadow
     */
    private int mBlurRadius = DEFAULT_BLUR_RADIUS;

    /**
     * The value to scale the shadow diameter by
     */
    private float mShadowScale = DEFAULT_SHADOW_SCALE;

    /**
     * The paint for the shadow; we cache this only to avoid allocations after
     * initialization
     */
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    /**
     * The maximum shadow size.
     */
    protected int mPerfShadowMaxSize;

    /**
     * Key of the bitmap now held. A bitmap is looked up or created only when the computed key
     * differs from this one.
     */
    private String mBitmapDrawableKey = "";

    @AnimatorRes
    private int mShadowPressDownAnimator = View.NO_ID;
    @AnimatorRes
    private int mShadowPressUpAnimator = View.NO_ID;

    @AnimatorRes
    private int mChildPressDownAnimator = View.NO_ID;
    @AnimatorRes
    private int mChildPressUpAnimator = View.NO_ID;

    /**
     * Alpha and scale are truncated to tenths, so frames differing by less than that share a
     * bitmap. Offsets are left out because they apply at draw time. Example: a 100x50 view with
     * blur 40, alpha 1 and scale 1 gives "RECT_A10S10B40H50W100".
     */
    private String getShadowFrameKey() {
        return getShadowClassKey() +
                "A" + (int) (getShadowAlpha() * 10) +
                "S" + (int) (mShadowScale * 10) +
                "B" + mBlurRadius +
                "H" + getHeight() +
                "W" + getWidth();
    }

    /**
     * Runs after every layout, so the bitmap follows size changes.
     */
    private void init() {
        setWillNotDraw(false);
        // Let children draw outside their bounds.
        setClipChildren(false);
        // Let content draw into the padding.
        setClipToPadding(false);
        // Update bitmap cache.
        invalidateShadowBitmap();
    }

    /**
     * Read the shadow properties from an XML attribute set.
     *
     * @param context The Android context
     * @param attrs The XML attribute set passed in to this constructor, e.g.
     *            from a layout
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Values come from XML attributes first, then the style named by defStyleAttr, then
        // defStyleRes.
        final TypedArray theme = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShadowFrame, defStyleAttr, defStyleRes);

        try {
            // Set default values
            mShadowOffsetX = theme.getDimension(R.styleable.ShadowFrame_f_shadowOffsetX, 0f);
            mShadowOffsetY = theme.getDimension(R.styleable.ShadowFrame_f_shadowOffsetY,
                    DEFAULT_SHADOW_OFFSET_Y);
            mShadowScale = theme.getFloat(R.styleable.ShadowFrame_f_shadowScale, DEFAULT_SHADOW_SCALE);
            // Read as whole pixels. The default of 40 is in pixels too.
            mBlurRadius = theme.getDimensionPixelOffset(R.styleable.ShadowFrame_f_shadowBlurRadius,
                    DEFAULT_BLUR_RADIUS);

            // A radius of 0 or less is rejected here, as setShadowBlurRadius does later.
            if (mBlurRadius <= 0) {
                throw new IllegalArgumentException("shadowBlurRadius must be > 0");
            }
            mShadowPaint.setColor(theme.getColor(R.styleable.ShadowFrame_f_shadowColor, DEFAULT_COLOR));
            // Convert the 0f to 1f alpha to the 0 to 255 range
            float alpha = theme.getFloat(R.styleable.ShadowFrame_f_shadowAlpha, 1f);

            // For example, an alpha of 0.2 becomes round(51.0) = 51.
            mShadowPaint.setAlpha(Math.round(FULL_ALPHA * alpha));
            // Retrieve the maximum shadow size value.
            mPerfShadowMaxSize = theme.getInteger(R.styleable.ShadowFrame_f_shadowMaxSize,
                    DEFAULT_MAX_SIZE);
            // Now, try to set from a system property. If we do, we override
            // the styled value.
            int size = SettingsUtil.get(SHADOW_SIZE_PROP, -1, new SettingsUtil.IParser<Integer>() {
                @Override
                public Integer parse(String value) {
                    return Integer.parseInt(value);
                }
            });
            // -1 means the property is absent. Any value of 0 or more, 0 included, replaces the
            // styled size.
            if (size >= 0) {
                mPerfShadowMaxSize = size;
            }

            // When enabled, each animator falls back to a library default. When disabled, all stay
            // NO_ID and no touch listener is attached.
            if (theme.getBoolean(R.styleable.ShadowFrame_f_enablePressAnimation, DEFAULT_ENABLE_PRESS_ANIMATION)) {
                mShadowPressDownAnimator = theme.getResourceId(
                        R.styleable.ShadowFrame_f_shadowPressDownAnimator,
                        R.animator.f_horizontal_list_shadow_press_down);
                mShadowPressUpAnimator = theme.getResourceId(
                        R.styleable.ShadowFrame_f_shadowPressUpAnimator,
                        R.animator.f_horizontal_list_shadow_press_up);
                mChildPressDownAnimator = theme.getResourceId(
                        R.styleable.ShadowFrame_f_childPressDownAnimator,
                        R.animator.f_horizontal_list_image_press_down);
                mChildPressUpAnimator = theme.getResourceId(
                        R.styleable.ShadowFrame_f_childPressUpAnimator,
                        R.animator.f_horizontal_list_image_press_up);
                updateTouchListener();
            }
        } finally {
            // Recycled in finally, so the array is returned even when the blur radius check
            // throws.
            theme.recycle();
        }
    }

    private boolean notSameFloat(final float thisFloat, final float thatFloat) {
        return Math.abs(thisFloat - thatFloat) > EPSILON;
    }

    /**
     * A listener is set only when all four animators are set. Each later setter call replaces it
     * with a new one. Setting an animator to NO_ID does not remove a listener already attached.
     */
    private void updateTouchListener() {
        if (mShadowPressDownAnimator != View.NO_ID && mShadowPressUpAnimator != View.NO_ID &&
                mChildPressDownAnimator != View.NO_ID && mChildPressUpAnimator != View.NO_ID) {
            setOnTouchListener(new ShadowItemPressTouchListener(
                    this,
                    mShadowPressDownAnimator, mShadowPressUpAnimator,
                    mChildPressDownAnimator, mChildPressUpAnimator));
        }
    }

    /**
     * Whether memory cache contains the corresponding shadow bitmap generated by this instance.
     * @return If bitmap exists in memory cache, return true.
     */
    public boolean bitmapInCache() {
        // The cache is shared and keyed by the current size. A false result does not mean this
        // frame lacks mShadowBitmap.
        return BITMAP_DRAWABLE_CACHE.getBitmapFromMemCache(getShadowFrameKey()) != null;
    }

    /**
     * Draw the shadow shape.
     * @param canvas the canvas used to draw.
     * @param shadowRectF the rectangle where the shadow is drawn.
     * @param paint the paint used to draw.
     */
    protected void drawShadowShape(final Canvas canvas, final RectF shadowRectF, final Paint paint) {
        // Subclasses that draw another shape should also override getShadowClassKey.
        canvas.drawRect(shadowRectF, paint);
    }

    /**
     * Get the shadow alpha factor used for this shadow
     *
     * @return The shadow alpha factor
     */
    public float getShadowAlpha() {
        // The shadow alpha factor is maintained in the 0 to 255 alpha range
        return (float) mShadowPaint.getAlpha() / FULL_ALPHA;
    }

    // Get the cached bitmap, for test ONLY.
    @VisibleForTesting
    Bitmap getShadowBitmap() {
        return mShadowBitmap;
    }

    /**
     * The prefix keeps bitmaps of different shapes apart in the shared cache. Subclasses drawing
     * another shape need their own prefix.
     */
    protected String getShadowClassKey() {
        return "RECT_";
    }

    /**
     * Get the x-axis offset of the shadow
     *
     * @return The x-axis offset of the shadow
     */
    public float getShadowOffsetX() {
        return mShadowOffsetX;
    }

    /**
     * Get the y-axis offset of the shadow
     *
     * @return The y-axis offset of the shadow
     */
    public float getShadowOffsetY() {
        return mShadowOffsetY;
    }

    /**
     * Get the shadow scale. This scale is applied to the bounds of the
     * shadow bitmap.
     *
     * @return The shadow scale
     */
    public float getShadowScale() {
        return mShadowScale;
    }

    /**
     * @return The y-axis offset of the shadow
     */
    @Override
    public float getTranslationZ() {
        // Reports the Y offset, while setTranslationZ and setElevation ignore their arguments.
        return mShadowOffsetY;
    }

    public final void invalidateShadowBitmap() {
        // For example, a 100x50 view with blur 40 gets a 180x130 bitmap. Because the radius is
        // above 0, both sides stay positive even when the view is 0x0 before layout.
        mShadowBitmapRect.right = getWidth() + mBlurRadius * 2;
        mShadowBitmapRect.bottom = getHeight() + mBlurRadius * 2;
        // Try to get bitmap from cache, or else generate one.
        String key = getShadowFrameKey();
        // With the same key, the bitmap already held is reused and only redrawn below. A cached
        // bitmap is shared by every frame with the same key, so the redraw reaches all of them.
        if (!mBitmapDrawableKey.equals(key)) {
            mBitmapDrawableKey = key;
            BitmapDrawable bitmapDrawable =
                    BITMAP_DRAWABLE_CACHE.getBitmapFromMemCache(mBitmapDrawableKey);
            if (bitmapDrawable != null) {
                mShadowBitmap = bitmapDrawable.getBitmap();
            } else {
                // A new bitmap is created at the size the key describes, then cached for other
                // frames.
                mShadowBitmap = Bitmap.createBitmap(mShadowBitmapRect.width(), mShadowBitmapRect.height(),
                        Bitmap.Config.ARGB_8888);
                BITMAP_DRAWABLE_CACHE.addBitmapToMemoryCache(mBitmapDrawableKey,
                        new BitmapDrawable(getResources(), mShadowBitmap));
            }
        }
        // Redraw into the bitmap.
        mShadowBitmap.eraseColor(Color.TRANSPARENT);
        final Canvas viewCanvas = new Canvas(mShadowBitmap);
        // The shape starts one blur radius in from the edge, leaving room for the blur on every
        // side.
        viewCanvas.translate(mBlurRadius, mBlurRadius);
        mShadowPaint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL));
        // onDraw draws the bitmap with this same paint, which tints it with the shadow color and
        // applies the alpha there.
        final int shadowAlpha = mShadowPaint.getAlpha();
        mShadowPaint.setColorFilter(new PorterDuffColorFilter(mShadowPaint.getColor() | Color.BLACK,
                PorterDuff.Mode.SRC_IN));

        RectF bitmapRef = new RectF(0, 0, getWidth(), getHeight());
        mShadowPaint.setAlpha((int) FULL_ALPHA);
        drawShadowShape(viewCanvas, bitmapRef, mShadowPaint);
        mShadowPaint.setAlpha(shadowAlpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShadowBitmap != null) {
            canvas.save();
            // Moves back by the blur radius so the shape in the bitmap lines up with the view,
            // then applies the offsets.
            canvas.translate(-mBlurRadius + mShadowOffsetX, -mBlurRadius + mShadowOffsetY);
            // Apply this view's transformation, like translation
            canvas.concat(getMatrix());
            // Scale the shadow if different
            mShadowRectF.left = (1 - mShadowScale) / 2f * mShadowBitmap.getWidth();
            // The scale is centred. For example, a scale of 1.1 on a 180-wide bitmap gives left -9
            // and right 189.
            mShadowRectF.top = (1 - mShadowScale) / 2f * mShadowBitmap.getHeight();
            mShadowRectF.right = mShadowBitmap.getWidth() - mShadowRectF.left;
            mShadowRectF.bottom = mShadowBitmap.getHeight() - mShadowRectF.top;
            // mShadowBitmapRect matches the bitmap because both come from the same width, height
            // and radius.
            canvas.drawBitmap(mShadowBitmap, mShadowBitmapRect, mShadowRectF, mShadowPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout repeats the redraw into the bitmap, even when the size is unchanged.
        init();
    }
    /**
     * Set the view's current alpha value for both the view and the
     * shadow. The passed in alpha range should be between 0f and 1f
     *
     * @param alpha The alpha to set as a float
     */
    @Override
    public void setAlpha(float alpha) {
        // Changes smaller than EPSILON are ignored for both the view and the shadow.
        if (notSameFloat(alpha, getAlpha())) {
            super.setAlpha(alpha);
            // Setting the alpha will also update the shadow accordingly
            setShadowAlpha(alpha);
        }
    }

    @VisibleForTesting
    void setBlurRadius(int radius) {
        // Does not check the value or rebuild the bitmap. The next invalidateShadowBitmap call
        // uses it.
        mBlurRadius = radius;
    }

    /**
     * Set the animator ID for pressing the child view down.
     *
     * @param animatorId the animator resource ID.
     */
    public void setChildPressDownAnimator(@AnimatorRes int animatorId) {
        mChildPressDownAnimator = animatorId;
        updateTouchListener();
    }

    /**
     * Set the animator ID for releasing the child view.
     *
     * @param animatorId the animator resource ID.
     */
    public void setChildPressUpAnimator(@AnimatorRes int animatorId) {
        mChildPressUpAnimator = animatorId;
        updateTouchListener();
    }

    /**
     * Setting the elevation is not allowed on this widget.
     * @param elevation will be ignored.
     */
    @Override
    public final void setElevation(float elevation) {
        // Intentionally empty.
    }

    /**
     * Set the alpha of the shadow with a factor ranging from 0f to 1f.
     *
     * @param shadowAlpha The resulting shadow setAlpha as a float
     */
    public void setShadowAlpha(float shadowAlpha) {
        if (notSameFloat(shadowAlpha, getShadowAlpha())) {
            // For example, 0.5 becomes round(127.5) = 128.
            mShadowPaint.setAlpha(Math.round(FULL_ALPHA * shadowAlpha));
            invalidateShadowBitmap();
        }
    }

    /**
     * Set the shadow blur radius. This represents the distance that the shadow
     * will trail out behind the view. Note that large values for
     * the blur radius are significantly more expensive for performance.
     *
     * @param radius The radius to set
     */
    public void setShadowBlurRadius(int radius) {
        if (radius != mBlurRadius) {
            // Checked only when the value changes.
            if (radius <= 0) {
                throw new IllegalArgumentException("radius must be > 0");
            }
            mBlurRadius = radius;
            invalidateShadowBitmap();
        }
    }

    /**
     * Set the shadow color.
     *
     * @param shadowColor The shadow color to set
     */
    public void setShadowColor(int shadowColor) {
        if (shadowColor != mShadowPaint.getColor()) {
            mShadowPaint.setColor(shadowColor);
            invalidateShadowBitmap();
        }
    }

    /**
     * Set the shadow's x-axis offset.
     *
     * @param shadowOffsetX The shadow offset to set
     */
    public void setShadowOffsetX(float shadowOffsetX) {
        if (notSameFloat(shadowOffsetX, mShadowOffsetX)) {
            mShadowOffsetX = shadowOffsetX;
            // Offsets apply at draw time, so only a redraw is needed, not a new bitmap.
            invalidate();
        }
    }

    /**
     * Set the shadow's y-axis offset.
     *
     * @param shadowOffsetY The shadow offset to set
     */
    public void setShadowOffsetY(float shadowOffsetY) {
        if (notSameFloat(shadowOffsetY, mShadowOffsetY)) {
            mShadowOffsetY = shadowOffsetY;
            invalidate();
        }
    }

    /**
     * Set the animator ID for pressing the shadow frame down.
     *
     * @param animatorId the animator resource ID.
     */
    public void setShadowPressDownAnimator(@AnimatorRes int animatorId) {
        mShadowPressDownAnimator = animatorId;
        updateTouchListener();
    }

    /**
     * Set the animator ID for releasing the shadow frame.
     *
     * @param animatorId the animator resource ID.
     */
    public void setShadowPressUpAnimator(@AnimatorRes int animatorId) {
        mShadowPressUpAnimator = animatorId;
        updateTouchListener();
    }

    /**
     * Set the shadow scale. This allows you to scale the shadow diameter so
     * that you can control the size of the shadow compared to the bounds of the
     * shadow bitmap. A shadow scale of 1 means that the shadow keeps its size.
     * A scale less than 1 means that the shadow will be smaller, a scale
     * greater than 1 will be larger.
     *
     * @param scale The value to set
     */
    public void setShadowScale(float scale) {
        if (notSameFloat(scale, mShadowScale)) {
            mShadowScale = scale;
            // Scale applies at draw time. The bitmap key picks up the new scale at the next
            // rebuild.
            invalidate();
        }
    }

    /**
     * Setting the translation Z is not allowed on this widget.
     * @param translationZ will be ignored.
     */
    @Override
    public final void setTranslationZ(float translationZ) {
        // Intentionally empty.
    }
}
