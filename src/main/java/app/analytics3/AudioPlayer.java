package app.analytics3;

import android.media.MediaPlayer;

import app.chat.letter.ChatAdapter;

/**
 * Singleton holder of the media player used for voice message playback.
 */
public class AudioPlayer {

    public MediaPlayer mediaPlayer;

    public static AudioPlayer instance;

    /**
     * The callback object that is notified of playback events.
     */
    public PlaybackCallback callback;

    public String currentPath;

    /**
     * Returns a reference to the singleton instance.
     *
     * @return a reference to the singleton instance
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    public static boolean isPlaying() {
        return instance != null && instance.mediaPlayer != null && instance.mediaPlayer.isPlaying();
    }

    /**
     * Stops any playback that is currently in progress.
     */
    public void stopPlayback() {

        // if the media player is playing, stop playback
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (callback != null)
                    ((ChatAdapter.AdapterCallback) callback).onPlayStopped(currentPath, mediaPlayer);
            }
        }
    }

    public interface PlaybackCallback {
    }
}
