/*
 * Login-form listener for AccountRouter that shows errors in a separate label instead of a host
 * view. Validity toggles the given button. Error code 0 hides the label, and any other code makes
 * it visible and sets its text from that code.
 */
package app.callback;

import android.view.View;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.login.AccountRouter;
import app.widget3.ButtonView;
import app.widget3.LoginFormView;

public class TextViewStateListener implements LoginFormView.LoginFormListener {

    public final AccountRouter host;
    public final ButtonView dialog;
    public final LMTextView label;

    public TextViewStateListener(AccountRouter host, ButtonView dialog, LMTextView label) {
        this.host = host;
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public void onValidChanged(boolean valid) {
        dialog.setEnabled(valid);
    }

    @Override
    public void onError(int errorCode) {
        if (errorCode == 0) {
            label.setVisibility(View.GONE);
            return;
        }

        label.setVisibility(View.VISIBLE);
        label.setAppText(errorCode);
    }
}
