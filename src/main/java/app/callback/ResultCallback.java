package app.callback;

/**
 * The result of an asynchronous request: its outcome and the value or error code that came with it.
 */
public interface ResultCallback<A, B> {
    void onResult(A result, B code);
}
