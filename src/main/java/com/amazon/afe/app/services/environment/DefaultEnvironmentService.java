/*
 * Resolves the app's service environment once, at construction. The device configuration locale
 * picks a region (Germany, UK, or US as fallback), and that region selects the Coral host, auth
 * host and auth association handle from the injected EndpointSettings. The device web control host
 * comes from the same settings whatever the region. Getters expose these values, adding the https
 * scheme for the endpoint forms, and setters can later replace the Coral host, auth host and
 * handle. A client session record is built on demand and kept for later reads.
 */
package com.amazon.afe.app.services.environment;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amazon.afe.app.session.ClientSessionInfo;
import com.amazon.identity.auth.device.utils.DeviceTypeHelpers;

import java.util.Locale;
import java.util.UUID;

import timber.log.Timber;

public class DefaultEnvironmentService implements EnvironmentService {

    @NonNull
    private DeviceInformation deviceInformation;
    @NonNull
    private EndpointSettings endpointSettings;
    private String coralHost;
    private String authWebHost;
    private String authWebAssociationHandle;
    private String deebotHost;
    private Locale locale;

    private Context context;

    private ClientSessionInfo clientSessionInfo;

    private static final String UNKNOWN_DEVICE_TYPE = "UNKNOWN";

    public DefaultEnvironmentService(Context context, @NonNull DeviceInformation deviceInformation,
                                     @NonNull EndpointSettings endpointSettings) {
        this.context = context;
        this.deviceInformation = deviceInformation;
        this.endpointSettings = endpointSettings;
        // Must run after endpointSettings is assigned, because the region lookup reads it and
        // would otherwise dereference null.
        setDefaultValues(context);
    }

    /**
     * Set Default values for the service
     */
    private void setDefaultValues(Context context) {
        // The configuration locale is captured only once, so later changes to the device language
        // do not reach getCountry, getLanguage or the host choice.
        locale = context.getResources().getConfiguration().locale;
        Timber.v("Current locale: %s", locale);

        // Locale.equals needs both language and country to match, so de_DE selects DE while de_AT
        // or plain de fall through to the US branch; likewise only en_GB selects UK.
        if (Locale.GERMANY.equals(locale)) {
            // treat de differently
            this.coralHost = endpointSettings.getHost(EndpointSettings.EndpointCountry.DE);
            this.authWebHost = endpointSettings.getAuthHost(EndpointSettings.EndpointCountry.DE);
            this.authWebAssociationHandle = "amzn_dp_alexa_afe_de";
        } else if (Locale.UK.equals(locale)) {
            this.coralHost = endpointSettings.getHost(EndpointSettings.EndpointCountry.UK);
            this.authWebHost = endpointSettings.getAuthHost(EndpointSettings.EndpointCountry.UK);
            this.authWebAssociationHandle = "amzn_dp_alexa_afe_uk";
        } else {
            // maintain US as fallback
            this.coralHost = endpointSettings.getHost(EndpointSettings.EndpointCountry.US);
            this.authWebHost = endpointSettings.getAuthHost(EndpointSettings.EndpointCountry.US);
            this.authWebAssociationHandle = "amzn_dp_alexa_afe";
        }

        // No setter exists for this host, so it stays as set here for the life of the object.
        this.deebotHost = endpointSettings.getDWCSEndpoint();
    }

    @Override
    public String getDeviceTypeId() {
        // Looked up on every call rather than cached; any exception from the lookup is logged and
        // the method returns "UNKNOWN" instead of propagating it.
        String centralDeviceType = UNKNOWN_DEVICE_TYPE;
        try {
            centralDeviceType = DeviceTypeHelpers.getCentralDeviceType(context);
        } catch (Exception e) {
            Timber.w(e, "Failed to retrieve device type id:  with exception: " + e.getMessage());
        }

        return centralDeviceType;
    }

    @Override
    public String getCountry() {
        // Returns the ISO country code of the captured locale, e.g. "GB" for en_GB.
        return locale.getCountry();
    }

    @Override
    public String getLanguage() {
        // Returns the readable language name shown in the default locale, e.g. "English" for
        // en_GB, not the code "en".
        return locale.getDisplayLanguage();
    }

    @Override
    public String getAppVersion() {
        return "1.0.202724.0";
    }

    @NonNull
    @Override
    public String getAuthWebHost() {
        return authWebHost;
    }

    @NonNull
    @Override
    public String getAuthWebAssociationHandle() {
        return authWebAssociationHandle;
    }

    @NonNull
    @Override
    public String getCoralEndpoint() {
        // The prefix is added on each read, so a later setCoralHost call is reflected here.
        return "https://" + coralHost;
    }

    @NonNull
    @Override
    public String getCoralHost() {
        return coralHost;
    }

    @Override
    public boolean isProductionFabric() {
        return true;
    }

    @Override
    public boolean isDevelopmentFabric() {
        return false;
    }

    @NonNull
    @Override
    public DeviceInformation getDeviceInformation() {
        return deviceInformation;
    }

    @NonNull
    @Override
    public String getAWSMAApplicationId() {
        return "YOUR_AWSMA_APPLICATION_ID";
    }

    @NonNull
    @Override
    public String getAWSMAIdentityPoolId() {
        return "YOUR_AWSMA_IDENTITY_POOL_ID";
    }

    @NonNull
    @Override
    public String getBuildFlavor() {
        return "user";
    }

    @NonNull
    @Override
    public String getDeeBotEndpoint() {
        return "https://" + deebotHost;
    }

    @NonNull
    @Override
    public String getDeeBotHost() {
        return deebotHost;
    }

    @NonNull
    @Override
    public String getMetricsStageSuffix() {
        return "live";
    }

    @Override
    public ClientSessionInfo getClientSessionInfo() {
        // Null until generateClientSessionInfo has run at least once.
        return clientSessionInfo;
    }

    @Override
    public void setAuthWebHost(@NonNull String ssoEndpoint) {
        this.authWebHost = ssoEndpoint;
    }

    @Override
    public void setCoralHost(@NonNull String coralHost) {
        this.coralHost = coralHost;
    }

    @Override
    public void setAuthWebAssociationHandle(@NonNull String authWebAssociationHandle) {
        this.authWebAssociationHandle = authWebAssociationHandle;
    }

    @Override
    public ClientSessionInfo generateClientSessionInfo(String clientId) {
        // Each call makes a new random session id and replaces the stored session info.
        String sessionId = UUID.randomUUID().toString();
        // Uses the process default locale, not the configuration locale captured in the
        // constructor, so the two can differ; for the default locale en_US this gives "en_US".
        Locale locale = Locale.getDefault();
        String localeId = locale.getLanguage() + "_" + locale.getCountry();

        clientSessionInfo = new ClientSessionInfo(sessionId, clientId, getDeviceTypeId(),
                getDeviceInformation().getSerial(), localeId);

        return clientSessionInfo;
    }
}
