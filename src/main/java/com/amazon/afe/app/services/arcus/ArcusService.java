package com.amazon.afe.app.services.arcus;

import com.amazon.afe.app.event.EventEmitter;

import org.json.JSONObject;

/**
 * Encapsulates access to RemoteConfigurationManager to retrieve App Configuration
 */
public interface ArcusService {

    /**
     * Implementations create the remote configuration manager here and sync only when the last
     * attempt is older than the configured interval.
     */
    void initialize();

    /**
     * @return A JSONObject containing the remote configuration, or the default configuration
     * read from file if the remote configuration manager is not available yet.
     */
    JSONObject getJsonConfig();

    /**
     * Emitter for listening to when Arcus updated
     *
     * @return An EventEmitter
     */
    EventEmitter<Boolean> onArcusConfigUpdated();
}
