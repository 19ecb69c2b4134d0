package app.reactive;

import disposables.Disposable;

/**
 * Receives only subscription and error callbacks.
 */
public interface ErrorObserver<T> {

    void onError(Throwable e);

    void onSubscribe(Disposable d);
}
