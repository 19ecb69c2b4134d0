/*
 * Handles Facebook login outcomes for FacebookLogin.LoginDelegate. When requestProfile is set,
 * FacebookLoginCallback stores the access token and starts an asynchronous Graph "me" request,
 * leaving completion to that request's callback. Otherwise it stores the token and reports success
 * to the listener at once. Success, cancel and error reach the listener as event codes 2, 3 and 4.
 * The listener must be a LoginResultHandler, since each report casts it to one.
 */
package social.login;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.d_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.login3.LoginResultHandler;
import app.login3.LoginState;
import app.sdk.FacebookLogin;

public class FacebookLoginHandler implements FacebookLogin.LoginDelegate {
    public CallbackManager callbackManager = null;

    /**
     * Marker interface with no methods; implementations such as ProfileCallback carry the state a
     * profile request fills in.
     */
    public interface LoginCallback {
    }

    public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        /**
         * Chooses between the profile-request path and the immediate success report.
         */
        public boolean requestProfile;
        public LoginState.LoginCallback listener;

        public FacebookLoginCallback(boolean z, LoginState.LoginCallback loginCallback) {
            this.requestProfile = z;
            this.listener = loginCallback;
        }

        @Override
        public void onSuccess(LoginResult result) {
            LoginResult loginResult = result;
            if (this.requestProfile) {
                if (loginResult.getAccessToken() != null) {
                    AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                }
                // The listener is not notified in this branch; the request's callback is built
                // from this object and the login result.
                GraphRequest newMeRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new d_2(this, loginResult, 6));
                Bundle bundle = new Bundle();
                // Parameter name and value are stored XOR-ed with a repeating two-byte mask
                byte[] keyBytes = {-112, -36, -109, -39, -110, -58};
                byte[] keyMask = {-10, -75};
                int i = 0;
                int j = 0;
                // The mask index wraps at 2, so byte i is XOR-ed with keyMask[i % 2]. The decoded
                // key and value become the single parameter of the request.
                while (i < 6) {
                    if (j >= 2) {
                        j = 0;
                    }
                    keyBytes[i] ^= keyMask[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String key = new String(keyBytes, charset);
                byte[] valueBytes = {94, -119, 27, -125, 86, -128, 82, -63, 82, -128, 86, -124, 91, -63, 71, -124, 84, -103,
                        66, -97, 82};
                byte[] valueMask = {55, -19};
                int k = 0;
                int m = 0;
                while (k < 21) {
                    if (m >= 2) {
                        m = 0;
                    }
                    valueBytes[k] ^= valueMask[m];
                    k++;
                    m++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                bundle.putString(key, new String(valueBytes, charset1));
                newMeRequest.setParameters(bundle);
                // The request runs asynchronously, so onSuccess returns before any profile
                // response arrives.
                newMeRequest.executeAsync();
                return;
            }
            // The token is only stored when non-null, but success code 2 is reported either way.
            if (loginResult.getAccessToken() != null) {
                AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
            }
            LoginState.LoginCallback loginCallback = this.listener;
            if (loginCallback != null) {
                // Any listener that is not a LoginResultHandler throws ClassCastException here;
                // the same holds in onCancel and onError.
                LoginResultHandler loginResultHandler = (LoginResultHandler) loginCallback;
                loginResultHandler.onEvent(2, null);
            }
        }

        @Override
        public void onCancel() {
            LoginState.LoginCallback loginCallback = this.listener;
            if (loginCallback != null) {
                LoginResultHandler loginResultHandler = (LoginResultHandler) loginCallback;
                loginResultHandler.onEvent(3, null);
            }
        }

        @Override
        public void onError(FacebookException exc) {
            // The exception is passed on with code 4 so the listener can inspect the cause;
            // onCancel passes null with code 3.
            FacebookException facebookException = exc;
            LoginState.LoginCallback loginCallback = this.listener;
            if (loginCallback != null) {
                LoginResultHandler loginResultHandler = (LoginResultHandler) loginCallback;
                loginResultHandler.onEvent(4, facebookException);
            }
        }
    }
}
