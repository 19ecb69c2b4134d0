/*
 * Contract for a component that can play, pause and report whether it is playing and visible.
 */
package app.player;

public interface PlaybackControl {

    void play();

    void pause();

    boolean isPlaying();

    boolean isVisible();
}
