/*
 * Checks that the metrics logging tree forwards only error and assert-level log calls to the
 * metrics service. A dynamic proxy stands in for the service and turns each call into one string:
 * the method name, the first argument, and the message of the third argument as a Throwable. The
 * tree is planted in Timber, each log level is emitted once, and the recorded strings are compared
 * in order.
 */
package com.amazon.afe.app.services.logging;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.amazon.afe.app.services.metrics.MetricsService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricsTreeTest {

    @After
    public void tearDown() {
        // Timber's forest is global, so the tree must be removed or later tests' log calls would
        // still reach this proxy and list.
        Timber.uprootAll();
    }

    @Test
    public void onlyErrorsAndAssertionsAreRecorded() {
        List<String> recorded = new ArrayList<>();
        MetricsTree tree = new MetricsTree();
        tree.setMetrics((MetricsService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MetricsService.class}, (proxy, method, args) -> {
                    // The third argument is cast to Throwable, so every call the tree makes must
                    // carry a Throwable there.
                    recorded.add(method.getName() + " " + args[0] + " " + ((Throwable) args[2]).getMessage());
                    return null;
                }));
        Timber.plant(tree);

        Timber.v("verbose");
        Timber.d("debug");
        Timber.i("info");
        Timber.w("warning");
        Timber.e("error");
        Timber.wtf("failure");

        // Verbose, debug, info and warning record nothing, while both e and wtf arrive as
        // recordErrorEvent with LOG.ERROR and the logged text as the throwable's message.
        assertEquals(Arrays.asList("recordErrorEvent LOG.ERROR error", "recordErrorEvent LOG.ERROR failure"), recorded);
    }
}
