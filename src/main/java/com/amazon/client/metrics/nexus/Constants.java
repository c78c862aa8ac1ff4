package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.util.Log;

import java.nio.charset.Charset;

/**
 * Host for constants used within the nexus service.
 */
class Constants {
    /**
     * Not final: initTag overwrites it once the app label is known.
     */
    public static String TAG = "DCMNexus:???"; // replaced by initTag based on the app label

    /**
     * One hour, 3,600,000 ms. This is the exclusive upper bound of the upload jitter.
     */
    public static final int UPLOAD_INTERVAL_JITTER_MILLIES = 60 * 60 * 1000;

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static final String ACTION_UPLOAD_EVENTS = "com.amazon.client.metrics.nexus.action.UPLOAD_EVENTS";
    /**
     * A separate action keeps multi-producer alarms from matching single-producer ones of the same
     * requestCode.
     */
    public static final String ACTION_UPLOAD_EVENTS_MULTI_PRODUCERS = "com.amazon.client.metrics.nexus.action.MULTI_UPLOAD_EVENTS";

    public static final String EXTRA_CONFIG = "EXTRA_CONFIG";
    public static final String EXTRA_PRODUCER_ID = "EXTRA_PRODUCER_ID";
    public static final String FORCED_UPLOAD = "FORCED_UPLOAD";

    /**
     * 10 × 1024 × 1024 = 10,485,760.
     */
    public static final long DEFAULT_MAX_RING_SIZE = 10 * 1024 * 1024;

    public static final String WIFI_ONLY_UPLOAD_CONFIG = "WIFI_ONLY_UPLOAD_CONFIG";
    public static final String INTERVAL_WITHOUT_JITTER = "INTERVAL_WITHOUT_JITTER";
    public static final String SCHEDULING_TIME = "SCHEDULING_TIME";
    public static final String KEY_PRODUCER_ID = "producerId";
    public static final String KEY_SCHEMA_ID = "schemaId";
    public static final String KEY_MESSAGE_ID = "messageId";
    public static final String KEY_TIMESTAMP = "timestamp";

    /**
     * We have a maximum tag length of 23 characters (see Log.isLoggable)
     *
     * We do a hacky thing to form the tag from the app and allow looking up the app easily.
     */
    public static void initTag(final Context context) {
        try {
            final CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            // Whitespace is stripped. Example: label "My App" becomes "Nexus:MyApp".
            final String maybeLongerString = "Nexus:" + label.toString().trim().replaceAll("\\s", "");
            // The "Nexus:" prefix uses 6 of the 23 characters, leaving 17 for the label.
            TAG = maybeLongerString.substring(0, Math.min(maybeLongerString.length(), 23));
        } catch (final Throwable t) {
            // On failure the default logging tag stays in use.
            Log.w(TAG, "Problem configuring log TAG", t);
        }
    }

}
