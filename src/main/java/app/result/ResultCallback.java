package app.result;

/**
 * The result of an asynchronous room request: its outcome and the value that came with it.
 */
public interface ResultCallback<A, B> {
    void onResult(A result, B value);
}
