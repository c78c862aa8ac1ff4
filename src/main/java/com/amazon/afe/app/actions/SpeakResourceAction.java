/*
 * Action that plays one raw sound resource through the text-to-speech controller. The controller
 * comes from dependency injection, and both resource ids come from the caller of the assisted
 * factory. The factory names the ids so Dagger can tell the two int parameters apart. doAction
 * with no arguments uses the application instance as the context; the string resource is read only
 * for the debug log.
 */
package com.amazon.afe.app.actions;

import android.content.Context;

import com.amazon.afe.app.controllers.TextToSpeechController;
import com.amazon.afe.app.framework.AfeApplication;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedFactory;
import dagger.assisted.AssistedInject;
import timber.log.Timber;

/**
 * Plays a recorded prompt (a raw sound resource) through the {@link TextToSpeechController}.
 * The string resource holds the words the recording says.
 */
public class SpeakResourceAction implements Action {
    private final TextToSpeechController textToSpeechController;
    private final int rawSoundResource;
    private final int stringResource;

    @AssistedInject
    public SpeakResourceAction(TextToSpeechController textToSpeechController,
                               @Assisted("rawSoundResource") int rawSoundResource,
                               @Assisted("stringResource") int stringResource) {
        this.textToSpeechController = textToSpeechController;
        this.rawSoundResource = rawSoundResource;
        this.stringResource = stringResource;
    }

    @Override
    public void doAction() {
        doAction(AfeApplication.getInstance());
    }

    public void doAction(Context context) {
        // The string is looked up even when the debug log prints nothing, so a string id that does
        // not resolve fails here, before the sound plays.
        Timber.d("Speaking \"%s\"", context.getString(stringResource));
        textToSpeechController.speakResource(context, rawSoundResource);
    }

    @AssistedFactory
    public interface SpeakResourceActionFactory {
        SpeakResourceAction create(@Assisted("rawSoundResource") int rawSoundResource,
                                   @Assisted("stringResource") int stringResource);
    }
}
