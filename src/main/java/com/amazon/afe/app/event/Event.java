package com.amazon.afe.app.event;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An {@code Event} is both the {@link EventEmitter} that handlers subscribe to and the
 * {@link EventSource} that fires to every handler subscribed at the time.
 *
 * @param <T> the type of value the event carries.
 */
public class Event<T> implements EventEmitter<T>, EventSource<T> {
    private final List<EventHandler<T>> handlers = new CopyOnWriteArrayList<>();
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    @Override
    public EventSubscription subscribe(@NonNull EventHandler<T> target) {
        handlers.add(target);
        for (Observer<T> observer : observers) {
            observer.onSubscribed(target);
        }
        return new BooleanSubscription(() -> {
            handlers.remove(target);
            for (Observer<T> observer : observers) {
                observer.onUnsubscribed(target);
            }
        });
    }

    @Override
    public void fire(@NonNull EventArgs<T> eventArgs) {
        for (EventHandler<T> handler : handlers) {
            handler.onEvent(eventArgs);
        }
    }

    @Override
    public void fireOnMainThread(@NonNull EventArgs<T> eventArgs) {
        new Handler(Looper.getMainLooper()).post(() -> fire(eventArgs));
    }

    /**
     * @return true when no handler is subscribed.
     */
    public boolean isUnsubscribed() {
        return handlers.isEmpty();
    }

    /**
     * Registers an observer that is told of each subscription and unsubscription.
     */
    public void registerObserver(Observer<T> observer) {
        observers.add(observer);
    }

    /**
     * Watches the handlers that come and go on an event.
     */
    public abstract static class Observer<T> {
        public abstract void onSubscribed(@NonNull EventHandler<T> handler);

        public abstract void onUnsubscribed(@NonNull EventHandler<T> handler);
    }
}
