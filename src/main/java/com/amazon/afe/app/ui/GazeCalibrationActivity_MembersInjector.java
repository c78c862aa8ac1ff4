/*
 * Fills the five @Inject fields of GazeCalibrationActivity from Dagger providers. create wraps the
 * providers in an instance. injectMembers then takes one value from each provider and writes it
 * through a static method per field. Each such method assigns the field directly, so the activity
 * fields must stay non-private and in this package. Every injectMembers call asks each provider
 * again, so whether two activities share the same objects depends on how the providers are scoped.
 */
package com.amazon.afe.app.ui;

import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.detectionmodel.OpenCVDetectionModel;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class GazeCalibrationActivity_MembersInjector implements MembersInjector<GazeCalibrationActivity> {
  /**
   * One provider per injected field, in the same order as the fields are declared in the activity.
   */
  private final Provider<OpenCVDetectionModel> detectionModelProvider;

  private final Provider<SharedPreferencesController> sharedPreferencesControllerProvider;

  private final Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider;

  private final Provider<TapToAlexaSettings> tapToAlexaSettingsProvider;

  private final Provider<MetricsService> metricsServiceProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public GazeCalibrationActivity_MembersInjector(
      Provider<OpenCVDetectionModel> detectionModelProvider,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider,
      Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider,
      Provider<MetricsService> metricsServiceProvider) {
    this.detectionModelProvider = detectionModelProvider;
    this.sharedPreferencesControllerProvider = sharedPreferencesControllerProvider;
    this.textToSpeechActionFactoryProvider = textToSpeechActionFactoryProvider;
    this.tapToAlexaSettingsProvider = tapToAlexaSettingsProvider;
    this.metricsServiceProvider = metricsServiceProvider;
  }

  /**
   * Static factory equivalent to the constructor; its parameters map one to one onto the provider
   * fields.
   */
  public static MembersInjector<GazeCalibrationActivity> create(
      Provider<OpenCVDetectionModel> detectionModelProvider,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider,
      Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider,
      Provider<MetricsService> metricsServiceProvider) {
    return new GazeCalibrationActivity_MembersInjector(detectionModelProvider, sharedPreferencesControllerProvider, textToSpeechActionFactoryProvider, tapToAlexaSettingsProvider, metricsServiceProvider);
  }

  @Override
  public void injectMembers(GazeCalibrationActivity instance) {
    // Fields are filled in declaration order: detection model, preferences controller, speech
    // factory, Alexa settings, metrics. The activity reads them in onCreate right after inject
    // returns.
    injectDetectionModel(instance, detectionModelProvider.get());
    injectSharedPreferencesController(instance, sharedPreferencesControllerProvider.get());
    injectTextToSpeechActionFactory(instance, textToSpeechActionFactoryProvider.get());
    injectTapToAlexaSettings(instance, tapToAlexaSettingsProvider.get());
    injectMetricsService(instance, metricsServiceProvider.get());
  }

  /**
   * The annotation names the exact field being written; the method performs a plain assignment
   * with no null check, as do the four that follow.
   */
  @InjectedFieldSignature("com.amazon.afe.app.ui.GazeCalibrationActivity.detectionModel")
  public static void injectDetectionModel(GazeCalibrationActivity instance,
      OpenCVDetectionModel detectionModel) {
    instance.detectionModel = detectionModel;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.GazeCalibrationActivity.sharedPreferencesController")
  public static void injectSharedPreferencesController(GazeCalibrationActivity instance,
      SharedPreferencesController sharedPreferencesController) {
    instance.sharedPreferencesController = sharedPreferencesController;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.GazeCalibrationActivity.textToSpeechActionFactory")
  public static void injectTextToSpeechActionFactory(GazeCalibrationActivity instance,
      TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory) {
    instance.textToSpeechActionFactory = textToSpeechActionFactory;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.GazeCalibrationActivity.tapToAlexaSettings")
  public static void injectTapToAlexaSettings(GazeCalibrationActivity instance,
      TapToAlexaSettings tapToAlexaSettings) {
    instance.tapToAlexaSettings = tapToAlexaSettings;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.GazeCalibrationActivity.metricsService")
  public static void injectMetricsService(GazeCalibrationActivity instance,
      MetricsService metricsService) {
    instance.metricsService = metricsService;
  }
}
