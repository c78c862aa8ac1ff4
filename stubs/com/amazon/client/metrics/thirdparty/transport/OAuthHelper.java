package com.amazon.client.metrics.thirdparty.transport;

/**
 * Stand-in for the DCM metrics client's token source for authenticated uploads. The stand-in
 * client uploads nothing, so it asks no token of it.
 */
public interface OAuthHelper {
}
