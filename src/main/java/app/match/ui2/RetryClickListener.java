/*
 * Calls closeMatchView on its VideoMatchFragment each time the view is tapped, and does nothing
 * else.
 */
package app.match.ui2;

import android.view.View;

import app.home3.VideoMatchFragment;

public class RetryClickListener implements View.OnClickListener {

    public final VideoMatchFragment fragment;

    public RetryClickListener(VideoMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeMatchView();
    }
}
