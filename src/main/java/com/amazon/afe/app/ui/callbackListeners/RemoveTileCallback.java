/*
 * Reports a tile to remove by its ID, along with a call type.
 */
package com.amazon.afe.app.ui.callbackListeners;

public interface RemoveTileCallback {

    void callback(final int tileID, final int methodCallType);
}
