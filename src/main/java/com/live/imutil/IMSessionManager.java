/*
 * Singleton bridge between the app's IMManager provider interface and the LVIMSDK chat engine. It
 * configures and starts the SDK, logs in through ChatClient, and sends messages, uploading image,
 * voice and media files first. Incoming messages pass onIMReceiveMessageFilter, which can drop
 * them, then onIMReceiveMessageHandler, which stores or downloads them and fans them out through
 * messageSender. getInstance must run before any SDK callback can arrive, because its first call
 * registers the object as the SDK's receive, event, log-upload and debug-report listener and as
 * HttpManager's throttle. onQueryIMToken reuses a token cached by saveToken for up to a week or
 * requests a new one behind a growing retry interval, guarded by synchronized(this); the
 * onIMReport callbacks turn DNS, ping and HTTP diagnostics into key-value maps sent to tracking, a
 * URL, or chunked IM messages.
 */
package com.live.imutil;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMJsonHelper;

import auth.TokenStore;
import config.AppConfig;
import com.im.imlogic.IMMsg;
import com.im.imlogic.IMNetworkHelper;
import com.im.imlogic.LVIMFileUtils;
import com.im.imlogic.LVIMSDK;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.im.imtools.IMDebuger;
import com.im.imtools.IMPingTest;
import com.zalvirix.immsgmodel.CrushMediaBaseMsgContent;
import com.zalvirix.immsgmodel.SafeImageMsgContent;
import com.zalvirix.immsgmodel.VideoMessage;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import app.live.config.NtpClock;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.sync.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.config8.MainApplication;

import app.session4.SummaryInfo;
import app.session4.SessionManager;

import app.context.AppGlobals;
import app.bridge2.AppBridge;
import app.bridge.ChatUtils;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.text.UiHelper;
import app.log.FileLogger;
import app.chat.report.ChatClient;
import app.chat.report.ChannelRegistry;
import app.chat.report.IMRequestStatReporter;
import app.chat.report.ViewHelper;
import app.stats4.StatsRecord;
import app.storage.KvStore;

import codec.DecoderHolder;
import codec.StringDecoder;
import room.RoomMonitor;
import room.RoomState;
import app.route.MessageFilter;

/**
 * Plays every listener role at once; only the instance made by getInstance is registered with the
 * SDK, IMDebuger and HttpManager.
 */
public class IMSessionManager implements IMManager.IMProvider, MessageFilter, IMBridger.IMReceiveMessageListener, IMBridger.IMModuleEventListener, IMBridger.IMUploadLogFilterListener, IMDebuger.IMDebugReportListener, HttpManager.Throttle {
    /**
     * Created once under the class lock in getInstance; the same reference is also stored in
     * IMDebuger.mReportListener.
     */
    public static IMSessionManager sInstance;
    /**
     * Millisecond time of the last accepted message carrying the first watched pack_serial value;
     * static, so every branch of onIMReceiveMessageFilter that checks it shares one 200 ms
     * spacing.
     */
    public static long lastTypeATime;
    /**
     * Same role as lastTypeATime for the second watched pack_serial value.
     */
    public static long lastTypeBTime;

    public int pendingCount = 0;
    public long lastSyncTime = 0L;
    public long lastReportTime = 0L;
    public int failureCount = 0;
    public long lastFailureTime = 0L;

    // Throttle state that HttpManager.send keeps here: the remote request limit, its time window, the count,
    // and when sending was blocked and last allowed.
    public int limit;
    public long intervalMillis;
    public int requestCount;
    public long blockStartTime;
    public long lastRequestTime;

    /**
     * Receives every message passed to matches and every incoming message whose media download
     * succeeds, always tagged IMType.CMIM.
     */
    public IMManager.MessageDispatcher messageSender = new IMManager.MessageDispatcher();
    /**
     * Listeners here are notified, with all-null arguments, each time the SDK reports a successful
     * IM auth.
     */
    public IMManager.EventDispatcher eventHandler = new IMManager.EventDispatcher();
    /**
     * Chatroom listeners; joinChatRoom hands this registry to its SendMessageCallback so a
     * successful join reaches them.
     */
    public IMManager.ChatroomDispatcher listenerRegistry = new IMManager.ChatroomDispatcher();

    /**
     * 为房间超时任务设置定时器
     * @param roomId 房间 ID
     * @param callback 回调
     */
    public static void scheduleTimeout(IMSessionManager manager, String roomId, IMManager.UploadCallback callback) {
        // Both a room ID and a callback are required; otherwise nothing is scheduled and the
        // callback hears nothing further.
        if (!TextUtils.isEmpty(roomId) && callback != null) {
            RoomEnsureTask timeoutTask = new RoomEnsureTask(manager, roomId, callback);

            // A Handler on the main looper runs RoomEnsureTask on the UI thread 3000 ms later,
            // whatever thread called onError.
            new Handler(Looper.getMainLooper()).postDelayed(timeoutTask, 3000L);
        }
    }

    /**
     * Double-checked locking: the outer null test skips synchronization once the instance exists,
     * and the inner test keeps two threads that both saw null from creating and registering two
     * instances.
     */
    public static IMSessionManager getInstance() {
        if (sInstance == null) {
            synchronized (IMSessionManager.class) {
                if (sInstance == null) {
                    // The chained assignment fills sInstance and IMDebuger.mReportListener, so
                    // DNS, ping and HTTP debug reports reach the onIMReport methods of this
                    // object.
                    IMDebuger.mReportListener = sInstance = new IMSessionManager();

                    LVIMSDK.sharedInstance().setGlobalReceiveMessageListener(sInstance);
                    LVIMSDK.sharedInstance().setEventListener(sInstance);
                    LVIMSDK.sharedInstance().setUploadLogFilterListener(sInstance);

                    // Makes this instance HttpManager's throttle; the throttle fields declared
                    // above belong to that role.
                    HttpManager.throttle = sInstance;
                }
            }
        }

        return sInstance;
    }

    /**
     * Claims everything: each message is dispatched to the message listeners as CMIM with no extra
     * data, and the unconditional true reports a match whatever the message or left is.
     */
    @Override
    public boolean matches(Message msg, int left) {
        this.messageSender.dispatch(msg, IMManager.IMType.CMIM, null);

        return true;
    }

    @Override
    public void addChatroomListener(IMManager.ChatroomListener listener) {
        // listenerRegistry is the same registry joinChatRoom passes to SendMessageCallback, so
        // listeners added here hear join results.
        this.listenerRegistry.addListener(listener);
    }

    @Override
    public void removeChatroomListener(IMManager.ChatroomListener listener) {
        this.listenerRegistry.removeListener(listener);
    }

    @Override
    public void addMessageListener(IMManager.MessageListener sender) {
        // Listeners added here also receive messages from matches and from successful downloads in
        // onIMReceiveMessageHandler.
        this.messageSender.addListener(sender);
    }

    /**
     * A null Application aborts before anything is done, including start and login.
     */
    @Override
    public void init(Application app) {
        if (app == null) return;

        // Called for its side effect: the singleton and its SDK listener registrations exist
        // before the SDK is configured and started.
        IMSessionManager.getInstance();
        ChatClient client = ChatClient.getInstance();

        // Only mIsDispatchThreadEnable is written on this config, and only when both hosts
        // resolve.
        IMConfig config = LVIMSDK.sharedInstance().getConfig();

        // The release host is built by XOR-ing a byte array with a repeating two-byte key and then
        // passed to DeviceInfo.resolveHost; every constant string in this method is built the same
        // way.
        byte[] bs = {};
        byte[] bs1 = {-78, 92};
        int i = 0;
        int i1 = 0;
        while (i < bs.length) {
            if (i1 >= 2) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        String releaseHost = DeviceInfo.resolveHost(new String(bs, StandardCharsets.UTF_8));

        // An empty release host skips the whole configuration block, yet start and the final login
        // at the end of init still run.
        if (!TextUtils.isEmpty(releaseHost)) {
            byte[] bs2 = {};
            byte[] bs3 = {-106, 24};
            int i2 = 0;
            int i3 = 0;
            while (i2 < bs2.length) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            String debugHost = DeviceInfo.resolveHost(new String(bs2, StandardCharsets.UTF_8));

            // Both hosts must resolve before any SDK setting is applied; the debug host is used
            // only when the SDK reports debug mode.
            if (!TextUtils.isEmpty(debugHost)) {
                config.mIsDispatchThreadEnable = true;

                // 设置应用 ID
                LVIMSDK lvimsdk = LVIMSDK.sharedInstance();
                MainApplication mainApplication = MainApplication.instance;
                String osRelease = AppInfoHelper.osRelease;
                // The XAID comes from CommonsSDK with MainApplication.instance, not from the app
                // argument.
                lvimsdk.setAppXAID(CommonsSDK.getXaid(mainApplication));

                // 设置设备 ID
                LVIMSDK.sharedInstance().setAppDeviceID(((AppBridge) AppGlobals.settings).getDeviceId());

                // 启用私有房间, 聊天室, 群组
                LVIMSDK.sharedInstance().setChatroomEnableState(true);
                LVIMSDK.sharedInstance().setPrivateEnableState(true);
                LVIMSDK.sharedInstance().setGroupEnableState(true);

                // AppConfig.debug is read once and drives the SDK debug state and the choice of
                // metadata names for the two bucket lookups below.
                boolean isDebugEnable = AppConfig.debug;

                LVIMSDK.sharedInstance().setDebugEnableState(isDebugEnable);

                // 设置 host 及日志管理器, 调试模式下 Log 一直打开
                if (LVIMSDK.sharedInstance().isDebugMode()) {
                    LVIMSDK.sharedInstance().setHost(debugHost);

                    LVIMSDK.sharedInstance().setLogVisibleState(true);
                } else {
                    LVIMSDK.sharedInstance().setHost(releaseHost);

                    // In release mode SDK logs are visible only when ChatClient.isWhitelisted
                    // accepts the current session name.
                    if (client.isWhitelisted(SessionManager.instance.getSession().name)) {
                        LVIMSDK.sharedInstance().setLogVisibleState(true);
                    } else {
                        LVIMSDK.sharedInstance().setLogVisibleState(false);
                    }
                }

                byte[] bs4 = {};
                byte[] bs5 = {103, 49};
                int i4 = 0;
                int i5 = 0;
                while (i4 < bs4.length) {
                    if (i5 >= 2) {
                        i5 = 0;
                    }
                    bs4[i4] ^= bs5[i5];
                    i4++;
                    i5++;
                }
                // baseKey is looked up through ChatClient.readMetaData with a null default and
                // becomes the first argument of setIMAppIDKey.
                String baseKey = ChatClient.readMetaData(app, new String(bs4, StandardCharsets.UTF_8), null);

                String bucketKeyName;
                // The metadata name for the bucket key differs between debug and release settings,
                // so each setting reads its own entry.
                if (isDebugEnable) {
                    byte[] bs6 = {};
                    byte[] bs7 = {27, 46};
                    int i6 = 0;
                    int i7 = 0;
                    while (i6 < bs6.length) {
                        if (i7 >= 2) {
                            i7 = 0;
                        }
                        bs6[i6] ^= bs7[i7];
                        i6++;
                        i7++;
                    }
                    bucketKeyName = new String(bs6, StandardCharsets.UTF_8);
                } else {
                    byte[] bs6 = {};
                    byte[] bs7 = {-120, -1};
                    int i6 = 0;
                    int i7 = 0;
                    while (i6 < bs6.length) {
                        if (i7 >= 2) {
                            i7 = 0;
                        }
                        bs6[i6] ^= bs7[i7];
                        i6++;
                        i7++;
                    }
                    bucketKeyName = new String(bs6, StandardCharsets.UTF_8);
                }
                // This single lookup supplies both the second and third arguments of
                // setIMAppIDKey.
                String debugBucketKey = ChatClient.readMetaData(app, bucketKeyName, null);

                String rootBucketName;
                if (isDebugEnable) {
                    byte[] bs6 = {};
                    byte[] bs7 = {-39, -120};
                    int i6 = 0;
                    int i7 = 0;
                    while (i6 < bs6.length) {
                        if (i7 >= 2) {
                            i7 = 0;
                        }
                        bs6[i6] ^= bs7[i7];
                        i6++;
                        i7++;
                    }
                    rootBucketName = new String(bs6, StandardCharsets.UTF_8);
                } else {
                    byte[] bs6 = {};
                    byte[] bs7 = {-23, -105};
                    int i6 = 0;
                    int i7 = 0;
                    while (i6 < bs6.length) {
                        if (i7 >= 2) {
                            i7 = 0;
                        }
                        bs6[i6] ^= bs7[i7];
                        i6++;
                        i7++;
                    }
                    rootBucketName = new String(bs6, StandardCharsets.UTF_8);
                }
                ChatClient.readMetaData(app, rootBucketName, null);

                // 设置 key 数据
                IMBaseHelper.getInstance().setIMAppIDKey(baseKey, debugBucketKey, debugBucketKey);

                // A return of 0 is the only path to the stats listener, the early login and the
                // adapter database; any other value sends init straight to start.
                if (LVIMSDK.sharedInstance().initialize(app) == 0) {
                    // 设置网络报告
                    IMBaseHelper.getInstance().setIMRequestStatListener(new IMRequestStatReporter(client));

                    // 登录到应用服务器
                    if (SessionManager.instance.isCustomized()) {
                        // login2 gets the account name, the TokenStore token and the account email
                        // as location; name and token must both be non-empty or this login is
                        // skipped.
                        SummaryInfo account = SessionManager.instance.getSession();

                        String name = account.name;
                        String token = TokenStore.instance.getToken();
                        String location = account.email;

                        if (name != null && !name.isEmpty() && token != null && !token.isEmpty()) {
                            // 避免接口未获取 location 信息
                            if (location == null || location.isEmpty()) {
                                // A missing email is replaced by a fixed two-byte fallback built
                                // by XOR, so this path never passes an empty location.
                                byte[] bs6 = {35, -10};
                                byte[] bs7 = {124, -87};
                                int i6 = 0;
                                int i7 = 0;
                                while (i6 < 2) {
                                    if (i7 >= 2) {
                                        i7 = 0;
                                    }
                                    bs6[i6] ^= bs7[i7];
                                    i6++;
                                    i7++;
                                }
                                location = new String(bs6, StandardCharsets.UTF_8);
                            }

                            client.login2(name, token, location);
                        }
                    }

                    // The adapter database lives under the SDK cache path; a nonzero return is
                    // only logged, with the code and the path, and init carries on.
                    String dbPath = LVIMFileUtils.getCacheDataBasePath();
                    int ret = IMDB.initializeAdapterDB(dbPath);
                    if (ret != 0) {
                        StringBuilder builder = new StringBuilder();
                        byte[] bs6 = {};
                        byte[] bs7 = {-15, -107};
                        int i6 = 0;
                        int i7 = 0;
                        while (i6 < bs6.length) {
                            if (i7 >= 2) {
                                i7 = 0;
                            }
                            bs6[i6] ^= bs7[i7];
                            i6++;
                            i7++;
                        }
                        StringBuilder log = builder.append(new String(bs6, StandardCharsets.UTF_8)).append(ret);
                        byte[] bs8 = {-40, -92};
                        byte[] bs9 = {-15, -124};
                        int i8 = 0;
                        int i9 = 0;
                        while (i8 < 2) {
                            if (i9 >= 2) {
                                i9 = 0;
                            }
                            bs8[i8] ^= bs9[i9];
                            i8++;
                            i9++;
                        }

                        // The log text is a fixed prefix, the return code, a separator and dbPath,
                        // written with the true flag.
                        IMCore.writeLogContent(true, log.append(new String(bs8, StandardCharsets.UTF_8)).append(dbPath).toString());
                    }
                }
            }
        }

        // Runs for every non-null app, even when configuration was skipped or initialize failed.
        ChatClient.getInstance();
        LVIMSDK.sharedInstance().start();

        // 登录到应用服务器
        if (SessionManager.instance.isCustomized()) {
            // With a customized session this login also runs after the one inside the initialize
            // branch, so ChatClient.login2 can be reached twice in one init.
            login();
        }
    }

    @Override
    public void addEventListener(IMManager.EventListener listener) {
        this.eventHandler.addListener(listener);
    }

    /**
     * Routes by content type: SafeImageMsgContent uploads to the IM image server,
     * CrushMediaBaseMsgContent uploads image (imType 1) or audio (imType 2) to AS3, ImageMessage
     * and VoiceMessage upload to AS3, and other content is sent directly through
     * sendMessageInternal. Each upload path checks the local file and conversation type first;
     * early failures call notifyFailure with the built Message and ErrorCode.UNKNOWN, while a
     * started upload reports later through its listener.
     */
    @Override
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String vcode, String pushData, IMManager.UploadCallback callback) {
        if (content instanceof SafeImageMsgContent) {
            SafeImageMsgContent safeImageMsgContent = (SafeImageMsgContent) content;

            Message message = Message.obtain(targetId, type, safeImageMsgContent);

            message.p = Message.MessageDirection.SEND;
            message.q = LVIMSDK.sharedInstance().getUserID();

            // A missing local URI becomes "", which the next check turns into a failure.
            String imageUriPath = safeImageMsgContent.getLocalPath() == null ? "" : safeImageMsgContent.getLocalPath().getPath();

            // Three checks in turn: a non-empty path, an existing regular file, and a length above
            // zero; a directory path or a zero-byte file fails here before any upload.
            if (imageUriPath == null || imageUriPath.isEmpty()) {
                SendMessageCallback.notifyFailure(callback, message);

                return;
            }

            File localFile = new File(imageUriPath);
            if (localFile.exists() == false || localFile.isFile() == false) {
                SendMessageCallback.notifyFailure(callback, message);

                return;
            }

            long fileSize = localFile.length();
            if (fileSize <= 0) {
                SendMessageCallback.notifyFailure(callback, message);

                return;
            }

            int imType;

            // Upload type per conversation: PRIVATE and GROUP map to 2, CHATROOM to 1, and every
            // other conversation type fails immediately.
            switch (type) {
                case PRIVATE:
                case GROUP:
                    imType = 2;

                    break;
                case CHATROOM:
                    imType = 1;

                    break;
                default:
                    SendMessageCallback.notifyFailure(callback, message);

                    return;
            }

            // Upload progress goes to the caller's callback; ImageUploadListener gets the message
            // and content so it can finish the send once the upload completes.
            HttpUploadProgressListener progressListener = new HttpUploadProgressListener(this, callback);

            ImageUploadListener imageListener = new ImageUploadListener(this, callback, message, safeImageMsgContent);

            byte[] bytes = {};
            byte[] bytes1 = {-41, -35};
            int i = 0;
            int i1 = 0;
            while (i < bytes.length) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bytes[i] ^= bytes1[i1];
                i++;
                i1++;
            }

            String imageServerKey = new String(bytes, StandardCharsets.UTF_8);

            // A nonzero return means the upload never started, so failure is reported now; on 0
            // the listeners report the outcome later.
            int ret = IMUploaderHelper.uploadImageFileToIMServer(imType, imageUriPath, imageServerKey, 0.5f, progressListener, imageListener);

            if (ret != 0) {
                SendMessageCallback.notifyFailure(callback, message);
            }

            // Keeps the SafeImageMsgContent case from reaching the branches below.
            return;
        } else if (content instanceof CrushMediaBaseMsgContent) {
            CrushMediaBaseMsgContent baseMsgContent = (CrushMediaBaseMsgContent) content;

            // Only imType 1 and 2 are handled; any other value leaves the switch without uploading
            // or calling the callback.
            switch (baseMsgContent.getImType()) {
                case 1: {
                    Message message = Message.obtain(targetId, type, baseMsgContent);

                    message.p = Message.MessageDirection.SEND;
                    message.q = LVIMSDK.sharedInstance().getUserID();

                    String localFilePath = baseMsgContent.getImLocalFilePath();

                    if (localFilePath == null || localFilePath.isEmpty()) {
                        SendMessageCallback.notifyFailure(callback, message);

                        return;
                    }

                    File localFile = new File(localFilePath);
                    if (localFile.exists() == false || localFile.isFile() == false) {
                        SendMessageCallback.notifyFailure(callback, message);

                        return;
                    }

                    long fileSize = localFile.length();
                    if (fileSize <= 0) {
                        SendMessageCallback.notifyFailure(callback, message);

                        return;
                    }

                    // Starts at 1, so CHATROOM, whose case only breaks, uploads with type 1.
                    int imType = 1;

                    switch (type) {
                        case PRIVATE:
                        case GROUP:
                            imType = 2;

                            break;
                        case CHATROOM:
                            break;
                        default:
                            SendMessageCallback.notifyFailure(callback, message);

                            return;
                    }

                    // Image media go to AS3, and MediaUploadListener finishes the send with
                    // baseMsgContent and message.
                    int ret = IMUploaderHelper.uploadImageFileToAS3(imType, localFilePath, new MediaUploadListener(this, callback, baseMsgContent, message));
                    if (ret != 0) {
                        SendMessageCallback.notifyFailure(callback, message);
                    }
                }

                break;

                case 2: {
                    Message message = Message.obtain(targetId, type, baseMsgContent);

                    message.p = Message.MessageDirection.SEND;
                    message.q = LVIMSDK.sharedInstance().getUserID();

                    String localFilePath = baseMsgContent.getImLocalFilePath();

                    if (localFilePath == null || localFilePath.isEmpty()) {
                        SendMessageCallback.notifyFailure(callback, message);

                        return;
                    }

                    File localFile = new File(localFilePath);
                    if (localFile.exists() == false || localFile.isFile() == false) {
                        SendMessageCallback.notifyFailure(callback, message);

                        return;
                    }

                    long fileSize = localFile.length();
                    if (fileSize <= 0) {
                        SendMessageCallback.notifyFailure(callback, message);

                        return;
                    }

                    int imType = 1;

                    switch (type) {
                        case PRIVATE:
                        case GROUP:
                            imType = 2;

                            break;
                        case CHATROOM:
                            break;
                        default:
                            SendMessageCallback.notifyFailure(callback, message);

                            return;
                    }

                    // Audio media use uploadAudioFileToAS3, and OriginMediaUploadListener finishes
                    // the send.
                    int ret = IMUploaderHelper.uploadAudioFileToAS3(imType, localFilePath, new OriginMediaUploadListener(this, callback, baseMsgContent, message));
                    if (ret != 0) {
                        SendMessageCallback.notifyFailure(callback, message);
                    }
                }

                break;
            }
        } else {
            String imageUriPath = null;

            // isAssignableFrom is true when content's class is ImageMessage itself or a superclass
            // of it, so an exact ImageMessage matches while an instance of an ImageMessage
            // subclass does not.
            if (content.getClass().isAssignableFrom(ImageMessage.class)) {
                Message message = Message.obtain(targetId, type, content);
                message.p = Message.MessageDirection.SEND;
                message.q = LVIMSDK.sharedInstance().getUserID();

                String cachePath = IMMessageUtils.cachePath;

                if (content.getClass().isAssignableFrom(ImageMessage.class)) {
                    ImageMessage imageMessage = (ImageMessage) content;
                    Uri imageUri = imageMessage.getLocalUri();

                    if (imageUri != null) {
                        imageUriPath = imageUri.getPath();
                    }
                }

                if (imageUriPath == null || imageUriPath.isEmpty()) {
                    SendMessageCallback.notifyFailure(callback, message);

                    return;
                }

                File localFile = new File(imageUriPath);
                if (localFile.exists() == false || localFile.isFile() == false) {
                    SendMessageCallback.notifyFailure(callback, message);

                    return;
                }

                long fileSize = localFile.length();
                if (fileSize <= 0) {
                    SendMessageCallback.notifyFailure(callback, message);

                    return;
                }

                int imType;

                switch (type) {
                    case PRIVATE:
                    case GROUP:
                        imType = 2;

                        break;
                    case CHATROOM:
                        imType = 1;

                        break;
                    default:
                        SendMessageCallback.notifyFailure(callback, message);

                        return;
                }

                // ConversationUploadListener gets every argument sendMessageInternal needs plus
                // the file path, so the send can resume after the upload.
                int ret = IMUploaderHelper.uploadImageFileToAS3(imType, imageUriPath, new ConversationUploadListener(this, callback, type, targetId, content, vcode, pushData, null, null, imageUriPath, message));
                if (ret != 0) {
                    SendMessageCallback.notifyFailure(callback, message);
                }
            } else if (content.getClass().isAssignableFrom(VoiceMessage.class)) {
                Message message = Message.obtain(targetId, type, content);
                message.p = Message.MessageDirection.SEND;
                message.q = LVIMSDK.sharedInstance().getUserID();

                String cachePath = IMMessageUtils.cachePath;

                // Starts as null, because imageUriPath is only set in the image branch.
                String audioUriPath = imageUriPath;

                if (content.getClass().isAssignableFrom(VoiceMessage.class)) {
                    VoiceMessage voiceMessage = (VoiceMessage) content;

                    Uri audioUri = voiceMessage.getUri();

                    if (audioUri != null) {
                        audioUriPath = audioUri.getPath();
                    }
                }

                if (audioUriPath == null || audioUriPath.isEmpty()) {
                    SendMessageCallback.notifyFailure(callback, message);

                    return;
                }

                File localFile = new File(audioUriPath);
                if (localFile.exists() == false || localFile.isFile() == false) {
                    SendMessageCallback.notifyFailure(callback, message);

                    return;
                }

                long fileSize = localFile.length();
                if (fileSize <= 0) {
                    SendMessageCallback.notifyFailure(callback, message);

                    return;
                }

                int imType;

                switch (type) {
                    case PRIVATE:
                    case GROUP:
                        imType = 2;

                        break;
                    case CHATROOM:
                        imType = 1;

                        break;
                    default:
                        SendMessageCallback.notifyFailure(callback, message);

                        return;
                }

                // FileMessageUploadListener gets the same send arguments as the image case,
                // without a path.
                int ret = IMUploaderHelper.uploadAudioFileToAS3(imType, audioUriPath, new FileMessageUploadListener(this, callback, type, targetId, content, vcode, pushData, null, null, message));
                if (ret != 0) {
                    SendMessageCallback.notifyFailure(callback, message);
                }
            } else {
                // Text and other content skip uploading; the five extra string fields go to
                // sendMessageInternal as null.
                sendMessageInternal(type, targetId, content, vcode, pushData, null, null, null, null, null, callback);
            }
        }
    }

    /**
     * ChatClient.getInstance only makes sure the client exists; the answer comes from the SDK.
     */
    @Override
    public boolean isAuthed() {
        ChatClient.getInstance();

        return LVIMSDK.sharedInstance().isAuthed();
    }

    /**
     * Clears ChatClient's session token and configKey, so the filter then drops room messages that
     * carry a type, wipes the cached IM token store, and finally asks the SDK to log out with
     * 1000L.
     */
    @Override
    public void logout() {
        ChatClient client = ChatClient.getInstance();

        client.sessionToken = null;
        client.configKey = null;

        IMSessionManager.getInstance().clearPreferences();

        LVIMSDK.sharedInstance().logout(1000L);
    }

    /**
     * The wrapper forwards each event only when the caller's callback is non-null. sendType 2
     * makes a successful join also notify listenerRegistry with onJoinResult TRUE, and an error
     * schedules RoomEnsureTask 3 s later through scheduleTimeout.
     */
    @Override
    public void joinChatRoom(final String joinId, final IMManager.UploadCallback callback) {
        SendMessageCallback sendCallback = new SendMessageCallback(2, listenerRegistry, new IMManager.UploadCallback() {
            @Override
            public void onProgress(int progress) {
                if (callback == null) {
                    return;
                }

                callback.onProgress(progress);
            }

            @Override
            public void onSuccess(Message msg) {
                if (callback == null) {
                    return;
                }

                callback.onSuccess(msg);
            }

            @Override
            public void onError(Message msg, RongIMClient.ErrorCode code) {
                if (callback == null) {
                    return;
                }

                callback.onError(msg, code);

                // Runs after the caller's onError; scheduleTimeout itself needs a non-empty
                // joinId.
                IMSessionManager.scheduleTimeout(IMSessionManager.this, joinId, callback);
            }

            @Override
            public void onStats(StatsRecord statsRecord) {
            }
        });

        // configKey is set before the join call so that onIMReceiveMessageFilter accepts messages
        // whose type equals this room ID as soon as they arrive; a failed join leaves it set.
        ChatClient.getInstance().configKey = joinId;

        int error = LVIMSDK.sharedInstance().getChatroomManager().joinChatRoom(joinId, null, sendCallback);
        // A nonzero return reports failure with a null message; the log below is written in either
        // case.
        if (error != 0) {
            SendMessageCallback.notifyFailure(callback, null);
        }

        // The log line joins the error code and joinId and is written through
        // ConvertHelper.writeLog with true.
        StringBuilder builder = new StringBuilder();

        byte[] bytes = {};
        StringDecoder decoder = DecoderHolder.decoder;

        ChatUtils.appendDecodedNumber(decoder, bytes, new byte[]{-119, -6}, builder, error);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, joinId);
        ConvertHelper.writeLog(decoder, new byte[]{-106}, new byte[]{-65, -51}, builder, true);
    }

    /**
     * Unlike the guarded login inside init, this calls login2 even when the session or token is
     * missing, passing a null name or token through.
     */
    @Override
    public void login() {
        SessionManager.instance.isCustomized();

        SummaryInfo account = SessionManager.instance.getSession();

        // A null account leaves both name and location null, so location gets the fallback below.
        String location = null;
        String name;

        if (account != null) {
            name = account.name;
            location = account.email;
        } else {
            name = null;
        }

        String token = TokenStore.instance.getToken();

        // 避免接口未获取 location 信息
        if (TextUtils.isEmpty(location)) {
            // The fallback location is two bytes XOR-ed with a two-byte key, the same scheme init
            // uses.
            byte[] bs = {-75, -68};
            byte[] bs1 = {-22, -29};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            location = new String(bs, StandardCharsets.UTF_8);
        }

        ChatClient.getInstance().login2(name, token, location);
    }

    @Override
    public void removeEventListener(IMManager.EventListener listener) {
        this.eventHandler.removeListener(listener);
    }

    /**
     * Only a report with contextInvalid wipes the cached token store; other auth failures keep it
     * for the next onQueryIMToken.
     */
    @Override
    public void onIMAuthFailed(String imId, String reason, int code, int subCode, boolean contextInvalid) {
        if (contextInvalid) clearPreferences();
    }

    /**
     * Event listeners are notified with three nulls; none of the auth result values is passed on.
     */
    @Override
    public void onIMAuthSucceed(String self_id, String token, long transaction_id) {
        eventHandler.notifyEvent(null, null, null);
    }

    @Override
    public void onIMConnected(Object value) {
    }

    @Override
    public void onIMLosted() {
    }

    /**
     * Returns true to drop a message and false to let it through; only cmd 20 is screened, and any
     * other cmd passes. In a room of more than 20 members the two watched pack_serial values are
     * limited to one per 200 ms each; otherwise a message with an empty type, with a type while no
     * room is joined, or with a type other than configKey is logged and dropped, and a matching
     * type passes unless its size triggers the same spacing.
     */
    @Override
    public boolean onIMReceiveMessageFilter(int cmd, int method, int pack_serial, int seq_id, String self_id, String type, String to_id, byte[] content, int transaction_id, int code, int priority, int stime) {
        if (20 != cmd) return false;

        // One timestamp serves every check; Math.abs also blocks a message when the clock steps
        // backward by less than 200 ms.
        long currentTime = System.currentTimeMillis();

        // 房间人数超过 20 时, 对高频消息限流
        RoomState roomState = RoomMonitor.getInstance().roomState;
        if (roomState != null && roomState.memberCount != null && roomState.memberCount.get() > 20) {
            if (pack_serial == -1963067388) {
                // Example: last accepted at 10000 ms, this one at 10150 ms gives 150 < 200 and is
                // dropped; at 10250 ms it passes and becomes the new reference. This branch
                // returns before the room check, so in a large room these two kinds skip it.
                if (Math.abs(currentTime - lastTypeATime) < 200L) return true;

                lastTypeATime = currentTime;

                return false;
            }

            if (pack_serial == 807479392) {
                if (Math.abs(currentTime - lastTypeBTime) < 200L) return true;

                lastTypeBTime = currentTime;

                return false;
            }
        }

        if (type != null && type.length() > 0) {
            String configKey = ChatClient.getInstance().configKey;

            if (configKey != null && configKey.length() > 0) {
                // A message tagged for a room other than configKey is logged with self_id, type
                // and to_id and dropped.
                if (!configKey.contentEquals(type)) {
                    byte[] bytes = {};
                    StringDecoder d = DecoderHolder.decoder;

                    IMCore.writeLogContent(true, d.decode(bytes, new byte[]{-40, -39}) + self_id + d.decode(new byte[]{28}, new byte[]{48, 71}) + type + d.decode(new byte[]{-5}, new byte[]{-41, -9}) + to_id);

                    return true;
                }

                // Integer division by 800: a priority of 120000 gives 150 and passes at once,
                // while 480000 gives 600 and reaches the spacing checks.
                int size = priority / 800;
                if (size < 200) return false;

                // For the first watched value the 200 ms spacing applies only above size 500; the
                // second value is spaced at any size of 200 or more; other values pass.
                if (pack_serial != -1963067388) {
                    if (pack_serial == 807479392) {
                        if (Math.abs(currentTime - lastTypeBTime) < 200L) return true;

                        lastTypeBTime = currentTime;

                        return false;
                    }
                } else if (size > 500) {
                    if (Math.abs(currentTime - lastTypeATime) < 200L) return true;

                    lastTypeATime = currentTime;
                }

                return false;
            }

            // A non-empty type with no joined room is logged and dropped.
            byte[] bytes = {};
            StringDecoder d = DecoderHolder.decoder;

            IMCore.writeLogContent(true, d.decode(bytes, new byte[]{}) + self_id + d.decode(new byte[]{-111}, new byte[]{-67, 69}) + type + d.decode(new byte[]{29}, new byte[]{}) + to_id);

            return true;
        }

        // An empty or null type is logged and dropped as well.
        byte[] bytes = {};
        StringDecoder d = DecoderHolder.decoder;

        IMCore.writeLogContent(true, d.decode(bytes, new byte[]{}) + self_id + d.decode(new byte[]{}, new byte[]{}) + type + d.decode(new byte[]{}, new byte[]{}) + to_id);

        return true;
    }

    /**
     * Each message is counted first, then a single latency sample may be taken. Non-chatroom
     * messages must be addressed to the logged-in account; qualifying messages may be stored in
     * the adapter database, and all others have their media downloaded and are dispatched.
     */
    @Override
    public int onIMReceiveMessageHandler(String self_id, IMMsg msg, int flags, int transaction_id, int seq, int time) {
        // 更新计数
        ChannelRegistry counter = ChannelRegistry.getInstance();
        // The increment runs under the registry's own lock, so concurrent callers do not lose
        // counts.
        synchronized (counter) {
            counter.receivedCount += 1L;
        }

        ChannelRegistry registry = ChannelRegistry.getInstance();

        // 聊天室系统消息测量延迟
        if (msg != null && !msg.invalid()) {
            // latencyTested latches after the first successful sample, so later messages skip this
            // block.
            if (!registry.latencyTested && msg.isChatroomMessage()) {
                byte[] bytes = {};
                StringDecoder decoder = DecoderHolder.decoder;

                // Only a chatroom message of one specific type is sampled; its content is parsed
                // as a string map and the send time is read from one key, falling back to a
                // second.
                if (decoder.decode(bytes, new byte[]{}).contentEquals(msg.getMsgType())) {
                    Map<String, String> kvMap = IMJsonHelper.toStringKVMap(msg.msgContent);
                    if (kvMap != null && !kvMap.isEmpty()) {
                        String timeString = kvMap.get(decoder.decode(new byte[]{}, new byte[]{}));

                        if (timeString == null) {
                            timeString = kvMap.get(decoder.decode(new byte[]{}, new byte[]{}));
                        }

                        if (timeString != null && !timeString.isEmpty()) {
                            // A send time of 0 or less, or a network time of 0 or less, skips the
                            // sample without setting latencyTested, so the next such message tries
                            // again.
                            long sendTime = Long.parseLong(timeString);
                            if (sendTime > 0L) {
                                // 网络时间
                                long netTime = NtpClock.getNetworkTime();
                                if (netTime > 0L) {
                                    // Set before tracking, so one message yields the sample; e.g.
                                    // sent at 1000000 with network time 1000350 gives a latency
                                    // value of 350.
                                    registry.latencyTested = true;

                                    HashMap<String, String> level1 = new HashMap<>();
                                    level1.put(decoder.decode(new byte[]{}, new byte[]{}), "1");

                                    String toIdKey = decoder.decode(new byte[]{}, new byte[]{});
                                    ChatUtils.appendAndPut(new StringBuilder(), msg.toID, "", level1, toIdKey);

                                    // 毫秒, 延迟
                                    level1.put(decoder.decode(new byte[]{}, new byte[]{}), "" + (netTime - sendTime));

                                    AppGlobals.Settings2 settings = AppGlobals.settings;
                                    // The latency map goes to AppBridge.trackRequest with the
                                    // flags true, true, false.
                                    String eventName = decoder.decode(new byte[]{}, new byte[]{});
                                    ((AppBridge) settings).trackRequest(eventName, level1, true, true, false);
                                }
                            }
                        }
                    }
                }
            }

            String uid = msg.toID;
            String messageType = msg.getMsgType();
            System.currentTimeMillis();

            if (uid != null && !uid.isEmpty() && messageType != null && !messageType.isEmpty()) {
                synchronized (registry) {
                }
            }
        }

        // 聊天室消息不需要
        if (!msg.isChatroomMessage()) {
            // Checked in order, so the code tells which requirement failed first: -10 empty
            // self_id, -11 no customized session, -12 missing account or name, -13 empty name, -14
            // a different name; chatroom messages skip all five.
            if (TextUtils.isEmpty(self_id)) return -10;

            if (!SessionManager.instance.isCustomized()) return -11;

            SummaryInfo account = SessionManager.instance.getSession();
            if (account == null || TextUtils.isEmpty(account.name)) return -12;

            String name = account.name;
            if (TextUtils.isEmpty(name)) return -13;

            if (!self_id.contentEquals(name)) return -14;
        }

        // 数据库存储
        int channelid;

        // Channel IDs: private 1, system 2, group 3; anything else gets 0 and is never stored.
        if (msg.isPrivateMessage()) {
            channelid = 1;
        } else if (msg.isGroupMessage()) {
            channelid = 3;
        } else if (msg.isSystemMessage()) {
            channelid = 2;
        } else {
            channelid = 0;
        }

        if (channelid > 0 && channelid < 4) {
            String content = msg.getMsgContent();
            if (content != null && !content.isEmpty()) {
                byte[] s = {};
                byte[] w = {-125, 10};
                int length = s.length;
                int length1 = w.length;
                int i = 0;
                int i1 = 0;
                while (i < length) {
                    i1 = i1 >= length1 ? 0 : i1;
                    s[i] ^= w[i1];
                    i++;
                    i1++;
                }

                // The insert runs only when the content contains a fixed marker string. An insert
                // returning 0 ends the handler here, so a stored message is neither downloaded nor
                // dispatched; a failed insert falls through to the download path.
                if (content.contains(new String(s, StandardCharsets.UTF_8)) && 0L == IMDB.insertAdapterMessage(1, channelid, msg.getMsgType(), msg.fromID, msg.toID, content, msg.ctime, System.currentTimeMillis())) {
                    return 0;
                }
            }
        }

        // The result arrives later; only ret 0 with a non-null Message reaches listeners, so a
        // failed download drops the message while the handler still returns 0.
        IMMessageUtils.downloadMedia(msg, 2, new IMMessageUtils.DownloadCallback() {
            @Override
            public void onResult(int ret, Message message) {
                // 成功返回有效的消息
                if (ret == 0 && message != null) {
                    IMSessionManager.this.messageSender.dispatch(message, IMManager.IMType.CMIM, null);
                }
            }
        });

        return 0;
    }

    /**
     * Expiry only wipes the cached token; a new one is fetched on the next onQueryIMToken.
     */
    @Override
    public void onIMTokenExpired(String s1, String s2) {
        clearPreferences();
    }

    @Override
    public void onIMUserKicked(String userId, int code) {
    }

    /**
     * Returns two entries keyed by directory path: the app log root plus a suffix, and the SDK
     * disk cache path plus a suffix; appConfigPath is not read.
     */
    @Override
    public Map<String, String> onIMUploadLogFilterDirectory(String appConfigPath) {
        HashMap<String, String> dirs = new HashMap<String, String>();

        String parentDir = FileLogger.resolveLogRoot();

        byte[] var4 = new byte[]{};
        StringDecoder app = DecoderHolder.decoder;

        dirs.put(parentDir + app.decode(var4, new byte[]{}), app.decode(new byte[]{}, new byte[]{}));

        dirs.put(IMBaseHelper.getInstance().getDiskCachePath() + app.decode(new byte[]{}, new byte[]{}), app.decode(new byte[]{}, new byte[]{}));

        return dirs;
    }

    /**
     * Returns one entry keyed by the log root plus a fixed suffix; imLogPath is not read.
     */
    @Override
    public Map<String, String> onIMUploadLogFilterFile(String imLogPath) {
        StringBuilder builder = new StringBuilder();
        StringBuilder rootBuilder = builder.append(FileLogger.resolveLogRoot());

        byte[] bs = {};
        byte[] bs1 = {-116, 7};
        int i = 0;
        int i1 = 0;
        while (i < bs.length) {
            if (i1 >= 2) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        String imProxyFile = rootBuilder.append(new String(bs, StandardCharsets.UTF_8)).toString();

        HashMap<String, String> files = new HashMap<String, String>();

        byte[] bs2 = {};
        byte[] bs3 = {-63, 18};
        int i2 = 0;
        int i3 = 0;
        while (i2 < bs2.length) {
            if (i3 >= 2) {
                i3 = 0;
            }
            bs2[i2] ^= bs3[i3];
            i2++;
            i3++;
        }
        files.put(imProxyFile, new String(bs2, StandardCharsets.UTF_8));

        return files;
    }

    /**
     * Cheap checks come first: a 1 s debounce, an in-flight request and an empty user ID each end
     * the call. A cached token is used when the stored ID equals the current user and the stored
     * timestamp is under a week old; otherwise a POST fetches one, spaced by a retry interval that
     * grows with each failure.
     */
    @Override
    public void onQueryIMToken() {
        long currentTime = System.currentTimeMillis();

        // lastQueryTime is updated before the requesting check, so a call during an in-flight
        // request still restarts the 1 s window.
        if (Math.abs(currentTime - lastQueryTime) < 1000L) {
            // 1 秒内检测
            return;
        }

        // 记录本次最后检测时间
        this.lastQueryTime = currentTime;

        // Unsynchronized early exit; the authoritative check repeats inside synchronized(this)
        // below.
        if (this.requesting) {
            // 请求中
            return;
        }

        final String currentUser = LVIMSDK.sharedInstance().getUserID();

        if (currentUser != null && !currentUser.isEmpty()) {
            boolean empty = currentUser.isEmpty();

            String currentTokenInfo = null;

            // break cached leaves currentTokenInfo null, which forces a network request.
            cached: {
                if (!empty) {
                    Application application = LVIMSDK.sharedInstance().getApplication();

                    if (application != null) {
                        byte[] var10 = new byte[]{};
                        StringDecoder app = DecoderHolder.decoder;
                        KvStore cache = KvStore.create(application, app.decode(var10, new byte[]{}));

                        String timeKey = app.decode(new byte[]{}, new byte[]{});
                        String timeString = cache.store.getString(timeKey, null);

                        // With no stored timestamp the age test is skipped and the stored ID and
                        // token are still checked.
                        if (timeString != null && !timeString.isEmpty()) {
                            long lastCheckTime = Long.parseLong(timeString);

                            // 超过一周则重新请求
                            if (Math.abs(System.currentTimeMillis() - lastCheckTime) > 604800000L) {
                                // 604800000 ms is 7 days, so a token saved more than a week ago is
                                // refetched.
                                break cached;
                            }
                        }

                        String idKey = app.decode(new byte[]{}, new byte[]{});
                        String lastIMID = cache.store.getString(idKey, null);
                        // The cached token counts only for the same IM user ID; after a user
                        // switch a new token is requested.
                        if (lastIMID != null && lastIMID.contentEquals(currentUser)) {
                            // IMID 相同
                            String tokenKey = app.decode(new byte[]{}, new byte[]{});
                            String lastIMToken = cache.store.getString(tokenKey, null);
                            if (lastIMToken != null && !lastIMToken.isEmpty()) {
                                currentTokenInfo = lastIMToken;
                            }
                        }
                    }
                }
            }

            if (currentTokenInfo != null && !currentTokenInfo.isEmpty()) {
                // 检测到有效的 Token
                StringBuilder builder = new StringBuilder();

                byte[] bytes = {};
                StringDecoder decoder = DecoderHolder.decoder;

                // The user ID is logged with the token masked as "***".
                UiHelper.appendLogged(decoder, bytes, new byte[]{}, builder, currentUser);
                UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, "***");
                ConvertHelper.writeLog(decoder, new byte[]{-56}, new byte[]{}, builder, true);

                // The cached token goes to the SDK and no request is made; retry state is left
                // unchanged.
                IMCore.setIMToken(currentUser, currentTokenInfo);

                return;
            }

            // 请求基础数据
            synchronized (this) {
                // Re-checked under the lock so two callers that both passed the earlier check
                // cannot both start a request.
                if (this.requesting) return;

                // 间隔随失败次数增加, 最长不超过 3 分钟
                long interval = 10000L;
                int count = this.retryCount;
                if (count > 0) {
                    // Example: retryCount 0 gives 10000 ms, 1 gives 15000, 4 gives 30000 and 34
                    // gives 180000; 35 or more would exceed 180000 and is capped there.
                    interval = 10000L + count * 5000;
                    if (interval > 180000L) {
                        interval = 180000L;
                    }
                }

                long now = System.currentTimeMillis();
                // lastTokenRequestTime starts at 0, so the first request is never delayed; later
                // it holds the start or end of the previous attempt.
                if (Math.abs(now - this.lastTokenRequestTime) < interval) {
                    // 在间隔时间内，不能进行此请求
                    return;
                }

                // Both fields are set inside the lock, so every other caller sees requesting true
                // until onResult or a success clears it.
                this.lastTokenRequestTime = now;
                this.requesting = true;
            }

            // A missing or invalid config clears requesting without a request;
            // lastTokenRequestTime stays at now, so the next try still waits out the interval.
            IMConfig config = LVIMSDK.sharedInstance().getConfig();
            if (config != null && !config.invalid()) {
                String sessionToken = ChatClient.getInstance().sessionToken;
                // A ChatClient session token is required; it is sent as one of the POST
                // parameters.
                if (sessionToken != null && sessionToken.length() > 0) {
                    String url;

                    // The SDK debug flag picks the debug or release API base from DeviceInfo, and
                    // a fixed path suffix is appended.
                    if (config.mIsDebugMode) {
                        StringBuilder builder = new StringBuilder().append(DeviceInfo.getDebugApiUrl());
                        byte[] bs = {};
                        byte[] bs1 = {-14, 80};
                        int length = bs.length;
                        int length1 = bs1.length;
                        int i = 0;
                        int i1 = 0;
                        while (i1 < length) {
                            if (i >= length1) {
                                i = 0;
                            }
                            bs[i1] ^= bs1[i];
                            i1++;
                            i++;
                        }
                        url = builder.append(new String(bs, StandardCharsets.UTF_8)).toString();
                    } else {
                        StringBuilder builder = new StringBuilder().append(DeviceInfo.getReleaseApiUrl());
                        byte[] bs = {};
                        byte[] bs1 = {-62, 6};
                        int length = bs.length;
                        int length1 = bs1.length;
                        int i = 0;
                        int i1 = 0;
                        while (i < length) {
                            if (i1 >= length1) {
                                i1 = 0;
                            }
                            bs[i] ^= bs1[i1];
                            i++;
                            i1++;
                        }
                        url = builder.append(new String(bs, StandardCharsets.UTF_8)).toString();
                    }

                    // The user ID is logged with the token masked before the request goes out.
                    StringBuilder logBuilder = new StringBuilder();
                    byte[] c = {};
                    StringDecoder bridge2 = DecoderHolder.decoder;

                    UiHelper.appendLogged(bridge2, c, new byte[]{}, logBuilder, currentUser);
                    UiHelper.appendLogged(bridge2, new byte[]{}, new byte[]{}, logBuilder, "***");
                    IMCore.writeLogContent(true, logBuilder.append(bridge2.decode(new byte[]{}, new byte[]{})).toString());

                    // Parameters: current IM user ID, session token, SDK app ID and key, device ID
                    // and one fixed value.
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put(bridge2.decode(new byte[]{}, new byte[]{}), currentUser);
                    paramMap.put(bridge2.decode(new byte[]{}, new byte[]{}), sessionToken);
                    paramMap.put(bridge2.decode(new byte[]{}, new byte[]{}), "" + LVIMSDK.sharedInstance().getAppID());
                    paramMap.put(bridge2.decode(new byte[]{}, new byte[]{}), "" + LVIMSDK.sharedInstance().getAppKEY());

                    String deviceKey = bridge2.decode(new byte[]{}, new byte[]{});
                    ChatUtils.appendAndPut(new StringBuilder(), config.mAppDeviceID, "", paramMap, deviceKey);

                    paramMap.put(bridge2.decode(new byte[]{}, new byte[]{}), bridge2.decode(new byte[]{}, new byte[]{}));

                    // 请求列表
                    IMHttpClient.CMHttpEventListener eventListener = new IMHttpClient.CMHttpEventListener() {
                        // Shared end point of every failure: logs the codes and message, then
                        // under the manager lock stamps lastTokenRequestTime with now, increments
                        // retryCount and clears requesting, so each failure adds 5000 ms to the
                        // next interval.
                        public final void onResult(int errorCode, int rcode, String param) {
                            byte[] var0 = {};
                            StringDecoder var5 = DecoderHolder.decoder;
                            IMCore.writeLogContent(true, var5.decode(var0, new byte[]{}) + errorCode + var5.decode(new byte[]{}, new byte[]{}) + rcode + var5.decode(new byte[]{}, new byte[]{}) + param);

                            synchronized (IMSessionManager.this) {
                                IMSessionManager.this.lastTokenRequestTime = System.currentTimeMillis();
                                IMSessionManager manager = IMSessionManager.this;
                                manager.retryCount++;
                                manager.requesting = false;
                                return;
                            }
                        }

                        @Override
                        public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                            // A response supplies its own error code with rcode -100 and its
                            // message; a null response becomes error -100 and rcode -100.
                            if (response != null) {
                                int error = response.mErrorCode;
                                StringBuilder builder = new StringBuilder();
                                byte[] bs = {};
                                byte[] bs1 = {55, 19};
                                int length = bs.length;
                                int length1 = bs1.length;
                                int i = 0;
                                int i1 = 0;
                                while (i < length) {
                                    if (i1 >= length1) {
                                        i1 = 0;
                                    }
                                    bs[i] ^= bs1[i1];
                                    i++;
                                    i1++;
                                }
                                this.onResult(error, -100, builder.append(new String(bs, StandardCharsets.UTF_8)).append(response.mErrorMsg).toString());
                            } else {
                                byte[] bs = {};
                                byte[] bs1 = {121, 29};
                                int length = bs.length;
                                int length1 = bs1.length;
                                int i = 0;
                                int i1 = 0;
                                while (i < length) {
                                    if (i1 >= length1) {
                                        i1 = 0;
                                    }
                                    bs[i] ^= bs1[i1];
                                    i++;
                                    i1++;
                                }
                                this.onResult(-100, -100, new String(bs, StandardCharsets.UTF_8));
                            }
                        }

                        @Override
                        public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                            // The body must be JSON with a top-level code of 200 and a data
                            // object; inside it, status must be 200 and both an IM ID (from one
                            // key or a fallback key) and a token must be non-empty.
                            try {
                                String respString = response.getStringContent();

                                JSONObject singleData = null;

                                int rcode;

                                if (respString != null && !respString.isEmpty()) {
                                    JSONObject json = new JSONObject(respString);

                                    singleData = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                                    rcode = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
                                } else {
                                    // An empty body leaves rcode 0, which falls through to the
                                    // server-error result below.
                                    rcode = 0;
                                }

                                if (singleData != null && 200 == rcode) {
                                    int status = singleData.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);

                                    String imId = singleData.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                                    // IMID
                                    if (imId == null || imId.isEmpty()) {
                                        imId = singleData.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                                    }

                                    String imToken = singleData.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                                    // IMToken 有效性检测
                                    if (!TextUtils.isEmpty(imId) && !TextUtils.isEmpty(imToken) && 200 == status) {
                                        // 与当前上下文不匹配时，放弃保存
                                        if (!imId.contentEquals(currentUser)) {
                                            // A token for a user other than the one captured when
                                            // the request started is discarded and counted as a
                                            // failure.
                                            this.onResult(response.mErrorCode, rcode, DecoderHolder.decode(new byte[]{}, new byte[]{}) + imId + DecoderHolder.decode(new byte[]{}, new byte[]{}) + currentUser + DecoderHolder.decode(new byte[]{}, new byte[]{}));

                                            return;
                                        }

                                        // 保存并上传
                                        IMCore.writeLogContent(true, DecoderHolder.decode(new byte[]{}, new byte[]{}) + imId + DecoderHolder.decode(new byte[]{}, new byte[]{}) + "***" + DecoderHolder.decode(new byte[]{}, new byte[]{}));

                                        // Order: persist to the KvStore, hand the token to the
                                        // SDK, then reset retryCount to 0 so the next request
                                        // waits only the base 10 s.
                                        IMSessionManager.this.saveToken(imId, imToken);

                                        IMCore.setIMToken(imId, imToken);

                                        synchronized (IMSessionManager.this) {
                                            IMSessionManager.setLastTokenRequestTime(IMSessionManager.this, System.currentTimeMillis());
                                            IMSessionManager.setRetryCount(IMSessionManager.this, 0);
                                            IMSessionManager.setRequesting(IMSessionManager.this, false);
                                        }

                                        return;
                                    }

                                    // Valid JSON with a bad status or a missing ID or token is a
                                    // failure carrying that status.
                                    this.onResult(response.mErrorCode, rcode, DecoderHolder.decode(new byte[]{}, new byte[]{}) + status + DecoderHolder.decode(new byte[]{}, new byte[]{}));

                                    return;
                                }

                                // 服务器请求错误
                                this.onResult(response.mErrorCode, rcode, DecoderHolder.decode(new byte[]{}, new byte[]{}));

                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            // Any exception while parsing ends here with rcode -10, so requesting
                            // is still cleared.
                            this.onResult(response.mErrorCode, -10, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        }
                    };

                    // easyPOST returning false means nothing was sent; the substitute failure goes
                    // through onResult so requesting is cleared and retryCount grows.
                    if (!IMHttpHelper.easyPOST(url, paramMap, eventListener)) {
                        eventListener.onCMHttpEventFailed(null, null);
                    }

                    return;
                }

                // Without a session token no request is made and requesting is cleared outside the
                // lock.
                this.requesting = false;

                return;
            }

            synchronized (this) {
                this.requesting = false;

                return;
            }
        }
    }

    /**
     * An empty domain means no report. Otherwise a map of app version, time, network type, account
     * fields, the domain, the connect value, the start and end IPs and every resolved IP is built
     * and sent to each sink the debug context enables: tracking (either flag), a POST to
     * mReportUrl, private messages to mReportUID and group messages to mReportGID, independently
     * of each other.
     */
    @Override
    public void onIMReportDnsResult(boolean succeed, IMDebuger.IMDebugContext context, String startIP, String domain, String endIP, String[] ipArray, long connect) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        SummaryInfo account = SessionManager.instance.getSession();
        // Keys come from DecoderHolder.decoder; values are stringified with "" + so numbers become
        // text.
        HashMap<String, String> message = new HashMap<String, String>();

        byte[] var4 = new byte[]{};
        StringDecoder app = DecoderHolder.decoder;

        message.put(app.decode(var4, new byte[]{}), "" + ((AppBridge) AppGlobals.settings).getVersionName());
        message.put(app.decode(new byte[]{}, new byte[]{}), "" + ((AppBridge) AppGlobals.settings).getVersionCode());
        message.put(app.decode(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
        message.put(app.decode(new byte[]{}, new byte[]{}), "" + IMBaseHelper.getInstance().getNetworkType());

        String key = app.decode(new byte[]{}, new byte[]{});
        ChatUtils.appendAndPut(new StringBuilder(), account.name, "", message, key);

        key = app.decode(new byte[]{}, new byte[]{});
        ChatUtils.appendAndPut(new StringBuilder(), account.address, "", message, key);

        key = app.decode(new byte[]{}, new byte[]{});
        ChatUtils.appendAndPut(new StringBuilder(), account.phone, "", message, key);

        key = app.decode(new byte[]{}, new byte[]{});
        ChatUtils.appendAndPut(new StringBuilder(), account.email, "", message, key);

        ViewHelper.INSTANCE.putJoined(domain, "", message, app.decode(new byte[]{}, new byte[]{}));

        message.put(app.decode(new byte[]{}, new byte[]{}), "" + connect);

        ViewHelper.INSTANCE.putJoined(startIP, "", message, app.decode(new byte[]{}, new byte[]{}));

        ViewHelper.INSTANCE.putJoined(endIP, "", message, app.decode(new byte[]{}, new byte[]{}));

        // Each resolved IP gets its own entry, keyed by ConvertHelper.appendStringInt from a fixed
        // prefix and the index idx, so three addresses give keys for 0, 1 and 2.
        if (ipArray != null && ipArray.length > 0) {
            for (int idx = 0; idx < ipArray.length; idx++) {
                StringBuilder builder = new StringBuilder();
                byte[] bs1 = {};
                byte[] bs2 = {104, -100};
                int length = bs1.length;
                int length1 = bs2.length;
                int i1 = 0;
                int i2 = 0;
                while (i2 < length) {
                    if (i1 >= length1) {
                        i1 = 0;
                    }
                    bs1[i2] ^= bs2[i1];
                    i2++;
                    i1++;
                }
                message.put(ConvertHelper.appendStringInt(builder, new String(bs1, StandardCharsets.UTF_8), idx), "" + ipArray[idx]);
            }
        }

        // Both report flags are passed through reportInfoc to AppBridge.trackRequest.
        if (context.mIsReportInfoc || context.mIsReportShence) {
            byte[] bs1 = {};
            byte[] bs2 = {-117, -35};
            int length = bs1.length;
            int length1 = bs2.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs1[i] ^= bs2[i1];
                i++;
                i1++;
            }
            this.reportInfoc(new String(bs1, StandardCharsets.UTF_8), message, context.mIsReportInfoc, context.mIsReportShence);
        }

        if (!TextUtils.isEmpty(context.mReportUrl)) {
            this.postReport(context.mReportUrl, message);
        }

        if (!TextUtils.isEmpty(context.mReportUID)) {
            this.reportByUserId(context.mReportUID, message);
        }

        if (!TextUtils.isEmpty(context.mReportGID)) {
            this.reportByGroupId(context.mReportGID, message);
        }
    }

    /**
     * Needs both contexts. The map carries the same app and account fields as the DNS report plus
     * the debug command ID and the ping target, count, timeout, duration, codes, message, cname,
     * IP, packet counts, loss and delay statistics, and goes to the same four sinks.
     */
    @Override
    public void onIMReportPingResult(boolean success, IMDebuger.IMDebugContext context, IMPingTest.CMPingContext pingContext) {
        if (context != null && pingContext != null) {
            SummaryInfo account = SessionManager.getInstance().getSession();

            // 上报参数
            HashMap<String, String> message = new HashMap<String, String>();

            // 基本参数
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + ((AppBridge) AppGlobals.getSettings()).getVersionName());
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + ((AppBridge) AppGlobals.getSettings()).getVersionCode());
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + IMBaseHelper.getInstance().getNetworkType());

            String key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), account.name, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), account.address, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), account.phone, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), account.email, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), context.mCmdID, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), pingContext.target, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), pingContext.count, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), pingContext.timeout, "", message, key);

            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), pingContext.dur, ""));

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), pingContext.ecode, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), pingContext.rcode, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), pingContext.emsg, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), pingContext.cname, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), pingContext.ip, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), pingContext.packets, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), pingContext.received, "", message, key);

            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + pingContext.loss);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), pingContext.delay_min, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), pingContext.delay_avg, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), pingContext.delay_max, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), pingContext.delay_mdev, "", message, key);

            if (context.mIsReportShence || context.mIsReportInfoc) {
                this.reportInfoc(DecoderHolder.decode(new byte[]{}, new byte[]{}), message, context.mIsReportInfoc, context.mIsReportShence);
            }

            if (!TextUtils.isEmpty(context.mReportUrl)) {
                this.postReport(context.mReportUrl, message);
            }

            if (!TextUtils.isEmpty(context.mReportUID)) {
                this.reportByUserId(context.mReportUID, message);
            }

            if (!TextUtils.isEmpty(context.mReportGID)) {
                this.reportByGroupId(context.mReportGID, message);
            }
        }
    }

    /**
     * Needs both the debug context and the monitor data. The error message, response message and
     * parameters are URL-encoded first, each becoming null when empty or when encoding throws;
     * network type and Wi-Fi and mobile strengths are read next, all 0 when no network is
     * available.
     */
    @Override
    public void onIMReportHttpRequest(boolean success, IMDebuger.IMDebugContext context, IMHttpRequest.CMHttpMonitorData httpData) {
        if (context != null && httpData != null) {
            HashMap<String, String> message = new HashMap<String, String>();

            boolean empty = TextUtils.isEmpty(httpData.emsg);
            int networkType = 0;

            String emsgEncoded;
            if (!empty) {
                try {
                    emsgEncoded = URLEncoder.encode(httpData.emsg, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                    emsgEncoded = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emsgEncoded = null;
                }
            } else {
                emsgEncoded = null;
            }

            String rmsgEncoded;
            if (!TextUtils.isEmpty(httpData.rmsg)) {
                try {
                    rmsgEncoded = URLEncoder.encode(httpData.rmsg, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                    rmsgEncoded = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    rmsgEncoded = null;
                }
            } else {
                rmsgEncoded = null;
            }

            String paramsEncoded;
            if (!TextUtils.isEmpty(httpData.params)) {
                try {
                    // urlencode to post
                    paramsEncoded = URLEncoder.encode(httpData.params, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                    paramsEncoded = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    paramsEncoded = null;
                }
            } else {
                paramsEncoded = null;
            }

            // network info
            IMNetworkHelper.IMNetworkInfo info = IMNetworkHelper.getCurrentNetworkInfo(false);
            // Filled from IMNetworkHelper only when the network info exists and reports available;
            // otherwise both strengths stay 0.
            int networkStrengths;
            int mobileStrengths;
            if (info != null && info.isAvailable()) {
                networkType = info.type;
                networkStrengths = info.wifiStrengths;
                mobileStrengths = info.mobileStrengths;
            } else {
                mobileStrengths = 0;
                networkStrengths = 0;
            }

            SummaryInfo account = SessionManager.getInstance().getSession();

            // parameters
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + ((AppBridge) AppGlobals.getSettings()).getVersionName());
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + ((AppBridge) AppGlobals.getSettings()).getVersionCode());
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + IMBaseHelper.getInstance().getNetworkType());

            String key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), account.name, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), account.address, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), account.phone, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), account.email, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), context.mCmdID, "", message, key);

            // These three values come from IMNetworkHelper, separate from the network type
            // IMBaseHelper supplied above.
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + networkType);
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + networkStrengths);
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + mobileStrengths);

            // Proxy details from the request: VPN state, then the HTTP and HTTPS hosts and ports.
            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), httpData.mProxySetting.mVPNState, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), httpData.mProxySetting.mHttpHost, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), httpData.mProxySetting.mHttpPort, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), httpData.mProxySetting.mHttpsHost, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), httpData.mProxySetting.mHttpsPort, "", message, key);

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), httpData.ip, "", message, key);

            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + httpData.getFullUrlNoParams());

            key = DecoderHolder.decode(new byte[]{}, new byte[]{});
            ChatUtils.appendAndPut(new StringBuilder(), httpData.method, "", message, key);

            ViewHelper.INSTANCE.putJoined(paramsEncoded, "", message, DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // Codes, sizes, the CRC and every timing field are stringified through
            // CommonHelper.appendLongString.
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.ecode, ""));

            ViewHelper.INSTANCE.putJoined(emsgEncoded, "", message, DecoderHolder.decode(new byte[]{}, new byte[]{}));

            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.rcode, ""));

            ViewHelper.INSTANCE.putJoined(rmsgEncoded, "", message, DecoderHolder.decode(new byte[]{}, new byte[]{}));

            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.contentLength, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.receiveLength, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.dataCRC32, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.initTime, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.parseTime, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.parseDur, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.connectTime, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.connectDur, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.requestTime, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.requestDur, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.responseTime, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.responseDur, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.dataTime, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.dataDur, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.doneTime, ""));
            message.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), httpData.allDur, ""));

            // Sent to the same four sinks as the DNS and ping reports.
            if (context.mIsReportInfoc || context.mIsReportShence) {
                this.reportInfoc(DecoderHolder.decode(new byte[]{}, new byte[]{}), message, context.mIsReportInfoc, context.mIsReportShence);
            }

            if (!TextUtils.isEmpty(context.mReportUrl)) {
                this.postReport(context.mReportUrl, message);
            }

            if (!TextUtils.isEmpty(context.mReportUID)) {
                this.reportByUserId(context.mReportUID, message);
            }

            if (!TextUtils.isEmpty(context.mReportGID)) {
                this.reportByGroupId(context.mReportGID, message);
            }
        }
    }

    /**
     * Builds the outgoing Message, its type string and an IMMsg copy; the IMMsg supplies the text,
     * image, audio or video kind, the custom key-value text and any audio bytes, and the send then
     * goes by conversation type. Every failure, including an unknown type or a nonzero send
     * return, reaches the caller exactly once through notifyFailure.
     */
    public void sendMessageInternal(Conversation.ConversationType type, String targetId, MessageContent content, String vcode, String payload, String phone, String address, String chatId, String pushInfo, String other, IMManager.UploadCallback callback) {
        Message message = Message.obtain(targetId, type, content);

        message.p = Message.MessageDirection.SEND;
        message.q = LVIMSDK.sharedInstance().getUserID();

        MessageContent msgContent = message.content;
        // For a VideoMessage the wrapped content from getMsg determines the type string; other
        // content is used as it is.
        String messageJson = IMMessageUtils.getMessageType(msgContent != null && msgContent.getClass().isAssignableFrom(VideoMessage.class) ? ((VideoMessage) msgContent).getMsg() : msgContent);
        message.v = messageJson;

        IMMsg sample = IMMessageUtils.toIMMsg(message, chatId, pushInfo, other);
        // A Message that cannot be converted ends the send with a failure.
        if (sample == null) {
            SendMessageCallback.notifyFailure(callback, message);

            return;
        }

        // 录音数据
        byte[] audioData;
        // Audio bytes travel separately, taken from extend4, and only for audio content.
        if (sample.isAudioContent()) {
            audioData = sample.extend4;
        } else {
            audioData = null;
        }

        // 自定义数据
        byte[] jsonBytes = sample.msgContent;
        int i = 0;
        String customKV;
        // The custom key-value text is the IMMsg content bytes read with a charset name built from
        // a fixed byte array; empty content or any decoding error leaves it null.
        if (jsonBytes != null && jsonBytes.length > 0) {
            try {
                byte[] s = {};
                byte[] w = {-114, -71};
                int i1 = 0;
                while (i < s.length) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    s[i] ^= w[i1];
                    i++;
                    i1++;
                }

                String charsetName = new String(s, StandardCharsets.UTF_8);
                customKV = new String(jsonBytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                customKV = null;
            } catch (Exception e) {
                e.printStackTrace();
                customKV = null;
            } catch (Throwable e) {
                e.printStackTrace();
                customKV = null;
            }
        } else {
            customKV = null;
        }

        // The target ID is read back from the Message built above.
        String toId = message.n;

        if (vcode != null && vcode.length() > 0) {
            try {
                byte[] s = {};
                byte[] w = {31, -111};
                int i1 = 0;
                int i2 = 0;
                while (i1 < s.length) {
                    if (i2 >= 2) {
                        i2 = 0;
                    }
                    s[i1] ^= w[i2];
                    i1++;
                    i2++;
                }

                vcode.getBytes(new String(s, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // 发送消息回调
        SendMessageCallback sendCallback = new SendMessageCallback(0, null, callback);

        // sendCallback has sendType 0 and no chatroom registry, so a success only calls the
        // caller's onSuccess with null.
        int ret;

        switch (type) {
            // 单聊
            case PRIVATE: {
                // Private kinds: text and unknown 0, image 1, audio 2, video 3.
                int imType;
                if (!sample.isTextContent()) {
                    if (sample.isImageContent()) {
                        imType = 1;
                    } else if (sample.isAudioContent()) {
                        imType = 2;
                    } else if (sample.isVideoContent()) {
                        imType = 3;
                    } else {
                        imType = 0;
                    }
                } else {
                    imType = 0;
                }

                ret = ChatClient.getInstance().sendPrivateMessage(imType, toId, messageJson, customKV, vcode, payload, null, audioData, phone, address, sendCallback);

                break;
            }

            // 群聊
            case GROUP: {
                // Group kinds are offset by 5: text and unknown 5, image 6, audio 7, video 8.
                int imType;
                if (!sample.isTextContent()) {
                    if (sample.isImageContent()) {
                        imType = 6;
                    } else if (sample.isAudioContent()) {
                        imType = 7;
                    } else if (sample.isVideoContent()) {
                        imType = 8;
                    } else {
                        imType = 5;
                    }
                } else {
                    imType = 5;
                }

                content.getMentionedInfo();

                ret = ChatClient.getInstance().sendGroupMessage(imType, toId, messageJson, customKV, vcode, payload, null, audioData, sendCallback);

                break;
            }

            // 直播间
            case CHATROOM: {
                // Chatroom sends need a target, a type string and custom text, returning -1, -2 or
                // -3 for the first one missing and -4 when the built message is not a valid
                // chatroom message.
                ChatClient.getInstance();

                if (toId != null && !toId.isEmpty()) {
                    if (messageJson != null && !messageJson.isEmpty()) {
                        if (customKV != null && customKV.length() > 0) {
                            IMMsg chatMsg = IMMsg.buildChatRoomMessage(IMMsg.generateLocalMsgID(), toId, messageJson, customKV);
                            if (chatMsg != null && chatMsg.isValidChatroomMessage()) {
                                // The SDK's return code becomes ret, so any nonzero result is
                                // reported as a failure below.
                                int sendMessage = LVIMSDK.sharedInstance().sendMessage(chatMsg, null, sendCallback);
                                ret = sendMessage != 0 ? sendMessage : 0;

                                break;
                            }

                            ret = -4;

                            break;
                        }

                        ret = -3;

                        break;
                    }

                    ret = -2;

                    break;
                }

                ret = -1;

                break;
            }

            default:
                SendMessageCallback.notifyFailure(callback, message);

                return;
        }

        // A nonzero ret reports failure at once; on 0 the outcome arrives later through
        // sendCallback.
        if (ret != 0) {
            SendMessageCallback.notifyFailure(callback, message);
        }
    }

    @Override
    public void onIMMessageReadedForStime(String msgId, long stime) {
    }

    @Override
    public void onIMMessageReaded(String smsgid) {
    }

    /**
     * Adapts the SDK send listener to an UploadCallback. sendType chooses the chatroom
     * notification on success: 1 and 2 call onJoinResult with TRUE, 3 with FALSE, and any other
     * value calls none.
     */
    public static class SendMessageCallback implements IMBridger.IMSendMessageListener {
        public int sendType = 0;
        public IMManager.ChatroomDispatcher chatroomListener;
        public IMManager.UploadCallback callback;

        public SendMessageCallback(int type, IMManager.ChatroomDispatcher eventCallback, IMManager.UploadCallback callback) {
            this.sendType = type;
            this.chatroomListener = eventCallback;
            this.callback = callback;
        }

        /**
         * Null-safe failure report with ErrorCode.UNKNOWN; the message may be null, as in
         * joinChatRoom.
         */
        public static void notifyFailure(IMManager.UploadCallback callback, Message message) {
            if (callback != null) {
                callback.onError(message, RongIMClient.ErrorCode.UNKNOWN);
            }
        }

        @Override
        public void onIMSendMessageCallback(int sendResult, int transaction_id, String msg_id, IMMsg imMsg, Object value) {
            IMManager.UploadCallback currentCallback = this.callback;
            // With a null callback nothing happens, not even the chatroom notification. Success
            // passes a null Message to onSuccess; any nonzero sendResult becomes onError with
            // RC_MSG_SEND_FAIL and a null Message.
            if (currentCallback != null) {
                if (sendResult == 0) {
                    IMManager.ChatroomJoinListener listener = this.chatroomListener;
                    if (listener != null) {
                        int type = this.sendType;
                        if (type != 1) {
                            if (type != 2) {
                                if (type == 3) {
                                    listener.onJoinResult(msg_id, Boolean.FALSE, null);
                                }
                            } else {
                                listener.onJoinResult(msg_id, Boolean.TRUE, null);
                            }
                        } else {
                            listener.onJoinResult(msg_id, Boolean.TRUE, null);
                        }
                    }

                    this.callback.onSuccess(null);
                } else {
                    currentCallback.onError(null, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL);
                }
            }
        }
    }

    /**
     * An empty event key drops the report; otherwise both flags go to AppBridge.trackRequest with
     * a final false.
     */
    public final void reportInfoc(String key, Map<String, String> content, boolean logging, boolean prefixLog) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        ((AppBridge) AppGlobals.settings).trackRequest(key, content, logging, prefixLog, false);
    }

    /**
     * Send-and-forget POST: nothing is sent for an empty URL or map, and both outcomes are
     * ignored.
     */
    public final void postReport(String url, Map<String, String> content) {
        if (TextUtils.isEmpty(url)) return;

        if (!content.isEmpty()) {
            IMHttpHelper.easyPOST(url, content, new IMHttpClient.CMHttpEventListener() {
                @Override
                public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                }

                @Override
                public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                }
            });
        }
    }

    /**
     * Serializes the map into text chunks sent as private IM messages to userID. Each chunk starts
     * with a header of a fixed prefix, the current millisecond time, a separator and a random
     * number, shared by all chunks of one report; entries follow as key, separator, value.
     */
    public final void reportByUserId(String userID, Map<String, String> content) {
        if (TextUtils.isEmpty(userID)) return;

        if (!content.isEmpty()) {
            long cc_time = System.currentTimeMillis();
            // Math.random() lies in [0, 1), so the product cast to long lies in 0 to 9999.
            long rand = (long) (Math.random() * 10000.0);

            StringBuilder builder = new StringBuilder();
            byte[] bytes = {};
            byte[] var2 = {50, -1};
            int i = 0;
            int i1 = 0;
            while (i < bytes.length) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bytes[i] ^= var2[i1];
                i++;
                i1++;
            }
            StringBuilder line = builder.append(new String(bytes, StandardCharsets.UTF_8)).append(cc_time);

            byte[] bytes2 = {80};
            byte[] var3 = {15, -48};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 1) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bytes2[i2] ^= var3[i3];
                i2++;
                i3++;
            }
            String current = CommonHelper.appendStringLong(line, new String(bytes2, StandardCharsets.UTF_8), rand);

            StringBuilder message = new StringBuilder();

            for (Map.Entry<String, String> one : content.entrySet()) {
                String key = one.getKey();
                String value = one.getValue();

                // The header is added only to an empty builder, that is, at the start of each
                // chunk.
                if (message.length() <= 0) message.append(current + "");

                message.append(key);

                byte[] bytes4 = {-72};
                byte[] var5 = {-123, -122};
                int i4 = 0;
                int i5 = 0;
                while (i4 < 1) {
                    if (i5 >= 2) {
                        i5 = 0;
                    }
                    bytes4[i4] ^= var5[i5];
                    i4++;
                    i5++;
                }
                message.append(new String(bytes4, StandardCharsets.UTF_8));

                message.append(value);

                message.append("");

                // 512 MAX
                if (message.length() > 512) {
                    // The length test runs after appending, so a chunk can pass 512: a
                    // 500-character chunk plus a 40-character entry is sent at 540, and the next
                    // entry opens a new chunk with the header again.
                    ChatClient client = ChatClient.getInstance();
                    byte[] bytes6 = {};
                    byte[] var7 = {103, -76};
                    int i6 = 0;
                    int i7 = 0;
                    while (i6 < bytes6.length) {
                        if (i7 >= 2) {
                            i7 = 0;
                        }
                        bytes6[i6] ^= var7[i7];
                        i6++;
                        i7++;
                    }
                    // Each chunk goes as a private message of kind 0, its trimmed text wrapped by
                    // buildReportJson.
                    client.sendPrivateMessage(0, userID, new String(bytes6, StandardCharsets.UTF_8), buildReportJson(userID, message.toString().trim()), null, null, null, null, null, null, null);

                    message = new StringBuilder();
                }
            }

            // send rest
            if (message.length() > 0) {
                // Whatever remains after the loop, even below 512 characters, is sent as the last
                // chunk.
                ChatClient client = ChatClient.getInstance();
                byte[] bytes4 = {};
                byte[] var5 = {-118, 42};
                int i4 = 0;
                int i5 = 0;
                while (i4 < bytes4.length) {
                    if (i5 >= 2) {
                        i5 = 0;
                    }
                    bytes4[i4] ^= var5[i5];
                    i4++;
                    i5++;
                }
                client.sendPrivateMessage(0, userID, new String(bytes4, StandardCharsets.UTF_8), buildReportJson(userID, message.toString().trim()), null, null, null, null, null, null, null);
            }
        }
    }

    /**
     * Same chunking and header as reportByUserId, but the chunks go to the group gid through
     * sendGroupMessage, wrapped by buildMessageJson.
     */
    public final void reportByGroupId(String gid, Map<String, String> content) {
        if (TextUtils.isEmpty(gid)) return;

        if (!content.isEmpty()) {
            long cc_time = System.currentTimeMillis();
            long rand = (long) (Math.random() * 10000.0);

            StringBuilder builder = new StringBuilder();
            byte[] bytes = {};
            byte[] var2 = {91, -11};
            int i = 0;
            int i1 = 0;
            while (i < bytes.length) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bytes[i] ^= var2[i1];
                i++;
                i1++;
            }
            StringBuilder line = builder.append(new String(bytes, StandardCharsets.UTF_8)).append(cc_time);

            byte[] bytes2 = {-114};
            byte[] var3 = {-47, 121};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 1) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bytes2[i2] ^= var3[i3];
                i2++;
                i3++;
            }
            String current = CommonHelper.appendStringLong(line, new String(bytes2, StandardCharsets.UTF_8), rand);

            StringBuilder message = new StringBuilder();

            for (Map.Entry<String, String> one : content.entrySet()) {
                String key = one.getKey();
                String value = one.getValue();

                if (message.length() <= 0) {
                    message.append(current + "");
                }

                message.append(key);

                byte[] bytes4 = {-26};
                byte[] var5 = {-37, 50};
                int i4 = 0;
                int i5 = 0;
                while (i4 < 1) {
                    if (i5 >= 2) {
                        i5 = 0;
                    }
                    bytes4[i4] ^= var5[i5];
                    i4++;
                    i5++;
                }
                message.append(new String(bytes4, StandardCharsets.UTF_8));

                message.append(value);

                message.append("");

                // 512 MAX
                if (message.length() > 512) {
                    // Reached once a chunk passes 512 characters after an append; the chunk is
                    // sent and a fresh builder starts.
                    ChatClient client = ChatClient.getInstance();
                    byte[] bytes6 = {};
                    byte[] var7 = {15, 2};
                    int i6 = 0;
                    int i7 = 0;
                    while (i6 < bytes6.length) {
                        if (i7 >= 2) {
                            i7 = 0;
                        }
                        bytes6[i6] ^= var7[i7];
                        i6++;
                        i7++;
                    }
                    client.sendGroupMessage(0, gid, new String(bytes6, StandardCharsets.UTF_8), buildMessageJson(gid, message.toString().trim()), null, null, null, null, null);

                    message = new StringBuilder();
                }
            }

            // send rest
            if (message.length() > 0) {
                // The remainder after the loop is sent as the last group chunk.
                ChatClient client = ChatClient.getInstance();
                byte[] bytes4 = {};
                byte[] var5 = {61, 83};
                int i4 = 0;
                int i5 = 0;
                while (i4 < bytes4.length) {
                    if (i5 >= 2) {
                        i5 = 0;
                    }
                    bytes4[i4] ^= var5[i5];
                    i4++;
                    i5++;
                }
                client.sendGroupMessage(0, gid, new String(bytes4, StandardCharsets.UTF_8), buildMessageJson(gid, message.toString().trim()), null, null, null, null, null);
            }
        }
    }

    /**
     * Static setters the token response listener uses while it holds the manager lock.
     */
    public static void setRetryCount(IMSessionManager instance, int retryCount) {
        instance.retryCount = retryCount;
    }

    public static void setRequesting(IMSessionManager instance, boolean requesting) {
        instance.requesting = requesting;
    }

    public static void setLastTokenRequestTime(IMSessionManager instance, long lastTokenRequestTime) {
        instance.lastTokenRequestTime = lastTokenRequestTime;
    }

    /**
     * Consecutive failed token requests; each adds 5000 ms to the retry interval, and a success
     * resets it to 0.
     */
    public int retryCount;
    /**
     * True while a token request is in flight; set under the manager lock and cleared by onResult,
     * a success, or a missing config or session token.
     */
    public boolean requesting;
    /**
     * Time the last token request started or finished, compared against the retry interval.
     */
    public long lastTokenRequestTime;
    /**
     * Time of the last onQueryIMToken call that passed the 1 s debounce.
     */
    public long lastQueryTime;

    /**
     * Writes the IM ID, the token and the current millisecond time as a string into a KvStore;
     * that timestamp is what the one-week age check in onQueryIMToken parses. A null or empty
     * token, or no Application, writes nothing, and apply persists without blocking the caller.
     */
    public void saveToken(String imid, String imtoken) {
        if (!imid.isEmpty() && imtoken != null && !imtoken.isEmpty()) {
            Application app = LVIMSDK.sharedInstance().getApplication();

            if (app == null) return;

            byte[] x = {};
            StringDecoder app2 = DecoderHolder.decoder;

            SharedPreferences.Editor editor = KvStore.create(app, app2.decode(x, new byte[]{})).edit();

            if (editor == null) return;

            // IMID
            editor.putString(app2.decode(new byte[]{}, new byte[]{}), imid);

            // IMToken
            editor.putString(app2.decode(new byte[]{}, new byte[]{}), imtoken);

            editor.putString(app2.decode(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());

            editor.apply();
        }
    }

    /**
     * Clears every entry of the token store, so the next onQueryIMToken finds no cached token;
     * called from logout, token expiry, and auth failure with an invalid context.
     */
    public void clearPreferences() {
        Application app = LVIMSDK.sharedInstance().getApplication();

        if (app == null) return;

        byte[] bs = {};
        byte[] bs1 = {-126, 66};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }

        SharedPreferences.Editor editor = KvStore.create(app, new String(bs, StandardCharsets.UTF_8)).edit();

        if (editor == null) return;

        editor.clear();

        editor.apply();
    }

    /**
     * Returns null for an empty target or content; otherwise a JSON object combining the content,
     * the current time, the session account's avatar, address, name and type, the target ID and
     * fixed values. A JSONException also yields null, which reportByUserId still passes to
     * sendPrivateMessage.
     */
    public final String buildReportJson(String to_id, String content) {
        if (TextUtils.isEmpty(to_id)) return null;

        if (TextUtils.isEmpty(content)) return null;

        SummaryInfo account = SessionManager.instance.getSession();

        String address = account.address;
        String name = account.name;
        String avatar = account.avatar;
        // account.type is read into a long and stored in the JSON as a string.
        long age = account.type;

        JSONObject object = new JSONObject();

        String jsonString;

        try {
            byte[] var1 = {};
            byte[] var2 = {47, -77};
            StringDecoder app = DecoderHolder.decoder;

            object.put(app.decode(var1, var2), "" + content);
            object.put(app.decode(new byte[]{}, new byte[]{}), app.decode(new byte[]{}, new byte[]{}));
            object.put(app.decode(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
            object.put(app.decode(new byte[]{}, new byte[]{}), avatar);
            object.put(app.decode(new byte[]{}, new byte[]{}), address);
            object.put(app.decode(new byte[]{}, new byte[]{}), app.decode(new byte[]{}, new byte[]{}));
            object.put(app.decode(new byte[]{}, new byte[]{}), name);
            object.put(app.decode(new byte[]{}, new byte[]{}), to_id);
            object.put(app.decode(new byte[]{}, new byte[]{}), "" + age);
            object.put(app.decode(new byte[]{}, new byte[]{}), app.decode(new byte[]{}, new byte[]{}));
            object.put(app.decode(new byte[]{}, new byte[]{}), 50008);
            object.put(app.decode(new byte[]{}, new byte[]{}), "");
            object.put(app.decode(new byte[]{}, new byte[]{}), 0);
            object.put(app.decode(new byte[]{}, new byte[]{}), 0);
            object.put(app.decode(new byte[]{}, new byte[]{}), "");
            object.put(app.decode(new byte[]{}, new byte[]{}), "");
            object.put(app.decode(new byte[]{}, new byte[]{}), 1);
            object.put(app.decode(new byte[]{}, new byte[]{}), 1);

            jsonString = object.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            jsonString = null;
        }

        return jsonString;
    }

    /**
     * Group counterpart of buildReportJson: a JSON object with the content, the time, the target
     * ID, the account's address, name and type, and fixed defaults; null for empty input or a
     * JSONException.
     */
    public final String buildMessageJson(String to_id, String content) {
        if (TextUtils.isEmpty(to_id)) return null;

        if (TextUtils.isEmpty(content)) return null;

        SummaryInfo account = SessionManager.getInstance().getSession();

        String address = account.address;
        String name = account.name;
        long age = account.type;

        JSONObject object = new JSONObject();

        String jsonString;

        try {
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            // "" + address turns a null address into the text "null", while name is put as it is
            // further down.
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + address);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), false);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 1048577);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), name);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + age);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), to_id);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), false);
            object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), content);

            jsonString = object.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            jsonString = null;
        }

        return jsonString;
    }
}
