package com.amazon.alexa.voice.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The voice chrome as a level meter: each level listens and animates the glow to it.
 */
public class ChromeView extends AlexaChromeView {

    public ChromeView(Context context) {
        super(context);
    }

    public ChromeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChromeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Animates the chrome to a sound level between 0 and 1, switching it to listening first.
     *
     * @param level The sound level.
     */
    public void setLevelAnimated(float level) {
        startListening();
        animateSoundLevelChange(level);
    }
}
