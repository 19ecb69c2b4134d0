/*
 * Declares the consumer callbacks of a stream: the subscription handle, each item, a failure and
 * completion.
 */
package app.rx;

public interface Subscriber<T> {
    void onSubscribe(Subscription subscription);

    void onNext(T item);

    void onError(Throwable throwable);

    void onComplete();
}
