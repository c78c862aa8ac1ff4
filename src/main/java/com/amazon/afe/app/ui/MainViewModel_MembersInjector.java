/*
 * Dagger-generated field injector for MainViewModel. It keeps one provider for each of the sixteen
 * injected fields, and injectMembers takes a value from each in turn and assigns it directly to
 * the view model. The static inject methods each set one field and can be used on their own. The
 * annotation on each of them records which field it targets. What each provider returns, and
 * whether instances are shared, is decided by the bindings that build the providers, not here.
 */
package com.amazon.afe.app.ui;

import android.support.v7.app.AppCompatActivity;

import com.amazon.afe.app.services.arcus.ArcusService;
import com.amazon.afe.app.services.camera.cameraservice.AlexaVisionCameraService;
import com.amazon.afe.app.services.cloudStorage.CloudStorageService;
import com.amazon.afe.app.services.database.AFEDatabaseService;
import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.identity.AccountService;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.settings.SettingsService;
import com.amazon.afe.app.services.text.MessageService;
import com.amazon.afe.app.services.tiles.TileService;
import com.amazon.afe.app.services.usermessage.UserMessageService;
import com.amazon.afe.app.storage.PersistentStorage;
import com.amazon.afe.app.ui.tiles.TileManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  // Sixteen provider fields follow, one for each field that injectMembers fills; values are drawn
  // only when injection runs.
  private final Provider<TapToAlexaSettings> tapToAlexaSettingsProvider;

  private final Provider<TileManager> tileManagerProvider;

  // The activity is bound as AppCompatActivity, so the view model gets whatever activity that
  // binding supplies, typed as the base class.
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<AccountService> accountServiceProvider;

  private final Provider<MetricsService> metricsServiceProvider;

  private final Provider<EnvironmentService> environmentServiceProvider;

  private final Provider<UserMessageService> userMessageServiceProvider;

  // Supplies the authentication exception handler that is written into the view model's
  // exceptionHandler field.
  private final Provider<AuthenticationExceptionHandler> exceptionHandlerProvider;

  private final Provider<PersistentStorage> persistentStorageProvider;

  private final Provider<MessageService> messageServiceProvider;

  private final Provider<AFEDatabaseService> afeDatabaseServiceProvider;

  private final Provider<ArcusService> arcusServiceProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<TileService> tileServiceProvider;

  private final Provider<CloudStorageService> cloudStorageServiceProvider;

  private final Provider<AlexaVisionCameraService> cameraServiceProvider;

  // Stores the providers in the same order as the fields; create passes its arguments through
  // unchanged, so both parameter lists must stay aligned.
  public MainViewModel_MembersInjector(Provider<TapToAlexaSettings> tapToAlexaSettingsProvider,
      Provider<TileManager> tileManagerProvider, Provider<AppCompatActivity> activityProvider,
      Provider<AccountService> accountServiceProvider,
      Provider<MetricsService> metricsServiceProvider,
      Provider<EnvironmentService> environmentServiceProvider,
      Provider<UserMessageService> userMessageServiceProvider,
      Provider<AuthenticationExceptionHandler> exceptionHandlerProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MessageService> messageServiceProvider,
      Provider<AFEDatabaseService> afeDatabaseServiceProvider,
      Provider<ArcusService> arcusServiceProvider,
      Provider<SettingsService> settingsServiceProvider, Provider<TileService> tileServiceProvider,
      Provider<CloudStorageService> cloudStorageServiceProvider,
      Provider<AlexaVisionCameraService> cameraServiceProvider) {
    this.tapToAlexaSettingsProvider = tapToAlexaSettingsProvider;
    this.tileManagerProvider = tileManagerProvider;
    this.activityProvider = activityProvider;
    this.accountServiceProvider = accountServiceProvider;
    this.metricsServiceProvider = metricsServiceProvider;
    this.environmentServiceProvider = environmentServiceProvider;
    this.userMessageServiceProvider = userMessageServiceProvider;
    this.exceptionHandlerProvider = exceptionHandlerProvider;
    this.persistentStorageProvider = persistentStorageProvider;
    this.messageServiceProvider = messageServiceProvider;
    this.afeDatabaseServiceProvider = afeDatabaseServiceProvider;
    this.arcusServiceProvider = arcusServiceProvider;
    this.settingsServiceProvider = settingsServiceProvider;
    this.tileServiceProvider = tileServiceProvider;
    this.cloudStorageServiceProvider = cloudStorageServiceProvider;
    this.cameraServiceProvider = cameraServiceProvider;
  }

  // Factory equivalent to the constructor, returning the injector typed as MembersInjector so
  // callers depend only on that interface.
  public static MembersInjector<MainViewModel> create(
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider,
      Provider<TileManager> tileManagerProvider, Provider<AppCompatActivity> activityProvider,
      Provider<AccountService> accountServiceProvider,
      Provider<MetricsService> metricsServiceProvider,
      Provider<EnvironmentService> environmentServiceProvider,
      Provider<UserMessageService> userMessageServiceProvider,
      Provider<AuthenticationExceptionHandler> exceptionHandlerProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MessageService> messageServiceProvider,
      Provider<AFEDatabaseService> afeDatabaseServiceProvider,
      Provider<ArcusService> arcusServiceProvider,
      Provider<SettingsService> settingsServiceProvider, Provider<TileService> tileServiceProvider,
      Provider<CloudStorageService> cloudStorageServiceProvider,
      Provider<AlexaVisionCameraService> cameraServiceProvider) {
    return new MainViewModel_MembersInjector(tapToAlexaSettingsProvider, tileManagerProvider, activityProvider, accountServiceProvider, metricsServiceProvider, environmentServiceProvider, userMessageServiceProvider, exceptionHandlerProvider, persistentStorageProvider, messageServiceProvider, afeDatabaseServiceProvider, arcusServiceProvider, settingsServiceProvider, tileServiceProvider, cloudStorageServiceProvider, cameraServiceProvider);
  }

  // Fields are assigned directly, so they cannot be private on MainViewModel, and this class
  // shares its package. No setter reads any field, so the order of the sixteen assignments does
  // not affect the outcome.
  @Override
  public void injectMembers(MainViewModel instance) {
    // Each get() runs once per injection. If a provider throws, the assignments after it are
    // skipped and those fields keep their earlier values.
    injectTapToAlexaSettings(instance, tapToAlexaSettingsProvider.get());
    injectTileManager(instance, tileManagerProvider.get());
    // The activity is assigned third, after the settings and the tile manager.
    injectActivity(instance, activityProvider.get());
    injectAccountService(instance, accountServiceProvider.get());
    injectMetricsService(instance, metricsServiceProvider.get());
    injectEnvironmentService(instance, environmentServiceProvider.get());
    injectUserMessageService(instance, userMessageServiceProvider.get());
    injectExceptionHandler(instance, exceptionHandlerProvider.get());
    injectPersistentStorage(instance, persistentStorageProvider.get());
    injectMessageService(instance, messageServiceProvider.get());
    injectAfeDatabaseService(instance, afeDatabaseServiceProvider.get());
    injectArcusService(instance, arcusServiceProvider.get());
    injectSettingsService(instance, settingsServiceProvider.get());
    injectTileService(instance, tileServiceProvider.get());
    injectCloudStorageService(instance, cloudStorageServiceProvider.get());
    injectCameraService(instance, cameraServiceProvider.get());
  }

  // Each setter below is one assignment with no null check, so a null from a provider lands in the
  // field as is.
  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.tapToAlexaSettings")
  public static void injectTapToAlexaSettings(MainViewModel instance,
      TapToAlexaSettings tapToAlexaSettings) {
    instance.tapToAlexaSettings = tapToAlexaSettings;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.tileManager")
  public static void injectTileManager(MainViewModel instance, TileManager tileManager) {
    // A later injection replaces the tile manager reference without releasing the old one.
    instance.tileManager = tileManager;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.activity")
  public static void injectActivity(MainViewModel instance, AppCompatActivity activity) {
    // The activity reference is kept as given; this setter does not wrap it in a weak reference.
    instance.activity = activity;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.accountService")
  public static void injectAccountService(MainViewModel instance, AccountService accountService) {
    // Sets the account service field directly.
    instance.accountService = accountService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.metricsService")
  public static void injectMetricsService(MainViewModel instance, MetricsService metricsService) {
    // Sets the metrics service field, the same type MainActivity's injector also fills.
    instance.metricsService = metricsService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.environmentService")
  public static void injectEnvironmentService(MainViewModel instance,
      EnvironmentService environmentService) {
    // Sets the environment service field directly.
    instance.environmentService = environmentService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.userMessageService")
  public static void injectUserMessageService(MainViewModel instance,
      UserMessageService userMessageService) {
    // Sets the user message service field directly.
    instance.userMessageService = userMessageService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.exceptionHandler")
  public static void injectExceptionHandler(MainViewModel instance,
      AuthenticationExceptionHandler exceptionHandler) {
    // Sets the exception handler field from the authentication handler provider.
    instance.exceptionHandler = exceptionHandler;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.persistentStorage")
  public static void injectPersistentStorage(MainViewModel instance,
      PersistentStorage persistentStorage) {
    // Sets the persistent storage field directly.
    instance.persistentStorage = persistentStorage;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.MessageService")
  public static void injectMessageService(MainViewModel instance, MessageService MessageService) {
    // Writes the parameter into the lower-case messageService field.
    instance.messageService = MessageService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.afeDatabaseService")
  public static void injectAfeDatabaseService(MainViewModel instance,
      AFEDatabaseService afeDatabaseService) {
    // Sets the database service field directly.
    instance.afeDatabaseService = afeDatabaseService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.arcusService")
  public static void injectArcusService(MainViewModel instance, ArcusService arcusService) {
    // Sets the arcus service field directly.
    instance.arcusService = arcusService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.settingsService")
  public static void injectSettingsService(MainViewModel instance,
      SettingsService settingsService) {
    // Sets the settings service field directly.
    instance.settingsService = settingsService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.tileService")
  public static void injectTileService(MainViewModel instance, TileService tileService) {
    // Sets the tile service field directly.
    instance.tileService = tileService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.cloudStorageService")
  public static void injectCloudStorageService(MainViewModel instance,
      CloudStorageService cloudStorageService) {
    // Sets the cloud storage service field directly.
    instance.cloudStorageService = cloudStorageService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainViewModel.cameraService")
  public static void injectCameraService(MainViewModel instance,
      AlexaVisionCameraService cameraService) {
    // Camera service is the last field filled by injectMembers.
    instance.cameraService = cameraService;
  }
}
