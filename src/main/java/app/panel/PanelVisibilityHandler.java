package app.panel;

import android.util.AttributeSet;
import android.view.View;

/**
 * State of a panel that shares its place with the soft keyboard: a hidden panel measures to
 * nothing, and while the keyboard is up (canUnhide) a request to show the panel is held back.
 */
public class PanelVisibilityHandler {
    public final View view;
    public boolean hidden;
    public boolean canUnhide;
    public boolean locked;
    public final int[] measureSpecs = new int[2];

    public PanelVisibilityHandler(View view, AttributeSet attrs) {
        this.view = view;
    }

    public int[] measureWithHidden(int widthMeasureSpec, int heightMeasureSpec) {
        if (hidden) {
            view.setVisibility(View.GONE);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        measureSpecs[0] = widthMeasureSpec;
        measureSpecs[1] = heightMeasureSpec;
        return measureSpecs;
    }

    /**
     * @return true when the new visibility is to be dropped
     */
    public boolean matchesVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            hidden = false;
        }
        if (visibility == view.getVisibility()) {
            return true;
        }
        return visibility == View.VISIBLE && canUnhide;
    }
}
