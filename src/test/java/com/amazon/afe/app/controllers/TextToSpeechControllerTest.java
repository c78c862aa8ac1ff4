/*
 * Tests how TextToSpeechController sets the engine's language. A real TextToSpeech is backed by
 * Robolectric's ShadowTextToSpeech, with US English and French registered as available. The tests
 * ask the controller for several locales and read back the engine's current language through the
 * shadow.
 */
package com.amazon.afe.app.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextToSpeechControllerTest {
    private ShadowTextToSpeech engine;
    private TextToSpeechController controller;

    @Before
    public void setUp() {
        TextToSpeech textToSpeech = new TextToSpeech(RuntimeEnvironment.getApplication(), null);
        // The shadow exposes the language last set on the engine, which is what every assertion
        // compares.
        engine = Shadow.extract(textToSpeech);
        controller = new TextToSpeechController(textToSpeech);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Only these two locales are available, so JAPAN below is unsupported and UK shares only
        // its language with US.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
    }

    @Test
    public void unsupportedLocaleIsRejectedAndLanguageKept() throws Exception {
        // A known language is set first, so the test can show that the failed change left it in
        // place.
        controller.updateTextToSpeechLocale(Locale.US);
        try {
            controller.updateTextToSpeechLocale(Locale.JAPAN);
            fail();
        } catch (TextToSpeechController.SetLocaleException e) {
            // The message must end with the name of the failing result, here LANG_NOT_SUPPORTED.
            assertTrue(e.getMessage().endsWith("LANG_NOT_SUPPORTED"));
        }
        assertEquals(Locale.US, engine.getCurrentLanguage());
    }

    @Test
    public void languageChangesOnlyWhenTheVoiceSpeaksAnotherLanguage() throws Exception {
        controller.updateTextToSpeechLocale(Locale.US);
        assertEquals(Locale.US, engine.getCurrentLanguage());

        // Same language, other country: the English voice is kept.
        controller.updateTextToSpeechLocale(Locale.UK);
        // en_GB and en_US share the language code "en", so the controller keeps the current voice
        // instead of switching.
        assertEquals(Locale.US, engine.getCurrentLanguage());

        controller.updateTextToSpeechLocale(Locale.FRANCE);
        assertEquals(Locale.FRANCE, engine.getCurrentLanguage());
    }
}
