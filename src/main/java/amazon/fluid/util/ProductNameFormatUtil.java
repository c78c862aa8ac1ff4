package amazon.fluid.util;

import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Method;
import java.text.MessageFormat;

/**
 * A wrapper class around the framework's ProductNameFormat, accessed through reflection,
 * with a fallback string when the framework does not provide it.
 */
final class ProductNameFormatUtil {
    private static final String LOG_TAG = ProductNameFormatUtil.class.getName();

    private static final String FORMATTER_TYPE_CLAZZ_NAME = "com.amazon.android.util.ProductNameFormat$Type";
    private static final String FORMATTER_CLAZZ_NAME = "com.amazon.android.util.ProductNameFormat";
    /**
     * This break the clean abstraction, but we want the ability to switch to a fallback string in
     * case signatures of that method don't match.
     */
    private static final String FORMAT_METHOD_NAME = "format";

    /**
     * Verbosity of the format type to use
     */
    private static final String DESIRED_FORMAT_TYPE_NAME = "MEDIUM";
    private static Object sDesiredFormatType;
    private static Method sFormatMethod;

    static {
        // The lookup runs once, at class load. On any failure the statics stay null and format()
        // always uses the fallback.
        try {
            final Class<?> productNameClazz = Class.forName(FORMATTER_CLAZZ_NAME);
            final Class productNameTypeClazz = Class.forName(FORMATTER_TYPE_CLAZZ_NAME);

            // The signature must match exactly (Resources, int, Type, Object[]), or
            // NoSuchMethodException leaves sFormatMethod null.
            sFormatMethod = productNameClazz.getMethod(
                    FORMAT_METHOD_NAME,
                    new Class[]{Resources.class, int.class, productNameTypeClazz, Object[].class}
            );

            // Matched by toString(), so if no constant has that name sDesiredFormatType stays null
            // and the API path is never used.
            final Object[] allTypes = productNameTypeClazz.getEnumConstants();
            for (final Object type : allTypes) {
                if (DESIRED_FORMAT_TYPE_NAME.equals(type.toString())) {
                    sDesiredFormatType = type;
                    break;
                }
            }

            if (sDesiredFormatType == null) {
                Log.w(LOG_TAG, "Could not find desired verbosity " + DESIRED_FORMAT_TYPE_NAME +
                               " while using ProductNameFormatAPI. Platform API may have changed.");
            }
        } catch (final ClassNotFoundException cnfe) {
            Log.i(LOG_TAG, "Could not find ProductNameFormat API. Will using fallback string. " + cnfe);
        } catch (final NoSuchMethodException nsme) {
            Log.w(LOG_TAG, "Exception trying to access ProductNameFormat API. " +
                           "Platform API may have changed. ", nsme);
        }
    }

    private ProductNameFormatUtil() {
    }

    /**
     * Maps onto the ProductNameFormat method but reverts to MessageFormat if there are
     * unexpected states reached (i.e. exceptions, missing API, etc)
     */
    public static String format(final Resources resources,
            final int appNameForm,
            final int fallbackResId,
            final Object... arguments) {

        // Both must be present; if either is missing the fallback is used.
        if ((sFormatMethod != null) && (sDesiredFormatType != null)) {
            try {
                return (String) sFormatMethod.invoke(null, resources, appNameForm, sDesiredFormatType, arguments);
            } catch (final Exception e) {
                // Reflection can throw a metric ton of things, just catch all of them.
                Log.w(LOG_TAG, "Exception trying to access ProductNameFormat API. Platform API may have changed.", e);
                // After one failure the API is not tried again for the rest of the process, and
                // this call falls through to the fallback.
                sFormatMethod = null;
                sDesiredFormatType = null;
            }
        }

        // The fallback uses MessageFormat placeholders, e.g. "{0} on {1}" with ("A", "B") gives "A
        // on B".
        return MessageFormat.format(resources.getString(fallbackResId), arguments);
    }
}
