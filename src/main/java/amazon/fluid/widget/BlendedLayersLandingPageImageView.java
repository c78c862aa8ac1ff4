package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Draws an image with 4 layers: base illustration, shadows, noise, and a focused shadow landing.
 */
public class BlendedLayersLandingPageImageView extends BlendedLayersImageView {

    private static final int DEFAULT_SHADOW_LANDING_DRAWABLE = R.drawable.blended_layers_shadow_landing;
    private static final double DEFAULT_SHADOW_LANDING_SCALE_WIDTH = 3.0;
    private static final double DEFAULT_SHADOW_LANDING_SCALE_HEIGHT = 1.0;

    public BlendedLayersLandingPageImageView(Context context) {
        super(context);
    }

    public BlendedLayersLandingPageImageView(Context context,
                                           @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlendedLayersLandingPageImageView(Context context,
                                           @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlendedLayersLandingPageImageView(Context context,
                                           @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected Bitmap composeLayers() {
        Paint paint = new Paint();
        // The landing layer is drawn last, above noise, with a default SRC_OVER paint.
        Bitmap bitmap = super.composeLayers();
        Canvas c = new Canvas(bitmap);
        drawShadowLandingLayer(c, paint);
        return bitmap;
    }

    void drawShadowLandingLayer(Canvas c, Paint paint) {
        /*
         * Draws the shadow landing layer:
         * (a) the shadow landing image is drawn to span the full width/height of the layout
         * (b) it is then scaled according to the scale width/height constants
         * (c) the scaled image is centered on the layout
         */
        Drawable drawable = getResources().getDrawable(DEFAULT_SHADOW_LANDING_DRAWABLE);
        // The drawable is first rendered at view size, then stretched by the scale factors.
        Bitmap bitmap = drawableToBitmap(drawable, 0, 0, getWidth(), getHeight());

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // In a 400x300 view, the scaled bitmap is 1200x300 and dx = -400, so only its middle third
        // is visible. Unary minus applies before the division by 2.
        int dx = -(int) (width * DEFAULT_SHADOW_LANDING_SCALE_WIDTH - getWidth()) / 2;
        int dy = -(int) (height * DEFAULT_SHADOW_LANDING_SCALE_HEIGHT - getHeight()) / 2;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (DEFAULT_SHADOW_LANDING_SCALE_WIDTH * width),
                (int) (DEFAULT_SHADOW_LANDING_SCALE_HEIGHT * height), true);

        c.drawBitmap(scaledBitmap, dx, dy, paint);
        // Both intermediate bitmaps are released once drawn, because only the composed canvas
        // keeps the result.
        bitmap.recycle();
        scaledBitmap.recycle();
    }

}
