package com.amazon.afe.app.services.identity;

import android.app.Activity;
import android.app.Application;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MAPAccountServiceTest {

    @Test
    public void theAccountIsRegisteredWithATokenAndAMarketplaceUntilItIsDeregistered() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MAPAccountManager accountManager = new MAPAccountManager(activity);
        MAPAccountService service = new MAPAccountService(activity, accountManager, null,
                new TokenManagement(activity), null, null, null);
        AtomicReference<String> token = new AtomicReference<>();

        assertTrue(service.isAccountRegistered());
        service.getAccessToken(token::set);
        assertNotNull(token.get());
        assertEquals("ATVPDKIKX0DER", service.getPfm());

        accountManager.deregisterAccount(service.getDirectedAccountId(), null);
        assertFalse(service.isAccountRegistered());
        assertNull(service.getPfm());
        service.getAccessToken(token::set);
        assertNull(token.get());
    }
}
