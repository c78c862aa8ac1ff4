package com.amazon.afe.app.services.environment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazon.afe.app.session.ClientSessionInfo;

/**
 * Central source of environment configuration: region-specific hosts, the auth association handle,
 * device details and the client session. The *Host getters return bare host names and the
 * *Endpoint getters add the scheme. In DefaultEnvironmentService the setters overwrite the values
 * chosen from the locale, and every later getter call returns the new value.
 */
public interface EnvironmentService {

    /**
     * Get the service host that will accept auth requests in the current EndpointStage
     * @return the host in String format
     */
    @NonNull
    String getAuthWebHost();

    /**
     * Get the auth association handle for the given region
     * @return the auth association handle in String format
     */
    @NonNull
    String getAuthWebAssociationHandle();

    /**
     * Get the service host that will accept coral requests in the current EndpointStage
     * @return the coral host in String format
     */
    @NonNull
    String getCoralHost();

    /**
     * Determine if the service is set to use the production or development fabric
     * @return true if the service is set to the production fabric
     */
    boolean isProductionFabric();

    /**
     * Determine if the service is set to use the production or development fabric
     * @return true if the service is set to the development fabric
     */
    boolean isDevelopmentFabric();

    /**
     * Get the device information for the current device
     * @return the information for the current device
     */
    @NonNull
    DeviceInformation getDeviceInformation();

    /**
     * Get the Pinpoint AWS Mobile Analytics application id
     * @return the application id String
     */
    @NonNull
    String getAWSMAApplicationId();

    /**
     * Get the Pinpoint AWS Mobile Analytics identity pool id
     * @return the identity pool id String
     */
    @NonNull
    String getAWSMAIdentityPoolId();

    /**
     * Get the application's build flavor or variant name.
     * @return  the build flavor name (see android "buildType")
     */
    @NonNull
    String getBuildFlavor();

    /**
     * Get the Coral endpoint with protocol for the environment
     * @return  the endpoint
     */
    @NonNull
    String getCoralEndpoint();

    /**
     * Get the deebot endpoint with protocol for the environment
     * @return  the endpoint
     */
    @NonNull
    String getDeeBotEndpoint();

    /**
     * Get the deebot endpoint hort
     * @return  the host
     */
    @NonNull
    String getDeeBotHost();

    /**
     * Gets the current device type id
     * @return deviceTypeId
     */
    String getDeviceTypeId();

    /**
     * Gets the current device country
     * @return country
     */
    String getCountry();

    /**
     * Gets the current device language
     * @return language
     */
    String getLanguage();

    /**
     * Gets the app version
     * @return app version
     */
    String getAppVersion();

    /**
     * Set the service host that will accept auth requests in the current EndpointStage
     * @param ssoEndpoint the host in String format
     */
    void setAuthWebHost(@NonNull String ssoEndpoint);

    /**
     * Set the service host that will accept coral requests in the current EndpointStage
     * @param coralEndpoint the host in String format
     */
    void setCoralHost(@NonNull String coralEndpoint);

    /**
     * Set the auth association handle for the given region
     * @param authAssociationHandle the auth association handle in String format
     */
    void setAuthWebAssociationHandle(@NonNull String authAssociationHandle);

    /**
     * Get the session information for the client application.
     * @return the current client session info
     */
    ClientSessionInfo getClientSessionInfo();

    /**
     * Generate new client session info for the given client id.
     */
    ClientSessionInfo generateClientSessionInfo(String clientId);

    /**
     * Settings for the Endpoints for Alexa App
     */
    interface EndpointSettings {

        /**
         * Different stages of the system endpoint service
         */
        enum EndpointStage {alpha, beta, gamma, preprod, prod}

        /**
         * Different regional settings for the endpoints
         */
        enum EndpointCountry {US, UK, DE}

        /**
         * Get the endpoint stage at the system level
         * @return endpoint stage
         */
        EndpointStage getSystemEndpointStage();

        /**
         * Get the endpoint stage at the app level
         * @return endpoint stage
         */
        EndpointStage getAppEndpointStage();

        /**
         * Get the endpoint host for a country and endpoint stage
         * @return host in String format
         */
        @NonNull
        String getHost(@NonNull EndpointCountry country);

        /**
         * Get the endpoint host for auth calls for a countru and endpoint satge
         * @return host in String format for auth calls
         */
        @NonNull
        String getAuthHost(@NonNull EndpointCountry country);

        /**
         * Get the Device web control service endpoint
         * @return the dwcs endpoint in String format
         */
        @NonNull
        String getDWCSEndpoint();

        /**
         * @param country the endpoint country
         * @return the AVS endpoint for the given country
         */
        @NonNull
        String getAVSEndpoint(@NonNull EndpointCountry country);
    }

    /**
     * Information about the current device
     */
    interface DeviceInformation {

        /**
         * Never null, so callers may use it without a check, unlike getFireOSVersion.
         */
        @NonNull
        String getId();

        float getMemorySize();

        /**
         * May be null; check before use.
         */
        @Nullable
        String getFireOSVersion();

        /**
         * Copied into every ClientSessionInfo that DefaultEnvironmentService generates.
         */
        String getSerial();

        String getDeviceKind();

        String getNetworkStatus();

        String getOSVersion();

        String getOSBuild();
    }

    /**
     * Get the endpoint stage suffix for metrics
     * @return endpoint stage suffix
     */
    @NonNull
    String getMetricsStageSuffix();
}
