/*
 * Resets the video match screen on tap. When matching is not active, it paints the container black
 * and reattaches the surface view. It then records a count, resets the presenter, shows a message
 * from the string resources and stops matching.
 */
package app.match.ui2;

import android.graphics.Color;
import android.view.View;

import com.lorvavan.live.R;

import app.home3.VideoMatchFragment;
import app.exposure.EventReporter;
import app.common.utils.LiveRoomManager;
import app.resource.ResourceHelper;

public class ResetClickListener implements View.OnClickListener {

    public final VideoMatchFragment fragment;

    public ResetClickListener(VideoMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view is reattached only while matching is off, because ToggleClickListener detaches
        // it when matching turns on.
        if (!fragment.matchingActive.get()) {
            fragment.videoContainer.setBackgroundColor(Color.BLACK);
            LiveRoomManager.getInstance().attachView(
                    fragment.videoContainer, fragment.surfaceView);
        }
        EventReporter.saveCounts(2, 322);
        fragment.resetPresenter();
        fragment.showMessage(ResourceHelper.getInstance()
                .getString(R.string.zd));

        VideoMatchFragment.stopMatching(fragment);
    }
}
