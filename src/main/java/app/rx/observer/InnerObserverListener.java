/*
 * Callbacks through which inner queued observers report values, errors and completion to a parent,
 * plus drain to process pending work.
 */
package app.rx.observer;

import io.reactivex.internal.observers.InnerQueuedObserver;

public interface InnerObserverListener<T> {
    void drain();

    void innerError(InnerQueuedObserver<T> inner, Throwable t);

    void innerComplete(InnerQueuedObserver<T> inner);

    void innerNext(InnerQueuedObserver<T> inner, T value);
}
