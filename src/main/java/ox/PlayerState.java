/*
 * Query contract exposing a player's readiness, position, duration, speed, volume level and a
 * code.
 */
package ox;

public interface PlayerState {
    boolean isReady();
    int indexOf(String verticalAnchorImpl);
    int getPosition();
    int getDuration();
    boolean isPlaying();
    float getSpeed();
    int getVolumeLevel();
    int getCode();

}
