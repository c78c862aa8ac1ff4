package com.amazon.identity.auth.device.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Stand-in for the identity library's device-type lookup: the device type the system reports in
 * the ro.product.config.type property.
 */
public class DeviceTypeHelpers {

    /**
     * @throws IllegalStateException if the device reports no type
     */
    public static String getCentralDeviceType(Context context) throws Exception {
        Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        String type = (String) get.invoke(null, "ro.product.config.type");
        if (type == null || type.isEmpty()) {
            throw new IllegalStateException("The device reports no device type");
        }
        return type;
    }
}
