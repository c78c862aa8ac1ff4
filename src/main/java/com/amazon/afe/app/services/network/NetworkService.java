package com.amazon.afe.app.services.network;

import android.support.annotation.NonNull;

import com.amazon.afe.app.event.EventEmitter;

/**
 * Interface for Network Service providing information about the network status
 */
public interface NetworkService {

    /**
     * Queries and returns information about the network components
     *
     * @return The current network status information
     */
    @NonNull
    NetworkStatusInfo getNetworkStatusInfo();

    /**
     * Return whether have network connectivity or not
     *
     * @return boolean
     */
    boolean isConnected();

    /**
     * EventEmitter that would have an Event fired upon network connectivity changing.
     */
    EventEmitter<Boolean> onConnectivityChanged();

    /**
     * Data structure to hold network information
     */
    class NetworkStatusInfo {
        /**
         * The name of the carrier
         */
        public String carrierName;

        /**
         * The carrier type
         */
        public String carrierType;

        /**
         * The current network status
         */
        public String networkStatus;
    }
}
