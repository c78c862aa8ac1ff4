/*
 * Checks that an account-removed broadcast naming a directed id starts DatabaseIntentService,
 * which deletes the tile database, while a broadcast without extras starts nothing and an intent
 * without the clear extra, or with it set to false, deletes nothing.
 */
package com.amazon.afe.app.services.database;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.storage.UserDatabase;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class DatabaseIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stops the service where it would end the process, right after it deleted the database. */
    public static class NoExitDatabaseIntentService extends DatabaseIntentService {
        @Override
        public boolean deleteDatabase(String name) {
            super.deleteDatabase(name);
            throw new Exited();
        }
    }

    /**
     * A type of its own, so the catch blocks match only this stop and let other failures through.
     */
    static class Exited extends RuntimeException {
    }

    @Test
    public void anAccountBroadcastDeletesTheTileDatabase() throws Exception {
        AppStart.launch("tablet");
        File database = app.getDatabasePath(UserDatabase.DATABASE_NAME);
        // Waits up to 200 rounds of 20 ms, about four seconds, for the launched app to create the
        // database file.
        for (int i = 0; i < 200 && !database.exists(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(database.exists());
        // Forgets the services started during launch, so the next started service is the one the
        // broadcast starts.
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(MAPAccountManager.ACTION_ACCOUNT_REMOVED).setPackage(app.getPackageName())
                .putExtra(MAPAccountManager.KEY_DIRECTED_ID, "amzn1.account.A"));
        // Delivers the broadcast to the app's receiver on the main looper.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, DatabaseIntentService.class), started.getComponent());

        // Robolectric creates the service, and its intent is then handled directly on the test
        // thread.
        NoExitDatabaseIntentService service = Robolectric.buildService(NoExitDatabaseIntentService.class, started)
                .create().get();
        try {
            service.onHandleIntent(started);
            fail("the database was not deleted");
        } catch (Exited expected) {
            // The file is already gone when Exited is thrown, since the override deletes first.
            assertFalse(database.exists());
        }
    }

    @Test
    public void onlyTheClearExtraDeletesAndABroadcastWithoutExtrasStartsNothing() {
        app.sendBroadcast(new Intent(MAPAccountManager.ACTION_ACCOUNT_REMOVED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // Null means the receiver started no service.
        assertNull(shadowOf(app).getNextStartedService());

        Intent intent = new Intent(app, NoExitDatabaseIntentService.class);
        NoExitDatabaseIntentService service = Robolectric.buildService(NoExitDatabaseIntentService.class, intent)
                .create().get();
        // Without the clear extra nothing is deleted, so no Exited is thrown.
        service.onHandleIntent(intent);
        // a deletion would throw Exited
        service.onHandleIntent(intent.putExtra(DatabaseIntentService.CLEAR_TILE_DATABASE, false));
    }
}
