/*
 * Runs a login flow that starts from a dialog and ends in a refresh request. launch stores the
 * activity and callback, then builds an UpdateManager dialog, wires dialogCallbacks and the show
 * and dismiss listeners, and shows it. When the dialog calls onLogin, a cloned session RoomBean is
 * filled in and passed to startTask. onRequest reads that bean's fields, sends a refresh request
 * with the stored sid tokens, and hands the outcome to onLoginResult. The fields activity6,
 * loginDialog and loginRequest carry state between these steps.
 */
package app.login4;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import app.auth2.BaseLoginRequest;
import app.util5.EventCallback;
import config.AppConfig;
import app.context.AppGlobals;
import app.face.FaceMode;
import app.http.LoginTasks;
import app.http.LoginManager2;
import app.login5.LoginGraphClient;
import app.session4.RoomBean;
import app.session4.SessionManager;

public class LoginHandler extends BaseLoginRequest {

    /**
     * Set by launch and used as the owner of the dialog.
     */
    public Activity activity6 = null;

    /**
     * Null until launch runs. Until then, onEvent has nothing to attach its listener to.
     */
    public UpdateManager loginDialog = null;

    /**
     * Null until onLogin builds it. onResult reads it for the user type.
     */
    public RoomBean loginRequest = null;

    public LoginHandler() {
        // The 105 here matches the code passed to onLoginResult. onLogin copies requestConfig into
        // statusCode.
        requestConfig = new FaceMode(105);
    }

    @Override
    public void launch(Activity activity, RoomBean boostLive, EventCallback callback, boolean isAutoBoost) {
        // The base class gets the call first. Only after that are the activity and callback stored
        // here.
        super.launch(activity, boostLive, callback, isAutoBoost);
        activity6 = activity;
        this.callback = callback;
        Object lock = UpdateManager.LOCK;

        // 按密钥循环异或解码对话框参数
        byte[] titleBytes = {};
        // Each byte is XORed with the key byte at index k, and k wraps to 0 at the key length. A
        // 5-byte array uses key indexes 0,1,0,1,0.
        byte[] titleKey = {-52, 34};
        for (int i = 0, k = 0; i < titleBytes.length; i++, k++) {
            if (k >= titleKey.length) {
                k = 0;
            }
            titleBytes[i] ^= titleKey[k];
        }
        String loginTitle = new String(titleBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = {};
        byte[] messageKey = {120, 115};
        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            messageBytes[i] ^= messageKey[k];
        }
        String loginMessage = new String(messageBytes, StandardCharsets.UTF_8);

        loginDialog = new UpdateManager(activity6, loginTitle, loginMessage, "");
        // The callbacks and listeners are attached before show(), so the first show event and any
        // result reach this handler.
        loginDialog.callback = dialogCallbacks;
        loginDialog.dialog.setOnShowListener(new LoginDialogShowListener(loginDialog));
        loginDialog.dialog.setOnDismissListener(new LoginDialogDismissListener(loginDialog));
        loginDialog.dialog.show();
    }

    @Override
    public void onRequest(RoomBean request) {
        // gameWager was set from bid9 in onLogin. It and cover are sent along with the tokens.
        String bid6 = request.gameWager;
        String gcId1 = request.cover;
        // If there is no sid info, no request is sent. result stays null and ret stays -1.
        LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInit();
        int ret= -1;
        GraphRawObject result=null;
        try {
            if(sidInfo!=null){
                AppGlobals.getContext();
                result = LoginGraphClient.getInstance().sendRefreshRequest(sidInfo.accessToken,sidInfo.refreshToken, bid6, gcId1, LoginGraphClient.sessionKey,
                        true,LoginManager2.getPaddedDeviceId(),LoginManager2.getDeviceId(),deviceId);
            }
            // A null result counts as failure code -1.
            ret=result != null ? result.getRet() : -1;
        } catch (LiveLoginSdkException e) {
            e.printStackTrace();
            // When the SDK throws, the stored sid is cleared before the error is handled.
            LoginManager2.instance.clearSidInit();
            // result stays null here, so onLoginResult gets the exception's code with no result
            // object.
            ret=e.getExceptionRet();
            int errorType = LoginTasks.DEFAULT_CODE;
            byte[] logBytes = {};
            byte[] logKey = {6, -124};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            handleError(request, false,e);
        }
        // Runs on success, on a missing sid and after an exception alike, always with code 105.
        onLoginResult(result, 105,ret,request);
    }

    @Override
    public void onEvent(UpdateManager.StateListener listener) {
        // Calls that come before launch are dropped.
        if (loginDialog != null) {
            loginDialog.listener = listener;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    public UpdateManager.ResultCallback dialogCallbacks = new UpdateManager.ResultCallback() {
        @Override
        public void onLogin(String bid9, String quality, String tsIv, String gcId1) {
            // Works on a clone rather than the bean returned by getSession(). Title and subtitle
            // are blanked.
            loginRequest = SessionManager.instance.getSession().clone();
            loginRequest.title = "";
            loginRequest.subtitle = "";
            loginRequest.statusCode = requestConfig;
            // bid9 goes into both gameWager and liveQuality. gameWager is the field onRequest
            // reads.
            loginRequest.gameWager = bid9;
            loginRequest.liveQuality = bid9;
            byte[] firstBytes = {};
            byte[] firstKey = {34, 94};
            for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                if (k >= firstKey.length) {
                    k = 0;
                }
                firstBytes[i] ^= firstKey[k];
            }
            new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = {};
            byte[] secondKey = {23, 12};
            for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                if (k >= secondKey.length) {
                    k = 0;
                }
                secondBytes[i] ^= secondKey[k];
            }
            new String(secondBytes, StandardCharsets.UTF_8);
            Executor executor = BaseLoginRequest.executor;
            // Hands the filled request to the base class's task runner.
            startTask(loginRequest);
        }

        @Override
        public void onResult(String s) {
            AppConfig.decoder.decode(new byte[]{}, new byte[]{});
            ContentValues cv = new ContentValues();
            cv.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), 3);
            cv.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}),
                    System.currentTimeMillis() - lastRequestTime);
            cv.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), RoomBean.getUserType(loginRequest));
            // Reports event 2 through the callback stored in launch. A stat line with s appended
            // is then recorded.
            LoginHandler.this.callback.onEvent(2,AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
            AppGlobals.recordStat(500,5,AppConfig.decoder.decode(new byte[]{}, new byte[]{}) + s);
        }
    };

}
