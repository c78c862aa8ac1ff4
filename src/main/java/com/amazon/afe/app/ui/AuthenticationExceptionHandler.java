/*
 * Turns a sign-in failure into an Observable<Boolean> that emits once, telling whether the failure
 * was handled, and then completes. AccountException codes 2, 4 and 5 count as handled. Any other
 * code emits false. Any other throwable is shown as a connection-timeout message. For the cases
 * that show a user message, the value is emitted only when the user dismisses the message. The
 * cancelled case and unknown codes emit before handle returns.
 */
package com.amazon.afe.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.amazon.afe.app.R;
import com.amazon.afe.app.services.identity.AccountException;
import com.amazon.afe.app.services.usermessage.UserMessageService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 *   Class that captures AccountExceptions and possible presents troubleshooting options to the customer
 */

public class AuthenticationExceptionHandler {

    /**
     * Weak, so a pending message does not keep the context alive; the SSL dismiss action checks it
     * for null.
     */
    private WeakReference<Context> contextWeakReference;
    UserMessageService userMessageService;

    public AuthenticationExceptionHandler(Context context, UserMessageService userMessageService) {
        this.contextWeakReference = new WeakReference<>(context);
        this.userMessageService = userMessageService;
    }

    /**
     * The Consumer interface allows accept to throw, so it is wrapped here: a failure is logged
     * and does not escape into the dismiss callbacks or the catch block.
     */
    private void signalCompleteAccept(Consumer<Boolean> signalComplete, Boolean handled) {
        try {
            signalComplete.accept(handled);
        } catch (Throwable throwable) {
            Timber.e(throwable, "signalComplete exception");
        }
    }


    /**
     * Returns the subject itself as an Observable; callers get the single true/false result
     * followed by completion.
     */
    public Observable<Boolean> handle(Throwable throwable) {
        final BehaviorSubject<Boolean> behaviorSubject = BehaviorSubject.create();
        // Each path calls this exactly once. It pushes the result and completes the subject, so
        // any value sent after that is ignored.
        final Consumer<Boolean> signalComplete = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean handled) {
                behaviorSubject.onNext(handled);
                behaviorSubject.onComplete();
            }
        };
        try {
            Timber.e(throwable, "Failed to obtain user and appropriate marketplace");
            if (throwable instanceof AccountException) {
                AccountException accountException = (AccountException) throwable;
                switch (accountException.error) {
                    case 2: // ERROR_NETWORK
                        Timber.e("ERROR_NETWORK: exception was handled");
                        // Emits true only after the no-network message is dismissed; until then
                        // subscribers receive nothing.
                        userMessageService.message(R.string.main_no_network_message)
                                .withDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        signalCompleteAccept(signalComplete, true);
                                    }
                                })
                                .show();
                        break;

                    case 5: // LOGIN_CANCELLED
                        Timber.e("LOGIN_CANCELLED: exception was handled");
                        // A cancelled login needs no message, so true is emitted right away,
                        // before handle returns.
                        signalCompleteAccept(signalComplete, true);
                        break;

                    case 4: // ERROR_SSL
                        Timber.e("ERROR_SSL: exception was handled");

                        // Give the user feedback about the error happened and shortcuts to fix it.
                        userMessageService.message(Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                                ? R.string.main_ssl_cert_error_pre_nougat
                                : R.string.main_ssl_cert_error)
                                .withDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the context has been collected, no store page is
                                        // opened, but completion is still signalled below.
                                        Context appContext = contextWeakReference.get();
                                        String packageName = "com.android.chrome";
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            // Prior to Android 7.0 (API 24) it is the webview provider
                                            packageName = "com.google.android.webview";
                                        }

                                        // Open the Play Store app, falling back to the web page
                                        if (appContext != null) {
                                            // The market: scheme opens the store app. If no
                                            // activity can handle it, ActivityNotFoundException
                                            // triggers the fallback to the store's web page.
                                            try {
                                                appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=" + packageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                            }
                                        }

                                        // Swallow any exception raised while signalling completion
                                        try {
                                            signalCompleteAccept(signalComplete, true);
                                        } catch (Exception ignored) {}
                                    }
                                })
                                .show();
                        break;
                    default:
                        // Unknown codes emit false so that the caller can handle the failure
                        // itself.
                        Timber.e("Error Code : " + (((AccountException) throwable).error) + " exception was NOT handled");
                        signalCompleteAccept(signalComplete, false);
                        break;
                }
            } else {
                // Every non-AccountException throwable, whatever its actual type, takes this path
                // and is reported as a timeout.
                Timber.e("Connection timed out: exception was handled");

                userMessageService.message(R.string.main_connection_timed_out_message)
                        .withDismiss(new Runnable() {
                            @Override
                            public void run() {
                                signalCompleteAccept(signalComplete, true);
                            }
                        })
                        .show();
            }

        }catch (Exception e) {
            // If building or showing a message throws, the result is false so that subscribers
            // still get a value.
            Timber.e(e, "Failed to handle exception");
            signalCompleteAccept(signalComplete, false);
        }
        return behaviorSubject;
    }
}
