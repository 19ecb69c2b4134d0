/*
 * A LinearLayout that other code resizes and expands through the Sizeable interface: height
 * changes go to ViewUtils.setHeight on this view, and the expand flag goes to setVisible on a
 * PendingViewState bound to this view.
 */
package widget2;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.ViewUtils;

import app.player.Sizeable;

import app.panel.PendingViewState;

public class HeightLinearLayout extends LinearLayout implements Sizeable {
    public PendingViewState helper = new PendingViewState(this);

    public HeightLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @TargetApi(11)
    public HeightLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void setExpanded(boolean z) {
        this.helper.setVisible(z);
    }

    @Override
    public void setHeight(int i) {
        ViewUtils.setHeight(this, i);
    }
}
