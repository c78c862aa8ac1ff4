/*
 * View model for a free-text speech dialog. On confirm it lowercases the typed text, sanitizes it,
 * and either speaks it through a timed text-to-speech action or enters the error state. Input
 * counts as invalid when sanitization throws or returns empty text. Invalid input sets the error,
 * posts true to a LiveData for observers, speaks the error, and plays a recorded prompt only when
 * accessibility is off. Each text change toggles the generate button and runs an optional refresh
 * callback so bindings see the new visibility. Cancelling also switches the main layout back to
 * view mode.
 */
package com.amazon.afe.app.ui.viewModels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.SpeakResourceAction;
import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.metrics.MetricsTimer;
import com.amazon.afe.app.storage.util.InputSanitization;
import com.amazon.afe.app.ui.dialogFragments.SpeechGeneratorFragment;
import com.amazon.afe.app.util.DeviceUtils;

import timber.log.Timber;

public class SpeechGeneratorViewModel extends EditTextFragmentViewModel {
    /**
     * Receives true each time confirm rejects input; no path here posts false.
     */
    private final MutableLiveData<Boolean> notifyError;

    private final @NonNull MetricsService metricsService;
    private final @NonNull AccessibilityManager accessibilityManager;
    private final @NonNull TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory;
    /**
     * Built once in the constructor and reused for every rejected input.
     */
    private final SpeakResourceAction announceErrorAction;

    /**
     * Fixed at construction: VISIBLE on tablets, GONE otherwise.
     */
    private final int speechGeneratorLayoutVisibility;
    /**
     * Starts at the int default of 0, which equals View.VISIBLE, until the first
     * handleOnTextChanged call sets it.
     */
    private int generateButtonVisibility;
    private boolean isCircularMode;
    /**
     * May stay null, so handleOnTextChanged checks it before running it.
     */
    private Runnable refreshBindings;

    public SpeechGeneratorViewModel(final @NonNull MetricsService metricsService,
                                    final @NonNull AccessibilityManager accessibilityManager,
                                    final @NonNull TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory,
                                    final @NonNull SpeakResourceAction.SpeakResourceActionFactory speakResourceActionFactory) {
        this.notifyError = new MutableLiveData<>();
        this.metricsService = metricsService;
        this.accessibilityManager = accessibilityManager;
        this.textToSpeechActionFactory = textToSpeechActionFactory;
        this.announceErrorAction = speakResourceActionFactory.create(R.raw.error_custom_utterance, R.string.error_generated_speech);
        this.speechGeneratorLayoutVisibility = DeviceUtils.isTablet() ? View.VISIBLE : View.GONE;
    }

    /**
     * Set confirm button and text editor to error state, and notify listener.
     */
    private void notifyError() {
        setError();
        notifyError.setValue(true);
        speakError();
        // The recorded prompt is played only when TalkBack is off, as the tile dialogs do.
        if (!accessibilityManager.isEnabled()) {
            announceErrorAction.doAction();
        }
    }

    /**
     * Method for speaking UPL message
     *
     * @param customText the text to speak
     */
    private void runTtsAction(String customText) {
        // A fresh action is created for each utterance and run at once.
        textToSpeechActionFactory.create(customText, false).doAction();
    }

   /**
     * {@inheritDoc}
     */
    @Override
    public void cancel() {
        super.cancel();
        ViewModelFactory.get(MainLayoutViewModel.class).switchToViewMode();
    }

    @Override
    public void confirm() {
        // Lowercasing happens before sanitization, so for example "Hello" is sanitized as "hello".
        final String currentText = getText().toLowerCase();
        final String sanitizedText;
        try {
            // Both failure paths lead to notifyError: this call throwing IllegalArgumentException,
            // or returning text that TextUtils.isEmpty treats as empty (null or zero length).
            sanitizedText = InputSanitization.getSanitizedText(currentText, false);
        } catch (final IllegalArgumentException e) {
            notifyError();
            return;
        }
        if (TextUtils.isEmpty(sanitizedText)) {
            notifyError();
        } else {
            // The timer is created just before the speech action and recorded right after it
            // returns, so it spans the doAction call.
            MetricsTimer metricsTimer = metricsService.createTimerEvent(
                    "PREDEFINED_SPEECH_GENERATOR",
                    "TapToAlexaUpl",
                    null);

            runTtsAction(sanitizedText);

            Timber.d("UPL utterance timer is running? %b, value: %sms, type: %s",
                    metricsTimer.getIsRunning(),
                    metricsTimer.getElapsedTime(),
                    metricsTimer.getEventName());

            metricsTimer.record(null);

            // The hint reset and the superclass confirm happen only for accepted text; on error
            // the method skips both.
            setHint();
            super.confirm();
        }

    }

    public int getGenerateButtonVisibility() {
        return generateButtonVisibility;
    }

    public LiveData<Boolean> getNotifyError() {
        return notifyError;
    }

    public int getSpeechGeneratorLayoutVisibility() {
        return speechGeneratorLayoutVisibility;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTag() {
        return "SpeechGeneratorFragment";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    DialogFragment createFragment() {
        return new SpeechGeneratorFragment();
    }

    @Override
    public void handleOnTextChanged() {
        // For example, typing "a" makes the button VISIBLE, and clearing the text back to "" makes
        // it GONE.
        if (getText().length() > 0) {
            generateButtonVisibility = View.VISIBLE;
        } else {
            generateButtonVisibility = View.GONE;
        }
        if (refreshBindings != null) {
            refreshBindings.run();
        }
    }

    public void setRefreshBindings(final Runnable refreshBindings) {
        this.refreshBindings = refreshBindings;
    }

    public void setCircularMode(final boolean isCircularMode) {
        this.isCircularMode = isCircularMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show(final FragmentManager fragmentManager) {
        super.show(fragmentManager);
        metricsService.recordOccurrenceEvent("USER_STARTED_TAP_SPEECH_GENERATOR", "TapToAlexa", true, null);
        // The keyboard is requested last, after the superclass show and the start metric.
        showKeyboard();
    }
}
