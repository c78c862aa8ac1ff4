package com.amazon.afe.app.services.metrics;

import android.support.annotation.NonNull;

import java.util.Map;

public interface MetricsServiceHelpers {

    /**
     * Record a single data point tracking in the category/name passed in. A value object is
     * allowed, and therefore this serves as a proptyped read event that's detached from the
     * implementation of any interface and allows developers to use it without having to read the
     * whole specs - just a couple thats needed (this undergoes a "record" process at the end)
     * @param category category of the read event
     * @param name name of the read event
     * @param value value of the read event
     * @param entries optional entries to combine with read event
     */
    void recordDataEvent(@NonNull final String category, @NonNull final String name,
            final Object value, final Map<String, Object> entries);

    /**
     * Record a single data point tracking in the category/name passed in. This event is used to
     * keep track of timers according to the implementation specifications.
     * @param category category of the timer event
     * @param name name of the timer event
     * @param value value of the timer event
     * @param entries optional entries to combine with timer event
     */
    void recordTimerEvent(@NonNull final String category, @NonNull final String name,
            final long value, final Map<String, Object> entries);

    /**
     * Record a single data point tracking in the category/name passed in. This last is designed to
     * keep track of whether something happened or not, as well as keep record of critical situations
     * in which either an error ocurred or, given a false, not having been able to run said instance
     * @param category category of the occurrence event
     * @param name name of the occurrence event
     * @param value value of the occurrence event
     * @param entries optional entries to combine with occurrence event
     */
    void recordOccurrenceEvent(@NonNull final String category, @NonNull final String name,
            final boolean value, final Map<String, Object> entries);

    /**
     * Record a single data point tracking in the category/name passed in. The value passed in, will
     * not really matter as it will be set as the stack trace of the thrown, which is passed in for
     * logging and reporting convenience
     * @param category category of the error event
     * @param name name of the error event
     * @param value throwable object which stack trace will be used as the value of the error event
     * @param entries optional entries to combine with error event
     */
    void recordErrorEvent(@NonNull final String category, @NonNull final String name,
            final Throwable value, final Map<String, Object> entries);

    /**
     * Record a single data point tracking in the category/name passed in. This event will keep
     * track of values that are more suitable to be persistently added or removed along the lifecycle
     * of whatever is being tracked
     * @param category category of the counter event
     * @param name name of the counter event
     * @param value value of the counter event
     * @param entries optional entries to combine with counter event
     */
    void recordCounterEvent(@NonNull final String category, @NonNull final String name,
            final int value, final Map<String, Object> entries);

    /**
     * Creates a new timer that will be reported to Nexus upon calling the 'record' method on it.
     * This will provide an easy access to timer tracking events by creating entirely new modifiable
     * entities instead of having to handle primitives and calls to passing data around. This type
     * of Metrics Event should be used when any external objects knowledge of the timer is needed
     * in order to increase/decrease its value before actually "firing" off the data to metrics
     */
    @NonNull
    MetricsTimer createTimerEvent(@NonNull final String category, @NonNull final String name,
            final Map<String, Object> entries);

    /**
     * Creates a new counter that will be reported to Nexus upon calling the 'record' method on it.
     * This will provide an easy access to counter tracking events by creating entirely new modifiable
     * entities instead of having to handle primitives and calls to passing data around. This type
     * of Metrics Event should be used when any external objects knowledge of the counter is needed
     * in order to increase/decrease its value before actually "firing" off the data to metrics
     */
    @NonNull
    MetricsCounter createCounterEvent(@NonNull final String category, @NonNull final String name,
            final Map<String, Object> entries);
}
