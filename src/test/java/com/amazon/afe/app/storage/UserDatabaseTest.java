/*
 * Tests the encrypted tile database against real SQLite files: defaults on first run, read-back
 * after the activity is recreated, edits through the view model, and migration from schema version
 * 1. The app is reached either by AppStart.launch or by open(), which builds
 * DefaultDatabaseService over UserDatabase and waits for its initialization event. The stored rows
 * are checked independently through a read-only SQLiteDatabase handle. That check uses the AES key
 * the app keeps in LocalKeyValueStore, with columns decoded as UTF-16. Database work runs on other
 * threads and posts back to the main looper, so waitFor alternates sleeping with idling.
 */
package com.amazon.afe.app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Base64;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.services.database.AFEDatabaseService;
import com.amazon.afe.app.services.database.DefaultDatabaseService;
import com.amazon.afe.app.services.tiles.DefaultTileService;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.ImageResourceMap;
import com.amazon.identity.auth.device.framework.AESCipher;
import com.amazon.identity.auth.device.storage.LocalKeyValueStore;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class UserDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One manager is shared by the service that open() builds and by DefaultTileService in
     * defaults().
     */
    private final TileManager tileManager = new TileManager((text, immediately) -> null);
    private AFEDatabaseService service;

    @Before
    public void setUp() {
        // Each test resolves icon resource IDs through ImageResourceMap, so it is initialized
        // before every test.
        ImageResourceMap.initialize();
    }

    @After
    public void tearDown() {
        // Only open() sets service, so tests that start through AppStart have nothing to release
        // here.
        if (service != null) {
            service.close();
            service.notifyOnStop();
        }
    }

    /**
     * Releases any earlier service, then builds a new one over a fresh UserDatabase. The
     * subscription is made before init() so the initialization event cannot fire before anyone
     * listens. The event must carry true and arrive within 10 seconds, or the test fails.
     */
    private AFEDatabaseService open() throws InterruptedException {
        if (service != null) {
            service.close();
            service.notifyOnStop();
        }
        service = new DefaultDatabaseService(new UserDatabase(context, tileManager,
                new SharedPreferencesController(context)));
        CountDownLatch initialized = new CountDownLatch(1);
        service.onDatabaseInitialized().subscribe(args -> {
            assertTrue(args.get());
            initialized.countDown();
        });
        service.init();
        assertTrue(initialized.await(10, TimeUnit.SECONDS));
        return service;
    }

    /**
     * Turns the callback-based getTiles into a plain return, using a latch and an AtomicReference.
     */
    private List<TouchAccessTile> tiles() throws InterruptedException {
        AtomicReference<List<TouchAccessTile>> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        service.getTiles(new AFEDatabaseService.FetchTilesCallback() {
            @Override
            public void onSuccess(List<TouchAccessTile> touchAccessTiles) {
                result.set(touchAccessTiles);
                done.countDown();
            }

            @Override
            public void onError(Throwable e) {
                // If the callback runs off the test thread, this error does not reach JUnit
                // directly, and the latch timeout below fails the test instead.
                throw new AssertionError(e);
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    /**
     * Keeps the list's order, so title lists can be compared in rank order.
     */
    private static List<String> titles(List<TouchAccessTile> tiles) {
        List<String> titles = new ArrayList<>();
        for (TouchAccessTile tile : tiles) {
            titles.add(tile.getDisplayText());
        }
        return titles;
    }

    /**
     * Opens a separate read-only connection to the app's database file. Callers close it with
     * try-with-resources.
     */
    private SQLiteDatabase raw() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(UserDatabase.DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    private AESCipher storedCipher() {
        // The key is Base64 text that the app, or the migration test, has stored under this
        // namespace. Callers use it only after that has happened.
        String key = new LocalKeyValueStore(context, "com.amazon.afe.app.storage.encryption.namespace")
                .getStringValue("com.amazon.afe.app.storage.encryption.key");
        return new AESCipher(Base64.decode(key, Base64.DEFAULT));
    }

    /** Runs the main looper until the database threads have posted what the condition waits for. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 seconds. The sleep lets database threads run, idling
        // runs what they posted to the main looper, and the final assert reports a condition that
        // never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The decrypted titles of the stored rows, in rank order. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        AESCipher cipher = storedCipher();
        try (SQLiteDatabase db = raw(); Cursor cursor = db.rawQuery("SELECT TITLE FROM tiles_table ORDER BY RANK", null)) {
            while (cursor.moveToNext()) {
                // Titles were encrypted from UTF-16 bytes, so decrypting and decoding as UTF-16
                // gives back the original text.
                rows.add(new String(cipher.decryptCBCMode(cursor.getBlob(0)), StandardCharsets.UTF_16));
            }
        }
        return rows;
    }

    private List<String> defaults() {
        return titles(new DefaultTileService(context, tileManager,
                new TapToAlexaSettings(context.getContentResolver())).getDefaultTiles());
    }

    @Test
    public void theDefaultTilesAreStoredEncryptedOnFirstRunAndReadBackInOrderAfterARestart() throws Exception {
        // The expected titles come from the default tile source before any app state exists.
        List<String> defaults = defaults();
        MainActivity main = (MainActivity) AppStart.launch("tablet");
        // Waits until the stored rows decrypt to exactly the defaults, in rank order.
        waitFor(() -> rows().equals(defaults));
        try (SQLiteDatabase db = raw();
             Cursor cursor = db.rawQuery("SELECT TITLE, UTTERANCE FROM tiles_table WHERE TILE_ID = 2", null)) {
            assertTrue(cursor.moveToFirst());
            // Read as raw UTF-16, the stored blobs must not contain the plaintext title or
            // utterance.
            assertFalse(new String(cursor.getBlob(0), StandardCharsets.UTF_16).contains("Weather"));
            assertFalse(new String(cursor.getBlob(1), StandardCharsets.UTF_16).contains("weather"));
            // getBytes("UTF-16") writes a two-byte byte-order mark before big-endian units, so
            // "what's the weather" (18 chars) compares as 38 bytes.
            assertArrayEquals("what's the weather".getBytes("UTF-16"), storedCipher().decryptCBCMode(cursor.getBlob(1)));
        }

        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated activity is found as the one now in the RESUMED stage, and assertNotSame
        // proves it is a new instance.
        MainActivity restarted = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertNotSame(main, restarted);
        waitFor(() -> titles(restarted.getViewModel().getImmutableTileList()).equals(defaults));
        // After the restart the rows equal the defaults exactly, so the second start added no
        // duplicate default rows.
        assertEquals(defaults, rows());
    }

    @Test
    public void addingMovingAndRemovingATileChangesTheRows() throws Exception {
        // titles() returns an ArrayList, so expected can be changed in step with each edit.
        List<String> expected = defaults();
        MainActivity main = (MainActivity) AppStart.launch("tablet");
        // the user adds once the grid shows the tiles
        waitFor(() -> rows().equals(expected) && main.getTiles().size() == expected.size()
                && !main.getTileAdapters().isEmpty());

        // what the add-tile dialog's done button calls
        main.getViewModel().onCreateTileSet("Hello", "say hello",
                ImageResourceMap.getResourceID(ImageResourceMap.MUSIC_TILE_ICON), 0xff336699, false);
        // A new tile is expected at the end of the rank order.
        expected.add("Hello");
        waitFor(() -> rows().equals(expected));

        // a drag within the first page moves its first tile after the second
        main.getTileAdapters().get(0).onTileMove(0, 1);
        // Mirrors the drag: for [A, B, C], removing index 0 gives [B, C], and adding A at index 1
        // gives [B, A, C].
        expected.add(1, expected.remove(0));
        waitFor(() -> rows().equals(expected));

        List<TouchAccessTile> tiles = main.getViewModel().getImmutableTileList();
        // The tile object is found by its display text, because the view model removes by tile.
        main.getViewModel().onTileRemoved(tiles.get(titles(tiles).indexOf("Hello")), true);
        // The argument is a String, so this is remove(Object) and takes out the title, not an
        // index.
        expected.remove("Hello");
        waitFor(() -> rows().equals(expected));
    }

    @Test
    public void aVersionOneDatabaseIsMigratedToTheLatestSchema() throws Exception {
        // A fresh key is stored where the app reads it, so the app decrypts the rows this test
        // encrypts with the same key.
        String key = AESCipher.generateAesSecureStorageKey();
        new LocalKeyValueStore(context, "com.amazon.afe.app.storage.encryption.namespace")
                .setValue("com.amazon.afe.app.storage.encryption.key", key);
        AESCipher cipher = new AESCipher(Base64.decode(key, Base64.DEFAULT));
        // openOrCreateDatabase needs the databases directory to exist already.
        context.getDatabasePath(UserDatabase.DATABASE_NAME).getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(UserDatabase.DATABASE_NAME), null)) {
            // The version-1 table has no COLOR column, which the check at the end relies on.
            db.execSQL("CREATE TABLE tiles_table (ID INTEGER PRIMARY KEY AUTOINCREMENT, TILE_ID INTEGER, "
                    + "TITLE BLOB, UTTERANCE BLOB, TILE_TYPE TEXT, DIALOG TEXT, ICON TEXT, RANK INTEGER, "
                    + "PAGE INTEGER, PRESET STATE)");
            String insert = "INSERT INTO tiles_table (TILE_ID, TITLE, UTTERANCE, TILE_TYPE, DIALOG, ICON, RANK, PAGE, PRESET)"
                    + " VALUES (?, ?, ?, 'Single', 'None', ?, ?, 0, ?)";
            // Row 7001 is a preset (PRESET 1) at rank 1 with icon 1234; row 7002 is not a preset,
            // at rank 2 with icon 1235.
            db.execSQL(insert, new Object[] {7001, cipher.encryptCBCMode("Music".getBytes("UTF-16")),
                    cipher.encryptCBCMode("play some music".getBytes("UTF-16")), 1234, 1, 1});
            db.execSQL(insert, new Object[] {7002, cipher.encryptCBCMode("Hello".getBytes("UTF-16")),
                    cipher.encryptCBCMode("say hello".getBytes("UTF-16")), 1235, 2, 0});
            // Version 1 below UserDatabase.DATABASE_VERSION makes the app's open run the upgrade
            // path.
            db.setVersion(1);
        }

        List<TouchAccessTile> tiles = open().isInitialized() ? tiles() : null;

        // After migration, four tiles come first, followed by the two migrated rows in rank order.
        assertEquals(Arrays.asList("Add New", "Quick Question", "Speech", "Stop", "Music", "Hello"), titles(tiles));
        // The preset Music row comes back with tile ID 1, while the non-preset Hello row keeps
        // 7002.
        assertEquals(Arrays.asList(13, 12, 15, 14, 1, 7002), Arrays.asList(tiles.get(0).getTileID(),
                tiles.get(1).getTileID(), tiles.get(2).getTileID(), tiles.get(3).getTileID(),
                tiles.get(4).getTileID(), tiles.get(5).getTileID()));
        assertEquals("say hello", tiles.get(5).getUtterance());
        assertEquals(ImageResourceMap.getResourceID(ImageResourceMap.MUSIC_TILE_ICON), tiles.get(4).getDrawableId());
        // Both migrated rows get icons from ImageResourceMap rather than the numbers stored in
        // ICON.
        assertEquals(ImageResourceMap.getResourceID(ImageResourceMap.SMART_HOME_TILE_ICON), tiles.get(5).getDrawableId());
        try (SQLiteDatabase db = raw(); Cursor cursor = db.rawQuery("SELECT * FROM tiles_table LIMIT 1", null)) {
            // getColumnIndex returns -1 for an absent column, so this proves the upgrade added
            // COLOR and set the latest version.
            assertNotEquals(-1, cursor.getColumnIndex("COLOR"));
            assertEquals(UserDatabase.DATABASE_VERSION, db.getVersion());
        }
    }
}
