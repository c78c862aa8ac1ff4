/*
 * Supplies the two identity-library objects, each constructed from the app Context.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;

import dagger.Provides;

@dagger.Module
public class IdentityModule {

    /**
     * Scoped, so one MAPAccountManager is shared for the life of the ApplicationComponent.
     */
    @ApplicationScope
    @Provides
    public MAPAccountManager provideMAPAccountManager(Context context) {
        return new MAPAccountManager(context);
    }

    /**
     * Unscoped, so every request for a TokenManagement gets a new one.
     */
    @Provides
    public TokenManagement provideTokenManagement(Context context) {
        return new TokenManagement(context);
    }
}
