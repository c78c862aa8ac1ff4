package com.amazon.afe.app.actions;

/**
 * A command run when the user selects something, such as a tile.
 */
public interface Action {
    void doAction();
}
