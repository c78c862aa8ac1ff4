package com.amazon.minerva.client.thirdparty.configuration;

import android.content.Context;

import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the Minerva client's configuration store: the custom metric configuration is kept
 * in files/metrics/minerva_configuration.json in the app's files dir.
 */
public class MetricsConfigurationHelper {
    public static final String CONFIGURATION_FILE = "metrics/minerva_configuration.json";

    private final File configurationFile;

    public MetricsConfigurationHelper(Context context) {
        configurationFile = new File(context.getFilesDir(), CONFIGURATION_FILE);
    }

    public synchronized void setCustomMetricsConfiguration(Configuration configuration) {
        configurationFile.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(configurationFile)) {
            writer.write(configuration.getAsJsonString());
        } catch (IOException e) {
            throw new IllegalStateException("Could not store the metric configuration", e);
        }
    }
}
