package com.amazon.afe.app.ui.dialogHandlers;

/**
 * Interface for the Custom alarm dialog fragment. Implemented in the dialog fragment and
 * called from the dialog layout.
 */
public interface CustomAlarmDialogHandler extends DialogHandler {

    /**
     * Signal creating the custom alarm tile based on alarm time and repetition selection.
     */
    void onDoneClicked();

    /**
     * Signal creating alarm on repeat everyday.
     */
    void onEverydayClicked();

    /**
     * Signal creating alarm on repeat weekdays.
     */
    void onWeekdayClicked();
}
