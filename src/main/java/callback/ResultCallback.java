package callback;

/**
 * The result of an asynchronous request: its outcome (e.g. success) and the value or return code that came with it.
 */
public interface ResultCallback<A, B> {
    void onResult(A first, B second);
}
