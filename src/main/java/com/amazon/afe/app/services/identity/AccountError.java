package com.amazon.afe.app.services.identity;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Account error codes defined in AccountService
 */
@IntDef({AccountService.ERROR_AUTHENTICATION, AccountService.ERROR_UNKNOWN, AccountService.ERROR_NETWORK, AccountService.ERROR_BAD_REQUEST, AccountService.ERROR_SSL, AccountService.LOGIN_CANCELLED,
        AccountService.ERROR_ACCOUNT_ALREADY_EXISTS, AccountService.ERROR_CUSTOMER_NOT_FOUND, AccountService.ERROR_NO_ACCOUNT, AccountService.ERROR_AUTHENTICATION_CHALLENGED,
        AccountService.ERROR_REQUIRED_3P_AUTHENTICATION, AccountService.ERROR_BAD_SECRET, AccountService.ERROR_DEVICE_ALREADY_REGISTERED, AccountService.ERROR_DUPLICATE_DEVICE_NAME,
        AccountService.ERROR_DEREGISTER_FAILED, AccountService.ERROR_DELEGATEE_ACCOUNT_ALREADY_DEREGISTERED, AccountService.ERROR_ALREADY_DEREGISTERED})
@Retention(RetentionPolicy.SOURCE)
public @interface AccountError {
}
