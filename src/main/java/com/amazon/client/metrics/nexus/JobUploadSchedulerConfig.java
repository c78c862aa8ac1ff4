package com.amazon.client.metrics.nexus;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.os.Build;
import android.util.Log;

import java.io.Serializable;
import java.util.Locale;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * JobUploadSchedulerConfig determines the interval of execution of the upload job and any
 * constraints imposed on its execution.
 * <p>
 * Prefer using the Builder when instantiating these values as in the example below:
 * <pre>
 * {@code
 * new JobUploadSchedulerConfig.Builder(intervalSeconds)
 *             .requiredNetworkType(JobUploadSchedulerConfig.NetworkType.UNMETERED)
 *             .requireDeviceCharging(true)
 *             .requireDeviceIdle(true)
 *             .build();
 * }
 * </pre>
 */
@TargetApi(Build.VERSION_CODES.N)
public final class JobUploadSchedulerConfig extends SchedulerConfig implements Serializable {

    // The requested job interval in seconds.
    // 生成的作业间隔时间（以秒为单位）
    @JsonProperty
    private final int mIntervalSecs;

    // Whether any network may be used for the job to run; otherwise an unmetered network is required.
    // 作业运行是否允许任何网络；否则需要非计量网络。
    @JsonProperty
    private final boolean mIsAnyNetwork;

    //@param requireDeviceIdle: Set to true to specify that the device should be idle for the job to run
    //@param requireDeviceIdle：设置为true，以指定设备在作业运行时处于空闲状态
    @JsonProperty
    private final boolean mRequireDeviceIdle;

    // @param requireDeviceCharging: Set to true if device should be charging for the job to run
    // @param requireDevicecharging：如果设备应该为作业充电，则设置为true
    @JsonProperty
    private final boolean mRequireDeviceCharging;

    /**
     * Jackson matches these parameters by the names in their JsonProperty annotations, so those
     * strings must stay as they are for stored configs to load. The network setting arrives as a
     * boolean, where true means any network.
     */
    @SuppressWarnings("unused")
    private JobUploadSchedulerConfig(@JsonProperty("mIntervalSecs") final int intervalSecs,
                                     @JsonProperty("mJobInfoNetworkType") final boolean isAnyNetwork,
                                     @JsonProperty("mRequireDeviceIdle") final boolean requireDeviceIdle,
                                     @JsonProperty("mRequireDeviceCharging") final boolean requireDeviceCharging,
                                     @JsonProperty("mRequireWifiOnlyUpload") final boolean requireWifiOnlyUpload) {
        mIntervalSecs = intervalSecs;
        mIsAnyNetwork = isAnyNetwork;
        mRequireDeviceIdle = requireDeviceIdle;
        mRequireDeviceCharging = requireDeviceCharging;
        mRequireWifiOnlyUpload = requireWifiOnlyUpload;
    }

    /**
     * Compares all five settings, which must stay consistent with hashCode. The getClass() check
     * means only exact JobUploadSchedulerConfig instances can be equal.
     */
    @Override
    public boolean equals(final Object o) {
        //1.比较指针
        if (this == o) {
            return true;
        }


        //2.比较null
        if (o == null) {
            return false;
        }

        //3.比较class,如果o是基类的对象，一定不相等
        if (getClass() != o.getClass()) {
            return false;
        }

        //4.比较逐个属性
        final JobUploadSchedulerConfig that = (JobUploadSchedulerConfig) o;
        return (mIntervalSecs == that.mIntervalSecs)
                && mIsAnyNetwork == that.mIsAnyNetwork
                && mRequireDeviceIdle == that.mRequireDeviceIdle
                && mRequireWifiOnlyUpload == that.mRequireWifiOnlyUpload
                && mRequireDeviceCharging == that.mRequireDeviceCharging;
    }

    int getIntervalSeconds() {
        return mIntervalSecs;
    }

    /**
     * Maps the stored flag back to a JobInfo constant: true gives NETWORK_TYPE_ANY and false gives
     * NETWORK_TYPE_UNMETERED.
     */
    int getJobInfoNetworkType() {
        if (mIsAnyNetwork) {
            return JobInfo.NETWORK_TYPE_ANY;
        } else {
            return JobInfo.NETWORK_TYPE_UNMETERED;
        }
    }

    boolean getRequireDeviceCharging() {
        return mRequireDeviceCharging;
    }

    boolean getRequireDeviceIdle() {
        return mRequireDeviceIdle;
    }

    /**
     * Packs the four flags into the low four bits, from bit 3 down: any network, idle, wifi-only,
     * charging. The interval is then added shifted left by 4. Example: any network and charging
     * with a 3600 s interval gives 8 + 1 + 57600 = 57609.
     */
    @Override
    public int hashCode() {
        int hashValue = mIsAnyNetwork ? 1 : 0;
        hashValue = hashValue << 1;
        hashValue += mRequireDeviceIdle ? 1 : 0;
        hashValue = hashValue << 1;
        hashValue += mRequireWifiOnlyUpload ? 1 : 0;
        hashValue = hashValue << 1;
        hashValue += mRequireDeviceCharging ? 1 : 0;
        hashValue += mIntervalSecs << 4;
        return hashValue;
    }

    /**
     * Only two choices exist, so the config keeps the choice as a single boolean.
     */
    public enum NetworkType {
        /**
         * Specify that any kind of network can run this job.
         */
        ANY(JobInfo.NETWORK_TYPE_ANY),
        /**
         * Specify that an unmetered network is needed to run this job.
         */
        UNMETERED(JobInfo.NETWORK_TYPE_UNMETERED);

        private final int mJobInfoNetworkType;

        NetworkType(final int jobInfoNetworkType) {
            mJobInfoNetworkType = jobInfoNetworkType;
        }

        int getJobInfoNetworkType() {
            return mJobInfoNetworkType;
        }
    }

    /**
     * Optional settings default to any network, with no idle, charging or wifi-only requirement.
     */
    public static class Builder {
        // Defaults values for optional params
        private int mJobInfoNetworkType = NetworkType.ANY.getJobInfoNetworkType();
        private boolean mRequireDeviceIdle = false;
        private boolean mRequireDeviceCharging = false;
        private boolean mRequireWifiOnlyUpload = false;

        // Required
        private final int mIntervalSeconds;

        /**
         * @param intervalSeconds  The periodic interval for the job to run in seconds.
         */
        public Builder(final int intervalSeconds) {
            // Out-of-range intervals are clamped rather than rejected. Only the low side logs a
            // warning; values above the maximum are cut silently.
            if (intervalSeconds < MIN_UPLOAD_INTERVAL_SECONDS) {
                Log.w(Constants.TAG, String.format(Locale.US,
                        "Trying to set upload interval to %d, which is less than the minimum %d",
                        intervalSeconds, MIN_UPLOAD_INTERVAL_SECONDS));

                mIntervalSeconds = MIN_UPLOAD_INTERVAL_SECONDS;
            } else if (intervalSeconds > MAX_UPLOAD_INTERVAL_SECONDS) {
                mIntervalSeconds = MAX_UPLOAD_INTERVAL_SECONDS;
            } else {
                mIntervalSeconds = intervalSeconds;
            }
        }

        /**
         * @param intervalMillis  The periodic interval for the job to run in milliseconds.
         */
        public Builder(final long intervalMillis) {
            // Integer division truncates before the same clamping applies, so 1500 ms becomes 1 s.
            this((int)(intervalMillis / 1000));
        }

        /**
         * Builds a JobUploadSchedulerConfig instance with the specified params.
         *
         * @return JobUploadSchedulerConfig Instance with the provided params.
         */
        public JobUploadSchedulerConfig build() {
            // Any network type other than NETWORK_TYPE_ANY is stored as unmetered.
            return new JobUploadSchedulerConfig(mIntervalSeconds, mJobInfoNetworkType == JobInfo.NETWORK_TYPE_ANY,
                    mRequireDeviceIdle, mRequireDeviceCharging, mRequireWifiOnlyUpload);
        }

        /**
         * @param requireDeviceCharging  Set to true if device should be charging for the job to run
         */
        public Builder requireDeviceCharging(final boolean requireDeviceCharging) {
            mRequireDeviceCharging = requireDeviceCharging;
            return this;
        }

        /**
         * @param requireDeviceIdle  Set to true if device should be idle for the job to run
         */
        public Builder requireDeviceIdle(final boolean requireDeviceIdle) {
            mRequireDeviceIdle = requireDeviceIdle;
            return this;
        }

        /**
         * @param requireWifiOnlyUpload  Set to true if nexus should be restricted to only upload over wifi.
         */
        public Builder requireWifiOnlyUpload(final boolean requireWifiOnlyUpload) {
            mRequireWifiOnlyUpload = requireWifiOnlyUpload;
            return this;
        }

        /**
         * @param networkType  The network constraint imposed on nexus upload jobs.
         */
        public Builder requiredNetworkType(final NetworkType networkType) {
            // A null networkType throws NullPointerException.
            mJobInfoNetworkType = networkType.getJobInfoNetworkType();
            return this;
        }
    }
}
