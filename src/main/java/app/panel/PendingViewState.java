package app.panel;

import android.view.View;

/**
 * Keeps whether a panel should be shown, and shows or hides the panel view to match.
 */
public class PendingViewState {
    public final View view;
    public boolean visible;

    public PendingViewState(View view) {
        this.view = view;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
