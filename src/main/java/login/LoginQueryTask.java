/*
 * Sends a token request for the request's phone number and tag, then turns the reply into a
 * two-way outcome for the callback. After normalizing the phone and optionally refreshing and
 * saving session info, it reads the login data and session info once and calls sendTokenRequest
 * with this task's type. It then reads a status field from the reply's map, accepting either a
 * numeric string or an Integer. An SDK exception supplies its nonzero ret instead and clears the
 * session info.
 */
package login;

import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphObject;

import app.http.LoginManager2;
import app.http.PhoneUtils;

import app.login5.LoginGraphClient;

import app.context.AppGlobals;

import config.AppConfig;

import app.session4.RoomBean;

import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LoginQueryTask implements Runnable {
    public final RoomBean request;
    /**
     * Passed unchanged as the last argument of sendTokenRequest.
     */
    public final int type;
    public final EventCallback callback;

    public LoginQueryTask(RoomBean roomBean, int i, EventCallback eventCallback) {
        this.request = roomBean;
        this.type = i;
        this.callback = eventCallback;
    }

    @Override
    public void run() {
        PhoneUtils.stripLeadingZero(this.request);
        String str = this.request.countryPrefix + this.request.phone;
        String str2 = this.request.tag;
        if (AppConfig.autoRefresh) {
            if (LoginManager2.instance.refreshLoginIfIncomplete(true)) {
                LoginManager2.instance.saveSidInit();
            }
        }
        LoginManager2 manager = LoginManager2.instance;
        LoginManager2.LoginData loginData = manager.getLoginData();
        String userId = loginData != null ? loginData.userId : "";
        LoginManager2.SidInfo sidInfo = manager.getSidInit();
        GraphObject graphObject = null;
        // Stays -1 when there is no session info or reply, when the field is absent or is neither
        // String nor Integer, or when an exception carries ret 0.
        int i = -1;
        try {
            if (sidInfo != null) {
                AppGlobals.application.getApplicationContext();
                graphObject = LoginGraphClient.getInstance().sendTokenRequest(sidInfo.expireTime, sidInfo.userType, userId, str2, str, this.type);
            }
            if (graphObject != null) {
                Map<String, Object> map = graphObject.asMap();
                // Decode the obfuscated key with a repeating XOR key.
                byte[] data = {};
                byte[] key = {-89, -73};
                int j = 0;
                int k = 0;
                while (j < data.length) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[j] ^= key[k];
                    j++;
                    k++;
                }
                Object obj = map.get(new String(data, StandardCharsets.UTF_8));
                if (obj instanceof String) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric string, and
                    // the catch here only takes LiveLoginSdkException, so that error leaves run.
                    i = Integer.parseInt((String) obj);
                } else if (obj instanceof Integer) {
                    i = ((Integer) obj).intValue();
                }
            }
        } catch (LiveLoginSdkException e) {
            e.printStackTrace();
            if (e.getExceptionRet() != 0) {
                i = e.getExceptionRet();
            }
            LoginManager2.instance.clearSidInit();
        }
        // Only a status of exactly 1 maps to event 1. Every other value, including -1 and error
        // codes, maps to event 2, and the reply goes along either way, null included.
        if (i == 1) {
            this.callback.onEvent(1, graphObject);
        } else {
            this.callback.onEvent(2, graphObject);
        }
    }
}
