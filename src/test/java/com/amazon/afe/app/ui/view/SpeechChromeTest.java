/*
 * Drives the speech chrome views under Robolectric's native graphics mode, so that drawing into a
 * Bitmap gives real pixels to read back. The first test lays out a SpeechChrome, finds its inner
 * chrome view and checks that drawing the container moves that view from IDLE to LISTENING and
 * fills it with the default colour. The second test checks the chrome's state changes directly.
 */
package com.amazon.afe.app.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.amazon.afe.app.R;
import com.amazon.alexa.voice.ui.widget.AlexaChromeView;
import com.amazon.alexa.voice.ui.widget.ChromeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeechChromeTest {

    @Test
    public void drawingPassesTheLevelToTheChromeWhichListensAndGlows() {
        SpeechChrome speechChrome = new SpeechChrome(RuntimeEnvironment.getApplication());
        speechChrome.setOrientation(SpeechChrome.VERTICAL);
        // Measure and layout must run before drawing so the chrome has a non-zero size;
        // Bitmap.createBitmap throws for a zero width or height.
        speechChrome.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        speechChrome.layout(0, 0, 600, 400);
        ChromeView chrome = (ChromeView) speechChrome.findViewById(R.id.chrome);
        // Layout alone leaves the chrome idle; only the draw below changes its state.
        assertEquals(AlexaChromeView.VoiceChromeState.IDLE, chrome.getCurrentState());

        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        speechChrome.draw(new Canvas(bitmap));

        assertEquals(AlexaChromeView.VoiceChromeState.LISTENING, chrome.getCurrentState());
        Bitmap chromeBitmap = Bitmap.createBitmap(chrome.getWidth(), chrome.getHeight(), Bitmap.Config.ARGB_8888);
        // The chrome is drawn into its own bitmap, so pixel (1,1) lies just inside the chrome's
        // own corner rather than the container's.
        chrome.draw(new Canvas(chromeBitmap));
        // The default voice colour fills the chrome behind its glow.
        assertEquals(0xFF1D53F6, chromeBitmap.getPixel(1, 1));
    }

    @Test
    public void thinkingAfterOpeningStaysThinking() {
        AlexaChromeView chrome = new AlexaChromeView(RuntimeEnvironment.getApplication());
        chrome.startOpening();
        // When opening is followed by thinking, the later call decides the state.
        chrome.startThinking();

        assertEquals(AlexaChromeView.VoiceChromeState.THINKING, chrome.getCurrentState());
    }
}
