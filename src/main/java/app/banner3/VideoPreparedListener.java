/*
 * Hands the player to the adapter once it is prepared, so from this callback onward the adapter's
 * mediaPlayer field refers to a ready player.
 */
package app.banner3;

import android.media.MediaPlayer;

import com.lorvavan.user.adapter.AnchorBannerAdapter;

/**
 * Stores the prepared MediaPlayer on the adapter.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final AnchorBannerAdapter adapter;

    public VideoPreparedListener(AnchorBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        adapter.mediaPlayer = mediaPlayer;
    }

}
