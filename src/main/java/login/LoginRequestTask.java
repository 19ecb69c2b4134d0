/*
 * Sends a registration request for the request's phone number and this task's tag, then reports
 * success or failure to the callback and logs the outcome. Setup matches the other login tasks:
 * normalize the phone, optionally refresh and save session info, then read the login data and
 * session info. An error from the request or from reading its ret is held in one variable, so a
 * single block handles both cases. That block builds a message with the session id, phone, tag and
 * error details, records it as a stat and in the error log, takes a nonzero ret and clears the
 * session info. The result and response are logged and recorded again after the callback runs.
 */
package login;

import android.util.Log;

import com.lorvavan.live.login.phone.PhoneLoginRunner;
import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.chat.dispatch.CountryCodeUtil;

import app.http.LoginManager2;
import app.http.PhoneUtils;

import app.login5.LoginGraphClient;

import app.context.AppGlobals;

import config.AppConfig;

import codec.StringDecoder;

import logging.ErrorLogger;

import app.session4.RoomBean;
import app.session4.SessionManager;

import app.util5.EventCallback;

public class LoginRequestTask implements Runnable {
    public final RoomBean request;
    /**
     * Sent as the tag argument of sendRegisterRequest and included in the error message.
     */
    public final String tag;
    public final EventCallback callback;

    public LoginRequestTask(RoomBean roomBean, String str, EventCallback eventCallback) {
        this.request = roomBean;
        this.tag = str;
        this.callback = eventCallback;
    }

    @Override
    public void run() {
        PhoneUtils.stripLeadingZero(this.request);
        String str = this.request.countryPrefix + this.request.phone;
        if (AppConfig.autoRefresh) {
            if (LoginManager2.instance.refreshLoginIfIncomplete(true)) {
                LoginManager2.instance.saveSidInit();
            }
        }
        LoginManager2 manager = LoginManager2.instance;
        LoginManager2.LoginData loginData = manager.getLoginData();
        String userId = loginData != null ? loginData.userId : "";
        LoginManager2.SidInfo sidInfo = manager.getSidInit();
        String prefix = this.request.countryPrefix;
        // The register call gets both this country code and the request's own dial prefix.
        String countryCode = CountryCodeUtil.getCountryCode();
        int exceptionRet = -1;
        GraphRawObject registerResult = null;
        // Holds an exception from either stage; getRet is tried only when the request did not fail
        // and returned a reply.
        LiveLoginSdkException error = null;
        if (sidInfo != null) {
            try {
                AppGlobals.application.getApplicationContext();
                registerResult = LoginGraphClient.getInstance().sendRegisterRequest(sidInfo.expireTime, sidInfo.userType, this.tag, str, userId, countryCode, prefix, LoginManager2.getDeviceId());
            } catch (LiveLoginSdkException e) {
                error = e;
            }
        }
        if (error == null && registerResult != null) {
            try {
                exceptionRet = registerResult.getRet();
            } catch (LiveLoginSdkException e) {
                error = e;
            }
        }
        if (error != null) {
            LiveLoginSdkException e = error;
            e.printStackTrace();
            StringDecoder decoder = AppConfig.decoder;
            // Each decoder result is concatenated before the next value. The trailing stack trace
            // comes from a new Throwable created here, so it shows this call site rather than
            // where e was thrown.
            String message = decoder.decode(new byte[]{}, new byte[]{}) + SessionManager.instance.getSessionId()
                    + decoder.decode(new byte[]{}, new byte[]{}) + str
                    + decoder.decode(new byte[]{}, new byte[]{}) + this.tag
                    + decoder.decode(new byte[]{}, new byte[]{}) + e.getExceptionRet()
                    + decoder.decode(new byte[]{}, new byte[]{}) + e.toString()
                    + decoder.decode(new byte[]{}, new byte[]{}) + "-1"
                    + decoder.decode(new byte[]{}, new byte[]{}) + Log.getStackTraceString(new Throwable());
            AppGlobals.recordStat(500, 1, message);
            int status = PhoneLoginRunner.status;
            ErrorLogger.log("com.lorvavan.live.login.phone.PhoneLoginRunner", message, true);
            if (e.getExceptionRet() != 0) {
                exceptionRet = e.getExceptionRet();
            }
            LoginManager2.instance.clearSidInit();
        }
        // Only ret 1 gives event 1; the response is passed in both cases and may be null.
        if (exceptionRet == 1) {
            this.callback.onEvent(1, registerResult);
        } else {
            this.callback.onEvent(2, registerResult);
        }
        int status = PhoneLoginRunner.status;
        StringDecoder decoder = AppConfig.decoder;
        // This runs after the callback, so a callback that throws skips both the log and the stat.
        ErrorLogger.log("com.lorvavan.live.login.phone.PhoneLoginRunner",
                decoder.decode(new byte[]{}, new byte[]{}) + exceptionRet
                + decoder.decode(new byte[]{}, new byte[]{}) + registerResult, true);
        AppGlobals.recordStat(500, 1,
                decoder.decode(new byte[]{}, new byte[]{}) + exceptionRet
                + decoder.decode(new byte[]{}, new byte[]{}) + registerResult);
    }
}
