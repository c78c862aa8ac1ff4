/*
 * Picks which connectivity-error AlertDialog to show and delegates building it to DialogFactory.
 * It checks whether the device has a mobile network, airplane mode, roaming and the data-roaming
 * setting, then Build.MODEL and Build.MANUFACTURER. getSmartConnectionDialog is the entry point;
 * it falls back to getSmartWifiConnectionDialog for devices without a mobile network and for most
 * listed models. Every check reads live system state on each call, so nothing is cached and two
 * calls can return different dialogs.
 */
package amazon.fluid.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public final class SmartDialogFactory {
    /**
     * Model strings compared against Build.MODEL: isGen5Device matches all nine ignoring case,
     * while isJemWAN matches only the two WAN strings with exact case.
     */
    private static final String JEM_BILBO_MODEL_NAME = "Jem";

    private static final String JEM_MODEL_NAME = "blaze2";
    private static final String JEM_PRODUCT_MODEL_NAME = "KFJWI";
    private static final String JEM_WAN_MODEL_NAME = "blaze2plus";
    private static final String JEM_WAN_PRODUCT_MODEL_NAME = "KFJWA";
    private static final String LOG_TAG = SmartDialogFactory.class.getName();
    private static final String OTTER2_MODEL_NAME = "Bowser";

    private static final String OTTER2_PRODUCT_MODEL_NAME = "KFOT";
    private static final String TATE_MODEL_NAME = "blaze";
    private static final String TATE_PRODUCT_MODEL_NAME = "KFTT";

    private SmartDialogFactory() {
    }

    public static AlertDialog getSmartConnectionDialog(Context context) {
        // A null getNetworkInfo(TYPE_MOBILE) means the device has no cellular network at all.
        if (!isCellularDataSupported(context)) {
            return getSmartWifiConnectionDialog(context);
        }
        // The airplane-mode and roaming dialogs are only considered when the mobile network is
        // neither connected nor connecting. For example, roaming with data roaming turned off and
        // no connection gives the no-data-roaming dialog, while roaming with data roaming on falls
        // through to the model checks below.
        if (!isCellularDataConnectionAvailable(context)) {
            if (isAirplaneModeEnabled(context)) {
                return DialogFactory.createAirplaneModeDialog(context);
            }
            if (isDeviceRoaming(context) && isRoamingDisabled(context)) {
                return DialogFactory.createNoDataRoamingDialog(context);
            }
        }
        // Also reached when cellular data is connected. Among listed models, only the WAN names
        // get the generic no-network dialog and the rest get the Wi-Fi dialog. Because isJemWAN
        // compares with exact case, a model reported as "BLAZE2PLUS" passes isGen5Device but not
        // isJemWAN, so it gets the Wi-Fi dialog.
        if (isGen5Device()) {
            if (isJemWAN()) {
                return DialogFactory.createNoNetworkConnectionDialog(context);
            }
            return getSmartWifiConnectionDialog(context);
        } else if (isThirdPartyDevice()) {
            return DialogFactory.createNoNetworkConnectionDialogThirdPartyDevice(context);
        } else {
            return DialogFactory.createNoNetworkConnectionDialog(context);
        }
    }

    public static AlertDialog getSmartWifiConnectionDialog(Context context) {
        // The airplane-mode dialog is chosen only when airplane mode is on and the Wi-Fi radio is
        // also off; every other combination gives the no-Wi-Fi dialog.
        if (!isAirplaneModeEnabled(context) || isWifiEnabled(context)) {
            return DialogFactory.createNoWifiDialog(context);
        }
        return DialogFactory.createAirplaneModeDialog(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isAirplaneModeEnabled(Context context) {
        // From API 17 the setting is read from Settings.Global, and before that from
        // Settings.System. A missing setting reads as 0 and counts as off, and any non-zero value
        // counts as on.
        boolean enabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 0) {
                enabled = false;
            }
            return enabled;
        } else if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 0) {
            enabled = false;
        }
        return enabled;
    }

    private static boolean isCellularDataConnectionAvailable(Context context) {
        // All three conditions must hold, so a mobile network that exists but is disconnected
        // reports false.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting();
    }

    private static boolean isCellularDataSupported(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null;
    }

    private static boolean isDeviceRoaming(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isRoaming();
    }

    private static boolean isGen5Device() {
        String model = Build.MODEL;
        return model.equalsIgnoreCase(TATE_PRODUCT_MODEL_NAME) || model.equalsIgnoreCase(TATE_MODEL_NAME) || model.equalsIgnoreCase(OTTER2_PRODUCT_MODEL_NAME) || model.equalsIgnoreCase(OTTER2_MODEL_NAME) || model.equalsIgnoreCase(JEM_MODEL_NAME) || model.equalsIgnoreCase(JEM_PRODUCT_MODEL_NAME) || model.equalsIgnoreCase(JEM_BILBO_MODEL_NAME) || model.equalsIgnoreCase(JEM_WAN_MODEL_NAME) || model.equalsIgnoreCase(JEM_WAN_PRODUCT_MODEL_NAME);
    }

    private static boolean isJemWAN() {
        // Exact-case comparison, unlike the ignore-case matching in isGen5Device.
        return Build.MODEL.equals(JEM_WAN_MODEL_NAME) || Build.MODEL.equals(JEM_WAN_PRODUCT_MODEL_NAME);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isRoamingDisabled(Context context) {
        // The inverse of the airplane check: roaming counts as disabled unless data_roaming is
        // non-zero, so a missing setting (read as 0) means disabled. Before API 17 the value comes
        // from Settings.Secure.
        boolean disabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.Global.getInt(context.getContentResolver(), "data_roaming", 0) != 0) {
                disabled = false;
            }
            return disabled;
        } else if (Settings.Secure.getInt(context.getContentResolver(), "data_roaming", 0) != 0) {
            disabled = false;
        }
        return disabled;
    }

    private static boolean isThirdPartyDevice() {
        // Exact, case-sensitive comparison with one hard-coded manufacturer string; any other
        // value, including a different capitalisation, counts as third-party.
        return !Build.MANUFACTURER.equals("Amazon");
    }

    private static boolean isWifiEnabled(Context context) {
        // Reports whether the Wi-Fi radio is switched on, not whether it is connected to a
        // network.
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }
}
