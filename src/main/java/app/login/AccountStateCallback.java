/*
 * Runs on activity.handler and skips the work when the activity is finishing or destroyed.
 * Otherwise it dismisses the tip dialog and either continues to AccountRouter or reports an error
 * through ErrorDialogManager.
 */
package app.login;

import java.nio.charset.StandardCharsets;

import app.http.ErrorDialogManager;
import app.util5.EventCallback;

public class AccountStateCallback implements EventCallback {

    public final EmailLoginActivity2 activity;

    public AccountStateCallback(EmailLoginActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(final int event, final Object data) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // The Runnable may run after the activity has gone away, so this check keeps
                // dialogs from being touched on a dead activity.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.dismissTipDialog();
                // Events 12005 and 12006 continue to AccountRouter with the account typed into
                // the email view. Every other event shows an error.
                if (event == 12005 || event == 12006) {
                    // The account is read from emailLoginView at the moment the Runnable runs, not
                    // when the event was raised.
                    AccountRouter.startLoginActivity(activity,
                            activity.emailLoginView.getAccount(), activity.sourceType, 1);
                } else {
                    // The message is a decoded literal rather than a resource id. ErrorCodeInfo
                    // carries the event number, with -1 as the second value.
                    ErrorDialogManager.Holder.get().showErrorMessage(decode(
                            new byte[]{-56, -44, -22, -40, -4, -39, -3, -105, -54, -33, -20, -44, -30, -105, -52, -59,
                                    -5, -40, -5, -115},
                            new byte[]{-119, -73}),
                            new ErrorDialogManager.ErrorCodeInfo(event, -1, 10011));
                }
            }
        });
    }

    // XOR-decodes an obfuscated string with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // XORs data with key in place, wrapping the key index, then reads the result as UTF-8.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
