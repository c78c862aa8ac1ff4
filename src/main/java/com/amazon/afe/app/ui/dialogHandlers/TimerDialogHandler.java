package com.amazon.afe.app.ui.dialogHandlers;

/**
 * Interface for the Timer dialog fragment. Implemented in the dialog fragment and
 * called from the dialog layout.
 */

public interface TimerDialogHandler {
    /**
     * Receiver for Custom Timer button click event
     */
    void onCreateCustomTimerDialog();
}
