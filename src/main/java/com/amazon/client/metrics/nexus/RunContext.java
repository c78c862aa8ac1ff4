package com.amazon.client.metrics.nexus;

/**
 * The device, application and session the recorded events belong to. An application may name its
 * own implementation in its manifest meta-data under this interface's name.
 */
public interface RunContext {

    String getDeviceType();

    String getDeviceModel();

    String getOsVersion();

    String getOsName();

    String getAppVersion();

    String getAppName();

    String getDeviceId();

    String getSessionId();

    String getMarketplaceId();

    String getCustomerId();

    /**
     * Reads the context again and tells the listeners when it changed.
     */
    void updateContext();

    void addListener(RunContextListener listener);
}
