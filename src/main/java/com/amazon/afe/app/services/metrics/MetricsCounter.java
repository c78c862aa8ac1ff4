package com.amazon.afe.app.services.metrics;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Thread-safe counter metrics event
 */
public class MetricsCounter extends DefaultMetricsEvent {

    private int currentCount = 0;
    private ReentrantLock mutexLock;

    /**
     * Constructor for {@link MetricsCounter} object
     */
    public MetricsCounter(@NonNull final MetricsService metricsService,
            @NonNull final String eventCategory, @NonNull final String eventName,
            final Map<String, Object> eventEntries) {

        super(metricsService, eventCategory, eventName, eventEntries);

        mutexLock = new ReentrantLock();
    }

    /**
     * Get the current count
     */
    public int getCurrentCount() {
        int value;

        mutexLock.lock();
        value = currentCount;
        mutexLock.unlock();

        return value;
    }

    /**
     * Increment counter by 1
     */
    public void incrementCounter() {
        mutexLock.lock();
        currentCount++;
        mutexLock.unlock();
    }

    /**
     * Increment counter the amount of value passed in
     */
    public void incrementCounterByValue(int value) {
        mutexLock.lock();
        // A negative value lowers the count. int addition wraps past Integer.MAX_VALUE.
        currentCount += value;
        mutexLock.unlock();
    }

    /**
     * Method to call when a counter event is to be recorded to Nexus.
     */
    @Override
    public void record(Map<String, Object> additionalEntries) {
        // Holding the lock across asCounter and super.record keeps an increment from landing
        // between them. getCurrentCount locks again, which a ReentrantLock allows for the same
        // thread.
        mutexLock.lock();
        // Set the value to the current count
        asCounter(getCurrentCount());

        super.record(additionalEntries);
        mutexLock.unlock();
    }

    /**
     * Restart counter
     */
    public void restartCounter() {
        mutexLock.lock();
        // record never resets the count, so later records report the running total until this is
        // called.
        currentCount = 0;
        mutexLock.unlock();
    }
}
