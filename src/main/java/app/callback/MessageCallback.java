/*
 * Routes login-flow messages posted to a Handler into the phone login activity. Every message
 * first closes the activity's tip dialog; then, unless the activity is finishing, message.what
 * picks one of three steps. For the two screens it can start, the activity's phone input supplies
 * the country name, country code and account.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import com.lorvavan.live.R;

import app.analytics3.ParcelWriter;
import app.http.ErrorDialogManager;
import app.login.LoginActivity;
import app.login.PhoneLoginActivity2;
import app.login.PhoneVerifyActivity;
import app.text.ConvertHelper;

public final class MessageCallback implements Handler.Callback {

    public final PhoneLoginActivity2 activity;

    public MessageCallback(PhoneLoginActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        PhoneLoginActivity2 activity = this.activity;
        String logTag = PhoneLoginActivity2.LOG_TAG;
        // Runs before the finishing check, so the dialog closes even when nothing else happens.
        activity.dismissTipDialog();
        if (!activity.isFinishing()) {
            // Codes other than 101, 102 and 103 do nothing beyond closing the dialog.
            switch(message.what) {
                case 101:
                    ParcelWriter.write(1, 1, 3, "");
                    LoginActivity.start(activity, activity.phoneInput.getCountryName(), activity.phoneInput.getCountryCode(), activity.phoneInput.getAccount(), activity.sourceType);
                    break;
                case 102:
                    ParcelWriter.write(1, 1, 2, "");
                    ParcelWriter.write(1, 2, 0, "");
                    PhoneVerifyActivity.launch(activity, activity.phoneInput.getCountryName(), activity.phoneInput.getCountryCode(), activity.phoneInput.getAccount(), activity.sourceType, PhoneVerifyActivity.MODE_DEFAULT);
                    break;
                case 103:
                    ConvertHelper.postItem(2, -1, 10023, ErrorDialogManager.INSTANCE.get(), R.string.bfn);
                    activity.showPromptDialog(200, 5);
                    break;
            }

        }

        // Returning true marks every message as handled, including ignored codes.
        return true;
    }

}
