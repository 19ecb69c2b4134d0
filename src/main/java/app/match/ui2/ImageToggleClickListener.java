/*
 * Switches the recommend list between single-column and double-column layouts on tap. It flips the
 * host's loaded flag and copies the new value into the RecommendFragment's flipped field.
 */
package app.match.ui2;

import android.view.View;

import com.lorvavan.live.R;

import app.home3.HomeTabFra;
import app.home3.RecommendFragment;
import app.exposure.EventReporter;

public class ImageToggleClickListener implements View.OnClickListener {

    public final HomeTabFra fragment;

    public ImageToggleClickListener(HomeTabFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.videoFra != null) {
            // The icon is picked from loaded before the flip below, so it follows the old value.
            fragment.firstTabView.setImageResource(fragment.loaded ? R.drawable.axt : R.drawable.axu);
            boolean showGrid = fragment.loaded ^= true;
            RecommendFragment videoFra = fragment.videoFra;
            videoFra.flipped = showGrid;
            // With no items, the flags still flip but neither column view changes here.
            if (videoFra.items.size() != 0) {
                if (videoFra.flipped) {
                    // Separate counter ids are recorded for switching to double columns (229) and
                    // to single columns (228).
                    EventReporter.saveCounts(6, 229);
                    videoFra.doubleColumnView.setVisibility(View.VISIBLE);
                    videoFra.singleColumnView.setVisibility(View.GONE);
                } else {
                    EventReporter.saveCounts(6, 228);
                    videoFra.singleColumnView.setVisibility(View.VISIBLE);
                    videoFra.doubleColumnView.setVisibility(View.GONE);
                }
            }
        }
    }
}
