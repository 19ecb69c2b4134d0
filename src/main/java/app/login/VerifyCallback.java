/*
 * Handles the result of code verification on PhoneVerifyActivity, doing all its work on the
 * activity's handler. Event 1 records success, dismisses the tip and opens PasswordActivity with
 * the phone, area code, code, mode 4 and sourceType. It then finishes this screen with an
 * animation. Event 2 dismisses the tip, clears the code input and shows a message chosen by ret,
 * then requests the prompt dialog with codes 201 and 5. Any other event does nothing.
 */
package app.login;

import com.lorvavan.live.R;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.analytics3.ParcelWriter;
import app.portrait.PasswordActivity;
import app.report3.AnalyticsUtils;
import app.resource.ResourceHelper;
import app.util5.EventCallback;

public class VerifyCallback implements EventCallback {
    public final String phoneNumber;
    public final String areaCode;
    public final PhoneVerifyActivity activity;
    public final String verifyCode;

    public VerifyCallback(PhoneVerifyActivity activity, String phoneNumber, String areaCode, String verifyCode) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onEvent(final int event, final Object msg) {
        String tag = PhoneVerifyActivity.TAG;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (event == 1) {
                    ParcelWriter.recordResult(2, 1, "");
                    activity.dismissTipDialog();

                    // PasswordActivity is started before finishWithAnimation, while this activity
                    // is still live.
                    PasswordActivity.launch(activity, phoneNumber, areaCode, verifyCode,
                            4, activity.sourceType);

                    activity.finishWithAnimation();
                } else if (event == 2) {
                    activity.dismissTipDialog();
                    // Clears the entered code so the user can type it again.
                    activity.codeInput.resetViews();
                    if (msg instanceof GraphRawObject) {
                        int ret = ((GraphRawObject) msg).getRet();
                        // Records ret as text; for example, ret 12015 is recorded as "12015".
                        ParcelWriter.recordResult(2, 2, "" + ret);
                        // 12015 and 12048 go through showMessage. Any other ret, and a msg that is
                        // not a GraphRawObject, get a toast with R.string.xl.
                        if (ret == 12015) {
                            PhoneVerifyActivity.showMessage(activity, ResourceHelper.getInstance().getString(R.string.lh));
                        } else if (ret == 12048) {
                            PhoneVerifyActivity.showMessage(activity,
                                    ResourceHelper.getInstance().getString(R.string.bbd));
                        } else {
                            activity.showToastText(ResourceHelper.getInstance().getString(R.string.xl));
                        }

                        int errCode = 104;
                        int errType = AnalyticsUtils.mapErrorCode(errCode);
                        int time = (int) (System.currentTimeMillis() - activity.pendingTime);
                    } else {
                        activity.showToastText(ResourceHelper.getInstance().getString(R.string.xl));

                        int errCode = 104;
                        int errType = AnalyticsUtils.mapErrorCode(errCode);
                        int time = (int) (System.currentTimeMillis() - activity.pendingTime);
                    }
                    // Both failure branches end here. showPromptDialog may still decline because
                    // of its remote flag or an open dialog.
                    activity.showPromptDialog(201, 5);
                }
            }
        });
    }
}
