/*
 * Builds and wires the object graph for the app: one application-wide component that owns
 * long-lived services, and a per-screen subcomponent that injects activities and the main view
 * model. A caller sets at least an ApplicationModule on the Builder; build() fills in the other
 * modules and constructs the component, whose initialize step creates one Provider per dependency
 * in dependency order. Providers wrapped by DoubleCheck hand out one shared instance per
 * component, while unwrapped factories build a new object on each get(). The subcomponent made by
 * plus(MainModule) reads the parent's provider fields directly and adds screen-level objects on
 * top.
 */
package com.amazon.afe.app.dependencies;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;

import com.amazon.afe.app.actions.SpeakResourceAction;
import com.amazon.afe.app.actions.SpeakResourceAction_Factory;
import com.amazon.afe.app.actions.SpeakResourceAction_SpeakResourceActionFactory_Impl;
import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.actions.TextToSpeechAction_Factory;
import com.amazon.afe.app.actions.TextToSpeechAction_TextToSpeechActionFactory_Impl;
import com.amazon.afe.app.controllers.TextToSpeechController;
import com.amazon.afe.app.controllers.TextToSpeechController_Factory;
import com.amazon.afe.app.detectionmodel.OpenCVDetectionModel;
import com.amazon.afe.app.services.arcus.ArcusService;
import com.amazon.afe.app.services.arcus.EyeGazeArcusService;
import com.amazon.afe.app.services.camera.cameraservice.AlexaVisionCameraService;
import com.amazon.afe.app.services.cloudStorage.CloudStorageService;
import com.amazon.afe.app.services.database.AFEDatabaseService;
import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.identity.AccountService;
import com.amazon.afe.app.services.metrics.CrashService;
import com.amazon.afe.app.services.metrics.DCMMetricsReporter;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsReporter;
import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsService;
import com.amazon.afe.app.services.network.NetworkService;
import com.amazon.afe.app.services.settings.SettingsService;
import com.amazon.afe.app.services.text.MessageService;
import com.amazon.afe.app.services.tiles.TileService;
import com.amazon.afe.app.services.usermessage.UserMessageService;
import com.amazon.afe.app.storage.AFEDatabase;
import com.amazon.afe.app.storage.JsonConverter;
import com.amazon.afe.app.storage.PersistentStorage;
import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.AuthenticationExceptionHandler;
import com.amazon.afe.app.ui.EyeGazeModeDisclaimerActivity;
import com.amazon.afe.app.ui.EyeGazeModeDisclaimerActivity_MembersInjector;
import com.amazon.afe.app.ui.GazeCalibrationActivity;
import com.amazon.afe.app.ui.GazeCalibrationActivity_MembersInjector;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.MainActivity_MembersInjector;
import com.amazon.afe.app.ui.MainViewModel;
import com.amazon.afe.app.ui.MainViewModel_MembersInjector;
import com.amazon.afe.app.ui.PipActivity;
import com.amazon.afe.app.ui.PipActivity_MembersInjector;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.ui.TapToAlexaSettings_Factory;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TileManager_Factory;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Holds the application-level providers and exposes a few of them through the ApplicationComponent
 * accessors; its package-private provider fields are also read directly by MainComponentImpl, so
 * renaming or re-scoping one changes what every injected screen receives.
 */
@DaggerGenerated
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Application> provideApplicationProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Memoized by DoubleCheck; building it pulls in the metrics and environment services, so the
   * first crashService() call also creates those.
   */
  private Provider<CrashService> provideCrashServiceProvider;

  private Provider<MetricsService> provideMetricsServiceProvider;

  private Provider<DCMMetricsReporter> provideDCMMetricsReporterProvider;

  private Provider<EnvironmentService> provideEnvironmentServiceProvider;

  private Provider<EnvironmentService.DeviceInformation> provideDeviceInformationProvider;

  private Provider<NetworkService> provideNetworkServiceProvider;

  private Provider<PersistentStorage.Factory> providePersistentStorageFactoryProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<JsonConverter> provideJsonConverterProvider;

  private Provider<EnvironmentService.EndpointSettings> provideEndpointSettingsProvider;

  private Provider<MinervaMetricsReporter> provideMinervaMetricsReporterProvider;

  private Provider<MinervaMetricsService> provideMinervaMetricsServiceProvider;

  private Provider<DefaultPreferences> providesDefaultPreferencesProvider;

  private Provider<ArcusService> provideArcusServiceProvider;

  private Provider<SettingsService> provideSettingsServiceProvider;

  private Provider<TileService> provideTileServiceProvider;

  /**
   * Despite its name, this holds the MessageService returned by MessageService() and injected into
   * MainViewModel.
   */
  private Provider<MessageService> provideAlexaForEveryoneServiceProvider;

  private Provider<CloudStorageService> provideCloudDatabaseServiceProvider;

  private Provider<AlexaVisionCameraService> provideAlexaVisionCameraServiceProvider;

  private Provider<ContentResolver> provideContentResolverProvider;

  /**
   * Not memoized, so each get() asks TextToSpeechController_Factory again, which is how the action
   * factories below obtain their controller.
   */
  private Provider<TextToSpeechController> textToSpeechControllerProvider;

  private Provider<TextToSpeech> provideTextToSpeechProvider;

  private Provider<MAPAccountManager> provideMAPAccountManagerProvider;

  /**
   * Wrapped with SingleCheck rather than DoubleCheck: it caches its first result but takes no
   * lock, so concurrent first calls may each construct an instance.
   */
  private Provider<TapToAlexaSettings> tapToAlexaSettingsProvider;

  /**
   * Left unwrapped, so every get() goes back to the identity module instead of reusing a stored
   * TokenManagement.
   */
  private Provider<TokenManagement> provideTokenManagementProvider;

  private Provider<PersistentStorage> providesPersistentStorageProvider;

  private Provider<SharedPreferencesController> providesSharedPreferencesControllerProvider;

  /**
   * Kept as the concrete factory type because
   * TextToSpeechAction_TextToSpeechActionFactory_Impl.create takes that type, not a plain
   * Provider.
   */
  private TextToSpeechAction_Factory textToSpeechActionProvider;

  private Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider;

  private Provider<TileManager> tileManagerProvider;

  private Provider<AFEDatabase> providesAFEDatabaseProvider;

  private Provider<AFEDatabaseService> provideAFEDatabaseServiceProvider;

  private Provider<TapToAlexaSettings.EyeGazeSettings> provideEyeGazeSettingsProvider;

  /**
   * Passed to each MainComponentImpl so the subcomponent can reach these private provider fields.
   */
  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Private so that instances come only from Builder.build(), which guarantees all four modules
   * are non-null before initialize runs.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam, ServiceModule serviceModuleParam,
      IdentityModule identityModuleParam, MetricsModule metricsModuleParam) {
    initialize(applicationModuleParam, serviceModuleParam, identityModuleParam, metricsModuleParam);

  }

  /**
   * Entry point for callers; the returned Builder must be given an ApplicationModule before
   * build() is called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the Provider objects passed to it at create time, so a
   * provider field must be assigned before any later line passes it on; moving a line above its
   * inputs would hand a null provider into the factory. For example, device information needs the
   * network service and persistent storage factory, which is why those are set first.
   */
  private void initialize(final ApplicationModule applicationModuleParam, final ServiceModule serviceModuleParam,
      final IdentityModule identityModuleParam, final MetricsModule metricsModuleParam) {
    // DoubleCheck caches the first value under a lock, so every later get() returns the same
    // Application for the life of this component.
    this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(applicationModuleParam));
    this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(applicationModuleParam));
    this.provideAlexaForEveryoneServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAlexaForEveryoneServiceFactory.create(serviceModuleParam, provideContextProvider));
    this.provideNetworkServiceProvider = DoubleCheck.provider(ServiceModule_ProvideNetworkServiceFactory.create(serviceModuleParam, provideContextProvider));
    this.provideGsonProvider = DoubleCheck.provider(ServiceModule_ProvideGsonFactory.create(serviceModuleParam));
    this.provideJsonConverterProvider = DoubleCheck.provider(ServiceModule_ProvideJsonConverterFactory.create(serviceModuleParam, provideGsonProvider));
    // The storage factory depends on the JSON converter, which in turn depends on Gson, hence the
    // three lines in that order.
    this.providePersistentStorageFactoryProvider = DoubleCheck.provider(ServiceModule_ProvidePersistentStorageFactoryFactory.create(serviceModuleParam, provideContextProvider, provideJsonConverterProvider));
    this.provideDeviceInformationProvider = DoubleCheck.provider(ServiceModule_ProvideDeviceInformationFactory.create(serviceModuleParam, provideContextProvider, provideNetworkServiceProvider, providePersistentStorageFactoryProvider));
    this.provideEndpointSettingsProvider = DoubleCheck.provider(ServiceModule_ProvideEndpointSettingsFactory.create(serviceModuleParam, provideContextProvider));
    // The environment service combines context, device information and endpoint settings, so both
    // must be assigned above this line.
    this.provideEnvironmentServiceProvider = DoubleCheck.provider(ServiceModule_ProvideEnvironmentServiceFactory.create(serviceModuleParam, provideContextProvider, provideDeviceInformationProvider, provideEndpointSettingsProvider));
    // The DCM reporter needs the environment service, which is why the environment chain is built
    // before any metrics objects.
    this.provideDCMMetricsReporterProvider = DoubleCheck.provider(MetricsModule_ProvideDCMMetricsReporterFactory.create(metricsModuleParam, provideContextProvider, provideEnvironmentServiceProvider));
    this.provideMinervaMetricsServiceProvider = DoubleCheck.provider(ServiceModule_ProvideMinervaMetricsServiceFactory.create(serviceModuleParam, provideContextProvider));
    this.provideMinervaMetricsReporterProvider = DoubleCheck.provider(MetricsModule_ProvideMinervaMetricsReporterFactory.create(metricsModuleParam, provideMinervaMetricsServiceProvider));
    this.providesSharedPreferencesControllerProvider = DoubleCheck.provider(ServiceModule_ProvidesSharedPreferencesControllerFactory.create(serviceModuleParam, provideContextProvider));
    this.providesDefaultPreferencesProvider = DoubleCheck.provider(ServiceModule_ProvidesDefaultPreferencesFactory.create(serviceModuleParam, providesSharedPreferencesControllerProvider));
    // The metrics service takes five providers, all of which must already be set: environment,
    // both reporters and the default preferences built on the shared preferences controller.
    this.provideMetricsServiceProvider = DoubleCheck.provider(ServiceModule_ProvideMetricsServiceFactory.create(serviceModuleParam, provideContextProvider, provideEnvironmentServiceProvider, provideDCMMetricsReporterProvider, provideMinervaMetricsReporterProvider, providesDefaultPreferencesProvider));
    this.provideCrashServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCrashServiceFactory.create(serviceModuleParam, provideContextProvider, provideMetricsServiceProvider, provideEnvironmentServiceProvider));
    // Shares the memoized DefaultPreferences with the metrics service, so both read the same
    // instance.
    this.provideArcusServiceProvider = DoubleCheck.provider(ServiceModule_ProvideArcusServiceFactory.create(serviceModuleParam, provideContextProvider, providesDefaultPreferencesProvider));
    this.provideContentResolverProvider = DoubleCheck.provider(ApplicationModule_ProvideContentResolverFactory.create(applicationModuleParam, provideContextProvider));
    this.provideTextToSpeechProvider = DoubleCheck.provider(ApplicationModule_ProvideTextToSpeechFactory.create(applicationModuleParam, provideContextProvider));
    this.provideMAPAccountManagerProvider = DoubleCheck.provider(IdentityModule_ProvideMAPAccountManagerFactory.create(identityModuleParam, provideContextProvider));
    // Unlike its neighbours this is not wrapped in DoubleCheck, so each get() yields whatever the
    // identity module's factory produces on that call.
    this.provideTokenManagementProvider = IdentityModule_ProvideTokenManagementFactory.create(identityModuleParam, provideContextProvider);
    this.providesPersistentStorageProvider = DoubleCheck.provider(ServiceModule_ProvidesPersistentStorageFactory.create(serviceModuleParam, providePersistentStorageFactoryProvider));
    // These four lines form an unmemoized chain: controller, action, action factory, tile manager;
    // nothing in it is cached at this level.
    this.textToSpeechControllerProvider = TextToSpeechController_Factory.create(provideTextToSpeechProvider);
    this.textToSpeechActionProvider = TextToSpeechAction_Factory.create(textToSpeechControllerProvider, provideContextProvider);
    this.textToSpeechActionFactoryProvider = TextToSpeechAction_TextToSpeechActionFactory_Impl.create(textToSpeechActionProvider);
    this.tileManagerProvider = TileManager_Factory.create(textToSpeechActionFactoryProvider);
    // The database is memoized but takes the unmemoized tileManagerProvider, so whatever
    // TileManager it receives is separate from the one used by the tile and cloud services.
    this.providesAFEDatabaseProvider = DoubleCheck.provider(ServiceModule_ProvidesAFEDatabaseFactory.create(serviceModuleParam, provideContextProvider, tileManagerProvider, providesSharedPreferencesControllerProvider));
    this.provideAFEDatabaseServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAFEDatabaseServiceFactory.create(serviceModuleParam, providesAFEDatabaseProvider));
    this.provideSettingsServiceProvider = DoubleCheck.provider(ServiceModule_ProvideSettingsServiceFactory.create(serviceModuleParam, provideContextProvider));
    // This SingleCheck-cached settings object feeds both the tile service and the eye gaze
    // settings below, so those two share one instance.
    this.tapToAlexaSettingsProvider = SingleCheck.provider(TapToAlexaSettings_Factory.create(provideContentResolverProvider));
    this.provideTileServiceProvider = DoubleCheck.provider(ServiceModule_ProvideTileServiceFactory.create(serviceModuleParam, provideContextProvider, tileManagerProvider, tapToAlexaSettingsProvider));
    this.provideCloudDatabaseServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCloudDatabaseServiceFactory.create(serviceModuleParam, provideContextProvider, tileManagerProvider));
    this.provideAlexaVisionCameraServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAlexaVisionCameraServiceFactory.create(serviceModuleParam, provideContextProvider, provideMetricsServiceProvider));
    this.provideEyeGazeSettingsProvider = DoubleCheck.provider(ServiceModule_ProvideEyeGazeSettingsFactory.create(serviceModuleParam, tapToAlexaSettingsProvider));
  }

  /**
   * This and the accessors below return the memoized instance from the matching provider, creating
   * it and its dependencies on the first call.
   */
  @Override
  public Application provideApplication() {
    return provideApplicationProvider.get();
  }

  @Override
  public Context provideContext() {
    return provideContextProvider.get();
  }

  @Override
  public CrashService crashService() {
    return provideCrashServiceProvider.get();
  }

  @Override
  public MetricsService metricsService() {
    return provideMetricsServiceProvider.get();
  }

  @Override
  public ArcusService arcusService() {
    return provideArcusServiceProvider.get();
  }

  @Override
  public MinervaMetricsService minervaMetricsService() {
    return provideMinervaMetricsServiceProvider.get();
  }

  /**
   * Returns the value of provideAlexaForEveryoneServiceProvider, the same instance later injected
   * into MainViewModel.
   */
  @Override
  public MessageService MessageService() {
    return provideAlexaForEveryoneServiceProvider.get();
  }

  /**
   * Rejects a null module with a NullPointerException; every call creates a new subcomponent with
   * its own memoized screen-level objects, while the application-level singletons stay shared.
   */
  @Override
  public MainComponent plus(MainModule mainModuleParam) {
    Preconditions.checkNotNull(mainModuleParam);
    return new MainComponentImpl(applicationComponent, mainModuleParam);
  }

  /**
   * Collects the modules; each setter rejects null, and unset optional modules are replaced with
   * defaults in build().
   */
  public static final class Builder {
    private MetricsModule metricsModule;

    private ServiceModule serviceModule;

    private IdentityModule identityModule;

    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * A null argument throws at once, so a later build() never sees a null that was set on
     * purpose.
     */
    public Builder metricsModule(MetricsModule metricsModule) {
      this.metricsModule = Preconditions.checkNotNull(metricsModule);
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder identityModule(IdentityModule identityModule) {
      this.identityModule = Preconditions.checkNotNull(identityModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Only the ApplicationModule is required; without it checkBuilderRequirement throws an
     * IllegalStateException naming ApplicationModule. The other three modules fall back to
     * no-argument instances.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (identityModule == null) {
        this.identityModule = new IdentityModule();
      }
      if (metricsModule == null) {
        this.metricsModule = new MetricsModule();
      }
      return new DaggerApplicationComponent(applicationModule, serviceModule, identityModule, metricsModule);
    }
  }

  /**
   * Screen-level component: caches the activity, account service, user message service and
   * authentication handler once per instance, and builds detection models, eye gaze Arcus services
   * and tile managers fresh each time they are injected.
   */
  private static final class MainComponentImpl implements MainComponent {
    private Provider<AppCompatActivity> provideActivityProvider;

    private Provider<AccountService> provideAccountServiceProvider;

    private Provider<UserMessageService> provideMessageUserServiceProvider;

    private Provider<AuthenticationExceptionHandler> provideAuthenticationExceptionHandlerProvider;

    /**
     * A separate SingleCheck wrapper from the parent's field of the same name, so objects injected
     * here do not receive the settings instance cached in the parent.
     */
    private Provider<TapToAlexaSettings> tapToAlexaSettingsProvider;

    /**
     * Rebuilt from the parent's TextToSpeech provider rather than reusing the parent's controller
     * chain, and both action factories below draw on it.
     */
    private Provider<TextToSpeechController> textToSpeechControllerProvider;

    private TextToSpeechAction_Factory textToSpeechActionProvider;

    private Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider;

    private SpeakResourceAction_Factory speakResourceActionProvider;

    private Provider<SpeakResourceAction.SpeakResourceActionFactory> speakResourceActionFactoryProvider;

    private final MainComponentImpl mainComponentImpl = this;

    /**
     * Read directly, not through the accessor methods, to get the parent's provider fields.
     */
    private final DaggerApplicationComponent applicationComponent;

    /**
     * Stores the parent before initialize, because initialize reads the parent's provider fields.
     */
    private MainComponentImpl(DaggerApplicationComponent applicationComponent, MainModule mainModuleParam) {
      this.applicationComponent = applicationComponent;

      initialize(mainModuleParam);

    }

    /**
     * The text-to-speech chain must be created before the speak-resource lines at the end, which
     * reuse textToSpeechControllerProvider; the user message service must precede the
     * authentication handler, which takes it as input.
     */
    private void initialize(final MainModule mainModuleParam) {
      this.tapToAlexaSettingsProvider = SingleCheck.provider(TapToAlexaSettings_Factory.create(applicationComponent.provideContentResolverProvider));
      textToSpeechControllerProvider = TextToSpeechController_Factory.create(applicationComponent.provideTextToSpeechProvider);
      textToSpeechActionProvider = TextToSpeechAction_Factory.create(textToSpeechControllerProvider, applicationComponent.provideContextProvider);
      textToSpeechActionFactoryProvider = TextToSpeechAction_TextToSpeechActionFactory_Impl.create(textToSpeechActionProvider);
      // The activity comes from the module passed to plus, and is cached so every object built
      // here sees the same one.
      this.provideActivityProvider = DoubleCheck.provider(MainModule_ProvideActivityFactory.create(mainModuleParam));
      // Combines six application-level providers, so the account service shares the parent's
      // network, storage, metrics and environment singletons while being cached once per
      // subcomponent.
      this.provideAccountServiceProvider = DoubleCheck.provider(MainModule_ProvideAccountServiceFactory.create(mainModuleParam, applicationComponent.provideMAPAccountManagerProvider, applicationComponent.provideEnvironmentServiceProvider, applicationComponent.provideTokenManagementProvider, applicationComponent.provideNetworkServiceProvider, applicationComponent.providesPersistentStorageProvider, applicationComponent.provideMetricsServiceProvider));
      this.provideMessageUserServiceProvider = DoubleCheck.provider(MainModule_ProvideMessageUserServiceFactory.create(mainModuleParam));
      // Takes the user message service provider set one line above; reversing these two lines
      // would pass a null provider.
      this.provideAuthenticationExceptionHandlerProvider = DoubleCheck.provider(MainModule_ProvideAuthenticationExceptionHandlerFactory.create(mainModuleParam, provideMessageUserServiceProvider));
      // Uses the same controller provider as the text-to-speech action, so both action types
      // obtain controllers through one factory.
      speakResourceActionProvider = SpeakResourceAction_Factory.create(textToSpeechControllerProvider);
      this.speakResourceActionFactoryProvider = SpeakResourceAction_SpeakResourceActionFactory_Impl.create(speakResourceActionProvider);
    }

    /**
     * Each inject overload hands off to a private helper that sets that activity's fields in
     * place.
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public void inject(GazeCalibrationActivity activity) {
      injectGazeCalibrationActivity(activity);
    }

    @Override
    public void inject(EyeGazeModeDisclaimerActivity activity) {
      injectEyeGazeModeDisclaimerActivity(activity);
    }

    @Override
    public void inject(PipActivity activity) {
      injectPipActivity(activity);
    }

    /**
     * Returns the same MainViewModel it was given, after its fields are set.
     */
    @Override
    public MainViewModel inject(MainViewModel mainViewModel) {
      return injectMainViewModel(mainViewModel);
    }

    /**
     * Not cached: each call builds a new detection model from the shared context, eye gaze
     * settings and default preferences, so MainActivity, GazeCalibrationActivity and PipActivity
     * each get their own.
     */
    private OpenCVDetectionModel openCVDetectionModel() {
      return new OpenCVDetectionModel(applicationComponent.provideContextProvider.get(), applicationComponent.provideEyeGazeSettingsProvider.get(), applicationComponent.providesDefaultPreferencesProvider.get());
    }

    /**
     * Also built fresh per call, though its context and default preferences are the shared
     * application-level instances.
     */
    private EyeGazeArcusService eyeGazeArcusService() {
      return new EyeGazeArcusService(applicationComponent.provideContextProvider.get(), applicationComponent.providesDefaultPreferencesProvider.get());
    }

    /**
     * Built here with this subcomponent's action factory instead of the parent's
     * tileManagerProvider, so the view model's tile manager is separate from the one given to the
     * database and tile services.
     */
    private TileManager tileManager() {
      return new TileManager(textToSpeechActionFactoryProvider.get());
    }

    /**
     * Each injectX call sets one field; camera and metrics services are application-wide
     * singletons, while the detection model and eye gaze Arcus service are new objects for this
     * activity.
     */
    @CanIgnoreReturnValue
    private PipActivity injectPipActivity(PipActivity instance) {
      PipActivity_MembersInjector.injectMetricsService(instance, applicationComponent.provideMetricsServiceProvider.get());
      PipActivity_MembersInjector.injectCameraService(instance, applicationComponent.provideAlexaVisionCameraServiceProvider.get());
      PipActivity_MembersInjector.injectDetectionModel(instance, openCVDetectionModel());
      PipActivity_MembersInjector.injectEyeGazeArcusService(instance, eyeGazeArcusService());
      PipActivity_MembersInjector.injectTapToAlexaSettings(instance, tapToAlexaSettingsProvider.get());
      PipActivity_MembersInjector.injectSharedPreferencesController(instance, applicationComponent.providesSharedPreferencesControllerProvider.get());
      PipActivity_MembersInjector.injectTextToSpeechActionFactory(instance, textToSpeechActionFactoryProvider.get());
      return instance;
    }

    /**
     * Sets only metrics, settings, preferences and text-to-speech fields; no detection model or
     * camera is built for this activity.
     */
    @CanIgnoreReturnValue
    private EyeGazeModeDisclaimerActivity injectEyeGazeModeDisclaimerActivity(
        EyeGazeModeDisclaimerActivity instance) {
      EyeGazeModeDisclaimerActivity_MembersInjector.injectMetricsService(instance, applicationComponent.provideMetricsServiceProvider.get());
      EyeGazeModeDisclaimerActivity_MembersInjector.injectTapToAlexaSettings(instance, tapToAlexaSettingsProvider.get());
      EyeGazeModeDisclaimerActivity_MembersInjector.injectSharedPreferencesController(instance, applicationComponent.providesSharedPreferencesControllerProvider.get());
      EyeGazeModeDisclaimerActivity_MembersInjector.injectTextToSpeechActionFactory(instance, textToSpeechActionFactoryProvider.get());
      return instance;
    }

    /**
     * Fetches a fresh detection model first, then the shared preferences controller and the
     * subcomponent's cached settings.
     */
    @CanIgnoreReturnValue
    private GazeCalibrationActivity injectGazeCalibrationActivity(GazeCalibrationActivity instance) {
      GazeCalibrationActivity_MembersInjector.injectDetectionModel(instance, openCVDetectionModel());
      GazeCalibrationActivity_MembersInjector.injectSharedPreferencesController(instance, applicationComponent.providesSharedPreferencesControllerProvider.get());
      GazeCalibrationActivity_MembersInjector.injectTextToSpeechActionFactory(instance, textToSpeechActionFactoryProvider.get());
      GazeCalibrationActivity_MembersInjector.injectTapToAlexaSettings(instance, tapToAlexaSettingsProvider.get());
      GazeCalibrationActivity_MembersInjector.injectMetricsService(instance, applicationComponent.provideMetricsServiceProvider.get());
      return instance;
    }

    /**
     * Receives both action factories; the speak-resource one is injected only here and, like the
     * text-to-speech one, draws on textToSpeechControllerProvider.
     */
    @CanIgnoreReturnValue
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectDetectionModel(instance, openCVDetectionModel());
      MainActivity_MembersInjector.injectTapToAlexaSettings(instance, tapToAlexaSettingsProvider.get());
      MainActivity_MembersInjector.injectTextToSpeechActionFactory(instance, textToSpeechActionFactoryProvider.get());
      MainActivity_MembersInjector.injectSpeakResourceActionFactory(instance, speakResourceActionFactoryProvider.get());
      MainActivity_MembersInjector.injectSharedPreferencesController(instance, applicationComponent.providesSharedPreferencesControllerProvider.get());
      MainActivity_MembersInjector.injectEyeGazeArcusService(instance, eyeGazeArcusService());
      MainActivity_MembersInjector.injectMetricsService(instance, applicationComponent.provideMetricsServiceProvider.get());
      return instance;
    }

    /**
     * Sets sixteen fields in sequence; the first get() on an unused provider here can trigger
     * construction of a long chain, such as the database through the tile manager and shared
     * preferences.
     */
    @CanIgnoreReturnValue
    private MainViewModel injectMainViewModel(MainViewModel instance) {
      MainViewModel_MembersInjector.injectTapToAlexaSettings(instance, tapToAlexaSettingsProvider.get());
      MainViewModel_MembersInjector.injectTileManager(instance, tileManager());
      // The cached activity from the module, so the view model and any other users in this
      // subcomponent see the same one.
      MainViewModel_MembersInjector.injectActivity(instance, provideActivityProvider.get());
      // Cached per subcomponent, so repeated injections through one MainComponent share one
      // account service.
      MainViewModel_MembersInjector.injectAccountService(instance, provideAccountServiceProvider.get());
      MainViewModel_MembersInjector.injectMetricsService(instance, applicationComponent.provideMetricsServiceProvider.get());
      MainViewModel_MembersInjector.injectEnvironmentService(instance, applicationComponent.provideEnvironmentServiceProvider.get());
      MainViewModel_MembersInjector.injectUserMessageService(instance, provideMessageUserServiceProvider.get());
      MainViewModel_MembersInjector.injectExceptionHandler(instance, provideAuthenticationExceptionHandlerProvider.get());
      MainViewModel_MembersInjector.injectPersistentStorage(instance, applicationComponent.providesPersistentStorageProvider.get());
      MainViewModel_MembersInjector.injectMessageService(instance, applicationComponent.provideAlexaForEveryoneServiceProvider.get());
      // The database service wraps the memoized AFEDatabase, which was built with its own tile
      // manager, not the one injected at the start of this method.
      MainViewModel_MembersInjector.injectAfeDatabaseService(instance, applicationComponent.provideAFEDatabaseServiceProvider.get());
      MainViewModel_MembersInjector.injectArcusService(instance, applicationComponent.provideArcusServiceProvider.get());
      MainViewModel_MembersInjector.injectSettingsService(instance, applicationComponent.provideSettingsServiceProvider.get());
      MainViewModel_MembersInjector.injectTileService(instance, applicationComponent.provideTileServiceProvider.get());
      MainViewModel_MembersInjector.injectCloudStorageService(instance, applicationComponent.provideCloudDatabaseServiceProvider.get());
      MainViewModel_MembersInjector.injectCameraService(instance, applicationComponent.provideAlexaVisionCameraServiceProvider.get());
      return instance;
    }
  }
}
