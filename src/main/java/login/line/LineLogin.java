/*
 * Runs the LINE login flow for BaseLoginRequest, using request type 110. launch starts
 * LineAuthenticationActivity for a result with request code 16 and stores the activity and
 * callback. onActivityResult reads the LineLoginResult from the returned intent. On SUCCESS it
 * builds a LINE API client behind a proxy and runs AuthResultCallback on a pool thread; that task
 * copies the current session's RoomBean, fills in the token, picture URL, user id and display
 * name, and passes the copy to startTask. Cancel and other failures call the callback with event 2
 * and a localized message. onRequest exchanges the stored sid tokens for a GraphRawObject and
 * reports through onLoginResult.
 */
package login.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.internal.AutoRefreshLineApiClientProxy;
import com.linecorp.linesdk.api.internal.LineApiClientImpl;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.linecorp.linesdk.internal.AccessTokenCache;
import com.linecorp.linesdk.internal.nwclient.LineAuthenticationApiClient;
import com.linecorp.linesdk.internal.nwclient.TalkApiClient;
import com.lorvavan.live.R;
import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.api2.UserRepository;
import app.auth2.BaseLoginRequest;
import codec.StringDecoder;
import config.AppConfig;
import app.context.AppGlobals;
import app.exec.ThreadPools;
import app.face.FaceMode;
import app.http.LoginManager2;
import app.http.LoginTasks;
import app.login5.LoginGraphClient;
import app.resource.ResourceHelper;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.util5.EventCallback;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import line.api.AccessTokenInfo;
import line.core.Dispatcher2;

public class LineLogin extends BaseLoginRequest {
    /**
     * Activity that started the login, assigned at the end of launch.
     */
    public Activity activity7;
    /**
     * Set only after a SUCCESS result. AuthResultCallback dereferences it, so that task must not
     * run before the assignment in onActivityResult.
     */
    public UserRepository client = null;

    static {
        // XOR-decodes obfuscated strings
        byte[] firstBytes = new byte[]{};
        // Each loop of this form XORs its byte array in place against a two-byte key. The key
        // index resets to 0 when it reaches the key length, so the key repeats across the array.
        // The same pattern recurs throughout this class.
        byte[] firstKey = new byte[]{-105, 13};
        int k = 0;
        int i = 0;
        while (i < firstBytes.length) {
            if (k >= firstKey.length) {
                k = 0;
            }
            firstBytes[i] ^= firstKey[k];
            ++i;
            ++k;
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = new byte[]{};
        byte[] secondKey = new byte[]{-90, 63};
        int k2 = 0;
        int i2 = 0;
        while (i2 < secondBytes.length) {
            if (k2 >= secondKey.length) {
                k2 = 0;
            }
            secondBytes[i2] ^= secondKey[k2];
            ++i2;
            ++k2;
        }
        new String(secondBytes, StandardCharsets.UTF_8);
    }

    public LineLogin() {
        // Type 110 is fixed per instance and is the same id later passed to onLoginResult.
        this.requestConfig = new FaceMode(110);
    }

    @Override
    public void launch(final Activity activity, final RoomBean roomBean, final EventCallback callback, final boolean flag) {
        super.launch(activity, roomBean, callback, flag);
        // XOR-decodes the channel id
        byte[] idBytes = new byte[]{};
        byte[] idKey = new byte[]{85, 107};
        int k = 0;
        int i = 0;
        while (i < idBytes.length) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
            ++i;
            ++k;
        }
        // The channel id built above feeds LineAuthenticationConfig.Builder; the finished config
        // travels to LineAuthenticationActivity as an intent extra.
        final LineAuthenticationConfig.Builder configBuilder = new LineAuthenticationConfig.Builder(new String(idBytes, StandardCharsets.UTF_8));
        final LineAuthenticationConfig authConfig = new LineAuthenticationConfig(configBuilder, null);
        // No permissions are requested: the empty list becomes a zero-length String[] under the
        // permissions key.
        final List<String> emptyList = Collections.emptyList();
        Dispatcher2.init(activity);
        final Intent intent = new Intent(activity, LineAuthenticationActivity.class);
        intent.putExtra("authentication_config", authConfig);
        intent.putExtra("permissions", (String[]) emptyList.toArray(new String[emptyList.size()]));
        // Since the parameter is typed Activity, the instanceof test fails only for null. A null
        // or finishing activity opens no login screen, yet callback and activity7 are still stored
        // below.
        if (activity instanceof Activity && !activity.isFinishing()) {
            // Request code 16 must match the check at the top of onActivityResult, or the result
            // is only logged and ignored.
            activity.startActivityForResult(intent, 16);
        }
        this.callback = callback;
        this.activity7 = activity;
    }

    @Override
    public void onRequest(final RoomBean roomBean) {
        // These two RoomBean values are sent along with the stored access and refresh tokens and
        // the device ids in the refresh request.
        final String avatar2 = roomBean.avatar2;
        final String cover = roomBean.cover;
        GraphRawObject graphRawObject = null;
        // n stays -1 when no sid info is stored or no graph object comes back; onLoginResult then
        // receives -1 with a null object.
        int n = -1;
        try {
            final LoginManager2.SidInfo sidInit = LoginManager2.instance.getSidInit();
            if (sidInit != null) {
                AppGlobals.application.getApplicationContext();
                graphRawObject = LoginGraphClient.getInstance().sendRefreshRequest(sidInit.accessToken, sidInit.refreshToken, avatar2, cover, LoginGraphClient.signatureKey, true, LoginManager2.getPaddedDeviceId(), LoginManager2.getDeviceId(), this.deviceId);
            }
            if (graphRawObject != null) {
                n = graphRawObject.getRet();
            }
        } catch (final LiveLoginSdkException ex) {
            // On LiveLoginSdkException the stored sid is cleared and the exception's own ret code
            // replaces -1. handleError runs, and onLoginResult is still called after the catch.
            LoginManager2.instance.clearSidInit();
            ex.printStackTrace();
            n = ex.getExceptionRet();
            int defaultCode = LoginTasks.DEFAULT_CODE;
            byte[] messageBytes = new byte[]{};
            byte[] messageKey = new byte[]{18, 52};
            int k = 0;
            int i = 0;
            while (i < messageBytes.length) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
                ++i;
                ++k;
            }
            new String(messageBytes, StandardCharsets.UTF_8);

            this.handleError(roomBean, false, ex);
        }
        // Reached on every path that does not throw something else, so onLoginResult must cope
        // with a null graph object and a negative code.
        this.onLoginResult(graphRawObject, 110, n, roomBean);
    }

    public void onActivityResult(final int n, final int n2, final Intent intent) {
        // Any request code other than 16 is only recorded as a stat (500, 6, a prefix plus the
        // code), and the method returns without calling back.
        if (n != 16) {
            byte[] messageBytes = new byte[]{};
            byte[] messageKey = new byte[]{23, 0};
            int k = 0;
            int i = 0;
            while (i < messageBytes.length) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
                ++i;
                ++k;
            }
            new String(messageBytes, StandardCharsets.UTF_8);
            final StringBuilder builder = new StringBuilder();
            byte[] prefixBytes = new byte[]{};
            byte[] prefixKey = new byte[]{-26, 53};
            int k2 = 0;
            int i2 = 0;
            while (i2 < prefixBytes.length) {
                if (k2 >= prefixKey.length) {
                    k2 = 0;
                }
                prefixBytes[i2] ^= prefixKey[k2];
                ++i2;
                ++k2;
            }
            AppGlobals.recordStat(500, 6, builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(n).toString());
            return;
        }
        LineLoginResult loginResultFromIntent;
        // A null intent, or one without authentication_result, becomes an INTERNAL_ERROR result.
        // The switch therefore never sees null, and such cases take the default branch.
        if (intent == null) {
            loginResultFromIntent = new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, new LineApiError(-1, "Callback intent is null"));
        } else {
            loginResultFromIntent = intent.getParcelableExtra("authentication_result");
            if (loginResultFromIntent == null) {
                loginResultFromIntent = new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, new LineApiError(-1, "Authentication result is not found."));
            }
        }
        // Only SUCCESS and CANCEL are handled explicitly; every other response code, including
        // INTERNAL_ERROR, takes the default branch.
        switch (loginResultFromIntent.responseCode) {
            default: {

                // The user-facing failure text from R.string.vn is sent with event 2 before the
                // stat is recorded.
                this.callback.onEvent(2, ResourceHelper.getInstance().getString(R.string.vn));

                byte[] bs = new byte[]{};
                StringDecoder decoder = AppConfig.decoder;
                // The stat text is a decoded prefix followed by the whole login result's toString.
                AppGlobals.recordStat(500, 6, decoder.decode(bs, new byte[]{}) + loginResultFromIntent.toString());
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                loginResultFromIntent.errorData.toString();
                break;
            }
            case SUCCESS: {
                byte[] messageBytes = new byte[]{};
                byte[] messageKey = new byte[]{-66, 13};
                int k = 0;
                int i = 0;
                while (i < messageBytes.length) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    messageBytes[i] ^= messageKey[k];
                    ++i;
                    ++k;
                }
                new String(messageBytes, StandardCharsets.UTF_8);

                final Context applicationContext = AppGlobals.application.getApplicationContext();
                // XOR-decodes the channel id
                byte[] idBytes = new byte[]{};
                byte[] idKey = new byte[]{17, -20};
                int k2 = 0;
                int i2 = 0;
                while (i2 < idBytes.length) {
                    if (k2 >= idKey.length) {
                        k2 = 0;
                    }
                    idBytes[i2] ^= idKey[k2];
                    ++i2;
                    ++k2;
                }
                final String s = new String(idBytes, StandardCharsets.UTF_8);
                // An empty channel id throws IllegalArgumentException out of onActivityResult,
                // before any client is built or the callback is told.
                if (TextUtils.isEmpty(s)) {
                    throw new IllegalArgumentException("channel id is empty");
                }
                // All LINE clients below share the application context rather than the activity,
                // plus one base URI parsed here.
                final Context applicationContext2 = applicationContext.getApplicationContext();
                final Uri parse = Uri.parse("https://access.line.me/v2");
                Dispatcher2.init(applicationContext2);
                final LineAuthenticationApiClient authClient = new LineAuthenticationApiClient(applicationContext2, parse);
                final TalkApiClient apiClient = new TalkApiClient(applicationContext2, parse);
                // The access token cache is created for the channel id, and LineApiClientImpl
                // combines it with the authentication and talk clients.
                final AccessTokenCache channelStore = new AccessTokenCache(applicationContext2, s);
                final LineApiClientImpl apiClientImpl = new LineApiClientImpl(s, authClient, apiClient, channelStore);
                // Wrapping the implementation in a dynamic Proxy with
                // AutoRefreshLineApiClientProxy as handler routes each UserRepository call through
                // that handler. client is assigned here, before the task that reads it is queued.
                this.client = (UserRepository) Proxy.newProxyInstance(LineApiClientImpl.class.getClassLoader(), new Class[]{UserRepository.class}, new AutoRefreshLineApiClientProxy(apiClientImpl, (byte) 0));
                // The profile and token calls run on a pool thread, not on the thread delivering
                // the activity result.
                ThreadPools.execute2(new AuthResultCallback());
                // Returns without calling the callback; the success result continues through
                // AuthResultCallback and startTask.
                return;
            }
            case CANCEL: {
                // Cancel reports the same event 2 and message as the other failures; only the
                // prefix of the recorded stat differs.
                this.callback.onEvent(2, ResourceHelper.getInstance().getString(R.string.vn));

                final StringBuilder builder = new StringBuilder();
                byte[] prefixBytes = new byte[]{};
                byte[] prefixKey = new byte[]{-78, -35};
                int k = 0;
                int i = 0;
                while (i < prefixBytes.length) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefixBytes[i] ^= prefixKey[k];
                    ++i;
                    ++k;
                }
                AppGlobals.recordStat(500, 6, builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(loginResultFromIntent.toString()).toString());
                byte[] messageBytes = new byte[]{};
                byte[] messageKey = new byte[]{-30, -16};
                int k2 = 0;
                int i2 = 0;
                while (i2 < messageBytes.length) {
                    if (k2 >= messageKey.length) {
                        k2 = 0;
                    }
                    messageBytes[i2] ^= messageKey[k2];
                    ++i2;
                    ++k2;
                }
                new String(messageBytes, StandardCharsets.UTF_8);
                break;
            }
        }
    }

    /**
     * Runs on a pool thread after a SUCCESS result and reads the outer client field.
     */
    public class AuthResultCallback implements Runnable {
        @Override
        public void run() {
            // All changes below go to the copy returned by clone(), which is then handed to
            // startTask.
            final RoomBean clone = SessionManager.instance.getSession().clone();
            String s = "";
            // Both URLs are reset first. coverUrl is never refilled here, and pictureUrl keeps s's
            // initial literal when LINE returns no picture.
            clone.pictureUrl = "";
            clone.coverUrl = "";
            final LineApiResponse<LineProfile> status = LineLogin.this.client.getStatus();
            // getUserInfo's data is cast to AccessTokenInfo, and its token is written to both
            // avatar2 and banner.
            clone.banner = (clone.avatar2 = ((AccessTokenInfo) LineLogin.this.client.getUserInfo().getData()).token);
            final LineProfile profile = status.getData();
            final Uri pictureUri = profile.pictureUri;
            if (pictureUri != null) {
                // XOR-decodes the URL prefix
                byte[] prefixBytes = new byte[]{};
                byte[] prefixKey = new byte[]{95, -29};
                int k = 0;
                int i = 0;
                while (i < prefixBytes.length) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefixBytes[i] ^= prefixKey[k];
                    ++i;
                    ++k;
                }
                // The URL is the prefix plus only the encoded path of pictureUri; its scheme, host
                // and query are not kept.
                s = new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)).append(pictureUri.getEncodedPath()).toString();
            }
            clone.pictureUrl = s;
            clone.userId = profile.userId;
            clone.displayName = profile.displayName;
            // startTask receives the filled copy carrying the LINE token, picture URL, user id and
            // display name.
            LineLogin.this.startTask(clone);
        }
    }
}
