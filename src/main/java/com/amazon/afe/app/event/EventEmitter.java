package com.amazon.afe.app.event;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

/**
 * An interface which describes the operations subscriptions to events.
 *
 * In order to receive events, subscribers must call {@link #subscribe(EventHandler)}.
 * <p>
 *     If an {@link EventHandler} wishes to cancel an event sequence it can do so by
 *     setting the {@link EventArgs#canceled} via {@link EventArgs#cancel()} argument
 *     to any one of the {@link EventHandler} invocations.  The view of this will be
 *     consistent across all {@link EventHandler} instances for a given event sequence.
 * </p>
 * <p>
 *     Exceptions that are thrown by the {@link EventHandler} will propagate.  The order of
 *     subscription execution is non-deterministic.  Also, for a sequence of events, it is
 *     <b>likely, but not guaranteed</b>, to face the following invocation pattern:
 * </p>
 * <ul>
 *     <li>1st-to-subscribe.notify (1st-event)</li>
 *     <li>2nd-to-subscribe.notify (1st-event)</li>
 *     <li>2nd-to-subscribe.notify (2nd-event)</li>
 *     <li>1st-to-subscribe.notify (2nd-event)</li>
 * </ul>
 * <p>
 *     However, there is no guarantees as far as which subscription <i>finishes</i> first, i.e. whether
 *     or not the first subscriber to be called in an event sequence will be the first to complete all
 *     event sequences, the event may be dispatched asynchronously.  Usually, the {@link EventHandler}
 *     that is called first will be the first to complete, but note that this is only
 *     likely and <b>not guaranteed</b>.
 * </p>
 * <p>
 *     {@link EventHandler}s should design their code to not <b>behave</b> differently depending upon
 *     what output order they are called in.
 * </p>
 * There are no guarantees for a given {@link EventHandler} that it will be called on either the
 * main thread.
 * @param <T> the type of event this source can emit.
 */
public interface EventEmitter<T> {
    /**
     * subscribe returns an {@link EventSubscription} that can be unsubscribed
     * from to stop listening to events.
     * @param target that target to subscribe to.
     * @return an {@link EventSubscription} to unsubscribing from this event.
     */
    @CheckResult
    EventSubscription subscribe(@NonNull EventHandler<T> target);
}
