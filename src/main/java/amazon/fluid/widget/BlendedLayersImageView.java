package amazon.fluid.widget;

import amazon.fluid.alexa.R;
import amazon.fluid.util.ThemeManager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws an image with 3 layers: base illustration, shadows, and noise.
 * Base illustration layer can be set as a bitmap.
 * A base color layer can be configured.
 */
public class BlendedLayersImageView extends ImageView {

    /** Width to height ratio used when sizing the shadow layer */
    private static final float ASPECT_RATIO = 1.6f;

    private static final float DEFAULT_NOISE_ALPHA = .4f;
    private static final float DEFAULT_SHADOW_ALPHA = 1f;
    private static final int DEFAULT_NOISE_DRAWABLE = R.drawable.blended_layers_noise;
    private static final int DEFAULT_SHADOW_DRAWABLE = R.drawable.blended_layers_shadow;

    private static final int MAX_ALPHA = 255;
    private float mShadowLayerAlpha = DEFAULT_SHADOW_ALPHA;
    private float mNoiseLayerAlpha = DEFAULT_NOISE_ALPHA;
    private @DrawableRes int mShadowBitmapId;
    private @DrawableRes int mNoiseBitmapId;

    private int mBaseLayerColor;
    @VisibleForTesting Bitmap mIllustrationBitmap;
    private @DrawableRes int mIllustrationBitmapId;

    private Bitmap mLayeredImage;

    /** Enables the view to fade in after the composed image is displayed */
    private boolean mFadeInView = true;

    private Animator mAppearAnimator;
    private int mFadeInDuration;

    /** If true, the bitmap will be shown even with dark theme */
    private boolean mAlwaysShowIllustrationBitmap;


    public BlendedLayersImageView(Context context) {
        this(context, null);
    }

    public BlendedLayersImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.f_blendedLayersImageViewStyle);
    }

    public BlendedLayersImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BlendedLayersImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BlendedLayersImageView, defStyleAttr, defStyleRes);
        try {
            mBaseLayerColor = a.getColor(R.styleable.BlendedLayersImageView_f_baseLayerColor, 0);
            // -1 marks that no illustration resource is set; getBitmapToUse checks for it.
            mIllustrationBitmapId = a.getResourceId(R.styleable.BlendedLayersImageView_f_illustrationBitmap, -1);
            mShadowLayerAlpha = a.getFloat(R.styleable.BlendedLayersImageView_f_shadowLayerAlpha, DEFAULT_SHADOW_ALPHA);
            mShadowBitmapId = a.getResourceId(R.styleable.BlendedLayersImageView_f_shadowLayerBitmap, DEFAULT_SHADOW_DRAWABLE);
            mNoiseLayerAlpha = a.getFloat(R.styleable.BlendedLayersImageView_f_noiseLayerAlpha, DEFAULT_NOISE_ALPHA);
            mNoiseBitmapId = a.getResourceId(R.styleable.BlendedLayersImageView_f_noiseLayerBitmap, DEFAULT_NOISE_DRAWABLE);
            mFadeInView = a.getBoolean(R.styleable.BlendedLayersImageView_f_appearAnimationEnabled, true);
            // The duration comes from a shared integer resource, not from a styleable attribute.
            mFadeInDuration = context.getResources().getInteger(R.integer.f_motion_incoming_background_duration);
            mAlwaysShowIllustrationBitmap = a.getBoolean(R.styleable.BlendedLayersImageView_f_alwaysShowIllustrationBitmap, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * Draws the illustration bitmap so that the top right corner of the image sits at top right corner
     * @param canvas
     * @param bitmap
     */
    private void drawIllustrationBitmapAlignRight(final Canvas canvas, final Bitmap bitmap) {
        // The image is scaled to the view height, keeping its aspect ratio, and pinned to the
        // right edge. For a 400x200 bitmap in a 1000x300 view, scaledWidth = 400*300/200 = 600 and
        // offset = 400. When scaledWidth exceeds the view width, offset is negative and the left
        // part is clipped.
        final int width = getWidth();
        final int height = getHeight();
        // Multiplying before dividing keeps integer precision.
        final int scaledWidth = (bitmap.getWidth() * height) / bitmap.getHeight();
        final int offset = width - scaledWidth;
        final Rect rect = new Rect(offset, 0, offset+scaledWidth, height);
        canvas.drawBitmap(bitmap, null /* src rect */, rect, getIllustrationLayerPaint());
    }

    /**
     * Draws the illustration bitmap so that it is cropped to center.
     * Behavior replicates that of ScaleType.CENTER_CROP
     */
    private void drawIllustrationBitmapCenterCrop(final Canvas canvas, final Bitmap bitmap) {
        float dx = 0, dy = 0;
        float scale;

        final int bwidth = bitmap.getWidth();
        final int bheight = bitmap.getHeight();
        final int dwidth = getWidth();
        final int dheight = getHeight();

        // Comparing cross-multiplied sizes compares aspect ratios without dividing. A relatively
        // wider bitmap is scaled to the view height and centered horizontally with a negative dx.
        // For a 200x100 bitmap in a 100x100 view, scale = 1 and dx = -50.
        if (bwidth * dheight > dwidth * bheight) {
            scale = (float) dheight / (float) bheight;
            dx = (dwidth - bwidth * scale) * 0.5f;
        } else {
            scale = (float) dwidth / (float) bwidth;
            dy = (dheight - bheight * scale) * 0.5f;
        }

        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);

        canvas.drawBitmap(bitmap, matrix, getIllustrationLayerPaint());
    }

    /**
     * Draws the illustration bitmap so that it is centered and as big as possible. However,
     * it does not *stretch* the image if it is smaller than the view.
     * I.e. if the image bounds are within the view bounds, no scaling transform occurs.
     * Behavior replicates that of ScaleType.CENTER_INSIDE
     */
    private void drawIllustrationBitmapCenterInside(final Canvas canvas, final Bitmap bitmap) {
        final float scale;
        final float dx;
        final float dy;

        final int bwidth = bitmap.getWidth();
        final int bheight = bitmap.getHeight();
        final int dwidth = getWidth();
        final int dheight = getHeight();

        // A bitmap that already fits keeps scale 1 and is only centered, never enlarged.
        if (bwidth <= dwidth && bheight <= dheight) {
            scale = 1.0f;
        } else {
            scale = Math.min((float) dwidth / (float) bwidth, (float) dheight / (float) bheight);
        }

        // Adding 0.5 before the int cast rounds the offset to the nearest pixel. For a 200x100
        // bitmap in a 100x100 view, scale = 0.5 and dy = 25.5 truncates to 25.
        dx = (int) ((dwidth - bwidth * scale) * 0.5f + 0.5f);
        dy = (int) ((dheight - bheight * scale) * 0.5f + 0.5f);

        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);

        canvas.drawBitmap(bitmap, matrix, getIllustrationLayerPaint());
    }

    /**
     * Draws the illustration bitmap so that the top corner of the image sits at top left corner
     * Gradient is also applied to the bottom of the illustration
     *
     * This function mimics ScaleType.FIT_START but maintains the correct image ratio:
     * the image is scaled to the view width and the height follows the image ratio
     * instead of stretching horizontally and keeping the vertical ratio
     *
     * This function also adds a gradient so the bitmap fades into the background.
     * Gradient bitmap is re-used from drawFitStartGradientLayer
     * @param canvas
     * @param bitmap
     */
    private void drawIllustrationBitmapFitStart(final Canvas canvas, final Bitmap bitmap) {
        final int dwidth = getWidth();
        final int dheight = getHeight();

        // use aspect ratio of the image
        final int scaledHeight = (bitmap.getHeight() * dwidth) / bitmap.getWidth();
        final Rect rect = new Rect(0, 0, dwidth, scaledHeight);

        // Canvas needs a mutable bitmap, so the gradient is drawn onto a mutable copy rather than
        // the source. The gradient is applied at the bitmap's own size, so it scales together with
        // the image.
        final Bitmap destBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        final Canvas c = new Canvas(destBitmap);
        drawFitStartGradientLayer(c);

        canvas.drawBitmap(destBitmap, null /* src rect */, rect, getIllustrationLayerPaint());
    }

    /**
     * Draws the illustration bitmap so that it fills the entire canvas regardless of aspect ratio
     * Behavior replicates that of ScaleType.FIT_XY
     */
    private void drawIllustrationBitmapFitXY(final Canvas canvas, final Bitmap bitmap) {
        final RectF bitmapRectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF dstRect = new RectF(0, 0, getWidth(), getHeight());
        final Matrix matrix = new Matrix();
        matrix.setRectToRect(bitmapRectF, dstRect, Matrix.ScaleToFit.FILL);
        canvas.drawBitmap(bitmap, matrix, getIllustrationLayerPaint());
    }

    private void fadeInView() {
        // onLayout calls this on every pass. The guard stops a running fade from restarting and
        // capturing a mid-fade alpha as its target. Each layout after a finished fade starts a new
        // one.
        if (mAppearAnimator == null || !mAppearAnimator.isStarted()) {

            // The current alpha is the fade target, so an alpha set by the caller is kept.
            final float alpha = getAlpha();

            setAlpha(0f);
            mAppearAnimator = ObjectAnimator.ofFloat(this, "alpha", alpha);
            mAppearAnimator.setDuration(mFadeInDuration);
            mAppearAnimator.start();
        }
    }

    private boolean isAlphaZero(float alpha) {
        return alphaFloatToInt(alpha) == 0;
    }

    /**
     * Returns true if either the noise or the shadow alpha is non-zero
     * I.e. the layers can be composed (even if they will have no effect)
     * @return
     */
    private boolean isLayeringEnabled() {
        // The check uses the 0-255 conversion, so an alpha below 1/255 counts as zero here.
        return !(isAlphaZero(mNoiseLayerAlpha) && isAlphaZero(mShadowLayerAlpha));
    }

    private void setLayeredImage(Bitmap bitmap) {
        mLayeredImage = bitmap;
        // The composed image becomes the background. ImageView still draws its own drawable on top
        // of it.
        setBackground(new BitmapDrawable(getResources(), mLayeredImage));
    }

    /**
     * Set the non-layered version of this image (to be used in cases where layered version is not desired)
     */
    private void setNonLayeredImage() {

        final Bitmap bitmap = getBitmapToUse();
        if (bitmap != null) {
            // Calling super bypasses the override below, which would otherwise capture the bitmap
            // instead of showing it.
            super.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }

        // set the background so that if there is no specific background, color will show up
        if (getBackground() == null) {
            setBackground(new ColorDrawable(mBaseLayerColor));
        }
    }

    int alphaFloatToInt(float alpha) {
        // Alpha is usually specified as value between 0.0 and 1.0, convert to range 0-255.
        return (int) (alpha * MAX_ALPHA);
    }

    /**
     * Composes the layers together as a bitmap drawable that can be used in backgroundDrawble
     * @return
     */
    protected Bitmap composeLayers() {
        // Each composition allocates a new view-sized ARGB_8888 bitmap.
        if (mLayeredImage != null) mLayeredImage.recycle();
        Bitmap layeredImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(layeredImage);

        // Order matters: shadow and noise use OVERLAY, which blends against the color and
        // illustration already drawn beneath them.
        c.drawColor(mBaseLayerColor);
        drawIllustrationLayer(c);
        if (mShadowLayerAlpha > 0f) {
            drawShadowLayer(c);
        }
        if (mNoiseLayerAlpha > 0f) {
            drawNoiseLayer(c);
        }
        return layeredImage;
    }

    void drawFitStartGradientLayer(Canvas c) {
        // Sizing uses mIllustrationBitmap. When the illustration comes from a resource id, that
        // field is null and no gradient is drawn.
        if (mIllustrationBitmap != null) {
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

            int bitmapHeight = mIllustrationBitmap.getHeight();
            int bitmapWidth = mIllustrationBitmap.getWidth();

            Drawable shadow = getResources().getDrawable(R.drawable.blended_layers_fit_start_gradient);

            Bitmap shadowBitmap = drawableToBitmap(shadow, 0, 0, bitmapWidth, bitmapHeight);
            c.drawBitmap(shadowBitmap, 0, 0, paint);
            shadowBitmap.recycle();
        }
    }

    /**
     * Draws the illustration layer (i.e. the image + maybe a gradient)
     *
     * If the bitmap is set, it will be used.
     * Otherwise will use the bitmap of getDrawable() if it is a BitmapDrawable.
     *
     * This function supports any image size, but calling it for large images will create performance misses.
     */
    void drawIllustrationLayer(final Canvas canvas) {

        final Bitmap bitmap = getBitmapToUse();
        if (bitmap == null) return;

        // Any scale type not listed here, including the ImageView default, is drawn right-aligned.
        final ScaleType scaleType = getScaleType();
        if (scaleType == ScaleType.FIT_XY) {
            drawIllustrationBitmapFitXY(canvas, bitmap);
        } else if (scaleType == ScaleType.CENTER_CROP) {
            drawIllustrationBitmapCenterCrop(canvas, bitmap);
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            drawIllustrationBitmapCenterInside(canvas, bitmap);
        } else if (scaleType == ScaleType.FIT_START) {
            drawIllustrationBitmapFitStart(canvas, bitmap);
        } else {
            drawIllustrationBitmapAlignRight(canvas, bitmap);
        }
    }

    /**
     * Draw a noise layer using the underlying view bounds
     */
    void drawNoiseLayer(final Canvas c) {
        final Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        paint.setAlpha(alphaFloatToInt(mNoiseLayerAlpha));

        drawNoiseLayer(c, paint);
    }

    /**
     * Draws the noise layer using the bitmap defined by mNoiseBitmapId and the provided paint
     * The bitmap will be tiled across the canvas
     */
    void drawNoiseLayer(final Canvas c, final Paint paint) {
        // The noise bitmap is decoded on every composition and released afterwards.
        final Bitmap noise = BitmapFactory.decodeResource(getResources(), mNoiseBitmapId);
        final int noiseWidth = noise.getWidth();
        final int noiseHeight = noise.getHeight();
        final int dwidth = getWidth();
        final int dheight = getHeight();

        int dx = 0;
        int dy = 0;

        // Tiles start at the origin, and edge tiles overhanging the view are clipped by the
        // canvas. A 256-pixel tile on a 600-wide view is drawn at x = 0, 256 and 512.
        while (dx < dwidth) {
            dy = 0;
            while (dy < dheight) {
                c.drawBitmap(noise, dx, dy, paint);
                dy += noiseHeight;
            }
            dx += noiseWidth;
        }
        noise.recycle();
    }

    /**
     * Draw a shadow layer using the underlying view bounds
     */
    void drawShadowLayer(Canvas c) {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        paint.setAlpha(alphaFloatToInt(mShadowLayerAlpha));
        drawShadowLayer(c, paint);
    }

    /**
     * Draws the shadow layer using the bitmap defined by mShadowBitmapId and the provided paint.
     *
     * The source bitmap will be scaled to preserver the aspect ratio.
     * I.e. if the canvas is wide/short - the height of the shadow image will be used
     * If the canvas is narrow/tall - the width of the shadow image will be used
     *
     * The shadow image will be centered in the canvas
     * @param c
     * @param paint
     */
    void drawShadowLayer(Canvas c, Paint paint) {

        final int dwidth = getWidth();
        final int dheight = getHeight();
        /* the height of the shadow should match the canvas height */
        final int shadowHeight = dwidth > dheight ? (int) ((float)dwidth / ASPECT_RATIO) : dheight;

        /* width of the shadow should be scaled accordingly */
        final int shadowWidth = dheight > dwidth ? (int) ((float) dheight * ASPECT_RATIO) : dwidth;

        /* scale the shadow bitmap to the scaled width and height (to preserve the aspect ratio) */
        Drawable drawable = getResources().getDrawable(mShadowBitmapId);
        Bitmap bitmap = drawableToBitmap(drawable, 0, 0, shadowWidth, shadowHeight);

        /* determine the left/top corner for the shadow image */
        /* positive value - image is too big, need to move image over to the left */
        /* negative value - image is too small, need to move image over to the right */
        int left = -(bitmap.getWidth() - dwidth) / 2;
        // This value is the top offset passed to drawBitmap. Unary minus binds before the
        // division, which truncates toward zero.
        int bottom = -(bitmap.getHeight() - dheight) / 2;

        c.drawBitmap(bitmap, left, bottom, paint);
        bitmap.recycle();
    }

    protected Bitmap drawableToBitmap(Drawable drawable, int left, int top, int right, int bottom) {
        // Callers pass left and top as 0, so the bounds cover the whole new bitmap. Zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
        return bitmap;
    }

    public boolean getAlwaysShowIllustrationBitmap() {
        return mAlwaysShowIllustrationBitmap;
    }

    public int getBaseLayerColor() {
        return mBaseLayerColor;
    }

    /**
     * Get the bitmap to use for the illustration, or null if none should be shown
     * @return
     */
    protected Bitmap getBitmapToUse() {
        Bitmap bitmap = null;
        // In dark theme, no illustration is shown unless mAlwaysShowIllustrationBitmap is set.
        // Sources are tried in order: the explicit bitmap, the resource id, then the ImageView
        // drawable.
        if (mAlwaysShowIllustrationBitmap || !isDarkTheme()) {
            if (mIllustrationBitmap != null) {
                bitmap = mIllustrationBitmap;
            } else if (mIllustrationBitmapId != -1) {
                // if the bitmap is set by resource, do NOT cache it
                mIllustrationBitmap = null;
                bitmap = BitmapFactory.decodeResource(getResources(), mIllustrationBitmapId);
            } else if (getDrawable() instanceof BitmapDrawable) {
                // The drawable's bitmap is stored, so later calls take the first branch even if
                // the drawable changes.
                mIllustrationBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
                bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            }
        }
        return bitmap;
    }

    /**
     * Override to customize the paint for the illustration layer
     */
    Paint getIllustrationLayerPaint() {
        // A null paint draws the bitmap with default settings.
        return null;
    }

    public float getNoiseLayerAlpha() {
        return mNoiseLayerAlpha;
    }

    public float getShadowLayerAlpha() {
        return mShadowLayerAlpha;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The setters below only store values; calling invalidate() recomposes. The size check is
        // needed because createBitmap rejects zero dimensions.
        if (isLayeringEnabled() && getWidth() > 0 && getHeight() > 0) {
            setLayeredImage(composeLayers());
        }
    }

    protected boolean isDarkTheme() {
        final ThemeManager themeManager = new ThemeManager(getContext());
        return (themeManager.getRecommendedTheme() == R.style.Theme_Fluid_Dark);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLayeredImage != null) {
            mLayeredImage.recycle();
            mLayeredImage = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isLayeringEnabled() && getWidth() > 0 && getHeight() > 0) {
            // The cached composition is reused across layouts of the same size. After detach it
            // is null, so the next layout recomposes.
            if (mLayeredImage == null || mLayeredImage.getWidth() != getWidth()
                    || mLayeredImage.getHeight() != getHeight()) {
                mLayeredImage = composeLayers();
            }
            setLayeredImage(mLayeredImage);
        } else {
            setNonLayeredImage();
        }
        if (mFadeInView) {
            fadeInView();
        }
    }

    /** Set true to show the bitmap even when the device is in dark theme */
    public void setAlwaysShowIllustrationBitmap(boolean alwaysShowIllustrationBitmap) {
        this.mAlwaysShowIllustrationBitmap = alwaysShowIllustrationBitmap;
    }

    public void setBaseLayerColor(int baseLayerColor) {
        this.mBaseLayerColor = baseLayerColor;
    }

    public void setFadeInView(boolean fadeInView) {
        this.mFadeInView = fadeInView;
    }

    /**
     * Set the illustration bitmap by resource id.
     * The image will be decoded at the begining of each composition.
     * @param resId resource id for the image
     */
    public void setIllustrationBitmap(@DrawableRes int resId) {
        mIllustrationBitmapId = resId;
    }

    /**
     * Set the illustration bitmap
     * @param bitmap
     */
    public void setIllustrationBitmap(Bitmap bitmap) {
        mIllustrationBitmap = bitmap;
    }

    /**
     * Notifies view that the drawable has been changed
     * If there are no background layers, this will behave like ImageView, otherwise, it will store the source bitmap
     * @param drawable source drawable
     */
    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {

        // When layering is enabled, the drawable is never handed to ImageView. Null and non-bitmap
        // drawables are ignored in that case.
        if (!isLayeringEnabled()) {
            super.setImageDrawable(drawable);
        } else if (drawable instanceof BitmapDrawable) {
            mIllustrationBitmap = ((BitmapDrawable) drawable).getBitmap();
            if (getWidth() > 0 && getHeight() > 0) {
                setLayeredImage(composeLayers());
            }
        }
    }

    public void setNoiseLayerAlpha(float alpha) {
        mNoiseLayerAlpha = alpha;
    }

    public void setNoiseLayerBitmap(@DrawableRes int resId) {
        mNoiseBitmapId = resId;
    }

    public void setShadowLayerAlpha(float alpha) {
        mShadowLayerAlpha = alpha;
    }

    public void setShadowLayerBitmap(@DrawableRes int resId) {
        mShadowBitmapId = resId;
    }

}
