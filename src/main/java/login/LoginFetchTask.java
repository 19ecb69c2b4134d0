/*
 * Runs one phone-login query and reports a numeric result code to the callback. It normalizes the
 * request's phone, optionally refreshes the login and saves session info, then sends the full
 * number, the code and the device id through the graph client, using the session's expire time and
 * user type and the stored user id. The result code starts at -1 and is replaced by the response's
 * ret value, or by a nonzero ret carried by an SDK exception. An SDK exception also clears the
 * stored session info. The code and raw response are written to the file log before the callback
 * fires with a null payload.
 */
package login;

import android.app.Application;

import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.http.LoginManager2;
import app.http.PhoneUtils;

import app.login5.LoginGraphClient;

import app.context.AppGlobals;

import config.AppConfig;

import app.log.FileLogger;

import app.text.UiHelper;

import app.session4.RoomBean;

import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;

public class LoginFetchTask implements Runnable {
    /**
     * run passes this to PhoneUtils.stripLeadingZero before reading countryPrefix and phone, so
     * the number sent is built after that call.
     */
    public final RoomBean request;
    public final EventCallback callback;

    public LoginFetchTask(RoomBean roomBean, EventCallback eventCallback) {
        this.request = roomBean;
        this.callback = eventCallback;
    }

    @Override
    public void run() {
        PhoneUtils.stripLeadingZero(this.request);
        // Session info is saved only when autoRefresh is on and refreshLoginIfIncomplete(true)
        // returns true; the save happens before getSidInit is read below.
        if (AppConfig.autoRefresh && LoginManager2.instance.refreshLoginIfIncomplete(true)) {
            LoginManager2.instance.saveSidInit();
        }
        String str = this.request.countryPrefix + this.request.phone;
        String str2 = this.request.code;
        // Stays -1 when there is no session info, no response, or an exception whose ret is 0.
        int i = -1;
        GraphRawObject graphRawObject = null;
        try {
            LoginManager2 manager = LoginManager2.instance;
            LoginManager2.SidInfo sidInfo = manager.getSidInit();
            LoginManager2.LoginData loginData = manager.getLoginData();
            String userId = loginData != null ? loginData.userId : "";
            if (sidInfo != null) {
                Application application = AppGlobals.application;
                LoginGraphClient client = LoginGraphClient.getInstance();
                String expireTime = sidInfo.expireTime;
                String userType = sidInfo.userType;
                LoginManager2.getPaddedDeviceId();
                graphRawObject = client.sendQueryRequest(expireTime, userType, userId, str, str2, LoginManager2.getDeviceId());
            }
            if (graphRawObject != null) {
                // getRet sits inside the try because it can throw the same SDK exception, which
                // then takes the catch path.
                i = graphRawObject.getRet();
            }
        } catch (LiveLoginSdkException e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder().append(str);
            // Decode the obfuscated separator with a repeating XOR key.
            byte[] data = {};
            byte[] key = {40, -114};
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
            FileLogger.logTagged("", builder.append(new String(data, StandardCharsets.UTF_8)).append(-1).toString());
            if (e.getExceptionRet() != 0) {
                i = e.getExceptionRet();
            }
            // Any SDK error clears the stored session info, whatever its ret code.
            LoginManager2.instance.clearSidInit();
        }
        StringBuilder builder = UiHelper.newBuilderFrom(str);
        byte[] data = {};
        byte[] key = {-59, 119};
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
        builder.append(new String(data, StandardCharsets.UTF_8)).append(i);
        byte[] data2 = {};
        byte[] key2 = {65, -30};
        int j2 = 0;
        int k2 = 0;
        while (j2 < data2.length) {
            if (k2 >= key2.length) {
                k2 = 0;
            }
            data2[j2] ^= key2[k2];
            j2++;
            k2++;
        }
        FileLogger.logTagged("", builder.append(new String(data2, StandardCharsets.UTF_8)).append(graphRawObject).toString());
        // The callback gets the raw code, including -1 or an error ret, and never the response
        // object.
        this.callback.onEvent(i, null);
    }
}
