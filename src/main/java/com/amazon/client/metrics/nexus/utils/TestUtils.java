package com.amazon.client.metrics.nexus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Test settings of the event library, read from the application's manifest meta-data. None is set
 * in production, where events go to the production paths and uploads follow the configured
 * intervals.
 */
public class TestUtils {

    /** Replaces the upload path, e.g. group abc uploads to /1/events/abc. */
    public static final String TEST_SOURCE_GROUP_KEY = "com.amazon.client.metrics.nexus.TestSourceGroup";
    /** Replaces the endpoint host, e.g. http://localhost:8080 for a local events endpoint. */
    public static final String TEST_ENDPOINT_KEY = "com.amazon.client.metrics.nexus.TestEndpoint";
    /** Upload job period in milliseconds; when set, the library is under test. */
    public static final String JOB_INFO_PERIOD_MILLIS_KEY = "com.amazon.client.metrics.nexus.JobInfoPeriodMillis";

    private final Bundle mMetaData;

    public TestUtils(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: no test settings
        }
        mMetaData = metaData != null ? metaData : new Bundle();
    }

    public String getTestSourceGroup() {
        return mMetaData.getString(TEST_SOURCE_GROUP_KEY);
    }

    public String getTestEndpoint() {
        return mMetaData.getString(TEST_ENDPOINT_KEY);
    }

    public boolean isUnderTest() {
        return mMetaData.containsKey(JOB_INFO_PERIOD_MILLIS_KEY);
    }

    public long getJobInfoPeriodMillis() {
        return mMetaData.getInt(JOB_INFO_PERIOD_MILLIS_KEY);
    }
}
