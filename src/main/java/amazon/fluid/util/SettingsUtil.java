package amazon.fluid.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

/**
 * Helpful settings utilities
 */
public final class SettingsUtil {
    private static final String TAG = SettingsUtil.class.getSimpleName();

    /**
     * A way to translate a String into a generic parameter
     */
    public interface IParser<T> {
        T parse(String valueAsString);
    }

    private SettingsUtil() {
    }

    /**
     * Helpful utility to check on SystemProperties without knowing the implementation.
     *
     * @param key          The system property to get
     * @param defaultValue If the property is not set or found, what should it resort to
     * @param parser       To be able to translate the String into the generic parameter
     * @return The value from the system or the defaultValue
     */
    public static <T> T get(final String key, final T defaultValue, final IParser<T> parser) {
        // Keys of 32 or more characters only trigger a warning; the lookup still runs.
        if (key.length() >= 32) {
            Log.w(TAG, "Attempting to read a property that can never be set <" + key + ">, 31 characters or less are required");
        }
        final String value = getSystemProperty(key);
        // A null or empty value gives defaultValue, so the parser only ever sees non-empty
        // strings. Exceptions thrown by the parser propagate to the caller.
        return !TextUtils.isEmpty(value) ? parser.parse(value) : defaultValue;
    }

    /**
     * Attempts to access the SystemProperties implementation. If for any reason this is
     * not set, then look for it in the Java system properties.
     *
     * @param key The key used to access the system property
     * @return The value of the setting.
     */
    private static String getSystemProperty(final String key) {
        String systemPropValue = "";

        try {
            // Reached through reflection because android.os.SystemProperties is not part of the
            // public SDK.
            final Class<?> systemPropsClass = Class.forName("android.os.SystemProperties");
            systemPropValue = (String) systemPropsClass.getMethod("get", String.class)
                    .invoke(systemPropsClass, key);
            // An empty result falls through to the Java system properties.
            if (!TextUtils.isEmpty(systemPropValue)) {
                return systemPropValue;
            }
        } catch (final NoSuchMethodException | InvocationTargetException | ClassNotFoundException | IllegalAccessException e) {
            // This is the minimum handling that we can do. If this gets changes later, then
            // we should handle it, otherwise, we don't care.
            Log.e(TAG, "Couldn't fetch setting", e);
        }

        // Fallback on system properties.
        systemPropValue = System.getProperty(key);

        return systemPropValue;
    }
}
