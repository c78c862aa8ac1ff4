/*
 * Reads and writes typed setting values by routing each key to a settings store. The
 * ISettingsStoreMapping, fetched once from the factory in the constructor, turns a key into a
 * store base URI. Each call then builds a new SettingsContentProviderClient over that URI and the
 * shared ContentResolver and passes the key to it. Put methods turn the client's InternalError or
 * NotSupportedException into a false return. Getters that take a default return it on an unmapped
 * key or on either exception, while getBoolean(key) and getInt(key) throw instead. The getUriFor
 * methods return a per-setting URI made by appending a name to the base URI.
 */
package com.amazon.alexa.multimodal.settings.mapping;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.amazon.alexa.multimodal.settings.SettingsContentProviderClient;

/**
 * The class responsible for setting values in Settings data store. Uses {@link ISettingsStoreMapping}
 * to determine destination settings data store. Serves as logic layer for the manager component
 * that mediates data put / get to {@link SettingsContentProviderClient}
 */
public final class AlexaSettingsManager implements IAlexaSettingsManager {

    /**
     * Log tag shared by every method; each message is prefixed with its method name so failures
     * from different calls can be told apart in the log.
     */
    private static final String TAG = AlexaSettingsManager.class.getSimpleName();

    /**
     * Resolver taken from the constructor's context and handed to each new
     * SettingsContentProviderClient, so every read and write in this class goes through it.
     */
    private ContentResolver mContentResolver;

    /**
     * Interface that provides mapping from settings name to settings URI.
     */
    private ISettingsStoreMapping mSettingsStoreMapping;

    /**
     * Names that callers pass as keys and that mappings use as lookup keys; in the single-key
     * methods the same string is both the mapping lookup key and the name the client reads or
     * writes in the store.
     */
    public final class SettingsKey {
        /**
         * Private constructor, so the holder is used only for its constants and is never
         * instantiated.
         */
        private SettingsKey() {
        }

        public static final String ACTIVE_ACCOUNT = "active_account";
        public static final String LOCALE_KEY = "device_locale";
        public static final String EARCON_WAKEWORD_KEY = "earcon_wakeword";
        public static final String HOME_BACKGROUND_KEY = "home_background";
        public static final String WEBVIDEOS_ENABLE_RESTRICTED_MODE_KEY = "webvideos_enable_restricted_mode";
        public static final String WEBVIDEOS_DISABLE_SEARCH_KEY = "webvideos_disable_video_search";
        public static final String EARCON_END_OF_SPEECH = "earcon_end_speech";
        public static final String YOUTUBE_ENABLE_RESTRICTED_MODE = "youtube_enable_restricted_mode";
        public static final String YOUTUBE_DISABLE_VIDEO_SEARCH = "youtube_disable_video_search";
        public static final String DISABLE_PRIME_PHOTOS_KEY = "disable_prime_photos";
        public static final String DISABLE_MOVIE_TRAILERS_KEY = "disable_movie_trailers";
        public static final String OOBE_STATUS = "user_setup_complete";
        public static final String POST_OOBE_USER_SETUP_INCOMPLETE_REASON = "post_oobe_user_setup_incomplete_reason";
        public static final String PRIVACY_MODE_KEY = "alexa_ww_privacy_mode_enabled";
        public static final String SHOW_ALL_ACTIVITY_INITIATIONS_KEY = "Alexa.Display.ActivityInitiations.showAllActivityInitiations";
        public static final String CURRENT_MODE = "mss_mode";
        public static final String CONNECTED_NETWORK_ESSID = "connected_network_essid";
        public static final String CALL_CAPTIONING_PREFERENCE = "accessibility_call_captioning_enabled";
        public static final String ALEXA_CAPTIONING_PREFERENCE = "accessibility_alexa_captioning_enabled";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_EDGE_TYPE = "accessibility_alexa_captioning_edge_type";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_EDGE_COLOR = "accessibility_alexa_captioning_edge_color";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_FOREGROUND_COLOR = "accessibility_alexa_captioning_foreground_color";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_BACKGROUND_COLOR = "accessibility_alexa_captioning_background_color";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_WINDOW_COLOR = "accessibility_alexa_captioning_window_color";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_TYPEFACE = "accessibility_alexa_captioning_typeface";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_FONT_SCALE = "accessibility_alexa_captioning_font_scale";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_POSITION = "accessibility_alexa_captioning_position";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_TYPEFACE_STYLE = "accessibility_alexa_captioning_typeface_style";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_EDGE_RADIUS = "accessibility_alexa_captioning_edge_radius";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_TYPEFACE_CAPS = "accessibility_alexa_captioning_typeface_caps";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_EDGE_DX = "accessibility_alexa_captioning_edge_dx";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_EDGE_DY = "accessibility_alexa_captioning_edge_dy";
        public static final String ACCESSIBILITY_ALEXA_CAPTIONING_TEXT_SIZE = "accessibility_alexa_captioning_text_size";
        public static final String NIGHT_MODE_ENABLED = "night_mode_enabled";
        /** Touch related keys. */
        public static final String COMMS_TOUCH_FEATURES = "comms_touch_features";
        public static final String MESSAGING_TOUCH = "messaging_touch";
        public static final String TIME_24 = "time_24";
        public static final String CLOCK_MODE = "clock_mode";
        public static final String HOME_CARDS = "home_cards";
        public static final String HOME_CARD_ROTATION = "home_card_rotation";
        public static final String HOME_AUTO_CYCLE = "home_auto_cycle";
        public static final String HOME_CAN_USE_PERSONAL_PHOTO = "LauncherCanUsePersonalPhoto";
        public static final String HOME_PERSONAL_IMAGE_ID = "LauncherPersonalPhotoId";
        public static final String DEFERRED_MODE = "mss_deferred_mode";
        /** Alexa FreeTimeLock State */
        public static final String FREETIME_LOCK_MODE = "freetime_lock_mode";
        /** Camera state */
        public static final String CAMERA_SHUTTER_CLOSED = "camera_shutter_closed";
        /** Video restriction enforcement */
        public static final String VIDEO_PROVIDERS_RESTRICTION_MODE =
                "video_provides_restriction_mode";

        public static final String DEVICE_OP_MODE = "device_op_mode";
        public static final String MODE_SWITCH_FAILURE = "mode_switching_failed";
        public static final String MODE_SWITCH_START = "mode_switching_started";

        public static final String MULTILINGUAL_MODE_LOCALE_KEY = "multilingual_mode_locale";
        public static final String AUTOMATIC_MODE_SWITCHING = "mm_d";

        public static final String LAUNCHED_COUNTRY = "launched_country";
        public static final String TO_BE_LAUNCHED_COUNTRY = "to_be_launched_country";

        public static final String DISABLE_CAMERA = "disable_camera";
        public static final String DISABLE_WEB_BROWSER = "disable_web_browser";

        public static final String TRUSTED_WIFI_NO_SHOW = "trusted_wifi_no_show";
        public static final String SYSTEM_LOCALES = "system_locales";
        public static final String DOCK_STATUS = "dock_status";
        public static final String APP_CAN_DRAW_OVERLAYS = "can_draw_overlays";
        public static final String IGNORE_FORCED_OTA = "ignore_forced_ota";
        public static final String FORCED_OTA_COMPLETE = "force_ota_complete";

        /** Docking keys */
        public static final String USE_CHARGING_DOCKING = "use_charging_docking";
        public static final String USE_CHARGING_OPENAPP = "use_charging_docking_openapp";
        public static final String USE_BLUETOOTH_DOCKING = "use_bluetooth_docking";
        public static final String USE_BLUETOOTH_OPENAPP = "use_bluetooth_docking_openapp";

        public static final String USE_ALWAYS_ON = "use_always_on";

        /**
         * Dotted key name, unlike most snake_case names above; it is used exactly as given
         * wherever a key is accepted.
         */
        public static final String SCREEN_CONTROLLER_POLICY_KEY = "Alexa.ScreenController.screenControllerPolicy";
    }

    /**
     * Both fields are set here and never reassigned, so the mapping chosen by the factory at
     * construction applies to every later call on this instance.
     */
    public AlexaSettingsManager(Context context, ISettingsStoreMappingFactory mappingFactory) {
        // Only the resolver is kept, not the context itself.
        mContentResolver = context.getContentResolver();
        // Whichever mapping the factory returns is kept; a null URI from it for some key is
        // handled separately by each method below.
        mSettingsStoreMapping = mappingFactory.getSettingsStoreMapping();
    }

    /**
     * Util function that gets appropriate base uri from settings name using
     * mapping interface.
     * @param key Name of the setting which should be data inserted into / fetch from.
     * @return Appropriate base uri. This is the settings store base uri. No settings
     * name or setting uri is appended to it over any operation.
     */
    private Uri getBaseUri(@NonNull final String key) {
        final Uri baseUri = mSettingsStoreMapping.getUriFor(key);
        // An unmapped key is logged at info level and not treated as an error; the null is passed
        // back for the caller to handle.
        if (baseUri == null) {
            Log.i(TAG,String.format("getUriFor::No mapping found for given setting: %s. Returning null",
                    key));
        }
        return baseUri;
    }

    /**
     * Builds the URI of one setting inside its store by appending the key as a last path segment;
     * for example, if the mapping gives the proxy store URI ending in /settings for device_locale,
     * the result ends in /settings/device_locale.
     */
    @Override
    public Uri getUriFor(@NonNull final String key) {
        final Uri uri = getBaseUri(key);
        // A null base URI is returned as is rather than passed to withAppendedPath.
        return uri != null ? Uri.withAppendedPath(uri, key) : uri;
    }

    /**
     * Looks up the store by mappingKey but appends settingName, so a setting with no mapping entry
     * of its own can be addressed inside the store of another key.
     */
    @Override
    public Uri getUriFor(@NonNull final String mappingKey,
                         @NonNull final String settingName) {
        final Uri uri = getBaseUri(mappingKey);
        return uri != null ? Uri.withAppendedPath(uri, settingName) : uri;
    }

    /**
     * Reads key from the store mapped to mappingKey, so the lookup key and the key read can
     * differ; an unmapped mappingKey or either client exception yields defaultValue through the
     * private three-argument getInt.
     */
    @Override
    public Integer getInt( @NonNull final String mappingKey,
                           @NonNull final String key,
                           final int defaultValue) {
        return getInt(mSettingsStoreMapping.getUriFor(mappingKey), key, defaultValue);
    }

    @Override
    public boolean putString(@NonNull final String key, final String defaultValue) {
        // Starts true and is cleared only by a caught client exception, so success means the
        // client call returned without throwing.
        boolean updateSuccess = true;
        // Store base URI for the key; the key itself is passed separately to the client rather
        // than appended to the URI.
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        try {
            // A new client is built per call from the current URI and resolver; it is a local and
            // is not kept between calls.
            SettingsContentProviderClient cpClient
                    = new SettingsContentProviderClient(uri, mContentResolver);
            // The parameter named defaultValue is the value written, not a fallback.
            cpClient.putString(key, defaultValue);
        } catch (SettingsContentProviderClient.InternalError e) {
            Log.e(TAG, "putString::Put operation failed due to internal error");
            updateSuccess = false;
        } catch (SettingsContentProviderClient.NotSupportedException e) {
            Log.e(TAG, String.format("putString::Given settings: %s is not supported in %s.",
                    key, uri.toString()));
            updateSuccess = false;
        }
        return updateSuccess;
    }

    @Override
    public boolean putStringArray(@NonNull final String key, final String[] defaultValue) {
        // Same pattern as putString: true unless the client throws one of its two checked
        // exceptions.
        boolean updateSuccess = true;
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        try {
            SettingsContentProviderClient cpClient = new SettingsContentProviderClient(
                    uri,
                    mContentResolver
            );
            // The whole array is written under the one key; as in putString, the parameter named
            // defaultValue is the value stored.
            cpClient.putStringArray(key, defaultValue);
        } catch (SettingsContentProviderClient.InternalError e) {
            Log.e(TAG, "putStringArray::Put operation failed due to internal error");
            updateSuccess = false;
        } catch (SettingsContentProviderClient.NotSupportedException e) {
            Log.e(TAG, String.format("putStringArray::Given settings: %s is not supported in %s.",
                    key, uri.toString()));
            updateSuccess = false;
        }
        return updateSuccess;
    }

    @Override
    public String getString(@NonNull final String key) {
        // Null is the result for an unmapped key, for either client exception, and also if the
        // client returns null, so callers cannot tell these cases apart.
        String value = null;
        // The mapping is queried directly rather than through getBaseUri, so an unmapped key is
        // logged only by the message below.
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        // Checking first keeps an unmapped key from reaching SettingsContentProviderClient; the
        // case is logged at info level, not error.
        if (uri == null) {
            Log.i(TAG, "getString::Uri for setting is null. Returning null");
        } else {
            try {
                SettingsContentProviderClient cpClient = new SettingsContentProviderClient(
                        uri,
                        mContentResolver
                );
                // Reached only with a non-null store URI; the exceptions caught below are logged
                // and swallowed, leaving value null.
                value = cpClient.getString(key);
            } catch (SettingsContentProviderClient.InternalError e) {
                Log.e(TAG, "getString:: Get operation failed due to internal error." +
                      " Returning null.");
            } catch (SettingsContentProviderClient.NotSupportedException e) {
                Log.e(TAG, String.format("getString:: Given settings: %s is not supported in %s." +
                        "Returning null", key, uri.toString()));
            }
        }
        return value;
    }

    @Override
    public String[] getStringArray(@NonNull final String key) {
        // Same flow as getString but for arrays: null on an unmapped key or on either client
        // exception.
        String[] value = null;
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        if (uri == null) {
            Log.i(TAG, "getStringArray::Uri for setting is null. Returning null");
        } else {
            try {
                SettingsContentProviderClient cpClient = new SettingsContentProviderClient(
                        uri,
                        mContentResolver
                );
                value = cpClient.getStringArray(key);
            } catch (SettingsContentProviderClient.InternalError e) {
                Log.e(TAG, "getStringArray:: Get operation failed due to internal error." +
                        " Returning null.");
            } catch (SettingsContentProviderClient.NotSupportedException e) {
                Log.e(TAG, String.format("getStringArray:: Given settings: %s is not supported in %s." +
                        "Returning null", key, uri.toString()));
            }
        }
        return value;
    }

    @Override
    public boolean putLong(@NonNull final String key, final long value) {
        // Same success rule as the other put methods: false only when the client throws.
        boolean updateSuccess = true;
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        try {
            SettingsContentProviderClient cpClient
                    = new SettingsContentProviderClient(uri, mContentResolver);
            cpClient.putLong(key, value);
        } catch (SettingsContentProviderClient.InternalError e) {
            Log.e(TAG, "putLong::Put operation failed due to internal error");
            updateSuccess = false;
        } catch (SettingsContentProviderClient.NotSupportedException e) {
            Log.e(TAG, String.format("putLong::Given settings: %s is not supported in %s.",
                    key, uri.toString()));
            updateSuccess = false;
        }
        return updateSuccess;
    }

    @Override
    public long getLong(@NonNull final String key, final long defaultValue) {
        // Seeded with defaultValue so the unmapped and failure paths fall through and return it
        // unchanged; for example, getLong(key, -1L) on an unmapped key returns -1.
        long result = defaultValue;
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        if (uri == null) {
            Log.i(TAG, "getLong::Uri for setting is null. Returning default value");
        } else {
            try {
                SettingsContentProviderClient cpClient
                        = new SettingsContentProviderClient(uri, mContentResolver);
                // Only a normal return from the client replaces the default; InternalError is
                // logged with its stack trace, NotSupportedException without.
                result = cpClient.getLong(key);
            } catch (SettingsContentProviderClient.InternalError e) {
                Log.e(TAG, "getLong:: Get operation failed due to internal error." +
                        " Returning default value", e);
            } catch (SettingsContentProviderClient.NotSupportedException e) {
                Log.e(TAG, String.format("getLong:: Given settings: %s is not supported in %s." +
                        " Returning default value.", key, uri.toString()));
            }
        }
        return result;
    }

    @Override
    public boolean putFloat(@NonNull final String key, final float value) {
        // Same success rule as putString: false only when the client throws.
        boolean updateSuccess = true;
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        try {
            SettingsContentProviderClient cpClient
                    = new SettingsContentProviderClient(uri, mContentResolver);
            cpClient.putFloat(key, value);
        } catch (SettingsContentProviderClient.InternalError e) {
            Log.e(TAG, "putFloat::Put operation failed due to internal error");
            updateSuccess = false;
        } catch (SettingsContentProviderClient.NotSupportedException e) {
            Log.e(TAG, String.format("putFloat::Given settings: %s is not supported in %s.",
                    key, uri.toString()));
            updateSuccess = false;
        }
        return updateSuccess;
    }

    @Override
    public float getFloat(@NonNull final String key, final float defaultValue) {
        // Same default-seeded flow as getLong: defaultValue survives every path where the client
        // does not return a value.
        float result = defaultValue;
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        if (uri == null) {
            Log.i(TAG, "getFloat::Uri for setting is null. Returning default value");
        } else {
            try {
                SettingsContentProviderClient cpClient
                        = new SettingsContentProviderClient(uri, mContentResolver);
                result = cpClient.getFloat(key);
            } catch (SettingsContentProviderClient.InternalError e) {
                Log.e(TAG, "getFloat:: Get operation failed due to internal error." +
                        " Returning default value", e);
            } catch (SettingsContentProviderClient.NotSupportedException e) {
                Log.e(TAG, String.format("getFloat:: Given settings: %s is not supported in %s." +
                        " Returning default value", key, uri.toString()));
            }
        }
        return result;
    }

    @Override
    public boolean putBoolean(@NonNull final String key, final boolean value) {
        // Same success rule as the other put methods.
        boolean updateSuccess = true;
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        try {
            SettingsContentProviderClient cpClient
                    = new SettingsContentProviderClient(uri, mContentResolver);
            cpClient.putBoolean(key, value);
        } catch (SettingsContentProviderClient.InternalError e) {
            Log.e(TAG, "putBoolean::Put operation failed due to internal error");
            updateSuccess = false;
        } catch (SettingsContentProviderClient.NotSupportedException e) {
            Log.e(TAG, String.format("putBoolean::Given settings: %s is not supported in %s.",
                    key, uri.toString()));
            updateSuccess = false;
        }
        return updateSuccess;
    }

    /**
     * Strict variant that reports each failure to the caller instead of falling back: an unmapped
     * key becomes a NotSupportedException created here, and client exceptions are logged and
     * rethrown unchanged.
     */
    @Override
    public boolean getBoolean(@NonNull final String key) throws
            SettingsContentProviderClient.InternalError, SettingsContentProviderClient
            .NotSupportedException {
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        if (uri == null) {
            Log.i(TAG, "getBoolean::Uri for setting is null.");
            // Using the client's own exception type lets callers handle an unmapped key and an
            // unsupported key in one catch.
            throw new SettingsContentProviderClient.NotSupportedException(
                    "Setting is not supported");
        } else {
            try {
                SettingsContentProviderClient cpClient
                        = new SettingsContentProviderClient(uri, mContentResolver);
                return cpClient.getBoolean(key);
            } catch (SettingsContentProviderClient.InternalError e) {
                Log.e(TAG, "getBoolean::Get operation failed due to internal error. ", e);
                // Rethrown after logging so the caller receives the client's original exception.
                throw e;
            } catch (SettingsContentProviderClient.NotSupportedException e) {
                Log.e(TAG, String.format("getBoolean:: Given settings: %s is not supported in %s." +
                        " Returning default value", key, uri.toString()));
                throw e;
            }
        }
    }

    /**
     * Lenient variant of the method above: same lookup, but every failure path leaves defaultValue
     * as the result.
     */
    @Override
    public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        boolean result = defaultValue;
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        if (uri == null) {
            Log.i(TAG, "getBoolean::Uri for setting is null. Returning default value");
        } else {
            try {
                SettingsContentProviderClient cpClient
                        = new SettingsContentProviderClient(uri, mContentResolver);
                result = cpClient.getBoolean(key);
            } catch (SettingsContentProviderClient.InternalError e) {
                Log.e(TAG, "getBoolean:: Get operation failed due to internal error." +
                        " Returning default value", e);
            } catch (SettingsContentProviderClient.NotSupportedException e) {
                Log.e(TAG, String.format("getBoolean:: Given settings: %s is not supported in %s." +
                        " Returning default value", key, uri.toString()));
            }
        }
        return result;
    }

    /**
     * Strict integer read: the private getInt(uri, key) throws NotSupportedException for an
     * unmapped key and lets client exceptions pass through without logging.
     */
    @Override
    public Integer getInt(@NonNull final String key) throws
            SettingsContentProviderClient.InternalError, SettingsContentProviderClient
                .NotSupportedException {
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        return getInt(uri, key);
    }

    /**
     * Lenient integer read: the private three-argument getInt turns every failure into
     * defaultValue.
     */
    @Override
    public Integer getInt(@NonNull final String key, final int defaultValue) {
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        return getInt(uri, key, defaultValue);
    }

    /**
     * @param uri Storehouse of settings from which the integer datum should be fetched.
     * @param key Dataset key from which the integer datum should be fetched.
     */
    private Integer getInt(Uri uri, @NonNull final String key) throws
            SettingsContentProviderClient.InternalError, SettingsContentProviderClient
            .NotSupportedException {
        // Null check before the client is built; unlike getBoolean(key), client exceptions are
        // neither caught nor logged here and go straight to the caller.
        if (uri == null) {
            Log.i(TAG, "getInt::Uri for setting is null. Returning default value");
            // Throwing here lets the three-argument overload treat an unmapped key the same as an
            // unsupported one and return its default.
            throw new SettingsContentProviderClient
                    .NotSupportedException("Setting is not supported in content provider");
        } else {
            SettingsContentProviderClient cpClient
                    = new SettingsContentProviderClient(uri, mContentResolver);
            return cpClient.getInteger(key);
        }
    }

    /**
     * @param uri Storehouse of settings from which the integer datum should be fetched.
     * @param key Dataset key from which the integer datum should be fetched.
     * @param defaultValue default value to be returned if an error occurs
     */
    private Integer getInt(Uri uri, @NonNull final String key, final int defaultValue) {
        // Boxed from the int default so the result type matches the strict overload; for example,
        // defaultValue 0 with a null uri returns Integer 0.
        Integer result = defaultValue;
        try {
            result = getInt(uri, key);
        } catch (SettingsContentProviderClient.InternalError e) {
            Log.e(TAG, "getInt:: Get operation failed due to internal error. Returning default value",
                    e);
        } catch (SettingsContentProviderClient.NotSupportedException e) {
            // uri is formatted directly; on the unmapped path it is null, which String.format
            // renders as the text null.
            Log.e(TAG, String.format("getInt:: Given settings: %s is not supported in %s." +
                    " Returning default value", key, uri));
        }
        return result;
    }

    /**
     * Looks up the store by the setting's own key and writes through the private putInt.
     */
    @Override
    public boolean putInt(@NonNull final String key, final int value) {
        final Uri uri = mSettingsStoreMapping.getUriFor(key);
        return putInt(uri, key, value);
    }

    /**
     * Writes key into the store mapped to mappingKey, the write counterpart of getInt(mappingKey,
     * key, defaultValue).
     */
    @Override
    public boolean putInt(@NonNull final String mappingKey,
                          @NonNull final String key, final int value) {
        return putInt(mSettingsStoreMapping.getUriFor(mappingKey), key, value);
    }

    /**
     * @param uri Storehouse of settings to which the integer datum should be put to.
     * @param key Dataset key to which the integer datum should be put to.
     * @param value Integer datum to be put into settings.
     * @return true if the datum was stored, false otherwise.
     */
    private boolean putInt(Uri uri, @NonNull final String key, final int value) {
        // Shared by both public putInt overloads, so their success rule is the same: true unless
        // the client throws InternalError or NotSupportedException.
        boolean updateSuccess = true;
        try {
            SettingsContentProviderClient cpClient
                    = new SettingsContentProviderClient(uri, mContentResolver);
            cpClient.putInteger(key, value);
        } catch (SettingsContentProviderClient.InternalError e) {
            Log.e(TAG, "putInt::Put operation failed due to internal error");
            updateSuccess = false;
        } catch (SettingsContentProviderClient.NotSupportedException e) {
            Log.e(TAG, String.format("putInt::Given settings: %s is not supported in %s.",
                    key, uri.toString()));
            updateSuccess = false;
        }
        // Callers receive false for both failure kinds; only the log line shows which one
        // occurred.
        return updateSuccess;
    }
}
