package com.amazon.afe.app.services.identity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazon.afe.app.event.EventEmitter;

import io.reactivex.rxjava3.core.Observable;

/**
 * Account sign-in, sign-out and token access. Sign-in, sign-out and token refresh report through
 * Observables; getAccessToken reports through a callback.
 */
public interface AccountService {

    // Error constants
    int ERROR_UNKNOWN = 0;
    int ERROR_AUTHENTICATION = 1;
    int ERROR_NETWORK = 2;
    int ERROR_BAD_REQUEST = 3;
    int ERROR_SSL = 4;
    int LOGIN_CANCELLED = 5;
    int ERROR_ACCOUNT_ALREADY_EXISTS = 6;
    int ERROR_CUSTOMER_NOT_FOUND = 7;
    int ERROR_NO_ACCOUNT = 8;
    int ERROR_AUTHENTICATION_CHALLENGED = 9;
    int ERROR_REQUIRED_3P_AUTHENTICATION = 10;
    int ERROR_BAD_SECRET = 11;
    int ERROR_DEVICE_ALREADY_REGISTERED = 12;
    int ERROR_DUPLICATE_DEVICE_NAME = 13;
    int ERROR_DEREGISTER_FAILED = 14;
    int ERROR_DELEGATEE_ACCOUNT_ALREADY_DEREGISTERED = 15;
    int ERROR_ALREADY_DEREGISTERED = 16;

    /**
     * Call signOut to disassociate the customer id from the account
     */
    @NonNull Observable<Void> signOut();

    /**
     * @return The directed client id to use with AFE APIs
     */
    @Nullable String getDirectedAccountId();

    /**
     * @return the PFM of the account, if any
     */
    @Nullable String getPfm();

    /**
     * Call signIn to associate the app with an Amazon account
     */
    @NonNull Observable<String> signIn();

    /**
     * @return true if the user has logged into the app with a customer account
     */
    boolean isAuthenticated();

    /**
     * Refreshes the Amazon account tokens
     */
    Observable<Void> refreshAuthenticationTokens();

    /**
     * Query device registration status
     */
    boolean isAccountRegistered();

    /**
     * Retrieve the Amazon account token
     */
    @Nullable void getAccessToken(@Nullable AccountServiceCallback callback);

    /**
     * @return an emitter that fires when the account token changes
     */
    @NonNull EventEmitter<String> onTokenChanged();

    /**
     * For callers of getAccessToken that do not use Rx.
     */
    interface AccountServiceCallback {

        /**
         * Provides the Amazon account token for callers not interested in Rx
         *
         * @param token The account token
         */
        void onReceivedToken(String token);
    }
 }
