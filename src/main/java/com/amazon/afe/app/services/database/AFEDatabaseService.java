package com.amazon.afe.app.services.database;

import android.support.annotation.NonNull;

import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;

import java.util.List;

/**
 * Tile operations report their result through a callback or the onTilesUpdated event rather than a
 * return value. In the default implementation they also fail straight away when the database is
 * not initialized.
 */
public interface AFEDatabaseService {

    /**
     * Add groups/tiles to the database.  The callback will be called with the success or failure
     * of the operation
     *
     * @param entry    - item to add
     * @param callback - callback to handle the success or failure of the operation
     */
    void addTile( @NonNull final TouchAccessTile entry, @NonNull final AddEntryCallback callback );

    /**
     * Check if the tiles table is empty
     *
     * @return true if empty, false if not empty
     */
    boolean checkTilesEmpty();

    /**
     * Closes the database instance.
     *
     * NOTE: Using this will require re-init
     */
    void close();

    /**
     * Find out if the last database update was successful
     *
     * @return - true if db update was successful
     *         false if it was not
     */
    boolean getLastDBUpdateSuccessful();

    /**
     * Gets the list of tiles and returns them to the callback.
     *
     * @param callback - callback to handle the success or failure of the operation
     */
    void getTiles( @NonNull final FetchTilesCallback callback );

    /**
     * Initialize the Database.
     *
     * NOTE: Once initialized, this must be closed using close()
     */
    void init();

    /**
     * True once the underlying database is ready. While this is false, tile operations fail at
     * once instead of queueing work.
     */
    boolean isInitialized();

    /**
     * In the default implementation this shuts down the worker executor. Tasks already queued
     * still finish, but any tile operation started afterwards is rejected with an exception.
     */
    void notifyOnStop();

    /**
     * Signals whether the database has been initialized
     */
    EventEmitter<Boolean> onDatabaseInitialized();

    /**
     * Signals that an update of the tiles table has finished.
     *
     * @return An EventArgs<Boolean> object - Boolean value is:
     * false if the database was not initialized or the update failed.
     * true if the database finished updating.
     */
    EventEmitter<Boolean> onTilesUpdated();

    /**
     * Removes a tile(s) from database
     *
     * @param entry    - item to remove
     * @param callback - callback to handle the success or failure of the operation
     */
    void removeTile( @NonNull final TouchAccessTile entry, @NonNull final RemoveEntryCallback callback );

    /**
     * This has no callback, so the outcome, including the not-initialized case, arrives only
     * through onTilesUpdated.
     */
    void updateTiles(@NonNull final List<TouchAccessTile> groupTiles);

    /**
     * AddEntryCallback - a callback to handle the success or failure of adding a tile
     */
    interface AddEntryCallback {
        void onSuccess();

        void onError( final Throwable e );
    }

    /**
     * FetchTilesCallback - a callback to handle the success or failure of getting tiles
     */
    interface FetchTilesCallback {
        /**
         * In the default implementation this runs on the database worker thread, not the main
         * thread.
         */
        void onSuccess( List<TouchAccessTile> touchAccessTiles );

        void onError(Throwable e );
    }

    /**
     * RemoveEntryCallback - a callback to handle the success or failure of removing a tile
     */
    interface RemoveEntryCallback {
        void onSuccess();

        void onError(Throwable e);
    }
}
