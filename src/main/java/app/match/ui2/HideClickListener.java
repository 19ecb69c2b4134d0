/*
 * Hides the recommend guide on tap and removes the pending hideGuideTask from the handler, so the
 * delayed hide does not fire later.
 */
package app.match.ui2;

import android.view.View;

import app.home3.RecommendFra;

public class HideClickListener implements View.OnClickListener {

    public final RecommendFra fragment;

    public HideClickListener(RecommendFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.guideLayout.setVisibility(View.GONE);
        fragment.handler.removeCallbacks(fragment.hideGuideTask);
    }
}
