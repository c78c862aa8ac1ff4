/*
 * Reports carrier and active-network details on demand from TelephonyManager and
 * ConnectivityManager, and turns system connectivity broadcasts into a Boolean event. The
 * constructor attaches an observer to that event, so the first subscription registers a
 * ConnectivityReceiver and later unsubscriptions can unregister it. The receiver field is the
 * shared state: null means nothing is registered with Android. Each new receiver drops its first
 * broadcast, then fires the event with true unless the broadcast reports no connectivity.
 */
package com.amazon.afe.app.services.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.amazon.afe.app.event.Event;
import com.amazon.afe.app.event.EventArgs;
import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.event.EventHandler;

/**
 * Default implementation of the NetworkService
 */
public class DefaultNetworkService implements NetworkService {

    /**
     * Receiver for system connectivity change broadcasts. It is only registered with the Android OS while the
     * connectivity event has subscribers.
     */
    ConnectivityReceiver connectivityReceiver;
    /**
     * Used for every system-service lookup and for registering and unregistering the receiver, so
     * it must stay valid while the event has subscribers.
     */
    Context context;
    /**
     * Event that gets fired when connectivity changes.
     */
    Event<Boolean> onConnectivityChanged;

    /**
     * The observer is attached before anyone can subscribe, so the very first subscription already
     * reaches startObserveConnectivity.
     */
    public DefaultNetworkService(Context context) {
        this.context = context;
        onConnectivityChanged = new Event<>();
        onConnectivityChanged.registerObserver(new ConnectivityObserver());
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public NetworkStatusInfo getNetworkStatusInfo() {
        // A new object is built on each call, so callers get a snapshot that later network changes
        // do not update.
        NetworkStatusInfo newInfo = new NetworkStatusInfo();

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        newInfo.carrierName = telephonyManager.getNetworkOperatorName();
        // Any phone type other than CDMA, GSM or SIP, such as PHONE_TYPE_NONE on a device without
        // a radio, leaves carrierType as an empty string.
        switch (telephonyManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                newInfo.carrierType = "CDMA";
                break;

            case TelephonyManager.PHONE_TYPE_GSM:
                newInfo.carrierType = "GSM";
                break;

            case TelephonyManager.PHONE_TYPE_SIP:
                newInfo.carrierType = "SIP";
                break;

            default:
                newInfo.carrierType = "";
                break;
        }

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // With no active network the -1 sentinel matches no case, so networkStatus falls through
        // to "NONE".
        switch (networkInfo != null ? networkInfo.getType() : -1) {

            case ConnectivityManager.TYPE_BLUETOOTH:
                newInfo.networkStatus = "BLUETOOTH";
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                newInfo.networkStatus = "ETHERNET";
                break;
            // Mobile and mobile-DUN both report "WWAN", and WiFi and WiMAX below both report
            // "WIFI", so callers cannot tell those pairs apart.
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                newInfo.networkStatus = "WWAN";
                break;
            case ConnectivityManager.TYPE_VPN:
                newInfo.networkStatus = "VPN";
                break;
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                newInfo.networkStatus = "WIFI";
                break;
            default:
                newInfo.networkStatus = "NONE";
        }

        return newInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        // A network that is still connecting already counts as connected here.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Returns an EventEmitter that would have an Event fired on it upon connectivity changing.
     */
    @Override
    public EventEmitter<Boolean> onConnectivityChanged() {
        return onConnectivityChanged;
    }

    /**
     * Starts connectivity change observing. This creates our reference to the Android notification.
     */
    void startObserveConnectivity() {
        // The null check means repeated subscriptions register only one receiver.
        if (connectivityReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            connectivityReceiver = new ConnectivityReceiver();
            context.registerReceiver(connectivityReceiver, filter, "permission.ACCESS_NETWORK_STATE", null);
        }
    }

    /**
     * Removes the reference to the Android notification.
     */
    void stopObservingConnectivity() {
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            // Clearing the field lets a later subscription register a fresh receiver.
            connectivityReceiver = null;
        }
    }

    /**
     * Class that receives Android system notification when connectivity changes.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Each receiver instance starts with this set, and a new instance is made on every start,
         * so every re-registration drops its first delivery.
         */
        boolean initialUpdate = true;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (initialUpdate) {
                // Make sure we ignore the first callback. It is used for syncing state.
                initialUpdate = false;
                return;
            }

            // A missing extra defaults to false, which counts as the network being up; for
            // example, EXTRA_NO_CONNECTIVITY=true fires false.
            boolean isNetworkUp = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            onConnectivityChanged.fire(EventArgs.of(isNetworkUp));
        }
    }

    /**
     * Observer for our internal event.
     */
    class ConnectivityObserver extends Event.Observer<Boolean> {
        @Override
        public void onSubscribed(@NonNull EventHandler<Boolean> handler) {
            startObserveConnectivity();
        }

        @Override
        public void onUnsubscribed(@NonNull EventHandler<Boolean> handler) {
            // Unregistering depends on onConnectivityChanged.isUnsubscribed() and not on every
            // unsubscribe, so the receiver stays registered while that check fails.
            if (onConnectivityChanged.isUnsubscribed()) {
                stopObservingConnectivity();
            }
        }
    }
}
