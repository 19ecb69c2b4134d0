package app.match.ui2;

import android.view.View;

import app.common.utils.LiveRoomManager;
import app.home3.VideoMatchFragment;

/** Tapping the match page's background switches the camera effect on or off and shows the new state. */
public class BackgroundClickListener implements View.OnClickListener {
    public final VideoMatchFragment fragment;

    public BackgroundClickListener(VideoMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LiveRoomManager manager = LiveRoomManager.getInstance();
        manager.enabled = !manager.enabled;
        if (fragment.toggleView != null) {
            fragment.toggleView.updateState(manager.enabled, true);
        }
    }
}
