package com.amazon.minerva.client.thirdparty.configuration;

import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;

/**
 * Custom Configuration Sync callback to handle changes of the customer's remote configuration.
 * Implements the {@link com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback}
 */
public class CustomRemoteMetricsConfigurationUpdater implements ConfigurationSyncCallback {
    private static final String TAG = CustomRemoteMetricsConfigurationUpdater.class.getSimpleName();

    private MetricsConfigurationHelper mMetricsConfigurationHelper;
    private AssetFileParser mAssetFileParser;
    private SharedPreferences mSharedPreferences;

    public CustomRemoteMetricsConfigurationUpdater(
            final MetricsConfigurationHelper metricsConfigurationHelper,
            final AssetFileParser assetFileParser,
            final SharedPreferences sharedPreferences) {
        mMetricsConfigurationHelper = metricsConfigurationHelper;
        mAssetFileParser = assetFileParser;
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Callback function when the customer's remote configuration is changed
     *
     * @param configuration the synced remote configuration
     */
    @Override
    public void onConfigurationModified(final Configuration configuration) {
        // The configuration is applied before the sync time is stored, so the time is recorded
        // only after the helper call returns.
        mMetricsConfigurationHelper.setCustomMetricsConfiguration(configuration);
        Log.i(TAG, "Customer's Remote configuration is changed, and update local metric configurations.");
        // Only the modified and unmodified callbacks record this sync time, so failures and
        // throttles leave the previous value in place. apply() writes asynchronously.
        mSharedPreferences.edit().putLong("lastCustomArcusSyncTimeMillis", System.currentTimeMillis()).apply();
    }

    /**
     * Callback function when the customer's remote configuration is same as previous one
     *
     * @param configuration the synced remote configuration
     */
    @Override
    public void onConfigurationUnmodified(final Configuration configuration) {
        // The configuration is reapplied even when unchanged so the local metric settings still
        // match the remote copy.
        mMetricsConfigurationHelper.setCustomMetricsConfiguration(configuration);
        Log.i(TAG, "Customer's  Remote configuration is unchanged, but still update local metric configurations to ensure the match.");
        mSharedPreferences.edit().putLong("lastCustomArcusSyncTimeMillis", System.currentTimeMillis()).apply();
    }

    /**
     * Callback function when the remote configuration sync failed
     *
     * @param exception the cause of the failure
     */
    @Override
    public void onFailure(final Exception exception) {
        // No retry or state change happens here.
        Log.e(TAG, "Customer's  Remote configuration sync failed, and wait for next cycle.", exception);
    }

    /**
     * Callback function when the remote configuration sync is throttled
     *
     * @param waitTimeMills time to wait before retrying, in milliseconds
     */
    @Override
    public void onThrottle(final long waitTimeMills) {
        // Integer division truncates toward zero, so 150000 ms logs as 2 minutes and any wait
        // under 60000 ms logs as 0 minutes.
        long waitTimeMinutes = waitTimeMills / 1000 / 60;
        Log.w(TAG, String.format("Customer's  Remote configuration sync was throttled, and can retry in %d minutes.", waitTimeMinutes));
    }
}
