/*
 * Deletes the tile database file and then ends the whole process, but only when the intent asks
 * for it.
 */
package com.amazon.afe.app.services.database;

import android.app.IntentService;
import android.content.Intent;

public class DatabaseIntentService extends IntentService {

    public static final  String CLEAR_TILE_DATABASE = "clear_tile_database";

    public DatabaseIntentService() {
        super( "DatabaseIntentService" );
    }

    @Override
    protected void onHandleIntent( Intent intent ) {
        // The extra defaults to false, so intents without it change nothing.
        if ( intent.getBooleanExtra( CLEAR_TILE_DATABASE, false ) ) {
            deleteDatabase( "afe_database.db" );
            System.exit( 0 );
        }
    }

}
