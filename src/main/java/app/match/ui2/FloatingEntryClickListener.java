package app.match.ui2;

import android.view.View;

import app.home3.RecommendFragment;

/** Closes the highlight over the recommend list and its floating entry. */
public class FloatingEntryClickListener implements View.OnClickListener {
    public final RecommendFragment fragment;

    public FloatingEntryClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.floatingEntry.setVisibility(View.GONE);
        fragment.highlightView.setVisibility(View.GONE);
    }
}
