package com.amazon.afe.app.actions;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amazon.afe.app.controllers.TextToSpeechController_Factory;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextToSpeechActionTest {

    @Test
    public void speechTileReadsItsNameAtOnceAndQueuesItsUtterance() {
        Context context = RuntimeEnvironment.getApplication();
        TextToSpeech textToSpeech = new TextToSpeech(context, null);
        ShadowTextToSpeech engine = Shadow.extract(textToSpeech);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TileManager tileManager = new TileManager(TextToSpeechAction_TextToSpeechActionFactory_Impl.create(
                TextToSpeechAction_Factory.create(TextToSpeechController_Factory.create(() -> textToSpeech), () -> context)).get());
        TouchAccessTile tile = tileManager.createSingleTurnTile(101, "Hello", "Hello, how are you?", 0, 0, 0, 0, true);

        tile.getReadDisplayTextAction().doAction();
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
        tile.getTileAction().doAction();
        assertEquals(TextToSpeech.QUEUE_ADD, engine.getQueueMode());

        assertEquals(Arrays.asList("Hello", "Hello, how are you?"), engine.getSpokenTextList());
        assertEquals(Locale.US, engine.getCurrentLanguage());
    }
}
