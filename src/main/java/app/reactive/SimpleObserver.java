/*
 * Callback contract with subscription, completion and error, but no item callback.
 */
package app.reactive;

import io.reactivex.disposables.Disposable;

public interface SimpleObserver<T> {

    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable e);
}
