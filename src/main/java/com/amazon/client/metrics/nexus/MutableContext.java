package com.amazon.client.metrics.nexus;

/**
 * The session, customer and marketplace ids of a {@link RunContext} at one moment, handed to the
 * storage thread.
 */
class MutableContext {

    private String mSessionId;
    private String mCustomerId;
    private String mMarketplaceId;

    MutableContext withSessionId(String sessionId) {
        mSessionId = sessionId;
        return this;
    }

    MutableContext withCustomerId(String customerId) {
        mCustomerId = customerId;
        return this;
    }

    MutableContext withMarketplaceId(String marketplaceId) {
        mMarketplaceId = marketplaceId;
        return this;
    }

    String getSessionId() {
        return mSessionId;
    }

    String getCustomerId() {
        return mCustomerId;
    }

    String getMarketplaceId() {
        return mMarketplaceId;
    }
}
