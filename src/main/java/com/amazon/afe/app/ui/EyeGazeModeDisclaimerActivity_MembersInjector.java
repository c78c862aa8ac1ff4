/*
 * Fills the four @Inject fields of EyeGazeModeDisclaimerActivity, following Dagger's
 * MembersInjector contract. The create factory or the constructor stores one Provider per field.
 * injectMembers asks each Provider for a value and passes it to a static setter that assigns the
 * field directly. These assignments rely on the activity's fields being package-visible within the
 * same package. Making them private would break this access.
 */
package com.amazon.afe.app.ui;

import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class EyeGazeModeDisclaimerActivity_MembersInjector
    implements MembersInjector<EyeGazeModeDisclaimerActivity> {
  /**
   * One Provider is held per injected field; values are fetched only when injectMembers runs, not
   * when the injector is built.
   */
  private final Provider<MetricsService> metricsServiceProvider;

  private final Provider<TapToAlexaSettings> tapToAlexaSettingsProvider;

  private final Provider<SharedPreferencesController> sharedPreferencesControllerProvider;

  private final Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider;

  public EyeGazeModeDisclaimerActivity_MembersInjector(
      Provider<MetricsService> metricsServiceProvider,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider,
      Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider) {
    this.metricsServiceProvider = metricsServiceProvider;
    this.tapToAlexaSettingsProvider = tapToAlexaSettingsProvider;
    this.sharedPreferencesControllerProvider = sharedPreferencesControllerProvider;
    this.textToSpeechActionFactoryProvider = textToSpeechActionFactoryProvider;
  }

  /**
   * Factory that only calls the constructor; its parameters are in the same order as the
   * activity's injected fields.
   */
  public static MembersInjector<EyeGazeModeDisclaimerActivity> create(
      Provider<MetricsService> metricsServiceProvider,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider,
      Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider) {
    return new EyeGazeModeDisclaimerActivity_MembersInjector(
        metricsServiceProvider,
        tapToAlexaSettingsProvider,
        sharedPreferencesControllerProvider,
        textToSpeechActionFactoryProvider);
  }

  @Override
  public void injectMembers(EyeGazeModeDisclaimerActivity instance) {
    // Each call to injectMembers calls get() on all four providers. Whether the same object comes
    // back each time depends on how each binding is scoped, not on this class.
    injectMetricsService(instance, metricsServiceProvider.get());
    injectTapToAlexaSettings(instance, tapToAlexaSettingsProvider.get());
    injectSharedPreferencesController(instance, sharedPreferencesControllerProvider.get());
    injectTextToSpeechActionFactory(instance, textToSpeechActionFactoryProvider.get());
  }

  /**
   * Each static setter writes one field directly and can be called on its own with any value, for
   * example a test double; the annotation records which field it fills.
   */
  @InjectedFieldSignature("com.amazon.afe.app.ui.EyeGazeModeDisclaimerActivity.metricsService")
  public static void injectMetricsService(
      EyeGazeModeDisclaimerActivity instance, MetricsService metricsService) {
    instance.metricsService = metricsService;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.EyeGazeModeDisclaimerActivity.tapToAlexaSettings")
  public static void injectTapToAlexaSettings(
      EyeGazeModeDisclaimerActivity instance, TapToAlexaSettings tapToAlexaSettings) {
    instance.tapToAlexaSettings = tapToAlexaSettings;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.EyeGazeModeDisclaimerActivity.sharedPreferencesController")
  public static void injectSharedPreferencesController(
      EyeGazeModeDisclaimerActivity instance,
      SharedPreferencesController sharedPreferencesController) {
    instance.sharedPreferencesController = sharedPreferencesController;
  }

  @InjectedFieldSignature("com.amazon.afe.app.ui.EyeGazeModeDisclaimerActivity.textToSpeechActionFactory")
  public static void injectTextToSpeechActionFactory(
      EyeGazeModeDisclaimerActivity instance,
      TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory) {
    instance.textToSpeechActionFactory = textToSpeechActionFactory;
  }
}
