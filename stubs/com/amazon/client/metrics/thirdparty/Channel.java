package com.amazon.client.metrics.thirdparty;

/**
 * Stand-in for the DCM metrics client's channel: ANONYMOUS events carry no customer identity.
 */
public enum Channel {
    ANONYMOUS
}
