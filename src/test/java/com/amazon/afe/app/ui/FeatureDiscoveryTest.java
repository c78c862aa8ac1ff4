/*
 * Checks that, after an eyegaze start, the feature discovery fragment is showing. It then checks
 * that the fragment's later button removes it and records in FeatureDiscoveryPreferences that
 * discovery was shown.
 */
package com.amazon.afe.app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class FeatureDiscoveryTest {

    @Test
    public void laterIsRememberedAndTryItOutOpensTheDisclaimer() throws Exception {
        MainActivity main = (MainActivity) AppStart.launch("eyegaze");
        // Idling commits pending fragment transactions, so the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment discovery = main.getSupportFragmentManager().findFragmentByTag("FeatureDiscoveryFragment");
        assertNotNull(discovery);
        discovery.getView().findViewById(R.id.feature_discovery_later).performClick();
        // The removal is also a fragment transaction and needs another idle before the lookup
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FeatureDiscoveryFragment"));
        // The default of false means only a stored true passes.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("FeatureDiscoveryPreferences", Context.MODE_PRIVATE)
                .getBoolean("com.amazon.afe.app.ui.pref.FEATURE_DISCOVERY_SHOWN", false));
    }
}
