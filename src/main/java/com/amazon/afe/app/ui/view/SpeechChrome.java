package com.amazon.afe.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.alexa.voice.ui.widget.ChromeView;

/**
 * A speech widget that contains an animated chrome and a request message.
 */
public class SpeechChrome extends LinearLayout {
    private TextView requestView;
    private ChromeView chromeView;
    private static final float LEVEL_MIN = 0.0f;
    private static final float LEVEL_MAX = 1.0f;
    private float currentLevel = 0.0f;
    private Handler handler;
    private static final int DEFAULT_ANIMATION_DURATION = 30;
    private final int animationDuration = DEFAULT_ANIMATION_DURATION;
    private boolean isAnimating;
    /**
     * Loops the chrome level on the main thread: +0.05 every 30 ms, so one cycle from 0 to 1 takes
     * about 20 ticks (about 600 ms) before it wraps to 0.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (SpeechChrome.this.getVisibility() == View.VISIBLE) {
                if (currentLevel >= LEVEL_MAX) {
                    currentLevel = 0.0f;
                } else {
                    currentLevel += 0.05f;
                }
                invalidate();
                handler.postDelayed(this, animationDuration);
            } else {
                isAnimating = false;
            }
        }
    };

    /**
     * @param context The context.
     */
    public SpeechChrome(Context context) {
        super(context);
        init();
    }

    /**
     * @param context The context.
     * @param attrs The view's attributes.
     */
    public SpeechChrome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param context The context.
     * @param attrs The view's attributes.
     * @param defStyleAttr The view's default style attribute.
     */
    public SpeechChrome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * @param context The context.
     * @param attrs The view's attributes.
     * @param defStyleAttr The view's default style attribute.
     * @param defStyleRes The view's default style resource.
     */
    public SpeechChrome(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates and sets up this view.
     */
    private void init() {
        // Setup objects
        handler = new Handler(Looper.getMainLooper());
        currentLevel = LEVEL_MIN;

        // Inflate and setup chrome view
        inflate(getContext(), R.layout.speech_chrome, this);
        requestView = (TextView) findViewById(R.id.request);
        chromeView = (ChromeView) findViewById(R.id.chrome);
        // LinearLayout skips its own drawing by default; clearing the flag lets the runnable's
        // invalidate() lead to draw passes here.
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Every draw pass pushes the current level to the chrome.
        setChromeLevel(currentLevel);

        // The flag keeps each draw pass from posting another copy of the runnable.
        if (!isAnimating) {
            isAnimating = true;
            handler.postDelayed(animationRunnable, animationDuration);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility != View.VISIBLE) {
            isAnimating = false;
            handler.removeCallbacks(animationRunnable);
        } else {
            isAnimating = true;
            handler.postDelayed(animationRunnable, animationDuration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The next draw pass after reattaching starts the loop again.
        isAnimating = false;
        handler.removeCallbacks(animationRunnable);
    }

    /**
     * Sets the level of the speech chrome to a value between 0 and 1.
     *
     * @param level The chrome level ranging from 0 to 1.
     */
    public void setChromeLevel(@FloatRange(from = LEVEL_MIN, to = LEVEL_MAX) float level) {
        chromeView.setLevelAnimated(level);
    }

    /**
     * Sets the message for the text field.
     *
     * @param message The message
     */
    public void setmessage(@NonNull String message) {
        requestView.setText(message);
    }
}
