/*
 * Enum with two constants, SHORT_LIVED and LONG_LIVED, that classify task lifetime.
 */
package com.amazon.afe.app.util;

public enum TaskType {
    SHORT_LIVED,
    LONG_LIVED
}
