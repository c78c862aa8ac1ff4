/*
 * Reports an utterance phrase set or cancelled by ID, and asks for custom creation with a Bundle
 * and the originating dialog.
 */
package com.amazon.afe.app.ui.callbackListeners;

import android.os.Bundle;

public interface UtteranceListener {
    void onUtteranceSet(final String utteranceID, final String utterancePhrase);
    void onUtteranceCancelled(final String utteranceID);
    void onCreateCustom(final Bundle context, final String originDialog);
}
