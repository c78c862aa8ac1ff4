package com.amazon.afe.app.event;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Represents a callable action (via {@link Runnable}) that is meant to unsubscribe from
 * an event exactly one time.  The underlying {@link Runnable} is cleared atomically
 * upon execution (or as a result of an early unsubscription).
 */
class BooleanSubscription implements EventSubscription {
    private final AtomicReference<Runnable> unsubscribeRef;

    /**
     * Creates an unsubscriber.
     * @param unsubscribe the unsubscription action.
     */
    BooleanSubscription(Runnable unsubscribe){
        this.unsubscribeRef = new AtomicReference<>(unsubscribe);
    }

    /**
     * {@link #isUnsubscribed()} returns {@code true}
     * if {@link #unsubscribe()} has been called or not.
     * @return a boolean indicating whether or not this subscription has been called.
     */
    @Override
    public boolean isUnsubscribed() {
        // A null reference means the action was taken, so a subscription built with a null action
        // starts out unsubscribed.
        return unsubscribeRef.get() == null;
    }

    /**
     * Calling {@link #unsubscribe()} unsubscribes from an event.
     * NOTE: unsubscribe only happens exactly once.  This makes it *safe* to call
     * unsubscribe from different threads without synchronizing.  This does, however,
     * mean that it is possible that unsubscribe will not be called for one of the threads
     * as the first thread to get to {@link #unsubscribe()} wins.
     */
    @Override
    public void unsubscribe() {
        // A cheap read skips the atomic write once the action is cleared. getAndSet then hands the
        // action to exactly one caller, so concurrent calls run it at most once.
        if (unsubscribeRef.get() != null) {
            Runnable unsubscribe = unsubscribeRef.getAndSet(null);
            if (unsubscribe != null) {
                unsubscribe.run();
            }
        }
    }
}
