/*
 * Toggles the profile card's video between playing and paused on tap. It records the choice in
 * paused and shows the cover image only while the video is paused. Without a player, the tap is
 * ignored.
 */
package app.match.ui2;

import android.view.View;

import app.home3.ProfileCardFragment;

public class PlayPauseClickListener implements View.OnClickListener {

    public final ProfileCardFragment fragment;

    public PlayPauseClickListener(ProfileCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.videoPlayer != null) {
            if (fragment.videoPlayer.isPlaying()) {
                fragment.paused = true;
                fragment.videoPlayer.pause();
                fragment.cover.setVisibility(View.VISIBLE);
            } else {
                fragment.paused = false;
                fragment.videoPlayer.start();
                fragment.cover.setVisibility(View.GONE);
            }
        }
    }
}
