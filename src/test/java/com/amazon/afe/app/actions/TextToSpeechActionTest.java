package com.amazon.afe.app.actions;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amazon.afe.app.controllers.TextToSpeechController_Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextToSpeechActionTest {

    @Test
    public void speaksItsTextQueuedOrAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        TextToSpeech textToSpeech = new TextToSpeech(context, null);
        ShadowTextToSpeech engine = Shadow.extract(textToSpeech);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TextToSpeechAction.TextToSpeechActionFactory factory = TextToSpeechAction_TextToSpeechActionFactory_Impl.create(
                TextToSpeechAction_Factory.create(TextToSpeechController_Factory.create(() -> textToSpeech), () -> context)).get();

        factory.create("What's the weather", false).doAction();
        assertEquals(TextToSpeech.QUEUE_ADD, engine.getQueueMode());
        factory.create("Weather", true).doAction();
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());

        assertEquals(Arrays.asList("What's the weather", "Weather"), engine.getSpokenTextList());
        assertEquals(Locale.US, engine.getCurrentLanguage());
    }
}
