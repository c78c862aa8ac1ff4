package com.amazon.alexa.multimodal.settings.provider.base.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base {@link SQLiteOpenHelper} for managing settings in a database
 */
public abstract class SettingsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each name has at most one row, because a duplicate name deletes the old row and inserts a
     * new one with a new _id. Values are stored with TEXT affinity, so inserting the integer 5
     * reads back as "5".
     */
    private static final String SQL_CREATE_COMMAND = "CREATE TABLE %s "
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT UNIQUE ON CONFLICT REPLACE, " + "value TEXT);";
    private String mTableName;

    /**
     * @return String table name
     */
    public String getTableName() {
        return mTableName;
    }

    /**
     * Construct SettingsDatabaseHelper
     * @param context Application context
     * @param dbName Database name
     * @param dbTableName Database table name
     * @param dbVersion Database version
     */
    public SettingsDatabaseHelper(
            Context context, String dbName, String dbTableName, int dbVersion) {
        // A null CursorFactory gives the default cursors.
        super(context, dbName, null, dbVersion);
        mTableName = dbTableName;
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param db The database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. This class is abstract and leaves
        // onUpgrade to subclasses.
        db.execSQL(String.format(SQL_CREATE_COMMAND, mTableName));
    }

}
