/*
 * Reacts to an account broadcast by asking DatabaseIntentService to clear the tile database. The
 * intent's extras are only checked for presence and are not read.
 */
package com.amazon.afe.app.services.identity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.afe.app.services.database.DatabaseIntentService;

import java.util.Objects;

import timber.log.Timber;

/**
 * Handles account actions by clearing the tile database.
 */
public class AccountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        // A broadcast without extras is only logged, and the database is left as it is.
        if (Objects.isNull(bundle)) {
            Timber.e("Received null account bundle");

        } else {

            //  Start the database intent service
            Intent databaseIntent = new Intent(context, DatabaseIntentService.class);
            // This boolean flag is the only extra sent to the service.
            databaseIntent.putExtra("clear_tile_database", true);
            context.startService(databaseIntent);
        }
    }
}
