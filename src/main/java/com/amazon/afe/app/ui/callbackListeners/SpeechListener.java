/*
 * Delivers a speech phrase set for an ID, or that ID's cancellation.
 */
package com.amazon.afe.app.ui.callbackListeners;

public interface SpeechListener {
    void onSpeechSet(final String speechID, final String speechPhrase);
    void onSpeechCancelled(final String speechID);
}
