package twitter.composer;

/**
 * Logs the tweet composer's events.
 */
public interface ScribeLogger {
    void logClick(String section);
}
