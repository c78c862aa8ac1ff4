/*
 * Supplies two metrics reporters, each shared for the life of the ApplicationComponent.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.metrics.DCMMetricsReporter;
import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsReporter;
import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsService;

import dagger.Provides;

@dagger.Module
public class MetricsModule {

    @ApplicationScope
    @Provides
    public DCMMetricsReporter provideDCMMetricsReporter(Context context, EnvironmentService environmentService) {
        return new DCMMetricsReporter(context, environmentService);
    }

    @ApplicationScope
    @Provides
    public MinervaMetricsReporter provideMinervaMetricsReporter(MinervaMetricsService minervaMetricsService) {
        return new MinervaMetricsReporter(minervaMetricsService);
    }
}
