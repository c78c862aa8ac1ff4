/*
 * Writes each recorded event as one JSON line to a file under the app's files directory instead of
 * sending it. Configuration, device type and device id are static, so they hold for every
 * instance. record throws IllegalStateException until setMetricsConfiguration has been called, and
 * it accepts only events this class created, since it casts them. Counters and strings sit in
 * nested JSON objects.
 */
package com.amazon.client.metrics.thirdparty;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.configuration.MetricsConfiguration;
import com.amazon.client.metrics.thirdparty.transport.OAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the DCM metrics client. Instead of uploading, {@link #record} appends each event as
 * one JSON line to files/metrics/dcm_metrics.log in the app's files dir.
 */
public class AndroidMetricsFactoryImpl implements MetricsFactory {
    public static final String LOG_FILE = "metrics/dcm_metrics.log";

    private static MetricsConfiguration metricsConfiguration;
    private static String deviceType;
    private static String deviceId;

    private final File logFile;

    private AndroidMetricsFactoryImpl(Context context) {
        logFile = new File(context.getFilesDir(), LOG_FILE);
    }

    public static MetricsFactory getInstance(Context context) {
        return new AndroidMetricsFactoryImpl(context);
    }

    public static void setMetricsConfiguration(MetricsConfiguration configuration) {
        metricsConfiguration = configuration;
    }

    /**
     * Tokens are only needed for uploads, which the stand-in does not make.
     */
    public static void setOAuthHelper(Context context, OAuthHelper helper) {
    }

    public static void setDeviceType(Context context, String type) {
        deviceType = type;
    }

    public static void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new JsonMetricEvent(program, source);
    }

    @Override
    public void record(MetricEvent metricEvent, Priority priority, Channel channel) {
        if (metricsConfiguration == null) {
            throw new IllegalStateException("setMetricsConfiguration was not called");
        }
        try {
            JSONObject line = new JSONObject()
                    .put("time", System.currentTimeMillis())
                    .put("priority", priority)
                    .put("channel", channel)
                    .put("deviceType", deviceType)
                    .put("deviceId", deviceId)
                    .put("event", ((JsonMetricEvent) metricEvent).json);
            synchronized (AndroidMetricsFactoryImpl.class) {
                logFile.getParentFile().mkdirs();
                try (Writer writer = new FileWriter(logFile, true)) {
                    writer.write(line + "\n");
                }
            }
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("Could not record metric event", e);
        }
    }

    private static final class JsonMetricEvent implements MetricEvent {
        final JSONObject json = new JSONObject();
        final JSONObject counters = new JSONObject();
        final JSONObject strings = new JSONObject();

        JsonMetricEvent(String program, String source) {
            try {
                json.put("program", program).put("source", source)
                        .put("counters", counters).put("strings", strings);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void addCounter(String name, double value) {
            checkNotEmpty(name);
            try {
                counters.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void addString(String name, String value) {
            checkNotEmpty(name);
            checkNotEmpty(value);
            try {
                strings.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        private static void checkNotEmpty(String s) {
            if (s == null || s.isEmpty()) {
                throw new IllegalArgumentException("Empty data point");
            }
        }
    }
}
