/*
 * Runnable that requests a login code for an account. It optionally refreshes the stored sid, then
 * reads sid and login data from LoginManager2. It sends the request through LoginGraphClient with
 * device identifiers and the local country code, logs the result code, and reports it to the
 * callback as 1, 12009 or 2. When the account is empty or no sid info exists, it returns without
 * calling the callback.
 */
package app.login2;

import android.text.TextUtils;

import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.chat.dispatch.CountryCodeUtil;
import config.AppConfig;
import app.context.AppGlobals;
import app.http.LoginManager2;
import app.log.FileLogger;
import app.login5.LoginGraphClient;
import app.util5.EventCallback;

public class LoginTask implements Runnable {

    public final String account;
    public final int platform;
    public final int scene;
    public final EventCallback callback;

    public LoginTask(String account, int platform, int scene, EventCallback callback) {
        this.account = account;
        this.platform = platform;
        this.scene = scene;
        this.callback = callback;
    }

    @Override
    public void run() {

        // With the flag on, a true result from refreshLoginIfIncomplete is followed by saveSidInit
        // before the sid info is read below.
        if (AppConfig.sidCheckEnabled) {
            // 如果当前Sid不存在，先去获取
            if (LoginManager2.instance.refreshLoginIfIncomplete(true)) {
                LoginManager2.instance.saveSidInit();
            }
        }

        LoginManager2 loginManager = LoginManager2.instance;
        LoginManager2.SidInfo sidInfo = loginManager.getSidInit();
        LoginManager2.LoginData loginData = loginManager.getLoginData();
        // Null when no login data is stored; it is passed to the request as is.
        String userId = (loginData != null) ? loginData.userId : null;

        if (!TextUtils.isEmpty(account) && sidInfo != null) {
            GraphRawObject graphRawObject = null;
            // Stays -1 when the request returns null, and that value maps to event 2 with a null
            // payload.
            int displayRet = -1;

            String localisoCountryCode = CountryCodeUtil.getCountryCode();

            try {
                AppGlobals.application.getApplicationContext();
                LoginGraphClient loginClient = LoginGraphClient.getInstance();

                graphRawObject = loginClient.sendCodeRequest(sidInfo.expireTime, sidInfo.userType, userId, platform, scene, localisoCountryCode,
                        account, LoginManager2.getPaddedDeviceId(), LoginManager2.getDeviceId());

                if (graphRawObject != null) {
                    displayRet = graphRawObject.getRet();
                }
            } catch (LiveLoginSdkException e) {
                e.printStackTrace();
                displayRet = e.getExceptionRet();
                FileLogger.logTagged("", AppConfig.SP.decode(new byte[]{}, new byte[]{}) + displayRet + " " + LoginTask.class.getSimpleName() +
                        AppConfig.SP.decode(new byte[]{}, new byte[]{}) + account +
                        AppConfig.SP.decode(new byte[]{}, new byte[]{}) + platform);
                // After an SDK failure the stored sid info is cleared, and the exception's ret
                // still flows into the callback mapping below.
                LoginManager2.instance.clearSidInit();
            }

            FileLogger.logTagged("", AppConfig.SP.decode(new byte[]{}, new byte[]{}) + displayRet + " " + LoginTask.class.getSimpleName() +
                    AppConfig.SP.decode(new byte[]{}, new byte[]{}) + account +
                    AppConfig.SP.decode(new byte[]{}, new byte[]{}) + platform);

            // Any code other than 1 or 12009, including -1, is reported as 2. The callback runs on
            // whichever thread executes run().
            if (displayRet == 1) {
                // 成功
                callback.onEvent(1, graphRawObject);
            } else if (displayRet == 12009) {
                callback.onEvent(12009, graphRawObject);
            } else {
                // 失败
                callback.onEvent(2, graphRawObject);
            }
        }
    }
}
