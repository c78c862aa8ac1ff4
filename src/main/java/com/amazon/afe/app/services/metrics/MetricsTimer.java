package com.amazon.afe.app.services.metrics;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Thread-safe timer metrics event
 */
public class MetricsTimer extends DefaultMetricsEvent {

    long startTime;
    long accumTime;
    boolean isRunning;

    ReentrantLock mutexLock;

    /**
     * Constructor for {@link MetricsTimer} object
     */
    public MetricsTimer(@NonNull final MetricsService metricsService,
            @NonNull final String eventCategory, @NonNull final String eventName,
            final Map<String, Object> eventEntries) {

        super(metricsService, eventCategory, eventName, eventEntries);

        mutexLock = new ReentrantLock();
        // Timing starts from the event's own timestamp, so a new timer is already running and
        // counts from its creation.
        startTime = getEventTimestamp();
        accumTime = 0L;
        isRunning = true;
    }

    /**
     * Finish the timer. If it is not running, it will just finish and keep the currently recorded
     * time. If it is running, it will finish with the time that was currently recorded plus the
     * currently elapsed time.
     */
    public void finishTimer() {
        long endTime;
        mutexLock.lock();
        // Calculate elapsed time
        endTime = 0;
        // On a stopped timer this adds 0, so repeated finish or pause calls change nothing.
        // finishTimer and pauseTimer leave the same state, and resumeTimer can start either one
        // again.
        if (isRunning) {
            endTime = System.currentTimeMillis() - startTime;
        }
        // Assign to accumulator
        accumTime += endTime;
        // Flag as stopped
        isRunning = false;
        mutexLock.unlock();
    }

    /**
     * Get the total recorded time from the accumulator
     */
    public long getElapsedTime() {
        long endTime, elapsedTime;

        mutexLock.lock();
        // Calculate elapsed time
        endTime = 0;
        if (isRunning) {
            endTime = System.currentTimeMillis() - startTime;
        }
        elapsedTime = accumTime + endTime;
        mutexLock.unlock();

        return elapsedTime;
    }

    /**
     * Get whether the timer is currently running or not
     */
    public boolean getIsRunning() {
        boolean running;

        mutexLock.lock();
        running = isRunning;
        mutexLock.unlock();

        return running;
    }

    /**
     * Pause the timer. Will stop the timer and add to the currently recorded time in the
     * accumulator
     */
    public void pauseTimer() {
        mutexLock.lock();
        // Calculate elapsed time
        long endTime = 0;
        if (isRunning) {
            endTime = System.currentTimeMillis() - startTime;
        }
        // Assign to accumulator
        accumTime += endTime;
        // Flag as stopped
        isRunning = false;
        mutexLock.unlock();
    }

    /**
     * Method to call when a timer event is to be recorded to Nexus.
     */
    @Override
    public void record(Map<String, Object> additionalEntries) {
        mutexLock.lock();
        // Set the value to the current accumulated time of the timer, if it's running
        Object endTime = null;
        if(additionalEntries != null) {
            endTime = additionalEntries.get(MetricsConstants.MetricsEntry.EVENT_TIMESTAMP);
        }
        // Only a Long timestamp in additionalEntries is used here. For example, with startTime
        // 1000, accumTime 200 and timestamp 1500, the timer records 700 and keeps running from the
        // current time.
        if (isRunning &&
            endTime != null &&
            endTime instanceof Long) {
            accumTime = accumTime + ((Long) endTime - startTime);
            startTime = System.currentTimeMillis();
            asTimer(accumTime);
        } else {
            // getElapsedTime takes the lock again, which ReentrantLock allows for the holding
            // thread. This path leaves accumTime and startTime unchanged.
            asTimer(getElapsedTime());
        }

        super.record(additionalEntries);
        mutexLock.unlock();
    }

    /**
     * Restart the timer altogether.
     * Will reset the accumulator, start timer, and start it again.
     */
    public void restartTimer() {
        mutexLock.lock();
        startTime = System.currentTimeMillis();
        accumTime = 0;
        isRunning = true;
        mutexLock.unlock();
    }

    /**
     * Resume a paused timer, keeping the time already accumulated
     */
    public void resumeTimer() {
        mutexLock.lock();
        // Resuming a running timer does nothing, so startTime is not moved and no running time is
        // dropped.
        if (!isRunning) {
            startTime = System.currentTimeMillis();
            isRunning = true;
        }
        mutexLock.unlock();
    }

}
