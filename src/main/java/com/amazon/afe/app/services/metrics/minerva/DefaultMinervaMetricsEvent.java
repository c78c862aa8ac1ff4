package com.amazon.afe.app.services.metrics.minerva;

import android.support.annotation.NonNull;

import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;

import java.util.Date;
import java.util.TimeZone;

/**
 * Default implementation for {@link MinervaMetricsEvent}, created by {@link DefaultMinervaMetricsService}.
 */

public class DefaultMinervaMetricsEvent implements MinervaMetricsEvent {
    /**
     * Every builder method below changes this one MetricEvent and returns this, so chained calls
     * and separate calls build the same event.
     */
    protected MetricEvent metricEvent;
    /**
     * May be null; record() then does nothing.
     */
    protected MinervaMetricsService minervaMetricsService;

    /**
     * This constructor uses no sampling rate. The service's factory uses the other constructor
     * with a rate of 1.
     */
    public DefaultMinervaMetricsEvent(@NonNull MinervaMetricsService minervaMetricsService,
            @NonNull String groupId, @NonNull String schemaId) {
        this.minervaMetricsService = minervaMetricsService;
        this.metricEvent = new MetricEvent(groupId, schemaId);
    }

    public DefaultMinervaMetricsEvent(@NonNull MinervaMetricsService minervaMetricsService,
            @NonNull String groupId, @NonNull String schemaId,
            int samplingRate) {
        this.minervaMetricsService = minervaMetricsService;
        this.metricEvent = new MetricEvent(groupId, schemaId, samplingRate);
    }

    @Override
    public MinervaMetricsEvent asAnonymousCustomerId() {
        metricEvent.addPredefined(Predefined.CUSTOMER_ID);
        return this;
    }

    @Override
    public MinervaMetricsEvent asAnonymousDeviceId() {
        metricEvent.addPredefined(Predefined.DEVICE_ID);
        return this;
    }

    @Override
    public MinervaMetricsEvent asBoolean(@NonNull final String key, boolean value) {
        metricEvent.addBoolean(key, value);
        return this;
    }

    @Override
    public MinervaMetricsEvent asBuildType() {
        metricEvent.addPredefined(Predefined.BUILD_TYPE);
        return this;
    }

    @Override
    public MinervaMetricsEvent asCountryOfResidence() {
        metricEvent.addPredefined(Predefined.COUNTRY_OF_RESIDENCE);
        return this;
    }

    @Override
    public MinervaMetricsEvent asDefaultKeys() {
        // Adds the ten predefined keys listed on the interface. Hardware, model and platform are
        // not included and must be added separately.
        asAnonymousCustomerId()
                .asAnonymousDeviceId()
                .asBuildType()
                .asCountryOfResidence()
                .asDeviceLanguage()
                .asDeviceType()
                .asMarketplaceId()
                .asSoftwareVersion()
                .asOtaGroupName()
                .asTimeZone();

        return this;
    }

    @Override
    public MinervaMetricsEvent asDeviceLanguage() {
        metricEvent.addPredefined(Predefined.DEVICE_LANGUAGE);
        return this;
    }

    @Override
    public MinervaMetricsEvent asDeviceType() {
        metricEvent.addPredefined(Predefined.DEVICE_TYPE);
        return this;
    }

    @Override
    public MinervaMetricsEvent asDouble(@NonNull final String key, double value) {
        metricEvent.addDouble(key, value);
        return this;
    }

    @Override
    public MinervaMetricsEvent asHardware() {
        metricEvent.addPredefined(Predefined.HARDWARE);
        return this;
    }

    @Override
    public MinervaMetricsEvent asLong(@NonNull final String key, long value) {
        metricEvent.addLong(key, value);
        return this;
    }

    @Override
    public MinervaMetricsEvent asMarketplaceId() {
        metricEvent.addPredefined(Predefined.MARKETPLACE_ID);
        return this;
    }

    @Override
    public MinervaMetricsEvent asModel() {
        metricEvent.addPredefined(Predefined.MODEL);
        return this;
    }

    /**
     * Add a Java object to {@link MetricEvent} based on the type of the object.
     *
     * @param key   The key to associate with the object.
     * @param value Supports only following data types:
     *              <ul>
     *              <li>{@link Boolean},</li>
     *              <li>{@link Double} and {@link Float}, all float and double numbers will add
     *              to metricEvent
     *              as double data type, and may lose precision.</li>
     *              <li> {@link Integer} and {@link Long}, all integer and long numbers will add
     *              to
     *              metricEvent
     *              as long data type.</li>
     *              <li>{@link Date}, added to metricEvent as a timestamp.</li>
     *              </ul>
     *              {@link String} values and data types not in above list, including null,
     *              will be added as Long(1).
     * @return the {@link MinervaMetricsEvent} with the added key-value pair added based on object
     * type.
     */
    @Override
    public MinervaMetricsEvent asObject(@NonNull final String key, final Object value) {
        // Examples: asObject("count", 3) adds a long 3, asObject("ratio", 0.5f) adds a double 0.5,
        // and asObject("label", "x") adds a long 1.
        MinervaMetricsEvent result = this;
        // Float widens to double and Integer to long. Short, Byte, BigDecimal and any other
        // unlisted type, and null, fall through to a long 1.
        if (value instanceof Boolean) {
            result = asBoolean(key, (boolean) value);
        } else if (value instanceof Double || value instanceof Float) {
            result = asDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Integer || value instanceof Long) {
            result = asLong(key, ((Number) value).longValue());
        } else if (value instanceof String) {
            // The text of a String is never stored here; the key records one occurrence. Use
            // asString to keep the text.
            result = asLong(key, 1L);
        } else if (value instanceof Date) {
            result = asTimestamp(key, (Date) value);
        } else {
            result = asLong(key, 1L);
        }

        return result;
    }

    @Override
    public MinervaMetricsEvent asOtaGroupName() {
        metricEvent.addPredefined(Predefined.OTA_GROUP_NAME);
        return this;
    }

    @Override
    public MinervaMetricsEvent asPlatform() {
        metricEvent.addPredefined(Predefined.PLATFORM);
        return this;
    }

    @Override
    public MinervaMetricsEvent asSoftwareVersion() {
        metricEvent.addPredefined(Predefined.SOFTWARE_VERSION);
        return this;
    }

    @Override
    public MinervaMetricsEvent asString(@NonNull final String key, @NonNull final String value) {
        metricEvent.addString(key, value);
        return this;
    }

    @Override
    public MinervaMetricsEvent asTimeZone() {
        metricEvent.addPredefined(Predefined.TIME_ZONE);
        return this;
    }

    @Override
    public MinervaMetricsEvent asTimestamp(@NonNull final String key, @NonNull final Date date) {
        metricEvent.addTimestamp(key, date);
        return this;
    }

    @Override
    public MinervaMetricsEvent asTimestamp(
            @NonNull final String key,
            @NonNull final Date date,
            @NonNull final TimeZone timeZone
    ) {
        metricEvent.addTimestamp(key, date, timeZone);
        return this;
    }

    /**
     * Returns the live event, not a copy. The service reads it when its background task runs.
     */
    @Override
    public MetricEvent getMetricEvent() {
        return metricEvent;
    }

    @Override
    public void record() {
        // Hands the event to the service, which sends it asynchronously.
        if (minervaMetricsService != null) {
            minervaMetricsService.record(this);
        }
    }
}
