package com.amazon.afe.app.services.cloudStorage;

import com.amazon.afe.app.util.TTAConstants;

/**
 * Endpoint URLs for the device's own TTA input group. getCloudStorageServiceURL chooses only
 * between the NA and EU production URLs.
 */
public class CloudStorageConstants {
    public static final String ALPHA_END_POINT = "https://alpha.tta-storage.example/prod/v1/tta-input-groups/my-device";
    public static final String BETA_END_POINT = "https://beta.tta-storage.example/prod/v1/tta-input-groups/my-device";
    public static final String GAMMA_END_POINT = "https://gamma.tta-storage.example/prod/v1/tta-input-groups/my-device";
    public static final String PROD_END_POINT_NA = "https://na.tta-storage.example/prod/v1/tta-input-groups/my-device";
    public static final String PROD_END_POINT_EU = "https://eu.tta-storage.example/prod/v1/tta-input-groups/my-device";
    public static final String PROD_END_POINT_JP = "https://jp.tta-storage.example/prod/v1/tta-input-groups/my-device";
    /**
     * System property that, when set, replaces the endpoint, e.g. with a server on this machine.
     */
    public static final String URL_PROPERTY = "afe.cloudStorage.url";

    /**
     * Holds constants only, so it cannot be instantiated.
     */
    private CloudStorageConstants(){}

    // EU device types use the EU endpoint; all others use the NA endpoint
    public static String getCloudStorageServiceURL(String deviceType){
        String url = PROD_END_POINT_NA;
        if(TTAConstants.PFM_EU.contains(deviceType)) {
            url = PROD_END_POINT_EU;
        }
        return System.getProperty(URL_PROPERTY, url);
    }
}
