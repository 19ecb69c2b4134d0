/*
 * Callback contract that receives only a subscription handle and an error signal.
 */
package app.reactive;

import io.reactivex.disposables.Disposable;

public interface ErrorObserver<T> {

    void onError(Throwable e);

    void onSubscribe(Disposable d);
}
