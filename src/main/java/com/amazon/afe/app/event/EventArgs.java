package com.amazon.afe.app.event;

import android.support.annotation.NonNull;

/**
 * An {@code EventArgs} represents an event with a value that can be
 * canceled.
 *
 * @param <T> the type which this event holds.
 */
public class EventArgs<T>  {
    /**
     * These are shared instances returned by empty() and error(). Calling cancel() on either marks
     * that object for every holder of it.
     */
    static final EventArgs<Object> EMPTY = new EventArgs<>(null, false);
    static final EventArgs<Object> ERROR = new EventArgs<>(null, true);
    final boolean error;
    final T value;
    /**
     * Volatile so that a cancel() made by one handler is seen by handlers running on other
     * threads.
     */
    private volatile boolean canceled;

    /**
     * Create a non-canceled EventArgs with a known value.
     * @param value underlying value.
     * @param error true if error.
     */
    EventArgs(T value, boolean error){
        this.value = value;
        this.error = error;
    }

    /**
     * EventArgs.empty returns an EventArgs with no underlying value.
     * @param <T> type of EventArgs' underlying value.
     * @return the EventArgs which is empty.
     */
    public static <T> EventArgs<T> empty(){
        // The unchecked cast holds because the shared instance's value is null and so never yields
        // a wrong T.
        return (EventArgs<T>)EMPTY;
    }

    /**
     * EventArgs.error creates an {@link EventArgs} with an underlying error value.
     * @param <T> the type of EventArgs' underlying value.
     * @return an EventArgs  which represents an error.
     */
    public static <T> EventArgs<T> error(){
        return (EventArgs<T>)ERROR;
    }

    /**
     * Creates an {@link EventArgs} with a known, non-null value.
     *
     * @param value the value to wrap into the EventArgs.
     * @param <T>   the type of underlying value.
     * @return the EventArgs which wraps the value.
     */
    public static <T> EventArgs<T> of(@NonNull T value){
        return new EventArgs<>(value, false);
    }

    /**
     * {@link #cancel()} marks the event as canceled.  It does not propagate the cancel
     * up to the source.
     */
    public void cancel(){
        this.canceled = true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventArgs<?> eventArgs = (EventArgs<?>) o;

        // The canceled flag takes part in equality and hashing, so both change after cancel(). An
        // instance stored in a hash set before cancel() may not be found afterwards.
        if (canceled != eventArgs.canceled) return false;
        if (error != eventArgs.error) return false;

        return value != null ? value.equals(eventArgs.value) : eventArgs.value == null;
    }

    /**
     * Gets the underlying value associated with the {@link EventArgs}.
     *
     * @return the underlying value associated with {@link EventArgs}.
     */
    public T get(){
        return value;
    }

    /**
     * hasValue determines if this {@link EventArgs} has an underlying value.
     * @return true if there is an underlying value.
     */
    public boolean hasValue(){
        return value != null;
    }

    @Override
    public int hashCode() {
        // For example, an uncanceled ERROR hashes to (0*31+0)*31+1 = 1, and an uncanceled EMPTY
        // hashes to 0.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (canceled ? 1 : 0);
        result = 31 * result + (error ? 1 : 0);
        return result;
    }

    /**
     * Gets a boolean indicating whether or not the sequence has been canceled in turn.
     *
     * @return a boolean which indicates whether or not the sequence has been canceled.
     */
    public boolean isCanceled(){
        return canceled;
    }

    /**
     * indicates whether or not this {@link EventArgs} is empty.
     * @return is true when {@link EventArgs} instance is empty.
     */
    public boolean isEmpty() {
        // An error also has a null value but does not count as empty. hasValue() is false for
        // both.
        return !error && value == null;
    }

    /**
     * Indicates whether or not this {@link EventArgs} represents an error.
     * @return true when the {@link EventArgs} instance represents an error.
     */
    public boolean isError() {
        return error;
    }

    @Override
    public String toString() {
        return "EventArgs{" +
                "value=" + value +
                ", error=" + error +
                ", canceled=" + canceled +
                '}';
    }
}
