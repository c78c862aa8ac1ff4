package com.amazon.client.metrics.thirdparty;

/**
 * Stand-in for the DCM metrics client's event priority.
 */
public enum Priority {
    NORMAL,
    HIGH
}
