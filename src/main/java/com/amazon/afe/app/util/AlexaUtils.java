package com.amazon.afe.app.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import timber.log.Timber;

/**
 * Utils for Alexa settings
 */
public final class AlexaUtils {
    private static final String SETTINGS_CLASS_OF_ALEXA =
            "com.amazon.frameworksettings.alexa.AlexaSettingsActivity";
    private static final String SETTINGS_PKG_OF_ALEXA = "com.amazon.frameworksettings";
    private static final String GEMINI_PACKAGE_NAME = "com.amazon.alexa.multimodal.gemini";

    private void AlexaUtils() {
    }

    /**
     * Checks whether the Alexa app experience is enabled.
     *
     * @param context context used to query the package manager
     * @return true if the Gemini package is not installed, otherwise false.
     */
    public static boolean isAlexaAppExperienceEnabled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only whether the lookup throws matters; the returned info and the GET_ACTIVITIES
            // flag are not used.
            packageManager.getPackageInfo(GEMINI_PACKAGE_NAME,
                    PackageManager.GET_ACTIVITIES);
            // An installed Gemini package turns the app experience off.
            return false;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return true;
    }

    /**
     * This method redirects user to hidden alexa settings page
     *
     * @param context context used to start the settings activity
     */
    public static void redirectToAlexaSettings(@NonNull Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
        // application context.
        Intent intent = new Intent()
                .setAction("com.android.settings.action.IA_SETTINGS")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setComponent(new ComponentName(SETTINGS_PKG_OF_ALEXA, SETTINGS_CLASS_OF_ALEXA));
        // A missing settings activity is only logged at debug level, so callers get no signal that
        // nothing opened.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.d(e, "alexa settings page failed to launch");
        }
    }
}
