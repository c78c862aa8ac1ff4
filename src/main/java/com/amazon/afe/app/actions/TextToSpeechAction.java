package com.amazon.afe.app.actions;

import android.content.Context;
import android.content.Intent;

import com.amazon.afe.app.controllers.TextToSpeechController;
import com.amazon.afe.app.ui.TextToSpeechPopupWindow;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedFactory;
import dagger.assisted.AssistedInject;
import timber.log.Timber;

/**
 * Speaks a text through the {@link TextToSpeechController}, in the language the app is shown in.
 */
public class TextToSpeechAction implements Action {
    private final TextToSpeechController textToSpeechController;
    private final Context context;
    private final String text;
    private final boolean speakImmediately;

    /**
     * @param speakImmediately true drops whatever is being spoken or queued; false queues the text
     */
    @AssistedInject
    public TextToSpeechAction(TextToSpeechController textToSpeechController, Context context,
                              @Assisted String text, @Assisted boolean speakImmediately) {
        this.textToSpeechController = textToSpeechController;
        this.context = context;
        this.text = text;
        this.speakImmediately = speakImmediately;
    }

    @Override
    public void doAction() {
        try {
            textToSpeechController.updateTextToSpeechLocale(context.getResources().getConfiguration().getLocales().get(0));
        } catch (TextToSpeechController.SetLocaleException e) {
            // The popup tells the user; the text is still spoken, in the language the engine
            // already has.
            Timber.w(e, "Keeping the current text to speech language");
            context.startActivity(new Intent(context, TextToSpeechPopupWindow.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (speakImmediately) {
            textToSpeechController.speakTextImmediately(text);
        } else {
            textToSpeechController.speakText(text);
        }
    }

    @AssistedFactory
    public interface TextToSpeechActionFactory {
        TextToSpeechAction create(String text, boolean speakImmediately);
    }
}
