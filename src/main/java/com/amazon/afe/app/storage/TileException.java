/*
 * Unchecked exception carrying only a message, so throwing methods need not declare it.
 */
package com.amazon.afe.app.storage;

public class TileException extends RuntimeException {
    public TileException(String message) {
        super(message);
    }
}
