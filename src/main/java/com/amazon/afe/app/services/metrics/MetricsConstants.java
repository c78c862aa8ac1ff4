/*
 * Holds the string constants that name metric entry keys, event categories, event names and two
 * Nexus identifiers, plus two package-private factories that start an entry map with a single key.
 * Each nested group is a separate namespace of plain strings. The same `Map<String, Object>` shape
 * feeds `MetricsEvent.record`, `MetricsService.recordMetricsEvent` and the helper `record*Event`
 * methods. `MetricsTimer.record` reads `EVENT_TIMESTAMP` back out of such a map, so the key
 * strings here and the value types the factories store must stay in step with that reader.
 */
package com.amazon.afe.app.services.metrics;

import android.support.annotation.NonNull;

import com.amazon.client.metrics.thirdparty.Priority;

import java.util.HashMap;
import java.util.Map;

/**
 * Final, with a constructor hidden below, so it is never subclassed or instantiated and is only
 * used through its static members and nested groups.
 */
public final class MetricsConstants {
    public static final String LANCELOT_NAME = "AFELancelot";

    public static final String SQUIRE_NAME = "AFESquireAndroid";

    /**
     * Entry keys attached to metrics events
     */
    public final class MetricsEntry {

        //Metrics Components
        public static final String COMPONENT_APPLICATION = "Application";
        /**
         * Shares the entry-key namespace with `COMPONENT_APPLICATION`; its value is distinct, so
         * the two cannot collide when used as keys in one map.
         */
        public static final String CRASH_HANDLER = "CrashHandler";

        /**
         * This is a literal string, not Java null. An entry holding it is a non-null value, and
         * code that tests for it must compare strings with equals rather than check for null.
         */
        public static final String NULL_VALUE = "<null>";

        // Event context entries
        public static final String EVENT_CATEGORY = "EventCategory";
        /**
         * Keys in one entry map must be unique. Putting the same key twice in a `HashMap` keeps
         * only the last value, so combined maps lose earlier entries under the same name.
         */
        public static final String EVENT_NAME = "EventName";
        /**
         * `MetricsTimer.record` looks this key up in its `additionalEntries` and uses the value
         * only when it is a `Long` and the timer is running. With startTime 1000, accumTime 0 and
         * a Long 1500 here, accumTime becomes 500 and startTime is reset to the current time. An
         * Integer or any other type falls back to `getElapsedTime()`.
         */
        public static final String EVENT_TIMESTAMP = "EventTimestamp";
        /**
         * The value stored under this key by `eventEntriesWithPriority` is a `Priority` object,
         * not a string, so readers must cast accordingly.
         */
        public static final String EVENT_PRIORITY = "EventPriority";

        /**
         * Sits between the event-context keys and the app/system-info keys. Like the others, it is
         * only a key name; the shown code fixes no type for its value.
         */
        public static final String MESSAGE = "Message";

        // App & Sys Info entries
        public static final String APP_VERSION = "AppVersion";
        public static final String SYS_VERSION = "SysVersion";
        public static final String FIRST_LAUNCH = "FirstLaunch";
        public static final String DEVICE_TYPE_ID = "DeviceTypeID";
        public static final String DEVICE_KIND = "DeviceKind";
        public static final String DEVICE_LANGUAGE = "LanguageCode";
        public static final String DEVICE_COUNTRY = "CountryCode";

        public static final String MEMORY_SIZE = "MemorySize";

        public static final String RECORD_TIMER_END = "RecordTimerEnd";

        public static final String NETWORK_STATUS = "NetworkStatus";

        public static final String SCREEN_READER_USE = "ScreenReaderUse";

        // Event entries
        public static final String EVENT_STAGE = "EventStage";
        /**
         * Two separate keys, so a single entry map can carry both a numeric value and a general
         * value for the same event without one replacing the other.
         */
        public static final String EVENT_NUMERIC_VALUE = "EventNumericValue";
        public static final String EVENT_VALUE = "EventValue";

        /**
         * Private, and as an inner (non-static) class this constructor would also need an
         * enclosing `MetricsConstants`, which cannot be created outside; the group is only read
         * through its static constants.
         */
        private MetricsEntry() {}
    }

    /**
     * The categories that the metrics get tracked in Nexus
     */
    public final class MetricsCategory {
        /**
         * Same string value as `MetricsEntry.COMPONENT_APPLICATION`, though one is a category and
         * the other an entry constant; comparing by value cannot tell them apart.
         */
        public static final String APPLICATION = "Application";
        public static final String CSM_CALLBACK_ERROR = "CSMCallbackError";
        public static final String CAPTIONS = "Captions";
        public static final String TAP_TO_ALEXA_UPL = "TapToAlexaUpl";
        public static final String TAP_TO_ALEXA = "TapToAlexa";
        public static final String FAVORITES = "Favorites";
        public static final String TEXT_INPUT = "TextInput";
        public static final String ACCESSIBILITY = "Accessibility";
        /**
         * These four values are upper case with underscores, unlike the camel-case categories
         * above. The string value is what gets passed as the category, so renaming the field is
         * harmless but editing the value changes the recorded category.
         */
        public static final String CAMERA = "CAMERA";
        public static final String EYE_GAZE = "EYE_GAZE";
        public static final String TTA_CLOUD_SERVICE = "TTA_CLOUD_SERVICE";
        public static final String AFE_SDK = "AFE_SDK";

        /**
         * Blocks instantiation the same way as the private constructor in `MetricsEntry`.
         */
        private MetricsCategory() {}
    }

    /**
     * All the events that will be recorded
     */
    public final class MetricsEvent {

        // App lifecycle events
        public static final String APP_INITIALIZATION_DURATION = "APP_INITIALIZATION_DURATION";
        public static final String MAIN_ACTIVITY_START_DURATION = "MAIN_ACTIVITY_START_DURATION";
        public static final String ON_CREATE_DURATION = "ON_CREATE_DURATION";
        public static final String INGRESS_SERVICE_START_DURATION = "INGRESS_SERVICE_START_DURATION";
        public static final String APP_RESTART = "APP_RESTART";
        public static final String APP_START = "APP_START";
        public static final String APP_CRASH = "APP_CRASH";
        public static final String APP_CLOSE = "APP_CLOSE";
        public static final String APP_TERMINATE = "APP_TERMINATE";

        // Menu button events
        public static final String OPEN_SETTING_MENU = "OPEN_SETTING_MENU";

        // Settings menu events
        public static final String CLICK_MORE_OPTIONS_EDIT = "CLICK_MORE_OPTIONS_EDIT";
        public static final String CLICK_MORE_OPTIONS_LAYOUT = "CLICK_MORE_OPTIONS_LAYOUT";
        public static final String CLICK_MORE_OPTIONS_RESET = "CLICK_MORE_OPTIONS_RESET";

        // Tile layout density events
        public static final String TILE_LAYOUT_DENSITY_CHANGED = "TILE_LAYOUT_DENSITY_CHANGED";
        public static final String TILE_LAYOUT_DENSITY_CHANGED_TO_DEFAULT = "TILE_LAYOUT_DENSITY_CHANGED_TO_DEFAULT";
        public static final String TILE_LAYOUT_DENSITY_CHANGED_TO_LOW = "TILE_LAYOUT_DENSITY_CHANGED_TO_LOW";
        public static final String TILE_LAYOUT_DENSITY_CHANGED_TO_MEDIUM = "TILE_LAYOUT_DENSITY_CHANGED_TO_MEDIUM";
        public static final String TILE_LAYOUT_DENSITY_CHANGED_TO_HIGH = "TILE_LAYOUT_DENSITY_CHANGED_TO_HIGH";

        // Camera events
        public static final String CAMERA_FRAMES_PROCESSED = "CAMERA_FRAMES_PROCESSED";
        public static final String CAMERA_FRAMES_TOTAL_COUNT = "CAMERA_FRAMES_TOTAL_COUNT";
        public static final String CAMERA_INITIALIZED = "CAMERA_INITIALIZED";
        public static final String CAMERA_NOT_INITIALIZED = "CAMERA_NOT_INITIALIZED";
        public static final String CAMERA_VIEW_FPS = "CAMERA_VIEW_FPS";

        // Eyegaze menu option events;
        public static final String OPEN_EYE_GAZE_SETTING_MENU = "OPEN_EYE_GAZE_SETTING_MENU";
        public static final String OPEN_EYE_GAZE_DWELL_TIME_SETTING = "OPEN_EYE_GAZE_DWELL_TIME_SETTING";
        /**
         * One constant per dwell option (2, 4, 6 and 8 seconds). The duration is fixed in each
         * name, so adding an option means adding a constant rather than passing a number.
         */
        public static final String EYE_GAZE_DWELL_TIME_2S = "EYE_GAZE_DWELL_TIME_2S";
        public static final String EYE_GAZE_DWELL_TIME_4S = "EYE_GAZE_DWELL_TIME_4S";
        public static final String EYE_GAZE_DWELL_TIME_6S = "EYE_GAZE_DWELL_TIME_6S";
        public static final String EYE_GAZE_DWELL_TIME_8S = "EYE_GAZE_DWELL_TIME_8S";
        public static final String EYE_GAZE_CURSOR_ENABLED = "EYE_GAZE_CURSOR_ENABLED";
        public static final String EYE_GAZE_CURSOR_DISABLED = "EYE_GAZE_CURSOR_DISABLED";
        public static final String EYE_GAZE_AUDIO_FEEDBACK_ENABLED = "EYE_GAZE_AUDIO_FEEDBACK_ENABLED";
        public static final String EYE_GAZE_AUDIO_FEEDBACK_DISABLED = "EYE_GAZE_AUDIO_FEEDBACK_DISABLED";
        public static final String EYE_GAZE_CALIBRATION_SUCCESSFUL = "EYE_GAZE_CALIBRATION_SUCCESSFUL";
        public static final String EYE_GAZE_CALIBRATION_FAILURE = "EYE_GAZE_CALIBRATION_FAILURE";
        public static final String EYE_GAZE_APP_START = "EYE_GAZE_APP_START";
        public static final String EYE_GAZE_ENABLED_TTA_APP = "EYE_GAZE_ENABLED_TTA_APP";
        public static final String EYE_GAZE_PIP_INGRESS = "EYE_GAZE_PIP_INGRESS";
        public static final String EYE_GAZE_TILE_SELECTED = "EYE_GAZE_TILE_SELECTED";
        public static final String EYE_GAZE_TILE_TTS_EVENT = "EYE_GAZE_TILE_TTS_EVENT";
        public static final String EYE_GAZE_TILE_ALEXA_ACTION_EVENT = "EYE_GAZE_TILE_ALEXA_ACTION_EVENT";

        // CSM callbacks error
        public static final String SERVER_ERROR = "SERVER_ERROR";
        public static final String LOGIN_TOKEN_ERROR = "LOGIN_TOKEN_ERROR";
        public static final String LOGIN_AUTH_ERROR = "LOGIN_AUTH_ERROR";
        public static final String LOGIN_USER_CANCEL = "LOGIN_USER_CANCEL";
        public static final String GET_TOKEN_ATTEMPT = "GET_TOKEN_ATTEMPT";
        public static final String GET_TOKEN_SUCCESS = "GET_TOKEN_SUCCESS";
        public static final String CUSTOMER_NOT_FOUND = "CUSTOMER_NOT_FOUND";
        public static final String DEVICE_ALREADY_REGISTERED = "DEVICE_ALREADY_REGISTERED";
        public static final String DUPLICATE_DEVICE_NAME = "DUPLICATE_DEVICE_NAME";
        public static final String NETWORK_SSL_ERROR = "NETWORK_SSL_ERROR";
        public static final String TMS_INITIALIZATION_ERROR = "TMS_INITIALIZATION_ERROR";
        public static final String NETWORK_FAILURE = "NETWORK_FAILURE";
        public static final String INTERNAL_ERROR = "INTERNAL_ERROR";
        public static final String BAD_SECRET = "BAD_SECRET";
        public static final String AUTHENTICATION_CHALLENGED = "AUTHENTICATION_CHALLENGED";
        public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
        public static final String DEREGISTER_FAILED = "DEREGISTER_FAILED";
        public static final String INVALID_EVENT = "INVALID_EVENT";
        public static final String UNKNOWN_MAP_FAILURE = "UNKNOWN_MAP_FAILURE";
        public static final String NO_ACCOUNT = "NO_ACCOUNT";
        public static final String ACCOUNT_ALREADY_EXISTS = "ACCOUNT_ALREADY_EXISTS";
        public static final String TIMEOUT = "TIMEOUT";
        public static final String REQUIRED_3P_AUTHENTICATION = "REQUIRED_3P_AUTHENTICATION";
        public static final String DELEGATEE_ACCOUNT_ALREADY_DEREGISTERED = "DELEGATEE_ACCOUNT_ALREADY_DEREGISTERED";
        public static final String LOGOUT_FAILED_ERROR = "LOGOUT_FAILED_ERROR";

        //SignIn events
        public static final String SIGN_IN_SUCCESS = "SIGN_IN_SUCCESS";
        public static final String SIGN_IN_ATTEMPT = "SIGN_IN_ATTEMPT";
        public static final String SIGN_IN_DURATION = "SIGN_IN_DURATION";

        public static final String ALREADY_DEREGISTERED = "ALREADY_DEREGISTERED";

        // Tap-to-Alexa Cloud api events
        public static final String TTA_CLOUD_GET_REQUEST = "TTA_CLOUD_GET_REQUEST";
        public static final String TTA_CLOUD_POST_REQUEST = "TTA_CLOUD_POST_REQUEST";
        public static final String TTA_CLOUD_PATCH_REQUEST = "TTA_CLOUD_PATCH_REQUEST";
        public static final String TTA_CLOUD_GET_REQUEST_SUCCEED = "TTA_CLOUD_GET_REQUEST_SUCCEED";
        public static final String TTA_CLOUD_POST_REQUEST_SUCCEED = "TTA_CLOUD_POST_REQUEST_SUCCEED";
        public static final String TTA_CLOUD_PATCH_REQUEST_SUCCEED = "TTA_CLOUD_PATCH_REQUEST_SUCCEED";
        public static final String TTA_CLOUD_GET_REQUEST_FAILED = "TTA_CLOUD_GET_REQUEST_FAILED";
        public static final String TTA_CLOUD_POST_REQUEST_FAILED = "TTA_CLOUD_POST_REQUEST_FAILED";
        public static final String TTA_CLOUD_PATCH_REQUEST_FAILED = "TTA_CLOUD_PATCH_REQUEST_FAILED";
        public static final String TTA_ClOUD_GET_REQUEST_VERSION_CHECK_FAILED = "TTA_ClOUD_GET_REQUEST_VERSION_CHECK_FAILED";

        // Predefined tile events
        public static final String PREDEFINED_WEATHER = "PREDEFINED_WEATHER";
        public static final String PREDEFINED_MUSIC = "PREDEFINED_MUSIC";
        public static final String PREDEFINED_JOKE = "PREDEFINED_JOKE";
        public static final String PREDEFINED_MOVIES = "PREDEFINED_MOVIES";
        public static final String PREDEFINED_FLASHBRIEFING = "PREDEFINED_FLASHBRIEFING";
        public static final String PREDEFINED_SPEECH_GENERATOR = "PREDEFINED_SPEECH_GENERATOR";

        public static final String PREDEFINED_ALARM = "PREDEFINED_ALARM";
        public static final String PREDEFINED_CUSTOM_ALARM = "PREDEFINED_CUSTOM_ALARM";
        public static final String PREDEFINED_TIMER = "PREDEFINED_TIMER";
        public static final String PREDEFINED_CUSTOM_TIMER = "PREDEFINED_CUSTOM_TIMER";
        public static final String PREDEFINED_STOP = "PREDEFINED_STOP";
        public static final String PREDEFINED_SHOPPING_LIST = "PREDEFINED_SHOPPING_LIST";
        public static final String PREDEFINED_TO_DO_LIST = "PREDEFINED_TO_DO_LIST";
        public static final String PREDEFINED_QUICK_QUESTION = "PREDEFINED_QUICK_QUESTION";
        public static final String PREDEFINED_TRAFFIC = "PREDEFINED_TRAFFIC";
        public static final String PREDEFINED_ADD_NEW = "PREDEFINED_ADD_NEW";
        public static final String PREDEFINED_SPORTS = "PREDEFINED_SPORTS";

        // Tile Layout
        public static final String USER_STARTED_TAP_ADD_NEW = "USER_STARTED_TAP_ADD_NEW";
        public static final String USER_STARTED_TAP_QUICK_QUESTION = "USER_STARTED_TAP_QUICK_QUESTION";
        public static final String USER_STARTED_TAP_ALARM = "USER_STARTED_TAP_ALARM";
        public static final String USER_STARTED_TAP_TIMER = "USER_STARTED_TAP_TIMER";
        public static final String USER_STARTED_TAP_SPEECH_GENERATOR = "USER_STARTED_TAP_SPEECH_GENERATOR";
        public static final String USER_DEFINED_TILE = "USER_DEFINED_TILE";
        public static final String TILE_DELETED = "TILE_DELETED";
        public static final String TILE_MOVED = "TILE_MOVED";
        public static final String USER_CREATED_TILE_SUCCESS = "USER_CREATED_TILE_SUCCESS";

        public static final String APP_MEMORY_WARNING = "APP_MEMORY_WARNING";
        public static final String APP_SESSION_MEMORY_WARNING = "APP_SESSION_MEMORY_WARNING";

        public static final String TEXT_REQUEST_SENT = "TEXT_REQUEST_SENT";
        public static final String TEXT_REQUEST_SUCCESS = "TEXT_REQUEST_SUCCESS";
        public static final String TEXT_REQUEST_CLEARED = "TEXT_REQUEST_CLEARED";
        public static final String TEXT_REQUEST_ERROR = "TEXT_REQUEST_ERROR";
        public static final String TEXT_REQUEST_BT_KEYBOARD = "TEXT_REQUEST_BT_KEYBOARD";
        public static final String TEXT_REQUEST_ENTRY_DURATION = "TEXT_REQUEST_ENTRY_DURATION";
        public static final String QUICK_QUESTION_CANCELED = "QUICK_QUESTION_CANCELED";

        /**
         * The value does not follow the field name. Anything matching on the recorded string must
         * look for "TotalLoginTime", not "TOTAL_SIGNIN_DURATION".
         */
        public static final String TOTAL_SIGNIN_DURATION = "TotalLoginTime";

        /**
         * The value uses a dot separator, unlike the underscore-joined event names around it.
         */
        public static final String LOG_E = "LOG.ERROR";

        /**
         * These names mirror Android's `ComponentCallbacks2` trim levels but are plain strings,
         * not the int level constants. A level value must be mapped to one of these strings by the
         * caller.
         */
        public static final String TRIM_MEMORY_MODERATE = "TRIM_MEMORY_MODERATE";
        public static final String TRIM_MEMORY_RUNNING_CRITICAL = "TRIM_MEMORY_RUNNING_CRITICAL";
        public static final String TRIM_MEMORY_COMPLETE = "TRIM_MEMORY_COMPLETE";

        /**
         * Private, as in the other nested groups, so the class only serves as a holder for
         * constants.
         */
        private MetricsEvent() {}
    }

    /**
     * A static nested class, so unlike the three inner groups above it needs no enclosing instance
     * to exist.
     */
    public static final class NexusFields {
        public static final String TAPTOALEXAAPP_PRODUCER_ID = "TapToAlexaApp";
        public static final String TAPTOALEXAAPP_NEXUS_SCHEMA_ID = "afe.tapToAlexaEvent.1";
    }

    /**
     * Retrieve a map of MetricsEvent entries only holding a 'priority' value
     */
    @NonNull
    static Map<String, Object> eventEntriesWithPriority(final Priority priority) {
        // A new `HashMap` is built on every call, so callers may add more entries without
        // affecting other callers. A null priority is still stored, because `HashMap` allows null
        // values, leaving the key present with a null value.
        final Map<String, Object> map = new HashMap<>();
        map.put(MetricsEntry.EVENT_PRIORITY, priority);

        return map;
    }

    /**
     * Retrieve a map of MetricsEvent entries only holding a 'timestamp' value
     */
    @NonNull
    static Map<String, Object> eventEntriesWithTimestamp(final long timestamp) {
        // The long is autoboxed to `Long` here. That is exactly the type `MetricsTimer.record`
        // checks for with `instanceof`, so a timestamp from this helper is accepted by a running
        // timer.
        final Map<String, Object> map = new HashMap<>();
        map.put(MetricsEntry.EVENT_TIMESTAMP, timestamp);

        return map;
    }

    // Make default constructor private to enforce as a utility class
    private MetricsConstants() {
    }

}
