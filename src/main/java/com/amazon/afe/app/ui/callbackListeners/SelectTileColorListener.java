/*
 * Receives the chosen tile color, or notice that color selection was cancelled.
 */
package com.amazon.afe.app.ui.callbackListeners;

public interface SelectTileColorListener {
    void onColorSet(final int color);
    void onSelectColorCancelled();
}
