/*
 * Wraps the MAP account manager and token APIs behind AccountService, using RxJava observables
 * that report on the Android main thread. signIn either refreshes a token for an already
 * registered account, or runs web sign-in and then switches into obtainToken. obtainToken does the
 * MAP token request on a new thread and passes each result to changeToken, which caches it and
 * fires onTokenChanged. signOut deregisters the account and clears the cache the same way. The
 * cached token and the two sign-in timers are shared state: signIn creates both timers when it is
 * subscribed, its registration stage records one, and obtainToken records the other.
 */
package com.amazon.afe.app.services.identity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amazon.afe.app.event.Event;
import com.amazon.afe.app.event.EventArgs;
import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.metrics.MetricsTimer;
import com.amazon.afe.app.services.network.NetworkService;
import com.amazon.afe.app.storage.PersistentStorage;
import com.amazon.afe.app.util.Utils;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import timber.log.Timber;

public class MAPAccountService implements AccountService {
    /**
     * Metrics recorded under TAG carry the interface's simple name, while the sign-in timers below
     * are created under this class's simple name.
     */
    static final String TAG = AccountService.class.getSimpleName();
    /**
     * Filled once by the static block; getMetricFromException reads it to turn a MAP error code
     * into a metric name.
     */
    private static Map<Integer, String> metricsMap = new HashMap<>();

    /**
     * Errors listed here still record their own metric in signIn, but they skip the failed
     * SIGN_IN_SUCCESS and LOGIN_AUTH_ERROR events; the static block adds only LOGIN_CANCELLED.
     */
    private static ArrayList<Integer> ignorableErrors = new ArrayList<>();

    // MAP error codes mapped to metric names
    static {
        metricsMap.put(ERROR_ACCOUNT_ALREADY_EXISTS, "ACCOUNT_ALREADY_EXISTS");
        metricsMap.put(ERROR_ALREADY_DEREGISTERED,   "ALREADY_DEREGISTERED"   );
        metricsMap.put(ERROR_AUTHENTICATION_CHALLENGED, "AUTHENTICATION_CHALLENGED");
        metricsMap.put(ERROR_BAD_SECRET, "BAD_SECRET");
        metricsMap.put(ERROR_CUSTOMER_NOT_FOUND, "CUSTOMER_NOT_FOUND");
        metricsMap.put(ERROR_DELEGATEE_ACCOUNT_ALREADY_DEREGISTERED,
                "DELEGATEE_ACCOUNT_ALREADY_DEREGISTERED");
        metricsMap.put(ERROR_DEREGISTER_FAILED, "DEREGISTER_FAILED");
        metricsMap.put(ERROR_DEVICE_ALREADY_REGISTERED, "DEVICE_ALREADY_REGISTERED");
        metricsMap.put(ERROR_DUPLICATE_DEVICE_NAME, "DUPLICATE_DEVICE_NAME");
        metricsMap.put(ERROR_NETWORK, "NETWORK_FAILURE");
        metricsMap.put(ERROR_NO_ACCOUNT, "NO_ACCOUNT");
        metricsMap.put(ERROR_REQUIRED_3P_AUTHENTICATION, "REQUIRED_3P_AUTHENTICATION");
        metricsMap.put(ERROR_SSL, "NETWORK_SSL_ERROR");
        metricsMap.put(LOGIN_CANCELLED, "LOGIN_USER_CANCEL");
        ignorableErrors.add(LOGIN_CANCELLED);
    }

    MetricsService metricsService;
    /**
     * Created in signIn's doOnSubscribe and recorded, then nulled, when the registration stage
     * terminates, so it times the web sign-in alone.
     */
    private MetricsTimer signInDurationTimer;
    /**
     * Created at the same moment as signInDurationTimer but recorded by obtainToken's
     * doOnTerminate, so it spans registration plus the token fetch. The null check there means a
     * token refresh with no sign-in records nothing.
     */
    private MetricsTimer totalSignInDurationTimer;
    MAPAccountManager mapAccountManager;
    EnvironmentService environmentService;
    TokenManagement tokenManagement;
    NetworkService networkService;
    Activity activity;
    Event<String> onTokenChanged;
    PersistentStorage persistentStorage;
    /**
     * Last token seen by changeToken and its only writer; isAuthenticated and the offline branch
     * of obtainToken depend on it being non-null.
     */
    private String token;

    public MAPAccountService(final Activity activity, final MAPAccountManager mapAccountManager,
                             final EnvironmentService environmentService,
                             final TokenManagement tokenManagement,
                             final NetworkService networkService,
                             final PersistentStorage persistentStorage,
                             final MetricsService metricsService) {
        this.activity = activity;
        this.mapAccountManager = mapAccountManager;
        this.environmentService = environmentService;
        this.tokenManagement = tokenManagement;
        this.networkService = networkService;
        this.persistentStorage = persistentStorage;
        this.metricsService = metricsService;

        onTokenChanged = new Event<>();
    }

    /**
     * Fires only when the value differs from the cached token. Null or an empty string fires
     * EventArgs.empty(), and any other value fires EventArgs.of(token). The first non-empty value
     * always fires, since token starts out null.
     */
    private void changeToken( @Nullable String tokenValue ) {
        if( !TextUtils.equals( tokenValue, token ) ) {
            token = tokenValue;
            if( TextUtils.isEmpty( token ) ) {
                onTokenChanged.fire( EventArgs.empty() );
            } else {
                onTokenChanged.fire( EventArgs.of( token ) );
            }
        }
    }

    /**
     * Under JUnit the key is null, so TokenKeys and the activity's package name are never touched;
     * getAccessToken then asks MAP for a token with a null key.
     */
    private String getAccessTokenKey() {
        return Utils.isJUnitTest() ? null :
                TokenKeys.getAccessTokenKeyForPackage( activity.getPackageName() );
    }

    /**
     * Get a metric that maps to the given exception.
     *
     * @param e An exception containing an error code from MAP.
     * @return A string representing the metric that this exception maps to.
     */
    public static String getMetricFromException(final Throwable e) {
        // Returned for any Throwable that is not an AccountException, and for any code missing
        // from metricsMap. For example, an AccountException carrying ERROR_SSL yields
        // NETWORK_SSL_ERROR, while a plain Exception yields UNKNOWN_MAP_FAILURE.
        String result = "UNKNOWN_MAP_FAILURE";
        if (e instanceof AccountException) {
            AccountException accountException = (AccountException) e;
            if (metricsMap.containsKey(accountException.error)) {
                result = metricsMap.get(accountException.error);
            }
        }
        return result;
    }
    /**
     * Determines whether or not this is an ignorable error, meaning that it won't increment
     * LOGIN_AUTH_ERROR metric.
     * @param e the error to check
     * @return true if error code is ignorable, false otherwise
     */
    private static boolean isIgnorable(final Throwable e) {
        if (e instanceof AccountException) {
            AccountException accountException = (AccountException) e;
            return ignorableErrors.contains(accountException.error);
        }
        return false;
    }

    @Override

    @Nullable
    public void getAccessToken( AccountServiceCallback callback ) {
        // Passing no callback and then calling future.get() makes this method block the calling
        // thread until MAP answers. The result goes only to the callback and never through
        // changeToken.
        final MAPFuture<Bundle> future = this.tokenManagement.getToken(this.mapAccountManager.getAccount(),
                this.getAccessTokenKey(),
                null, null);
        String rc = null;
        try {
            Bundle bundle = future.get();
            String token = bundle.getString( "value_key" );
            // rc takes whatever the bundle holds, so a missing value reaches the callback as null
            // and an empty value as the empty string; only exceptions force null.
            rc = token;
            if( token == null || token.isEmpty() ) {
                String template = "Failed to retrieve Token: %s (error_code=%d)";
                String errorDescription = bundle.getString( "com.amazon.dcp.sso.ErrorMessage" );
                // Bundle.getInt returns 0 when the key is absent, so the log line can show
                // error_code=0.
                int errorCode = bundle.getInt( "com.amazon.dcp.sso.ErrorCode" );
                // Formatting uses the activity's current configuration locale.
                String msg = String.format( activity.getResources().getConfiguration().locale,
                        template, errorDescription, errorCode );
                Timber.e( msg );
            }
        } catch ( MAPCallbackErrorException | InterruptedException | ExecutionException e ) {
            Timber.e( e, "Failed to retrieve token!" );
            rc = null;
        }
        callback.onReceivedToken( rc );
    }

    @Override
    @Nullable
    public String getDirectedAccountId() {
        return this.mapAccountManager.getAccount();
    }

    @Override
    @Nullable
    public String getPfm() {
        String rc = null;

        try {
            // With no account there is nothing to look up, so null is returned before the
            // attribute store is created.
            String directedId = this.mapAccountManager.getAccount();
            if (directedId == null)
                return null;
            Bundle bundle = CustomerAttributeStore.getInstance(activity).
                    peekAttribute(directedId, "PFM");

            // A bundle holding an error key returns rc, which is still null at this point.
            if(bundle.containsKey("error_code_key")) {
                return rc;
            } else {
                rc = CustomerAttributeStore.getValueOrAttributeDefault(bundle);
            }
        } catch (Exception e) {
            Timber.e(e, "getPfm failed due to:");
        }
        Timber.d("pfm = " + rc);
        return rc;
    }

    @Override
    public boolean isAccountRegistered() {
        Utils.enter();
        final String directedAccountId = mapAccountManager.getAccount();
        // A null or empty account id counts as not registered, and the manager is not consulted in
        // that case.
        return TextUtils.isEmpty(directedAccountId) ? false : mapAccountManager.isAccountRegistered(directedAccountId);
    }

    @Override
    public boolean isAuthenticated() {
        Utils.enter();
        // Needs a cached token, and only obtainToken (through changeToken) sets one, so a token
        // fetched with getAccessToken does not count.
        return isAccountRegistered() && token != null;
    }

    public Observable<String> obtainToken() {
        Observable<String> observable;
        // Offline with a registered account and a cached token, the cached value is replayed with
        // no MAP call, no attempt metric and no timer recording. Every other case goes to the
        // network.
        if( !this.networkService.isConnected() && isAccountRegistered() && token != null ) {
            Timber.e( "Using cached identity" );
            changeToken(token);
            observable = Observable.just(token);
        } else {
            // Recorded when obtainToken is called, not when the observable is subscribed, so an
            // observable that is built but never subscribed still counts as an attempt.
            metricsService.recordMetricsEvent("GET_TOKEN_ATTEMPT", TAG, null);
            // subscribeOn runs this lambda on the main thread, and the runnable moves the MAP
            // request onto a fresh thread. MAP's callbacks then emit from its own thread, and
            // observeOn brings them back to the main thread.
            observable = Observable.create( (ObservableEmitter<String> emitter) -> {
                Runnable runnable = () -> {
                    // Unlike getAccessTokenKey, this always asks TokenKeys, including under JUnit.
                    String TOKEN_KEY = TokenKeys.getAccessTokenKeyForPackage( this.activity.getPackageName() );
                    this.tokenManagement.getToken( this.mapAccountManager.getAccount(), TOKEN_KEY, null, new Callback() {
                        @Override
                        public void onSuccess( Bundle bundle ) {
                            String authToken = bundle.getString( "value_key" );
                            emitter.onNext(authToken);
                            emitter.onComplete();
                            metricsService.recordOccurrenceEvent("GET_TOKEN_SUCCESS", TAG,
                                    true, null);
                        }
                        @Override
                        public void onError(Bundle bundle) {
                            // The error bundle's contents are dropped; subscribers get only this
                            // generic exception.
                            Exception ex = new Exception("Unable to get token");
                            emitter.onError(ex);
                            metricsService.recordOccurrenceEvent("GET_TOKEN_SUCCESS", TAG,
                                    false, null);
                            metricsService.recordErrorEvent("LOGIN_TOKEN_ERROR", TAG, ex, null);
                        }
                    });
                };
                Schedulers.newThread().scheduleDirect(runnable);
            }).subscribeOn( AndroidSchedulers.mainThread() )
                    .observeOn( AndroidSchedulers.mainThread() )
                    .doOnTerminate(new Action() {
                        @Override
                        public void run() {
                            if (totalSignInDurationTimer != null) {
                                totalSignInDurationTimer.record(null);
                                totalSignInDurationTimer = null;
                            }
                        }
                    })
                    .doOnNext( new Consumer<String>() {
                        @Override
                        public void accept( String newToken ) {
                            changeToken( newToken );
                        }
                    });
        }
        return observable;
    }

    @Override
    @NonNull
    public EventEmitter<String> onTokenChanged() {
        return onTokenChanged;
    }

    @Override
    public Observable<Void> refreshAuthenticationTokens() {
        return null;
    }

    @Override
    @NonNull
    public Observable<String> signIn() {
        Utils.enter();
        Observable<String> observable;
        // A registered account skips the web sign-in UI and its timers, going straight to a token
        // refresh.
        if (this.isAccountRegistered()) {
            Timber.e("signIn.refresh");
            observable = obtainToken().subscribeOn(AndroidSchedulers.mainThread());
        } else {
            Timber.e("signIn.register");
            metricsService.recordMetricsEvent("SIGN_IN_ATTEMPT", TAG, null);
            observable = Observable.create((ObservableEmitter<String[]> emitter) -> {
                Runnable runnable = () -> {
                    Bundle properties = new Bundle();
                    properties.putString("com.amazon.identity.ap.assoc_handle", "amzn_dp_alexa_vox");
                    // The sign-in domain comes from EnvironmentService, so the auth web host
                    // follows the active environment.
                    properties.putString("com.amazon.identity.ap.domain", environmentService.getAuthWebHost());
                    properties.putSerializable("progressbar_state",
                            MAPAccountManager.AuthPortalActivityUIOptions.ProgressBarState.SPINNER_MEDIUM);
                    properties.putString("device_name", "%FIRST_NAME%'s%DUPE_STRATEGY_1ST%AlexaForEveryone Android App");
                    // The emitter reaches only this callback, so every item or error on the
                    // registration stream comes from MAPCookiesCallback.
                    final Callback cbk = new MAPCookiesCallback(emitter);
                    mapAccountManager.registerAccountWithUI(activity, SigninOption.WebviewSignin, properties, cbk);

                };
                Schedulers.newThread().scheduleDirect(runnable);
            }).subscribeOn( AndroidSchedulers.mainThread() )
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept( Disposable disposable ) {
                                // Each subscription creates new timers and overwrites the fields,
                                // so overlapping sign-ins share one pair.
                                Timber.d( "Sign in started." );
                                signInDurationTimer = metricsService.createTimerEvent(
                                                    "SIGN_IN_DURATION",
                                                    MAPAccountService.class.getSimpleName(), null);
                                totalSignInDurationTimer = metricsService.createTimerEvent(
                                                        "TotalLoginTime",
                                                        MAPAccountService.class.getSimpleName(),
                                                        null);

                        }
                    })
                    .doOnTerminate((Action) () -> {
                            Timber.d( "Sign in complete." );
                            if (signInDurationTimer != null) {
                                signInDurationTimer.record(null);
                                signInDurationTimer = null;
                            }
                    })
                    .doOnNext((String[] authData) ->{
                        Timber.d("Sign in success.");
                        metricsService.recordOccurrenceEvent("SIGN_IN_SUCCESS", TAG, true, null);
                    })
                    .doOnError(e -> {
                        Timber.d("Sign in error: " + e.getMessage());
                        metricsService.recordErrorEvent(getMetricFromException(e), TAG, e, null);
                        if (!isIgnorable(e)) {
                            metricsService.recordOccurrenceEvent("SIGN_IN_SUCCESS", TAG, false, null);
                            metricsService.recordErrorEvent("LOGIN_AUTH_ERROR", TAG, e, null);
                        }
                    }).switchMap( new Function<String[], Observable<? extends String>>() {
                        @Override
                        public Observable<? extends String> apply(String[] authData) {
                            return obtainToken();
                        }
                    });
        }
        return observable;
    }

    @Override
    @NonNull
    public Observable<Void> signOut() {
        Utils.enter();
        // Logs the caller's stack so it is visible what triggered the sign-out.
        Timber.e("StackTrace for SignOut: \n"+Utils.getStackTraceString());
        return Observable.create((ObservableEmitter<Void> emitter) -> {
            Runnable runnable = () -> {
                // The account id is read on the new thread at subscription time, not when signOut
                // is called.
                this.mapAccountManager.deregisterAccount(this.mapAccountManager.getAccount(), new Callback() {
                    @Override
                    public void onSuccess( Bundle data ) {
                        Timber.e("Succesfully signed out");
                        emitter.onComplete();
                    }
                    @Override
                    public void onError( Bundle bundle ) {
                        // Folds MAP's error message and code (0 if absent) into the exception text
                        // passed downstream and to the LOGOUT_FAILED_ERROR metric.
                        String errorMsg = bundle.getString("com.amazon.dcp.sso.ErrorMessage");
                        int errorCode = bundle.getInt("com.amazon.dcp.sso.ErrorCode");
                        Exception ex = new Exception("Unable to log out: "
                                +" "+errorMsg+" - "+errorCode);
                        emitter.onError(ex);
                        metricsService.recordErrorEvent("LOGOUT_FAILED_ERROR", TAG, ex, null);
                    }
                });
            };
            Schedulers.newThread().scheduleDirect(runnable);
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                              @Override
                              public void run() {
                                  changeToken(null);
                              }
                });
    }
}
