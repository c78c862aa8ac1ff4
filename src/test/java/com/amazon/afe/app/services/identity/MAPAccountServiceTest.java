/*
 * Exercises MAPAccountService with the MAP account manager and TokenManagement of the test
 * environment: a registered account gives a token and a marketplace until it is deregistered, and
 * signing out completes, deregisters the account and emits a second token change with no token.
 */
package com.amazon.afe.app.services.identity;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.amazon.afe.app.event.EventArgs;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.network.DefaultNetworkService;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MAPAccountServiceTest {

    @Test
    public void theAccountIsRegisteredWithATokenAndAMarketplaceUntilItIsDeregistered() {
        // Only a context is needed, so the activity is built without being set up.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MAPAccountManager accountManager = new MAPAccountManager(activity);
        MAPAccountService service = new MAPAccountService(activity, accountManager, null,
                new TokenManagement(activity), null, null, null);
        AtomicReference<String> token = new AtomicReference<>();

        // An account is already registered before the test signs in.
        assertTrue(service.isAccountRegistered());
        service.getAccessToken(token::set);
        assertNotNull(token.get());
        assertEquals("ATVPDKIKX0DER", service.getPfm());

        // Deregisters through the manager directly; the service's answers below follow it.
        accountManager.deregisterAccount(service.getDirectedAccountId(), null);
        assertFalse(service.isAccountRegistered());
        assertNull(service.getPfm());
        // The reference still holds the first token, so null afterwards shows the callback ran
        // again and passed null.
        service.getAccessToken(token::set);
        assertNull(token.get());
    }

    @Test
    public void signingOutCompletesDeregistersAndClearsTheCachedToken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MAPAccountManager accountManager = new MAPAccountManager(activity);
        // A MetricsService whose every method does nothing and returns null.
        MetricsService metrics = (MetricsService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MetricsService.class}, (proxy, method, args) -> null);
        MAPAccountService service = new MAPAccountService(activity, accountManager, null,
                new TokenManagement(activity), new DefaultNetworkService(activity), null, metrics);
        List<EventArgs<String>> changes = new ArrayList<>();
        service.onTokenChanged().subscribe(changes::add);
        TestObserver<String> signedIn = service.obtainToken().test();
        awaitTerminal(signedIn);
        signedIn.assertComplete();
        assertTrue(service.isAuthenticated());

        TestObserver<Void> signedOut = service.signOut().test();
        awaitTerminal(signedOut);

        signedOut.assertNoErrors();
        signedOut.assertComplete();
        assertFalse(service.isAccountRegistered());
        assertFalse(service.isAuthenticated());
        // One change from signing in and one from signing out, which carries no token.
        assertEquals(2, changes.size());
        assertTrue(changes.get(1).isEmpty());
    }

    /** The observables deliver on the main thread from a thread of their own. */
    private static void awaitTerminal(TestObserver<?> observer) throws InterruptedException {
        // Up to 100 waits of 50 ms, about five seconds, idling the main looper between them; await
        // returns true once the observer has terminated, and a timeout shows up in the assertions
        // that follow.
        for (int i = 0; i < 100 && !observer.await(50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
