/*
 * Reads the device type code from a system property through reflection. It checks that code
 * against fixed sets to decide whether the device counts as a tablet or supports eye gaze. Both
 * checks read the property again on every call.
 */
package com.amazon.afe.app.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

/**
 * Utility tools for collecting device information.
 */
public final class DeviceUtils {
    private static final String DEVICE_TYPE_PROPERTY_NAME = "ro.product.config.type";

    private DeviceUtils() {
    }

    /**
     * Get device type via system property.
     */
    public static String getDeviceType() {
        String type = null;
        try {
            // android.os.SystemProperties is not in the public SDK, so it is reached by
            // reflection. Any failure, such as a missing class or method, is logged, and the
            // method returns null.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class);
            type = (String) method.invoke(null, DEVICE_TYPE_PROPERTY_NAME);
        } catch (Exception e) {
            Timber.e(e, "Exception thrown when retrieving device type");
        }
        return type;
    }

    /**
     * Check if the device is a tablet
     */
    public static boolean isTablet() {
        // A null type from a failed lookup is in neither set, so both checks then return false.
        return DeviceType.tablets.contains(getDeviceType());
    }

    public static boolean supportsEyeGaze() {
        return DeviceType.eyeGazeDevices.contains(getDeviceType());
    }

    public static class DeviceType {
        /**
         * Public, unlike the other codes, and in neither set below.
         */
        public static final String VESTA = "A2MDL5WTJIU8SZ";
        private static final String TRONA = "ATNLRCEBX3W4P";
        private static final String TRONA_PLUS = "A2N49KXGVA18AR";
        private static final String MAVERICK = "A1ZB65LA390I4K";
        private static final String MUSTANG = "A1Q7QCGNMXAKYW";
        private static final String KARNAK = "A1C66CX2XD756O";
        private static final String QUARTZ = "A271DR1789MXDS";
        private static final String ONYX = "AVU7CPPF2ZRAS";
        private static final String RASPITE = "A1TD5Z1R8IWBHA";
        private static final String RASPITE_PLUS = "A1DOD0Z74XEFYC";
        private static final String SUNSTONE = "A2QCPPMSOLGVZE";
        private static final String A2V9UEGZ82H4KZ = "A2V9UEGZ82H4KZ";
        private static final String A3URJAABOST7NW = "A3URJAABOST7NW";

        /**
         * Holds all twelve private codes above.
         */
        private static final Set<String> tablets = new HashSet<>(Arrays.asList(
                KARNAK,
                MUSTANG,
                MAVERICK,
                ONYX,
                TRONA,
                TRONA_PLUS,
                QUARTZ,
                RASPITE,
                RASPITE_PLUS,
                SUNSTONE,
                A2V9UEGZ82H4KZ,
                A3URJAABOST7NW));

        /**
         * Its single member is also in tablets, so an eye-gaze device is always reported as a
         * tablet too.
         */
        private static final Set<String> eyeGazeDevices = new HashSet<>(Arrays.asList(
                SUNSTONE));

    }
}
