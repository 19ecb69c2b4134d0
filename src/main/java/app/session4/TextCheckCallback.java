package app.session4;

/**
 * Callback interface for text check results
 */
public interface TextCheckCallback {
    void onResult(int result);
}
