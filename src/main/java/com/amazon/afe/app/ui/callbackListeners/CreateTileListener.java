package com.amazon.afe.app.ui.callbackListeners;

/**
 * Receives the result of creating a tile. Cancellation passes back only the action name.
 */
public interface CreateTileListener {
    void onCreateTileSet(final String actionName, final String name, final int color, final int icon, final boolean isSpeech);
    void onCreateTileCancelled(final String actionName);

    //Called after the TileCreated metric has been recorded.
    void onRecordUserCreatedTileSuccess();
}
