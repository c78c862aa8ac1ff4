package com.amazon.afe.app.util;

import amazon.alexa.locale.AlexaLocaleHelper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.Locale;

import timber.log.Timber;

/**
 * This class configures supported locale and provides utils for redirecting
 * to system settings for language change
 */
public class LocaleUtils {
    private static final String SETTINGS_PKG_OF_LANGUAGE = "com.android.settings";
    private static final String SETTINGS_PKG_OF_TTS = "com.amazon.settings";
    private static final String SETTINGS_CLASS_OF_LANGUAGE =
            SETTINGS_PKG_OF_LANGUAGE + ".LanguageSettings";
    private static final String SETTINGS_CLASS_OF_TTS =
            SETTINGS_PKG_OF_TTS +".tts.TtsVoiceManagerActivity";
    private static Locale mCurrentLocale;

    private void LocaleUtils() {
    }

    /**
     * Check if given (device's current) locale is supported by alexa
     * @param localeName locale string such as "en_US"
     * @return true if the locale is supported, false otherwise
     */
    private static boolean isSupportedLanguage(@NonNull String localeName) {
        // This is an exact, case-sensitive match on Locale.toString output, so variants such as
        // "en_US_POSIX" are rejected.
        return localeName.equals("en_US") || localeName.equals("en_GB") ||
                localeName.equals("ja_JP") || localeName.equals("de_DE");
    }

    /**
     * Checks whether alexa supports the users device locale. Only tablets are restricted to
     * the supported languages; all other devices are treated as supported.
     * @return true if alexa supports users device locale, false otherwise
     */
    public static boolean isSupportedLocale(@NonNull Context context) {
        // Every check also overwrites the static mCurrentLocale.
        mCurrentLocale = AlexaLocaleHelper.getDeviceLocale(context);

        String locale = mCurrentLocale.toString();

        // Non-tablets, including devices whose type lookup failed, always pass.
        return DeviceUtils.isTablet() ? isSupportedLanguage(locale) : true;
    }

    /**
     * This method redirects user to hidden language settings
     * @param context context used to start the settings activity
     */
    public static void redirectToLanguageSettings(@NonNull Context context) {
        // Same action and launch flags as the settings redirect in AlexaUtils; only the target
        // component differs.
        Intent intent = new Intent()
                .setAction("com.android.settings.action.IA_SETTINGS")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setComponent(new ComponentName(SETTINGS_PKG_OF_LANGUAGE,
                        SETTINGS_CLASS_OF_LANGUAGE));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.d(e, "language settings page failed to launch");
        }
    }

    /**
     * This method redirects user to hidden text to speech settings
     * @param context context used to start the settings activity
     */
    public static void redirectToTextToSpeechSettings(@NonNull Context context) {
        // This uses the plain SETTINGS action rather than IA_SETTINGS, and a different settings
        // package.
        Intent intent = new Intent()
                .setAction("com.android.settings.action.SETTINGS")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setComponent(new ComponentName(SETTINGS_PKG_OF_TTS,
                        SETTINGS_CLASS_OF_TTS));
        // A launch failure is only logged at debug level.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.d(e, "text to speech settings page failed to launch");
        }
    }
}
