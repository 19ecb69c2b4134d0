/*
 * Runnable that brings a VideoPlayerView into its ready state. It shows the view, consumes any
 * pending surface holder and clears the loading indicator. It then requests audio focus and
 * refreshes the media controller and view focus.
 */
package ox;

import android.media.AudioManager;
import android.view.View;

import app.seekbar.VideoPlayerView;
import codec.StringDecoder;
import codec.DecoderHolder;

public class PlayerResetRunnable implements Runnable {
    public final VideoPlayerView player;

    public PlayerResetRunnable(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        player.setVisibility(View.VISIBLE);
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        // The pending holder is cleared even when no media player exists, so a later run never
        // sees the same holder again.
        if (player.pendingSurfaceHolder != null) {
            if (player.mediaPlayer != null) {
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                player.pendingSurfaceHolder.b(player.mediaPlayer);
            }
            player.pendingSurfaceHolder = null;
        }

        VideoPlayerView.notifyLoading(player, false);

        // The service name comes from the decoder, and the result is cast to AudioManager, so the
        // name must resolve to the audio service or the cast fails.
        AudioManager audioManager = (AudioManager) player.appContext.getSystemService(decoder.decode(new byte[]{}, new byte[]{}));
        // A null listener means later focus changes are not reported back. Gain is requested on
        // the music stream with no fixed duration.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        player.updateMediaController();
        player.requestFocus();
    }
}
