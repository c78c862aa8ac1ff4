package com.amazon.afe.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.Locale;

import timber.log.Timber;

/**
 * A basic utility to query for the (local) user's wakeword.
 */
public final class WakeWordUtil {
    /**
     * Queried with a null projection, so all columns are returned and the two below are looked up
     * by name.
     */
    private static final Uri WAKEWORD_CONTENT_URI =
            Uri.parse("content://amazon.speech.wakewordservice.provider/wakeword_model");
    private static final String COLUMN_MODEL_NAME = "model_name";
    private static final String COLUMN_MODEL_STATUS = "model_status";
    private static final String WAKEWORD_JP = "\u30a2\u30ec\u30af\u30b5";

    private WakeWordUtil() {}

    /**
     * Queries the system to determine the user's current wakeword.
     *
     * @see android.content.ContentResolver#query(Uri, String[], String, String[], String)
     * @return the model name of the user's wake word, null if the query failed
     *         or no model has status 1.
     */
    @Nullable
    public static String getCurrentWakeWord(Context context) {
        // The Japanese locale always uses a fixed wake word.
        if (Locale.getDefault().equals(Locale.JAPAN)) {
            return WAKEWORD_JP;
        }

        String wakeword = null;
        // try-with-resources closes the cursor on every exit, including the early return.
        // Exceptions thrown by query itself are not caught here.
        try (Cursor wakeWordModels = context.getContentResolver().query(WAKEWORD_CONTENT_URI, null, null, null, null)) {
            if (wakeWordModels == null) {
                Timber.e("Failed to query wakeword models!");
            } else {
                while (wakeWordModels.moveToNext()) {
                    // wakeword is overwritten on each row, but only a row with status 1 is
                    // returned. A cursor with no such row ends in null.
                    wakeword = wakeWordModels.getString(wakeWordModels.getColumnIndex(COLUMN_MODEL_NAME));
                    // Stop at the first model whose status is 1.
                    if (wakeWordModels.getInt(wakeWordModels.getColumnIndex(COLUMN_MODEL_STATUS)) == 1) {
                        return wakeword;
                    }
                }
            }
        }
        return null;
    }
}
