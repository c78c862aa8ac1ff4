/*
 * Draws the blended image layers without a noise layer, and with a plain shadow layer whose
 * opacity comes from getShadowLayerAlpha.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class BlendedLayersBasicShadowImageView extends BlendedLayersImageView {

    public BlendedLayersBasicShadowImageView(Context context) {
        super(context);
    }

    public BlendedLayersBasicShadowImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlendedLayersBasicShadowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlendedLayersBasicShadowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    void drawNoiseLayer(Canvas canvas) {
        // no op
    }

    @Override
    void drawShadowLayer(Canvas canvas) {
        // A new Paint on each call, so the alpha set here is the only setting that differs from a
        // default paint.
        Paint paint = new Paint();
        paint.setAlpha(alphaFloatToInt(getShadowLayerAlpha()));
        drawShadowLayer(canvas, paint);
    }
}
