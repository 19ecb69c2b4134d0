package com.lorvavan.live.login.phone;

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
 * Logs in, registers or sends a verification code by phone number (country code and number),
 * through the login server, and reports the result like the other login runners.
 */
public class PhoneLoginRunner extends BaseLoginRequest {

    /** What the runner does, with the login type code it runs under. */
    public enum PHONE_TYPE {
        LOGIN(104), REGISTER(106), VERIFICATION_CODE(107);

        public final int code;

        PHONE_TYPE(int code) {
            this.code = code;
        }
    }

    /** Read by the phone login tasks when they log; they stay 0. */
    public static int status;
    public static int mode;
    public static int runnerType;

    public final PHONE_TYPE type;
    /** Set when the verification code is asked for to reset a password. */
    public boolean resetMode;

    public PhoneLoginRunner(PHONE_TYPE type) {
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
        String phone = (account.countryCode == null ? "" : account.countryCode) + account.ownerName;
        LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInit();
        GraphRawObject result = null;
        int ret;
        try {
            if (sidInfo != null) {
                LoginGraphClient client = LoginGraphClient.getInstance();
                String deviceId = LoginManager2.getDeviceId();
                if (type == PHONE_TYPE.REGISTER) {
                    LoginManager2.LoginData loginData = LoginManager2.instance.getLoginData();
                    String userId = loginData != null ? loginData.userId : "";
                    result = client.sendRegisterRequest(sidInfo.expireTime, sidInfo.userType, account.ownerName, phone,
                            userId, CountryCodeUtil.getCountryCode(), account.countryCode, deviceId);
                } else if (type == PHONE_TYPE.VERIFICATION_CODE) {
                    result = client.sendCodeRequest(sidInfo.expireTime, sidInfo.userType, phone, requestType,
                            resetMode ? 1 : 0, CountryCodeUtil.getCountryCode(), phone,
                            LoginManager2.getPaddedDeviceId(), deviceId);
                } else {
                    result = client.sendAuthRequest(sidInfo.expireTime, sidInfo.userType, phone,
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
