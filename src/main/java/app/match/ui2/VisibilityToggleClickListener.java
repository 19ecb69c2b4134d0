/*
 * Shows or hides the filter bar of the home tab's RecommendFragment on tap, and records a count
 * only when the bar is shown. If the fragment or the bar is missing, the tap does nothing.
 */
package app.match.ui2;

import android.view.View;

import app.home3.HomeTabFra;
import app.exposure.EventReporter;

public class VisibilityToggleClickListener implements View.OnClickListener {

    public final HomeTabFra fragment;

    public VisibilityToggleClickListener(HomeTabFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.videoFra != null) {
            if (fragment.videoFra.filterBar != null) {
                int visibleState = fragment.videoFra.filterBar.getVisibility();
                // Both INVISIBLE and GONE count as hidden here, so either one becomes VISIBLE.
                if (visibleState == View.VISIBLE) {
                    fragment.videoFra.filterBar.setVisibility(View.GONE);
                } else {
                    EventReporter.saveCounts(6, 411);
                    fragment.videoFra.filterBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
