package com.amazon.client.metrics.nexus;

import android.util.Log;

import java.util.Locale;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The configuration class used to define an alarm scheduler.
 */
public final class AlarmUploadSchedulerConfig extends SchedulerConfig {
    /**
     * Serialized by Jackson under the field name, matching the constructor's property name so the
     * config round-trips through JSON.
     */
    @JsonProperty
    private int mIntervalSeconds;

    /**
     * Only the Builder and Jackson create instances. The property names must equal the serialized
     * field names or deserialization loses values.
     */
    private AlarmUploadSchedulerConfig(@JsonProperty("mIntervalSeconds") final int intervalSeconds,
                                       @JsonProperty("mRequireWifiOnlyUpload") final boolean requireWifiOnlyUpload) {
        mIntervalSeconds = intervalSeconds;
        mRequireWifiOnlyUpload = requireWifiOnlyUpload;
    }

    /**
     * Return the interval in seconds for repeating alarm.
     */
    protected int getIntervalSeconds() {
        return mIntervalSeconds;
    }

    @Override
    public int hashCode() {
        // Used as the PendingIntent requestCode. The interval sits above the lowest bit, which
        // holds the wifi flag. Example: 900 s with wifi-only gives 1801, without it gives 1800.
        int hash = (mIntervalSeconds << 1) +
                (mRequireWifiOnlyUpload ? 1: 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Exact class match, so subclasses or other SchedulerConfig types are never equal.
        if (obj == null || obj.getClass() != AlarmUploadSchedulerConfig.class) {
            return false;
        }

        final AlarmUploadSchedulerConfig other = (AlarmUploadSchedulerConfig) obj;
        if (mIntervalSeconds != other.mIntervalSeconds) {
            return false;
        }

        return (mRequireWifiOnlyUpload == other.mRequireWifiOnlyUpload);
    }

    public static class Builder {
        private int mIntervalSeconds;
        private boolean mRequireWifiOnlyUpload = false;
        /**
         * Creates a new builder that will use the given interval in seconds for
         * events.
         *
         * <p>
         * The smaller this value is, the more quickly events will be uploaded.
         */
        public Builder(final int intervalSeconds) {
            // Out-of-range intervals are clamped rather than rejected. Only the too-small case is
            // logged.
            if (intervalSeconds < SchedulerConfig.MIN_UPLOAD_INTERVAL_SECONDS) {
                Log.w(Constants.TAG, String.format(Locale.US,
                    "Trying to set upload interval to %d, which is less than the minimum %d",
                    intervalSeconds, SchedulerConfig.MIN_UPLOAD_INTERVAL_SECONDS));
                mIntervalSeconds = SchedulerConfig.MIN_UPLOAD_INTERVAL_SECONDS;
            } else if (intervalSeconds > SchedulerConfig.MAX_UPLOAD_INTERVAL_SECONDS) {
                mIntervalSeconds = SchedulerConfig.MAX_UPLOAD_INTERVAL_SECONDS;
            } else {
                mIntervalSeconds = intervalSeconds;
            }
        }

        /**
         * Creates a new builder that will use the given interval in milliseconds for
         * uploads.
         *
         * <p>
         * The smaller this value is, the more quickly events will be uploaded.
         */
        public Builder(final long intervalMillis) {
            // Integer division truncates. Example: 1,999 ms becomes 1 s, which is then raised to
            // the minimum.
            this((int) (intervalMillis / 1000));
        }

        /**
         * Sets if events should only be uploaded via wifi. Default is false;
         */
        public Builder requireWifiOnlyUpload(final boolean useWifiOnly) {
            mRequireWifiOnlyUpload = useWifiOnly;
            return this;
        }

        /**
         * Return the configuration used to configure alarm manager.
         */
        public AlarmUploadSchedulerConfig build() {
            return new AlarmUploadSchedulerConfig(mIntervalSeconds, mRequireWifiOnlyUpload);
        }
    }

}
