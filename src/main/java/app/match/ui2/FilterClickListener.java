package app.match.ui2;

import android.view.View;

import app.exposure.EventReporter;
import app.home3.RecommendFragment;

/** Switches the recommend list between its single-column and two-column views. */
public class FilterClickListener implements View.OnClickListener {
    public final RecommendFragment fragment;

    public FilterClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.flipped = !fragment.flipped;
        fragment.singleColumnView.setVisibility(fragment.flipped ? View.VISIBLE : View.GONE);
        fragment.doubleColumnView.setVisibility(fragment.flipped ? View.GONE : View.VISIBLE);
        EventReporter.saveCounts(6, fragment.flipped ? 228 : 229);
    }
}
