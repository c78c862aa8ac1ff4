package com.amazon.afe.app.services.metrics.minerva;

import android.support.annotation.NonNull;

import java.util.Date;
import java.util.TimeZone;

/**
 * A collection of helper methods to write data to a metric event.
 */

public interface MinervaMetricsEventHelper {
    /**
     * Methods that take no key or value add a predefined key, whose value the caller does not
     * supply. Every method adds to the same event and returns it for chaining.
     */
    MinervaMetricsEvent asAnonymousCustomerId();

    MinervaMetricsEvent asAnonymousDeviceId();

    /**
     * The typed adders below are what asObject picks between, by runtime type.
     */
    MinervaMetricsEvent asBoolean(@NonNull final String key, boolean value);

    MinervaMetricsEvent asBuildType();

    MinervaMetricsEvent asCountryOfResidence();

    MinervaMetricsEvent asDeviceLanguage();

    MinervaMetricsEvent asDeviceType();

    MinervaMetricsEvent asDouble(@NonNull final String key, double value);

    /**
     * Hardware, model and platform are not among the keys asDefaultKeys adds.
     */
    MinervaMetricsEvent asHardware();

    MinervaMetricsEvent asLong(@NonNull final String key, long value);

    MinervaMetricsEvent asMarketplaceId();

    MinervaMetricsEvent asModel();

    /**
     * Add a Java object to the metric event based on the type of the object.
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
    MinervaMetricsEvent asObject(@NonNull final String key, final Object value);

    MinervaMetricsEvent asOtaGroupName();

    MinervaMetricsEvent asPlatform();

    MinervaMetricsEvent asSoftwareVersion();

    /**
     * Unlike asObject, which records a String as a long 1, this keeps the text.
     */
    MinervaMetricsEvent asString(@NonNull final String key, @NonNull final String value);

    MinervaMetricsEvent asTimeZone();

    /**
     * Add a timestamp to the metric event.
     *
     * @param key  The key to associate the timestamp with.
     * @param date The date that serves as the timestamp data.
     * @return the {@link MinervaMetricsEvent} with the added key-value pair.
     */
    MinervaMetricsEvent asTimestamp(@NonNull final String key, @NonNull final Date date);

    /**
     * Add a timestamp to the metric event using the given time zone.
     *
     * @param key      The key to associate the timestamp with.
     * @param date     The date that serves as the timestamp data.
     * @param timeZone The time zone of the timestamp.
     * @return the {@link MinervaMetricsEvent} with the added key-value pair.
     */
    MinervaMetricsEvent asTimestamp(@NonNull final String key, @NonNull final Date date, @NonNull final TimeZone timeZone);
}
