// Stand-in for the remote-configuration client's configuration (see README: remote configuration).
package com.amazonaws.mobileconnectors.remoteconfiguration;

import org.json.JSONObject;

public interface Configuration {
    String getAsJsonString();

    JSONObject getAsJsonObject();
}
