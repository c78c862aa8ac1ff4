package com.amazon.alexa.multimodal.settings.provider.base.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.VisibleForTesting;

import com.amazon.alexa.multimodal.settings.provider.base.BaseSettingsProvider;

/**
 * Extension of {@link BaseSettingsProvider} that supports queries to a SQLite database as the
 * backing store
 */
public abstract class BaseSQLiteBackedSettingsProvider extends BaseSettingsProvider {

    /**
     * Both fields are assigned in onCreate and stay null until then.
     */
    private SettingsDatabaseHelper mDatabaseHelper;
    private String mTableName;

    /**
     * Get the {@link SettingsDatabaseHelper} for SQLite
     * @return a {@link SettingsDatabaseHelper}
     */
    protected abstract SettingsDatabaseHelper getDataBaseHelper();

    /**
     * Construct a query builder for the settings table.
     * @return Query builder set to the settings table
     */
    @VisibleForTesting
    protected SQLiteQueryBuilder getSQLiteQueryBuilder() {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(mTableName);
        // Strict mode makes the builder check the selection on its own before running it, so a
        // selection that reaches past its WHERE clause fails.
        qb.setStrict(true);
        return qb;
    }

    /**
     * Insert a value into the Sqlite backing store
     * @param uri URI of the base of the setting
     * @param values The values to insert into the database.
     * @return URI of the inserted value; throws {@link SQLException} if insertion failed.
     */
    private Uri insertValueInTable(Uri uri, ContentValues values) {

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        // Returns -1 on failure rather than throwing. Because the name column is UNIQUE ON
        // CONFLICT REPLACE, inserting an existing name replaces that row instead of failing.
        long rowId = db.insert(mTableName, null, values);

        if (rowId < 0) {
            throw new SQLException(String.format("Error inserting into table: %s", mTableName));
        } else {
            return getUriFor(uri, getNameFromContentValues(values));
        }
    }

    /**
     * Queries Sqlite database
     * @param uri Uri of the base setting
     * @param projection list of columns to include in the result
     * @param selection a filter declaring which rows to return
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values
     *                      from selectionArgs, in order that they appear in the selection. The
     *                      values will be bound as Strings.
     * @param groupBy group rows together
     * @param having filter for groups
     * @param sortOrder How to order the rows
     * @return Cursor
     */
    private Cursor queryForValue(Uri uri, String[] projection, String selection,
                                 String[] selectionArgs, String groupBy, String having,
                                 String sortOrder) {

        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = getSQLiteQueryBuilder().query(
                db, projection, selection, selectionArgs, groupBy, having, sortOrder);

        // The cursor may be null, in which case no notification URI is set and null is returned.
        if (cursor != null) {
            Context ctx = getContext();
            cursor.setNotificationUri(ctx.getContentResolver(), uri);
        }

        return cursor;
    }

    /**
     * Updates values in Sqlite database
     * @param values new values to set
     * @param selection a filter declaring which rows to update
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values
     *                      from selectionArgs, in order that they appear in the selection. The
     *                      values will be bound as Strings.
     * @return number of rows updated
     */
    private int updateValueInTable(ContentValues values, String selection, String[] selectionArgs) {
        return mDatabaseHelper.getWritableDatabase()
                .update(mTableName, values, selection, selectionArgs);
    }

    /**
     * Insert values into SQLite database
     * @param uri URI of the key to insert
     * @param values The values to insert into the database.
     * @return return URI to the inserted value
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row is written before listeners are notified. If the insert throws, no notification
        // or broadcast is sent.
        Uri ret = insertValueInTable(uri, values);
        // The URI from super is not used, because insertValueInTable already built the same
        // per-setting URI.
        super.insert(uri, values);

        return ret;
    }

    /**
     * Creates the ContentProvider
     * @return success
     */
    @Override
    public boolean onCreate() {
        // Must run first so the context used for notifications is set before the database helper
        // is created.
        super.onCreate();
        mDatabaseHelper = getDataBaseHelper();
        // The database file is not opened here. It is opened on the first getReadableDatabase or
        // getWritableDatabase call.
        mTableName = mDatabaseHelper.getTableName();
        return false;
    }

    /**
     * Queries for values into table
     * @param uri Uri of the base setting
     * @param projection list of columns to include in the result
     * @param selection a filter declaring which rows to return
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values
     *                      from selectionArgs, in order that they appear in the selection. The
     *                      values will be bound as Strings.
     * @param sortOrder How to order the rows
     * @return Cursor
     */
    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {

        // Grouping and having are not supported through the provider interface.
        return queryForValue(uri, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Updates values in sqlite database
     * @param uri URI of the keys to update
     * @param values New values to set
     * @param selection a filter declaring which rows to update
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values
     *                      from selectionArgs, in order that they appear in the selection. The
     *                      values will be bound as Strings.
     * @return number of rows updated
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Listeners are notified even when no rows matched. The returned count is the table's own,
        // not the fixed 1 from super.
        int ret = updateValueInTable(values, selection, selectionArgs);
        super.update(uri, values, selection, selectionArgs);
        return ret;
    }
}
