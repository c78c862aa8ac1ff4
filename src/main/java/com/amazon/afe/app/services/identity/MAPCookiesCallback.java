package com.amazon.afe.app.services.identity;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * Hands the result of a MAP registration to the sign-in observable: the cookies on success, an
 * AccountException with the MAP error code on failure.
 */
class MAPCookiesCallback implements Callback {
    private final ObservableEmitter<String[]> emitter;

    MAPCookiesCallback(ObservableEmitter<String[]> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        String[] cookies = bundle.getStringArray(MAPAccountManager.KEY_COOKIES);
        emitter.onNext(cookies == null ? new String[0] : cookies);
        emitter.onComplete();
    }

    @Override
    public void onError(Bundle bundle) {
        emitter.onError(new AccountException(
                bundle.getInt("com.amazon.dcp.sso.ErrorCode", AccountService.ERROR_UNKNOWN)));
    }
}
