package com.amazon.afe.app.ui.dialogHandlers;

/**
 * Interface for the Add new tile dialog fragment. Implemented in the dialog fragment and
 * called from the dialog layout.
 */
public interface AddTileDialogHandler extends DialogHandler {
    /**
     * Signal the selection of the Alexa action.
     */
    void onAlexaActionClicked();

    /**
     * Signal the selection of the back button.
     */
    void onBackClicked();

    /**
     * Signal creating the final tile based on icon and display text selection.
     */
    void onDoneClicked();

    /**
     * Signal activation of the add tile dialog for icon selection.
     */
    void onIconNextClicked();

    /**
     * Signal the selection of the speech action.
     */
    void onSpeechActionClicked();

    /**
     * Signal activation of the add tile dialog for icon display text .
     */
    void onUtteranceNextClicked();

}
