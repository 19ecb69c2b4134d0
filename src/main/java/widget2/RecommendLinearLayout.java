/*
 * A LinearLayout whose sizing, measuring and visibility go through a PanelVisibilityHandler built
 * from the layout's attributes. While the helper's locked flag is set, setHeight does nothing.
 * setExpanded and pause only set flags on the helper, and onMeasure measures with the specs the
 * helper returns. setVisibility is skipped whenever the helper's matchesVisibility returns true.
 */
package widget2;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.ViewUtils;

import app.player.Sizeable;
import app.player.PlaybackControl;

import app.panel.PanelVisibilityHandler;

public class RecommendLinearLayout extends LinearLayout implements Sizeable, PlaybackControl {
    public PanelVisibilityHandler helper;

    public RecommendLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.helper = new PanelVisibilityHandler(this, attributeSet);
    }

    @TargetApi(11)
    public RecommendLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.helper = new PanelVisibilityHandler(this, attributeSet);
    }

    public void setIgnoreRecommendHeight(boolean z) {
        this.helper.locked = z;
    }

    @Override
    public void setHeight(int i) {
        if (!this.helper.locked) {
            // Resizes the helper's view field rather than this layout directly, and only while
            // unlocked.
            ViewUtils.setHeight(this.helper.view, i);
        }
    }

    @Override
    public void setExpanded(boolean z) {
        this.helper.canUnhide = z;
    }

    @Override
    public void play() {
        // Calls super.setVisibility with 0 (View.VISIBLE) directly, so it bypasses the
        // matchesVisibility check in the override below.
        super.setVisibility(0);
    }

    @Override
    public void pause() {
        this.helper.hidden = true;
    }

    @Override
    public boolean isPlaying() {
        return this.helper.canUnhide;
    }

    @Override
    public boolean isVisible() {
        return !this.helper.hidden;
    }

    @Override
    public void onMeasure(int i, int i2) {
        int[] measureWithHidden = this.helper.measureWithHidden(i, i2);
        // Index 0 of the helper's result is used as the width spec and index 1 as the height spec.
        super.onMeasure(measureWithHidden[0], measureWithHidden[1]);
    }

    @Override
    public void setVisibility(int i) {
        if (this.helper.matchesVisibility(i)) {
            return;
        }
        super.setVisibility(i);
    }
}
