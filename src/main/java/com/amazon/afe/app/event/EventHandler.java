package com.amazon.afe.app.event;

import android.support.annotation.NonNull;

/**
 * A {@code EventHandler} understands how to process events
 *
 * @param <T> the event type being handled.
 */
public interface EventHandler<T> {
    /**
     * onEvent performs some operation for a given event.
     *
     * @param eventArgs the arguments for the event.
     */
    void onEvent(@NonNull EventArgs<T> eventArgs);
}
