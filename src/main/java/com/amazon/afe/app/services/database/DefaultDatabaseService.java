/*
 * Wraps an AFEDatabase so tile reads and writes run off the caller's thread and report back
 * through callbacks or events. All background work goes through one single-thread executor, so
 * tasks run one at a time in submission order. Initialization success is signalled only when the
 * database reports a migration code of 0 or 2, while an init failure is signalled directly from
 * the init task. Each tile operation first checks isInitialized and, when the database is not
 * ready, reports failure synchronously on the caller's thread. notifyOnStop shuts the executor
 * down for good.
 */
package com.amazon.afe.app.services.database;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.amazon.afe.app.event.Event;
import com.amazon.afe.app.event.EventArgs;
import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.event.EventSubscription;
import com.amazon.afe.app.storage.AFEDatabase;
import com.amazon.afe.app.storage.TileException;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class DefaultDatabaseService implements AFEDatabaseService {


    /**
     * Single-threaded executor, so database tasks run one at a time
     * in the order they were submitted.
     */
    private final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
        1,
        1,
        0L,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(),
        new NamedThreadFactory( "AFEDatabaseService" ) );

    /**
     * Tile changes and fetches reach it only from the executor thread; the status queries and
     * close run on whatever thread calls them.
     */
    private AFEDatabase afeDatabase;

    /**
     * Fired with true or false from the migration listener, and with false from the init task's
     * onPostExecute on the main thread when afeDatabase.init throws.
     */
    private Event<Boolean> databaseInitialized = new Event<>();
    /**
     * Fired only by updateTiles: false synchronously when the database is not initialized,
     * otherwise true or false from onPostExecute on the main thread.
     */
    private Event<Boolean> tilesUpdated        = new Event<>();

    /**
     * Kept so close can detach the migration listener that init registers.
     */
    private EventSubscription dbMigrationSubscription;

    public DefaultDatabaseService( AFEDatabase afeDatabase ) {
        this.afeDatabase = afeDatabase;
    }

    @Override
    public void addTile( @NonNull final TouchAccessTile tile, @NonNull final AddEntryCallback callback ) {
        // A not-initialized error reaches the callback synchronously on the caller's thread, while
        // results of the queued task reach it on the executor thread, because both callback calls
        // sit inside doInBackground.
        if ( !afeDatabase.isInitialized() ) {
            callback.onError( new TileException( "Database is not initialized." ) );
        }
        else {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground( final Void... params ) {
                    try {
                        afeDatabase.addTile( tile );
                        callback.onSuccess();
                    } catch ( TileException e ) {
                        callback.onError( e );
                    }
                    return null;
                }
            }.executeOnExecutor( threadPoolExecutor );
        }
    }

    @Override
    public boolean checkTilesEmpty() {
        // Runs synchronously on the caller's thread, unlike the tile operations.
        return afeDatabase.isEmpty( "tiles_table" );
    }

    @Override
    public void close() {
        // Null until init has run; the isUnsubscribed check skips a second unsubscribe when close
        // is called again.
        if ( null != dbMigrationSubscription && !dbMigrationSubscription.isUnsubscribed() ) {
            dbMigrationSubscription.unsubscribe();
        }

        // The executor keeps running after this; only notifyOnStop stops it.
        afeDatabase.close();
    }

    @Override
    public boolean getLastDBUpdateSuccessful() {
        return afeDatabase.isLastDBUpdateSuccessful();
    }

    @Override
    public void getTiles( @NonNull final FetchTilesCallback callback ) {
        if ( !afeDatabase.isInitialized() ) {
            callback.onError( new TileException( "Database is not initialized." ) );
        }
        else {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground( final Void... params ) {

                    try {
                        List<TouchAccessTile> tiles = afeDatabase.getTiles();
                        // onSuccess runs on the executor thread, so callers that update views from
                        // it need to post to the main thread.
                        callback.onSuccess( tiles );
                    } catch ( TileException e ) {
                        callback.onError( e );
                    }
                    return null;
                }
            }.executeOnExecutor( threadPoolExecutor );
        }
    }

    @Override
    public void init() {
        // Registered before the init task is queued, so a migration signal emitted while the task
        // runs finds the listener in place.
        dbMigrationSubscription = afeDatabase.onDatabaseMigrated().subscribe( args -> {
            // Codes 0 and 2 publish the current isInitialized state; code 3 only logs an error and
            // publishes nothing, so onDatabaseInitialized listeners get no event for it; any other
            // code only logs.
            switch ( args.get().intValue() ) {
                case 0:
                case 2:
                    Timber.d( "Database not migrating or done migrating" );
                    if ( afeDatabase.isInitialized() ) {
                        Timber.d( "Database initialized" );
                        databaseInitialized.fire( EventArgs.of( true ) );
                    }
                    else {
                        Timber.e( "Database not initialized" );
                        databaseInitialized.fire( EventArgs.of( false ) );
                    }
                    break;
                case 3:
                    Timber.e( "Database upgrade error" );
                    break;
                default:
                    Timber.d( "Database  migrating ." );
            }
        } );

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground( Void... params ) {
                boolean success = true;
                // Success is not fired here; a true result arrives only through the migration
                // listener.
                try {
                    afeDatabase.init();
                } catch ( TileException e ) {
                    Timber.e( e, "Could not initialize database" );
                    success = false;
                }

                return success;
            }

            @Override
            protected void onPostExecute( Boolean success ) {
                // onPostExecute runs on the main thread, so this false event is delivered there.
                if ( !success ) {
                    databaseInitialized.fire( EventArgs.of( false ) );
                }
            }
        }.executeOnExecutor( threadPoolExecutor );
    }

    @Override
    public boolean isInitialized() {
        return afeDatabase.isInitialized();
    }

    @Override
    public void notifyOnStop() {
        // shutdown lets already queued tasks finish, but ThreadPoolExecutor's default AbortPolicy
        // rejects any later executeOnExecutor with RejectedExecutionException, so init and any
        // tile operation on an initialized database throw after this instead of running.
        threadPoolExecutor.shutdown();
    }

    @Override
    public EventEmitter<Boolean> onDatabaseInitialized() {
        return databaseInitialized;
    }

    @Override
    public EventEmitter<Boolean> onTilesUpdated() {
        return tilesUpdated;
    }

    @Override
    public void removeTile( @NonNull final TouchAccessTile tile, @NonNull final RemoveEntryCallback callback ) {
        if ( !afeDatabase.isInitialized() ) {
            callback.onError( new TileException( "Database is not initialized." ) );
        }
        else {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground( final Void... params ) {
                    try {
                        afeDatabase.removeTile( tile );
                        callback.onSuccess();
                    } catch ( TileException e ) {
                        callback.onError( e );
                    }
                    return null;
                }
            }.executeOnExecutor( threadPoolExecutor );
        }
    }

    @Override
    public void updateTiles( @NonNull final List<TouchAccessTile> tiles ) {
        // Unlike the callback methods, failure here is reported only as a false tilesUpdated
        // event, fired synchronously on the caller's thread.
        if ( !afeDatabase.isInitialized() ) {

            String errorMessage = "Database is not initialized.";
            Timber.e( errorMessage, new TileException( errorMessage ) );
            tilesUpdated.fire( EventArgs.of( false ) );
        }
        else {
            // The Boolean result carries success from the executor thread to onPostExecute, which
            // fires tilesUpdated on the main thread.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground( final Void... params ) {
                    try {
                        afeDatabase.updateTiles( tiles );
                    } catch ( TileException e ) {
                        Timber.e( e, "Unable to update tiles" );
                        return false;
                    }

                    return true;
                }

                @Override
                protected void onPostExecute( final Boolean success ) {
                    super.onPostExecute( success );

                    if ( success ) {
                        tilesUpdated.fire( EventArgs.of( true ) );
                    }
                    else {
                        tilesUpdated.fire( EventArgs.of( false ) );
                    }
                }
            }.executeOnExecutor( threadPoolExecutor );
        }
    }
}
