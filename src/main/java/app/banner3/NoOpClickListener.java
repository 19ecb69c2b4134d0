package app.banner3;

import android.view.View;

/**
 * No-op click listener for android view widget.
 */
public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
        // do nothing
    }

}
