package app.login4;

import android.app.Activity;

import codec.DecoderHolder;

/**
 * Web sign-in of login type 105: shows the provider's login page in a WebLoginDialog. When the
 * page redirects to appKey with a token, the token is stored and handed to callback.onLogin;
 * a closed, cancelled or failed page goes to callback.onResult with the reason.
 */
public class UpdateManager {
    public static final Object LOCK = new Object();
    /** Redirect address that carries the token back from the provider's page. */
    public static final String appKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    public final Activity activity;
    public final String title;
    public final String message;
    public final String url;
    public final WebLoginDialog dialog;
    public final LoginStorage storage;
    public ResultCallback callback;
    public StateListener listener;
    public boolean showing;

    public UpdateManager(Activity activity, String title, String message, String url) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.url = url;
        this.storage = new LoginStorage(activity);
        this.dialog = new WebLoginDialog(activity, url, new WebLoginCallback());
        this.dialog.setTitle(title);
    }

    /** Marker of the screen that waits on this sign-in. */
    public interface StateListener {
    }

    public interface ResultCallback {
        void onLogin(String token, String secondValue, String thirdValue, String userId);

        void onResult(String reason);
    }

    public class WebLoginCallback implements WebLoginDialog.WebLoginListener {

        public void onSuccess(String accessToken) {
            synchronized (LOCK) {
                storage.saveCredentials("", accessToken, "", "");
            }
            if (callback != null) {
                callback.onLogin(accessToken, "", "", "");
            }
        }

        public void onFailure(String reason) {
            if (callback != null) {
                callback.onResult(reason);
            }
        }
    }
}
