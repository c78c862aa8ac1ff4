// Stand-in for the device's speech event service (a host, not rebuilt): it takes the events that
// EventClient sends, keeps them, and answers with the result set in `nextResult` (SUCCESS unless
// the host is told otherwise).
package amazon.speech.simclient.event;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class EventServiceProvider extends ContentProvider {
    public static final List<String> received = new ArrayList<>();
    public static EventResult nextResult = EventResult.SUCCESS;

    @Override
    public Bundle call(String method, String payload, Bundle extras) {
        Bundle answer = new Bundle();
        if (!EventClient.METHOD_SEND_EVENT.equals(method) || payload == null) {
            answer.putString(EventClient.KEY_RESULT, EventResult.INVALID_EVENT.name());
            return answer;
        }
        received.add(payload);
        answer.putString(EventClient.KEY_RESULT, nextResult.name());
        return answer;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
