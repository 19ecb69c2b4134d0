/*
 * Toggles video matching on tap and ignores rapid repeat clicks. Turning matching on detaches the
 * surface view from the container and releases the render object. Turning it off reattaches the
 * view.
 */
package app.match.ui2;

import android.view.View;

import com.lorvavan.live.utils.CommonsSDK;

import app.home3.VideoMatchFragment;
import app.exposure.EventReporter;
import app.common.utils.LiveRoomManager;

public class ToggleClickListener implements View.OnClickListener {

    public final VideoMatchFragment fragment;

    public ToggleClickListener(VideoMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (CommonsSDK.isFastClick()) {
            return;
        }

        // Counter 321 is recorded for every accepted tap, plus 324 when matching starts and 323
        // when it stops.
        EventReporter.saveCounts(2, 321);

        if (!fragment.matchingActive.get()) {
            VideoMatchFragment.updateMatchingState(fragment, true);
            EventReporter.saveCounts(2, 324);

            LiveRoomManager.getInstance().detachView(
                    fragment.videoContainer, fragment.surfaceView);
            LiveRoomManager.getInstance().releaseRenderObject();
        } else {
            EventReporter.saveCounts(2, 323);
            VideoMatchFragment.updateMatchingState(fragment, false);

            LiveRoomManager.getInstance().attachView(
                    fragment.videoContainer, fragment.surfaceView);
        }
    }
}
