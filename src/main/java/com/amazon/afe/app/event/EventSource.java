package com.amazon.afe.app.event;

import android.support.annotation.NonNull;

/**
 * A source of events which elements can push events to without risk of
 * circular dependency.  The source of these events knows how to guarantee
 * that they will not fire in an {@link EventEmitter}.
 */
public interface EventSource<T> {
    /**
     * Fires a value to {@link EventEmitter#subscribe(EventHandler)} in a non-deterministic thread order.
     * @param eventArgs the arguments to invoke.
     */
    void fire(@NonNull EventArgs<T> eventArgs);

    /**
     * Fires a value to {@link EventEmitter#subscribe(EventHandler)} on the main thread.
     * @param eventArgs the arguments to invoke.
     */
    void fireOnMainThread(@NonNull EventArgs<T> eventArgs);
}
