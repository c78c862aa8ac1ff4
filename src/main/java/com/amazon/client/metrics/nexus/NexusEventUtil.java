/*
 * Fills in, checks and wraps JSON events bound for Nexus. populateRequiredFields supplies three of
 * the four fields that validateRequiredFields demands; schemaId is never filled here, so the
 * caller must already have set it. validateRequiredFields throws on the first missing field.
 * wrapJson nests the event under the "data" key. Timestamps are UTC strings with millisecond
 * precision, produced by a formatter held per thread.
 */
package com.amazon.client.metrics.nexus;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

class NexusEventUtil {

    static final String SUSHI_EVENT_WRAPPER_FIELD = "data";

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so each thread lazily gets its
     * own instance instead of sharing one.
     */
    public static final ThreadLocal<SimpleDateFormat> NEXUS_TIMESTAMP_FORMAT =
            new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            // The trailing 'Z' is a literal rather than a zone pattern, so it is only correct
            // because the zone is forced to UTC on the next line.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // Without this the formatter would use the device's default zone and still append 'Z',
            // which would mislabel local time as UTC.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return simpleDateFormat;
        }
    };

    /**
     * Checked in this order by validateRequiredFields; the first one found null is named in the
     * exception message.
     */
    private static final String[] REQUIRED_FIELDS = new String[]{
            "timestamp",
            "messageId",
            "producerId",
            "schemaId"
    };


    @Inject
    public NexusEventUtil() {
    }

    /**
     * Fills in the timestamp, message ID and producer ID of the given jsonEvent when they are missing.
     */
    public void populateRequiredFields(JSONObject jsonEvent, String producerId) {
        try {
            // isNull is true both for an absent key and for an explicit JSONObject.NULL, so either
            // case gets a fresh value; an existing non-null value is never overwritten.
            if (jsonEvent.isNull("timestamp")) {
                jsonEvent.put("timestamp", NEXUS_TIMESTAMP_FORMAT.get().format(new Date()));
            }

            if (jsonEvent.isNull("messageId")) {
                jsonEvent.put("messageId", UUID.randomUUID().toString());
            }

            if (jsonEvent.isNull("producerId")) {
                // In org.json, putting a null value removes the key, so a null producerId leaves
                // the field absent and validateRequiredFields will reject the event.
                jsonEvent.put("producerId", producerId);
            }
        } catch (JSONException e) {
            // The failure is only logged, so the event may come back partly filled; validation is
            // what catches the gap.
            Log.e(Constants.TAG, "Exception populating timestamp or message id to Nexus event", e);
        }
    }

    /**
     * Validates that the given jsonEvent contains all the required fields
     */
    public void validateRequiredFields(JSONObject jsonEvent) {
        for (String requiredField : REQUIRED_FIELDS) {
            if (jsonEvent.isNull(requiredField)) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Nexus event does not contain value for required field \"%s\"", requiredField));
            }
        }

        try {
            String timestamp = jsonEvent.getString("timestamp");
            // Rejects an empty timestamp string, which the isNull check above lets through.
            if (timestamp == null || timestamp.length() == 0) {
                throw new IllegalStateException("Missing or empty timestamp field for jsonEvent " + jsonEvent);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Exception getting timestamp for event: " + jsonEvent, e);
        }
    }

    /**
     * Wraps the event in a new object under the "data" field; returns null if that fails.
     */
    public JSONObject wrapJson(JSONObject jsonEvent){
        JSONObject wrappedEvent = new JSONObject();
        try {
            wrappedEvent.put(SUSHI_EVENT_WRAPPER_FIELD, jsonEvent);
        } catch (JSONException e) {
            Log.e(Constants.TAG, "Unable to wrap JSON", e);
            // Callers get null instead of an exception and must check for it.
            wrappedEvent = null;
        }
        return wrappedEvent;
    }



}
