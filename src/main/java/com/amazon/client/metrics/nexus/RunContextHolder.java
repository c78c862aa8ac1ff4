/*
 * Wraps a RunContext. Session, customer and marketplace IDs are copied once at construction, while
 * app, device and OS getters read the wrapped context on each call. The package-private
 * updateContext(MutableContext) replaces only those three copied values, so they can differ from
 * what the RunContext reports.
 */
package com.amazon.client.metrics.nexus;

/**
 * Class which encapsulates a "run context" which can get updated.
 */
public class RunContextHolder {

    private RunContext mRunContext;
    private String mSessionId;
    private String mCustomerId;
    private String mMarketplaceId;

    public RunContextHolder(RunContext runContext) {
        // A null runContext is accepted and leaves the three IDs null, but every delegating getter
        // such as getAppName would then throw NullPointerException.
        mRunContext = runContext;
        updateContext();
    }

    private void updateContext() {
        if (mRunContext != null) {
            mSessionId = mRunContext.getSessionId();
            mCustomerId = mRunContext.getCustomerId();
            mMarketplaceId = mRunContext.getMarketplaceId();
        }
    }

    public String getAppName() {
        return mRunContext.getAppName();
    }

    public String getAppVersion() {
        return mRunContext.getAppVersion();
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public String getDeviceId() {
        return mRunContext.getDeviceId();
    }

    public String getDeviceModel() {
        return mRunContext.getDeviceModel();
    }

    public String getDeviceType() {
        return mRunContext.getDeviceType();
    }

    public String getMarketplaceId() {
        return mMarketplaceId;
    }

    public String getOsName() {
        return mRunContext.getOsName();
    }

    public String getOsVersion() {
        return mRunContext.getOsVersion();
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * A null argument is ignored and the previous three values are kept.
     */
    void updateContext(MutableContext runContext) {
        if (runContext != null) {
            mSessionId = runContext.getSessionId();
            mCustomerId = runContext.getCustomerId();
            mMarketplaceId = runContext.getMarketplaceId();
        }
    }
}
