package com.amazon.afe.app.ui.dialogHandlers;

/**
 * Interface for the Alarm dialog fragment. Implemented in the dialog fragment and
 * called from the dialog layout.
 */
public interface AlarmDialogHandler extends DialogHandler {
    /**
     * Signal creating the alarm tile based on alarm time and repetition selection.
     */
    void onDoneClicked();

    /**
     * Signal the selection of the repeat option.
     */
    void onRepeatClicked();
}
