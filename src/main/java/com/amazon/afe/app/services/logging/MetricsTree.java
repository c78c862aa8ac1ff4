/*
 * Turns error and assert log calls made through Timber into "LOG.ERROR" error events on the
 * metrics service, keyed by the log tag.
 */
package com.amazon.afe.app.services.logging;

import android.util.Log;

import com.amazon.afe.app.services.metrics.MetricsService;

import timber.log.Timber;

public class MetricsTree extends Timber.DebugTree {
    private MetricsService metrics;

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        // Other priorities are dropped, since the base logging is never called; setMetrics must
        // have run before any error or assert arrives.
        switch(priority) {
            case Log.ERROR:
                metrics.recordErrorEvent("LOG.ERROR", tag, new Throwable(message), null);
                break;
            case Log.ASSERT:
                metrics.recordErrorEvent("LOG.ERROR", tag, new Throwable(message), null);
                Log.wtf(tag, message);
        }
    }

    public void setMetrics(MetricsService metrics) {
        this.metrics = metrics;
    }
}
