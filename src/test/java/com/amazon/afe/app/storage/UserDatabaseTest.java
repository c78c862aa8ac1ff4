package com.amazon.afe.app.storage;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.amazon.afe.app.services.database.AFEDatabaseService;
import com.amazon.afe.app.services.database.DefaultDatabaseService;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.tiles.MultiTurnTile;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.ImageResourceMap;
import com.amazon.identity.auth.device.framework.AESCipher;
import com.amazon.identity.auth.device.storage.LocalKeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TileManager tileManager = new TileManager((text, immediately) -> null);
    private AFEDatabaseService service;

    @Before
    public void setUp() {
        ImageResourceMap.initialize();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.close();
            service.notifyOnStop();
        }
    }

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

    private void add(TouchAccessTile tile) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        service.addTile(tile, new AFEDatabaseService.AddEntryCallback() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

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
                throw new AssertionError(e);
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    private static List<String> titles(List<TouchAccessTile> tiles) {
        List<String> titles = new ArrayList<>();
        for (TouchAccessTile tile : tiles) {
            titles.add(tile.getDisplayText());
        }
        return titles;
    }

    private SQLiteDatabase raw() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(UserDatabase.DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    private AESCipher storedCipher() {
        String key = new LocalKeyValueStore(context, "com.amazon.afe.app.storage.encryption.namespace")
                .getStringValue("com.amazon.afe.app.storage.encryption.key");
        return new AESCipher(Base64.decode(key, Base64.DEFAULT));
    }

    @Test
    public void tilesAreStoredEncryptedAndReadBackInOrderAfterARestart() throws Exception {
        open();
        assertTrue(service.checkTilesEmpty());
        add(tileManager.createSingleTurnTile(2, "Weather", "what's the weather", 0, 0, 0, 1, false));
        add(tileManager.createMultiTurnTile(3, "Timer", MultiTurnTile.DialogType.TIMER, 0, 1, 0, 1));
        add(tileManager.createSingleTurnTile(150, "Hello", "say hello", 0, 2, 0, 0, true));

        open();
        List<TouchAccessTile> tiles = tiles();
        assertEquals(Arrays.asList("Weather", "Timer", "Hello"), titles(tiles));
        assertEquals("say hello", tiles.get(2).getUtterance());
        assertEquals(MultiTurnTile.DialogType.TIMER, tiles.get(1).getDialogType());

        try (SQLiteDatabase db = raw();
             Cursor cursor = db.rawQuery("SELECT TITLE, UTTERANCE FROM tiles_table WHERE TILE_ID = 150", null)) {
            assertTrue(cursor.moveToFirst());
            byte[] title = cursor.getBlob(0);
            byte[] utterance = cursor.getBlob(1);
            assertFalse(Arrays.equals("Hello".getBytes(StandardCharsets.UTF_16), title));
            assertFalse(new String(utterance, StandardCharsets.ISO_8859_1).contains("s\0a\0y"));
            assertArrayEquals("say hello".getBytes("UTF-16"), storedCipher().decryptCBCMode(utterance));
        }
    }

    @Test
    public void removeAndUpdateChangeTheRows() throws Exception {
        open();
        TouchAccessTile music = tileManager.createSingleTurnTile(1, "Music", "play some music", 0, 0, 0, 1, false);
        TouchAccessTile news = tileManager.createSingleTurnTile(5, "News", "what's the news", 0, 0, 0, 1, false);
        TouchAccessTile joke = tileManager.createSingleTurnTile(11, "Joke", "tell me a joke", 0, 0, 0, 1, false);
        add(music);
        add(news);
        add(joke);
        List<TouchAccessTile> stored = tiles();

        CountDownLatch removed = new CountDownLatch(1);
        service.removeTile(stored.get(0), new AFEDatabaseService.RemoveEntryCallback() {
            @Override
            public void onSuccess() {
                removed.countDown();
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(removed.await(10, TimeUnit.SECONDS));
        stored = tiles();
        assertEquals(Arrays.asList("News", "Joke"), titles(stored));
        assertEquals(1, stored.get(0).getRank());

        TouchAccessTile renamed = stored.get(1);
        renamed.setDisplayText("Jokes");
        CountDownLatch updated = new CountDownLatch(1);
        service.onTilesUpdated().subscribe(args -> {
            assertTrue(args.get());
            updated.countDown();
        });
        service.updateTiles(Arrays.asList(renamed, stored.get(0)));
        // the result is posted to the main thread
        for (int i = 0; i < 100 && updated.getCount() > 0; i++) {
            updated.await(100, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, updated.getCount());
        assertEquals(Arrays.asList("Jokes", "News"), titles(tiles()));
        assertTrue(service.getLastDBUpdateSuccessful());
    }

    @Test
    public void aVersionOneDatabaseIsMigratedToTheLatestSchema() throws Exception {
        String key = AESCipher.generateAesSecureStorageKey();
        new LocalKeyValueStore(context, "com.amazon.afe.app.storage.encryption.namespace")
                .setValue("com.amazon.afe.app.storage.encryption.key", key);
        AESCipher cipher = new AESCipher(Base64.decode(key, Base64.DEFAULT));
        context.getDatabasePath(UserDatabase.DATABASE_NAME).getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(UserDatabase.DATABASE_NAME), null)) {
            db.execSQL("CREATE TABLE tiles_table (ID INTEGER PRIMARY KEY AUTOINCREMENT, TILE_ID INTEGER, "
                    + "TITLE BLOB, UTTERANCE BLOB, TILE_TYPE TEXT, DIALOG TEXT, ICON TEXT, RANK INTEGER, "
                    + "PAGE INTEGER, PRESET STATE)");
            String insert = "INSERT INTO tiles_table (TILE_ID, TITLE, UTTERANCE, TILE_TYPE, DIALOG, ICON, RANK, PAGE, PRESET)"
                    + " VALUES (?, ?, ?, 'Single', 'None', ?, ?, 0, ?)";
            db.execSQL(insert, new Object[] {7001, cipher.encryptCBCMode("Music".getBytes("UTF-16")),
                    cipher.encryptCBCMode("play some music".getBytes("UTF-16")), 1234, 1, 1});
            db.execSQL(insert, new Object[] {7002, cipher.encryptCBCMode("Hello".getBytes("UTF-16")),
                    cipher.encryptCBCMode("say hello".getBytes("UTF-16")), 1235, 2, 0});
            db.setVersion(1);
        }

        List<TouchAccessTile> tiles = open().isInitialized() ? tiles() : null;

        assertEquals(Arrays.asList("Add New", "Quick Question", "Speech", "Stop", "Music", "Hello"), titles(tiles));
        assertEquals(Arrays.asList(13, 12, 15, 14, 1, 7002), Arrays.asList(tiles.get(0).getTileID(),
                tiles.get(1).getTileID(), tiles.get(2).getTileID(), tiles.get(3).getTileID(),
                tiles.get(4).getTileID(), tiles.get(5).getTileID()));
        assertEquals("say hello", tiles.get(5).getUtterance());
        assertEquals(ImageResourceMap.getResourceID(ImageResourceMap.MUSIC_TILE_ICON), tiles.get(4).getDrawableId());
        assertEquals(ImageResourceMap.getResourceID(ImageResourceMap.SMART_HOME_TILE_ICON), tiles.get(5).getDrawableId());
        try (SQLiteDatabase db = raw(); Cursor cursor = db.rawQuery("SELECT * FROM tiles_table LIMIT 1", null)) {
            assertNotEquals(-1, cursor.getColumnIndex("COLOR"));
            assertEquals(UserDatabase.DATABASE_VERSION, db.getVersion());
        }
    }
}
