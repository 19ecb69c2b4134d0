package utils;

/**
 * The result of a request: its code (1 on success) and the data that came with it.
 */
public interface ResultCallback {
    void onResult(int code, Object data);
}
