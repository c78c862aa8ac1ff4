package com.amazon.afe.app.services.identity;

/**
 * An exception with a reason for why failure occurred while dealing with account.
 */
public class AccountException extends Exception {

    /**
     * One of the AccountService error codes. The message reads, for example, "Account error 2".
     */
    public final int error;

    public AccountException(int error) {
        super("Account error " + error);
        this.error = error;
    }
}
