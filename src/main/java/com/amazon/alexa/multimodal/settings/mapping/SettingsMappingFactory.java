package com.amazon.alexa.multimodal.settings.mapping;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.common.annotations.VisibleForTesting;

/**
 * Chooses which settings store mapping the manager uses, based on the app's manifest meta-data.
 */
public class SettingsMappingFactory implements ISettingsStoreMappingFactory {
    @VisibleForTesting
    static final String SETTINGS_STORE_POLICY_KEY = "com.amazon.alexa.multimodal.SettingsStorePolicy";
    @VisibleForTesting
    static final String AOSP_STORE_POLICY = "STOCK_ANDROID";
    @VisibleForTesting
    static final String FOS_STORE_POLICY = "FOS";
    private static final String TAG = SettingsMappingFactory.class.getSimpleName();
    private Context mContext;

    public SettingsMappingFactory(Context context) {
        mContext = context;
    }

    /*
        The settings store policy is read from the application meta-data. A missing or empty policy
        falls back to FOS, and any policy other than the stock Android one maps to the FireOS
        settings store mapping. Failing to read the meta-data also selects the FireOS mapping.
     */
    @Override
    public ISettingsStoreMapping getSettingsStoreMapping() {
        try {
            ApplicationInfo ai = mContext.getPackageManager().
                    getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            String settingsStorePolicy = null;
            if (null != metaData) {
                settingsStorePolicy = ai.metaData.getString(SETTINGS_STORE_POLICY_KEY);
            }
            if (settingsStorePolicy == null || settingsStorePolicy.isEmpty()) {
                Log.e(TAG, "Settings Store policy is missing. Using FOS as default");
                settingsStorePolicy = FOS_STORE_POLICY;
            }
            // The match is exact and case-sensitive: only "STOCK_ANDROID" selects the stock
            // Android mapping. Any other non-empty value, "stock_android" included, falls through
            // to FireOS.
            return AOSP_STORE_POLICY.equals(settingsStorePolicy) ? new AOSPSettingsStoreMapping() :
                    new FireOsSettingsStoreMapping();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Exception occurred when reading application metadata." +
                    " Using FOS settings store policy as default.", e);
        }
        // Reached only when the package lookup throws NameNotFoundException.
        return new FireOsSettingsStoreMapping();
    }
}
