package com.amazon.afe.app.services.settings;

import com.amazon.afe.app.event.EventEmitter;

/**
 * A service wrapper for Settings, giving access to Alexa settings and other global settings.
 */
public interface SettingsService {

    /**
     * Sets up settings access and starts watching the Amazon Kids setting.
     */
    void initialize();

    boolean isAmazonKidsEnabled();

    /**
     * EventEmitter that would have an Event fired when Amazon Kids Mode setting changed.
     */
    EventEmitter<Boolean> onAmazonKidsModeUpdated();

    void registerAmazonKidsSettingsResolver();

}
