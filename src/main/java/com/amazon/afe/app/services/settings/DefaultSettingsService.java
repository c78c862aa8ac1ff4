package com.amazon.afe.app.services.settings;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amazon.afe.app.event.Event;
import com.amazon.afe.app.event.EventArgs;
import com.amazon.afe.app.event.EventEmitter;
import com.amazon.alexa.multimodal.settings.mapping.AlexaSettingsManagerFactory;
import com.amazon.alexa.multimodal.settings.mapping.IAlexaSettingsManager;

import timber.log.Timber;

/**
 * Reads the Amazon Kids operation mode through IAlexaSettingsManager and fires
 * amazonKidsSettingsUpdated when the underlying setting URI changes.
 */
public class DefaultSettingsService implements SettingsService {

    public static final String AMAZON_KIDS_SETTINGS_DEVICE_OPERATION_MODE_KEY = "device_op_mode";
    /**
     * Setting value that would indicate that Amazon Kids is enabled on the device.
     */
    public static final String AMAZON_KIDS_SETTINGS_CHILD_DIRECTED = "CHILD_DIRECTED";

    /**
     * Dispatched in an event that occurs when the amazon kids settings have been updated.
     */
    private Event<Boolean> amazonKidsSettingsUpdated = new Event<>();

    IAlexaSettingsManager iAlexaSettingsManager;

    Context context;

    public DefaultSettingsService(Context context) {
        this.context = context;
        // Each call to initialize creates a new manager and registers another observer, so calling
        // it again makes every change fire the event once more.
        initialize();
    }

    @Override
    public void initialize() {
        iAlexaSettingsManager = new AlexaSettingsManagerFactory().getAlexaSettingsManager(context);
        registerAmazonKidsSettingsResolver();
    }

    /**
     * Returns true if Alexa is configured as a child directed device or false otherwise.
     *
     * @return True if amazon kids is enabled on the device, false otherwise.
     */
    @Override
    public boolean isAmazonKidsEnabled() {
        // The constant is on the left, so a null or missing setting yields false.
        return AMAZON_KIDS_SETTINGS_CHILD_DIRECTED
                .equals(iAlexaSettingsManager.getString(AMAZON_KIDS_SETTINGS_DEVICE_OPERATION_MODE_KEY));
    }

    /**
     * Returns an EventEmitter that would have an Event fired upon amazon kids settings changing.
     */
    @Override
    public EventEmitter<Boolean> onAmazonKidsModeUpdated() {
        return amazonKidsSettingsUpdated;
    }


    /**
     * Registers a ContentObserver on the URI for the AmazonKids setting which fires the update event
     * whenever the setting changes.
     */
    @Override
    public void registerAmazonKidsSettingsResolver() {
        // Passing true also reports changes on URIs below the setting URI.
        context.getContentResolver().registerContentObserver(iAlexaSettingsManager.getUriFor(AMAZON_KIDS_SETTINGS_DEVICE_OPERATION_MODE_KEY),
        true,
        new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The payload is the freshly read mode, whatever the changed URI was.
                amazonKidsSettingsUpdated.fire(EventArgs.of(isAmazonKidsEnabled()));
                Timber.d("Amazon Kids settings device operation mode changed");
            }
        });
    }
}
