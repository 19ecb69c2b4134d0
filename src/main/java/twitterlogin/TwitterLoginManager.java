/*
 * Runs a Twitter sign-in and turns its result into a login request for the app. launch sets up the
 * Twitter kit, keeps the activity through a weak reference and asks the lazily built
 * TwitterLoginController to authorize, passing loginCallback. onActivityResult takes the result
 * for request code 140 from the intent, builds a TwitterSession and gives it to the pending
 * handler's callback. On success, loginCallback checks the credentials through the Twitter account
 * API, fills a cloned RoomBean and passes it to startTask. onRequest sends a bean's tokens to
 * LoginGraphClient and reports through onLoginResult; failures go to the EventCallback as event 2
 * and to AppGlobals.recordStat.
 */
package twitterlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.http.LoginManager2;
import account.LoginStatus;
import app.context.AppGlobals;
import app.auth.AuthHandler;
import app.auth.TwitterLoginController;
import config.AppConfig;
import codec.StringDecoder;
import app.util5.EventCallback;
import app.login5.LoginGraphClient;
import logging.LogConfig;
import app.auth2.BaseLoginRequest;
import app.face.FaceMode;
import app.payment2.PayResultHandler;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.stats.StatsReporter;
import textutil.BuilderUtils;

import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import twitter.Callback2;
import twitter.Tracker;
import twitter.TwitterAuthToken;
import twitter.TwitterConfig;
import twitter.TwitterCore;
import twitter.TwitterInitConfig;
import twitter.TwitterSession;

/**
 * Builds on BaseLoginRequest, which supplies the launch, startTask, handleError and onLoginResult
 * calls and the callback, requestType, requestConfig and deviceId fields used below.
 */
public class TwitterLoginManager extends BaseLoginRequest {

    /**
     * Zero, assigned in the static block below; it is only copied into local state variables.
     */
    public static final int INITIAL_STATE;
    /**
     * Held weakly so this manager does not keep a finished activity alive; get() can return null
     * once the activity is collected.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Volatile so that the double-checked lock in getHelper publishes a fully built controller;
     * prepare sets it to null so the next getHelper call builds a new one.
     */
    public volatile TwitterLoginController helper;
    /**
     * Set in launch to the callback that is passed to authorize.
     */
    public Callback2<TwitterSession> callback4;

    static {
        INITIAL_STATE = 0;
        // These three decode calls run once, when the class loads, and their results are not kept.
        StringDecoder decoder = AppConfig.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The code 103 in requestConfig is later copied into RoomBean.statusCode and reported as
     * requestConfig.mode.
     */
    public TwitterLoginManager() {
        requestConfig = new FaceMode(103);
    }

    /**
     * Gets the outcome of authorize. Success starts an asynchronous credentials check, and both
     * paths report errors through the EventCallback stored by launch, so launch must run before
     * any callback arrives.
     */
    public final Callback2<TwitterSession> loginCallback = new Callback2<TwitterSession>() {

        @Override
        public void failure(TwitterException exception) {
            // XOR-decode the message prefix
            byte[] prefix = {};
            byte[] prefixKey = {107, -9};
            // XORs each byte with the key byte at k and sets k back to 0 past the key's end, so
            // the two-byte key repeats: bytes 0, 2, 4 use key[0] and bytes 1, 3, 5 use key[1].
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            // TextUtils.isEmpty is true for both null and "", so a missing exception message adds
            // nothing to the text instead of "null".
            String error = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append("")
                    .append(TextUtils.isEmpty(exception.getMessage()) ? "" : exception.getMessage()).append("")
                    .toString();
            // Event code 2 tells the EventCallback that the login failed.
            callback.onEvent(2, error);
            byte[] statPrefix = {};
            byte[] statKey = {53, -119};
            for (int i = 0, k = 0; i < statPrefix.length; i++, k++) {
                if (k >= statKey.length) {
                    k = 0;
                }
                statPrefix[i] ^= statKey[k];
            }
            // Here getMessage is appended without a check, so StringBuilder writes the text "null"
            // when the message is null.
            AppGlobals.recordStat(500, 4, new StringBuilder().append(new String(statPrefix, StandardCharsets.UTF_8))
                    .append(exception.getMessage()).toString());
        }

        @Override
        public void success(PayResultHandler result) {
            // A ClassCastException is thrown here if payContext holds anything other than a
            // TwitterSession.
            final TwitterSession session = (TwitterSession) result.payContext;
            // The API client is bound to this session, so the request is made with its token and
            // secret.
            AccountService service = TwitterCore.getInstance().getApiClient(session).getAccountService();
            Call<User> call;
            try {
                Boolean include = Boolean.TRUE;
                // Only creates the call; if that throws, the failure is reported and the early
                // return below means nothing is enqueued.
                call = service.verifyCredentials(include, include, include);
            } catch (Exception e) {
                e.printStackTrace();
                byte[] error = {};
                byte[] errorKey = {27, 38};
                for (int i = 0, k = 0; i < error.length; i++, k++) {
                    if (k >= errorKey.length) {
                        k = 0;
                    }
                    error[i] ^= errorKey[k];
                }
                callback.onEvent(2, new String(error, StandardCharsets.UTF_8));
                byte[] statPrefix = {};
                byte[] statKey = {23, -30};
                for (int i = 0, k = 0; i < statPrefix.length; i++, k++) {
                    if (k >= statKey.length) {
                        k = 0;
                    }
                    statPrefix[i] ^= statKey[k];
                }
                AppGlobals.recordStat(500, 4, new StringBuilder()
                        .append(new String(statPrefix, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
                return;
            }
            // enqueue does not block; Retrofit calls onResponse or onFailure later.
            call.enqueue(new Callback<User>() {

                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // Works on a clone of the current session bean. The avatar fields are cleared
                    // first so that a missing body or image leaves them empty instead of keeping
                    // the old values.
                    RoomBean room = SessionManager.instance.getSession().clone();
                    room.avatar = "";
                    room.avatarThumb = "";
                    User userSession = response.body();
                    // Retrofit gives a null body for an unsuccessful HTTP response; the email and
                    // nickname then keep the values from the clone.
                    if (userSession != null) {
                        room.email = userSession.email;
                        if (!TextUtils.isEmpty(userSession.profileImageUrl)) {
                            String profileImageUrl = userSession.profileImageUrl;
                            StringDecoder decoder = AppConfig.decoder;
                            // If the URL contains the first decoded text, that text is replaced
                            // with the second decoded text; otherwise the URL is used as it is.
                            if (profileImageUrl.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                                room.avatar = userSession.profileImageUrl.replace(
                                        decoder.decode(new byte[]{}, new byte[]{}),
                                        decoder.decode(new byte[]{}, new byte[]{}));
                            } else {
                                room.avatar = userSession.profileImageUrl;
                            }
                        } else {
                            // This branch copies a null or empty URL as well, so the avatar can
                            // end up null rather than "".
                            room.avatar = userSession.profileImageUrl;
                        }
                        room.nickname = userSession.name;
                    }

                    // The numeric user id becomes text, e.g. 12345L gives "12345".
                    String id = String.valueOf(session.userId);
                    String userName = session.userName;
                    room.userId = id;
                    room.statusCode = requestConfig;
                    StringDecoder decoder = AppConfig.decoder;
                    // The stored access token is built from the session's token and secret, each
                    // after a decoded piece, together with the user id, in the way
                    // BuilderUtils.appendDecodedAndBuild assembles them.
                    room.accessToken = BuilderUtils.appendDecodedAndBuild(decoder,
                            new byte[]{},
                            new byte[]{},
                            new StringBuilder()
                                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                                    .append(((TwitterAuthToken) session.authToken).token)
                                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                                    .append(((TwitterAuthToken) session.authToken).secret),
                            id);
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    String token = ((TwitterAuthToken) session.authToken).token;
                    Executor executor = BaseLoginRequest.executor;
                    int state = INITIAL_STATE;
                    // Passing the filled bean to startTask is the only hand-off on the success
                    // path.
                    startTask(room);
                }

                @Override
                public void onFailure(Call<User> call, Throwable throwable) {
                    int state = INITIAL_STATE;
                    byte[] error = {};
                    byte[] errorKey = {-9, -108};
                    for (int i = 0, k = 0; i < error.length; i++, k++) {
                        if (k >= errorKey.length) {
                            k = 0;
                        }
                        error[i] ^= errorKey[k];
                    }
                    callback.onEvent(2, new String(error, StandardCharsets.UTF_8));
                    byte[] statPrefix = {};
                    byte[] statKey = {-114, -124};
                    for (int i = 0, k = 0; i < statPrefix.length; i++, k++) {
                        if (k >= statKey.length) {
                            k = 0;
                        }
                        statPrefix[i] ^= statKey[k];
                    }
                    AppGlobals.recordStat(500, 4, new StringBuilder()
                            .append(new String(statPrefix, StandardCharsets.UTF_8))
                            .append(throwable != null ? throwable.getMessage() : "").toString());
                    String message = throwable.getMessage();
                    // Also records a detailed event, with the request type and the 103 mode from
                    // requestConfig.
                    StatsReporter.recordDetailedEvent(4, requestType, requestConfig.mode, "", message);
                }
            });
        }
    };

    /**
     * Steps run in a fixed order: base launch, store the callback, set up the Twitter kit, keep
     * the activity, get the controller, then authorize.
     */
    @Override
    public void launch(Activity activity, RoomBean bean, EventCallback eventCallback, boolean isSwitch) {
        super.launch(activity, bean, eventCallback, isSwitch);
        callback = eventCallback;
        Context application = AppGlobals.application;
        // The kit is set up only when the global application context exists; any exception is
        // printed and ignored, so authorize is still attempted.
        if (application != null) {
            try {
                Context applicationContext = application.getApplicationContext();
                byte[] appIdData = {};
                byte[] appIdKey = {114, 36};
                for (int i = 0, k = 0; i < appIdData.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    appIdData[i] ^= appIdKey[k];
                }
                String appId = new String(appIdData, StandardCharsets.UTF_8);
                byte[] appsKeyData = {};
                byte[] appsKeyKey = {100, -24};
                for (int i = 0, k = 0; i < appsKeyData.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    appsKeyData[i] ^= appsKeyKey[k];
                }
                String appsKey = new String(appsKeyData, StandardCharsets.UTF_8);
                // The app id and key built above become the Twitter configuration; log level 3 and
                // the TRUE debug flag go into the init config.
                TwitterConfig config = new TwitterConfig(appId, appsKey);
                LogConfig logConfig = new LogConfig(3);
                Boolean debug = Boolean.TRUE;
                Tracker.initialize(new TwitterInitConfig(applicationContext, logConfig, config, null, debug, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activityRef = new WeakReference<>(activity);
        this.helper = getHelper();
        try {
            // getInstance can throw IllegalStateException if the kit was not set up; it is ignored
            // so launch goes on.
            TwitterCore.getInstance();
        } catch (IllegalStateException ignored) {
        }
        Callback2<TwitterSession> sessionCallback = this.loginCallback;
        // The IllegalArgumentException below is thrown only if loginCallback is null.
        if (sessionCallback != null) {
            callback4 = sessionCallback;
            Activity activity1 = activityRef.get();
            if (activity1 != null) {
                activity1.isFinishing();
            }
            // If the weak reference has been cleared, authorize is given a null activity.
            getHelper().authorize(activityRef.get(), callback4);
            return;
        }
        byte[] messageData = {};
        byte[] messageKey = {-9, 37};
        for (int i = 0, k = 0; i < messageData.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            messageData[i] ^= messageKey[k];
        }
        throw new IllegalArgumentException(new String(messageData, StandardCharsets.UTF_8));
    }

    /**
     * Drops the controller so that the next getHelper call creates a new one.
     */
    @Override
    public void prepare(Context context) {
        helper = null;
    }

    /**
     * Refreshes the login with the stored sid tokens and the bean's access and extra tokens, then
     * always calls onLoginResult with code 103.
     */
    @Override
    public void onRequest(RoomBean bean) {
        final String accessToken = bean.accessToken;
        final String extraToken = bean.extraToken;
        LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInit();
        GraphRawObject result = null;
        int ret;
        try {
            if (sidInfo != null) {
                AppGlobals.application.getApplicationContext();
                result = LoginGraphClient.getInstance().sendRefreshRequest(sidInfo.accessToken,
                        sidInfo.refreshToken, accessToken, extraToken, LoginGraphClient.deviceKey,
                        true, LoginManager2.getPaddedDeviceId(), LoginManager2.getDeviceId(), deviceId);
            }
            // With no stored sid info, result stays null and ret becomes -1, so onLoginResult gets
            // a null result and -1.
            ret = result != null ? result.getRet() : -1;
        } catch (LiveLoginSdkException e) {
            e.printStackTrace();
            // Clears the stored sid info so a later attempt does not reuse the pair that failed;
            // ret takes the SDK's own code.
            LoginManager2.instance.clearSidInit();
            ret = e.getExceptionRet();
            int loginCode = LoginStatus.code;
            byte[] tagData = {};
            byte[] tagKey = {-126, -101};
            for (int i = 0, k = 0; i < tagData.length; i++, k++) {
                if (k >= tagKey.length) {
                    k = 0;
                }
                tagData[i] ^= tagKey[k];
            }
            new String(tagData, StandardCharsets.UTF_8);
            handleError(bean, false, e);
        }
        onLoginResult(result, 103, ret, bean);
    }

    /**
     * Handles the authorize result for request code 140 and sends it to the pending AuthHandler's
     * callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Throws NullPointerException when the controller has no authConfig, even for other
        // request codes.
        Objects.requireNonNull(getHelper().authConfig);
        if (requestCode == 140) {
            TwitterLoginController controller = getHelper();
            Objects.requireNonNull(Tracker.getInstance());
            // The pending AuthHandler is kept in an AtomicReference; it is used only if its
            // requestCode matches the result's code.
            Object pending = ((AtomicReference) controller.authState.requestRef).get();
            boolean isHandled = false;
            if (pending == null) {
                Objects.requireNonNull(Tracker.getInstance());
            } else {
                AuthHandler handler = (AuthHandler) ((AtomicReference) controller.authState.requestRef).get();
                if (handler != null) {
                    if (handler.requestCode == requestCode) {
                        Callback2<TwitterSession> sessionCallback = handler.callback;
                        if (sessionCallback != null) {
                            // -1 is Activity.RESULT_OK; a missing user_id extra becomes 0.
                            if (resultCode == -1) {
                                String token = intent.getStringExtra("");
                                String secret = intent.getStringExtra("");
                                String screenName = intent.getStringExtra("screen_name");
                                long userId = intent.getLongExtra("user_id", 0L);
                                sessionCallback.success(new PayResultHandler(
                                        new TwitterSession(new TwitterAuthToken(token, secret), userId, screenName),
                                        null));
                            } else if (intent != null && intent.hasExtra("auth_error")) {
                                sessionCallback.failure(
                                        (TwitterAuthException) intent.getSerializableExtra("auth_error"));
                            } else {
                                // A result with no auth_error extra still fails, with a generic
                                // TwitterAuthException.
                                sessionCallback.failure(new TwitterAuthException("Authorize failed."));
                            }
                        }
                        // After a matching handler is found, the reference is cleared so the same
                        // result is not delivered twice.
                        isHandled = true;
                    }
                    if (isHandled) {
                        ((AtomicReference) controller.authState.requestRef).set(null);
                    }
                }
            }
        }
    }

    /**
     * Creates the controller lazily, using double-checked locking on the TwitterLoginButton class
     * monitor; the volatile field makes the unlocked first check sound.
     */
    public TwitterLoginController getHelper() {
        if (helper == null) {
            synchronized (TwitterLoginButton.class) {
                if (helper == null) {
                    helper = new TwitterLoginController();
                }
            }
        }
        return helper;
    }
}
