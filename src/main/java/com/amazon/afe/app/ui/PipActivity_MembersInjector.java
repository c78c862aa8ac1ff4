/*
 * Dagger MembersInjector that fills the seven @Inject fields of PipActivity from providers. The
 * providers come in through the constructor or the static create factory and are kept as they are;
 * each injectMembers call asks every provider for one value and assigns it through the matching
 * static inject method. The static methods write PipActivity's package-private fields directly,
 * which the Java access rules allow only because this class sits in the same package.
 */
package com.amazon.afe.app.ui;

import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.detectionmodel.OpenCVDetectionModel;
import com.amazon.afe.app.services.arcus.EyeGazeArcusService;
import com.amazon.afe.app.services.camera.cameraservice.AlexaVisionCameraService;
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
public final class PipActivity_MembersInjector implements MembersInjector<PipActivity> {
  // One provider per injected field; whether get() hands back a shared or a fresh object depends
  // on the binding that supplied the provider, not on this class.
  private final Provider<MetricsService> metricsServiceProvider;

  private final Provider<AlexaVisionCameraService> cameraServiceProvider;

  private final Provider<OpenCVDetectionModel> detectionModelProvider;

  private final Provider<EyeGazeArcusService> eyeGazeArcusServiceProvider;

  private final Provider<TapToAlexaSettings> tapToAlexaSettingsProvider;

  private final Provider<SharedPreferencesController> sharedPreferencesControllerProvider;

  private final Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider;

  // Only stores the providers; nothing is resolved until injectMembers runs.
  public PipActivity_MembersInjector(Provider<MetricsService> metricsServiceProvider,
      Provider<AlexaVisionCameraService> cameraServiceProvider,
      Provider<OpenCVDetectionModel> detectionModelProvider,
      Provider<EyeGazeArcusService> eyeGazeArcusServiceProvider,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider,
      Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider) {
    this.metricsServiceProvider = metricsServiceProvider;
    this.cameraServiceProvider = cameraServiceProvider;
    this.detectionModelProvider = detectionModelProvider;
    this.eyeGazeArcusServiceProvider = eyeGazeArcusServiceProvider;
    this.tapToAlexaSettingsProvider = tapToAlexaSettingsProvider;
    this.sharedPreferencesControllerProvider = sharedPreferencesControllerProvider;
    this.textToSpeechActionFactoryProvider = textToSpeechActionFactoryProvider;
  }

  // Takes the same arguments in the same order as the constructor and only forwards them.
  public static MembersInjector<PipActivity> create(
      Provider<MetricsService> metricsServiceProvider,
      Provider<AlexaVisionCameraService> cameraServiceProvider,
      Provider<OpenCVDetectionModel> detectionModelProvider,
      Provider<EyeGazeArcusService> eyeGazeArcusServiceProvider,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider,
      Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider) {
    return new PipActivity_MembersInjector(
        metricsServiceProvider,
        cameraServiceProvider,
        detectionModelProvider,
        eyeGazeArcusServiceProvider,
        tapToAlexaSettingsProvider,
        sharedPreferencesControllerProvider,
        textToSpeechActionFactoryProvider);
  }

  // Every field is overwritten on each call, so injecting the same activity twice replaces the
  // earlier objects with whatever the providers return next.
  @Override
  public void injectMembers(PipActivity instance) {
    injectMetricsService(instance, metricsServiceProvider.get());
    injectCameraService(instance, cameraServiceProvider.get());
    injectDetectionModel(instance, detectionModelProvider.get());
    injectEyeGazeArcusService(instance, eyeGazeArcusServiceProvider.get());
    injectTapToAlexaSettings(instance, tapToAlexaSettingsProvider.get());
    injectSharedPreferencesController(instance, sharedPreferencesControllerProvider.get());
    injectTextToSpeechActionFactory(instance, textToSpeechActionFactoryProvider.get());
  }

  // Static, so a single field can be set without a full injector; the annotation names the field
  // it writes.
  @InjectedFieldSignature("com.amazon.afe.app.ui.PipActivity.metricsService")
  public static void injectMetricsService(PipActivity instance, MetricsService metricsService) {
    instance.metricsService = metricsService;
  }

  // PipActivity's stopCameraService checks this field for null before using it.
  @InjectedFieldSignature("com.amazon.afe.app.ui.PipActivity.cameraService")
  public static void injectCameraService(
      PipActivity instance, AlexaVisionCameraService cameraService) {
    instance.cameraService = cameraService;
  }

  // Used by the frame handler's processImage call.
  @InjectedFieldSignature("com.amazon.afe.app.ui.PipActivity.detectionModel")
  public static void injectDetectionModel(
      PipActivity instance, OpenCVDetectionModel detectionModel) {
    instance.detectionModel = detectionModel;
  }

  // Supplies the JSON config from which the frame handler reads bufferWidth and bufferHeight on
  // each median reading.
  @InjectedFieldSignature("com.amazon.afe.app.ui.PipActivity.eyeGazeArcusService")
  public static void injectEyeGazeArcusService(
      PipActivity instance, EyeGazeArcusService eyeGazeArcusService) {
    instance.eyeGazeArcusService = eyeGazeArcusService;
  }

  // Passed to EyeGazeModeController, and used to turn eye gaze off when PiP is left while the
  // activity is not started.
  @InjectedFieldSignature("com.amazon.afe.app.ui.PipActivity.tapToAlexaSettings")
  public static void injectTapToAlexaSettings(
      PipActivity instance, TapToAlexaSettings tapToAlexaSettings) {
    instance.tapToAlexaSettings = tapToAlexaSettings;
  }

  // Provides the calibration and default preferences handed to EyeGazeModeController in onCreate.
  @InjectedFieldSignature("com.amazon.afe.app.ui.PipActivity.sharedPreferencesController")
  public static void injectSharedPreferencesController(
      PipActivity instance, SharedPreferencesController sharedPreferencesController) {
    instance.sharedPreferencesController = sharedPreferencesController;
  }

  // Passed to EyeGazeModeController in onCreate.
  @InjectedFieldSignature("com.amazon.afe.app.ui.PipActivity.textToSpeechActionFactory")
  public static void injectTextToSpeechActionFactory(
      PipActivity instance, TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory) {
    instance.textToSpeechActionFactory = textToSpeechActionFactory;
  }
}
