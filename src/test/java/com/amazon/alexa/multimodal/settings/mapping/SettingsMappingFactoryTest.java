/*
 * Checks which content URI each settings key is stored under for each store policy.
 * mappingForPolicy writes the policy into the app's manifest meta-data through Robolectric's
 * package manager shadow, then builds a new factory that reads it. Under the FOS policy, device
 * settings stay in the settings proxy. Under the AOSP policy, DEVICE_OP_MODE moves to
 * Settings.Secure, and any other or missing value falls back to the FOS policy. The last test
 * checks that the settings manager adds the setting name to the mapped URI.
 */
package com.amazon.alexa.multimodal.settings.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsMappingFactoryTest {
    /**
     * Base URI of the settings proxy provider, which every key mapped there shares.
     */
    private static final Uri PROXY = Uri.parse("content://com.amazon.settings.provider.settingsproxy/settings");

    private ISettingsStoreMapping mappingForPolicy(String policy) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(SettingsMappingFactory.SETTINGS_STORE_POLICY_KEY, policy);
        // Replaces the whole meta-data bundle, so each call sees only this policy; a null policy
        // stores a null value and reads back like a missing key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // A new factory each time, so it reads the meta-data just written.
        return new SettingsMappingFactory(app).getSettingsStoreMapping();
    }

    @Test
    public void fireOsPolicyKeepsTheDeviceSettingsInTheSettingsProxy() {
        ISettingsStoreMapping mapping = mappingForPolicy(SettingsMappingFactory.FOS_STORE_POLICY);
        assertEquals(PROXY, mapping.getUriFor(AlexaSettingsManager.SettingsKey.DEVICE_OP_MODE));
        assertEquals(PROXY, mapping.getUriFor(AlexaSettingsManager.SettingsKey.FREETIME_LOCK_MODE));
        assertEquals(PROXY, mapping.getUriFor(AlexaSettingsManager.SettingsKey.LOCALE_KEY));
        // TIME_24 has no store under this policy, so getUriFor returns null.
        assertNull(mapping.getUriFor(AlexaSettingsManager.SettingsKey.TIME_24));
    }

    @Test
    public void stockAndroidPolicyKeepsTheDeviceSettingsInSecureSettings() {
        ISettingsStoreMapping mapping = mappingForPolicy(SettingsMappingFactory.AOSP_STORE_POLICY);
        assertEquals(Settings.Secure.CONTENT_URI,
                mapping.getUriFor(AlexaSettingsManager.SettingsKey.DEVICE_OP_MODE));
        // Under the AOSP policy LOCALE_KEY still maps to the proxy; only the device settings move.
        assertEquals(PROXY, mapping.getUriFor(AlexaSettingsManager.SettingsKey.LOCALE_KEY));
    }

    @Test
    public void anUnknownOrMissingPolicyFallsBackToFireOs() {
        assertEquals(PROXY, mappingForPolicy("stock_android")
                .getUriFor(AlexaSettingsManager.SettingsKey.DEVICE_OP_MODE));
        assertEquals(PROXY, mappingForPolicy(null)
                .getUriFor(AlexaSettingsManager.SettingsKey.DEVICE_OP_MODE));
    }

    @Test
    public void managerAppendsTheSettingNameToTheMappedStore() {
        // The manager gets its mapping from the lambda, here the FOS one.
        IAlexaSettingsManager manager = new AlexaSettingsManager(RuntimeEnvironment.getApplication(),
                () -> mappingForPolicy(SettingsMappingFactory.FOS_STORE_POLICY));
        // The setting's name is added to the mapped base, giving PROXY/freetime_lock_mode; an
        // unmapped key still gives null.
        assertEquals(Uri.withAppendedPath(PROXY, "freetime_lock_mode"),
                manager.getUriFor(AlexaSettingsManager.SettingsKey.FREETIME_LOCK_MODE));
        assertNull(manager.getUriFor(AlexaSettingsManager.SettingsKey.TIME_24));
    }
}
