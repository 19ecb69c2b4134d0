package app.analytics3;

import android.media.MediaPlayer;

import app.chat.letter.ChatAdapter;

public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * The {@link AudioPlayer} whose playback events are handled.
     */
    public final AudioPlayer owner;

    /**
     * Creates a new instance.
     *
     * @param owner the {@link AudioPlayer} whose playback events are handled.
     */
    public PlayerPreparedListener(AudioPlayer owner) {
        this.owner = owner;
    }

    /**
     * Called when the media file is ready for playback.
     *
     * @param player the MediaPlayer that is ready for playback
     */
    @Override
    public void onPrepared(MediaPlayer player) {

        // start playback and notify the callback
        owner.mediaPlayer.start();
        if (owner.callback != null) {
            ChatAdapter.refreshPlayback(((ChatAdapter.AdapterCallback) owner.callback).adapter, true);
        }
    }
}
