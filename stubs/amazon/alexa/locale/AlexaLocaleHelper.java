package amazon.alexa.locale;

import android.content.Context;

import java.util.Locale;

/**
 * Stand-in for the device's assistant locale helper library: the device locale is the first
 * locale of the context's configuration.
 */
public final class AlexaLocaleHelper {

    private AlexaLocaleHelper() {
    }

    public static Locale getDeviceLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
