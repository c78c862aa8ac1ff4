/*
 * Provides activity-bound services for one MainComponent: an account service, the activity itself,
 * a user message service and an authentication exception handler. Each provider reads the activity
 * through a weak reference set at construction. If the activity is gone, the provider logs an
 * error and returns null instead of building the object. All four bindings are MainScope, so each
 * is built at most once per MainComponent, and the exception handler receives the
 * UserMessageService binding from this same module.
 */
package com.amazon.afe.app.dependencies;

import android.support.v7.app.AppCompatActivity;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.identity.AccountService;
import com.amazon.afe.app.services.identity.MAPAccountService;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.network.NetworkService;
import com.amazon.afe.app.services.usermessage.DefaultUserMessageService;
import com.amazon.afe.app.services.usermessage.UserMessageService;
import com.amazon.afe.app.storage.PersistentStorage;
import com.amazon.afe.app.ui.AuthenticationExceptionHandler;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;

import dagger.Provides;

import java.lang.ref.WeakReference;

import timber.log.Timber;

@dagger.Module
public class MainModule {

    /**
     * Weak so that this module, and the component holding it, do not keep the activity alive;
     * because of this, every provider checks for null before use.
     */
    private WeakReference<AppCompatActivity> activityWeakReference;

    /**
     * The activity given here is the one passed into every object this module constructs.
     */
    public MainModule(AppCompatActivity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
    }

    @MainScope
    @Provides
    public AccountService provideAccountService(MAPAccountManager mapAccountManager,
                                                EnvironmentService environmentService,
                                                TokenManagement tokenManagement,
                                                NetworkService networkService,
                                                PersistentStorage persistentStorage,
                                                MetricsService metricsService) {
        // The reference is read once into a local so the null check and the constructor use the
        // same object.
        AppCompatActivity activity = activityWeakReference.get();
        AccountService accountService = null;
        if (activity != null) {
            accountService = new MAPAccountService(activity,
                    mapAccountManager,
                    environmentService,
                    tokenManagement,
                    networkService,
                    persistentStorage,
                    metricsService);
        } else {
            Timber.e("Activity is null");
        }
        // Null when the activity has been collected; the generated factory then throws
        // NullPointerException from checkNotNullFromProvides.
        return accountService;
    }

    @MainScope
    @Provides
    public AppCompatActivity provideActivity() {
        // Returns the activity itself; once it has been collected this yields null after logging.
        AppCompatActivity activity = activityWeakReference.get();
        if (activity == null) {
            Timber.e("Activity is null");
            activity = null;
        }
        return activity;
    }

    @MainScope
    @Provides
    public UserMessageService provideMessageUserService() {
        // Same pattern as the account service: the activity is read once, checked, and used only
        // when present.
        AppCompatActivity activity = activityWeakReference.get();
        UserMessageService userMessageService = null;
        if (activity != null) {
            userMessageService = new DefaultUserMessageService(activity);
        } else {
            Timber.e("Activity is null");
        }
        return userMessageService;
    }

    @MainScope
    @Provides
    public AuthenticationExceptionHandler provideAuthenticationExceptionHandler(UserMessageService userMessageService) {
        // The userMessageService argument comes from provideMessageUserService above, so the
        // handler and that service are both built around the one activity this module holds.
        AppCompatActivity activity = activityWeakReference.get();
        AuthenticationExceptionHandler authenticationExceptionHandler = null;
        if (activity != null) {
            authenticationExceptionHandler = new AuthenticationExceptionHandler(activity, userMessageService);
        } else {
            Timber.e("Activity is null");
        }
        return authenticationExceptionHandler;
    }
}
