package app.analytics3;

import android.media.MediaPlayer;

import app.chat.letter.ChatAdapter;

public class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    /**
     * The {@link AudioPlayer} whose playback events are handled.
     */
    public final AudioPlayer owner;

    /**
     * Creates a new instance.
     *
     * @param owner the {@link AudioPlayer} whose playback events are handled.
     */
    public PlayerErrorListener(AudioPlayer owner) {
        this.owner = owner;
    }

    /**
     * Called when the audio file cannot be played due to an error.
     *
     * @param player the MediaPlayer that was used for playback
     * @param what   error code
     * @param extra  error subcode
     *
     * @return always false
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {

        // reset the media player
        owner.mediaPlayer.reset();

        // notify the callback
        if (owner.callback != null)
            ((ChatAdapter.AdapterCallback) owner.callback).onPlayError(owner.currentPath, player, what, extra);

        return false;
    }
}
