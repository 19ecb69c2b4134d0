/*
 * Callback contract for item streams: subscription, then items, then an error or completion.
 */
package app.reactive;

import io.reactivex.disposables.Disposable;

public interface ItemObserver<T> {

    void onSubscribe(Disposable d);

    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
