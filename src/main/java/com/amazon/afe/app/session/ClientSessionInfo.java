/*
 * Holds the values identifying one client session, set once through the constructor into final
 * fields and read back through getters. The producer and schema identifiers are not stored per
 * instance; their getters return fixed constants.
 */
package com.amazon.afe.app.session;

public class ClientSessionInfo {
    private final String clientSessionId;
    private final String customerId;
    private final String deviceModelNumber;
    private final String deviceSerialNumber;
    private final String locale;

    public ClientSessionInfo(String clientSessionId, String customerId, String deviceModelNumber, String deviceSerialNumber, String locale) {
        this.clientSessionId = clientSessionId;
        this.customerId = customerId;
        this.deviceModelNumber = deviceModelNumber;
        this.deviceSerialNumber = deviceSerialNumber;
        this.locale = locale;
    }

    public String getClientSessionId() {
        return clientSessionId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDeviceModelNumber() {
        return deviceModelNumber;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Returns the same literal for every instance, whatever was passed to the constructor;
     * getSchemaId below works the same way.
     */
    public String getProducerId() {
        return "TapToAlexaApp";
    }

    public String getSchemaId() {
        return "afe.tapToAlexaEvent.1";
    }
}
