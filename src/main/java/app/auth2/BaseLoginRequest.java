/*
 * Base class for login runners, holding the shared flow that subclasses plug into through
 * onRequest. launch stores the calling activity in the weak launched set, and startTask stamps the
 * start time and hands a LoginTaskRunnable to the shared executor, which calls onRequest. A login
 * result goes to onLoginResult: return code 1 stores the sid and tokens as JSON in LoginManager2
 * and chains sendRequest, and other codes end in a toast or onFailure. The callback receives event
 * 3 at start, 2 on failure and 1 on finish. executeLogin is a separate background call that
 * reports only a result code to its own callback.
 */
package app.auth2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.util.NetworkUtil;
import com.lorvavan.live.R;
import com.lorvavan.sdk.loginsdkjar.FaceUtils;
import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphProxyLogin;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import codec.StringDecoder;

import config.AppConfig;
import app.chat.dispatch.AppFlags;
import app.chat.dispatch.InitRunnable;
import app.context.AppGlobals;
import app.exec.MainThread2;
import app.exec.ThreadPools;
import app.crash.PrefsStore;
import app.http.LoginManager2;
import app.http.LoginTasks;
import app.http.LoginRunnerFactory;
import app.http.PhoneUtils;
import app.login5.LoginGraphClient;
import app.login4.UpdateManager;
import app.util5.EventCallback;
import app.config2.RemoteConfig;
import app.live.config.ToastUtils;
import app.bridge.ChatUtils;
import app.text.ConvertHelper;
import app.log.FileLogger;
import app.stats.StatsReporter;
import app.face.FaceMode;
import app.report3.TrackEvent;
import app.content.ContentValuesBuilder;
import app.ui7.FloatingActivity;
import app.session4.RoomBean;
import app.session4.SessionManager;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoginRequest implements AuthLauncher {

    /**
     * Shared by every runner. Both LoginTaskRunnable and the background work of executeLogin run
     * on it, and it is public and static, so replacing it affects all runners.
     */
    public static Executor executor = ThreadPools.cachedExecutor;

    /**
     * Written by startTask and read by LoginTaskRunnable to log elapsed milliseconds. It is
     * static, so the most recent startTask of any runner sets the base time.
     */
    public static long lastRequestTime = 0L;
    /** Runners that were launched from an activity, held weakly until that activity detaches. */
    public static final Set<BaseLoginRequest> launched =
            Collections.newSetFromMap(new WeakHashMap<BaseLoginRequest, Boolean>());
    /**
     * Receives event codes: 3 from startTask, 2 with the raw result from onFailure, and 1 with the
     * account from finishCallback. Only finishCallback clears it, so failures can be reported more
     * than once.
     */
    public EventCallback callback;
    /**
     * Its mode picks how getRequestId and executeLogin build the account identifier, and its
     * special flag gates stats events. Mode 100 matches none of those cases, so getRequestId takes
     * its default branch and executeLogin returns at once until a subclass changes it.
     */
    public FaceMode requestConfig = new FaceMode(100);
    /**
     * Filled by launch from the visitor temporary password, but only while it is still empty.
     */
    public String deviceId = "";
    /**
     * Only ever raised by handleError, once for each failure whose cause is an
     * UnknownHostException.
     */
    public int retryCount = 0;
    /**
     * Set by launch and cleared by detachActivity. showToast reads it to dismiss a tip dialog.
     */
    public Activity activity;

    /**
     * Passed as the type argument of the stats events recorded in startTask (3) and onLoginResult
     * (5).
     */
    public int requestType;
    /** Session id typed in for the session-id login (mode 301), see PhoneLoginActivity.bindAccount. */
    public String sid;

    /**
     * Wipes the saved login data and sid state, then asks LoginRunnerFactory for a runner matching
     * the current session's mode and calls its prepare. The current session and its statusCode
     * must be non-null, since both are dereferenced. A null runner from the factory is skipped.
     */
    public static void release(Context context) {
        RoomBean roomAccount = SessionManager.instance.getSession();
        LoginManager2 accountBundle = LoginManager2.instance;
        accountBundle.saveLoginData("");
        accountBundle.clearSidInit();

        AuthLauncher account = LoginRunnerFactory.createLoginRunner(roomAccount.statusCode.mode);
        if (account != null) {
            account.prepare(context);
        }
    }

    /**
     * Drops the activity from every launched runner that still points at it, so that a finished
     * login screen is neither kept alive nor called back.
     */
    public static synchronized void detachActivity(Activity activity) {
        // Iterates over an array copy because removing from the set while iterating it would throw
        // ConcurrentModificationException. This method is synchronized on the class, the same lock
        // launch takes when adding.
        for (BaseLoginRequest runner : launched.toArray(new BaseLoginRequest[0])) {
            // Compares by identity, so only runners launched from this exact activity instance are
            // dropped.
            if (runner.activity == activity) {
                runner.activity = null;
                launched.remove(runner);
            }
        }
    }

    /**
     * Builds a tracking event through TrackEvent.createEvent and puts the five arguments into its
     * values under keys obtained from AppConfig.decoder.
     */
    public static void saveLoginState(int roomAccount, int dispatchInfo, long isAnchor, String sidVh, int isMainUid) {
        byte[] bytes = new byte[]{};
        StringDecoder stringDecoder = AppConfig.decoder;
        stringDecoder.decode(bytes, new byte[]{});
        stringDecoder.decode(new byte[]{}, new byte[]{});
        stringDecoder.decode(new byte[]{}, new byte[]{});
        stringDecoder.decode(new byte[]{}, new byte[]{});
        stringDecoder.decode(new byte[]{}, new byte[]{});
        stringDecoder.decode(new byte[]{}, new byte[]{});

        ContentValuesBuilder contentValuesBuilder = TrackEvent.createEvent(stringDecoder.decode(new byte[]{},
                new byte[]{}));

        String userType = stringDecoder.decode(new byte[]{}, new byte[]{});
        contentValuesBuilder.values.put(userType, roomAccount);

        String deviceId = stringDecoder.decode(new byte[]{}, new byte[]{});
        contentValuesBuilder.values.put(deviceId, dispatchInfo);

        String instruction = stringDecoder.decode(new byte[]{}, new byte[]{});
        contentValuesBuilder.values.put(instruction, isAnchor);

        String params = stringDecoder.decode(new byte[]{}, new byte[]{});
        // A null sidVh is stored as an empty string, so the event never carries a null for that
        // key.
        contentValuesBuilder.putValue(params, sidVh == null ? "" : sidVh);

        String paramsString = stringDecoder.decode(new byte[]{}, new byte[]{});
        contentValuesBuilder.values.put(paramsString, isMainUid);
    }

    /**
     * Logs a failure for the given account. A null account returns at once. When dispatchInfo is
     * false, the exception's message and cause are folded into the log line, and a stack trace of
     * the caller is logged as well. When dispatchInfo is true, only the request id is logged. A
     * null exception with dispatchInfo false throws inside the try and is handled by the fallback
     * branch.
     */
    public void handleError(RoomBean roomAccount, boolean dispatchInfo, Exception type) {
        if (roomAccount == null) {
            return;
        }
        String dnsInfo = "";
        String message = "";
        try {
            if (!dispatchInfo && type.getMessage() != null) {
                message = type.getMessage();
                // Builds a one-character pattern with a cycling key. The loop bound is 1, so it
                // runs exactly once, and replaceAll then treats the result as a regular
                // expression.
                byte[] bytes = new byte[]{48};
                byte[] bytes2 = new byte[]{22, 94};
                int dataIdx = 0;
                int keyIdx = 0;
                for (; dataIdx < 1; dataIdx++, keyIdx++) {
                    if (keyIdx >= 2) {
                        keyIdx = 0;
                    }
                    bytes[dataIdx] ^= bytes2[keyIdx];
                }
                message = message.replaceAll(new String(bytes, StandardCharsets.UTF_8), "");
            }
            // The cause's toString is appended after two spaces, so the log keeps both the outer
            // message and the underlying error.
            if (!dispatchInfo && type.getCause() != null) {
                message = message + "  " + type.getCause().toString();
                byte[] bytes3 = new byte[]{-12};
                byte[] bytes4 = new byte[]{-46, -10};
                int dataIdx2 = 0;
                int keyIdx2 = 0;
                for (; dataIdx2 < 1; dataIdx2++, keyIdx2++) {
                    if (keyIdx2 >= 2) {
                        keyIdx2 = 0;
                    }
                    bytes3[dataIdx2] ^= bytes4[keyIdx2];
                }
                message = message.replaceAll(new String(bytes3, StandardCharsets.UTF_8), "");
                // A DNS failure counts as a retry and adds the device's DNS servers to the log
                // line to help diagnose name resolution.
                if (type.getCause() instanceof UnknownHostException) {
                    retryCount++;
                    AppGlobals.application.getApplicationContext();
                    dnsInfo = NetworkUtil.getDnsServers();
                }
            }
            byte[] bytes5 = new byte[]{};
            byte[] bytes6 = new byte[]{-1, 111};
            StringDecoder stringDecoder = AppConfig.decoder;
            FileLogger.logTagged("",
                    stringDecoder.decode(bytes5, bytes6) + getRequestId(roomAccount)
                            + stringDecoder.decode(new byte[]{}, new byte[]{})
                            + message
                            + stringDecoder.decode(new byte[]{}, new byte[]{}) + dnsInfo);
        } catch (Exception e) {
            // Fallback used when building the log line throws. It still records the request id and
            // whatever message had been collected so far.
            StringBuilder sb = new StringBuilder();
            byte[] bytes7 = new byte[]{};
            byte[] bytes8 = new byte[]{44, -23};
            int dataIdx3 = 0;
            int keyIdx3 = 0;
            for (; dataIdx3 < bytes7.length; dataIdx3++, keyIdx3++) {
                if (keyIdx3 >= 2) {
                    keyIdx3 = 0;
                }
                bytes7[dataIdx3] ^= bytes8[keyIdx3];
            }
            String string7 = new String(bytes7, StandardCharsets.UTF_8);
            sb.append(string7);
            sb.append(getRequestId(roomAccount));
            byte[] bytes9 = new byte[]{};
            byte[] bytes10 = new byte[]{-10, -69};
            int dataIdx4 = 0;
            int keyIdx4 = 0;
            for (; dataIdx4 < bytes9.length; dataIdx4++, keyIdx4++) {
                if (keyIdx4 >= 2) {
                    keyIdx4 = 0;
                }
                bytes9[dataIdx4] ^= bytes10[keyIdx4];
            }
            ChatUtils.appendAndLog(sb,
                    new String(bytes9, StandardCharsets.UTF_8)
                    , message, "");
        }
        // A fresh Throwable records where handleError was called from, not where the original
        // exception was thrown.
        if (!dispatchInfo) {
            FileLogger.logTagged("", Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * Reports a failed login. Every code except 4051 clears the saved sid state and login data.
     * The code and the concrete runner's class name are logged, then the callback receives event 2
     * with the raw result. The callback is not cleared here.
     */
    public void onFailure(int dispatchInfo, GraphRawObject isAnchor) {
        if (dispatchInfo != 4051) {
            LoginManager2 accountBundle = LoginManager2.instance;
            accountBundle.clearSidInit();
            accountBundle.saveLoginData("");
        }
        byte[] bytes = new byte[]{};
        byte[] bytes2 = new byte[]{-113, 11};
        int dataIdx = 0;
        int keyIdx = 0;
        for (; dataIdx < bytes.length; dataIdx++, keyIdx++) {
            if (keyIdx >= bytes2.length) {
                keyIdx = 0;
            }
            bytes[dataIdx] ^= bytes2[keyIdx];
        }
        FileLogger.logTagged("", new StringBuilder(new String(bytes,
                StandardCharsets.UTF_8)).append(dispatchInfo).append(" ").append(getClass().getSimpleName()).toString());
        if (callback != null) {
            callback.onEvent(2, isAnchor);
        }
    }

    /**
     * Chains the second login step. The first call that finds the session valid, a delegate
     * present and AppFlags.initialized set clears the flag and schedules InitRunnable 60000 ms
     * later on the main thread. After that, a LoginRequest bound to a ResultHandler for this
     * runner and account is always sent through HttpManager.
     */
    public void sendRequest(final RoomBean roomAccount,
                            GraphRawObject dispatchInfo) {
        SessionManager sessionManager = SessionManager.instance;
        if ((sessionManager.isValid())
                && (app.net.request.SessionManager.instance.delegate != null)
                && (AppFlags.initialized)) {
            // The flag is cleared before posting, so while it stays false, later calls skip this
            // block and do not schedule a second InitRunnable.
            AppFlags.initialized = false;
            byte[] bytes = new byte[]{};
            byte[] bytes2 = new byte[]{60, 107};
            int dataIdx = 0;
            int keyIdx = 0;
            for (; dataIdx < bytes.length; dataIdx++, keyIdx++) {
                if (keyIdx >= 2) {
                    keyIdx = 0;
                }
                bytes[dataIdx] ^= bytes2[keyIdx];
            }
            new String(bytes, StandardCharsets.UTF_8);

            byte[] bytes3 = new byte[]{};
            byte[] bytes4 = new byte[]{5, -13};
            int dataIdx2 = 0;
            int keyIdx2 = 0;
            for (; dataIdx2 < bytes3.length; dataIdx2++, keyIdx2++) {
                if (keyIdx2 >= 2) {
                    keyIdx2 = 0;
                }
                bytes3[dataIdx2] ^= bytes4[keyIdx2];
            }
            new String(bytes3, StandardCharsets.UTF_8);

            MainThread2.postDelayed2(new InitRunnable(), 60000L);
        }
        ResultHandler handler = new ResultHandler(this, roomAccount);
        LoginTasks.LoginRequest request = new LoginTasks.LoginRequest(roomAccount, false, handler);
        HttpManager.getInstance().send(request);
    }

    /**
     * Builds the identifier used in logs, choosing by this runner's requestConfig mode and not the
     * account's. For 104, 106 and 107 it joins accountPrefix and ownerName, so "+1" and "5550100"
     * give "+15550100". For 108 and 109 it uses subtitle. Any other mode yields ConvertHelper's
     * text for the account's own statusCode mode. A null account gives an empty string.
     */
    public String getRequestId(RoomBean roomAccount) {
        if (roomAccount == null) {
            return "";
        }
        switch (requestConfig.mode) {
            case 104:
            case 106:
            case 107: {
                return roomAccount.accountPrefix + roomAccount.ownerName;
            }
            case 108:
            case 109: {
                return roomAccount.subtitle;
            }
            default:
                StringBuilder sb = new StringBuilder();
                return ConvertHelper.appendIntString(sb,
                        roomAccount.statusCode.mode, "");
        }
    }

    /**
     * Handles the first login step's result. dispatchInfo is the raw result, and isAnchor is
     * passed on to saveCaptureUrl. The incoming roomAccount code is used only when the result is
     * null or getRet throws, and the server code replaces it otherwise. type is the account being
     * logged in.
     */
    public void onLoginResult(GraphRawObject dispatchInfo, int isAnchor,
                              int roomAccount, RoomBean type) {
        // Compares by reference. A mismatch is logged as an IOException through handleError, but
        // processing continues.
        if (FaceUtils.currentToken != FaceUtils.tokenCache) {
            byte[] bytes = new byte[]{};
            byte[] bytes2 = new byte[]{-78, -106};
            int dataIdx = 0;
            int keyIdx = 0;
            for (; dataIdx < bytes.length; dataIdx++, keyIdx++) {
                if (keyIdx >= 2) {
                    keyIdx = 0;
                }
                bytes[dataIdx] ^= bytes2[keyIdx];
            }
            String errorMessage = new String(bytes, StandardCharsets.UTF_8);
            handleError(type, false, new IOException(errorMessage));
        }
        RoomBean.getUserType(type);
        if (dispatchInfo != null) {
            try {
                // From here on, roomAccount holds the server's code, so a later onFailure reports
                // it; for example, a result of 50803 leads to onFailure(50803, dispatchInfo).
                roomAccount = dispatchInfo.getRet();
                byte[] bytes = new byte[]{};
                byte[] bytes2 = new byte[]{88, -113};
                StringDecoder stringDecoder = AppConfig.decoder;
                FileLogger.logTagged("", stringDecoder.decode(bytes, bytes2) + roomAccount + stringDecoder.decode(new byte[]{}, new byte[]{}) + getRequestId(type));
                GraphProxyLogin loginInfoBean = dispatchInfo.getData().cast(GraphProxyLogin.class);
                String face_captures = loginInfoBean.getCaptcha();
                LoginManager2 accountBundle = LoginManager2.instance;
                // The captcha URL is saved before the code is checked, so it is kept for failed
                // results too.
                accountBundle.saveCaptureUrl(face_captures, isAnchor);
                // Codes 50800 to 50802 only show a toast and do not call onFailure, so the
                // callback gets no event for them.
                if (roomAccount != 1) {
                    switch (roomAccount) {
                        case 50800:
                            showToast(R.string.bbc);
                            break;
                        case 50801:
                            showToast(R.string.bbe);
                            break;
                        case 50802:
                            showToast(R.string.bbd);
                            break;
                        default:
                            onFailure(roomAccount, dispatchInfo);
                            break;
                    }
                } else {
                    // For accounts whose statusCode is special, non-empty third-party registration
                    // head and name are persisted; empty ones leave earlier values untouched.
                    if (type.statusCode.special) {
                        if (!TextUtils.isEmpty(type.thirdRegHead)) {
                            PrefsStore.getInstance(AppGlobals.application).setThirdRegHead(type.thirdRegHead);
                        }
                        if (!TextUtils.isEmpty(type.thirdRegName)) {
                            PrefsStore.getInstance(AppGlobals.application).setThirdRegName(type.thirdRegName);
                        }
                    }
                    String ticket = loginInfoBean.getSsoToken();
                    type.avatar2 = ticket;
                    String accessToken = loginInfoBean.getAccessToken();
                    type.announcement = accessToken;
                    // The sid and tokens pass through mask, so the log shows only whether each one
                    // was present.
                    FileLogger.logTagged("",
                            stringDecoder.decode(new byte[]{}, new byte[]{}) + mask(loginInfoBean.getSid())
                                    + stringDecoder.decode(new byte[]{}, new byte[]{}) + mask(ticket)
                                    + stringDecoder.decode(new byte[]{}, new byte[]{}) + mask(accessToken));
                    // Keys come from AppConfig.decoder. The resulting JSON is what saveLoginData
                    // stores, and getLoginData is checked below.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(stringDecoder.decode(new byte[]{}, new byte[]{}),
                                loginInfoBean.getSid());
                        jsonObject.put(stringDecoder.decode(new byte[]{}, new byte[]{}),
                                ticket);
                        jsonObject.put(stringDecoder.decode(new byte[]{}, new byte[]{}),
                                accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        StringBuilder sb = new StringBuilder();
                        byte[] bytes11 = new byte[]{};
                        byte[] bytes12 = new byte[]{64, 5};
                        int dataIdx = 0;
                        int keyIdx = 0;
                        for (; dataIdx < bytes11.length; dataIdx++, keyIdx++) {
                            if (keyIdx >= 2) {
                                keyIdx = 0;
                            }
                            bytes11[dataIdx] ^= bytes12[keyIdx];
                        }
                        FileLogger.logTagged("",
                                sb.append(new String(bytes11, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
                    }
                    StringBuilder sb = new StringBuilder();
                    byte[] bytes13 = new byte[]{};
                    byte[] bytes14 = new byte[]{-105, 96};
                    int dataIdx2 = 0;
                    int keyIdx2 = 0;
                    for (; dataIdx2 < bytes13.length; dataIdx2++, keyIdx2++) {
                        if (keyIdx2 >= 2) {
                            keyIdx2 = 0;
                        }
                        bytes13[dataIdx2] ^= bytes14[keyIdx2];
                    }
                    FileLogger.logTagged("",
                            sb.append(new String(bytes13, StandardCharsets.UTF_8)).append(jsonObject.names()).toString());
                    LoginManager2 accountBundle2 = LoginManager2.instance;
                    accountBundle2.saveLoginData(jsonObject.toString());
                    // Only saved login data leads on to the stats event 5 and the second step in
                    // sendRequest; otherwise the attempt fails with code 1.
                    if (accountBundle2.getLoginData() != null) {
                        StatsReporter.recordDetailedEvent(5, this.requestType,
                                requestConfig.mode, "", "");
                        sendRequest(type, dispatchInfo);
                    } else {
                        onFailure(roomAccount, dispatchInfo);
                    }
                }
            } catch (Exception e) {
                // Any exception in the success path fails the attempt with the code reached so far
                // and then logs it through handleError.
                onFailure(roomAccount, dispatchInfo);
                handleError(type, false, e);
            }
        } else {
            onFailure(roomAccount, dispatchInfo);
        }
    }

    /**
     * Reports success. It logs the requestConfig mode, or a fixed text when requestConfig is null,
     * then sends event 1 with the account and clears the callback. A second call therefore only
     * logs.
     */
    public void finishCallback(RoomBean account) {
        byte[] bytes = new byte[]{};
        byte[] bytes2 = new byte[]{30, -51};
        int idx0 = 0;
        int idx1 = 0;
        for (; idx0 < bytes.length; idx0++, idx1++) {
            if (idx1 >= bytes2.length) {
                idx1 = 0;
            }
            bytes[idx0] ^= bytes2[idx1];
        }
        StringBuilder sb = new StringBuilder(new String(bytes,
                StandardCharsets.UTF_8));
        FaceMode config = requestConfig;
        Object mode;
        if (config == null) {
            byte[] bytes3 = new byte[]{};
            byte[] bytes4 = new byte[]{108, -128};
            int idx2 = 0;
            int idx3 = 0;
            for (; idx2 < bytes3.length; idx2++, idx3++) {
                if (idx3 >= bytes4.length) {
                    idx3 = 0;
                }
                bytes3[idx2] ^= bytes4[idx3];
            }
            mode = new String(bytes3, StandardCharsets.UTF_8);
        } else {
            mode = config.mode;
        }
        FileLogger.logTagged("", sb.append(mode).toString());
        if (callback != null) {
            callback.onEvent(1, account);
            callback = null;
        }
    }

    /**
     * Fills FaceUtils.keyCache by reading a remote config value and splitting it on a separator,
     * which split treats as a regular expression. It runs only while the cache is null, so once
     * set, later calls from LoginTaskRunnable or executeLogin reuse the array.
     */
    public void loadConfig() {
        if (FaceUtils.keyCache == null) {
            byte[] key = new byte[]{};
            StringDecoder decoder = AppConfig.decoder;
            FaceUtils.keyCache = RemoteConfig.getString(decoder.decode(key, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}))
                    .split(decoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Posts to the main thread. If the runner still has a live FloatingActivity, its tip dialog is
     * dismissed first, and the toast is always shown with the application context, so it works
     * after detachActivity has cleared the activity.
     */
    public void showToast(final int dispatchInfo) {
        MainThread2.post2(new Runnable() {
            @Override
            public void run() {
                Activity current = activity;
                if (((current != null) && (current instanceof FloatingActivity))
                        && (!current.isDestroyed()) && (!activity.isFinishing())) {
                    ((FloatingActivity) activity).dismissTipDialog();
                }
                ToastUtils.showToastRes(AppGlobals.getContext(), dispatchInfo, 1);
            }
        });
    }

    /**
     * Registers the runner with its activity under the same class lock detachActivity uses, so a
     * closing screen can be detached. It also fills deviceId if it is empty. No login request
     * starts here.
     */
    @Override
    public void launch(Activity activity, RoomBean roomAccount,
                       EventCallback callback, boolean dispatchInfo) {
        this.activity = activity;
        synchronized (BaseLoginRequest.class) {
            launched.add(this);
        }
        if (requestConfig.special) {
            System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(deviceId)) {
            app.net.request.SessionManager userManager = app.net.request.SessionManager.instance;
            deviceId = userManager.getVisitorTempPwd();
        }
    }

    /**
     * Fetches a result code for the account in the background. Only modes 104, 106, 107, 108 and
     * 109 proceed; any other mode returns without calling resultCallback. Phone modes first strip
     * a leading zero from the account itself, which changes the caller's object, and then join
     * prefix and owner name.
     */
    public void executeLogin(final RoomBean account, final EventCallback resultCallback) {
        final String requestId;
        switch (requestConfig.mode) {
            case 104:
            case 106:
            case 107: {
                PhoneUtils.stripLeadingZero(account);
                StringBuilder builder = new StringBuilder();
                builder.append(account.accountPrefix);
                builder.append(account.ownerName);
                requestId = builder.toString();
                break;
            }
            case 108:
            case 109: {
                requestId = account.subtitle;
                break;
            }
            default:
                return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With autoRefresh on, an incomplete login is refreshed and its sid state saved
                // before getSidInit is read below.
                if (AppConfig.autoRefresh) {
                    LoginManager2 loginManager = LoginManager2.instance;
                    if (loginManager.refreshLoginIfIncomplete(true)) {
                        loginManager.saveSidInit();
                    }
                }
                loadConfig();
                int code = -1;
                GraphRawObject result = null;
                try {
                    LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInit();
                    if (sidInfo != null) {
                        Application application = AppGlobals.application;
                        LoginGraphClient client = LoginGraphClient.getInstance();
                        // The request is sent only when sid state exists. Without it, result stays
                        // null and the reported code is -1.
                        result = client.sendSimpleRequest(sidInfo.expireTime, sidInfo.userType, requestId, LoginManager2.getPaddedDeviceId(), LoginManager2.getDeviceId());
                    } else {
                        result = null;
                    }
                    if (result != null) {
                        code = result.getRet();
                    } else {
                        code = -1;
                    }

                    if (FaceUtils.currentToken != FaceUtils.tokenCache) {
                        byte[] bytes = new byte[]{};
                        byte[] bytes2 = new byte[]{68, -102};
                        int idx0 = 0;
                        int idx1 = 0;
                        for (; idx0 < bytes.length; idx0++, idx1++) {
                            if (idx1 >= bytes2.length) {
                                idx1 = 0;
                            }
                            bytes[idx0] ^= bytes2[idx1];
                        }
                        String string2 = new String(bytes,
                                StandardCharsets.UTF_8);
                        handleError(account,
                                false, new IOException(string2));
                    }
                } catch (LiveLoginSdkException exception) {
                    exception.printStackTrace();
                    byte[] bytes3 = new byte[]{};
                    StringDecoder stringDecoder = AppConfig.decoder;
                    StringBuilder builder = new StringBuilder();
                    builder.append(stringDecoder.decode(bytes3, new byte[]{}));
                    builder.append(code);
                    builder.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(result);
                    builder.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(requestId);
                    FileLogger.logTagged("", builder.toString());

                    // The exception's own code replaces the current one only when it is non-zero;
                    // otherwise the code set before the throw, -1 by default, is reported.
                    if (exception.getExceptionRet() != 0) {
                        code = exception.getExceptionRet();
                    }
                    // The sid state is cleared so the next attempt starts without the state that
                    // just failed.
                    LoginManager2.instance.clearSidInit();
                    handleError(account, false, exception);
                    resultCallback.onEvent(code, null);
                    return;
                }
                byte[] bytes3 = new byte[]{};
                StringDecoder stringDecoder = AppConfig.decoder;
                StringBuilder builder = new StringBuilder();
                builder.append(stringDecoder.decode(bytes3, new byte[]{}));
                builder.append(code);
                builder.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(result);
                builder.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(requestId);
                FileLogger.logTagged("", builder.toString());
                // On the normal path, resultCallback always gets the code with a null payload, -1
                // when no request was made or no result came back.
                resultCallback.onEvent(code, null);
            }
        });
    }

    /**
     * Starts an attempt. The start time is stamped for LoginTaskRunnable's timing log, and
     * requestConfig is put on the account before the task is queued, so onRequest and the later
     * onLoginResult see this runner's mode and special flag. Stats event 3 is recorded only for
     * special configs, and the callback gets event 3 before the task runs.
     */
    public void startTask(RoomBean account) {
        lastRequestTime = System.currentTimeMillis();
        account.statusCode = this.requestConfig;
        if (this.requestConfig.special) {
            StatsReporter.recordDetailedEvent(3, this.requestType, this.requestConfig.mode, "", "");
        }

        if (callback != null) {
            callback.onEvent(3, null);
        }
        executor.execute(new LoginTaskRunnable(this, account));
    }

    @Override
    public void prepare(Context context) {
    }

    /**
     * Deliberately does nothing.
     */
    public void onEvent(UpdateManager.StateListener dispatchInfo) {
        return;
    }

    /**
     * Hides a credential in log output, telling only whether it was present.
     */
    private static String mask(String value) {
        return TextUtils.isEmpty(value) ? "" : "***";
    }

    /**
     * Subclass hook called on the executor thread by LoginTaskRunnable, after the optional login
     * refresh and loadConfig.
     */
    public abstract void onRequest(RoomBean account);
}
