/*
 * Callbacks through which InnerQueuedSubscriber instances pass their items, errors and ready
 * signals to a coordinating parent, plus drain to process the queued work.
 */
package subscription;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

public interface InnerSubscriberListener<T> {
    void onInnerError(InnerQueuedSubscriber<T> innerQueuedSubscriber, Throwable error);

    void onInnerNext(InnerQueuedSubscriber<T> innerQueuedSubscriber, T t);

    void onInnerReady(InnerQueuedSubscriber<T> innerQueuedSubscriber);

    void drain();
}
