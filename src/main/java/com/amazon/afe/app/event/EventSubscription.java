package com.amazon.afe.app.event;

/**
 * Defines an action of unsubscribing from an event.  This is returned
 * back to subscribers by the {@link EventEmitter}.
 */
public interface EventSubscription {
    /**
     * {@link #isUnsubscribed()} returns {@code true}
     * if {@link #unsubscribe()} has been called or not.
     * @return a boolean indicating whether or not this subscription has been called.
     */
    boolean isUnsubscribed();

    /**
     * Calling {@link #unsubscribe()} unsubscribes from an event.
     * NOTE: unsubscribe probably only happens exactly once.  This makes it *safe* to call
     * unsubscribe from different threads without synchronizing.  This does, however,
     * mean that it is possible that unsubscribe will not be called for one of the threads
     * as the first thread to get to {@link #unsubscribe()} wins.
     */
    void unsubscribe();
}
