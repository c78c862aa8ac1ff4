// Stand-in for the device's wake-word service provider (a host, not rebuilt), at
// content://amazon.speech.wakewordservice.provider/wakeword_model: a table of wake-word models
// (model_name, model_status) that rows are inserted into and queried from.
package amazon.speech.wakewordservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows live in memory for each instance: query returns every row whatever its arguments, delete
 * clears them all whatever the selection, and update changes nothing and returns 0.
 */
public class WakeWordProvider extends ContentProvider {
    public static final String AUTHORITY = "amazon.speech.wakewordservice.provider";
    private static final String[] COLUMNS = {"model_name", "model_status"};
    private final List<Object[]> models = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] model : models) {
            cursor.addRow(model);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        models.add(new Object[] {values.getAsString(COLUMNS[0]), values.getAsInteger(COLUMNS[1])});
        return Uri.withAppendedPath(uri, String.valueOf(models.size()));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = models.size();
        models.clear();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
