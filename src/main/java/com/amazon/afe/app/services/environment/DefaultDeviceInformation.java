/*
 * Supplies device facts drawn from android.os.Build, the activity manager, the network service and
 * a persisted identifier. Most getters return static build fields directly. getFireOSVersion looks
 * up a vendor build class by reflection, getId lazily opens a persistent store and creates its
 * identifier on first use, and getMemorySize queries the context, which is held only through a
 * weak reference.
 */
package com.amazon.afe.app.services.environment;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amazon.afe.app.services.network.NetworkService;
import com.amazon.afe.app.storage.PersistentStorage;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.UUID;

import timber.log.Timber;

public class DefaultDeviceInformation implements EnvironmentService.DeviceInformation {

    /**
     * Held weakly, so this object alone does not keep the context from being collected.
     */
    private WeakReference<Context> contextWeakReference;
    private NetworkService networkService;

    private PersistentStorage.Factory persistentStorageFactory;
    /**
     * Created on the first getId call and reused by every later one.
     */
    private PersistentStorage persistentStorage;

    public DefaultDeviceInformation( final Context context, final NetworkService networkService,
            PersistentStorage.Factory persistentStorageFactory ) {

        contextWeakReference = new WeakReference<>( context );
        this.networkService = networkService;
        this.persistentStorageFactory = persistentStorageFactory;
    }

    @Override
    public String getDeviceKind() {
        return Build.DEVICE;
    }

    @Nullable
    @Override
    public String getFireOSVersion() {
        try {
            final String FIREOS = "FIREOS";

            // Yields null when the class is absent, handled by the first catch, or when the field
            // is missing or unreadable, handled by the general catch.
            Class<?> bldVerClass = Class.forName( "amazon.os.Build$VERSION" );
            Field fl = bldVerClass.getField( FIREOS );
            String fireos = ( String ) fl.get( null );
            Timber.d( "FireOS version: %s", fireos );

            return fireos;
        } catch ( ClassNotFoundException e ) {
            Timber.d( "Could not find amazon.os.Build$VERSION class." );
        } catch ( Exception e ) {
            // Let someone know this exception dance is supposed to return a FireOS version, but is
            // not.
            Timber.i( e, "Could not read FireOS version field - unable to determine FireOS version." );
        }
        return null;
    }

    @Override
    @NonNull
    public String getId() {
        if ( null == persistentStorage ) {
            persistentStorage = persistentStorageFactory.create( "device.information" );
        }

        String internalUUID = persistentStorage.getString( "id" );

        // An empty or absent id triggers a random UUID, which is committed so every later call
        // returns the same value.
        if ( TextUtils.isEmpty( internalUUID ) ) {
            internalUUID = UUID.randomUUID().toString();
            persistentStorage.edit().set( "id", internalUUID ).commit();
        }

        return internalUUID;
    }

    @Override
    public float getMemorySize() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = ( ActivityManager ) contextWeakReference.get()
            .getSystemService( Context.ACTIVITY_SERVICE );

        if ( null == activityManager ) {
            Timber.w( "the system service for Context.ACTIVITY_SERVICE was null" );
        }
        else {
            activityManager.getMemoryInfo( memoryInfo );
        }

        // The longs are subtracted first, then cast to float so the division is not integer
        // division; e.g. totalMem 4,000,000,000 and availMem 1,000,000,000 give 3e9 / 4e9 * 100 =
        // 75, the percent of memory in use.
        return ( memoryInfo.totalMem - memoryInfo.availMem ) / ( float ) memoryInfo.totalMem * 100;
    }

    @Override
    public String getNetworkStatus() {
        return networkService.getNetworkStatusInfo().networkStatus;
    }

    @Override
    public String getOSBuild() {
        return Build.VERSION.INCREMENTAL;
    }

    @Override
    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getSerial() {
        return Build.SERIAL;
    }

}
