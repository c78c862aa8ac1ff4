package com.amazon.client.metrics.nexus;

import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Generic scheduling configurations to be used by {@link UploadSchedulerFactory}
 *
 */
public abstract class SchedulerConfig {

    /**
     * A lower bound for uploading events to the backend (firehose), 15 minutes.
     */
    protected static final int MIN_UPLOAD_INTERVAL_SECONDS = (int) TimeUnit.SECONDS.convert(15, TimeUnit.MINUTES);

    /**
     * A default upper bound for uploading events to the backend (firehose), 7 days.
     */
    protected static final int MAX_UPLOAD_INTERVAL_SECONDS = (int) TimeUnit.SECONDS.convert(7, TimeUnit.DAYS);

    /**
     * Flag that specify if Wi-Fi is required in order to upload events
     */
    @JsonProperty
    protected boolean mRequireWifiOnlyUpload;

    public boolean isRequireWifiOnlyUpload() {
        return mRequireWifiOnlyUpload;
    }

    public void requireWifiOnlyUpload(boolean mRequireWifiOnlyUpload) {
        this.mRequireWifiOnlyUpload = mRequireWifiOnlyUpload;
    }

}
