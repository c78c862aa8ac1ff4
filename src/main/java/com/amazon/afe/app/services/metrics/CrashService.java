/*
 * Single setup hook; DefaultCrashService uses it to start crash detection.
 */
package com.amazon.afe.app.services.metrics;

public interface CrashService {

    void setup();
}
