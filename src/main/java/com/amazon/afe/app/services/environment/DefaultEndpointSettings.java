/*
 * Maps a deployment stage and a country to the host names the app contacts. The constructor fills
 * one lookup table per stage, then picks the active stage from a system property. Each getter
 * indexes the active stage's table with a key chosen by country: UK and DE have their own keys and
 * any other country falls back to the plain key, while the content endpoint has no country
 * variant. When the property cannot be read or matches no known host, the stage is prod.
 */
package com.amazon.afe.app.services.environment;

import android.content.Context;
import android.support.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.HashMap;

import timber.log.Timber;

public class DefaultEndpointSettings implements EnvironmentService.EndpointSettings {

    /**
     * Keys into each per-stage table; every table defines all ten keys, so a getter never misses a
     * key for a stage that has a table.
     */
    private final static String HOST = "HOST";
    private final static String HOST_UK = "HOST_UK";
    private final static String HOST_DE = "HOST_DE";

    private final static String AUTH_HOST = "AUTH_HOST";
    private final static String AUTH_HOST_UK = "AUTH_HOST_UK";
    private final static String AUTH_HOST_DE = "AUTH_HOST_DE";

    private final static String DWCS_ENDPOINT = "DWCS_ENDPOINT";

    private final static String AVS_ENDPOINT = "AVS_ENDPOINT";
    private final static String AVS_ENDPOINT_UK = "AVS_ENDPOINT_UK";
    private final static String AVS_ENDPOINT_DE = "AVS_ENDPOINT_DE";

    /**
     * Property values recognised by getSystemEndpointStage; the gamma and preprod base and EU
     * values also serve as voice endpoints in their tables.
     */
    private final static String SCL_ENDPOINT_ALPHA = "voice-alpha.example";
    private final static String SCL_ENDPOINT_ALPHA_EU = "voice-alpha-eu.example";
    private final static String SCL_ENDPOINT_ALPHA_FE = "voice-alpha-fe.example";

    private final static String SCL_ENDPOINT_BETA = "voice-beta.example";
    private final static String SCL_ENDPOINT_BETA_EU = "voice-beta-eu.example";
    private final static String SCL_ENDPOINT_BETA_FE = "voice-beta-fe.example";

    private final static String SCL_ENDPOINT_GAMMA = "voice-gamma.example";
    private final static String SCL_ENDPOINT_GAMMA_EU = "voice-gamma-eu.example";
    private final static String SCL_ENDPOINT_GAMMA_FE = "voice-gamma-fe.example";

    private final static String SCL_ENDPOINT_PREPROD = "voice-preprod.example";
    private final static String SCL_ENDPOINT_PREPROD_EU = "voice-preprod-eu.example";
    /**
     * Prerelease values are grouped with preprod when the stage is resolved.
     */
    private final static String SCL_ENDPOINT_PRERELEASE = "voice-prerelease.example";
    private final static String SCL_ENDPOINT_PRERELEASE_EU = "voice-prerelease-eu.example";
    private final static String SCL_ENDPOINT_PRERELEASE_FE = "voice-prerelease-fe.example";

    private final static String SCL_ENDPOINT_PROD = "voice-prod.example";
    private final static String SCL_ENDPOINT_PROD_EU = "voice-prod-eu.example";
    private final static String SCL_ENDPOINT_PROD_FE = "voice-prod-fe.example";

    /**
     * Name of the system property read to choose the stage.
     */
    private final static String SCL_ENDPOINT_HOST = "persist.amazon.scl.host";

    /**
     * Replaced in the constructor by getSystemEndpointStage, which only returns alpha, beta,
     * gamma, preprod or prod, each of which has a table.
     */
    EndpointStage endpointStage = EndpointStage.prod;

    /**
     * Stage to key-to-host table, read by every getter through endpointStage.
     */
    HashMap<EndpointStage, HashMap<String, String>> endpointMap = new HashMap<>();

    public DefaultEndpointSettings( Context context ) {
        HashMap<String, String> alphaMap = new HashMap<>();
        alphaMap.put( HOST, "ui-dev.example" );
        // Alpha copies the base host into the UK and DE keys, so all three give the same value;
        // the auth hosts are copied the same way in alpha and beta.
        alphaMap.put( HOST_UK, alphaMap.get( HOST ) );
        alphaMap.put( HOST_DE, alphaMap.get( HOST ) );
        alphaMap.put( AUTH_HOST, "auth-dev.example" );
        alphaMap.put( AUTH_HOST_UK, alphaMap.get( AUTH_HOST ) );
        alphaMap.put( AUTH_HOST_DE, alphaMap.get( AUTH_HOST ) );
        alphaMap.put( DWCS_ENDPOINT, "content-integ.example" );
        alphaMap.put( AVS_ENDPOINT, "voice-proxy-dev.example" );
        // In alpha and beta the UK and DE voice endpoints share one EU host, while the default key
        // points elsewhere.
        alphaMap.put( AVS_ENDPOINT_UK, "voice-alpha-eu.example" );
        alphaMap.put( AVS_ENDPOINT_DE, "voice-alpha-eu.example" );

        endpointMap.put( EndpointStage.alpha, alphaMap );

        HashMap<String, String> betaMap = new HashMap<>();
        betaMap.put( HOST, "ui-beta.example" );
        betaMap.put( HOST_UK, "ui-beta-gb.example" );
        betaMap.put( HOST_DE, "ui-beta-de.example" );
        betaMap.put( AUTH_HOST, "auth-dev.example" );
        betaMap.put( AUTH_HOST_UK, betaMap.get( AUTH_HOST ) );
        betaMap.put( AUTH_HOST_DE, betaMap.get( AUTH_HOST ) );
        betaMap.put( DWCS_ENDPOINT, "content-integ.example" );
        betaMap.put( AVS_ENDPOINT, "voice-proxy-dev.example" );
        betaMap.put( AVS_ENDPOINT_UK, "voice-beta-eu.example" );
        betaMap.put( AVS_ENDPOINT_DE, "voice-beta-eu.example" );

        endpointMap.put( EndpointStage.beta, betaMap );

        HashMap<String, String> gammaMap = new HashMap<>();
        gammaMap.put( HOST, "ui-gamma.example" );
        gammaMap.put( HOST_UK, "ui-gamma-gb.example" );
        gammaMap.put( HOST_DE, "ui-gamma-de.example" );
        gammaMap.put( AUTH_HOST, "www.amazon.com" );
        gammaMap.put( AUTH_HOST_UK, "www.amazon.co.uk" );
        gammaMap.put( AUTH_HOST_DE, "www.amazon.de" );
        gammaMap.put( DWCS_ENDPOINT, "ui-gamma.example" );
        gammaMap.put( AVS_ENDPOINT, SCL_ENDPOINT_GAMMA );
        gammaMap.put( AVS_ENDPOINT_UK, SCL_ENDPOINT_GAMMA_EU );
        gammaMap.put( AVS_ENDPOINT_DE, SCL_ENDPOINT_GAMMA_EU );

        endpointMap.put( EndpointStage.gamma, gammaMap );

        HashMap<String, String> preproMap = new HashMap<>();
        preproMap.put( HOST, "ui-preprod.example" );
        preproMap.put( HOST_UK, "ui-preprod.example" );
        preproMap.put( HOST_DE, "ui-preprod.example" );
        preproMap.put( AUTH_HOST, "www.amazon.com" );
        preproMap.put( AUTH_HOST_UK, "www.amazon.co.uk" );
        preproMap.put( AUTH_HOST_DE, "www.amazon.de" );
        preproMap.put( DWCS_ENDPOINT, "ui-preprod.example" );
        preproMap.put( AVS_ENDPOINT, SCL_ENDPOINT_PREPROD );
        preproMap.put( AVS_ENDPOINT_UK, SCL_ENDPOINT_PREPROD_EU );
        preproMap.put( AVS_ENDPOINT_DE, SCL_ENDPOINT_PREPROD_EU );

        endpointMap.put( EndpointStage.preprod, preproMap );

        HashMap<String, String> prodMap = new HashMap<>();
        prodMap.put( HOST, "alexa.amazon.com" );
        prodMap.put( HOST_UK, "alexa.amazon.co.uk" );
        prodMap.put( HOST_DE, "alexa.amazon.de" );
        prodMap.put( AUTH_HOST, "www.amazon.com" );
        prodMap.put( AUTH_HOST_UK, "www.amazon.co.uk" );
        prodMap.put( AUTH_HOST_DE, "www.amazon.de" );
        prodMap.put( DWCS_ENDPOINT, "alexa.amazon.com" );
        prodMap.put( AVS_ENDPOINT, "avs-alexa-na.amazon.com" );
        prodMap.put( AVS_ENDPOINT_UK, "avs-alexa-eu.amazon.com" );
        prodMap.put( AVS_ENDPOINT_DE, "avs-alexa-eu.amazon.com" );

        endpointMap.put( EndpointStage.prod, prodMap );

        // The stage is resolved only once, here; getSystemEndpointStage returns a value without
        // setting the field, so later property changes do not affect this instance's getters.
        endpointStage = getSystemEndpointStage();
    }

    @Override
    @NonNull public String getAVSEndpoint( EndpointCountry country ) {
        // Example: with stage prod and country UK, this returns the AVS_ENDPOINT_UK entry of the
        // prod table; any country other than UK or DE takes the default branch.
        switch ( country ) {
            case UK:
                return endpointMap.get( endpointStage ).get( AVS_ENDPOINT_UK );
            case DE:
                return endpointMap.get( endpointStage ).get( AVS_ENDPOINT_DE );
            default:
                return endpointMap.get( endpointStage ).get( AVS_ENDPOINT );
        }
    }

    @Override
    public EndpointStage getAppEndpointStage() {
        return endpointStage;
    }

    @Override
    @NonNull public String getAuthHost( EndpointCountry country ) {
        switch ( country ) {
            case UK:
                return endpointMap.get( endpointStage ).get( AUTH_HOST_UK );
            case DE:
                return endpointMap.get( endpointStage ).get( AUTH_HOST_DE );
            default:
                return endpointMap.get( endpointStage ).get( AUTH_HOST );
        }

    }

    @Override
    @NonNull public String getDWCSEndpoint() {
        // Same value for every country.
        return endpointMap.get( endpointStage ).get( DWCS_ENDPOINT );
    }

    @Override
    @NonNull public String getHost( EndpointCountry country ) {
        switch ( country ) {
            case UK:
                return endpointMap.get( endpointStage ).get( HOST_UK );
            case DE:
                return endpointMap.get( endpointStage ).get( HOST_DE );
            default:
                return endpointMap.get( endpointStage ).get( HOST );
        }
    }


    @SuppressWarnings( "squid:S1166" )
    @Override
    public EndpointStage getSystemEndpointStage() {

        // By default assume that we are pointing at prod.
        EndpointStage endpointStage = EndpointStage.prod;

        try {
            String targetEndpoint = null;

            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure in lookup or invocation falls to the catch below and leaves prod.
            Class<?> propertyClass = Class.forName( "android.os.SystemProperties" );
            Method getProperty = propertyClass.getMethod( "get", String.class );

            // A static method, hence the null receiver; an unset property yields an empty string,
            // which matches no branch and keeps prod.
            targetEndpoint = ( String ) getProperty.invoke( null,
                SCL_ENDPOINT_HOST );

            Timber.d( "SystemProperties[\"persist.amazon.scl.host\"] = %s", targetEndpoint );

            // Each stage accepts its base, EU and FE host names, e.g. a value equal to
            // SCL_ENDPOINT_BETA_EU selects beta; the constants sit on the left of equals so a null
            // value fails every test instead of throwing.
            if ( SCL_ENDPOINT_ALPHA.equals( targetEndpoint ) || SCL_ENDPOINT_ALPHA_EU.equals( targetEndpoint )
                || SCL_ENDPOINT_ALPHA_FE.equals( targetEndpoint ) ) {
                endpointStage = EndpointStage.alpha;
            }
            else if ( SCL_ENDPOINT_BETA.equals( targetEndpoint ) || SCL_ENDPOINT_BETA_EU.equals( targetEndpoint )
                || SCL_ENDPOINT_BETA_FE.equals( targetEndpoint ) ) {
                endpointStage = EndpointStage.beta;
            }
            else if ( SCL_ENDPOINT_GAMMA.equals( targetEndpoint ) || SCL_ENDPOINT_GAMMA_EU.equals( targetEndpoint )
                || SCL_ENDPOINT_GAMMA_FE.equals( targetEndpoint ) ) {
                endpointStage = EndpointStage.gamma;
            }
            else if ( SCL_ENDPOINT_PREPROD.equals( targetEndpoint ) || SCL_ENDPOINT_PREPROD_EU.equals( targetEndpoint )
                || SCL_ENDPOINT_PRERELEASE.equals( targetEndpoint ) || SCL_ENDPOINT_PRERELEASE_EU.equals(
                targetEndpoint ) || SCL_ENDPOINT_PRERELEASE_FE.equals( targetEndpoint ) ) {
                endpointStage = EndpointStage.preprod;
            }
            else if ( SCL_ENDPOINT_PROD.equals( targetEndpoint ) || SCL_ENDPOINT_PROD_EU.equals( targetEndpoint )
                || SCL_ENDPOINT_PROD_FE.equals( targetEndpoint ) ) {
                endpointStage = EndpointStage.prod;
            }

        } catch ( Exception e ) {
            // Any exception, not only a missing class, ends here, and the method still returns
            // prod.
            Timber.e( "SystemProperties class not found! Cannot determine system endpoint stage." );
        }

        return endpointStage;
    }

}
