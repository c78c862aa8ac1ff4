package com.amazon.afe.app.services.metrics;

import com.amazon.client.metrics.thirdparty.transport.OAuthHelper;

/***
 * Exposes configuration information necessary
 * for the AndroidMetricsFactory to record events
 */
public interface DCMConfiguration {
    /**
     * @return the helper used to fetch tokens asynchronously
     */
    OAuthHelper getOAuthHelper();

    /**
     * @return the device type (deviceTypeId)
     */
    String getDeviceType();
}
