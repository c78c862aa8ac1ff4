/*
 * Draws one red dot at coordinates given to drawPoint, which stores them and requests a redraw so
 * onDraw paints the dot there.
 */
package com.amazon.afe.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ScreenCursorPoint extends View {
    /**
     * Starts at -100 on both axes, outside the view's area, so no dot shows until drawPoint is
     * first called.
     */
    private float screenX = -100;
    private float screenY = -100;
    private Paint mPaint;

    public ScreenCursorPoint(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(20);
    }

    public void drawPoint(float screenX, float screenY) {
        this.screenX = screenX;
        this.screenY = screenY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPoint(screenX, screenY, mPaint);
    }
}
