package app.login.listener;

import android.text.TextUtils;
import android.view.View;

import app.login.PhoneLoginActivity;

/**
 * Click on the login error tip: shows the detail of the error that the tip stands for.
 */
public class ErrorTipClickListener implements View.OnClickListener {
    public final PhoneLoginActivity activity;
    public final String errorMsg;

    public ErrorTipClickListener(PhoneLoginActivity activity, String errorMsg) {
        this.activity = activity;
        this.errorMsg = errorMsg;
    }

    @Override
    public void onClick(View v) {
        if (activity.isFinishing() || TextUtils.isEmpty(errorMsg)) {
            return;
        }
        activity.showToastText(errorMsg);
    }
}
