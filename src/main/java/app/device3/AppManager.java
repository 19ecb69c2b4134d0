package app.device3;

/** Progress and failure of a COS upload task. */
public interface AppManager {
    void onError(int code, String message);

    void onProgress(long current, long total);
}
