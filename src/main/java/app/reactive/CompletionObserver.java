/*
 * Callback contract for a completion-only source: subscription, completion or error.
 */
package app.reactive;

import io.reactivex.disposables.Disposable;

public interface CompletionObserver {

    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable e);
}
