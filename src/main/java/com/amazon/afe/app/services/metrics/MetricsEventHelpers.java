package com.amazon.afe.app.services.metrics;

import android.support.annotation.NonNull;

/**
 * Creates a record routine with passed in entries. This can be seen as the constructor when using
 * interfaces, and therefore helper methods to create events easily should be implemented in order
 * to allow implementors of the service to benefit from a class powered by this interface without
 * having to add more methods or subinterfaces to its concrete implementation
 */
public interface MetricsEventHelpers {

    /**
     * Given a data object, set the 'value' of the MetricsEvent acccordingly
     * @param data object that will compose the 'value' of the {@link MetricsEvent} record
     * @return event itself so you can chain multiple modifiers
     */
    @NonNull
    MetricsEvent asData(final Object data);

    /**
     * Given a data object, set the 'timer' of the MetricsEvent acccordingly
     * @param data object that will compose the 'timer' of the {@link MetricsEvent} record
     * @return event itself so you can chain multiple modifiers
     */
    @NonNull
    MetricsEvent asTimer(final long data);

    /**
     * Given a data object, set the 'occurrence' of the MetricsEvent acccordingly
     * @param data object that will compose the 'occurrence' of the {@link MetricsEvent} record
     * @return event itself so you can chain multiple modifiers
     */
    @NonNull
    MetricsEvent asOccurrence(final boolean data);

    /**
     * Given a data object, set the 'error' of the MetricsEvent acccordingly
     * @param data object that will compose the 'error' of the {@link MetricsEvent} record
     * @return event itself so you can chain multiple modifiers
     */
    @NonNull
    MetricsEvent asError(final Throwable data);

    /**
     * Given a data object, set the 'counter' of the MetricsEvent acccordingly
     * @param data object that will compose the 'counter' of the {@link MetricsEvent} record
     * @return event itself so you can chain multiple modifiers
     */
    @NonNull
    MetricsEvent asCounter(final int data);

    /**
     * Add a data entry with data to be set for the event when it's recorded
     * @param entryName name of the entry
     * @param value value of the entry as an object to be interpreted afterwards
     */
    void addDataEntry(@NonNull final String entryName, final Object value);

    /**
     * Add a timer entry with data to be set for the event when it's recorded
     * @param entryName name of the entry
     * @param value value of the entry as a long representing epoch in ms
     */
    void addTimerEntry(@NonNull final String entryName, final long value);

    /**
     * Add a logic entry with data to be set for the event when it's recorded
     * @param entryName name of the entry
     * @param value value of the entry as a boolean representing a simple occurrence
     */
    void addOccurrenceEntry(@NonNull final String entryName, final boolean value);

    /**
     * Add a error entry with data to be set for the event when it's recorded.
     * This will set the value as the stack trace of the passed in throwable
     * @param entryName name of the entry
     * @param value value of the entry as a throwable which casue will be logged as a stack trace
     */
    void addErrorEntry(@NonNull final String entryName, final Throwable value);

    /**
     * Add a counter entry with data to be set for the event when it's recorded.
     * This method will be useful when combined with a {@link MetricsCounter}
     * @param entryName name of the entry
     * @param value value of the entry as an int representing a value that will be counted
     */
    void addCounterEntry(@NonNull final String entryName, final int value);

}
