/*
 * Checks that SpeakResourceAction plays its raw audio clip and handles overlapping plays one
 * player at a time. setUp makes every ShadowMediaPlayer report a 300 ms clip and records each
 * player as it is created. It then builds the action for the timer title clip and text through its
 * generated factories, using a controller over a real TextToSpeech. The tests inspect the recorded
 * players.
 */
package com.amazon.afe.app.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import com.amazon.afe.app.R;
import com.amazon.afe.app.controllers.TextToSpeechController_Factory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeakResourceActionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    private SpeakResourceAction action;

    @Before
    public void createTheTimerTitleAction() {
        // Every data source gets a 300 ms duration and no preparation delay, so a player can be
        // prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Players are collected in creation order, so index 0 belongs to the first play and index
        // 1 to the second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        action = SpeakResourceAction_SpeakResourceActionFactory_Impl.create(SpeakResourceAction_Factory.create(
                TextToSpeechController_Factory.create(() -> new TextToSpeech(context, null)))).get()
                .create(R.raw.timer_title_text, R.string.timer_title_text);
    }

    @Test
    public void playsItsClip() {
        action.doAction(context);

        assertEquals(1, players.size());
        assertEquals(R.raw.timer_title_text, shadowOf(players.get(0)).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void theEndOfOneClipNeitherCutsTheNextShortNorKeepsItsPlayer() {
        action.doAction(context);
        action.doAction(context);
        // Completing only the first clip must release its player (END) while the second player
        // keeps playing.
        shadowOf(players.get(0)).invokeCompletionListener();

        // Two plays give two players: the second play does not reuse the first one's player.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
    }
}
