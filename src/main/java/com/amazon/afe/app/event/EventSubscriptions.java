package com.amazon.afe.app.event;

import java.util.HashSet;

/**
 * Represents a class which allows multiple {@link EventSubscription}s to be combined, dissolved
 * or otherwise managed as a set.
 */

public class EventSubscriptions implements EventSubscription {
    /**
     * Guarded by this and created on the first add. It is null both before any add and after
     * unsubscribe().
     */
    private HashSet<EventSubscription> subscriptions;
    private volatile boolean unsubscribed;

    /**
     * Adds an {@link EventSubscription} to the set of {@link #subscriptions}.
     *
     * @param subscription the subscription to add to this set.
     */
    public void add(EventSubscription subscription) {
        if (subscription.isUnsubscribed()) {
            return;
        }
        boolean removeItem = false;
        // The volatile flag is read without the lock for the fast path, then re-read under the
        // lock, since unsubscribe() may run in between.
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<>(4);
                    }
                    subscriptions.add(subscription);
                } else {
                    removeItem = true;
                }
            }
        } else {
            removeItem = true;
        }
        // Adding to a set that is already unsubscribed unsubscribes the item at once, outside the
        // lock.
        if (removeItem) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Removes an {@link EventSubscription} from the set of {@link #subscriptions}.
     *
     * @param subscription the subscription to remove from the set.
     */
    public void remove(EventSubscription subscription) {
        if (subscription.isUnsubscribed()) {
            synchronized (this) {
                if (subscriptions != null) {
                    subscriptions.remove(subscription);
                }
            }
            return;
        }
        boolean removeItem = false;
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed && subscriptions != null) {
                    // Only an item actually held here is unsubscribed; one that is not in the set
                    // is left untouched.
                    removeItem = subscriptions.remove(subscription);
                } else {
                    return;
                }
            }
        } else {
            return;
        }
        if (removeItem) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions != null) {
                        for (EventSubscription subscription : subscriptions) {
                            subscription.unsubscribe();
                        }
                        subscriptions = null;
                    }
                    // Set only after every child has been unsubscribed. From then on add()
                    // unsubscribes new items and remove() ignores them.
                    unsubscribed = true;
                }
            }
        }
    }
}
