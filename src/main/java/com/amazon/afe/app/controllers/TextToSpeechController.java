package com.amazon.afe.app.controllers;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.beans.ConstructorProperties;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Engine to perform text to speech
 */
public class TextToSpeechController implements TextToSpeech.OnInitListener, AutoCloseable {

    /**
     * The client is injected, not built here. close() stops and shuts it down, so this controller
     * cannot speak again after closing.
     */
    private final TextToSpeech androidTtsClient;
    private MediaPlayer mMediaPlayer;

    @ConstructorProperties("androidTtsClient")
    @Inject
    public TextToSpeechController(final TextToSpeech androidTtsClient) {
        this.androidTtsClient = androidTtsClient;
    }

    @Override
    public void close() {
        // Stopping first drops anything playing or queued before the engine is released.
        androidTtsClient.stop();
        androidTtsClient.shutdown();
    }

    @Override
    public void onInit(int status) {
        androidTtsClient.setOnUtteranceProgressListener(new UtteranceProgressListener()
        {
            @Override
            public void onStart(String utteranceId)
            {
            }
            @Override
            public void onDone(String utteranceId)
            {
            }
            @Override
            public void onError(String utteranceId)
            {
            }
        });
    }

    /**
     * rawSoundResource is a raw resource id. Each call stores a new player in mMediaPlayer and
     * starts it at once. Playback is separate from the speech queue, so it can overlap spoken
     * text.
     */
    public void speakResource(final Context context, final int rawSoundResource) {
        mMediaPlayer = MediaPlayer.create(context, rawSoundResource);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                if (mMediaPlayer == mp) {
                    mMediaPlayer = null;
                }
            }
        });
        mMediaPlayer.start();
    }


    /**
     * Speak the input text and add to the speech queue
     * @param text Input string to be spoken
     */
    public void speakText(final String text) {
        // QUEUE_ADD appends after anything already queued. The null bundle and utterance id pass
        // no extra parameters and no id to match in listener callbacks.
        androidTtsClient.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    /**
     * Speak the input text immediately by clearing existing speech queue
     * @param text Input string to be spoken
     */
    public void speakTextImmediately(final String text) {
        // QUEUE_FLUSH drops the current utterance and everything queued, including text added
        // through speakText.
        androidTtsClient.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Check if the input locale is supported by the TTS client and set it accordingly
     * @param locale Locale to switch to
     * @throws SetLocaleException Occurs when language is not supported by TTS client
     */
    public void updateTextToSpeechLocale(final Locale locale) throws SetLocaleException {
        final int result = androidTtsClient.isLanguageAvailable(locale);
        // Only these two results are rejected; any other availability result, such as a
        // language-only match, goes on to set the language.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            throw new SetLocaleException(result);
        }

        // Only set the language when no voice is set or the voice language differs from the wanted one.
        if (androidTtsClient.getVoice() == null
                || !androidTtsClient.getVoice().getLocale().getLanguage().equals(locale.getLanguage())) {
            Timber.d("Switching to use locale " + locale);
            androidTtsClient.setLanguage(locale);
        }
    }

    /**
     * Exception for setting TextToSpeech locale
     */
    public static class SetLocaleException extends Exception {
        public SetLocaleException(final int errorCode) {
            super("Error switching locale of TextToSpeech Client: " + getErrorString(errorCode));
        }

        private static String getErrorString(final int errorCode) {
            // Any code other than the two below reads as "Unknown"; in this class only those two
            // are ever thrown.
            String error = "Unknown";
            switch (errorCode) {
                case (TextToSpeech.LANG_MISSING_DATA):
                    error = "LANG_MISSING_DATA";
                    break;
                case (TextToSpeech.LANG_NOT_SUPPORTED):
                    error = "LANG_NOT_SUPPORTED";
                    break;
            }
            return error;
        }
    }
}
