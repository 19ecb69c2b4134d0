/*
 * Closes the CountryPickerActivity it was built with, through finishWithAnimation, whenever the
 * view it listens on is clicked; the clicked view is ignored.
 */
package app.callback;

import android.view.View;

import app.login.CountryPickerActivity;

public class ChatStartClickListener implements View.OnClickListener {

    public final CountryPickerActivity host;

    public ChatStartClickListener(CountryPickerActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finishWithAnimation();
    }
}
