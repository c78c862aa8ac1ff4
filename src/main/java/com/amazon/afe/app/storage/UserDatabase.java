/*
 * Keeps the user's touch-access tiles in one SQLite table through Android's SQLiteOpenHelper,
 * storing each tile's title and utterance as AES-encrypted UTF-16 bytes whose key lives in a
 * LocalKeyValueStore. The public AFEDatabase calls (addTile, removeTile, updateTiles, getTiles)
 * delegate to private helpers that all work on the shared db handle, which init, onCreate or
 * onUpgrade must set first. onUpgrade runs version steps in ascending order. Each step reads the
 * tiles with getOldTileData for the layout the previous step left, rewrites them, and in most
 * steps rebuilds the table by renaming, creating, inserting and dropping. Progress goes out
 * through the databaseMigration event, and isUpdating keeps isInitialized false while an upgrade
 * runs.
 */
package com.amazon.afe.app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.SparseIntArray;

import com.amazon.afe.app.R;
import com.amazon.afe.app.event.Event;
import com.amazon.afe.app.event.EventArgs;
import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.tiles.MultiTurnTile;
import com.amazon.afe.app.ui.tiles.MultiTurnTile.DialogType;
import com.amazon.afe.app.ui.tiles.SingleturnTile;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.ImageResourceMap;
import com.amazon.afe.app.util.TileLayoutSetting;
import com.amazon.afe.app.util.Utils;
import com.amazon.identity.auth.device.framework.AESCipher;
import com.amazon.identity.auth.device.storage.LocalKeyValueStore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import timber.log.Timber;

/**
 * One instance owns one open handle to afe_database.db and one cached cipher, and every tile read
 * or write goes through them.
 */
public class UserDatabase extends SQLiteOpenHelper implements AFEDatabase {
    public static final String DATABASE_NAME = "afe_database.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file and calls onCreate
     * or onUpgrade from getWritableDatabase. Each step in onUpgrade is keyed to crossing one
     * version, so raising this number needs a matching new step there.
     */
    public static final int DATABASE_VERSION = 5;
    /**
     * Indexed by the integer saved under "LayoutDensity", so the order matters: index 0 is low, 1
     * medium, 2 default and 3 high. The saved value must lie in 0 to 3 for the lookups in
     * onUpgrade and getOldTileData to succeed.
     */
    private static final TileLayoutSetting[] TILE_DENSITY_SETTINGS = { TileLayoutSetting.LOW_DENSITY,
            TileLayoutSetting.MEDIUM_DENSITY, TileLayoutSetting.DEFAULT_DENSITY, TileLayoutSetting.HIGH_DENSITY };

    // Tile Table Name
    public static final String TABLE_NAME_TILES = "tiles_table";
    /**
     * Holds the last-update-success flag that registerDBUpdateResult writes and
     * isLastDBUpdateSuccessful reads.
     */
    private final SharedPreferencesController sharedPreferencesController;

    // Fields for Encryption
    private static final String ENCRYPTION_KEY = "com.amazon.afe.app.storage.encryption.key";
    /**
     * Namespace handed to the LocalKeyValueStore. Together with ENCRYPTION_KEY as the entry name,
     * it locates the Base64 text of the AES key.
     */
    private static final String STORAGE_NAMESPACE = "com.amazon.afe.app.storage.encryption.namespace";
    private LocalKeyValueStore localKeyValueStore;
    /**
     * Package-private and built lazily by getCipher. It stays null until the first encrypt or
     * decrypt and is reused afterwards for the life of this object.
     */
    AESCipher aesCipher;

    // Column names
    private static final String COLUMN_NAME_TITLE = "TITLE";
    /**
     * The tile's own identifier. Delete and update match rows by this column, not by the
     * autoincrement ID primary key, so two rows sharing a TILE_ID are deleted or updated together.
     */
    private static final String COLUMN_NAME_TILE_ID = "TILE_ID";
    private static final String COLUMN_NAME_UTTERANCE = "UTTERANCE";
    private static final String COLUMN_NAME_TILE_TYPE = "TILE_TYPE";
    private static final String COLUMN_NAME_DIALOG = "DIALOG";
    private static final String COLUMN_NAME_ICON = "ICON";
    private static final String COLUMN_NAME_COLOR = "COLOR";
    /**
     * Position of the tile. insertTileData numbers it from 1 across the whole table, not per page.
     */
    private static final String COLUMN_NAME_RANK = "RANK";
    /**
     * Zero-based page index, as assigned by the upgrade steps.
     */
    private static final String COLUMN_NAME_PAGE = "PAGE";
    /**
     * A value of 1 marks a preset tile. The upgrade code uses it to pick which icons to remap and
     * which IDs to replace.
     */
    private static final String COLUMN_NAME_PRESET = "PRESET";

    /**
     * Used by onCreate for a fresh database. Its column list is the same as SCHEMA_WITH_COLOR,
     * which the version 5 upgrade step uses, so new and upgraded tables end with the same columns.
     * TITLE and UTTERANCE are BLOB because they hold the ciphertext from encode.
     */
    private static final String SCHEMA_LATEST =
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_NAME_TILE_ID + " INTEGER, " +
            COLUMN_NAME_TITLE + " BLOB, " +
            COLUMN_NAME_UTTERANCE + " BLOB, " +
            COLUMN_NAME_TILE_TYPE + " TEXT, " +
            COLUMN_NAME_DIALOG + " TEXT, " +
            COLUMN_NAME_ICON + " TEXT, " +
            COLUMN_NAME_COLOR + " INTEGER, " +
            COLUMN_NAME_RANK + " INTEGER, " +
            COLUMN_NAME_PAGE + " INTEGER, " +
            COLUMN_NAME_PRESET + " STATE";

    /**
     * Table layout that the version 5 step creates, adding the COLOR column to the older layout.
     */
    private static final String SCHEMA_WITH_COLOR =
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_NAME_TILE_ID + " INTEGER, " +
            COLUMN_NAME_TITLE + " BLOB, " +
            COLUMN_NAME_UTTERANCE + " BLOB, " +
            COLUMN_NAME_TILE_TYPE + " TEXT, " +
            COLUMN_NAME_DIALOG + " TEXT, " +
            COLUMN_NAME_ICON + " TEXT, " +
            COLUMN_NAME_COLOR + " INTEGER, " +
            COLUMN_NAME_RANK + " INTEGER, " +
            COLUMN_NAME_PAGE + " INTEGER, " +
            COLUMN_NAME_PRESET + " STATE";

    /**
     * Layout used by the version 2 and version 3 steps. Without a COLOR column, insertTileData
     * leaves color out of the row and getTileData reads every color as 0.
     */
    private static final String SCHEMA_WITHOUT_COLOR =
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_TILE_ID + " INTEGER, " +
                    COLUMN_NAME_TITLE + " BLOB, " +
                    COLUMN_NAME_UTTERANCE + " BLOB, " +
                    COLUMN_NAME_TILE_TYPE + " TEXT, " +
                    COLUMN_NAME_DIALOG + " TEXT, " +
                    COLUMN_NAME_ICON + " TEXT, " +
                    COLUMN_NAME_RANK + " INTEGER, " +
                    COLUMN_NAME_PAGE + " INTEGER, " +
                    COLUMN_NAME_PRESET + " STATE";

    /**
     * Count of preset tiles that the version 3 step puts at the front of page 0. It must equal the
     * number of tiles created there before the old ones are placed, or the first-page arithmetic
     * goes off.
     */
    private static final int VER_3_NUM_DEFAULT_TILES = 3;

    private final Context context;

    private final TileManager tileManager;
    /**
     * Shared by every helper. It is null until init, onCreate or onUpgrade sets it, and close
     * resets it to null, so helpers other than updateTilesData assume it is already open.
     */
    private SQLiteDatabase db;
    /**
     * Set at the start of onUpgrade and cleared at its end or when a table step fails. While it is
     * true, isInitialized reports false even though db is set.
     */
    private boolean isUpdating = false;

    // Fired values: 0 database opened, 1 upgrade started, 2 upgrade finished, 3 upgrade failed
    private Event<Integer> databaseMigration = new Event<>();

    /**
     * Constructor allows for UserDatabase instantiation.
     *
     * @param context The context required to perform database migration for the UserDatabase
     */
    public UserDatabase(Context context, final TileManager tileManager, SharedPreferencesController sharedPreferencesController) {
        // The helper opens the file lazily, so onCreate and onUpgrade run only when init first
        // calls getWritableDatabase, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.tileManager = tileManager;
        // Only the store is created here. The key itself is read later, the first time getCipher
        // needs it.
        this.localKeyValueStore = new LocalKeyValueStore(context, STORAGE_NAMESPACE);
        // Starting from null makes the first encrypt or decrypt call load or create the key.
        this.aesCipher = null;
        this.sharedPreferencesController = sharedPreferencesController;
    }

    /**
     * This method checks how many entries are in the specified table name.
     * @param table_name table name in database you wish to check number of entries for
     * @return number of entries in the table
     */
    private int checkNumEntries(String table_name) {
        // queryNumEntries returns a long count, which is narrowed to int here. Calling this before
        // init leaves db null.
        return (int) DatabaseUtils.queryNumEntries(db, table_name);
    }

    /**
     * Errors are logged and reported as event 3 here and then thrown, so onUpgrade stops and its
     * changes are rolled back.
     */
    private void createTileTable(final String schema) {
        try {
            db.execSQL("CREATE TABLE " + TABLE_NAME_TILES + " (" +
                    schema +
                    ");");
        } catch (Exception e) {
            // Puts the original rows back under tiles_table before reporting, so a failed upgrade
            // step does not leave the data only in the _old table. When this runs from onCreate
            // there is no _old table; restoreOldTileTable then catches its own error and fires
            // event 3 as well.
            restoreOldTileTable();
            isUpdating = false;
            databaseMigration.fire(EventArgs.of(3));
            Timber.wtf(e, "Could not create table");
            throw new SQLiteException("Could not create table", e);
        }
    }

    // Join the UTF16 encrypted String from database
    private String decode(final byte[] encryptedString) {
        // A null blob gives null without touching the cipher. Otherwise the bytes are decrypted
        // and read as UTF-16. Java's UTF-16 encoder writes a byte-order mark and the decoder reads
        // it, so encode and decode round-trip; for example, "Hi" becomes 6 plain bytes before
        // encryption.
        try {
            if (encryptedString != null) {
                final byte[] decodedBytes = decrypt(encryptedString);
                return decodedBytes == null ? null : new String(decodedBytes, "UTF-16");
            }
            return null;
        } catch (final UnsupportedEncodingException e) {
            // Every Java platform must support UTF-16, so this branch only turns the checked
            // exception into an unchecked one.
            throw new RuntimeException(e);
        }
    }

    // Decrypt the bytes read from database
    private byte[] decrypt(final byte[] encryptedStringBytes) {
        byte[] result = null;

        // Passing true makes getCipher throw when no key is stored instead of generating one,
        // because a new key could not read blobs written with the old one.
        final AESCipher currentCipher = getCipher(true);
        if (currentCipher != null && encryptedStringBytes != null) {
            result = currentCipher.decryptCBCMode(encryptedStringBytes);
            // A null result is turned into IllegalStateException; the reading methods convert that
            // into TileException. Since getCipher(true) either returns a cipher or throws, this
            // method returns null only for null input.
            if (result == null) {
                // If we reach this condition, something wrong with the decryption
                Timber.e("The decrypt result is null. This should not happen!");
                throw new IllegalStateException("decryptCBCMode returns null. Something wrong with the decryption");
            }
        }

        return result;
    }

    /**
     * Runs only after the new table has been filled. A failure is logged and reported as event 3
     * but not rethrown, so the upgrade goes on with tiles_table_old still present.
     */
    private void dropOldTileTable() {
        try {
            db.execSQL("DROP TABLE " + TABLE_NAME_TILES + "_old");
        } catch (Exception e) {
            isUpdating = false;
            databaseMigration.fire(EventArgs.of(3));
            Timber.wtf(e, "Could not drop table on upgrade");
        }
    }

    // Flat the UTF16 String for encryption
    private byte[] encode(final String stringToEncrypt) {
        try {
            // Null stays null, so a tile with no utterance is stored with a NULL blob. Otherwise
            // the UTF-16 bytes, byte-order mark included, are encrypted.
            return stringToEncrypt == null ? null : encrypt(stringToEncrypt.getBytes("UTF-16"));
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    // Encrypt the bytes to be stored in database
    private byte[] encrypt(final byte[] plainTextBytes) {
        byte[] result = null;

        // Passing false lets getCipher generate and save a key when none is stored, so the first
        // write after a lost key still succeeds.
        final AESCipher currentCipher = getCipher(false);
        // When getCipher could not save a new key it returns null, and this method then returns
        // null, so encode produces null and the column is written as NULL.
        if (currentCipher != null && plainTextBytes != null) {
            result = currentCipher.encryptCBCMode(plainTextBytes);
            if (result == null) {
                // If we reach this condition, something wrong with the encryption
                Timber.e("The encrypt result is null. This should not happen!");
                throw new IllegalStateException("EncryptCBCMode returns null. Something wrong with the encryption");
            }
        }

        return result;
    }

    /**
     * Synchronized so that concurrent callers share one check of aesCipher and cannot both
     * generate and save a key. On the decrypt path a missing key throws. On the encrypt path a
     * missing key is generated, saved and read back. Both paths then Base64-decode the stored text
     * into key bytes.
     */
    private synchronized AESCipher getCipher(final boolean isDecrypt) {
        if (aesCipher == null) {
            String encryptedStringValue = localKeyValueStore.getStringValue(ENCRYPTION_KEY);
            if (encryptedStringValue == null) {
                if (isDecrypt) {
                    // This condition means something wrong since after encrypt we should
                    // always store this value in the shared preferences
                    Timber.e("Cannot get the encryption key from SharedPreferences" +
                            " before decrypt. This should not happen!");
                    throw new IllegalStateException("The encryption key is null!");
                } else {
                    Timber.e("Cannot get the encryption key from SharedPreferences before encrypt." +
                            " Gonna create a new key. This should not happen!");
                    boolean setResult = localKeyValueStore.setValue(
                            ENCRYPTION_KEY, AESCipher.generateAesSecureStorageKey());
                    if (!setResult) {
                        Timber.e("Try to re-generate the encryption key and save it into" +
                                " shared preferences failed!");
                        return null;
                    }

                    // Reading the key back makes the encrypt path use the stored text, and the
                    // same Base64 decoding below applies to both paths.
                    encryptedStringValue = localKeyValueStore.getStringValue(ENCRYPTION_KEY);
                }
            }

            // The store holds the key as Base64 text; Base64.DEFAULT turns it back into the raw
            // bytes AESCipher takes.
            final byte[] keyBytes = Base64.decode(encryptedStringValue, Base64.DEFAULT);
            aesCipher = new AESCipher(keyBytes);
        }

        return aesCipher;
    }

    /**
     * Turns the DIALOG text written by insertTileData, which is the enum name, back into a
     * DialogType. "None", which is written for single-turn tiles, and any unknown text give null.
     * A NULL column value reaches the switch as null and throws NullPointerException, which the
     * readers turn into TileException.
     */
    private DialogType getDialogType(final String dialogTypeStr) {
        DialogType dialogType;

        switch (dialogTypeStr) {
            case "ALARM":
                dialogType = DialogType.ALARM;
                break;
            case "TIMER":
                dialogType = DialogType.TIMER;
                break;
            case "QUICK_QUESTION":
                dialogType = DialogType.QUICK_QUESTION;
                break;
            case "ADD_NEW":
                dialogType = DialogType.ADD_NEW;
                break;
            case "SPEECH_GENERATOR":
                dialogType = DialogType.SPEECH_GENERATOR;
                break;
            case "CALIBRATE":
                dialogType = DialogType.CALIBRATE;
                break;
            default:
                dialogType = null;
                break;
        }

        return dialogType;
    }

    /**
     * Compares the tile's display text with each localized tile-name string resource in turn and
     * returns the icon of the first match, or 0 when none matches. Shopping and to-do share one
     * icon. onUpgrade uses it only for preset tiles in the version 2 step, and a 0 result later
     * falls back to the smart home icon.
     */
    private int getNewDrawableId(TouchAccessTile tile) {
        Utils.enter();
        Resources res = context.getResources();

        return res.getString(R.string.tile_music).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("music_tile_icon")
                : res.getString(R.string.tile_weather).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("weather_tile_icon")
                : res.getString(R.string.tile_timer).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("timer_tile_icon")
                : res.getString(R.string.tile_alarm).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("alarm_tile_icon")
                : res.getString(R.string.tile_news).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("flash_briefing_tile_icon")
                : res.getString(R.string.tile_shopping).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("list_tile_icon")
                : res.getString(R.string.tile_todo).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("list_tile_icon")
                : res.getString(R.string.tile_sports).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("sports_tile_icon")
                : res.getString(R.string.tile_movie).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("movie_tile_icon")
                : res.getString(R.string.tile_traffic).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("traffic_tile_icon")
                : res.getString(R.string.tile_joke).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("joke_tile_icon")
                : res.getString(R.string.tile_smart_home).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("smart_home_tile_icon")
                : res.getString(R.string.tile_clear_night).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("clear_night_tile_icon")
                : res.getString(R.string.tile_communications).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("communications_tile_icon")
                : res.getString(R.string.tile_sunny).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("sunny_tile_icon")
                : res.getString(R.string.tile_quick_question).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("quick_question_tile_icon")
                : res.getString(R.string.tile_add_new).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("add_new_tile_icon")
                : res.getString(R.string.tile_stop).equals(tile.getDisplayText())
                ? ImageResourceMap.getResourceID("stop_tile_icon")
                : 0;
    }

    /**
     * Reads every row of tiles_table as laid out at the given version and builds tiles through
     * tileManager. Version 1 stores ICON as a drawable ID integer; versions 2 to 4 store an icon
     * name that ImageResourceMap resolves. Any other version gives an empty list.
     * RuntimeExceptions from reading or decrypting become TileException, and the cursor is closed
     * on every path.
     */
    @NonNull
    private List<TouchAccessTile> getOldTileData(int oldVersion) {
        // Make sure the calling thread has a Looper before the tiles are created.
        if (Looper.myLooper() == null) {
            // Looper.prepare throws if the thread already has a Looper, so the null check makes it
            // run at most once per thread. This matters when onUpgrade runs on a background thread
            // through init.
            Looper.prepare();
        }
        Utils.enter();
        List<TouchAccessTile> tileData = new ArrayList<>();
        Cursor cursor = null;

        if (oldVersion == 1) {
            try {
                // Version 1 tables are read in rank order only.
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_TILES + " ORDER BY " +
                                COLUMN_NAME_RANK + " ASC",
                        null);

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TILE_ID));
                    String title = decode(cursor.getBlob(cursor.getColumnIndex(COLUMN_NAME_TITLE)));
                    String utterance =
                            decode(cursor.getBlob(cursor.getColumnIndex(COLUMN_NAME_UTTERANCE)));
                    String type =
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TILE_TYPE));
                    DialogType dialog = getDialogType(cursor.getString(cursor
                            .getColumnIndex(COLUMN_NAME_DIALOG)));
                    // In version 1 the ICON column holds a drawable ID number, which the version 2
                    // step later remaps.
                    int icon = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ICON));
                    int rank = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RANK));
                    int page = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PAGE));
                    int preset = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PRESET));

                    // Only the type "Single" builds a single-turn tile with the speech flag off;
                    // every other type text builds a multi-turn tile whose dialog may be null.
                    tileData.add(Objects.equals(type, "Single") ?
                            tileManager.createSingleTurnTile(id, title, utterance, icon, rank, page,
                                    preset, false) :
                            tileManager.createMultiTurnTile(id, title, dialog, icon, rank, page,
                                    preset));
                }
            } catch (RuntimeException e) {
                throw new TileException(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (oldVersion == 2 || oldVersion == 3 || oldVersion == 4) {
            try {
                // Page then rank gives on-screen order, which the version 4 branch depends on when
                // it renumbers the list.
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_TILES + " ORDER BY " +
                                COLUMN_NAME_PAGE + " ASC, " +
                                COLUMN_NAME_RANK + " ASC",
                        null);

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TILE_ID));
                    String title = decode(cursor.getBlob(cursor.getColumnIndex(COLUMN_NAME_TITLE)));
                    String utterance =
                            decode(cursor.getBlob(cursor.getColumnIndex(COLUMN_NAME_UTTERANCE)));
                    String type =
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TILE_TYPE));
                    DialogType dialog = getDialogType(cursor.getString(cursor
                            .getColumnIndex(COLUMN_NAME_DIALOG)));
                    // From version 2 on, the column holds an icon name, and ImageResourceMap
                    // resolves it to a resource ID.
                    int icon = ImageResourceMap.getResourceID(cursor.getString(cursor
                            .getColumnIndex(COLUMN_NAME_ICON)));
                    int rank = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RANK));
                    int page = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PAGE));
                    int preset = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PRESET));

                    // preset tiles from versions before 4 get their fixed preset IDs
                    if (preset == 1 && oldVersion != 4) {
                        // For example, a preset titled "Weather" gets TouchAccessTile.WEATHER. A
                        // preset title missing from getPresetTileId's list gets a random ID
                        // instead.
                        id = getPresetTileId(title);
                    }
                    tileData.add(Objects.equals(type, "Single") ?
                            tileManager.createSingleTurnTile(id, title, utterance, icon, rank, page,
                                    preset, false) :
                            tileManager.createMultiTurnTile(id, title, dialog, icon, rank, page,
                                    preset));
                }

                if (oldVersion == 4) {
                    // speech generator default tile is added in database version 5
                    TouchAccessTile speechTile = tileManager.createMultiTurnTile(TouchAccessTile.SPEECH_GENERATOR,
                            context.getString(R.string.tile_speech_generator),
                            DialogType.SPEECH_GENERATOR,
                            R.drawable.speech_tile_icon, -1, -1, 1);  // page/rank will be overwritten
                    // The speech tile goes to index 2, the third position, when at least two tiles
                    // exist, and is appended otherwise. For example, [A, B, C] becomes [A, B,
                    // Speech, C] and [A] becomes [A, Speech].
                    if (tileData.size() < 2) {
                        tileData.add(speechTile);
                    } else {
                        tileData.add(2, speechTile);
                    }

                    // Update page and rank once added into the list.
                    final SharedPreferences sharedPreferences =
                            context.getSharedPreferences("prefsname", Context.MODE_PRIVATE);
                    // The saved layout value is used directly as an index into
                    // TILE_DENSITY_SETTINGS.
                    int lastSelectedLayout = sharedPreferences.getInt(
                            "LayoutDensity", TileLayoutSetting.DEFAULT_DENSITY.getLayoutId());
                    // getNumTilesPerPage supplies an integer resource ID, and getInteger resolves
                    // it to the tile count for the current device configuration.
                    final int tilesPerPage = context.getResources().getInteger(
                            TILE_DENSITY_SETTINGS[lastSelectedLayout].getNumTilesPerPage());
                    // Ranks become 1 to n in list order, and pages fill in blocks. For example,
                    // with 6 tiles per page and 8 tiles, indices 0 to 5 land on page 0 and indices
                    // 6 and 7 on page 1, with ranks 1 to 8.
                    for (int i = 0; i < tileData.size(); ++i) {
                        tileData.get(i).setRank(i + 1);
                        tileData.get(i).setPage(i / tilesPerPage);
                    }
                }
            } catch (RuntimeException e) {
                throw new TileException(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return tileData;
    }

    /**
     * Matches the decrypted title against fixed English text, exactly and case-sensitively, unlike
     * getNewDrawableId, which compares with localized resources. A null title, from a NULL TITLE
     * blob, throws NullPointerException from the switch.
     */
    private int getPresetTileId(final String title) {
        int presetTileId;
        switch (title) {
            case "Music":
                presetTileId = TouchAccessTile.MUSIC;
                break;
            case "Weather":
                presetTileId = TouchAccessTile.WEATHER;
                break;
            case "Timer":
                presetTileId = TouchAccessTile.TIMER;
                break;
            case "Alarm":
                presetTileId = TouchAccessTile.ALARM;
                break;
            case "News":
                presetTileId = TouchAccessTile.NEWS;
                break;
            case "Shopping List":
                presetTileId = TouchAccessTile.SHOPPING_LIST;
                break;
            case "To-Do":
                presetTileId = TouchAccessTile.TO_DO;
                break;
            case "Sports":
                presetTileId = TouchAccessTile.SPORTS;
                break;
            case "Movies":
                presetTileId = TouchAccessTile.MOVIE;
                break;
            case "Traffic":
                presetTileId = TouchAccessTile.TRAFFIC;
                break;
            case "Joke":
                presetTileId = TouchAccessTile.JOKE;
                break;
            case "Quick Question":
                presetTileId = TouchAccessTile.QUICK_QUESTION;
                break;
            case "Add New":
                presetTileId = TouchAccessTile.ADD_NEW;
                break;
            case "Stop":
                presetTileId = TouchAccessTile.STOP;
                break;
            case "Speech":
                presetTileId = TouchAccessTile.SPEECH_GENERATOR;
                break;
            default:
                // Custom tiles get a random ID offset by 100 to keep clear of the preset IDs.
                presetTileId = new Random().nextInt(Integer.MAX_VALUE) + 100;
                break;
        }
        return presetTileId;
    }

    /**
     * Reads the current table in page-then-rank order. The COLOR column is optional, so the same
     * reader works on tables made with either schema. RuntimeExceptions from reading or decrypting
     * become TileException, and the cursor is always closed.
     */
    @NonNull
    private List<TouchAccessTile> getTileData() {
        Cursor cursor = null;

        // Make sure the calling thread has a Looper before the tiles are created.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        List<TouchAccessTile> tileData = new ArrayList<>();

        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_TILES + " ORDER BY " +
                            COLUMN_NAME_PAGE + " ASC, " +
                            COLUMN_NAME_RANK + " ASC",
                    null);

            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TILE_ID));
                String title = decode(cursor.getBlob(cursor.getColumnIndex(COLUMN_NAME_TITLE)));
                String utterance =
                        decode(cursor.getBlob(cursor.getColumnIndex(COLUMN_NAME_UTTERANCE)));
                String type =
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TILE_TYPE));
                DialogType dialog = getDialogType(cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_DIALOG)));
                int icon = ImageResourceMap.getResourceID(cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_ICON)));
                int rank = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RANK));
                int page = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PAGE));
                int preset = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PRESET));
                int color = 0;
                // getColumnIndex returns -1 for a missing column, which is what happens on a table
                // built from SCHEMA_WITHOUT_COLOR.
                int index = cursor.getColumnIndex(COLUMN_NAME_COLOR);

                // Version 5+ of the database updated the schema to include color
                if (index != -1) {
                    color = cursor.getInt(index);
                }

                // "Single" gives a single-turn tile with the speech flag off, and "Speech" gives a
                // single-turn tile with it on. Any other type text gives a multi-turn tile whose
                // dialog comes from getDialogType. Each tile then takes the color read above.
                tileData.add(Objects.equals(type, "Single") ?
                        tileManager.createSingleTurnTile(id, title, utterance, icon, rank, page,
                                preset, false).
                                withColor(color) :
                        (Objects.equals(type, "Speech") ?
                                tileManager.createSingleTurnTile(id, title, utterance, icon, rank,
                                        page, preset, true).
                                        withColor(color) :
                                tileManager.createMultiTurnTile(id, title, dialog, icon, rank,
                                        page, preset).
                                        withColor(color)));
            }
        } catch (RuntimeException e) {
            throw new TileException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tileData;
    }

    /**
     * Inserts in list order. Because insertTileData gives each new row the current maximum rank
     * plus one, the inserted tiles take consecutive ranks in list order whatever ranks the tile
     * objects carried; three tiles put into an empty table get ranks 1, 2 and 3.
     */
    private void insertAllTileData(final List<TouchAccessTile> tileData) {
        for (final TouchAccessTile tile : tileData) {
            insertTileData(tile);
        }
    }

    /**
     * Appends one tile row. Rank comes from the table, color is written only when the COLOR column
     * exists, and title and utterance are encrypted. A failed encryption or insert throws
     * TileException.
     */
    private void insertTileData(@NonNull TouchAccessTile tile) {
        Utils.enter();

        int id = tile.getTileID();
        String title = tile.getDisplayText();
        String utterance = tile.getUtterance();
        String icon = tile.getTileIconName();
        int color = tile.getColor();
        int page = tile.getPage();
        int preset = tile.getPresetFlag();
        String type;
        String dialog;

        // Multi-turn tiles store their dialog enum name. Every other tile must be a SingleturnTile
        // for the cast, and it is stored as "Speech" or "Single" with dialog "None".
        if (tile instanceof MultiTurnTile) {
            type = "Multi";
            dialog = tile.getDialogType().toString();
        } else {
            type = ((SingleturnTile) tile).isSpeech()
                    ? "Speech"
                    : "Single";
            dialog = "None";
        }

        // The tile's own rank is ignored. An empty table gives rank 1; otherwise the rank is the
        // largest stored rank plus one, so a table whose highest rank is 7 gives 8.
        int rank = 1;
        if (checkNumEntries(TABLE_NAME_TILES) != 0) {
            // get largest rank to add this tile to the end of the menu
            Cursor cursor = db.rawQuery("SELECT MAX(" + COLUMN_NAME_RANK + ") FROM " +
                    TABLE_NAME_TILES, null);
            cursor.moveToFirst();
            // SQLite names the result column after the expression text, which is why the lookup
            // uses the literal "MAX(RANK)".
            rank = cursor.getInt(cursor.getColumnIndex("MAX(" + COLUMN_NAME_RANK + ")")) + 1;
            cursor.close();
        }

        // Check if we should add a color column based on existing columns
        boolean addColorColumn = true;
        // A one-row query reveals the live table's columns even when it has no rows. This lets the
        // same insert serve tables from before and after the version 5 schema.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_TILES + " LIMIT 1", null);
        int index = cursor.getColumnIndex(COLUMN_NAME_COLOR);
        if (index == -1) {
            // Older database version bumps did not have color column.
            addColorColumn = false;
        }
        cursor.close();

        ContentValues contentValues = new ContentValues();

        try {
            // The first insert may generate and save the AES key here through getCipher(false).
            contentValues.put(COLUMN_NAME_TITLE, encode(title));
            contentValues.put(COLUMN_NAME_UTTERANCE, encode(utterance));
        } catch (RuntimeException e) {
            throw new TileException(e.getMessage());
        }
        contentValues.put(COLUMN_NAME_TILE_ID, id);
        contentValues.put(COLUMN_NAME_TILE_TYPE, type);
        contentValues.put(COLUMN_NAME_DIALOG, dialog);
        contentValues.put(COLUMN_NAME_ICON, icon);
        if (addColorColumn) {
            contentValues.put(COLUMN_NAME_COLOR, color);
        }
        contentValues.put(COLUMN_NAME_RANK, rank);
        contentValues.put(COLUMN_NAME_PAGE, page);
        contentValues.put(COLUMN_NAME_PRESET, preset);

        // Inserting Entry
        if (db.insert(TABLE_NAME_TILES, null, contentValues) == -1) {
            throw new TileException("Error inserting entry to " + TABLE_NAME_TILES);
        }
    }

    /**
     * Deletes every row with the tile's TILE_ID. When no row matches, it throws before
     * renumbering, so the ranks are not shifted for a tile that was never stored.
     */
    private void removeTileData(@NonNull TouchAccessTile tile) {
        int id = tile.getTileID();
        int rank = tile.getRank();

        // delete user specified tile from database
        if (db.delete(TABLE_NAME_TILES, COLUMN_NAME_TILE_ID + " = ?",
                new String[]{
                        Integer.toString(id)
                }) == 0) {
            throw new TileException("Error deleting entry from " + TABLE_NAME_TILES);
        }

        // Uses the rank carried by the tile object, not the deleted row's rank, so the object must
        // match what is stored for the gap to close in the right place.
        updateTileRank(rank);
    }

    /**
     * Keeps the current rows under tiles_table_old while a new table is created. A failure is
     * reported with event 3 but not thrown; the following createTileTable then fails, because
     * tiles_table still exists, and throws.
     */
    private void renameTileTableToOld() {
        try {
            db.execSQL("ALTER TABLE " + TABLE_NAME_TILES + " RENAME TO " + TABLE_NAME_TILES +
                    "_old");
        } catch (Exception e) {
            isUpdating = false;
            databaseMigration.fire(EventArgs.of(3));
            Timber.wtf(e, "Could not rename table on upgrade");
        }
    }

    /**
     * Called only from createTileTable's failure path to put the original table back under its
     * usual name.
     */
    private void restoreOldTileTable() {
        try {
            db.execSQL("ALTER TABLE " + TABLE_NAME_TILES + "_old RENAME TO " + TABLE_NAME_TILES);
        } catch (Exception e) {
            isUpdating = false;
            databaseMigration.fire(EventArgs.of(3));
            Timber.wtf(e, "Could not restore table on failed upgrade");
        }
    }

    /**
     * Lowers by one the rank of every row ranked above rankDeleted, updating each row by its
     * TILE_ID. For example, deleting rank 3 of 5 turns ranks 4 and 5 into 3 and 4. Ranks are
     * compared across all pages, matching the table-wide numbering from insertTileData.
     */
    private void updateTileRank(final int rankDeleted) {
        /**
         * Update the rank, so tiles to the right of the tile we deleted move over one in the grid.
         */
        Cursor cursor = db.query(TABLE_NAME_TILES, null, COLUMN_NAME_RANK + ">?",
                new String[]{
                        String.valueOf(rankDeleted)
                }, null, null, null,
                null);

        while (cursor.moveToNext()) {
            int rank = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RANK));

            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_RANK, rank - 1);

            int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TILE_ID));

            if (db.update(TABLE_NAME_TILES, contentValues, COLUMN_NAME_TILE_ID + " = ?",
                    new String[]{
                            Integer.toString(id)
                    }) == 0) {
                throw new TileException("Error updating entry in " + TABLE_NAME_TILES);
            }
        }

        cursor.close();
    }

    /**
     * Rewrites title, utterance, rank, page and preset for each tile by its TILE_ID, leaving icon,
     * type, dialog and color untouched. Ranks are renumbered consecutively from the smallest rank
     * in the list, in list order. For example, tiles A, B and C holding ranks 5, 3 and 4 become 3,
     * 4 and 5. An empty list changes nothing.
     */
    private void updateTilesData(@NonNull List<TouchAccessTile> tiles) {
        int minRank = -1;
        for (TouchAccessTile tile : tiles) {
            if (minRank == -1 || tile.getRank() < minRank) {
                minRank = tile.getRank();
            }
        }

        int rank = minRank;
        for (TouchAccessTile tile : tiles) {
            int id = tile.getTileID();
            String title = tile.getDisplayText();
            String utterance = tile.getUtterance();
            int page = tile.getPage();
            int preset = tile.getPresetFlag();

            ContentValues contentValues = new ContentValues();

            try {
                contentValues.put(COLUMN_NAME_TITLE, encode(title));
                contentValues.put(COLUMN_NAME_UTTERANCE, encode(utterance));
                // The flag is set to true after each tile's encryption and to false before any
                // TileException. After a full pass it is true, and after a failure it names the
                // failed attempt.
                registerDBUpdateResult(true);
            } catch (RuntimeException e) {
                registerDBUpdateResult(false);
                throw new TileException(e.getMessage());
            }
            contentValues.put(COLUMN_NAME_RANK, rank++);
            contentValues.put(COLUMN_NAME_PAGE, page);
            contentValues.put(COLUMN_NAME_PRESET, preset);
            // After close, db is null, and that case is reported as a failed update with
            // TileException rather than a NullPointerException.
            if (db == null || db.update(TABLE_NAME_TILES, contentValues, COLUMN_NAME_TILE_ID + " = ?",
                    new String[]{
                            Integer.toString(id)
                    }) == 0) {
                registerDBUpdateResult(false);
                throw new TileException("Error updating entry in " + TABLE_NAME_TILES);
            }
        }
    }

    @Override
    public void addTile(@NonNull TouchAccessTile tile) {
        // The new tile is placed after the highest existing rank, whatever rank the object
        // carries.
        insertTileData(tile);
    }

    @Override
    public synchronized void close() {
        Utils.enter();
        super.close();
        db = null;
        Utils.leave();
    }

    @NonNull
    @Override
    public List<TouchAccessTile> getTiles() {
        // Always reads with the current-schema reader.
        return getTileData();
    }

    @Override
    public void init() {
        Utils.enter();
        try {
            if (null == db) {
                db = getWritableDatabase();
                databaseMigration.fire(EventArgs.of(0));
            }
        } catch (SQLiteException e) {
            Timber.e(e, "Unable to initialize database");
        }
        Utils.leave();
    }

    /**
     * This method is used to query whether the given table has no entries.
     */
    @Override
    public boolean isEmpty(String table_name) {
        // Works on any table name and needs init to have opened db.
        return (checkNumEntries(table_name) == 0);
    }

    @Override
    public boolean isInitialized() {
        // True only when a handle is open and no upgrade is in progress.
        return !isUpdating && (null != db);
    }

    @Override
    public boolean isLastDBUpdateSuccessful() {
        // Returns the flag stored by registerDBUpdateResult, which in the code shown is written
        // only by updateTilesData.
        final boolean isLastDbUpdateSuccessful = sharedPreferencesController.
                getDefaultPreferences().getLastDbUpdateSuccessful();
        Timber.d("Last db upgrade attempt was successful: " + isLastDbUpdateSuccessful);
        return isLastDbUpdateSuccessful;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Utils.enter();
        this.db = db;

        createTileTable(SCHEMA_LATEST);

        // Storing the key at creation time lets later decrypt calls find it, since getCipher(true)
        // throws when the key is missing.
        localKeyValueStore.setValue(
                ENCRYPTION_KEY, AESCipher.generateAesSecureStorageKey());
        Utils.leave();
    }

    @Override
    public EventEmitter<Integer> onDatabaseMigrated() {
        return databaseMigration;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Utils.enter();
        // Event 1 fires before isUpdating is set, so listeners may see isInitialized still true.
        databaseMigration.fire(EventArgs.of(1));

        isUpdating = true;
        this.db = db;

        List<TouchAccessTile> oldTileData;

        // Version 1 stored raw drawable IDs. This step maps them to current icons and rebuilds the
        // table so that ICON holds icon names.
        if (newVersion >= 2 && oldVersion < 2) {
            oldTileData = getOldTileData(1);

            // Map old default drawable IDs to new default drawable IDs
            SparseIntArray drawableIdMap = new SparseIntArray(11);

            for (TouchAccessTile tile : oldTileData) {
                if (tile.getPresetFlag() == 1) {
                    int newId = getNewDrawableId(tile);
                    // The key is the old drawable ID, and the value is the new one or 0 when the
                    // title matched no known tile name.
                    drawableIdMap.append(tile.getDrawableId(), newId);
                }
            }

            for (TouchAccessTile tile : oldTileData) {
                int oldId = tile.getDrawableId();
                int newId;

                // SparseIntArray.get returns 0 for an absent key, so custom tiles' icons fall into
                // the fallback below, together with presets whose title matched nothing.
                newId = drawableIdMap.get(oldId);
                if (newId == 0) {
                    // For any pictures that are not default pictures,
                    // the icon will show as the smart home tile picture
                    newId = ImageResourceMap.getResourceID("smart_home_tile_icon");
                }

                Timber.e("changing drawable ID from " + oldId + " to " + newId);

                tile.setDrawableId(newId);
            }

            // In the rebuilt table, insertTileData writes ICON from getTileIconName, which the
            // next step's getOldTileData(2) resolves by name.
            renameTileTableToOld();
            createTileTable(SCHEMA_WITHOUT_COLOR);

            insertAllTileData(oldTileData);
            // tiles_table_old is not needed after the copy, so it can be dropped.
            dropOldTileTable();
        }

        // Puts three preset tiles with random IDs ahead of the existing tiles, then spreads
        // everything across pages. The -1 ranks are replaced when insertTileData numbers the rows.
        if (newVersion >= 3 && oldVersion < 3) {
            Resources res = context.getResources();
            oldTileData = getOldTileData(2);

            List<TouchAccessTile> presetTiles = new ArrayList<>();
            presetTiles.add(tileManager.createMultiTurnTile(new Random().nextInt(Integer.MAX_VALUE),
                    res.getString(R.string.tile_add_new), DialogType.ADD_NEW,
                    R.drawable.selector_add_tile, -1, 0, 1));
            presetTiles.add(tileManager.createMultiTurnTile(new Random().nextInt(Integer.MAX_VALUE)
                    , res.getString(R.string.tile_quick_question),
                    DialogType.QUICK_QUESTION, R.drawable.quick_question_tile_icon, -1, 0, 1));
            presetTiles.add(tileManager.createSingleTurnTile(new Random().nextInt(Integer.MAX_VALUE)
                    , res.getString(R.string.tile_stop), res.getString(R.string.tile_stop),
                    R.drawable.stop_tile_icon, -1, 0, 1, false));

            // Determine the actual number of tiles per page that the user set in their preferences
            final SharedPreferences sharedPreferences =
                    context.getApplicationContext().
                    getSharedPreferences("prefsname", Context.MODE_PRIVATE);
            int lastSelectedLayout = sharedPreferences.getInt(
                    "LayoutDensity", TileLayoutSetting.DEFAULT_DENSITY.getLayoutId());
            final int tilesPerPage = context.getResources().
                    getInteger(TILE_DENSITY_SETTINGS[lastSelectedLayout].getNumTilesPerPage());

            // 3 preset tiles are added above, which reduces the space on the first page
            int remainingSpaceOnPage = tilesPerPage - VER_3_NUM_DEFAULT_TILES;
            int currentPage = 0;

            for (TouchAccessTile tile : oldTileData) {
                if (remainingSpaceOnPage > 0) {
                    tile.setPage(currentPage);
                    presetTiles.add(tile);
                    remainingSpaceOnPage--;
                } else {
                    remainingSpaceOnPage = tilesPerPage;
                    currentPage++;
                    tile.setPage(currentPage);
                    presetTiles.add(tile);

                    remainingSpaceOnPage--;
                }
            }

            renameTileTableToOld();
            createTileTable(SCHEMA_WITHOUT_COLOR);
            insertAllTileData(presetTiles);
            // Drop tiles_table_old, as we don't do anything with it after this update.
            dropOldTileTable();
        }

        if (newVersion >= 4 && oldVersion < 4) {
            // re-insert all tiles into the cleared table
            oldTileData = getOldTileData(3);

            db.delete(TABLE_NAME_TILES, null, null);

            insertAllTileData(oldTileData);
        }

        if (newVersion >= 5 && oldVersion < 5) {
            // Reading with version 4 adds the speech tile and renumbers pages. The new table has
            // COLOR, so insertTileData now writes each tile's color.
            oldTileData = getOldTileData(4);

            renameTileTableToOld();
            createTileTable(SCHEMA_WITH_COLOR);
            insertAllTileData(oldTileData);
            dropOldTileTable();
        }

        // Reached even when a rename or drop reported event 3, because those failures are caught
        // where they happen.
        isUpdating = false;
        // Event 2 is fired after isUpdating is cleared, so listeners see isInitialized true once
        // init has the handle.
        databaseMigration.fire(EventArgs.of(2));

        Utils.leave();
    }

    /**
     * Public so callers outside this class can also record an outcome in the same preference read
     * by isLastDBUpdateSuccessful.
     */
    public void registerDBUpdateResult(boolean isSuccessful) {
        sharedPreferencesController.getDefaultPreferences().setLastDbUpdateSuccessful(isSuccessful);
    }

    @Override
    public void removeTile(@NonNull TouchAccessTile tile) {
        // Throws TileException when no row has the tile's ID; otherwise the ranks above it close
        // the gap.
        removeTileData(tile);
    }

    @Override
    public void updateTiles(@NonNull List<TouchAccessTile> tiles) {
        // Tiles not in the list keep their stored ranks, so the list's ranks should cover a
        // contiguous range for the numbering to stay unique.
        updateTilesData(tiles);
    }
}
