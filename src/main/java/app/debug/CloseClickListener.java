/*
 * Click handler that closes the RelationTabActivity it was built with by calling finish() on it.
 */
package app.debug;

import android.view.View;

import app.ui8.RelationTabActivity;

public class CloseClickListener implements View.OnClickListener {
    public final RelationTabActivity host;

    public CloseClickListener(RelationTabActivity relationTabActivity) {
        this.host = relationTabActivity;
    }

    public void onClick(View view) {
        this.host.finish();
    }
}
