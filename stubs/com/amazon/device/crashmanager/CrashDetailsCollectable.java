package com.amazon.device.crashmanager;

import java.util.Map;

/**
 * Stand-in for the crash manager's hook: adds details of the app's own to a crash report.
 */
public interface CrashDetailsCollectable {
    Map<String, String> collect(Throwable throwable);
}
