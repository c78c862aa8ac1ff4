/*
 * Holds string constants for the metrics code: group and schema identifiers in two nested classes,
 * and region names for the client builder; the private constructor blocks instantiation.
 */
package com.amazon.afe.app.services.metrics.minerva;

/**
 * Minerva related constants.
 */
public final class MinervaMetricsConstants {
    private MinervaMetricsConstants() {
    }

    /**
     * Group ids become the first element of each pair in MinervaMetricsSchema.
     */
    public static final class MetricsGroupId {
        public static final String TAP_TO_ALEXA = "o3r1ryfh";
        public static final String TAP_TO_ALEXA_EYE_GAZE = "ww4hdx3j";
    }

    /**
     * Each id is passed unchanged to the client as the schema of an event.
     */
    public static final class MetricsSchemaId {
        public static final String TTA_TILE_USAGE = "t2bj/2/09330410";
        public static final String TTA_TILE_USAGE_REVISION_2 = "5bm9/2/02330410";
        public static final String TTA_TILE_USAGE_REVISION_3 = "ivug/2/02330410";
        public static final String TTA_APP_BASIC_AND_TEXT_SERVICE = "yzar/2/0e330410";
        public static final String TTA_APP_BASIC_AND_TEXT_SERVICE_REVISION_2 = "4luc/2/02330410";
        public static final String TTA_EMMETT = "gbov/2/02330470";
    }

    /**
     * The region DefaultMinervaMetricsService builds its client with.
     */
    public static final String REGION_US_EAST_1 = "us-east-1";

    public static final String REGION_US_EAST_2 = "us-east-2";

    public static final String REGION_US_WEST_1 = "us-west-1";

    public static final String REGION_US_WEST_2 = "us-west-2";
}
