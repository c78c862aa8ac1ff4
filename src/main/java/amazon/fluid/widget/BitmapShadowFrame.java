/*
 * Draws a frame's shadow in the shape of its child image. The alpha channel of the bitmap in the
 * first child ImageView becomes the shadow mask. It is drawn through that ImageView's image
 * matrix, so the shadow lines up with the scaled image. The mask is rebuilt each time
 * drawShadowShape runs, and nothing is drawn once either side reaches the inherited size limit.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class BitmapShadowFrame extends ShadowFrame {

    private static final String TAG = BitmapShadowFrame.class.getName();

    public BitmapShadowFrame(Context context) {
        super(context);
    }

    public BitmapShadowFrame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.f_bitmapShadowFrameStyle);
    }

    public BitmapShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BitmapShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Bitmap extractChildImageViewBitmapAlpha() {
        ImageView childImageView = getChildImageView();
        Drawable drawable = null;

        // The image drawable takes priority; the background is used only when no image is set.
        if (childImageView.getDrawable() != null) {
            drawable = childImageView.getDrawable();
        } else {
            drawable = childImageView.getBackground();
        }

        // Also covers a null background, since instanceof is false for null; the shadow is then
        // skipped.
        if (!(drawable instanceof BitmapDrawable)) {
            Log.w(TAG, "The ImageView contained in the BitmapShadowFrame must have a BitmapDrawable set on it.");
            return null;
        }

        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap colorBitmap = bitmapDrawable.getBitmap();
        // extractAlpha yields a new bitmap holding only the alpha channel, which drawBitmap fills
        // with the paint's colour.
        return colorBitmap.extractAlpha();
    }

    private ImageView getChildImageView() {
        View child = getChildAt(0);

        // Also throws when the frame has no child, since getChildAt(0) then returns null.
        if (!(child instanceof ImageView)) {
            throw new IllegalStateException("BitmapShadowFrames must only contain an ImageView as a child");
        }

        return (ImageView) child;
    }

    private Matrix getChildImageViewMatrix() {
        return getChildImageView().getImageMatrix();
    }

    @Override
    protected void drawShadowShape(Canvas canvas, RectF rect, Paint paint) {
        Bitmap alphaBitmap = extractChildImageViewBitmapAlpha();

        if (alphaBitmap != null) {
            canvas.drawBitmap(alphaBitmap, getChildImageViewMatrix(), paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Don't draw shadows on frames that are too large.
        if (getHeight() >= mPerfShadowMaxSize || getWidth() >= mPerfShadowMaxSize) {
            // Returning here skips super.onDraw as well, so the frame draws nothing when its width
            // or height reaches mPerfShadowMaxSize.
            return;
        }

        super.onDraw(canvas);
    }
}
