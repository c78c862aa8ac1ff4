package com.amazon.afe.app.services.metrics.minerva;

import com.amazon.minerva.client.api.MetricEvent;

/**
 * The MinervaMetricsEvent interface handles all Minerva related metrics. The default
 * implementation is {@link DefaultMinervaMetricsEvent}.
 * <p>
 * When creating a MinervaMetricsEvent using the {@link MinervaMetricsService#createMinervaMetricsEvent},
 * you have a choice to set the default tags.
 * <ul>
 * <li>createMinervaMetricsEvent(groupId, schemaId).asDefaultKeys().record()</li>
 * <li>createMinervaMetricsEvent(groupId, schemaId).asAnonymousCustomerId().asCountryOfResidence().asDeviceLanguage()</li>
 * </ul>
 */

public interface MinervaMetricsEvent extends MinervaMetricsEventHelper {
    /**
     * Add default tags.
     * <ul>
     *  <li>customerId</li>
     *  <li>deviceId</li>
     *  <li>buildType</li>
     *  <li>countryOfResidence</li>
     *  <li>deviceLanguage</li>
     *  <li>deviceType</li>
     *  <li>marketplaceId</li>
     *  <li>softwareVersion</li>
     *  <li>otaGroupName</li>
     *  <li>timeZone</li>
     * </ul>
     * @return the {@link MinervaMetricsEvent} with the added key-value pairs described above.
     */
    MinervaMetricsEvent asDefaultKeys();

    /**
     * Returns the event the service sends. The service reads it when it sends, not when record()
     * is called.
     */
    MetricEvent getMetricEvent();
    /**
     * Hands the event to the service for asynchronous sending. The default implementation does
     * nothing if it has no service.
     */
    void record();
}
