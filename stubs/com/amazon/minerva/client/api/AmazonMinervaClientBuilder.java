package com.amazon.minerva.client.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the Minerva client's builder. The client it builds does not upload: each recorded
 * event is appended as one JSON line to files/metrics/minerva_metrics.log in the app's files dir.
 */
public class AmazonMinervaClientBuilder {
    public static final String LOG_FILE = "metrics/minerva_metrics.log";

    private final Context context;
    private String region;

    private AmazonMinervaClientBuilder(Context context) {
        this.context = context;
    }

    public static AmazonMinervaClientBuilder standard(Context context) {
        return new AmazonMinervaClientBuilder(context);
    }

    public AmazonMinervaClientBuilder withRegion(String region) {
        this.region = region;
        return this;
    }

    public AmazonMinerva build() {
        return new LocalMinerva(new File(context.getFilesDir(), LOG_FILE), region);
    }

    private static final class LocalMinerva implements AmazonMinerva {
        private final File logFile;
        private final String region;
        private boolean shutdown;

        LocalMinerva(File logFile, String region) {
            this.logFile = logFile;
            this.region = region;
        }

        @Override
        public synchronized void record(MetricEvent metricEvent) {
            if (shutdown) {
                throw new IllegalStateException("Client is shut down");
            }
            try {
                JSONObject line = new JSONObject()
                        .put("time", System.currentTimeMillis())
                        .put("region", region)
                        .put("event", metricEvent.json);
                logFile.getParentFile().mkdirs();
                try (Writer writer = new FileWriter(logFile, true)) {
                    writer.write(line + "\n");
                }
            } catch (JSONException | IOException e) {
                throw new IllegalStateException("Could not record metric event", e);
            }
        }

        @Override
        public synchronized void shutdown() {
            shutdown = true;
        }
    }
}
