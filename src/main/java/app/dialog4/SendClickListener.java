/*
 * Starts a send from InputDialog. Clicks are ignored while a send is running, and with no network
 * the listener logs an error and stops. Otherwise it hides the keyboard, records an analytics
 * event, shows progress, locks the dialog and passes the typed text to
 * PhoneLoginActivity.bindAccount.
 */
package app.dialog4;

import android.view.View;

import java.nio.charset.StandardCharsets;

import app.analytics3.ParcelWriter;
import app.callback.LoginCallbackStub;
import app.content.NetworkUtils;
import app.context.AppGlobals;
import app.debug.DebugLog;
import app.login.PhoneLoginActivity;

public class SendClickListener implements View.OnClickListener {
    public final InputDialog dialog;

    public SendClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.sending) return;

        // An offline click leaves sending false, so the user can click again once a network is
        // available.
        if (!NetworkUtils.isNetworkAvailable(AppGlobals.application)) {
            byte[] message = {-25, -62};
            byte[] key = {-73, -114};
            int i = 0;
            int k = 0;
            // XOR-decodes the message in place with a repeating key
            while (i < 2) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
                i++;
                k++;
            }
            DebugLog.logError(new String(message, StandardCharsets.UTF_8));
            return;
        }
        dialog.hideKeyboard();
        ParcelWriter.record(20, 6);
        dialog.sendProgress.setVisibility(View.VISIBLE);
        dialog.sending = true;
        // Makes the dialog non-cancelable so that back presses and outside touches cannot close it
        // during a send.
        dialog.dialog.setCancelable(false);

        InputDialog.Callback2 callback = dialog.callback;
        if(callback != null) {
            String text = dialog.inputField.getText().toString();
            // The callback must be a LoginCallbackStub; any other Callback2 implementation throws
            // ClassCastException at this cast.
            PhoneLoginActivity activity = ((LoginCallbackStub) callback).host;
            String tag = PhoneLoginActivity.TAG;
            activity.bindAccount(text);
        }
    }
}
