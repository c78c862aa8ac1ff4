/*
 * Draws a grid of blue 4-pixel lines across its area, 5 by 5 by default, drawing only the inner
 * lines and no outer border.
 */
package com.amazon.afe.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class GridView extends View {

    private Paint mPaint;
    private int mRows;
    private int mCols;

    public GridView(Context context) {
        this(context, null);
    }

    public GridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLUE);
        mPaint.setStrokeWidth(4);

        mRows = 5;
        mCols = 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Integer division drops the remainder. A width of 1003 with 5 columns gives 200-pixel
        // cells, lines at 200 through 800, and 203 pixels in the last column.
        int cellWidth = width / mCols;
        int cellHeight = height / mRows;

        // Draw horizontal lines
        for(int i = 1; i < mRows; i++) {
            int y = i * cellHeight;
            canvas.drawLine(0, y, width, y, mPaint);
        }

        // Draw vertical lines
        for(int i = 1; i < mCols; i++) {
            int x = i * cellWidth;
            canvas.drawLine(x, 0, x, height, mPaint);
        }
    }

    /**
     * Both values must be above zero, because onDraw divides by them.
     */
    public void setGridSize(int rows, int cols) {
        mRows = rows;
        mCols = cols;
        invalidate();  // Redraw the view
    }
}
