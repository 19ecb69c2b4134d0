/*
 * Click handler that closes the WebHelpActivity it was built with by calling finish on each click.
 */
package app.feed2;

import android.view.View;

import app.ui7.WebHelpActivity;

public class CloseClickListener implements View.OnClickListener {
    public final WebHelpActivity activity;

    public CloseClickListener(WebHelpActivity webHelpActivity) {
        this.activity = webHelpActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
