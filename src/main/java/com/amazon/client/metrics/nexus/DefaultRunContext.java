/*
 * Supplies a RunContext with no device, app, session or customer details. Every string getter
 * returns an empty string except the marketplace id, and updateContext and addListener do nothing,
 * so registered listeners are never called.
 */
package com.amazon.client.metrics.nexus;

import javax.inject.Inject;

/**
 * Default implementation of the {@link RunContext}, used when no custom class is configured.
 */
class DefaultRunContext implements RunContext {

    @Inject
    public DefaultRunContext() {
    }

    @Override
    public String getDeviceType() {
        return "";
    }

    @Override
    public String getDeviceModel() {
        return "";
    }

    @Override
    public String getOsVersion() {
        return "";
    }

    @Override
    public String getOsName() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public String getMarketplaceId() {
        // This id is also the key that EndpointConfiguration falls back to for unknown
        // marketplaces, so this default context always resolves to that fallback URL.
        return "ATVPDKIKX0DER";
    }

    @Override
    public String getCustomerId() {
        return "";
    }

    @Override
    public void updateContext() {

    }

    @Override
    public void addListener(RunContextListener listener) {

    }

}
