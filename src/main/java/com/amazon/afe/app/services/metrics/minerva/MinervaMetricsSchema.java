/*
 * Maps event names from the generic metrics pipeline to the Minerva group and schema an event is
 * sent under. Three shared immutable two-element lists hold [groupId, schemaId], the static block
 * binds each event name to one of them, and the map is then frozen. MinervaMetricsReporter looks
 * up a metric's EventName here, records only names that are present, and reads index 0 as group
 * and index 1 as schema, so every list must keep that order and length.
 */
package com.amazon.afe.app.services.metrics.minerva;

import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsConstants.MetricsGroupId;
import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsConstants.MetricsSchemaId;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Minerva metric schemas used in this app, as [groupId, schemaId] pairs keyed by event name.
 */
public final class MinervaMetricsSchema {
    /**
     * Only static members, so no instances.
     */
    private MinervaMetricsSchema() {
    }

    /**
     * Changing the schema revision here changes it at once for every tile, layout, settings and
     * predefined-tile event, since they all share this one list.
     */
    public static final List<String> TTA_TILE_USAGE = Collections.unmodifiableList(Arrays.asList(
            MetricsGroupId.TAP_TO_ALEXA,
            MetricsSchemaId.TTA_TILE_USAGE_REVISION_3
    ));

    /**
     * Shared by the app lifecycle, error, duration and text request events below.
     */
    public static final List<String> TTA_APP_BASIC_AND_TEXT_SERVICE = Collections.unmodifiableList(Arrays.asList(
            MetricsGroupId.TAP_TO_ALEXA,
            MetricsSchemaId.TTA_APP_BASIC_AND_TEXT_SERVICE_REVISION_2
    ));

    /**
     * Only this pair uses the eye gaze group, so only events bound to it go to that group.
     */
    public static final List<String> TTA_EYE_GAZE_USAGE = Collections.unmodifiableList(Arrays.asList(
            MetricsGroupId.TAP_TO_ALEXA_EYE_GAZE,
            MetricsSchemaId.TTA_EMMETT
    ));

    /**
     * Keys are exact, case-sensitive event names; a name not listed here is ignored by the
     * reporter rather than sent.
     */
    public static final Map<String, List<String>> SCHEMA_MAP;
    static {
        // Built mutable and wrapped at the end; a repeated put with the same name would replace
        // the earlier entry, so each name maps to exactly one schema.
        Map<String, List<String>> schemaMap = new HashMap<>();
        // TTA_TILE_USAGE
            schemaMap.put("TILE_DELETED", TTA_TILE_USAGE);
            schemaMap.put("TILE_MOVED", TTA_TILE_USAGE);
                    // Layout density
            schemaMap.put("TILE_LAYOUT_DENSITY_CHANGED",
                    TTA_TILE_USAGE);
            // Each density level has its own event name alongside the generic change event, and
            // all of them go to the same tile schema.
            schemaMap.put("TILE_LAYOUT_DENSITY_CHANGED_TO_LOW",
                    TTA_TILE_USAGE);
            schemaMap.put("TILE_LAYOUT_DENSITY_CHANGED_TO_MEDIUM",
                    TTA_TILE_USAGE);
            schemaMap.put("TILE_LAYOUT_DENSITY_CHANGED_TO_DEFAULT",
                    TTA_TILE_USAGE);
            schemaMap.put("TILE_LAYOUT_DENSITY_CHANGED_TO_HIGH",
                    TTA_TILE_USAGE);
                    // Settings and More Options menu
            schemaMap.put("OPEN_SETTING_MENU",
                    TTA_TILE_USAGE);
            // These eye gaze menu events are bound to the tile schema, not to the eye gaze schema
            // further down.
            schemaMap.put("OPEN_EYE_GAZE_SETTING_MENU",
                    TTA_TILE_USAGE);
            schemaMap.put("OPEN_EYE_GAZE_DWELL_TIME_SETTING",
                    TTA_TILE_USAGE);
            schemaMap.put("CLICK_MORE_OPTIONS_EDIT",
                    TTA_TILE_USAGE);
            schemaMap.put("CLICK_MORE_OPTIONS_LAYOUT",
                    TTA_TILE_USAGE);
            schemaMap.put("CLICK_MORE_OPTIONS_RESET",
                    TTA_TILE_USAGE);

            // Predefined tiles
            schemaMap.put("PREDEFINED_WEATHER", TTA_TILE_USAGE);
            // One event name per predefined tile type, each sent to the tile schema.
            schemaMap.put("PREDEFINED_TIMER", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_CUSTOM_TIMER", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_ALARM", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_CUSTOM_ALARM", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_FLASHBRIEFING", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_MUSIC", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_TRAFFIC", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_SHOPPING_LIST", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_TO_DO_LIST", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_MOVIES", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_SPORTS", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_JOKE", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_QUICK_QUESTION", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_SPEECH_GENERATOR", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_ADD_NEW", TTA_TILE_USAGE);
            schemaMap.put("PREDEFINED_STOP", TTA_TILE_USAGE);

            // User-defined tiles
            schemaMap.put("USER_DEFINED_TILE", TTA_TILE_USAGE);
            schemaMap.put("USER_CREATED_TILE_SUCCESS", TTA_TILE_USAGE);

            // Tap-start events per tile kind, recorded under the tile schema like the tiles
            // themselves.
            schemaMap.put("USER_STARTED_TAP_ALARM", TTA_TILE_USAGE);
            schemaMap.put("USER_STARTED_TAP_TIMER", TTA_TILE_USAGE);
            schemaMap.put("USER_STARTED_TAP_QUICK_QUESTION", TTA_TILE_USAGE);
            schemaMap.put("USER_STARTED_TAP_SPEECH_GENERATOR", TTA_TILE_USAGE);
            schemaMap.put("USER_STARTED_TAP_ADD_NEW", TTA_TILE_USAGE);

                    // TTA_APP_BASIC_AND_TEXT_SERVICE
            schemaMap.put("SERVER_ERROR",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            // The reporter adds each event's own value through asObject, so a duration sent as a
            // Long stays long while a Double becomes double under this schema.
            schemaMap.put("APP_CLOSE",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("APP_MEMORY_WARNING",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("APP_RESTART",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("APP_SESSION_MEMORY_WARNING",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("APP_START",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("APP_TERMINATE",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("TMS_INITIALIZATION_ERROR",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("INGRESS_SERVICE_START_DURATION",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("INTERNAL_ERROR",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("INVALID_EVENT",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("MAIN_ACTIVITY_START_DURATION",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("ON_CREATE_DURATION",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("QUICK_QUESTION_CANCELED",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("TEXT_REQUEST_ENTRY_DURATION",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("TEXT_REQUEST_ERROR",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("TEXT_REQUEST_SENT",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("TEXT_REQUEST_SUCCESS",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);
            schemaMap.put("TIMEOUT",
                    TTA_APP_BASIC_AND_TEXT_SERVICE);


        // TTA_EYE_GAZE_USAGE
            schemaMap.put("EYE_GAZE_APP_START",
                    TTA_EYE_GAZE_USAGE);
            // Eye gaze start and enable events use the separate eye gaze group and schema.
            schemaMap.put("EYE_GAZE_ENABLED_TTA_APP",
                    TTA_EYE_GAZE_USAGE);
                // Calibration
            schemaMap.put("EYE_GAZE_CALIBRATION_SUCCESSFUL",
                    TTA_EYE_GAZE_USAGE);
            schemaMap.put("EYE_GAZE_CALIBRATION_FAILURE",
                    TTA_EYE_GAZE_USAGE);
                // Usage
            schemaMap.put("EYE_GAZE_PIP_INGRESS",
                    TTA_EYE_GAZE_USAGE);
            schemaMap.put("EYE_GAZE_TILE_SELECTED",
                    TTA_EYE_GAZE_USAGE);
            schemaMap.put("EYE_GAZE_TILE_ALEXA_ACTION_EVENT",
                    TTA_EYE_GAZE_USAGE);
            schemaMap.put("EYE_GAZE_TILE_TTS_EVENT",
                    TTA_EYE_GAZE_USAGE);
                // Settings
            schemaMap.put("EYE_GAZE_DWELL_TIME_2S",
                    TTA_EYE_GAZE_USAGE);
            // Each dwell-time setting is its own event name rather than a numeric value, so adding
            // a new setting needs a new entry here or it is not recorded.
            schemaMap.put("EYE_GAZE_DWELL_TIME_4S",
                    TTA_EYE_GAZE_USAGE);
            schemaMap.put("EYE_GAZE_DWELL_TIME_6S",
                    TTA_EYE_GAZE_USAGE);
            schemaMap.put("EYE_GAZE_DWELL_TIME_8S",
                    TTA_EYE_GAZE_USAGE);
            schemaMap.put("EYE_GAZE_CURSOR_ENABLED",
                    TTA_EYE_GAZE_USAGE);
            schemaMap.put("EYE_GAZE_CURSOR_DISABLED",
                    TTA_EYE_GAZE_USAGE);
            schemaMap.put("EYE_GAZE_AUDIO_FEEDBACK_ENABLED",
                    TTA_EYE_GAZE_USAGE);
            schemaMap.put("EYE_GAZE_AUDIO_FEEDBACK_DISABLED",
                    TTA_EYE_GAZE_USAGE);
        // Wrapping after all puts means any later put on SCHEMA_MAP throws
        // UnsupportedOperationException.
        SCHEMA_MAP = Collections.unmodifiableMap(schemaMap);
    }
}
