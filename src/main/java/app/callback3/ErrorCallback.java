/*
 * Declares callbacks for a seek from one position to another and for an error message.
 */
package app.callback3;

public interface ErrorCallback extends ServiceCallback {
    void onSeek(String oldPos, String newPos);
    void onError(String message);
}
