/*
 * Runs Google sign-in for the login flow. launch builds a SignInHelper, optionally signs out the
 * last account, and starts the sign-in intent with request code 1. onActivityResult logs the
 * returned extras, then either fills a session clone from the GoogleSignInAccount and passes it to
 * startTask, or reports a failure. onRequest sends the account's ID token with a refresh request
 * and hands the outcome to onLoginResult. Failures go to the callback as event 2 and are recorded
 * as stat 500/3, so launch must run first to set callback, activity5 and signInHelper.
 */
package app.signin.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.auth2.BaseLoginRequest;
import config.AppConfig;
import app.context.AppGlobals;
import codec.StringDecoder;
import app.face.FaceMode;
import app.bridge.ChatUtils;
import app.http.LoginManager2;
import app.log.FileLogger;
import app.logging.Logger2;
import app.login5.LoginGraphClient;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.stats.StatsReporter;
import textutil.BuilderUtils;
import util.AppUtils;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class GoogleLoginHandler extends BaseLoginRequest implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set by launch or prepare; onConnectionFailed uses it to start the resolution intent.
     */
    public Activity activity5 = null;
    /**
     * Replaced by a new helper on every launch, so each attempt gets a fresh client bound to the
     * current activity.
     */
    public SignInHelper signInHelper = null;

    public GoogleLoginHandler() {
        // Mode 102 matches the code onRequest passes to onLoginResult; the same object is stored
        // in the signing account's statusCode.
        requestConfig = new FaceMode(102);
    }

    // 实际执行登录请求
    @Override
    public void launch(Activity activity, RoomBean account, EventCallback onEventCallback, boolean resetAccount) {
        super.launch(activity, account, onEventCallback, resetAccount);
        this.activity5 = activity;
        // Stored here because onActivityResult and onConnectionFailed read this.callback to report
        // failures.
        this.callback = onEventCallback;
        signInHelper = new SignInHelper(activity);
        if (resetAccount) {
            // Signs the last Google account out first, so the account picker shows again; the
            // listener is removed when the activity stops.
            Task<Void> task = signInHelper.signInClient.signOut();
            task.addOnCompleteListener(activity, new EmptyCompleteListener(signInHelper));
        }
        SignInHelper helper = this.signInHelper;
        Intent intent = helper.signInClient.getSignInIntent();
        // Request code 1 is the only code onActivityResult treats as a sign-in result.
        helper.activity.startActivityForResult(intent, 1);
    }

    @Override
    public void prepare(Context context) {
        // Only an Activity is kept; any other context leaves activity5 unchanged.
        if (context != null && context instanceof Activity) {
            this.activity5 = (Activity) context;
        }
    }

    @Override
    public void onRequest(RoomBean requestBean) {
        // idToken is the value onActivityResult copied from the Google account before calling
        // startTask.
        StringBuilder builder = new StringBuilder().append(requestBean.idToken);
        // Each byte is XORed with the key byte at the same position, wrapping the key index; with
        // one data byte only the first key byte is used.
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
            // Without SID info no request is sent, so graphRawObject stays null and ret stays -1
            // for onLoginResult.
            LoginManager2.SidInfo sidInit = LoginManager2.instance.getSidInit();
            if (sidInit != null) {
                graphRawObject = LoginGraphClient.getInstance().sendRefreshRequest(sidInit.accessToken, sidInit.refreshToken, token, "",
                        LoginGraphClient.userIdKey, true, LoginManager2.getPaddedDeviceId(),
                        LoginManager2.getDeviceId(), this.deviceId);
            }
            if (graphRawObject != null) {
                ret = graphRawObject.getRet();
            }
        } catch (LiveLoginSdkException e) {
            e.printStackTrace();
            // The exception's code replaces ret, and onLoginResult still runs afterwards with a
            // null result object.
            ret = e.getExceptionRet();
            handleError(requestBean, false, e);
        }
        // Reached on every path, so each onRequest reports exactly one login result.
        onLoginResult(graphRawObject, 102, ret, requestBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();
        }

        // Collects every extra as key, separator and value, purely for the log line below.
        StringBuilder sb = new StringBuilder();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(key);
                // The arrays are recreated on each pass because the XOR works in place; reusing
                // them would XOR twice and restore the raw bytes.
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
        // Request and result codes are appended through the decoder, so both appear in the log
        // text.
        ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, message, requestCode);
        ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, message, resultCode);
        String logMsg = message.append(decoder.decode(new byte[]{}, new byte[]{}))
                .append((Object) sb).append(" ").toString();
        // Console output only in debug builds; the file log is written in every case.
        if (AppUtils.debug) {
            Logger2.log("", logMsg, true);
        }
        FileLogger.logTagged("", logMsg);

        String statusMessage = "";
        // -1 is Activity.RESULT_OK; a cancelled or failed picker, or any other request code, goes
        // to the else branch.
        if (requestCode == 1 && resultCode == -1) {
            GoogleSignInAccount account = null;
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // An ApiException leaves account null, which sends control to the error branch
                // below.
                account = task.getResult(ApiException.class);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            if (account != null) {
                // The covers are blanked first so that, when the account has no photo, none
                // carried over from the session remain.
                RoomBean signingAccount = SessionManager.instance.getSession().clone();
                signingAccount.smallCover = "";
                signingAccount.bigCover = "";

                signingAccount.statusCode = requestConfig;
                signingAccount.idToken = account.getIdToken();
                signingAccount.emailAddress = account.getEmail();
                signingAccount.email = account.getDisplayName();
                signingAccount.userId = account.getId();

                Uri uri = account.getPhotoUrl();
                if (uri != null) {
                    // Two sizes from the same photo URL: 200 for the small cover and 720 for the
                    // big one.
                    signingAccount.smallCover = SignInHelper.resizeImageUrl(uri.toString(), 200);
                    signingAccount.bigCover = SignInHelper.resizeImageUrl(uri.toString(), 720);
                }
                // The base class's startTask receives the filled account.
                startTask(signingAccount);
            } else {
                byte[] errorBytes = {};
                byte[] errorKey = {56, 94};
                int index = 0;
                int keyIndex = 0;
                while (index < errorBytes.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    errorBytes[index] ^= errorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                String error = new String(errorBytes, StandardCharsets.UTF_8);
                // This branch does not null-check callback, unlike the non-OK branch; it also
                // records a detailed stat with the request type and mode.
                this.callback.onEvent(2, error);
                AppGlobals.recordStat(500, 3, error);
                StatsReporter.recordDetailedEvent(4, this.requestType, requestConfig.mode, "", "");
            }
        } else {
            if (extras != null) {
                // The extra is cast to Status; if the key is missing, statusMessage stays empty.
                Status status = (Status) extras.get(decoder.decode(new byte[]{}, new byte[]{}));
                if (status != null) {
                    statusMessage = status.getStatusMessage();
                }
            }
            StringBuilder errorBuilder = new StringBuilder();
            errorBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
            BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{39, 102}, new byte[]{7, 87}, errorBuilder, "");
            errorBuilder.append(statusMessage);
            errorBuilder.append("");
            EventCallback callback = this.callback;
            // Checked for null here, so a result arriving before launch only records the stat.
            if (callback != null) {
                callback.onEvent(2, errorBuilder.toString());
            }
            AppGlobals.recordStat(500, 3, errorBuilder.toString());
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult status) {
        // With a resolution, the pending intent is started under request code 1, the same code
        // onActivityResult accepts.
        if (status != null && status.hasResolution()) {
            try {
                final Activity activity = this.activity5;
                if (status.hasResolution()) {
                    PendingIntent pendingIntent = status.getResolution();
                    Objects.requireNonNull(pendingIntent, "null reference");
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
                // resolution could not be started; nothing else to do
            }
        } else {
            StringBuilder errorBuilder = new StringBuilder();
            errorBuilder.append("");
            // A null status contributes an empty string instead of an error code.
            errorBuilder.append(status != null ? (Object) Integer.valueOf(status.getErrorCode()) : "");
            String errorMsg = errorBuilder.toString();
            this.callback.onEvent(2, errorMsg);
            AppGlobals.recordStat(500, 3, errorMsg);
        }
    }
}
