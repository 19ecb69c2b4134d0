/*
 * Declares play and pause callbacks, each keyed by an id string.
 */
package app.callback3;

public interface PlaybackCallback extends ServiceCallback {
    void onPlay(String id);
    void onPause(String id);
}
