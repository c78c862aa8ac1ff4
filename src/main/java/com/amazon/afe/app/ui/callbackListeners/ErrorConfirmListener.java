package com.amazon.afe.app.ui.callbackListeners;

/**
 * Implemented by the host of an error dialog to hear when the dialog is closed.
 */
public interface ErrorConfirmListener {
    /**
     * Called when the error dialog is cancelled.
     */
    void onCancelErrorDialog();
}
