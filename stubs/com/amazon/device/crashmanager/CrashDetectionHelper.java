package com.amazon.device.crashmanager;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the crash manager. It catches uncaught exceptions, asks each collector for its
 * details and appends the report as one JSON line to files/crashes/crash_reports.log in the app's
 * files dir, instead of uploading it. The exception then goes on to the handler that was there
 * before, which ends the process as usual.
 */
public class CrashDetectionHelper implements Thread.UncaughtExceptionHandler {
    public static final String LOG_FILE = "crashes/crash_reports.log";
    private static final String TAG = CrashDetectionHelper.class.getSimpleName();

    private final String deviceType;
    private final String deviceSerial;
    private final File logFile;
    private final Thread.UncaughtExceptionHandler previousHandler;
    private final List<CrashDetailsCollectable> collectors = new CopyOnWriteArrayList<>();

    private CrashDetectionHelper(String deviceType, String deviceSerial, Context context,
                                 Thread.UncaughtExceptionHandler previousHandler) {
        this.deviceType = deviceType;
        this.deviceSerial = deviceSerial;
        this.logFile = new File(context.getFilesDir(), LOG_FILE);
        this.previousHandler = previousHandler;
    }

    /**
     * Installs crash detection. Set up again in the same process, the new helper takes the place
     * of the earlier one.
     */
    public static synchronized CrashDetectionHelper setUpCrashDetection(String deviceType, String deviceSerial, Context context) {
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (previousHandler instanceof CrashDetectionHelper) {
            previousHandler = ((CrashDetectionHelper) previousHandler).previousHandler;
        }
        CrashDetectionHelper helper = new CrashDetectionHelper(deviceType, deviceSerial, context, previousHandler);
        Thread.setDefaultUncaughtExceptionHandler(helper);
        return helper;
    }

    public void appendCrashDetailsCollector(CrashDetailsCollectable collector) {
        collectors.add(collector);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            JSONObject details = new JSONObject();
            for (CrashDetailsCollectable collector : collectors) {
                for (Map.Entry<String, String> entry : collector.collect(throwable).entrySet()) {
                    details.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject report = new JSONObject()
                    .put("time", System.currentTimeMillis())
                    .put("deviceType", deviceType)
                    .put("deviceSerial", deviceSerial)
                    .put("thread", thread.getName())
                    .put("stackTrace", Log.getStackTraceString(throwable))
                    .put("details", details);
            logFile.getParentFile().mkdirs();
            try (Writer writer = new FileWriter(logFile, true)) {
                writer.write(report + "\n");
            }
        } catch (JSONException | IOException | RuntimeException e) {
            Log.e(TAG, "Could not write the crash report", e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
