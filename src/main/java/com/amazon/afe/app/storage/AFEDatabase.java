package com.amazon.afe.app.storage;

import android.support.annotation.NonNull;

import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;

import java.util.List;

/**
 * Tile methods act on this instance's own subpage, while isEmpty takes the subpage id as an
 * argument.
 */
public interface AFEDatabase {
    // DATABASE MIGRATION STATES
    int DATABASE_NOT_MIGRATING = 0;
    /**
     * These states are the Integer values emitted by onDatabaseMigrated(), so each new state needs
     * a distinct value.
     */
    int DATABASE_MIGRATING = 1;
    /**
     * Listeners compare emitted values against these constants, so changing a number changes what
     * they see.
     */
    int DATABASE_MIGRATED = 2;
    int DATABASE_MIGRATION_ERROR = 3;

    /**
     * Returns an EventEmitter used to notify users of database migration.
     * @return an EventEmitter used to notify on database migration
     */
    EventEmitter<Integer> onDatabaseMigrated();

    /**
     * Opens the database managed by this AFEDatabase
     */
    void init();

    /**
     * Closes the database managed by this AFEDatabase
     */
    void close();

    /**
     * @return true if the database managed by this AFEDatabase is open, false otherwise
     */
    boolean isInitialized();

    /**
     * Adds a tile to this subpage's database.
     * @param tile  the {@link TouchAccessTile} to add to the database
     */
    void addTile(@NonNull TouchAccessTile tile);

    /**
     * Update the database to match the list of tiles
     * This method updates the entire subpage all at once.
     * @param tiles a list of tiles to save
     */
    void updateTiles(@NonNull List<TouchAccessTile> tiles);

    /**
     * Remove a tile from this subpages database.
     * @param tile  the {@link TouchAccessTile} to remove from the database
     */
    void removeTile(@NonNull TouchAccessTile tile);

    /**
     * Gets all tiles for this subpage from the database.
     * @return List of tiles for this subpage from the database
     */
    @NonNull
    List<TouchAccessTile>  getTiles();

    /**
     * Returns true if the table for a given subpage id is empty
     *
     * @return true if empty, false otherwise
     */
    boolean isEmpty(String subpageId);

    /**
     *
     * @return true if the last update to the database was successful
     */
    boolean isLastDBUpdateSuccessful();
}
