/*
 * Runs the process-wide IM client. It configures the native IMCore with the app id and key, a
 * device id, a cache path, SIM names and network data. It then starts a work thread whose loop
 * polls the network, drives IMCore.handle(), syncs messages and notifications through the shared
 * UnreadSyncManager, and fetches or switches server configuration. Calls must come in this order:
 * initWithAppId (or setIMAppIDKey) initializes the SDK and starts the thread, then login, then
 * send. release stops the thread and drops both mLogic and mConfig. login, logout and the send
 * methods share mConfig, mLogic and the work state with the loop.
 */
package com.im.imlogic;

import app.analytics3.ParcelWriter;
import app.bridge.ChatUtils;
import textutil.BuilderUtils;
import app.crypto.UiUtils;
import app.im.listener.NotifyingSendListener;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.text.UiHelper;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.im.configManager.LVConfigInfo;
import com.im.configManager.LVConfigManager;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.im.imlogic.utils.LvImLogs;
import com.im.imlogic.utils.SimStateReceiver;
import com.im.imlogic.utils.SystemUtil;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Only one instance exists, built lazily by sharedInstance. Its four managers are created once in
 * the constructor and returned unchanged by the getters.
 */
public final class LVIMSDK {

    /**
     * Action codes passed to IMBaseHelper.reportPushAction: uploadPushToken reports 1 and logout
     * reports 2 with the stored push token.
     */
    private static final int ACTION_PUSH_LOGIN = 1;
    private static final int ACTION_PUSH_LOGOUT = 2;

    /**
     * Set once by sharedInstance. release does not clear it, so later calls return the same
     * object, whose mLogic and mConfig are then null.
     */
    private static LVIMSDK mInstance = null;
    /**
     * 0 means not initialized, 1 means initialize is in progress (claimed by compareAndSet), and 2
     * means done. Every failure path in initialize, and release, puts it back to 0.
     */
    private AtomicInteger mInitializeState = new AtomicInteger(0);

    /**
     * After a successful initialize this same object is also mLogic.config. Changes made through
     * the setters (user id, enable flags, debug flag) are therefore read directly by the work
     * loop. getConfig hands out a copy instead.
     */
    private IMConfig mConfig;

    /**
     * State shared with the work loop: the attached config, sync ids, retry counters, deadlines,
     * in-flight flags and the pendingRequests pass counter. release sets it to null, which is why
     * most public methods test it first.
     */
    public UnreadSyncManager mLogic = new UnreadSyncManager();

    /**
     * Created by start. start refuses to build a second thread while this field is non-null, and
     * the send methods return an error code while it is null.
     */
    public Thread mWorkThread;
    /**
     * 0 means idle, 1 means the loop is running (set by the runnable itself on entry), and 2 means
     * stop() has asked the loop to leave. The loop continues only while the state is 1, and the
     * send methods accept work only in state 1.
     */
    public AtomicInteger mWorkState = new AtomicInteger(0);
    /**
     * True between a login and the next logout. login's compareAndSet(false, true) rejects a
     * second login with -6. logout's compareAndSet(true, false) makes a repeated logout return 0
     * without doing anything.
     */
    private AtomicBoolean mIsInvokedLogin = new AtomicBoolean(false);
    /**
     * A nonzero value marks a network change that has been seen but not yet acted on. 2 means
     * IMNetworkHelper flagged a change, 3 means the network type changed, and 4 means availability
     * changed. updateNetworkState sets it back to 0 after resetting the connection.
     */
    private int mIsNetworkChangedState;
    /**
     * Last network snapshot taken by updateNetworkState and passed to IMCore.updateNetData. 10000
     * is the strength used when no network info is available, matching the placeholder built in
     * updateNetworkState.
     */
    private int mLastNetworkType = 0;
    private boolean mLastNetworkAvailable;
    private int mLastWifiStrengths = 10000;
    private int mLastMobileStrengths = 10000;
    /**
     * Time of the last full network poll. updateNetworkState answers from the cached snapshot
     * while less than its ms argument has passed since this time.
     */
    private long mUpdateNetworkTime;
    //Sim卡状态改变监听
    private SimStateReceiver simStateReceiver;

    private boolean mIsIMConnected;

    /**
     * Stored by uploadPushToken before the report is sent. logout reports a push logout only when
     * this is non-null.
     */
    private String mPushToken;

    /**
     * Created once in the constructor; the getters return these same instances for the life of the
     * singleton.
     */
    private LVIMMsgManager msgManager;
    private LVIMGroupManager groupManager;
    private LVIMChatroomManager chatroomManager;
    private LVIMConversationManager conversationManager;

    private final String TAG = DecoderHolder.DEFAULT.decode(new byte[]{}, new byte[]{});

    /**
     * 初始化过程
     */
    private LVIMSDK() {
        // The managers are built before initConfig runs. The group, chatroom and conversation
        // managers receive the current mLogic object. They keep that reference even after release
        // sets the field to null.
        msgManager = new LVIMMsgManager();
        groupManager = new LVIMGroupManager();
        chatroomManager = new LVIMChatroomManager();
        conversationManager = new LVIMConversationManager();

        // initConfig creates mConfig and fills both sets of endpoint URLs. It must run before
        // anything reads mConfig.
        initConfig();

        groupManager.setImLogic(mLogic);
        chatroomManager.setImLogic(mLogic);
        conversationManager.setImLogic(mLogic);

        StringDecoder decoder = DecoderHolder.DEFAULT;
        // Fills two shared static values on LVIMEnumDefine. Because the constructor runs only
        // through sharedInstance, this happens once per singleton.
        LVIMEnumDefine.CHAT_ROOM_GAG_ALL = decoder.decode(new byte[]{}, new byte[]{});
        LVIMEnumDefine.CHAT_ROOM_BLACK_ALL = decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * HTTP 消息是否可用：底层开启且已获取到客户端 IP
     */
    public static int isHttpMessageEnabled() {
        // A nonzero core state is returned unchanged only when IMCore also knows the client IP;
        // otherwise the result is 0. For example, core state 1 with an empty IP gives 0, and core
        // state 0 returns at once without reading the IP.
        int state = IMCore.isHttpMessageEnabled();
        if(state == 0)
        {
            return state;
        }

        String clientIP = IMCore.getClientIP();
        if( TextUtils.isEmpty(clientIP) )
        {
            state = 0;
        }
        return state;
    }

    /**
     * Sim 卡信息监听，通知底层更新
     */

    private void onSimCardChanged() {
        // Reads the current SIM info and forwards the names to the core. Null or empty names are
        // sent as an empty string, so the core's value is overwritten on every call rather than
        // keeping stale names.
        IMBaseHelper.IMSimCardInfo info = new IMBaseHelper.IMSimCardInfo(true);
        String names = info.getSimNames();
        if(names != null && !names.isEmpty())
        {
            IMCore.setSimNames(names);
        }
        else
        {
            IMCore.setSimNames("");
        }
    }

    /**
     * With true, it creates the receiver once (later calls reuse it) and registers it for the
     * action built below. Each SIM change then calls onSimCardChanged. With false, it unregisters
     * an existing receiver but keeps the field, so a later registration reuses the same object.
     */
    private void registerSimReceiver(boolean regist) {
        Context context = IMBaseHelper.getInstance().getApplication().getApplicationContext();
        if(regist) {
            if (simStateReceiver == null) {
                simStateReceiver = new SimStateReceiver();
                simStateReceiver.setOnSimSwitchListener(new SimStateReceiver.OnSimChangeListener() {
                    @Override
                    public void simValid(boolean state) {
                        onSimCardChanged();
                    }
                });
            }

            // The action string is built by XOR-ing each byte with a two-byte key, resetting j to
            // 0 at the end of the key. The same loop shape builds the other inline strings in this
            // class.
            byte[] actionBytes = new byte[]{};
            byte[] actionKey = new byte[]{68, 108};
            for (int i = 0, j = 0; i < actionBytes.length; ++i, ++j) {
                if (j >= actionKey.length)
                    j = 0;
                actionBytes[i] ^= actionKey[j];
            }
            String action = new String(actionBytes, StandardCharsets.UTF_8);
            IntentFilter filter = new IntentFilter(action);
            context.registerReceiver(simStateReceiver, filter);
        }
        else
        {
            if (simStateReceiver != null) {
                context.unregisterReceiver(simStateReceiver);
            }
        }
    }

    /**
     * host 设置
     */

    private void setDebugReleaseHost(String debugHost, String releaseHost) {
        // Each endpoint is the host joined with a fixed path, stored as a release variant and a
        // debug variant in mConfig. The unread-message path comes from LVIMDiffHelper for the
        // current app id, so both hosts share it. Both initConfig (built-in hosts) and setHost
        // call this, and each call overwrites every URL.
        StringDecoder decoder = DecoderHolder.DEFAULT;
        mConfig.mIMQueryConfigURL = UiUtils.joinText(releaseHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMQueryConfigURL_DEBUG = UiUtils.joinText(debugHost, decoder.decode(new byte[]{}, new byte[]{}));

        String url = LVIMDiffHelper.getDiffUrlPath(IMBaseHelper.getInstance().getAppID(), decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMQueryUnReadMessageURL = UiUtils.joinText(releaseHost, url);
        mConfig.mIMQueryUnReadMessageURL_DEBUG = UiUtils.joinText(debugHost, url);
        mConfig.mIMQueryUploadTokenURL = UiUtils.joinText(releaseHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMQueryUploadTokenURL_DEBUG = UiUtils.joinText(debugHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMNewQueryUploadTokenURL = UiUtils.joinText(releaseHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMNewQueryUploadTokenURL_DEBUG = UiUtils.joinText(debugHost, decoder.decode(new byte[]{}, new byte[]{}));

        mConfig.mIMQuerySessionListURL = UiUtils.joinText(releaseHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMQuerySessionListURL_DEBUG = UiUtils.joinText(debugHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMQuerySessionMessageURL = UiUtils.joinText(releaseHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMQuerySessionMessageURL_DEBUG = UiUtils.joinText(debugHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMNewQueryUploadReportURL = UiUtils.joinText(releaseHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMNewQueryUploadReportURL_DEBUG = UiUtils.joinText(debugHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMUploadFileURL = UiUtils.joinText(releaseHost, decoder.decode(new byte[]{}, new byte[]{}));
        mConfig.mIMUploadFileURL_DEBUG = UiUtils.joinText(releaseHost, decoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Replaces any earlier config with a fresh one. It enables the dispatch thread, log output,
     * chatroom, private and group messaging, and recording of connection info. The debug flag is
     * left at IMConfig's default until setDebugEnableState changes it.
     */
    private void initConfig() {
        mConfig = new IMConfig();
        mConfig.mIsDispatchThreadEnable = true;
        mConfig.mIsLogVisible = true;
        mConfig.mIsChatroomEnabled = true;
        mConfig.mIsPrivateEnabled = true;
        mConfig.mIsGroupEnabled = true;
        mConfig.mIsAllowRecordConnectionInfo = true;

        // The debug and release hosts are built with the same XOR loop, each with its own key, and
        // are then handed to setDebugReleaseHost.
        byte[] debugBytes = new byte[]{};
        byte[] debugKey = new byte[]{61, -24};
        for (int i = 0, j = 0; i < debugBytes.length; ++i, ++j) {
            if (j >= debugKey.length)
                j = 0;
            debugBytes[i] ^= debugKey[j];
        }
        String debugHost = new String(debugBytes, StandardCharsets.UTF_8);

        byte[] releaseBytes = new byte[]{};
        byte[] releaseKey = new byte[]{-76, 99};
        for (int i = 0, j = 0; i < releaseBytes.length; ++i, ++j) {
            if (j >= releaseKey.length)
                j = 0;
            releaseBytes[i] ^= releaseKey[j];
        }
        String releaseHost = new String(releaseBytes, StandardCharsets.UTF_8);
        setDebugReleaseHost(debugHost, releaseHost);
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from building two
     * instances. Only the thread that gets the lock first runs the constructor.
     */
    public static LVIMSDK sharedInstance() {
        if (mInstance == null) {
            synchronized (LVIMSDK.class) {
                if (mInstance == null) {
                    mInstance = new LVIMSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns quietly for a null application or empty text. Otherwise it posts to the main looper,
     * because Toast must be created and shown on the main thread. The caller may be on any thread,
     * including the work thread.
     */
    private void showToast(final Application application, final String text) {
        if(application == null) {
            return ;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Context context = application.getApplicationContext();
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Body of the work thread. After a three-second warm-up it loops while mWorkState is 1. Each
     * pass refreshes network state, feeds config flags to the core, drains unprocessed messages,
     * runs the throttled message and notification sync, and checks token, server config and
     * failover. It then calls IMCore.handle() and sleeps between 10 and 50 ms.
     */
    private final Runnable mWorkRunnable = new Runnable() {
        @Override
        public void run() {
            // Moving the state from 0 to 1 claims the loop. A second thread running this runnable
            // while the state is not 0 returns immediately.
            if( ! mWorkState.compareAndSet(0, 1) ) {
                return ;
            }

            IMUploaderHelper.removeAllUploaderTempFiles();

            // For the first 3000 ms the thread only polls network state, letting the first
            // snapshot and any change settle before the core is driven. Within the 300 ms window,
            // updateNetworkState returns early from cached values. Math.abs keeps the wait bounded
            // if the clock moves backwards.
            long startTime = System.currentTimeMillis();

            do {
                updateNetworkState(300);
            } while (Math.abs(System.currentTimeMillis() - startTime) <= 3000);

            while (1 == mWorkState.get()) {
                // A full network poll happens at most once per second here. A result of 0 means
                // the network is stable and available; a nonzero result means it changed, is
                // settling, or is down.
                int ret = updateNetworkState(1000);

                // Until initialize attaches mConfig to mLogic.config, the loop only idles in 100
                // ms steps.
                if( null == mLogic.config ) {
                    mLogic.sleepQuietly(100);
                    continue;
                }

                // On every pass the core receives the current enable flags, the debug flag and the
                // counter returned by the previous handle() call. Flag changes made through the
                // setters therefore reach the core on the next pass.
                IMCore.threadLifeState(mLogic.config.mIsDebugMode, mLogic.config.mIsChatroomEnabled, mLogic.config.mIsPrivateEnabled, mLogic.config.mIsGroupEnabled, mLogic.counter);
                IMCore.flushSequence();

                // lastCheckTime is a deadline, not a timestamp. A flush at t=10000 sets the next
                // deadline to 13000, so the log file is flushed at most about every 3 seconds.
                if( System.currentTimeMillis() > mLogic.lastCheckTime ){
                    mLogic.lastCheckTime = System.currentTimeMillis() + 3000;
                    IMCore.flushLogFile();
                }

                // login sets enabled to false. The loop then asks the core to process held-back
                // received messages on each pass until it returns 0, and only then marks the logic
                // enabled again.
                if( ! mLogic.enabled ){
                    int v = IMCore.handleUnProcessReceivedMessages();
                    if( 0 == v ){
                        mLogic.enabled = true;
                    }
                }
                IMCore.dispatchUnReadPacket( IMMessageDispatcher.getInstance().size() );

                // When the network is not ready, the core is neither connecting nor connected, and
                // at least two passes have been counted, the rest of the pass (sync and handle())
                // is skipped. Right after logout resets the counter to 0, this skip does not
                // apply, so the passes logout waits for can complete.
                if(0 != ret) {
                    if( mLogic.pendingRequests.get() >= 2 && ! IMCore.isConnecting() && ! IMCore.isConnected() ){
                        mLogic.sleepQuietly(100);
                        continue;
                    }
                }

                // The sync step runs at most once every 3000 ms. It needs a logged-in user, a
                // connected and authenticated core, and an available network.
                if( Math.abs(System.currentTimeMillis() - mLogic.lastSyncTime) >= 3000 ){
                    mLogic.lastSyncTime = System.currentTimeMillis();

                    if (mLogic.config.isAppUserLoginSuccessed() && IMCore.isConnected() && IMCore.isAuthed()) {
                        IMNetworkHelper.IMNetworkInfo networkInfo = IMNetworkHelper.getCurrentNetworkInfo(false);
                        ret = -1;
                        if (null != networkInfo && networkInfo.isAvailable()) {
                            ret = 0;
                        }

                        // Leaving the labelled block with break if0 ends only the sync step. The
                        // connection and config checks below still run on the same pass.
                        if0:
                        if( 0 == ret ){
                            String userId = mLogic.config.mAppUserID;
                            String token = IMCore.getIMToken(userId);
                            // Without a user id or an IM token there is nothing to sync for.
                            if( null == userId || userId.isEmpty() || null == token || token.isEmpty() ){
                                break if0;
                            }

                            IMCore.handleUnCompleteReceivedMessage();

                            // Backoff before the next message sync is retryCount × 5000 ms, capped
                            // at 180000 ms. For example, 3 retries wait 15000 ms and 40 retries
                            // would give 200000 ms, which is cut to 180000. With no retries the
                            // wait is 0 and a sync may start on any sync pass.
                            if(!mLogic.queryInFlight) {
                                int timeoutMs = 0;
                                if (mLogic.messageRetryCount > 0) {
                                    timeoutMs = (int) ((long) mLogic.messageRetryCount * 5000 + timeoutMs);
                                    if (timeoutMs > 180000) {
                                        timeoutMs = 180000;
                                    }
                                }

                                // This break leaves the whole block, so the notification sync
                                // below is also skipped on this pass.
                                if (Math.abs(System.currentTimeMillis() - mLogic.nextMessageQueryTime) < timeoutMs) {
                                    break if0;
                                }
                                //标记当前查询的开始时间
                                mLogic.nextMessageQueryTime = System.currentTimeMillis();

                                // A positive lastReceiveId triggers a sync. A negative one (login
                                // sets -1) is first moved to 0 and then synced once. 0 means no
                                // message sync is started. setUnReadMsgNumber writes this value
                                // directly.
                                if (mLogic.lastReceiveId > 0) {
                                    mLogic.syncMessages(userId);
                                } else if (mLogic.lastReceiveId < 0) {
                                    mLogic.lastReceiveId = 0;
                                    mLogic.syncMessages(userId);
                                }
                            }

                            // Notifications follow the same rules as messages, with their own
                            // in-flight flag, retry count, deadline and lastNotifyId, including
                            // the 5000 ms step and 180000 ms cap.
                            if(!mLogic.notifyInFlight) {
                                int timeoutMs = 0;
                                if (mLogic.notifyRetryCount > 0) {
                                    timeoutMs = (int) ((long) mLogic.notifyRetryCount * 5000 + timeoutMs);
                                    if (timeoutMs > 180000) {
                                        timeoutMs = 180000;
                                    }
                                }

                                if (Math.abs(System.currentTimeMillis() - mLogic.nextNotifyQueryTime) < timeoutMs) {
                                    break if0;
                                }

                                mLogic.nextNotifyQueryTime = System.currentTimeMillis();
                                if (mLogic.lastNotifyId > 0) {
                                    mLogic.syncNotifications(userId);
                                } else if (mLogic.lastNotifyId < 0) {
                                    mLogic.lastNotifyId = 0;
                                    mLogic.syncNotifications(userId);
                                }
                            }
                        }
                    }
                }

                // ret now records why the core cannot simply run. -1 means no config, -2 an
                // invalid config, -3 no logged-in user, -11 no token, -12 a config query is
                // pending, -20 or -21 a config query was just started, -22 the config could not be
                // applied, and -30 or -31 a host switch was started.
                ret = 0;
                if( null == mLogic.config ){
                    ret = -1;
                }
                else {
                    if (mLogic.config.invalid()) {
                        ret = -2;
                    }
                    else if (!mLogic.config.isAppUserLoginSuccessed()) {
                        ret = -3;
                    }
                    else {
                        boolean connected = IMCore.isConnected();
                        // mLogic.stopped holds the connection state last reported to the event
                        // listener. onIMConnected or onIMLosted fires only when
                        // IMCore.isConnected() differs from it, not on every pass.
                        if (mLogic.stopped != connected) {
                            IMBridger.IMModuleEventListener eventListener = IMBridger.mEventListener;
                            if (null != eventListener) {
                                if (connected) {
                                    eventListener.onIMConnected(null);
                                } else {
                                    eventListener.onIMLosted();
                                }
                            }
                            mLogic.stopped = connected;
                        }

                        // While the core has no token for the current user, the listener's
                        // onQueryIMToken is called on every pass that reaches this point.
                        // setIMToken is the entry that hands a token to the core.
                        String token = IMCore.getIMToken(mLogic.config.mAppUserID);
                        if (null == token || token.isEmpty()) {
                            IMBridger.IMModuleEventListener eventListener = IMBridger.mEventListener;
                            if (null != eventListener) {
                                eventListener.onQueryIMToken();
                            }
                            ret = -11;
                        }else {
                            if( IMBaseHelper.getInstance().isQueryIMConfigPending() ){
                                ret = -12;
                            }
                            if( ret == 0 ){
                                // With no cached server config, the user id is read under the
                                // singleton lock, which logout also holds while clearing it. A
                                // query is then started. Either outcome leaves ret nonzero, so
                                // handle() is skipped on this pass if the counter has reached 2.
                                String serverConfig = IMCore.getIMServerConfig(false);
                                if( null == serverConfig || serverConfig.isEmpty() ){
                                    String userId;
                                    synchronized(LVIMSDK.sharedInstance()){
                                        userId = mLogic.config.mAppUserID;
                                    }
                                    ret = IMBaseHelper.getInstance().queryIMConfig(userId, token);
                                    if( 0 != ret )
                                        ret = -20;
                                    else
                                        ret = -21;
                                }

                                if(0 == ret) {
                                    // If the core reports its service config invalid and cannot
                                    // apply it, the config is cleared. The next pass then finds it
                                    // empty and queries again.
                                    if (IMCore.isInvalidServiceConfig() != 0) {
                                        if (IMCore.applyIMServerConfig() != 0) {
                                            IMCore.setIMServerConfig(null);
                                            ret = -22;
                                        }
                                    }

                                    if(0 == ret) {
                                        // 连接失败次数达到上限时重置并切换服务器
                                        if( IMCore.isRingConnectFailedMax() ) {
                                            // The log line is built with the same XOR loop. After
                                            // a core reset and a cache clear, the server config is
                                            // dropped and re-applied before the forced disconnect.
                                            // Only then is a host switch queried for the current
                                            // user, again read under the singleton lock.
                                            byte[] content = new byte[]{};
                                            int i = 0, j = 0;
                                            byte[] key = new byte[]{-42, 83};
                                            for( ; i < content.length; ++i, ++j ) {
                                                if( j >= key.length )
                                                    j = 0;
                                                content[i] ^= key[j];
                                            }
                                            String logContent = new String(content, StandardCharsets.UTF_8);
                                            IMCore.writeLogContent(true, logContent);
                                            IMCore.reset(false, false, true);
                                            IMCore.clearCache(false, true, true, false);
                                            IMCore.setIMServerConfig(null);
                                            IMCore.applyIMServerConfig();
                                            IMCore.disconnect(true);
                                            String userId;
                                            synchronized(LVIMSDK.sharedInstance()){
                                                userId = mLogic.config.mAppUserID;
                                            }
                                            ret = IMBaseHelper.getInstance().querySwitchIBMHost(userId);
                                            if( 0 != ret )
                                                ret = -30;
                                            else
                                                ret = -31;
                                        }
                                        else{
                                            // When no failover is needed, message-monitor config
                                            // is fetched whenever the core supplies a non-empty
                                            // URL.
                                            String url = IMCore.getMessageMonitorConfigUrl();
                                            if( null != url && !url.isEmpty() )
                                                IMBaseHelper.getInstance().queryMessageMonitorConfig(url);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Any blocking reason above skips handle() once the counter has reached 2. Before
                // that, the pass continues so the counter can climb.
                if( 0 != ret && mLogic.pendingRequests.get() >= 2 ){
                    mLogic.sleepQuietly(100);
                    continue;
                }

                startTime = System.currentTimeMillis();
                // The value returned by handle() is stored and passed back to
                // IMCore.threadLifeState on the next pass.
                mLogic.counter = IMCore.handle();

                long endTime = System.currentTimeMillis();
                // When the core asks to sleep, the pause is 60 ms minus the time handle() took,
                // clamped to 10–50 ms. For example, 5 ms gives 55 then 50, 45 ms gives 15, and 58
                // ms gives 2 then 10. Otherwise the pause is a flat 10 ms.
                long cost = 50;
                if( IMCore.isRunLoopNeedSleep() ) {
                    cost = 60 - Math.abs(endTime - startTime);
                    if( cost < 10 ){
                        cost = 10;
                    }
                    else if( cost > 50 ){
                        cost = 50;
                    }
                }
                else cost = 10;



                // Each pass that reaches here raises the counter by one until it reaches 2. logout
                // sets it to 0 and waits for it to climb back to 2, which takes two such passes.
                if( mLogic.pendingRequests.get() < 2 )
                    mLogic.pendingRequests.incrementAndGet();

                mLogic.sleepQuietly(cost);
            }

            // Only a state still at 1 is moved back to 0; a loop ended by stop() leaves the state
            // unchanged here.
            mWorkState.compareAndSet(1, 0);
        }
    };

    @Deprecated
    public void setIMAppIDKey(Application application, String appid, String appkey){
        // The same value is passed for both key parameters. initialize's result is discarded, so
        // callers cannot tell whether it succeeded.
        IMBaseHelper.getInstance().setIMAppIDKey(appid, appkey, appkey);
        initialize(application);
    }

    public int initWithAppId(Application application, String jsonFilePath, String appId) {
        // Returns -1 for a null application. It returns -2 when the local config is missing or has
        // no app id. It returns 0 otherwise, even when initialize inside setIMAppIDKey failed.
        if (null == application) {
            byte[] content = new byte[]{};
            byte[] key = new byte[]{8, 79};
            for (int i = 0, j = 0; i < content.length; ++i, ++j) {
                if (j >= key.length)
                    j = 0;
                content[i] ^= key[j];
            }
            LvImLogs.e(this, new String(content, StandardCharsets.UTF_8));
            return -1;
        }

        LVConfigInfo config = LVConfigManager.loadLocalConfig(jsonFilePath, appId);

        if (config != null && config.im != null && !TextUtils.isEmpty(config.im.app_id)) {
            String defaultHost = config.im.url;

            StringDecoder decoder = DecoderHolder.DEFAULT;
            // The app id and host are logged, but the key is written as a fixed mask.
            LvImLogs.d(this, ParcelWriter.builderOf(decoder.decode(new byte[]{}, new byte[]{})).append(config.im.app_id)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append("***")
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(defaultHost)
                    .toString());

            setIMAppIDKey(application, config.im.app_id, config.im.app_key);
            // The config's url is kept in mConfig.host. A host saved by an earlier switch takes
            // precedence over it when the endpoint URLs are rebuilt. With no url in the config,
            // the built-in hosts from initConfig stay in effect.
            if( null != defaultHost && ! TextUtils.isEmpty(defaultHost) ) {
                if( null != mConfig )
                    mConfig.host = defaultHost;

                String host = IMCore.loadIMSwitchIBMHost();
                if( null != host && host.length() > 0){
                    setHost(host);
                }
                else{
                    setHost(defaultHost);
                }
            }
            return 0;
        }

        byte[] content = new byte[]{};
        byte[] key = new byte[]{-7, 77};
        for (int i = 0, j = 0; i < content.length; ++i, ++j) {
            if (j >= key.length)
                j = 0;
            content[i] ^= key[j];
        }
        LvImLogs.e(this, new String(content, StandardCharsets.UTF_8));
        return -2;
    }

    public int initialize(Application application) {
        // Both ids default to the Android id when unset. They are filled before the state check,
        // so they are set even when this call returns -4.
        if (TextUtils.isEmpty(mConfig.mAppDeviceID)) {
            mConfig.mAppDeviceID = SystemUtil.getAndroidIDstring(application);
        }

        if (TextUtils.isEmpty(mConfig.mAppXAID)) {
            mConfig.mAppXAID = SystemUtil.getAndroidIDstring(application);
        }

        // Only one caller moves the state from 0 to 1. Any concurrent or repeated call gets -4,
        // and each later failure puts the state back to 0 so initialize can be tried again.
        if (!mInitializeState.compareAndSet(0, 1)) {
            return -4;
        }
        IMBaseHelper.getInstance().setApplication(application);

        String appid = IMBaseHelper.getInstance().getAppID();
        if (TextUtils.isEmpty(appid)) {
            mInitializeState.set(0);
            return -4;
        }

        // The key is chosen according to the debug flag, so setDebugEnableState must run before
        // initialize for debug mode to pick the debug key.
        String appKey = IMBaseHelper.getInstance().setAppKey(mConfig.mIsDebugMode);
        if (TextUtils.isEmpty(appKey)) {
            mInitializeState.set(0);
            return -5;
        }

        StringDecoder decoder = DecoderHolder.DEFAULT;
        synchronized (this) {
            // The core device id is the app id, a separator and the XAID. It is built under the
            // same monitor that start and login use.
            mConfig.mIMDeviceID = appid + decoder.decode(new byte[]{13}, new byte[]{82, -59}) + mConfig.mAppXAID;
        }

        //注册Sim相关操作广播，发生改变时通知底层更新
        registerSimReceiver(true);
        // The receiver reacts only to later SIM changes, so the current names are pushed once
        // here.
        onSimCardChanged();

        IMHttpHelper.setApplication(application);
        IMCore.setCachePath(IMBaseHelper.getInstance().getCachePath());
        LvImLogs.d(this, decoder.decode(new byte[]{}, new byte[]{}) + IMBaseHelper.getInstance().getCachePath());
        IMCore.setLogState(mConfig.mIsLogVisible, LvImLogs.CM_LogTypes_Nomarl);
        IMCore.setLogEnable(mConfig.mIsAllowRecordConnectionInfo, LvImLogs.CM_LogTypes_Connect);
        IMCore.setLogEnable(mConfig.mIsAllowRecordConnectionInfo, LvImLogs.CM_LogTypes_SendAck);

        // A nonzero result from the native initialize resets the state and returns -10. No
        // receivers are unregistered on this path.
        int ret = IMCore.initialize(application,
                (ConnectivityManager)
                        application.getSystemService(decoder.decode(new byte[]{}, new byte[]{})));
        if( 0 != ret ){
            mInitializeState.set(0);
            return -10;
        }

        IMNetworkHelper.regist(IMBaseHelper.getInstance().getApplication());
        IMCore.updateDevData(IMBaseHelper.getInstance().getDeviceType(), mConfig.mIMDeviceID);
        IMCore.updateAppData(appid, appKey, IMBaseHelper.getInstance().getAppVersionCode() + "");

        // An invalid config gives -1 and a config already attached to mLogic gives -2. Both are
        // reported to the caller as -20. On success the live mConfig becomes mLogic.config, which
        // the work loop waits for.
        if (null != mConfig && !mConfig.invalid()) {
            if (null != mLogic.config) {
                ret = -2;
            } else {
                mLogic.config = mConfig;
                ret = 0;
            }
        } else {
            ret = -1;
        }
        if( 0 != ret ){
            mInitializeState.set(0);
            return -20;
        }

        // The state becomes 2 before the thread starts. start's return code is not checked.
        mInitializeState.set(2);
        start();
        return 0;
    }

    public void release() {
        // Order matters: the network listener is removed, then the work thread is asked to stop
        // (waiting up to 1000 ms), and only then are mLogic and mConfig dropped. Afterwards the
        // getters return null or false, and setters that dereference mConfig need a new
        // configuration first.
        IMNetworkHelper.unregist(IMBaseHelper.getInstance().getApplication());
        stop(1000);
        mLogic = null;
        mConfig = null;
        mInitializeState.set(0);
    }

    public String getDeviceID() {
        return ( null == mConfig ) ? null : mConfig.mIMDeviceID;
    }

    public String getUserID() {
        return ( null == mConfig ) ? null : mConfig.mAppUserID;
    }

    public LVIMChatroomManager getChatroomManager() {
        return chatroomManager;
    }

    public LVIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public LVIMMsgManager getMsgManager() {
        return msgManager;
    }

    public LVIMGroupManager getGroupManager() {
        return groupManager;
    }

    public IMConfig getConfig() {
        // The copy keeps callers from changing the live config that the work loop reads.
        return (null == mConfig) ? null : mConfig.copy();
    }

    public String getAppID() {
        return IMBaseHelper.getInstance().getAppID();
    }

    public String getAppKEY() {
        // Returns null after release, even though the key itself is held by IMBaseHelper.
        return (null == mConfig) ? null : IMBaseHelper.getInstance().getAppKEY();
    }

    public boolean isDebugMode() {
        return ( null == mConfig ) ? false : mConfig.mIsDebugMode;
    }

    public boolean isChatroomEnabled() {
        return ( null == mConfig ) ? false : mConfig.mIsChatroomEnabled;
    }

    public boolean isGroupEnabled() {
        return ( null == mConfig ) ? false : mConfig.mIsGroupEnabled;
    }

    public boolean isPrivateEnabled() {
        return ( null == mConfig )? false : mConfig.mIsPrivateEnabled;
    }

    public boolean isAppUserLoginSucceed() {
        return (null == mConfig) ? false : mConfig.isAppUserLoginSuccessed();
    }

    public boolean isConnected() {
        // Reports false after release, whatever the core's own connection state is.
        return (null == mLogic) ? false : IMCore.isConnected();
    }

    public boolean isAuthed() {
        return (null == mLogic) ? false :  IMCore.isAuthed();
    }

    public boolean allowRecordConnectionInfo() {
        return mConfig.mIsAllowRecordConnectionInfo;
    }

    public Application getApplication() {
        return IMBaseHelper.getInstance().getApplication();
    }

    public void setAppDeviceID(String appDeviceID) {
        mConfig.mAppDeviceID = appDeviceID;
    }

    public void setAppXAID(String appXAID) {
        mConfig.mAppXAID = appXAID;
    }

    public void setAllowRecordConnectionInfo(boolean allow) {
        // The field is written first, so the second setLogEnable call, which reads the field,
        // applies the new value to the send-ack log type too.
        mConfig.mIsAllowRecordConnectionInfo = allow;
        IMCore.setLogEnable(allow, LvImLogs.CM_LogTypes_Connect);
        IMCore.setLogEnable(mConfig.mIsAllowRecordConnectionInfo, LvImLogs.CM_LogTypes_SendAck);
    }

    public void setGlobalReceiveMessageListener(IMBridger.IMReceiveMessageListener listener) {
        IMBridger.setGlobalReceiveMessageListener(listener);
    }

    public void setChatroomReceiveMessageListener(IMBridger.IMReceiveMessageListener listener) {
        IMBridger.setChatroomReceiveMessageListener(listener);
    }

    public void setUploadLogFilterListener(IMBridger.IMUploadLogFilterListener listener) {
        IMBridger.setUploadLogFilterListener(listener);
    }

    public void setUnReadMsgNumber(int number) {
        // A positive number makes the next sync pass call syncMessages, a negative one resets the
        // id to 0 and syncs once, and 0 stops message sync. Setting lastNotifyId to -1 forces one
        // notification sync. For example, 5 starts a message sync and a notification sync within
        // the next 3-second sync window.
        mLogic.lastReceiveId = number;
        mLogic.lastNotifyId = -1;
    }

    public void setEventListener(IMBridger.IMModuleEventListener listener) {
        IMBridger.setEventListener(listener);
    }

    public void setReportListener(IMBridger.IMReportListener listener) {
        IMBridger.setReportListener(listener);
    }

    public void setPrivateEnableState(boolean state) {
        // The flag is checked by sendMessage and passed to the core on every loop pass. The change
        // is logged, and normal logging is switched on regardless of setLogVisibleState. The group
        // and chatroom setters below follow the same pattern.
        if (null == mConfig) return;
        mConfig.mIsPrivateEnabled = state;
        byte[] head = new byte[]{};
        byte[] headKey = new byte[]{-127, 70};
        for (int i = 0, j = 0; i < head.length; ++i, ++j) {
            if (j >= headKey.length)
                j = 0;
            head[i] ^= headKey[j];
        }
        byte[] tail = new byte[]{-14};
        byte[] tailKey = new byte[]{-37, -40};
        for (int i = 0, j = 0; i < tail.length; ++i, ++j) {
            if (j >= tailKey.length)
                j = 0;
            tail[i] ^= tailKey[j];
        }
        IMCore.writeLogContent(true, new StringBuilder().append(new String(head, StandardCharsets.UTF_8)).append(state).append(new String(tail, StandardCharsets.UTF_8)).toString());
        IMCore.setLogState(true, LvImLogs.CM_LogTypes_Nomarl);
    }

    public void setGroupEnableState(boolean state) {
        if (null == mConfig) return;
        // Checked by sendMessage before group sends (-13 when off) and passed to the core on each
        // loop pass.
        mConfig.mIsGroupEnabled = state;
        byte[] head = new byte[]{};
        byte[] headKey = new byte[]{-100, 29};
        for (int i = 0, j = 0; i < head.length; ++i, ++j) {
            if (j >= headKey.length)
                j = 0;
            head[i] ^= headKey[j];
        }
        byte[] tail = new byte[]{-109};
        byte[] tailKey = new byte[]{-70, -5};
        for (int i = 0, j = 0; i < tail.length; ++i, ++j) {
            if (j >= tailKey.length)
                j = 0;
            tail[i] ^= tailKey[j];
        }
        IMCore.writeLogContent(true, new StringBuilder().append(new String(head, StandardCharsets.UTF_8)).append(state).append(new String(tail, StandardCharsets.UTF_8)).toString());
        IMCore.setLogState(true, LvImLogs.CM_LogTypes_Nomarl);
    }

    public void setChatroomEnableState(boolean state) {
        if (null == mConfig) return;
        // Checked by sendMessage before chatroom sends (-10 when off) and passed to the core on
        // each loop pass.
        mConfig.mIsChatroomEnabled = state;
        byte[] head = new byte[]{};
        byte[] headKey = new byte[]{119, 89};
        for (int i = 0, j = 0; i < head.length; ++i, ++j) {
            if (j >= headKey.length)
                j = 0;
            head[i] ^= headKey[j];
        }
        byte[] tail = new byte[]{63};
        byte[] tailKey = new byte[]{22, -21};
        for (int i = 0, j = 0; i < tail.length; ++i, ++j) {
            if (j >= tailKey.length)
                j = 0;
            tail[i] ^= tailKey[j];
        }
        IMCore.writeLogContent(true, new StringBuilder().append(new String(head, StandardCharsets.UTF_8)).append(state).append(new String(tail, StandardCharsets.UTF_8)).toString());
        IMCore.setLogState(true, LvImLogs.CM_LogTypes_Nomarl);
    }

    public void setLogVisibleState(boolean isVisible) {
        if (null == mConfig) return;
        // Controls the core's normal log type and the Java-side LvImLogs switch together.
        mConfig.mIsLogVisible = isVisible;
        IMCore.setLogState(isVisible, LvImLogs.CM_LogTypes_Nomarl);
        LvImLogs.willLog = isVisible;
    }

    public void setDebugEnableState(boolean state) {
        if (null == mConfig) return;
        // Debug mode also turns log output on or off. The loop passes the flag to the core on each
        // pass, but the app key chosen in initialize does not change afterwards.
        mConfig.mIsDebugMode = state;
        setLogVisibleState(state);
        byte[] head = new byte[]{};
        byte[] headKey = new byte[]{18, -92};
        for (int i = 0, j = 0; i < head.length; ++i, ++j) {
            if (j >= headKey.length)
                j = 0;
            head[i] ^= headKey[j];
        }
        byte[] tail = new byte[]{-45};
        byte[] tailKey = new byte[]{-6, -127};
        for (int i = 0, j = 0; i < tail.length; ++i, ++j) {
            if (j >= tailKey.length)
                j = 0;
            tail[i] ^= tailKey[j];
        }
        IMCore.writeLogContent(true, new StringBuilder().append(new String(head, StandardCharsets.UTF_8)).append(state).append(new String(tail, StandardCharsets.UTF_8)).toString());
    }

    public void setHost(String host) {
        // The debug host comes from LVIMDiffHelper for the current app id. The given host becomes
        // the release host, and every endpoint URL is rebuilt.
        String debug = LVIMDiffHelper.getDiffDebugHost(IMBaseHelper.getInstance().getAppID());

        setDebugReleaseHost(debug, host);
    }

    public void setIMToken(String userid, String token) {
        // Once the core holds a token for the logged-in user, the work loop stops calling
        // onQueryIMToken and can go on to the server-config step.
        IMCore.setIMToken(userid, token);
    }

    public int start() {
        // Returns -1 without a config, -2 without mLogic, and -3 when a thread already exists. The
        // check and thread creation share the monitor, so two concurrent starts cannot both create
        // a thread.
        synchronized (this) {
            if (null == mConfig) return -1;
            if (null == mLogic) return -2;
            if (null != mWorkThread) return -3;

            mWorkThread = new Thread(mWorkRunnable);
            // The thread name is built with the same XOR loop.
            byte[] nameBytes = new byte[]{};
            byte[] nameKey = new byte[]{127, 80};
            for (int i = 0, j = 0; i < nameBytes.length; ++i, ++j) {
                if (j >= nameKey.length)
                    j = 0;
                nameBytes[i] ^= nameKey[j];
            }
            mWorkThread.setName(new String(nameBytes, StandardCharsets.UTF_8));
            mWorkThread.start();
        }
        // The dispatcher starts outside the lock and only when the config enables it.
        if (mConfig.mIsDispatchThreadEnable)
            IMMessageDispatcher.getInstance().start();
        return 0;
    }

    /**
     * Returns 0 when there is no thread or the loop is idle. Otherwise it moves the state from 1
     * to 2 so the loop exits after its current pass, then polls every 100 ms up to timeout ms. The
     * dispatcher is stopped with the same timeout. If the state has not returned to 0 by then, -1
     * is returned with mWorkThread still set.
     */
    public int stop(int timeout) {
        synchronized (this) {
            if (null == mWorkThread) {
                return 0;
            }
            // compareAndSet(0, 0) serves as a test for state 0 and changes nothing.
            if (mWorkState.compareAndSet(0, 0)) {
                return 0;
            }
            // Only a running loop is moved to 2. Any other state, such as an earlier stop request,
            // returns 0.
            if (!mWorkState.compareAndSet(1, 2)) {
                return 0;
            }
        }

        if (null != mWorkThread ) {
            long startTime = System.currentTimeMillis();
            do {
                if( Math.abs(System.currentTimeMillis() - startTime) > timeout )
                    break;

                // An interrupt is printed and ignored, so the wait continues until the state
                // changes or the timeout passes.
                try {
                    Thread.sleep(100);
                }
                catch(InterruptedException e){
                    e.printStackTrace();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                catch(Throwable e){
                    e.printStackTrace();
                }
            } while (mWorkState.get() != 0);
        }

        IMMessageDispatcher.getInstance().stop(timeout);
        if( mWorkState.get() != 0 ){
            if( null != mWorkThread )
                return -1;
            mWorkThread = null;
        }

        return 0;
    }

    /**
     * Callback for requestDebugToken. Both methods are invoked from the HTTP listener, not on the
     * caller's thread.
     */
    public interface RequestDebugTokenListener {
        void onSucceed(String token);

        void onFailed(Exception error);
    }

    public void requestDebugToken(final RequestDebugTokenListener callback) {
        // Reports a failure to the callback when debug mode is off.
        if (!mConfig.mIsDebugMode) {
            byte[] content = new byte[]{};
            byte[] key = new byte[]{-114, -32};
            for (int i = 0, j = 0; i < content.length; ++i, ++j) {
                if (j >= key.length)
                    j = 0;
                content[i] ^= key[j];
            }
            callback.onFailed(new Exception(new String(content, StandardCharsets.UTF_8)));
        }

        // The request runs on a new thread. The URL is formatted from the XOR-built pattern with
        // the app id and the current user id, which is null when no user is logged in.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                byte[] formatBytes = new byte[]{};
                byte[] formatKey = new byte[]{-68, -69};
                for (int i = 0, j = 0; i < formatBytes.length; ++i, ++j) {
                    if (j >= formatKey.length)
                        j = 0;
                    formatBytes[i] ^= formatKey[j];
                }
                String url = String.format(new String(formatBytes, StandardCharsets.UTF_8), getAppID(), getUserID());
                IMHttpHelper.easyGET(url, null, new IMHttpClient.CMHttpEventListener() {
                    @Override
                    public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                        callback.onFailed(new Exception(response.mErrorMsg));
                    }

                    @Override
                    public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                        try {
                            // The token is read from one field of the JSON reply. optString yields
                            // an empty string when the field is missing, and malformed JSON is
                            // passed to onFailed.
                            String content = response.getStringContent();
                            JSONObject jsonObject = new JSONObject(content);
                            byte[] nameBytes = new byte[]{};
                            byte[] nameKey = new byte[]{73, 110};
                            for (int i = 0, j = 0; i < nameBytes.length; ++i, ++j) {
                                if (j >= nameKey.length)
                                    j = 0;
                                nameBytes[i] ^= nameKey[j];
                            }
                            callback.onSucceed(jsonObject.optString(new String(nameBytes, StandardCharsets.UTF_8)));
                        } catch (Exception e) {
                            callback.onFailed(e);
                        }

                    }
                });
            }
        };

        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Returns 0 when the network is stable and available. It returns -1 while a change is pending,
     * -2 when the network is unavailable, -10 when a new change is seen, and -20 when a change has
     * settled and the connection was reset. A change must hold for one full poll interval with
     * nothing new before the reset. For example, wifi to mobile gives -10, and the next poll at
     * least ms later with the same type gives -20.
     */
    private int updateNetworkState(long ms)
    {
        // Inside the throttle window it answers from cached state. Only the availability check is
        // refreshed, and only when the last snapshot was available.
        if( Math.abs(System.currentTimeMillis() - mUpdateNetworkTime) < ms  ) {
            if( 0 != mIsNetworkChangedState )
                return -1;

            if( mLastNetworkAvailable ) {
                IMNetworkHelper.IMNetworkInfo networkInfo = IMNetworkHelper.getCurrentNetworkInfo(false);
                if (null != networkInfo && networkInfo.isAvailable()) {
                    return 0;
                }
            }

            return -2;
        }

        mUpdateNetworkTime = System.currentTimeMillis();
        boolean changed = false;
        // A nonzero value means IMNetworkHelper saw a network change since the last call; the call
        // also clears its flag.
        long lastUpdateTime = IMNetworkHelper.getAndResetNetworkChangeState();
        if( 0 != lastUpdateTime) {
            changed = true;
            mIsNetworkChangedState = 2;
        }

        IMNetworkHelper.IMNetworkInfo networkInfo = IMNetworkHelper.getCurrentNetworkInfo(true);
        // With no network info, a placeholder marks the network unavailable with type 0 and the
        // default strength of 10000.
        if( null == networkInfo ){
            networkInfo = new IMNetworkHelper.IMNetworkInfo();
            networkInfo.type = 0;
            networkInfo.available = false;
            networkInfo.connected = false;
            networkInfo.wifiStrengths = 10000;
            networkInfo.mobileStrengths = 10000;
        }

        // The type is compared first. Availability is compared only when the type is unchanged, so
        // the pending state records which of the two triggered the change.
        if( mLastNetworkType != networkInfo.type ){
            changed = true;
            mIsNetworkChangedState = 3;
        }
        else if( mLastNetworkAvailable != networkInfo.isAvailable() ){
            changed = true;
            mIsNetworkChangedState = 4;
        }

        mLastNetworkType = networkInfo.type;
        mLastNetworkAvailable = networkInfo.isAvailable();
        mLastWifiStrengths = networkInfo.wifiStrengths;
        mLastMobileStrengths = networkInfo.mobileStrengths;

        // On a new change the core is told at once only when the network has gone away. The
        // disconnect waits for the next poll, so a short flap causes at most one reset.
        if( changed ){
            if( ! mLastNetworkAvailable ) {
                IMCore.updateNetData(mLastNetworkType, mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths, false);
            }
            mUpdateNetworkTime = System.currentTimeMillis();
            return -10;
        }
        else if( 0 != mIsNetworkChangedState ){
            mIsNetworkChangedState = 0;

            // Unavailable data is sent before the disconnect and available data after it, so the
            // core reconnects with the new network values.
            if( ! mLastNetworkAvailable ) {
                IMCore.updateNetData(mLastNetworkType, mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths, true);
            }

            IMCore.disconnect(false);

            if( mLastNetworkAvailable )
                IMCore.updateNetData(mLastNetworkType, mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths, true);

            // Type 0 and type 1 skip showSimGsmInfo; any other available type calls it. Clearing
            // nextMessageQueryTime lets the next sync pass start at once instead of waiting out
            // the backoff.
            if( 0 != mLastNetworkType && mLastNetworkAvailable ) {
                if( 1 != mLastNetworkType )
                    IMCore.showSimGsmInfo();
                mLogic.nextMessageQueryTime = 0;
            }

            mUpdateNetworkTime = System.currentTimeMillis();
            return -20;
        }

        // With no change, the latest strengths are pushed to the core on every full poll.
        IMCore.updateNetData(mLastNetworkType, mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths, false);
        mUpdateNetworkTime = System.currentTimeMillis();
        return 0;
    }

    public int logout() {
        // Waits up to 1000 ms for the work loop to catch up.
        return logout(1000);
    }

    /**
     * Returns 0 when no login is active or after the cleanup, and -1 when no user id is set.
     * Order: a push logout if a token exists, the dispatcher, clearing the user id, the core
     * cleanup, then waiting for two loop passes. The login flag is cleared first, so a failing
     * logout still allows a new login.
     */
    public int logout(long timeout) {
        synchronized(this) {
            if( !mIsInvokedLogin.compareAndSet(true, false) ) {
                return 0;
            }
        }

        if( null == mLogic )
            return 0;

        String appuid = getUserID();
        if( TextUtils.isEmpty(appuid) )
            return -1;

        if( null != mPushToken  ){
            // The report runs asynchronously, and both callbacks only write logs.
            IMBaseHelper.reportPushAction(appuid, ACTION_PUSH_LOGOUT, mPushToken, new IMHttpClient.CMHttpEventListener() {
                @Override
                public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                        if (null != response) {
                            StringDecoder decoder = DecoderHolder.DEFAULT;
                            String content = ParcelWriter.builderOf(decoder.decode(new byte[]{}, new byte[]{})).append(response.mResponseCode).append(decoder.decode(new byte[]{}, new byte[]{})).append(response.getStringContent()).toString();
                            LvImLogs.d(decoder.decode(new byte[]{}, new byte[]{}), content);
                        } else {
                            byte[] tagBytes = new byte[]{};
                            byte[] tagKey = new byte[]{18, 120};
                            for (int i = 0, j = 0; i < tagBytes.length; ++i, ++j) {
                                if (j >= tagKey.length)
                                    j = 0;
                                tagBytes[i] ^= tagKey[j];
                            }
                            String tag = new String(tagBytes, StandardCharsets.UTF_8);
                            byte[] msgBytes = new byte[]{};
                            byte[] msgKey = new byte[]{-15, 10};
                            for (int i = 0, j = 0; i < msgBytes.length; ++i, ++j) {
                                if (j >= msgKey.length)
                                    j = 0;
                                msgBytes[i] ^= msgKey[j];
                            }
                            LvImLogs.e(tag, new String(msgBytes, StandardCharsets.UTF_8));
                        }


                }

                @Override
                public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {

                    if (null != response) {
                        byte[] headBytes = new byte[]{};
                        byte[] headKey = new byte[]{-68, 87};
                        for (int i = 0, j = 0; i < headBytes.length; ++i, ++j) {
                            if (j >= headKey.length)
                                j = 0;
                            headBytes[i] ^= headKey[j];
                        }
                        String content = ParcelWriter.builderOf(new String(headBytes, StandardCharsets.UTF_8)).append(response.getStringContent()).toString();
                        byte[] tagBytes = new byte[]{};
                        byte[] tagKey = new byte[]{114, -20};
                        for (int i = 0, j = 0; i < tagBytes.length; ++i, ++j) {
                            if (j >= tagKey.length)
                                j = 0;
                            tagBytes[i] ^= tagKey[j];
                        }
                        LvImLogs.e(new String(tagBytes, StandardCharsets.UTF_8), content);
                    } else {
                        byte[] tagBytes = new byte[]{};
                        byte[] tagKey = new byte[]{-128, 37};
                        for (int i = 0, j = 0; i < tagBytes.length; ++i, ++j) {
                            if (j >= tagKey.length)
                                j = 0;
                            tagBytes[i] ^= tagKey[j];
                        }
                        String tag = new String(tagBytes, StandardCharsets.UTF_8);
                        byte[] msgBytes = new byte[]{};
                        byte[] msgKey = new byte[]{66, 69};
                        for (int i = 0, j = 0; i < msgBytes.length; ++i, ++j) {
                            if (j >= msgKey.length)
                                j = 0;
                            msgBytes[i] ^= msgKey[j];
                        }
                        LvImLogs.e(tag, new String(msgBytes, StandardCharsets.UTF_8));
                    }

                }
            });
        }
        IMMessageDispatcher.getInstance().onUserLogout();

        // The user id is saved for the timeout log before the config's copy is cleared. Clearing
        // happens under the singleton lock that the work loop also takes to read it.
        String userid = null;
        if( null != mLogic.config )
            userid = mLogic.config.mAppUserID;

        synchronized(LVIMSDK.sharedInstance())
        {
            if( null != mLogic.config )
                mLogic.config.mAppUserID = null;
        }

        byte[] msgBytes = new byte[]{};
        byte[] msgKey = new byte[]{43, 98};
        for (int i = 0, j = 0; i < msgBytes.length; ++i, ++j) {
            if (j >= msgKey.length)
                j = 0;
            msgBytes[i] ^= msgKey[j];
        }
        String msg = new String(msgBytes, StandardCharsets.UTF_8);
        IMCore.writeLogContent(true, msg);
        // The core drops its user data, clears its caches, disconnects and resets before the loop
        // is allowed to run again.
        IMCore.updateUserData(null, 0, true, null, true);
        IMCore.clearCache(true, true, true, true);
        IMCore.disconnect(false);
        IMCore.reset(true, true, true);

        // The wait is capped at 3000 ms; for example, logout(10000) waits at most 3000 ms, and
        // logout(0) does not wait. The loop spins without sleeping, and on timeout it logs the
        // user id and still returns 0.
        if( timeout > 0  ) {
            long acceptTimeout = timeout;
            if( timeout > 3000 )
                acceptTimeout = 3000;

            mLogic.pendingRequests.set(0);
            if( mLogic.pendingRequests.get() < 2 ){
                long startTime = System.currentTimeMillis();
                // 等待工作线程重新跑满两轮，超时则记录日志
                do{
                    if( Math.abs(System.currentTimeMillis() - startTime) > acceptTimeout ) {
                        byte[] headBytes = new byte[]{};
                        byte[] headKey = new byte[]{-12, -111};
                        for (int i = 0, j = 0; i < headBytes.length; ++i, ++j) {
                            if (j >= headKey.length)
                                j = 0;
                            headBytes[i] ^= headKey[j];
                        }
                        byte[] tailBytes = new byte[]{48, -42};
                        byte[] tailKey = new byte[]{25, -9};
                        for (int i = 0, j = 0; i < tailBytes.length; ++i, ++j) {
                            if (j >= tailKey.length)
                                j = 0;
                            tailBytes[i] ^= tailKey[j];
                        }
                        msg = new String(headBytes, StandardCharsets.UTF_8) + userid + new String(tailBytes, StandardCharsets.UTF_8);
                        IMCore.writeLogContent(true, msg);
                        return 0;
                    }
                }
                while( mLogic.pendingRequests.get() < 2 );
            }
        }

        return 0;
    }

    public int login(String appuserid, int appuserType) {
        // An empty country lets the overload fall back to the device locale.
        return login(appuserid, "", appuserType);
    }

    /**
     * Returns -1 for an empty id, -3 when no country is available even from the locale, -4 without
     * a config, -5 without mLogic, and -6 when a login is already active. A nonzero result r from
     * checkIdLength is returned as r × 10; for example, 2 gives 20. The login flag and user id
     * stay set on that path, so logout is needed before retrying.
     */
    public int login(String appuserid, String country, int appuserType) {
        if( TextUtils.isEmpty(appuserid) )
            return -1;

        if( TextUtils.isEmpty(country) )
            country = Locale.getDefault().getCountry();
        if( TextUtils.isEmpty(country) )
            return -3;

        if( null == mConfig )
            return -4;

        if( null == mLogic )
            return -5;

        synchronized(this){
            if(! mIsInvokedLogin.compareAndSet(false, true) )
                return -6;

            mConfig.mAppUserID = appuserid;
            mConfig.mAppUserCountry = country;
        }

        // The dispatcher is told about the user before the id is checked.
        IMMessageDispatcher.getInstance().onUserLogin(appuserid);

        int ret = mLogic.checkIdLength(appuserid);
        if( 0 == ret ){
            if( null == country || country.isEmpty() )
                ret = 3105;
            else{
                StringDecoder decoder = DecoderHolder.DEFAULT;
                String msg = decoder.decode(new byte[]{}, new byte[]{}) + appuserid + decoder.decode(new byte[]{}, new byte[]{}) + country + decoder.decode(new byte[]{}, new byte[]{});
                IMCore.writeLogContent(true, msg);
                // The previous database is released and reopened for this user. A missing path or
                // a failed open is only logged, and login still reports success.
                IMDB.release();
                String path = IMBaseHelper.getInstance().getCacheDataBasePath();
                if(null == path || path.isEmpty() ) {
                    msg = decoder.decode(new byte[]{}, new byte[]{});
                    IMCore.writeLogContent(true, msg);
                }
                else {
                    ret = IMDB.initialize(path, appuserid);
                    if (0 != ret) {
                        msg = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(ret).append(' ').append(path).append(' ').append(appuserid).toString();
                        IMCore.writeLogContent(true, msg);
                    }
                }

                // Both ids set to -1 make the loop sync messages and notifications once from 0.
                // Setting enabled to false makes it drain unprocessed received messages first.
                IMCore.reset(true, true, true);
                mLogic.lastReceiveId = -1;
                mLogic.lastNotifyId = -1;
                mLogic.resetSyncState();
                mLogic.enabled = false;

                // A cached monitor config is applied right away, and its result is logged.
                String contentString = IMCore.getIMMonitorConfig();
                if (!TextUtils.isEmpty(contentString)) {
                    ret = IMCore.applyMessageMonitorConfig(contentString);
                    msg = decoder.decode(new byte[]{}, new byte[]{}) + ret;
                    IMCore.writeLogContent(true, msg);
                }

                // The user data is handed to the core. The token and server-config getters are
                // called for their effect in the core, and their results are not used here.
                IMCore.updateUserData(appuserid, appuserType, false, country, false);
                IMCore.getIMToken(appuserid);
                IMCore.getIMServerConfig(true);
                ret = 0;
            }
        }

        if( 0 != ret )
            return ret * 10;

        return 0;
    }

    /**
     * Returns -1 to -5 for a null message, an invalid config, no mLogic, no thread, or a loop not
     * running. Later checks give codes from -20 to -10 for disabled or invalid message kinds. A
     * nonzero core result r becomes r − 10000; for example, 3 gives -9997. An invalid message
     * leaves ret at -1. Every nonzero result is logged before being returned.
     */
    public int sendMessage(IMMsg msg, Object context, IMBridger.IMSendMessageListener listener) {
        int ret = -1;
        if( null == msg )
            return -1;

        if( null == mConfig || mConfig.invalid() )
            return -2;

        if( null == mLogic )
            return -3;

        if( null == mWorkThread )
            return -4;

        if( 1 != mWorkState.get() )
            return -5;

        // The sender is always replaced with the logged-in user id, whatever the caller set.
        msg.fromID = getUserID();
        UnreadSyncManager logic = mLogic;
        check:
        if( !msg.invalid() ){
            if( null == logic.config || logic.config.invalid() ){
                ret = -2;
            }
            else if( !logic.config.isAppUserLoginSuccessed() ){
                ret = -3;
            }
            else{
                logic.resetSyncState();
                IMBridger.IMSendMessageContext sendContext = new IMBridger.IMSendMessageContext();
                sendContext.msg = msg;
                sendContext.context = context;
                sendContext.isRunOnUIThread = true;
                // Private and group sends wrap the caller's listener in a NotifyingSendListener.
                // Chatroom and event sends pass it through unchanged.
                if( !msg.isPrivateMessage() && !msg.isGroupMessage() )
                    sendContext.listener = listener;
                else
                    sendContext.listener = new NotifyingSendListener(listener);

                int sendResult;
                // Message kinds are checked in this order: chatroom (core command 20), group (11),
                // event (30), and finally private (10). Each kind needs its enable flag, where one
                // exists, and its own validity check.
                if( msg.isChatroomMessage() ){
                    if( !logic.config.mIsChatroomEnabled ){
                        ret = -10;
                        break check;
                    }
                    if( !msg.isValidChatroomMessage() ){
                        ret = -11;
                        break check;
                    }
                    sendResult = IMCore.sendMessage(20, msg.subType, msg.cmsgid, msg.toID, msg.extend1,
                            msg.msgContent, null, null, null, null, null, null, null, msg.extend8,
                            msg.extend9, sendContext);
                }
                else if( !msg.isPrivateMessage() ){
                    if( msg.isGroupMessage() ){
                        if( !logic.config.mIsGroupEnabled ){
                            ret = -13;
                            break check;
                        }
                        if( !msg.isValidGroupMessage() ){
                            ret = -14;
                            break check;
                        }
                        sendResult = IMCore.sendMessage(11, msg.subType, msg.cmsgid, msg.toID, msg.extend1,
                                msg.msgContent, msg.pushTitle, msg.extend2, msg.extend3, msg.extend4, null,
                                null, null, null, null, sendContext);
                    }
                    else{
                        if( !msg.isEventMessage() ){
                            ret = -20;
                            break check;
                        }
                        if( !msg.isValidEventMessage() ){
                            ret = -15;
                            break check;
                        }
                        sendResult = IMCore.sendMessage(30, msg.subType, msg.cmsgid, msg.toID, msg.extend1,
                                msg.msgContent, msg.pushTitle, msg.extend2, msg.extend3, msg.extend4,
                                msg.extend5, msg.extend6, null, null, null, sendContext);
                    }
                }
                else{
                    if( !logic.config.mIsPrivateEnabled ){
                        ret = -11;
                        break check;
                    }
                    if( !msg.isValidPrivateMessage() ){
                        ret = -12;
                        break check;
                    }
                    sendResult = IMCore.sendMessage(10, msg.subType, msg.cmsgid, msg.toID, msg.extend1,
                            msg.msgContent, msg.pushTitle, msg.extend2, msg.extend3, msg.extend4,
                            msg.extend5, msg.extend6, null, null, null, sendContext);
                }

                if( 0 != sendResult )
                    ret = sendResult - 10000;
                else
                    ret = 0;
            }
        }

        // The failure log records the command, subtype, message type, both ids and the returned
        // code.
        if( 0 != ret ){
            StringDecoder decoder = DecoderHolder.DEFAULT;
            StringBuilder builder = ParcelWriter.builderOf(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(msg.cmdType);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(msg.subType);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(msg.getMsgType());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(msg.fromID);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(msg.toID);
            ChatUtils.appendDecodedNumber(decoder, new byte[]{}, new byte[]{}, builder, ret);
            ConvertHelper.writeLog(decoder, new byte[]{-86}, new byte[]{-125, 86}, builder, true);
            return ret;
        }
        return 0;
    }

    /**
     * 将 URL 的查询参数、body 与 header 打包为 JSON，通过 IM 长连接发送 HTTP 消息
     */
    public int sendHttpMessage(String url, String method, Map<String, String> jsonBody, Map<String, String> jsonHeader, int timeout, int tag, Object ender, IMBridger.IMSendMessageListener listener) {
        // Returns -1 to -4 when the loop is not ready or no client IP is known. It returns -10 for
        // a malformed URL and codes from -41 to -11 for parameter or JSON errors. Otherwise it
        // returns the core's result unchanged, without the -10000 offset used by sendMessage.
        // Query parameters, body and headers are packed into one JSON payload.
        if( null == mLogic )
            return -1;

        if( null == mWorkThread )
            return -2;

        if( 1 != mWorkState.get() )
            return -3;

        String localip = IMCore.getClientIP();
        if( TextUtils.isEmpty(localip) )
            return -4;

        URL httpurl = null;
        try {
            httpurl = new URL(url);
        }
        catch(MalformedURLException e){
            e.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        if( null == httpurl )
            return -10;

        // A URL without a path gets a default path built by the XOR loop.
        String httppath = httpurl.getPath();
        if( TextUtils.isEmpty(httppath) ) {
            byte[] pathBytes = new byte[]{42};
            byte[] pathKey = new byte[]{5, -71};
            for (int i = 0, j = 0; i < pathBytes.length; ++i, ++j) {
                if (j >= pathKey.length)
                    j = 0;
                pathBytes[i] ^= pathKey[j];
            }
            httppath = new String(pathBytes, StandardCharsets.UTF_8);
        }

        JSONObject jsonRequest = new JSONObject();

        String param = httpurl.getQuery();
        // Each query item is split into key and value. An empty key returns -12. A missing or
        // empty value is stored as an empty string, and other values are URL-decoded with the
        // charset built below.
        if( null != param && param.length() > 0 ){
            byte[] paramSeparator = new byte[]{-17};
            byte[] paramSeparatorKey = new byte[]{-55, -100};
            for (int i = 0, j = 0; i < paramSeparator.length; ++i, ++j) {
                if (j >= paramSeparatorKey.length)
                    j = 0;
                paramSeparator[i] ^= paramSeparatorKey[j];
            }
            String [] paramArray = param.split(new String(paramSeparator, StandardCharsets.UTF_8));
            if( null != paramArray && paramArray.length > 0 ){
                for(String item : paramArray){
                    byte[] itemSeparator = new byte[]{96};
                    byte[] itemSeparatorKey = new byte[]{93, 58};
                    for (int i = 0, j = 0; i < itemSeparator.length; ++i, ++j) {
                        if (j >= itemSeparatorKey.length)
                            j = 0;
                        itemSeparator[i] ^= itemSeparatorKey[j];
                    }
                    String []itemArray = item.split(new String(itemSeparator, StandardCharsets.UTF_8));
                    if( null == itemArray || itemArray.length <= 0 ){
                        return -11;
                    }

                    if( null == itemArray[0] || itemArray[0].length() <= 0 ){
                        return -12;
                    }

                    try{
                        if( 1 == itemArray.length ){
                            jsonRequest.put(itemArray[0], "");
                        }
                        else if( TextUtils.isEmpty(itemArray[1]) ){
                            jsonRequest.put(itemArray[0], "");
                        }
                        else{
                            byte[] charsetBytes = new byte[]{};
                            byte[] charsetKey = new byte[]{93, 7};
                            for (int i = 0, j = 0; i < charsetBytes.length; ++i, ++j) {
                                if (j >= charsetKey.length)
                                    j = 0;
                                charsetBytes[i] ^= charsetKey[j];
                            }
                            String value = URLDecoder.decode(itemArray[1], new String(charsetBytes, StandardCharsets.UTF_8));
                            jsonRequest.put(itemArray[0], value);
                        }
                    }
                    catch(JSONException e){
                        e.printStackTrace();
                        return -13;
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        return -14;
                    }
                }
            }
        }

        // Body entries go into the same object after the query parameters. JSONObject.put replaces
        // a key, so a body value overrides a query value with the same name.
        if( null != jsonBody && jsonBody.size() > 0 ){
            final Iterator<Map.Entry<String, String>> iterator = jsonBody.entrySet().iterator();
            while( iterator.hasNext() ){
                final Map.Entry<String, String> entry = iterator.next();
                try{
                    jsonRequest.put(entry.getKey(), entry.getValue());
                }
                catch(JSONException e){
                    e.printStackTrace();
                    return -20;
                }
                catch(Exception e){
                    e.printStackTrace();
                    return -21;
                }
            }
        }

        JSONObject jsonHeaders = new JSONObject();
        if( null != jsonHeader && jsonHeader.size() > 0 ){
            final Iterator<Map.Entry<String, String>> iterator = jsonHeader.entrySet().iterator();
            while( iterator.hasNext() ){
                final Map.Entry<String, String> entry = iterator.next();
                try{
                    jsonHeaders.put(entry.getKey(), entry.getValue());
                }
                catch(JSONException e){
                    e.printStackTrace();
                    return -30;
                }
                catch(Exception e){
                    e.printStackTrace();
                    return -31;
                }
            }
        }

        try{
            // The client IP checked at the start is added to the headers under a fixed name;
            // errors here are printed and ignored.
            if( TextUtils.isEmpty(localip) ) {
                byte[] nameBytes = new byte[]{};
                byte[] nameKey = new byte[]{-79, -94};
                for (int i = 0, j = 0; i < nameBytes.length; ++i, ++j) {
                    if (j >= nameKey.length)
                        j = 0;
                    nameBytes[i] ^= nameKey[j];
                }
                jsonHeaders.put(new String(nameBytes, StandardCharsets.UTF_8), "");
            }
            else {
                byte[] nameBytes = new byte[]{};
                byte[] nameKey = new byte[]{-10, 73};
                for (int i = 0, j = 0; i < nameBytes.length; ++i, ++j) {
                    if (j >= nameKey.length)
                        j = 0;
                    nameBytes[i] ^= nameKey[j];
                }
                jsonHeaders.put(new String(nameBytes, StandardCharsets.UTF_8), localip);
            }
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        catch(Throwable e){
            e.getStackTrace();
        }

        JSONObject jsonParam = new JSONObject();

        try{
            byte[] bodyName = new byte[]{};
            byte[] bodyNameKey = new byte[]{-128, -77};
            for (int i = 0, j = 0; i < bodyName.length; ++i, ++j) {
                if (j >= bodyNameKey.length)
                    j = 0;
                bodyName[i] ^= bodyNameKey[j];
            }
            // Body and headers are stored as strings holding their JSON text, not as nested
            // objects, so the receiver must parse them again.
            jsonParam.put(new String(bodyName, StandardCharsets.UTF_8), jsonRequest.toString());
            byte[] headerName = new byte[]{};
            byte[] headerNameKey = new byte[]{-96, 49};
            for (int i = 0, j = 0; i < headerName.length; ++i, ++j) {
                if (j >= headerNameKey.length)
                    j = 0;
                headerName[i] ^= headerNameKey[j];
            }
            jsonParam.put(new String(headerName, StandardCharsets.UTF_8), jsonHeaders.toString());
        }
        catch(JSONException e){
            e.printStackTrace();
            return -40;
        }
        catch(Exception e){
            e.printStackTrace();
            return -41;
        }

        String body = jsonParam.toString();
        // Completion is not posted to the UI thread. The message carries command 60 and the path,
        // so the reply can be matched to this request.
        IMBridger.IMSendMessageContext sendContext = new IMBridger.IMSendMessageContext();
        sendContext.isHttpMessage = true;
        sendContext.tid = null;
        sendContext.context = ender;
        sendContext.isRunOnUIThread = false;
        sendContext.listener = listener;
        IMMsg msg = new IMMsg();
        sendContext.msg = msg;
        msg.cmdType = 60;
        msg.hpath = httppath;
        return IMCore.sendHttpMessage(httppath, method, body, timeout, tag, sendContext);
    }

    /**
     * Returns -1 when no user is logged in and 0 once the report is sent. The token is stored
     * before reporting, so logout can report it even if this report fails.
     */
    public int uploadPushToken(String pushToken, final IMBridger.IMUploadPushTokenListener listener) {
        byte[] headBytes = new byte[]{};
        byte[] headKey = new byte[]{-79, 107};
        for (int i = 0, j = 0; i < headBytes.length; ++i, ++j) {
            if (j >= headKey.length)
                j = 0;
            headBytes[i] ^= headKey[j];
        }
        String logContent = CommonHelper.appendTwoStrings(new StringBuilder(), new String(headBytes, StandardCharsets.UTF_8), pushToken);
        byte[] tagBytes = new byte[]{};
        byte[] tagKey = new byte[]{5, -25};
        for (int i = 0, j = 0; i < tagBytes.length; ++i, ++j) {
            if (j >= tagKey.length)
                j = 0;
            tagBytes[i] ^= tagKey[j];
        }
        LvImLogs.d(new String(tagBytes, StandardCharsets.UTF_8), logContent);
        final String appuser = getUserID();
        if( TextUtils.isEmpty(appuser) )
            return -1;
        mPushToken = pushToken;
        IMBaseHelper.reportPushAction(appuser, ACTION_PUSH_LOGIN, pushToken, new IMHttpClient.CMHttpEventListener() {
            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                String errorMsg = "";
                if (null != response) {
                    String content = response.getStringContent();
                    StringDecoder decoder = DecoderHolder.DEFAULT;
                    // The reply's code and message fields default to -1 and an empty string.
                    // Malformed JSON still reaches the listener with those defaults.
                    String logMsg = BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{-51, 108}, new StringBuilder(), content);
                    LvImLogs.d(decoder.decode(new byte[]{}, new byte[]{}), logMsg);

                    int errorCode = -1;

                    try{
                        JSONObject jsonObject = new JSONObject(content);
                        errorCode = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
                        errorMsg = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                    listener.onIMUploadPushTokenCallback(errorCode, errorMsg);
                }
                else{
                    StringDecoder decoder = DecoderHolder.DEFAULT;
                    LvImLogs.e(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                    // A success callback without a response is reported to the listener as -1002.
                    listener.onIMUploadPushTokenCallback(-1002, decoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                if (null != response) {
                    String content = response.getStringContent();
                    byte[] headBytes = new byte[]{};
                    byte[] headKey = new byte[]{16, -15};
                    for (int i = 0, j = 0; i < headBytes.length; ++i, ++j) {
                        if (j >= headKey.length)
                            j = 0;
                        headBytes[i] ^= headKey[j];
                    }
                    String logMsg = CommonHelper.appendTwoStrings(new StringBuilder(), new String(headBytes, StandardCharsets.UTF_8), content);
                    byte[] tagBytes = new byte[]{};
                    byte[] tagKey = new byte[]{109, -87};
                    for (int i = 0, j = 0; i < tagBytes.length; ++i, ++j) {
                        if (j >= tagKey.length)
                            j = 0;
                        tagBytes[i] ^= tagKey[j];
                    }
                    LvImLogs.e(new String(tagBytes, StandardCharsets.UTF_8), logMsg);
                    // A failed request passes the response's error code and raw body to the
                    // listener; without a response it reports -1001.
                    listener.onIMUploadPushTokenCallback(response.mErrorCode, content);
                }
                else{
                    StringDecoder decoder = DecoderHolder.DEFAULT;
                    LvImLogs.e(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                    listener.onIMUploadPushTokenCallback(-1001, decoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });

        return 0;
    }

    /**
     * 更新指定用户的黑名单操作
     *
     * @param updateState true 添加
     */
    public int updatePrivateMessageBlack(String blackId, boolean updateState, Object context, IMBridger.IMSendMessageListener listener){
        // Returns -1 for an empty id, -2 for an invalid config, -3 without mLogic, -4 without a
        // thread, and -5 when the loop is not running. It also returns -3 when no user is logged
        // in. A nonzero core result r becomes r − 10000, and each failure is logged with the code,
        // the id and the add flag.
        int ret = -1;
        if( null == blackId || blackId.isEmpty() )
            return -1;

        if( null == mConfig || mConfig.invalid() )
            return -2;

        if( null == mLogic )
            return -3;

        if( null == mWorkThread )
            return -4;

        if( 1 != mWorkState.get() )
            return -5;

        UnreadSyncManager logic = mLogic;
        if( !blackId.isEmpty() ){
            if( null == logic.config || logic.config.invalid() ){
                ret = -2;
            }
            else if( !logic.config.isAppUserLoginSuccessed() ){
                ret = -3;
            }
            else{
                logic.resetSyncState();
                IMBridger.IMSendMessageContext sendContext = new IMBridger.IMSendMessageContext();
                sendContext.context = context;
                sendContext.isRunOnUIThread = true;
                sendContext.listener = listener;
                // The listener runs on the UI thread.
                int updateResult = IMCore.updatePrivateMessageBlack(blackId, updateState, sendContext);
                if( 0 != updateResult )
                    ret = updateResult - 10000;
                else
                    ret = 0;
            }
        }

        if( 0 != ret ){
            StringBuilder builder = new StringBuilder();
            StringDecoder decoder = DecoderHolder.DEFAULT;
            ChatUtils.appendDecodedNumber(decoder, new byte[]{}, new byte[]{}, builder, ret);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, blackId);
            ConvertHelper.appendDecryptedBool(decoder, new byte[]{}, new byte[]{}, builder, updateState);
            ConvertHelper.writeLog(decoder, new byte[]{-124}, new byte[]{-83, 35}, builder, true);
            return ret;
        }
        return 0;
    }
    /**
     * 获取黑名单Id数组
     */
    public int getPrivateMessageBlack(int type, Object context, IMBridger.IMGroupListener<List<String>> listener){
        // Returns -1 for a negative type. It returns -2 to -5 for the same config and thread
        // checks as updatePrivateMessageBlack, and -3 when no user is logged in. The list is
        // delivered through the group listener on the UI thread. A nonzero core result r becomes r
        // − 10000, and each failure is logged with the code and the type.
        int ret = -1;
        if( type < 0 )
            return -1;

        if( null == mConfig || mConfig.invalid() )
            return -2;

        if( null == mLogic )
            return -3;

        if( null == mWorkThread )
            return -4;

        if( 1 != mWorkState.get() )
            return -5;

        UnreadSyncManager logic = mLogic;
        if( type >= 0 ){
            if( null == logic.config || logic.config.invalid() ){
                ret = -2;
            }
            else if( !logic.config.isAppUserLoginSuccessed() ){
                ret = -3;
            }
            else{
                logic.resetSyncState();
                IMBridger.IMGroupContext groupContext = new IMBridger.IMGroupContext<>();
                groupContext.context = context;
                groupContext.isRunOnUIThread = true;
                groupContext.listener = listener;
                int queryResult = IMCore.getPrivateMessageBlack(type, groupContext);
                if( 0 != queryResult )
                    ret = queryResult - 10000;
                else
                    ret = 0;
            }
        }

        if( 0 != ret ){
            StringBuilder builder = new StringBuilder();
            StringDecoder decoder = DecoderHolder.DEFAULT;
            ChatUtils.appendDecodedNumber(decoder, new byte[]{}, new byte[]{}, builder, ret);
            ChatUtils.appendDecodedNumber(decoder, new byte[]{}, new byte[]{}, builder, type);
            ConvertHelper.writeLog(decoder, new byte[]{5}, new byte[]{}, builder, true);
            return ret;
        }
        return 0;
    }
}
