package com.amazon.minerva.client.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the Minerva client's event: typed key/value pairs of one schema in one group.
 */
public class MetricEvent {
    final JSONObject json = new JSONObject();
    private final JSONObject values = new JSONObject();
    private final JSONArray predefined = new JSONArray();

    public MetricEvent(String groupId, String schemaId) {
        this(groupId, schemaId, 1);
    }

    public MetricEvent(String groupId, String schemaId, int samplingRate) {
        put(json, "groupId", groupId);
        put(json, "schemaId", schemaId);
        put(json, "samplingRate", samplingRate);
        put(json, "values", values);
        put(json, "predefined", predefined);
    }

    public void addPredefined(Predefined key) {
        predefined.put(key.name());
    }

    public void addBoolean(String key, boolean value) {
        put(values, key, value);
    }

    public void addDouble(String key, double value) {
        // JSON has no NaN or infinity, so those are written as text.
        put(values, key, Double.isNaN(value) || Double.isInfinite(value) ? String.valueOf(value) : value);
    }

    public void addLong(String key, long value) {
        put(values, key, value);
    }

    public void addString(String key, String value) {
        put(values, key, value);
    }

    public void addTimestamp(String key, Date value) {
        addTimestamp(key, value, TimeZone.getDefault());
    }

    public void addTimestamp(String key, Date value, TimeZone timeZone) {
        JSONObject timestamp = new JSONObject();
        put(timestamp, "time", value.getTime());
        put(timestamp, "timeZone", timeZone.getID());
        put(values, key, timestamp);
    }

    private static void put(JSONObject object, String key, Object value) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Empty key");
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
