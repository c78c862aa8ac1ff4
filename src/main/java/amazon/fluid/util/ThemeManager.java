/*
 * Maps the secure ui_night_mode setting to one of three Fluid theme styles and notifies listeners
 * when that setting changes. The context is held weakly. A ContentObserver on the setting's URI is
 * registered when a listener is added, and unregistered when the listener set becomes empty or is
 * cleared. getMode reads the setting, getRecommendedTheme turns the mode into a style resource,
 * and getRecommendedStartingWindowUri turns that style into a light or dark colour reference. The
 * deprecated members remain as fixed values or static helpers.
 */
package amazon.fluid.util;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class ThemeManager {
    /**
     * Equal to MODE_BACKGROUNDS, so a missing setting or a lost context leads to the backgrounds
     * theme.
     */
    public static final int DEFAULT_THEME = 3;
    public static final String EXTRA_STARTING_WINDOW_URI = "starting_window_uri";
    @Deprecated
    public static final int LIGHT_LEVEL_HIGH = 0;
    @Deprecated
    public static final int LIGHT_LEVEL_LOW = 1;
    @Deprecated
    public static final int MODE_AUTO = 0;
    public static final int MODE_BACKGROUNDS = 3;
    public static final int MODE_DAY = 1;
    public static final int MODE_NIGHT = 2;
    private static final String SETTING_NIGHT_MODE = "ui_night_mode";
    private static final String TAG = ThemeManager.class.getName();
    private static final int THEME_BACKGROUNDS_RES_ID = R.style.Theme_Fluid_Backgrounds;
    private static final int THEME_DARK_RES_ID = R.style.Theme_Fluid_Dark;
    public static final String STARTING_WINDOW_URI_LIGHT = "@color/f_color_speech_background_light";
    public static final String STARTING_WINDOW_URI_DARK = "@color/f_color_speech_background_dark";
    @VisibleForTesting
    final static Uri URI_NIGHT_MODE = Settings.Secure.getUriFor(SETTING_NIGHT_MODE);
    /**
     * Held weakly so the manager does not keep the context alive; once it is collected, reads fall
     * back to DEFAULT_THEME and observer registration is skipped with a log message.
     */
    private final WeakReference<Context> mContextRef;
    /**
     * Prevents double registration. It stays true if unregistering was skipped because the context
     * had been collected.
     */
    private boolean mContentObserversRegistered;
    private Set<OnRecommendedThemeChangedListener> mListeners;
    /**
     * The main-looper handler delivers onChange on the main thread, so listeners are called there
     * whichever thread registered the observer.
     */
    private final ContentObserver mSettingsChangedObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        public void onChange(boolean selfChange, Uri uri) {
            ThemeManager.this.dispatchRecommendedThemeChangedListener();
        }
    };

    public interface OnRecommendedThemeChangedListener {
        void onRecommendedThemeChanged();
    }

    public ThemeManager(Context context) {
        this.mContextRef = new WeakReference<>(context);
        this.mListeners = new HashSet<>();
    }

    @Deprecated
    public static boolean isDarkTheme(int theme) {
        // Compares style resource ids, not mode constants.
        return theme == THEME_DARK_RES_ID || theme == THEME_BACKGROUNDS_RES_ID;
    }

    public static void putStartingWindowUri(Intent intent, String startingWindowUri) {
        intent.putExtra(EXTRA_STARTING_WINDOW_URI, startingWindowUri);
    }

    private void registerContentObservers() {
        // If the context is gone, the flag stays false, so a later add tries to register again.
        if (!this.mContentObserversRegistered) {
            Context context = this.mContextRef.get();
            if (context == null) {
                Log.e(TAG, "Context no longer available, not registering ContentObserver");
                return;
            }
            // notifyForDescendants is true, so changes to URIs below the setting's URI also
            // trigger the observer.
            context.getContentResolver().registerContentObserver(URI_NIGHT_MODE, true, this.mSettingsChangedObserver);
            this.mContentObserversRegistered = true;
        }
    }

    @Deprecated
    public static Configuration setConfigurationNightMode(Configuration config, boolean nightModeState) {
        // The passed Configuration is modified in place and returned.
        config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeState) {
            config.uiMode |= Configuration.UI_MODE_NIGHT_YES;
        } else {
            config.uiMode |= Configuration.UI_MODE_NIGHT_NO;
        }
        return config;
    }

    private void unregisterContentObservers() {
        if (this.mContentObserversRegistered) {
            Context context = this.mContextRef.get();
            if (context == null) {
                Log.w(TAG, "Could not unregister ContentObserver because is no longer available");
                return;
            }
            context.getContentResolver().unregisterContentObserver(this.mSettingsChangedObserver);
            this.mContentObserversRegistered = false;
        }
    }

    /**
     * Adding the same listener twice has no effect because the listeners are kept in a set;
     * registration of the observer is also idempotent.
     */
    public synchronized void addRecommendedThemeChangedListener(@NonNull OnRecommendedThemeChangedListener listener) {
        this.mListeners.add(listener);
        registerContentObservers();
    }

    public synchronized void clearRecommendedThemeChangedListeners() {
        this.mListeners.clear();
        unregisterContentObservers();
    }

    @VisibleForTesting
    synchronized void dispatchRecommendedThemeChangedListener() {
        for (OnRecommendedThemeChangedListener onRecommendedThemeChangedListener : this.mListeners) {
            onRecommendedThemeChangedListener.onRecommendedThemeChanged();
        }
    }

    @Deprecated
    public int getLightLevel() {
        // Always returns 1, the same value as LIGHT_LEVEL_LOW.
        return 1;
    }

    public int getMode() {
        int themeMode = readModeValue();
        // 0 is the deprecated MODE_AUTO and is mapped to DEFAULT_THEME. Any other value, including
        // an out-of-range one, is returned unchanged.
        if (themeMode != 0) {
            return themeMode;
        }
        Log.i(TAG, "Auto mode has been translated to the default theme due to deprecation.");
        return DEFAULT_THEME;
    }

    public String getRecommendedStartingWindowUri() {
        int recommendedTheme = getRecommendedTheme();
        // Dark and backgrounds styles give the dark colour and the light style gives the light
        // colour; for example, mode 2 gives Theme_Fluid_Dark and so STARTING_WINDOW_URI_DARK.
        return (recommendedTheme == THEME_DARK_RES_ID || recommendedTheme == THEME_BACKGROUNDS_RES_ID) ? STARTING_WINDOW_URI_DARK : STARTING_WINDOW_URI_LIGHT;
    }

    public int getRecommendedTheme() {
        int mode = getMode();
        switch (mode) {
            case MODE_DAY:
                return R.style.Theme_Fluid_Light;
            case MODE_NIGHT:
                return R.style.Theme_Fluid_Dark;
            case MODE_BACKGROUNDS:
                return R.style.Theme_Fluid_Backgrounds;
            default:
                // A value outside 1 to 3, such as 7, logs an error and falls back to the
                // backgrounds style.
                Log.e(TAG, "Invalid night mode state: " + mode);
                return R.style.Theme_Fluid_Backgrounds;
        }
    }

    @VisibleForTesting
    int readModeValue() {
        Context context = this.mContextRef.get();
        if (context != null) {
            // An absent setting reads as DEFAULT_THEME, which is 3.
            return Settings.Secure.getInt(context.getContentResolver(), SETTING_NIGHT_MODE, DEFAULT_THEME);
        }
        Log.i(TAG, "Unable to read ui_night_mode defaulting to 3");
        return DEFAULT_THEME;
    }

    public synchronized boolean removeRecommendedThemeChangedListener(@NonNull OnRecommendedThemeChangedListener listener) {
        boolean result;
        result = this.mListeners.remove(listener);
        // The observer is unregistered whenever the set is empty after the call, even if the
        // listener was never in it.
        if (this.mListeners.size() == 0) {
            unregisterContentObservers();
        }
        return result;
    }

    @Deprecated
    public void setRecommendedThemeChangedListener(OnRecommendedThemeChangedListener listener) {
        // Passing null removes every listener, not only the previous one.
        if (listener == null) {
            clearRecommendedThemeChangedListeners();
        } else {
            addRecommendedThemeChangedListener(listener);
        }
    }
}
