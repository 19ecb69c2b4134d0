/*
 * A RelativeLayout that implements Sizeable by setting its own height through ViewUtils.setHeight
 * and passing the expand flag to setVisible on a PendingViewState created for this view.
 */
package widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util.ViewUtils;

import app.player.Sizeable;

import app.panel.PendingViewState;

public class RecommendRelativeLayout extends RelativeLayout implements Sizeable {
    public PendingViewState helper = new PendingViewState(this);

    public RecommendRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RecommendRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void setHeight(int i) {
        ViewUtils.setHeight(this, i);
    }

    @Override
    public void setExpanded(boolean z) {
        this.helper.setVisible(z);
    }
}
