/*
 * Declares how the app's services are built and wired for Dagger. Each @Provides method receives
 * its dependencies as parameters and returns a concrete implementation behind an interface type.
 * Several bindings feed each other. Gson feeds JsonConverter, which feeds
 * PersistentStorage.Factory, which feeds both DeviceInformation and PersistentStorage.
 * NetworkService, DeviceInformation and EndpointSettings feed EnvironmentService, which
 * MetricsService needs, and CrashService and the camera service in turn need MetricsService.
 * Context, TileManager, TapToAlexaSettings and both metrics reporters appear only as parameters;
 * no method here returns them.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.arcus.ArcusService;
import com.amazon.afe.app.services.arcus.DefaultArcusService;
import com.amazon.afe.app.services.camera.cameraservice.AlexaVisionCameraService;
import com.amazon.afe.app.services.camera.cameraservice.DefaultAlexaVisionCameraService;
import com.amazon.afe.app.services.cloudStorage.CloudStorageService;
import com.amazon.afe.app.services.cloudStorage.DefaultCloudStorageService;
import com.amazon.afe.app.services.database.AFEDatabaseService;
import com.amazon.afe.app.services.database.DefaultDatabaseService;
import com.amazon.afe.app.services.environment.DefaultDeviceInformation;
import com.amazon.afe.app.services.environment.DefaultEndpointSettings;
import com.amazon.afe.app.services.environment.DefaultEnvironmentService;
import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.metrics.CrashService;
import com.amazon.afe.app.services.metrics.DCMMetricsReporter;
import com.amazon.afe.app.services.metrics.DefaultCrashService;
import com.amazon.afe.app.services.metrics.DefaultMetricsService;
import com.amazon.afe.app.services.metrics.MetricsReporter;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.metrics.minerva.DefaultMinervaMetricsService;
import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsReporter;
import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsService;
import com.amazon.afe.app.services.network.DefaultNetworkService;
import com.amazon.afe.app.services.network.NetworkService;
import com.amazon.afe.app.services.settings.DefaultSettingsService;
import com.amazon.afe.app.services.settings.SettingsService;
import com.amazon.afe.app.services.text.DefaultMessageService;
import com.amazon.afe.app.services.text.MessageService;
import com.amazon.afe.app.services.tiles.DefaultTileService;
import com.amazon.afe.app.services.tiles.TileService;
import com.amazon.afe.app.storage.AFEDatabase;
import com.amazon.afe.app.storage.GsonJsonConverter;
import com.amazon.afe.app.storage.JsonConverter;
import com.amazon.afe.app.storage.PersistentStorage;
import com.amazon.afe.app.storage.PreferencesStorage;
import com.amazon.afe.app.storage.UserDatabase;
import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import java.util.Arrays;

/**
 * Provides all the services in the AFE app.
 */
@dagger.Module
public class ServiceModule {

    /**
     * Builds the MessageService from the Context alone; the method name does not match the
     * returned type, and ServiceModule_ProvideAlexaForEveryoneServiceFactory carries the method
     * name, not the type.
     */
    @Provides
    @ApplicationScope
    public MessageService provideAlexaForEveryoneService(final Context context) {
        return new DefaultMessageService(context);
    }

    /**
     * Puts both reporters into one fixed-size list, DCM first and Minerva second, so
     * DefaultMetricsService receives them as a single collection. The explicit MetricsReporter
     * type argument pins the list's element type. The EnvironmentService parameter means building
     * metrics first builds DeviceInformation, EndpointSettings and NetworkService.
     */
    @Provides
    @ApplicationScope
    public MetricsService provideMetricsService(final Context context,
                                         final EnvironmentService environmentService,
                                         final DCMMetricsReporter dcmMetricsReporter,
                                         final MinervaMetricsReporter minervaMetricsReporter,
                                         final DefaultPreferences defaultPreferences) {
        return new DefaultMetricsService(context,
                environmentService,
                Arrays.<MetricsReporter>asList(dcmMetricsReporter, minervaMetricsReporter),
                defaultPreferences);
    }

    /**
     * Needs MetricsService as well as EnvironmentService, and MetricsService itself needs
     * EnvironmentService, so this binding reaches the environment chain both directly and through
     * metrics.
     */
    @Provides
    @ApplicationScope
    public CrashService provideCrashService(final Context context,
                                     final MetricsService metricsService,
                                     final EnvironmentService environmentService) {
        return new DefaultCrashService(context, metricsService, environmentService);
    }

    /**
     * The only AFEDatabase binding in this module; it feeds provideAFEDatabaseService, so
     * constructor changes to UserDatabase ripple into that service.
     */
    @Provides
    @ApplicationScope
    public AFEDatabase providesAFEDatabase(final Context context,
                                    final TileManager tileManager,
                                    final SharedPreferencesController sharedPreferencesController) {
        return new UserDatabase(context, tileManager, sharedPreferencesController);
    }

    /**
     * Wraps the Gson from provideGson; the PersistentStorage.Factory binding is the consumer of
     * this converter in this module.
     */
    @Provides
    @ApplicationScope
    public JsonConverter provideJsonConverter(Gson gson) {
        return new GsonJsonConverter(gson);
    }

    @Provides
    @ApplicationScope
    public AFEDatabaseService provideAFEDatabaseService(AFEDatabase afeDatabase) {
        return new DefaultDatabaseService(afeDatabase);
    }

    /**
     * Builds nothing itself but asks the SharedPreferencesController for its preferences, so the
     * value injected into MetricsService and ArcusService is whatever that controller returns. A
     * null return fails in the factory's not-null check.
     */
    @Provides
    @ApplicationScope
    public DefaultPreferences providesDefaultPreferences(final SharedPreferencesController sharedPreferencesController) {
        return sharedPreferencesController.getDefaultPreferences();
    }

    /**
     * A GsonBuilder with no options set yields Gson's default configuration, for example leaving
     * null fields out when serializing. Any option added here changes how JsonConverter and
     * everything stored through PersistentStorage read and write JSON.
     */
    @Provides
    @ApplicationScope
    public Gson provideGson() {
        return new GsonBuilder().create();
    }

    @Provides
    @ApplicationScope
    public SettingsService provideSettingsService(Context context) {
        return new DefaultSettingsService(context);
    }

    /**
     * The method says CloudDatabase but returns a CloudStorageService. It is built on a
     * TileManager, as UserDatabase and DefaultTileService also are.
     */
    @Provides
    @ApplicationScope
    public CloudStorageService provideCloudDatabaseService(final Context context, final TileManager tileManager) {
        return new DefaultCloudStorageService(context, tileManager);
    }

    /**
     * Receives the DefaultPreferences taken from the SharedPreferencesController above, not a
     * separately built preferences object.
     */
    @Provides
    @ApplicationScope
    public ArcusService provideArcusService(final Context context, final DefaultPreferences defaultPreferences) {
        return new DefaultArcusService(context, defaultPreferences);
    }

    @Provides
    @ApplicationScope
    public NetworkService provideNetworkService(final Context context) {
        return new DefaultNetworkService(context);
    }

    /**
     * TapToAlexaSettings also feeds provideEyeGazeSettings, so both bindings depend on the same
     * settings source.
     */
    @Provides
    @ApplicationScope
    public TileService provideTileService(final Context context,
                                   final TileManager tileManager,
                                   final TapToAlexaSettings tapToAlexaSettings) {
        return new DefaultTileService(context, tileManager, tapToAlexaSettings);
    }

    /**
     * Depends on MetricsService, so requesting the camera service also builds the metrics and
     * environment chains.
     */
    @Provides
    @ApplicationScope
    public AlexaVisionCameraService provideAlexaVisionCameraService(final Context context,
                                                             final MetricsService metricsService) {
        return new DefaultAlexaVisionCameraService(context, metricsService);
    }

    /**
     * Composes the environment from the two nested-interface bindings, DeviceInformation and
     * EndpointSettings, declared just below.
     */
    @Provides
    @ApplicationScope
    public EnvironmentService provideEnvironmentService(final Context context,
                                                 final EnvironmentService.DeviceInformation deviceInformation,
                                                 final EnvironmentService.EndpointSettings endpointSettings) {
        return new DefaultEnvironmentService(context, deviceInformation, endpointSettings);
    }

    /**
     * Receives the PersistentStorage.Factory itself, not the PersistentStorage from
     * providesPersistentStorage, together with NetworkService.
     */
    @Provides
    @ApplicationScope
    public EnvironmentService.DeviceInformation provideDeviceInformation(final Context context,
                                               final NetworkService networkService,
                                               final PersistentStorage.Factory factory) {
        return new DefaultDeviceInformation(context, networkService, factory);
    }

    @Provides
    @ApplicationScope
    public EnvironmentService.EndpointSettings provideEndpointSettings(final Context context) {
        return new DefaultEndpointSettings(context);
    }

    @Provides
    @ApplicationScope
    public SharedPreferencesController providesSharedPreferencesController(final Context context) {
        return new SharedPreferencesController(context);
    }

    /**
     * Exposes the eye-gaze part of TapToAlexaSettings as its own binding; the value is whatever
     * getEyeGazeSettings returns, not a new object.
     */
    @Provides
    @ApplicationScope
    public TapToAlexaSettings.EyeGazeSettings provideEyeGazeSettings(final TapToAlexaSettings tapToAlexaSettings) {
        return tapToAlexaSettings.getEyeGazeSettings();
    }

    /**
     * Builds a preferences-backed storage factory from Context and JsonConverter;
     * DeviceInformation and the PersistentStorage binding below both use it.
     */
    @Provides
    @ApplicationScope
    public PersistentStorage.Factory providePersistentStorageFactory(Context context, JsonConverter jsonConverter) {
        return new PreferencesStorage.Factory(context, jsonConverter);
    }

    /**
     * Every injection of PersistentStorage gets storage created under the name "afe"; code needing
     * another name must inject the Factory instead.
     */
    @Provides
    @ApplicationScope
    public PersistentStorage providesPersistentStorage(final PersistentStorage.Factory factory) {
        return factory.create("afe");
    }

    /**
     * Built from Context only; the MinervaMetricsReporter that provideMetricsService takes is not
     * returned by any method here.
     */
    @Provides
    @ApplicationScope
    public MinervaMetricsService provideMinervaMetricsService(final Context context) {
        return new DefaultMinervaMetricsService(context);
    }
}
