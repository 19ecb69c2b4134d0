package result;

/**
 * Receives the outcome of a request: whether it succeeded, and the data or code it carried.
 */
public interface ResultCallback {
    void onResult(Object success, Object data);
}
