package com.amazon.afe.app.services.metrics;

import com.amazon.client.metrics.thirdparty.configuration.MetricsConfiguration;
import com.amazon.client.metrics.thirdparty.transport.OAuthHelper;

/**
 * DCM configuration of the app: events go out on the anonymous channel, so no token helper is
 * needed.
 */
public class DefaultDCMConfiguration implements DCMConfiguration {

    @Override
    public OAuthHelper getOAuthHelper() {
        return null;
    }

    @Override
    public String getDeviceType() {
        return "YOUR_DEVICE_TYPE_ID";
    }

    public MetricsConfiguration getMetricsConfiguration() {
        return new MetricsConfiguration();
    }
}
