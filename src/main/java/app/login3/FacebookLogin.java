/*
 * Runs a Facebook sign-in and a token refresh request for a room. launch sets up a fresh
 * LoginState whose listener either starts the task or reports the outcome to the caller's
 * callback. It then registers a new CallbackManager with the Facebook LoginManager around a
 * LoginResultHandler and starts the login. onActivityResult feeds the activity result into that
 * CallbackManager once. onRequest sends the stored access and refresh tokens with device ids and
 * passes the response, or an error code, to onLoginResult; prepare drops the state, after which
 * activity results are ignored.
 */
package app.login3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.auth2.BaseLoginRequest;
import app.context.AppGlobals;
import app.face.FaceMode;
import app.http.LoginManager2;
import app.http.LoginTasks;
import app.login5.LoginGraphClient;
import app.session4.RoomBean;
import app.stats.StatsReporter;
import app.util5.EventCallback;
import social.login.FacebookLoginHandler;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FacebookLogin extends BaseLoginRequest {
  public static final int NO_ERROR = 0;
  
  /**
   * Non-null only from launch until prepare; onActivityResult forwards results only while it is
   * set.
   */
  public LoginState state;
  
  public FacebookLogin() {
    // Mode 101 matches the code onRequest passes to onLoginResult; both listener branches copy
    // this config into RoomBean.statusCode.
    this.requestConfig = new FaceMode(101);
    app.sdk.FacebookLogin.loginFacebook(null, false);
  }
  
  @Override
  public void launch(Activity activity, RoomBean roomBean, EventCallback eventCallback, boolean flag) {
    super.launch(activity, roomBean, eventCallback, flag);
    this.callback = eventCallback;
    this.state = new LoginState();
    // Code 1 starts the task; every other code, including 2 and 5 from LoginResultHandler, reaches
    // the caller's callback as code 2 and is recorded as detailed event 4.
    this.state.listener = new EventCallback() {
        @Override
        public void onEvent(int eventType, Object eventData) {
          if (eventType == 1) {
            // Code 1 with no payload starts the task with a new RoomBean; any other non-RoomBean
            // payload throws ClassCastException.
            RoomBean roomBean = (eventData != null) ? (RoomBean)eventData : new RoomBean();
            roomBean.statusCode = FacebookLogin.this.requestConfig;
            FacebookLogin.this.startTask(roomBean);
          } else {
            RoomBean roomBean = new RoomBean();
            roomBean.statusCode = FacebookLogin.this.requestConfig;
            EventCallback resultCallback = FacebookLogin.this.callback;
            if (resultCallback != null)
              resultCallback.onEvent(2, eventData); 
            StatsReporter.recordDetailedEvent(4, FacebookLogin.this.requestType, FacebookLogin.this.requestConfig.mode, "", "");
          } 
        }
      };
    LoginResultHandler loginResultHandler = new LoginResultHandler(this.state, true);
    // The cast throws ClassCastException if the delegate is any other handler type.
    FacebookLoginHandler facebookLoginHandler = (FacebookLoginHandler) app.sdk.FacebookLogin.loginDelegate;
    // A new CallbackManager per launch must exist before loginFacebook runs, because
    // onActivityResult routes the result through it and then clears it.
    facebookLoginHandler.callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(facebookLoginHandler.callbackManager, facebookLoginHandler.new FacebookLoginCallback(true, loginResultHandler));
    app.sdk.FacebookLogin.loginFacebook(activity, true);
  }
  
  @Override
  public void prepare(Context context) {
    if (this.state != null)
      this.state = null; 
  }
  
  @Override
  public void onRequest(RoomBean roomBean) {
    String avatar = roomBean.avatar2;
    String cover = roomBean.cover;
    // Stays null when there is no sid info or the request throws, and onLoginResult then receives
    // null.
    GraphRawObject graphRawObject = null;
    int ret;
    try {
      LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInit();
      if (sidInfo != null) {
        AppGlobals.application.getApplicationContext();
        LoginGraphClient loginGraphClient = LoginGraphClient.getInstance();
        String accessToken = sidInfo.accessToken;
        String refreshToken = sidInfo.refreshToken;
        String paddedDeviceId = LoginManager2.getPaddedDeviceId();
        String deviceId = LoginManager2.getDeviceId();
        graphRawObject = loginGraphClient.sendRefreshRequest(accessToken, refreshToken, avatar, cover, LoginGraphClient.accessTokenKey, true, paddedDeviceId, deviceId, this.deviceId);
      } 
      if (graphRawObject != null) {
        ret = graphRawObject.getRet();
      } else {
        // -1 covers both a missing sid and a null response.
        ret = -1;
      } 
    } catch (LiveLoginSdkException liveLoginSdkException) {
      // Clears the stored sid; ret then takes the exception's own code instead of -1.
      LoginManager2.instance.clearSidInit();
      liveLoginSdkException.printStackTrace();
      ret = liveLoginSdkException.getExceptionRet();
      int code = LoginTasks.DEFAULT_CODE;
      byte[] data = {50, 29, 119, 28, 103, 3, 102, 79, 47, 79};
      byte[] key = {18, 111};
      int length = data.length;
      int keyLength = key.length;
      int index = 0;
      int keyIndex = 0;
      // XOR with a repeating key: keyIndex wraps to 0 at the key length, so with two key bytes,
      // even positions use key[0] and odd ones key[1].
      while (index < length) {
        if (keyIndex >= keyLength)
          keyIndex = 0; 
        data[index] ^= key[keyIndex];
        index++;
        keyIndex++;
      } 
      Charset charset = StandardCharsets.UTF_8;
      new String(data, charset);
      handleError(roomBean, false, liveLoginSdkException);
    } 
    // Reached on every path, including after handleError, always with code 101.
    onLoginResult(graphRawObject, 101, ret, roomBean);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (this.state != null) {
      FacebookLoginHandler facebookLoginHandler = (FacebookLoginHandler) app.sdk.FacebookLogin.loginDelegate;
      CallbackManager callbackManager = facebookLoginHandler.callbackManager;
      if (callbackManager != null) {
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        // The result is delivered once; a later result before the next launch finds no manager and
        // is dropped.
        facebookLoginHandler.callbackManager = null;
      } 
    } 
  }
}
