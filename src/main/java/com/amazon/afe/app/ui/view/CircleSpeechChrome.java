package com.amazon.afe.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.afe.app.R;

public class CircleSpeechChrome extends View {
    // default color of voice bar, about 67% opacity black
    private static final int DEFAULT_VOICE_BAR_COLOR = 0xAA000000;
    // default color of cycle, about 67% opacity light gray
    private static final int DEFAULT_CIRCLE_COLOR = 0xAADDDDDD;
    // default cycle width
    private static final int DEFAULT_CIRCLE_WIDTH = 20;
    /**
     * These sizes are used only until onSizeChanged supplies the real size.
     */
    private static final int DEFAULT_HEIGHT = 600;
    private static final int DEFAULT_WIDTH = 600;
    // default speed
    private static final int DEFAULT_STRETCH_SPEED = 10;
    //animation delay time
    private static final int DEFAULT_DELAY = 10;

    // init paint
    private Paint voiceBarPaint = new Paint();
    private Paint circlePaint = new Paint();
    // arc boundary
    private RectF circleBounds = new RectF();
    // voice bar color
    private int voiceBarColor = DEFAULT_VOICE_BAR_COLOR;
    // cycle color
    private int circleColor = DEFAULT_CIRCLE_COLOR;
    // speed
    private float stretchSpeed = DEFAULT_STRETCH_SPEED;
    //circle height
    private int height = DEFAULT_HEIGHT;
    //cycle width
    private int width = DEFAULT_WIDTH;
    // starting position of voice bar
    private int startHeight = height / 2;
    // is taking place
    private boolean isStretching = false;
    //cycle path width
    private int circleWidth = DEFAULT_CIRCLE_WIDTH;

    public CircleSpeechChrome(Context context, AttributeSet attrs) {
        super(context, attrs);
        // get custom arrays
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .CircleSpeechChrome);
        //parsing properties
        parseAttributes(typedArray);
    }

    /**
     * Indexes follow R.styleable.CircleSpeechChrome: 0 is the voice bar color, 1 the circle color,
     * 2 the circle width. The array is recycled here and must not be used afterwards.
     */
    private void parseAttributes(TypedArray a) {
        //cycle path width
        circleWidth = (int) a.getDimension(2, circleWidth);
        //voice bar color
        voiceBarColor = a.getColor(0, voiceBarColor);
        //cycle color
        circleColor = a.getColor(1, circleColor);
        //recycle
        a.recycle();
    }

    /**
     * Moves the gradient start by stretchSpeed each frame and schedules the next frame 10 ms
     * later. The loop runs only while onDraw keeps calling this, that is, while isStretching is
     * true. The bound is checked after moving, so the start overshoots by one step before turning.
     * With height 600 and speed 10: 300 drops to 290 and turns, then rises to 550 and turns, so it
     * swings between 290 and 550.
     */
    private void redraw() {
        startHeight -= stretchSpeed;
        //set shader
        voiceBarPaint.setShader(new LinearGradient(width / 2, startHeight, width / 2,
                circleBounds.bottom, Color.TRANSPARENT,  voiceBarColor, Shader.TileMode.CLAMP));
        // reverse direction at either end of the range
        if (startHeight < height / 2 || startHeight > height * 0.9) {
            stretchSpeed = -stretchSpeed;
        }
        postInvalidateDelayed(DEFAULT_DELAY);
    }

    //boundaries
    private void setBounds() {
        // Inset by half the stroke width so the stroke, which is centered on the oval, is not
        // clipped at the view edges.
        circleBounds = new RectF(circleWidth / 2, circleWidth / 2,
                width - (circleWidth / 2), height - (circleWidth / 2));
    }

    private void setPaints() {
        //voice bar color
        voiceBarPaint.setColor(voiceBarColor);
        //anti-aliasing
        voiceBarPaint.setAntiAlias(true);
        // change color,from transparency -> color
        voiceBarPaint.setShader(new LinearGradient(width / 2, startHeight, width / 2,
                circleBounds.bottom, Color.TRANSPARENT, voiceBarColor, Shader.TileMode.CLAMP));
        //style
        voiceBarPaint.setStyle(Paint.Style.STROKE);
        //width
        voiceBarPaint.setStrokeWidth(circleWidth);

        //cycle color
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleWidth);
    }

    //draw
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isStretching) {
            //circle
            canvas.drawArc(circleBounds, 360, 360, false, circlePaint);
            //voice bar color
            canvas.drawArc(circleBounds, 360, 360, false, voiceBarPaint);
            redraw();
        }
    }

    // rewritten onSizeChanged,determines the circle width
    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        width = w;
        height = h;
        startHeight = height / 2;

        // Bounds must be set before the paints, because the voice bar shader ends at
        // circleBounds.bottom.
        setBounds();
        setPaints();
        //refresh layout
        invalidate();
    }

    //Exposed method:start
    public void startStretching() {
        isStretching = true;
        postInvalidate();
    }

    //Exposed method:end
    public void stopStretching() {
        isStretching = false;
        // Resetting startHeight makes the next start begin again from the middle.
        startHeight = height / 2;
        postInvalidate();
    }
}
