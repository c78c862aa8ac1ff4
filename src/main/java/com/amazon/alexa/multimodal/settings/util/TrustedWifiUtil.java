/*
 * Decides whether the device's current Wi-Fi connection is a trusted network by matching its
 * unquoted SSID and derived security class against rows from a content provider.
 * isConnectedToTrustedWifi first checks a query permission, then finds the active
 * WifiConfiguration with getCurrentlyConnectedConfig and classifies it with getWifiSecurityType.
 * It rejects open networks through isSecurityTypeAllowedToBeTrusted, then queries the provider URI
 * and scans its rows for an exact match. The small integer security classes are shared between the
 * classifier, the query argument and the stored rows.
 */
package com.amazon.alexa.multimodal.settings.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public final class TrustedWifiUtil {
  private static final String TAG = "TrustedWifiUtil";

  /**
   * The provider is addressed by a content URI built from this authority and TRUSTED_WIFI_PATH;
   * its rows are read through the two column names below.
   */
  private static final String AUTHORITY = "amazon.speech.sim.util.provider";
  private static final String TRUSTED_WIFI_PATH = "trusted_wifi_path";
  private static final String TRUSTED_WIFI_SSID = "trusted_wifi_ssid";
  private static final String TRUSTED_WIFI_SEC_TYPE = "trusted_wifi_sec_type";

  /**
   * These security classes are returned by getWifiSecurityType and sent to the provider as a
   * string selection argument; -1 means the config was null.
   */
  private static final int SECURITY_NONE = 0;
  private static final int SECURITY_WEP = 1;
  private static final int SECURITY_PSK = 2;
  private static final int SECURITY_EAP = 3;

  private static final String DOUBLE_QUOTE = "\"";
  /**
   * This bit index is checked alongside WPA_PSK, so SHA-256 PSK networks also classify as
   * SECURITY_PSK.
   */
  private static final int KEYMGMT_WPA_PSK_SHA256 = 8;
  private static final Uri TRUSTED_WIFI_URI =
      new Uri.Builder()
          .scheme("content")
          .authority(AUTHORITY)
          .path(TRUSTED_WIFI_PATH)
          .build();

  private TrustedWifiUtil() {}

  private static void checkReadPermission(Context context) {
    String permission = "amazon.speech.permission.QUERY_TRUSTED_WIFI";

    // -1 is PackageManager.PERMISSION_DENIED; the caller gets an exception rather than a false
    // result.
    if (context.checkCallingOrSelfPermission(permission) == -1) {
      throw new SecurityException("needs permission" + permission);
    }
  }

  /**
   * Returns null when Wi-Fi is off, the configured list is unavailable, or no configured network
   * has the active networkId.
   */
  public static WifiConfiguration getCurrentlyConnectedConfig(WifiManager wifiManager) {
    if (wifiManager == null || !wifiManager.isWifiEnabled()) {
      Log.e(
          TAG,
          "getCurrentlyConnectedConfig() " + "| wifiManager was null or wifi is disabled");
      return null;
    }
    List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
    if (configuredNetworks == null) {
      Log.e(TAG, "getCurrentlyConnectedConfig() " + "| configuredNetworks not available");
      return null;
    }
    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
    // The value stays -1 without connection info, and the >= 0 guard below then lets no config
    // match.
    int currentNetworkId = -1;
    if (connectionInfo != null) {
      currentNetworkId = connectionInfo.getNetworkId();
    }
    for (WifiConfiguration config : configuredNetworks) {
      if ((currentNetworkId >= 0) && (config.networkId == currentNetworkId)) {
        return config;
      }
    }
    return null;
  }

  /**
   * PSK bits are tested before EAP/802.1X, so a config with both yields SECURITY_PSK; only configs
   * with neither fall through to the WEP check.
   */
  public static int getWifiSecurityType(WifiConfiguration config) {
    if (config == null) {
      Log.e(
          TAG,
          "getWifiSecurityType() " + "| WifiConfiguration was null");
      return -1;
    }
    if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
        || config.allowedKeyManagement.get(KEYMGMT_WPA_PSK_SHA256)) {
      return SECURITY_PSK;
    } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
        || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
      return SECURITY_EAP;
    } else {
      // Without PSK or EAP bits, a set first WEP key means WEP; otherwise the network is open.
      if (config.wepKeys[0] == null) {
        return SECURITY_NONE;
      } else {
        return SECURITY_WEP;
      }
    }
  }

  public static boolean isConnectedToTrustedWifi(Context context) {
    if (context == null) {
      Log.e(TAG, "isConnectedToTrustedWifi() " + "| context was null");
      return false;
    }
    checkReadPermission(context);
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    if (wifiManager == null || !wifiManager.isWifiEnabled()) {
      Log.e(
          TAG,
          "isConnectedToTrustedWifi() "
              + "| wifiManager was null or wifi is disabled");
      return false;
    }
    WifiConfiguration config = getCurrentlyConnectedConfig(wifiManager);

    if (config == null) {
      Log.e(
          TAG,
          "isConnectedToTrustedWifi()" + " could not get the currently connected wifi config");
      return false;
    }

    int securityType = getWifiSecurityType(config);
    if (!isSecurityTypeAllowedToBeTrusted(securityType)) {

      return false;
    }

    // Platform SSIDs are quoted, so "\"Home\"" becomes Home, making the comparison with provider
    // rows quote-insensitive.
    String escapedSSID = config.SSID.replace(DOUBLE_QUOTE, "" /* Replacement */); // removing quotes
    ContentResolver contentResolver = context.getContentResolver();

    // try-with-resources closes the cursor on every return path; the SSID goes in the selection
    // slot and the security class is the only selection argument.
    try (Cursor cursor =
        contentResolver.query(
            TRUSTED_WIFI_URI, null, escapedSSID, new String[] {String.valueOf(securityType)}, null)) {
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          // Each row is rechecked locally, so a match needs both an equal unquoted SSID and an
          // equal class; for example, the row ("\"Home\"", "2") matches a PSK connection to Home.
          do {
            String currentSSID = cursor.getString(cursor.getColumnIndex(TRUSTED_WIFI_SSID));
            String escapedCurrentSSID = currentSSID.replace(DOUBLE_QUOTE, ""); // removing quotes

            String securityTypeStr =
                cursor.getString(cursor.getColumnIndex(TRUSTED_WIFI_SEC_TYPE));
            // A non-numeric stored type throws NumberFormatException out of this method.
            int parsedSecurityType = Integer.parseInt(securityTypeStr);
            if (escapedSSID.equals(escapedCurrentSSID) && parsedSecurityType == securityType) {
              return true;
            }
          } while (cursor.moveToNext());
        }
      }
    }
    return false;
  }

  /**
   * Returns true only for 1, 2 and 3, so open (0) and unknown (-1) are rejected.
   */
  public static boolean isSecurityTypeAllowedToBeTrusted(int securityType) {
    // Open (no auth) networks are never treated as trusted
    return (securityType == SECURITY_WEP || securityType == SECURITY_PSK
            || securityType == SECURITY_EAP);
  }
}
