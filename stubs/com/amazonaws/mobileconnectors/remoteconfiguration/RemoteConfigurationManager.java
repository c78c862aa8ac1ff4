// Stand-in for the remote-configuration client (see README: remote configuration). A manager per
// app configuration id starts from the defaults it is given and syncs from the URL (file: or
// http:) in the system property "remoteconfiguration.source.<app configuration id>". The last
// synced configuration is kept in shared preferences, so it outlives the process.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RemoteConfigurationManager {
    public static final String SOURCE_PROPERTY_PREFIX = "remoteconfiguration.source.";
    private static final String PREFERENCES = "com.amazonaws.mobileconnectors.remoteconfiguration";

    private final String appConfigId;
    private final JSONObject defaultConfiguration;
    private final SharedPreferences preferences;

    private RemoteConfigurationManager(Context context, String appConfigId, JSONObject defaultConfiguration) {
        this.appConfigId = appConfigId;
        this.defaultConfiguration = defaultConfiguration;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static Builder forAppId(Context context, String appConfigId) {
        return new Builder(context, appConfigId);
    }

    /**
     * @return the last synced configuration, or the defaults before the first successful sync
     */
    public Configuration openConfiguration() {
        return new JsonConfiguration(preferences.getString(appConfigId, defaultConfiguration.toString()));
    }

    /**
     * Fetches the configuration from the source on the calling thread and reports whether it
     * differs from the current one; an unset source, a failed read or a body that is not a JSON
     * object reports onFailure.
     */
    public void sync(ConfigurationSyncCallback callback) {
        String source = System.getProperty(SOURCE_PROPERTY_PREFIX + appConfigId);
        if (source == null) {
            callback.onFailure(new IllegalStateException("No source set in " + SOURCE_PROPERTY_PREFIX + appConfigId));
            return;
        }
        String fetched;
        try (InputStream in = new URL(source).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            fetched = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).toString();
        } catch (IOException | JSONException e) {
            callback.onFailure(e);
            return;
        }
        if (fetched.equals(openConfiguration().getAsJsonString())) {
            callback.onConfigurationUnmodified(openConfiguration());
        } else {
            preferences.edit().putString(appConfigId, fetched).commit();
            callback.onConfigurationModified(openConfiguration());
        }
    }

    public static class Builder {
        private final Context context;
        private final String appConfigId;
        private JSONObject defaultConfiguration = new JSONObject();

        Builder(Context context, String appConfigId) {
            this.context = context.getApplicationContext();
            this.appConfigId = appConfigId;
        }

        public Builder withDefaultConfiguration(JSONObject defaultConfiguration) {
            this.defaultConfiguration = defaultConfiguration;
            return this;
        }

        public RemoteConfigurationManager createOrGet() {
            return new RemoteConfigurationManager(context, appConfigId, defaultConfiguration);
        }
    }

    private static class JsonConfiguration implements Configuration {
        private final String json;

        JsonConfiguration(String json) {
            this.json = json;
        }

        @Override
        public String getAsJsonString() {
            return json;
        }

        @Override
        public JSONObject getAsJsonObject() {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
