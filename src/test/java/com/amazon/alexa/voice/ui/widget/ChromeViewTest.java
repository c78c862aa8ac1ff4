package com.amazon.alexa.voice.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.alexa.voice.ui.chrome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChromeViewTest {

    @Test
    public void levelSwitchesToListeningAndDrawsInTheVoiceColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.voiceColor, "#FF00FF00").build();
        ChromeView chrome = new ChromeView(activity, attrs);
        chrome.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        chrome.layout(0, 0, 400, 100);

        Bitmap idle = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        chrome.draw(new Canvas(idle));
        assertEquals(0, idle.getPixel(2, 2));

        chrome.setLevelAnimated(0.5f);

        assertEquals(AlexaChromeView.VoiceChromeState.LISTENING, chrome.getCurrentState());
        Bitmap listening = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        chrome.draw(new Canvas(listening));
        assertEquals(0xFF00FF00, listening.getPixel(2, 2));
    }
}
