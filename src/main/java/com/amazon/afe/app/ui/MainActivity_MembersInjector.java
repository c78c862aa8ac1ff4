/*
 * Dagger-generated field injector for MainActivity. It keeps one provider per injected field, and
 * injectMembers asks each provider for a value and writes it straight into the matching activity
 * field. The static inject methods can also be called one at a time, and the
 * InjectedFieldSignature annotation on each one names the field it sets. Whether a value is shared
 * or new on each call depends on the provider's own scoping, not on this class.
 */
package com.amazon.afe.app.ui;

import com.amazon.afe.app.actions.SpeakResourceAction;
import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.detectionmodel.OpenCVDetectionModel;
import com.amazon.afe.app.services.arcus.EyeGazeArcusService;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Providers are stored instead of values, so every injectMembers call fetches its values again
  // through them.
  private final Provider<OpenCVDetectionModel> detectionModelProvider;

  private final Provider<TapToAlexaSettings> tapToAlexaSettingsProvider;

  private final Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider;

  private final Provider<SpeakResourceAction.SpeakResourceActionFactory> speakResourceActionFactoryProvider;

  private final Provider<SharedPreferencesController> sharedPreferencesControllerProvider;

  private final Provider<EyeGazeArcusService> eyeGazeArcusServiceProvider;

  private final Provider<MetricsService> metricsServiceProvider;

  // Stores the seven providers exactly as given; the parameter order is the order create passes
  // them in.
  public MainActivity_MembersInjector(
      Provider<OpenCVDetectionModel> detectionModelProvider,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider,
      Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider,
      Provider<SpeakResourceAction.SpeakResourceActionFactory> speakResourceActionFactoryProvider,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider,
      Provider<EyeGazeArcusService> eyeGazeArcusServiceProvider,
      Provider<MetricsService> metricsServiceProvider) {
    this.detectionModelProvider = detectionModelProvider;
    this.tapToAlexaSettingsProvider = tapToAlexaSettingsProvider;
    this.textToSpeechActionFactoryProvider = textToSpeechActionFactoryProvider;
    this.speakResourceActionFactoryProvider = speakResourceActionFactoryProvider;
    this.sharedPreferencesControllerProvider = sharedPreferencesControllerProvider;
    this.eyeGazeArcusServiceProvider = eyeGazeArcusServiceProvider;
    this.metricsServiceProvider = metricsServiceProvider;
  }

  // Factory equivalent to the constructor, returning the injector typed as the MembersInjector
  // interface.
  public static MembersInjector<MainActivity> create(
      Provider<OpenCVDetectionModel> detectionModelProvider,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider,
      Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider,
      Provider<SpeakResourceAction.SpeakResourceActionFactory> speakResourceActionFactoryProvider,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider,
      Provider<EyeGazeArcusService> eyeGazeArcusServiceProvider,
      Provider<MetricsService> metricsServiceProvider) {
    return new MainActivity_MembersInjector(detectionModelProvider, tapToAlexaSettingsProvider, textToSpeechActionFactoryProvider, speakResourceActionFactoryProvider, sharedPreferencesControllerProvider, eyeGazeArcusServiceProvider, metricsServiceProvider);
  }

  // Has to run before the activity reads any of these fields. It assigns them directly, so they
  // cannot be private on MainActivity, and this class sits in the same package for that access. No
  // setter reads another field, so the order of the seven calls does not change the result.
  @Override
  public void injectMembers(MainActivity instance) {
    // Each provider's get() runs once per call; if one throws, the fields after it stay unset.
    injectDetectionModel(instance, detectionModelProvider.get());
    injectTapToAlexaSettings(instance, tapToAlexaSettingsProvider.get());
    injectTextToSpeechActionFactory(instance, textToSpeechActionFactoryProvider.get());
    injectSpeakResourceActionFactory(instance, speakResourceActionFactoryProvider.get());
    injectSharedPreferencesController(instance, sharedPreferencesControllerProvider.get());
    injectEyeGazeArcusService(instance, eyeGazeArcusServiceProvider.get());
    injectMetricsService(instance, metricsServiceProvider.get());
  }

  // Each static setter is a single assignment with no check, so a null argument leaves the field
  // null, and a later call replaces an earlier value.
  @InjectedFieldSignature("com.amazon.afe.app.ui.MainActivity.detectionModel")
  public static void injectDetectionModel(MainActivity instance,
      OpenCVDetectionModel detectionModel) {
    instance.detectionModel = detectionModel;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainActivity.tapToAlexaSettings")
  public static void injectTapToAlexaSettings(MainActivity instance,
      TapToAlexaSettings tapToAlexaSettings) {
    // Sets the activity's settings object, the same type the view model injector also fills.
    instance.tapToAlexaSettings = tapToAlexaSettings;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainActivity.textToSpeechActionFactory")
  public static void injectTextToSpeechActionFactory(MainActivity instance,
      TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory) {
    instance.textToSpeechActionFactory = textToSpeechActionFactory;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainActivity.speakResourceActionFactory")
  public static void injectSpeakResourceActionFactory(MainActivity instance,
      SpeakResourceAction.SpeakResourceActionFactory speakResourceActionFactory) {
    instance.speakResourceActionFactory = speakResourceActionFactory;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainActivity.sharedPreferencesController")
  public static void injectSharedPreferencesController(MainActivity instance,
      SharedPreferencesController sharedPreferencesController) {
    // Assigns the shared-preferences controller field directly, like every other setter here.
    instance.sharedPreferencesController = sharedPreferencesController;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainActivity.eyeGazeArcusService")
  public static void injectEyeGazeArcusService(MainActivity instance,
      EyeGazeArcusService eyeGazeArcusService) {
    // Assigns the eye-gaze service field; no validation happens here.
    instance.eyeGazeArcusService = eyeGazeArcusService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.MainActivity.metricsService")
  public static void injectMetricsService(MainActivity instance, MetricsService metricsService) {
    // Last field set by injectMembers.
    instance.metricsService = metricsService;
  }
}
