/*
 * Immutable pair of account identifiers from before and after a change; neither is checked, so
 * either may be null.
 */
package com.amazon.identity.auth.device.api;

public class AccountChangeEvent {
    private final String mCurrentAccount;
    private final String mPreviousAccount;

    /**
     * Takes the previous account first and the current second, so swapped arguments silently
     * reverse the event.
     */
    public AccountChangeEvent(final String previousAccount, final String currentAccount) {
        this.mPreviousAccount = previousAccount;
        this.mCurrentAccount = currentAccount;
    }

    public String getCurrentAccount() {
        return this.mCurrentAccount;
    }

    public String getPreviousAccount() {
        return this.mPreviousAccount;
    }
}
