/*
 * Click handler that closes the SupportActivity passed to its constructor by calling its finish()
 * method.
 */
package app.debug;

import android.view.View;

import app.ui8.SupportActivity;

public class FinishClickListener implements View.OnClickListener {
    public final SupportActivity host;

    public FinishClickListener(SupportActivity supportActivity) {
        this.host = supportActivity;
    }

    public void onClick(View view) {
        this.host.finish();
    }
}
