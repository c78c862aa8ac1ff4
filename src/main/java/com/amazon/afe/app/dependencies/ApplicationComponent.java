/*
 * Declares the application-wide Dagger graph, scoped to ApplicationScope and built from four
 * modules. It exposes the app Context, the Application and shared services to code outside the
 * graph, and it creates MainComponent child graphs.
 */
package com.amazon.afe.app.dependencies;

import android.app.Application;
import android.content.Context;

import com.amazon.afe.app.services.arcus.ArcusService;
import com.amazon.afe.app.services.metrics.CrashService;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsService;
import com.amazon.afe.app.services.text.MessageService;

import dagger.Component;

@ApplicationScope
@Component(modules = {ApplicationModule.class, ServiceModule.class, IdentityModule.class, MetricsModule.class})
public interface ApplicationComponent {
    Context provideContext();
    // Each call creates a new MainComponent child that can use every binding here as well as those
    // of the given MainModule.
    MainComponent plus(MainModule mainModule);
    ArcusService arcusService();
    MessageService MessageService();
    MetricsService metricsService();
    CrashService crashService();
    MinervaMetricsService minervaMetricsService();
    Application provideApplication();
}
