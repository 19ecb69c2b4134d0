/*
 * Handles the global side effects of ending and starting a user session. logout resets the shared
 * session to a clone of the default session, cancels queued and in-flight HTTP work in both
 * request engines, and clears the token and login data. It also logs out of IM, zeroes unread
 * counts, reloads config, cancels notifications and tells account listeners the account is now
 * null. onLoginSuccess compares the new account with the session it replaces, chooses loginState
 * and whether to log into IM, stores the session, and then starts follow-up reporting and
 * requests. logoutOnMainThread makes sure logout itself runs on the main looper.
 */
package app.session;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.auth.AuthManager;
import event.EventHub;
import client.ClientInfo;
import app.client.ClientSettings;
import app.config8.AppState;
import app.config8.MainApplication;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.crypto.ErrorReporter;
import codec.DecoderHolder;
import app.device.AbstractDeviceInfo;
import app.dispatch3.DatabaseHelper;
import app.event.ConfigLoader;
import app.exec.MainThread2;
import app.exec.ThreadPools;
import app.feed2.StubHolderB;
import app.floating2.MatchDialogManager;
import app.http.LoginManager2;
import app.http4.HttpDispatcher;
import app.integrity.ContextHolder;
import app.integrity.IntegrityCheckTask;
import app.integrity.StatusReportTask;
import app.listener.AccountListener;
import app.listener.registry.ListenerRegistry;
import app.live.config.ThreadHandlers;
import app.log.FileLogger;
import app.report.ReportClearTask;
import app.report.ReportUploader;
import app.report3.AnalyticsUtils;
import app.chat.AppConfigStore;
import app.session4.SessionManager;
import app.session4.RoomBean;
import app.util3.SessionTracker;
import api3.StatusRequest2;
import chat.conversation.ConversationManager;
import chat.conversation.RefreshTask;
import network.okhttp.HttpEngine;

import com.live.imutil.IMManager;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionCleaner {

    /**
     * Bound to the main looper when the class loads. logoutOnMainThread uses it both to detect the
     * main thread and to post work to it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void logout() {
        // Listeners are notified with code 6 before the session is cleared, so at that point they
        // still see the old session.
        SessionManager.instance.notifyListeners(6);
        SessionManager sessionManager = SessionManager.instance;
        // The reset happens under the session manager's monitor, so other synchronized readers
        // never see the null session. The default session is restored even if clearing the cache
        // throws.
        synchronized (sessionManager) {
            sessionManager.currentSession = null;
            try {
                sessionManager.updateSession(null);
                AppConfigStore.Holder.INSTANCE.getCache().entries.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sessionManager.currentSession = sessionManager.defaultSession.clone();
        }
        SessionManager.savedAt = System.currentTimeMillis();

        Objects.requireNonNull(HttpManager.getInstance());
        FileLogger.logTagged("HttpManager", "cancelAll");

        HttpDispatcher engine = HttpDispatcher.getInstance();
        // Clearing the queue and flagging each worker's active request as canceled is done under
        // the dispatcher lock. notifyAll then wakes any worker waiting on that lock, so it sees
        // the emptied queue.
        synchronized (engine.lock) {
            engine.queue.clear();
            for (int w = 0; w < engine.workers.length; w++) {
                if (engine.workers[w].activeRequest != null) {
                    engine.workers[w].activeRequest.canceled = true;
                }
            }
            engine.lock.notifyAll();
        }
        HttpEngine dispatcher = HttpEngine.getInstance();
        // Each pending OkHttp call is cancelled, and its HttpMsg is also flagged canceled, so
        // callbacks that check the flag can ignore late results.
        for (Map.Entry<Call, HttpMsg> entry : dispatcher.pendingCalls.entrySet()) {
            entry.getKey().cancel();
            entry.getValue().canceled = true;
        }
        HttpEngine.QueueWorkerThread pendingTask = dispatcher.queueWorker;
        // The queue worker may not exist yet, so its message queue is cleared only when it does.
        if (pendingTask != null) {
            pendingTask.msgQueue.clear();
        }
        // The token is cleared before the login data is cleared and the IM logout runs.
        app.net.request.SessionManager.instance.setToken("");
        LoginManager2 loginManager = LoginManager2.instance;
        loginManager.saveLoginData("");
        loginManager.clearSidInit();

        IMManager.getInstance().logout();

        String holderTag = ContextHolder.TAG;
        ThreadHandlers.postIo(new IntegrityCheckTask());

        int conversationMode = ConversationManager.MODE;
        ConversationManager conversationManager = ConversationManager.Holder.INSTANCE;
        Objects.requireNonNull(conversationManager);
        // A refresh is posted to the main thread, and the unread counters are zeroed directly
        // right after.
        MainThread2.post2(new RefreshTask(conversationManager));
        conversationManager.unreadChatCount = 0;
        conversationManager.unreadSystemCount = 0;
        conversationManager.setUnreadCounts(0, 0);
        conversationManager.refreshing = false;
        conversationManager.update();

        ConfigLoader.getInstance().loadConfig(null);

        // The new-user flag and the third-party registration head and name are reset. Each value
        // is written both to the editor and to the in-memory cache, so reads through the cache see
        // the change.
        PrefsStore.getInstance(AppGlobals.application).setNewUser(false);
        PrefsStore headPrefs = PrefsStore.getInstance(AppGlobals.application);
        headPrefs.editor.putString("third_reg_head", "");
        headPrefs.cacheValue("third_reg_head", "");
        PrefsStore namePrefs = PrefsStore.getInstance(AppGlobals.application);
        namePrefs.editor.putString("third_reg_name", "");
        namePrefs.cacheValue("third_reg_name", "");

        NotificationManager notificationManager = (NotificationManager) MainApplication.instance.getSystemService("notification");
        if (notificationManager != null) {
            try {
                // Any exception from cancelAll is swallowed, so the rest of logout still runs.
                notificationManager.cancelAll();
            } catch (Exception exception) {
                // ignored, notifications may already be gone
            }
        }
        ListenerRegistry registry = AppState.Holder.INSTANCE.registry;
        int size = registry.listeners.size();
        // The listener count is read once before the loop. Every listener is assumed to be an
        // AccountListener and is told the account is now null.
        for (int index = 0; index < size; index++) {
            ((AccountListener) registry.listeners.get(index)).onAccountChanged(null);
        }

        MatchDialogManager.getInstance().release(true);
    }

    /**
     * The account must not be null, because its uid is read directly after the log line.
     */
    public static void onLoginSuccess(RoomBean loggedInAccount) {
        FileLogger.logTagged("", new StringBuilder().append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(loggedInAccount == null ? DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) : loggedInAccount.uid).append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(Thread.currentThread().getName()).toString());
        // When the new uid matches the user id held by CommonsSDK, debug info is sent through
        // ErrorReporter.
        if (TextUtils.equals(loggedInAccount.uid, CommonsSDK.getUserId(AppGlobals.application))) {
            ErrorReporter.logDebugInfo(2023, 0, loggedInAccount.uid);
        }
        // The current session is cloned before updateSession replaces it further down, so the
        // comparison uses the old values.
        RoomBean existingSession = SessionManager.instance.getSession().clone();
        boolean sameAccount = false;
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        if (existingSession.isLoggedIn()) {
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            // When the uid changes, the old token is read and then set back after reportLaunch.
            // The old user id, nickname and token are saved as JSON login data, with empty fields
            // written as "", and loginState is set to 2.
            boolean accountChanged = !TextUtils.equals(existingSession.uid, loggedInAccount.uid);
            if (accountChanged) {
                String oldToken = app.net.request.SessionManager.instance.getToken();
                LoginManager2.LoginData oldLoginData = LoginManager2.instance.getLoginData();
                SessionTracker.reportLaunch(4, 0);
                loggedInAccount.loginState = 2;
                app.net.request.SessionManager.instance.setToken(oldToken);
                JSONObject json = new JSONObject();
                try {
                    json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(oldLoginData.userId) ? "" : oldLoginData.userId);
                    json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(oldLoginData.nickname) ? "" : oldLoginData.nickname);
                    json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(oldLoginData.token) ? "" : oldLoginData.token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    byte[] data = {};
                    byte[] key = {16, 59};
                    for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                        if (ki >= 2) {
                            ki = 0;
                        }
                        data[di] ^= key[ki];
                    }
                    FileLogger.logTagged("", new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
                }
                LoginManager2.instance.saveLoginData(json.toString());
            } else {
                // When the uid is the same, loginState is set to 1, pending reports are cleared on
                // the main thread, and sameAccount is set, so the IM login below is skipped. If no
                // one was logged in before, loginState is left unchanged.
                loggedInAccount.loginState = 1;
                ReportUploader uploader = ReportUploader.instance;
                Objects.requireNonNull(uploader);
                MainThread2.runOrPost(new ReportClearTask(uploader));
                sameAccount = true;
            }
        }

        // The stored email activation address and password are cleared, and the activation status
        // is set to 1.
        PrefsStore addressPrefs = PrefsStore.getInstance(AppGlobals.application);
        addressPrefs.editor.putString("email_active_address", "");
        addressPrefs.cacheValue("email_active_address", "");
        PrefsStore passwordPrefs = PrefsStore.getInstance(AppGlobals.application);
        passwordPrefs.editor.putString("email_active_password", "");
        passwordPrefs.cacheValue("email_active_password", "");
        PrefsStore.getInstance(AppGlobals.application).setEmailActiveStatus(1);

        AnalyticsUtils.loginSensors(loggedInAccount);

        // The new session is stored and timestamped, and the database caches are refreshed.
        SessionManager.instance.updateSession(loggedInAccount);
        SessionManager.loadedAt = System.currentTimeMillis();
        DatabaseHelper.getInstance(MainApplication.instance).refreshCaches();
        // For a first login that has a stored third-party registration head, the main thread
        // resets Dispatcher2.running and then runs a Dispatcher2 for that head on the pool.
        if (loggedInAccount.isFirst) {
            String thirdRegHead = PrefsStore.getInstance(MainApplication.instance).getThirdRegHead();
            if (!TextUtils.isEmpty(thirdRegHead)) {
                MainThread2.post2(new Runnable() {

                    @Override
                    public void run() {
                        Dispatcher2.running = false;
                        ThreadPools.execute2(new Dispatcher2(thirdRegHead));
                    }
                });
            }
        }
        // Mode 101 only calls AuthManager.getInstance(), which throws if it returns null.
        if (loggedInAccount.statusCode.mode == 101) {
            Objects.requireNonNull(AuthManager.getInstance());
        }
        if (!sameAccount) {
            IMManager.getInstance().login();
        }
        PrefsStore loginPrefs = PrefsStore.getInstance(MainApplication.instance);
        // Marks that at least one login has completed, in both the editor and the cache.
        loginPrefs.editor.putBoolean("login_complete_once", true);
        loginPrefs.cacheValue("login_complete_once", Boolean.TRUE);
        String holderTag = ContextHolder.TAG;
        ThreadHandlers.postIo(new StatusReportTask());

        // A ClientInfo with heightPx set to 1 is attached to the session and flushed. Then an
        // event is posted, config is reloaded and a StatusRequest2 is sent.
        AbstractDeviceInfo clientInfo = new ClientInfo();
        clientInfo.heightPx = 1;
        int clientVersion = ClientSettings.version;
        app.session2.SessionManager sessionManager = app.session2.SessionManager.getInstance();
        sessionManager.attachSession(clientInfo);
        app.session2.SessionManager.getInstance().flushSession();
        EventHub.getDefault().post(new StubHolderB());
        ConfigLoader.getInstance().loadConfig(null);
        HttpManager.getInstance().send(new StatusRequest2());
    }

    /**
     * Logs the calling thread's name, then runs logout at once if the caller is already on the
     * main looper and posts it to mainHandler otherwise.
     */
    public static void logoutOnMainThread() {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {17, 3};
        for (int di = 0, ki = 0; di < data.length; di++, ki++) {
            if (ki >= key.length) {
                ki = 0;
            }
            data[di] ^= key[ki];
        }
        FileLogger.logTagged("", builder.append(new String(data, StandardCharsets.UTF_8)).append(Thread.currentThread().getName()).toString());
        if (Looper.myLooper() == mainHandler.getLooper()) {
            logout();
        } else {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    SessionCleaner.logout();
                }
            });
        }
    }

}
