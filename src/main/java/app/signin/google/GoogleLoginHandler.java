package app.signin.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.auth2.BaseLoginRequest;
import app.config.AppConfig;
import app.context.AppGlobals;
import codec.StringDecoder;
import app.face.FaceMode;
import app.format.FormatHelper;
import app.http.LoginManager2;
import app.log.LogNew;
import app.logging.Logger2;
import app.login5.LoginGraphClient;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.stats.StatsReporter;
import app.text.TextHelper;
import app.util.AppUtils;
import app.util5.EventCallback;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import k5.l_2;

import o5.f_2;

import t6.b0_2;
import t6.c0_2;
import t6.g_2;
import t6.i_2;
import t6.j_2;
import t6.s_2;

public class GoogleLoginHandler extends BaseLoginRequest implements com.google.android.gms.common.api.c_2.b_2 {
    public Activity activity5 = null;
    public SignInHelper signInHelper = null;

    public GoogleLoginHandler() {
        requestConfig = new FaceMode(102);
    }

    // 实际执行登录请求
    @Override
    public void launch(Activity activity, RoomBean account, EventCallback onEventCallback, boolean resetAccount) {
        super.launch(activity, account, onEventCallback, resetAccount);
        this.activity5 = activity;
        this.callback = onEventCallback;
        signInHelper = new SignInHelper(activity);
        if (resetAccount) {
            g_2<Void> task = signInHelper.signInClient.d();
            EmptyCompleteListener listener = new EmptyCompleteListener(signInHelper);
            c0_2 taskImpl = (c0_2) task;
            s_2 listenerEntry = new s_2<>(i_2.a, listener);
            taskImpl.b.a(listenerEntry);
            // keep the listener tied to the activity lifecycle
            f_2 fragment = LifecycleCallback.b(activity);
            b0_2 stopCallback = fragment.D0("TaskOnStopCallback", b0_2.class);
            if (stopCallback == null) {
                stopCallback = new b0_2(fragment);
            }
            synchronized (stopCallback.n) {
                stopCallback.n.add(new WeakReference(listenerEntry));
            }
            taskImpl.t();
        }
        SignInHelper helper = this.signInHelper;
        j5.a_2 client = helper.signInClient;
        Context context = client.a;
        int implementation = client.e();
        int implementationIndex = implementation - 1;
        // pick the sign-in intent matching the available sign-in implementation
        Intent intent;
        if (implementationIndex != 2) {
            if (implementationIndex != 3) {
                GoogleSignInOptions options = client.d;
                l_2.a.a("getNoImplementationSignInIntent()");
                intent = l_2.a(context, options);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = l_2.a(context, client.d);
            }
        } else {
            GoogleSignInOptions options = client.d;
            l_2.a.a("getFallbackSignInIntent()");
            intent = l_2.a(context, options);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        helper.activity.startActivityForResult(intent, 1);
    }

    @Override
    public void prepare(Context context) {
        if (context != null && context instanceof Activity) {
            this.activity5 = (Activity) context;
        }
    }

    @Override
    public void onRequest(RoomBean requestBean) {
        StringBuilder builder = new StringBuilder().append(requestBean.idToken);
        byte[] suffix = {-17};
        byte[] suffixKey = {-109, -112};
        int length = suffix.length;
        int keyLength = suffixKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            suffix[index] ^= suffixKey[keyIndex];
            index++;
            keyIndex++;
        }
        String token = builder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
        GraphRawObject graphRawObject = null;
        int ret = -1;

        try {
            LoginManager2.SidInfo sidInit = LoginManager2.instance.getSidInit();
            if (sidInit != null) {
                graphRawObject = LoginGraphClient.getInstance().login(sidInit.sessionId, sidInit.sessionKey, token, "",
                        LoginGraphClient.loginPlatform, true, LoginManager2.getDeviceId(),
                        LoginManager2.getAppKey(), extraData);
            }
            if (graphRawObject != null) {
                ret = graphRawObject.getRet();
            }
        } catch (LiveLoginSdkException e) {
            e.printStackTrace();
            ret = e.getExceptionRet();
            onLoginError(requestBean, false, e);
        }
        onLoginResult(graphRawObject, 102, ret, requestBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();
        }

        StringBuilder sb = new StringBuilder();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(key);
                byte[] separator = {-66, 27};
                byte[] separatorKey = {-109, 37};
                int keyIndex = 0;
                int index = 0;
                while (index < 2) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    separator[index] ^= separatorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                sb.append(new String(separator, StandardCharsets.UTF_8));
                sb.append(extras.get(key));
            }
        }

        StringBuilder message = new StringBuilder();
        StringDecoder decoder = AppConfig.decoder;
        TextHelper.appendDecoded(decoder, new byte[]{}, new byte[]{}, message, requestCode);
        TextHelper.appendDecoded(decoder, new byte[]{}, new byte[]{}, message, resultCode);
        String logMsg = message.append(decoder.decode(new byte[]{}, new byte[]{}))
                .append((Object) sb).append(" ").toString();
        if (AppUtils.debug) {
            Logger2.log("");
        }
        LogNew.i("", logMsg);

        String statusMessage = "";
        if (requestCode == 1 && resultCode == -1) {
            GoogleSignInAccount account = null;
            j5.b_2 parseSignInResult;
            if (intent == null) {
                parseSignInResult = new j5.b_2(null, Status.t);
            } else {
                Status signInStatus = (Status) intent.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signInAccount = (GoogleSignInAccount) intent.getParcelableExtra("googleSignInAccount");
                if (signInAccount == null) {
                    Status status = signInStatus == null ? Status.t : signInStatus;
                    parseSignInResult = new j5.b_2(null, status);
                } else {
                    parseSignInResult = new j5.b_2(signInAccount, Status.r);
                }
            }
            GoogleSignInAccount googleSignInAccount = parseSignInResult.n;
            g_2 task = (parseSignInResult.m.w() && googleSignInAccount != null) ?
                    j_2.e(googleSignInAccount) :
                    j_2.d(p5.b_2.a(parseSignInResult.m));

            try {
                account = (GoogleSignInAccount) task.k(ApiException.class);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            if (account != null) {
                RoomBean signingAccount = SessionManager.instance.getSession().clone();
                signingAccount.smallCover = "";
                signingAccount.bigCover = "";

                signingAccount.mode = requestConfig;
                signingAccount.idToken = account.o;
                signingAccount.emailAddress = account.p;
                signingAccount.email = account.q;
                signingAccount.userId = account.n;

                Uri uri = account.r;
                if (uri != null) {
                    signingAccount.smallCover = SignInHelper.resizeImageUrl(uri.toString(), 200);
                    signingAccount.bigCover = SignInHelper.resizeImageUrl(uri.toString(), 720);
                }
                requestLogin(signingAccount);
            } else {
                byte[] errorBytes = {};
                byte[] errorKey = {56, 94};
                int index = 0;
                int keyIndex = 0;
                while (index < 33) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    errorBytes[index] ^= errorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                String error = new String(errorBytes, StandardCharsets.UTF_8);
                this.callback.onEvent(2, error);
                AppGlobals.recordStat(500, 3, error);
                StatsReporter.recordDetailedEvent(4, this.requestType, requestConfig.mode, "", "");
            }
        } else {
            if (extras != null) {
                Status status = (Status) extras.get(decoder.decode(new byte[]{}, new byte[]{}));
                if (status != null) {
                    statusMessage = status.x();
                }
            }
            StringBuilder errorBuilder = new StringBuilder();
            errorBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
            FormatHelper.appendDecoded(decoder, new byte[]{39, 102}, new byte[]{7, 87}, errorBuilder, "");
            errorBuilder.append(statusMessage);
            errorBuilder.append("");
            EventCallback callback = this.callback;
            if (callback != null) {
                callback.onEvent(2, errorBuilder.toString());
            }
            AppGlobals.recordStat(500, 3, errorBuilder.toString());
        }
    }

    @Override
    public void r(m5.b_2 status) {
        if (status != null && status.w()) {
            try {
                final Activity activity = this.activity5;
                if (status.w()) {
                    PendingIntent pendingIntent = status.o;
                    Objects.requireNonNull(pendingIntent, "null reference");
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
                // resolution could not be started; nothing else to do
            }
        } else {
            StringBuilder errorBuilder = new StringBuilder();
            errorBuilder.append("");
            errorBuilder.append(status != null ? (Object) Integer.valueOf(status.n) : "");
            String errorMsg = errorBuilder.toString();
            this.callback.onEvent(2, errorMsg);
            AppGlobals.recordStat(500, 3, errorMsg);
        }
    }
}
