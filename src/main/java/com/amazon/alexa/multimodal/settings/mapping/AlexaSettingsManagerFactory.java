package com.amazon.alexa.multimodal.settings.mapping;

import android.content.Context;

/**
 * Creates an {@link IAlexaSettingsManager} whose store mapping follows the app's settings store
 * policy (see {@link SettingsMappingFactory}).
 */
public class AlexaSettingsManagerFactory {

    public IAlexaSettingsManager getAlexaSettingsManager(Context context) {
        return new AlexaSettingsManager(context, new SettingsMappingFactory(context));
    }
}
