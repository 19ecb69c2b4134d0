package com.lorvavan.live.login.email;

import android.app.Activity;
import android.content.Intent;

import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.auth2.BaseLoginRequest;
import app.chat.dispatch.CountryCodeUtil;
import app.face.FaceMode;
import app.http.LoginManager2;
import app.login5.LoginGraphClient;
import app.session4.RoomBean;
import app.util5.EventCallback;

/**
 * Logs in or registers by e-mail address through the login server, and reports the result like
 * the other login runners.
 */
public class EmailLoginRunner extends BaseLoginRequest {

    /** What the runner does, with the login type code it runs under. */
    public enum EMAIL_TYPE {
        LOGIN(108), REGISTER(109);

        public final int code;

        EMAIL_TYPE(int code) {
            this.code = code;
        }
    }

    /** The login type code of an e-mail login. */
    public static final int LOGIN_TYPE = 108;

    /** Read by the login screens when they log; it stays 0. */
    public static int loginMode;

    public final EMAIL_TYPE type;

    public EmailLoginRunner(EMAIL_TYPE type) {
        this.type = type;
        requestConfig = new FaceMode(type.code);
    }

    @Override
    public void launch(Activity activity, RoomBean account, EventCallback callback, boolean dispatchInfo) {
        super.launch(activity, account, callback, dispatchInfo);
        this.callback = callback;
        startTask(account);
    }

    /** Phone and e-mail logins open no other screen, so no result comes back to them. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequest(RoomBean account) {
        String email = account.subtitle;
        LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInit();
        GraphRawObject result = null;
        int ret;
        try {
            if (sidInfo != null) {
                LoginGraphClient client = LoginGraphClient.getInstance();
                String deviceId = LoginManager2.getDeviceId();
                if (type == EMAIL_TYPE.REGISTER) {
                    LoginManager2.LoginData loginData = LoginManager2.instance.getLoginData();
                    String userId = loginData != null ? loginData.userId : "";
                    result = client.sendRegisterRequest(sidInfo.expireTime, sidInfo.userType, email, email,
                            userId, CountryCodeUtil.getCountryCode(), "", deviceId);
                } else {
                    result = client.sendAuthRequest(sidInfo.expireTime, sidInfo.userType, email,
                            LoginManager2.getPaddedDeviceId(), null, null, deviceId);
                }
            }
            ret = result != null ? result.getRet() : -1;
        } catch (LiveLoginSdkException e) {
            e.printStackTrace();
            LoginManager2.instance.clearSidInit();
            ret = e.getExceptionRet();
            handleError(account, false, e);
        }
        onLoginResult(result, type.code, ret, account);
    }
}
