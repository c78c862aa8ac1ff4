/*
 * Holds the upload network timeouts, the upload interval and the gzip flag. The setters accept any
 * value without checks.
 */
package com.amazon.client.metrics.nexus;

class UploadConfiguration {
    /**
     * All defaults are in seconds: 60 read, 300 write and 60 connect, plus an 1800-second
     * (30-minute) upload interval.
     */
    private long mReadTimeoutSeconds = 60L;
    private long mWriteTimeoutSeconds = 300L;
    private long mConnectTimeoutSeconds = 60L;
    private long mUploadIntervalSeconds = 1800L;
    private boolean mGzipSupported = true;

    public UploadConfiguration() {}

    public long getConnectTimeoutSeconds() {
        return mConnectTimeoutSeconds;
    }

    public boolean getGzipSupported() {
        return mGzipSupported;
    }

    public long getReadTimeoutSeconds() {
        return mReadTimeoutSeconds;
    }

    public long getUploadIntervalSeconds() {
        return mUploadIntervalSeconds;
    }

    public long getWriteTimeoutSeconds() {
        return mWriteTimeoutSeconds;
    }

    public void setConnectTimeoutSeconds(long connectTimeout) {
        mConnectTimeoutSeconds = connectTimeout;
    }

    public void setGzipSupported(boolean supported) {
        mGzipSupported = supported;
    }

    public void setReadTimeoutSeconds(long readTimeout) {
        mReadTimeoutSeconds = readTimeout;
    }

    public void setUploadIntervalSeconds(long uploadInterval) {
        mUploadIntervalSeconds = uploadInterval;
    }

    public void setWriteTimeoutSeconds(long writeTimeout) {
        mWriteTimeoutSeconds = writeTimeout;
    }
}
