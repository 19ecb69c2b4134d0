/*
 * Callback pair for an operation that yields either a result or an exception with a message.
 */
package app.http3;

public interface ResultListener<T> {
    void onSuccess(T result);

    void onFailure(Exception e, String message);
}
