package com.amazon.afe.app.ui.dialogHandlers;

/**
 * Interface for the Select tile color dialog fragment. Implemented in the dialog fragment and
 * called from the dialog layout.
 */
public interface SelectTileColorDialogHandler extends DialogHandler {
    /**
     * Signal initiation of creating a single turn tile
     */
    void onNextClicked();
}
