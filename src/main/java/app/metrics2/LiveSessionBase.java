package app.metrics2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import com.app.appmultilibrary.graphics.APPGraphics;
import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.util.LVRTCCode;
import com.lorvavan.vcall.dimensutils.Beam9DimensUtils;

import app.analytics3.ParcelWriter;
import app.live.config.NtpClock;
import app.live.config.PriorityThread;
import app.log.FileLogger;
import app.log.NetworkMonitor;
import app.media.frame.VideoFrame2;
import app.sync.DeviceInfo;
import app.util4.AppUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LiveSession基类，提供以下功能：
 * 1.启动时依次登录、初始化音视频上下文、进入IM房间、进入音视频房间、初始化推流，并启动远端预览线程
 * 2.停止时依次反初始化推流、退出音视频房间、退出IM房间、反初始化音视频上下文并登出
 * 3.支持混流请求及失败重试
 * 4.支持音量回调
 * 5.支持拉流帧率统计与Qos上报
 *
 * 以下功能在派生类中实现：
 * 1.登录/登出
 * 2.进入/退出IM房间与音视频房间
 * 3.初始化/反初始化推流
 * 4.混流及其结果回调
 * 5.拉流Qos状态解析
 */
public abstract class LiveSessionBase extends FrameProcessor {

    /**
     * SDK type codes; subclasses report theirs through getSDKtype(). The mix runnable and the
     * remote-frame path compare that value with the literal 10, which is not one of these
     * constants.
     */
    public static final int SDK_TYPE_QAV = 1;
    public static final int SDK_TYPE_CMBEAN = 3;
    public static final int SDK_TYPE_ZEGO = 4;
    public static final int SDK_TYPE_PI = 5;

    // 房间类型
    public final static int SDKROOM_TYPE_NORMAL = 0;  //普通房间
    public static final int SDKROOM_TYPE_UNITED = 3;
    /**
     * A PK room type stops the preview thread from rendering remote frames, and setRoomType skips
     * the host's forced mix request for it.
     */
    public static final int SDKROOM_TYPE_PK = 6;      // PK房间
    public static final int SDKROOM_TYPE_NINE = 8;    // 九宫格
    public static final int SDKROOM_TYPE_TEAM_PK = 13;//组队PK房间
    public static final int SDKROOM_TYPE_AUDIO = 9;    //纯音频房间
    public static final int SDKROOM_TYPE_AUDIO_ONLY = 7;//仅音频
    public static final int SDKROOM_TYPE_AUDIO_LVIE = 10;
    /**
     * Negative value, kept apart from the non-negative room type codes above.
     */
    public static final int SDKROOM_TYPE_VIEWER = -1;  //观众端

    public static final int STREAM_ENCODE_RTMP = 1;
    public static final int STREAM_ENCODE_FLV = 2;
    public static final int STREAM_ENCODE_HLS = 3;

    /**
     * Returns the public isHwCode field, so a direct write to the field changes what this getter
     * reports.
     */
    public boolean isHwCode() {
        return isHwCode;
    }

    public boolean isHwCode = true;
    /**
     * Set by setEncodeResolution; this class only stores the encode size.
     */
    public int mEncodeWidth;
    public int mEncodeHeight;
    /**
     * Starts as SDKROOM_TYPE_NORMAL. The preview thread reads it on every SET_ADD_PREVIEW message
     * without locking.
     */
    public int mRoomType = 0;
    /**
     * Written only on the preview thread by SET_PREVIEW_ID. sendToCameraEncoder2RemoteVideo
     * compares it with each frame's label to decide whether that frame goes to the preview.
     */
    public String mRemotePreviewId;

    private static final int FRAME_INTERVAL = 1000;    // 帧间隔 ms


    public String mLastRemoteId = null;
    public String hostID;
    /**
     * Per-remote-user pull metrics, keyed by user id. Filled by handleReceivedFrameForReport
     * (frame gaps), recordFramePerSecond (frame-rate buckets) and remoteVideoBegin;
     * removeCacheForReport clears it.
     */
    public MetricsRegistry vcallReportPullData = new MetricsRegistry();
    /**
     * Emptied by mRecordFrameRunnable right after its counts are bucketed, so each entry holds
     * only the frames since the last bucketing pass.
     */
    private ConcurrentHashMap<String, Integer> mUserFrameCountPerSecondMap = new ConcurrentHashMap(); // 用于记录每个用户 1 秒内的接收帧数
    /**
     * Holds the previous arrival time per user so the next frame's gap can be measured; the first
     * frame of a user has nothing to compare with.
     */
    private ConcurrentHashMap<String, Long> mUserFrameReceivedTimeMap = new ConcurrentHashMap(); // 用于记录每个用户 最近一次 收到下行的时间戳
    /**
     * Push-side report object, replaced by startBeamForReport and finished by stopBeamForReport
     * with an average frame rate.
     */
    public TaskStats vcallReportPushData = new TaskStats();


    /**
     * Its getMaxNum() goes into the JSON from getSendMediaInfo; setNineBeamMode changes it and
     * asks for a new mix.
     */
    public Beam9DimensUtils.NineBeamMode nineBeammode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    public VideoInfoCallback videoInfoCallBack = null;

    public interface VideoInfoCallback {
        void onSeiInfo(String seiMsg);
    }

    /**
     * Registering a callback replays the SEI message that getSEIInfo cached while no callback was
     * set. The cache is not cleared, so registering again replays the same message.
     */
    public void setVideoInfoCallBack(VideoInfoCallback videoInfoCallBack) {
        this.videoInfoCallBack = videoInfoCallBack;
        if (!ParcelWriter.isEmpty(lastSEIString) && this.videoInfoCallBack != null) {
            this.videoInfoCallBack.onSeiInfo(lastSEIString);
        }
    }

    public void setLiveBackMusicCallBack(LiveBackMusicCallback liveBackMusicCallBack) {
        this.mLiveBackMusicCallBack = liveBackMusicCallBack;
    }

    public interface LiveBackMusicCallback {
        void onPositionChanged(long second);

        void onFinished();
    }


    public static class MixturePictureParams {
        public MixturePictureParams(int x, int y, int w, int h, int alpha, int zorder) {
        }
    }

    /**
     * Supplied by the subclass for its own mixing layout.
     */
    public abstract MixturePictureParams getMixturePictureParam();


    /**
     * Subclass hook run by mMixStreamRunnable. A non-zero return counts as an immediate failure
     * and starts the retry path in processMixResult; with zero, the subclass must report the
     * outcome itself through processMixResult.
     */
    public abstract int doMixStream();

    public LiveBackMusicCallback mLiveBackMusicCallBack;

    public LiveDelegate mDelegate = null;
    public ActionCallback mInitLiveCallback;

    public abstract int getAgentId();

    public MetricsRegistry getVcallReportPullData() {
        return vcallReportPullData;
    }

    public boolean isUserTexture() {
        return false;
    }

    /**
     * Delegates to isUserTexture, which is false here unless a subclass overrides it.
     */
    public boolean isTexture() {
        return isUserTexture();
    }

    /**
     * Plain holder of one QoS sample; QosReportTask copies its counters into mQosMgr. Video
     * input/output frame and byte counts, video drops and an audio count, plus a level, a value
     * and four gauges.
     */
    public static class QosSnapshot {
        public int statLevel;
        public long firstGauge;
        public long secondGauge;
        public long statValue;
        public long audioFrameCount;
        public long inFrameCount;
        public long inByteCount;
        public long outFrameCount;
        public long outByteCount;
        public long dropFrameCount;
        public long thirdGauge;
        public long fourthGauge;
        public String streamId;
    }

    /**
     * Copies one QosSnapshot into the inherited mQosMgr when run. It returns without doing
     * anything if either the snapshot or mQosMgr is null.
     */
    public class QosReportTask implements Runnable {
        public QosSnapshot snapshot;

        public QosReportTask(QosSnapshot snapshot) {
            this.snapshot = snapshot;
        }

        @Override
        public void run() {
            if (snapshot == null || mQosMgr == null) {
                return;
            }
            // The key for the stream id comes from the same decoder call as the metric names used
            // below.
            final String key = Processor.c_2.c(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}));
            String streamId = snapshot.streamId;
            // The map i of mQosMgr is written only while the write lock of h is held, so code that
            // reads the map under that lock sees a complete entry.
            mQosMgr.h.writeLock().lock();
            mQosMgr.i.put(key, streamId);
            mQosMgr.h.writeLock().unlock();
            mQosMgr.b(Processor.c_2.c(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{})), snapshot.statValue);
            Frame.StreamType video = Frame.StreamType.VIDEO;
            Frame.StreamType audio = Frame.StreamType.AUDIO;
            Processor.QosStats.Endpoint input = Processor.QosStats.Endpoint.INPUT;
            Processor.QosStats.Endpoint output = Processor.QosStats.Endpoint.OUTPUT;
            Processor.QosStats.Action keep = Processor.QosStats.Action.KEEP;
            Processor.QosStats.Action drop = Processor.QosStats.Action.DROP;
            Processor.QosStats.Unit frameUnit = Processor.QosStats.Unit.FRAME;
            Processor.QosStats.Unit byteUnit = Processor.QosStats.Unit.BYTE;
            // Twelve calls, one per combination of stream type, endpoint, action and unit.
            // Snapshot values are reported only for video input and output keep, video dropped
            // frames and audio output keep bytes (which receives audioFrameCount); every other
            // slot is reported as 0.
            mQosMgr.a(video, input, keep, frameUnit, snapshot.inFrameCount);
            mQosMgr.a(video, input, keep, byteUnit, snapshot.inByteCount);
            mQosMgr.a(video, output, keep, frameUnit, snapshot.outFrameCount);
            mQosMgr.a(video, output, keep, byteUnit, snapshot.outByteCount);
            mQosMgr.a(video, output, drop, frameUnit, snapshot.dropFrameCount);
            mQosMgr.a(video, output, drop, byteUnit, 0L);
            mQosMgr.a(audio, input, keep, frameUnit, 0L);
            mQosMgr.a(audio, input, keep, byteUnit, 0L);
            mQosMgr.a(audio, output, keep, frameUnit, 0L);
            mQosMgr.a(audio, output, keep, byteUnit, snapshot.audioFrameCount);
            mQosMgr.a(audio, output, drop, frameUnit, 0L);
            mQosMgr.a(audio, output, drop, byteUnit, 0L);
            // Level and value go through b, and the gauges go through d; the first d call always
            // reports 0.
            mQosMgr.b(Processor.c_2.c(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{})), snapshot.statLevel);
            mQosMgr.d(Processor.c_2.c(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{})), 0L);
            mQosMgr.d(Processor.c_2.c(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{})), snapshot.firstGauge);
            mQosMgr.d(Processor.c_2.c(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{})), snapshot.secondGauge);
            mQosMgr.d(Processor.c_2.c(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{})), snapshot.thirdGauge);
            mQosMgr.d(Processor.c_2.c(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{})), snapshot.fourthGauge);
            System.currentTimeMillis();
            DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
            DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
            System.currentTimeMillis();
        }
    }


    /**
     * Listener for session events. Each helper below that forwards to it checks for null first,
     * and the call runs on whatever thread called that helper.
     */
    public interface LiveDelegate {

        /**
         * 远端视频开始首帧回调
         *
         * @param roomID 视频播放者id
         */
        boolean onRemoteVideoBegin(String roomID);

        /**
         * 远端video视频结束回调
         *
         * @param liveId 视频播放者id
         */
        void onRemoteVideoEnd(String liveId);

        /**
         * 远端音频实时音量逐个回调
         * @param roomId
         * @param streamLevel
         * @param totalLevel
         */
        void onRemoteAudioVolume(String roomId, int streamLevel, int totalLevel);

        /**
         * 自己的声音逐个包回调
         * @param volume
         */
        void onMicVolume(int volume);

        /**
         * 返回flv地址回调
         * @param roomId
         * @param streamUrl
         */
        void onRemoteStreamUrl(String roomId, String streamUrl);

        /**
         * remoteLeave calls this with type = sdk_type, sessionid = mVid, the remote id, the
         * remote's lastActiveTime and the current time (both in seconds since the epoch), and the
         * remote's received frame count as frameid.
         */
        void onRemoteLeave(int type, String sessionid, String roomIDs, long startTime, long endTime, long frameid);

        /**
         * sendToCameraEncoder2RemoteVideo calls this for every accepted remote frame, with flag
         * false.
         */
        void onRemoteAvCount(String userName, boolean flag);

        /**
         * 混流状态成功回调
         */
        void onMixStreamSuccess2();

        /**
         * 远端流状态回调
         *
         * @param roomID    返回的远端ID
         * @param streamID  流ID
         * @param qosVaule  流质量
         */
        void onStreamStatus(String roomID, String streamID, Double qosVaule);

        /**
         * Reached through sendPowerinfoMessage.
         */
        void onPowerInfo(String message);

        /**
         * 房间连接断开回调
         *
         * @param stat        状态码
         * @param msg         状态说明
         * @param rawCode     第三方原始状态码
         */
        void onRoomDisconnect(int stat, String msg, LVRTCCode rawCode);

        /**
         * 房间连接成功回调
         *
         */
        void onLinkRoomSuccess();

        /**
         * 重新发送qav sdk的流
         *
         */
        public void onReSendQavNet(final String tinyId, final String hostId, final String sessionId,
                                   final QavNetInfo qavNetInfo);
    }

    /**
     * Replaces the single delegate; passing null turns off every delegate notification.
     */
    public void setDelegate(LiveDelegate delegate) {
        this.mDelegate = delegate;
    }

    public abstract String getStreamID();

    public abstract String getRoomId();

    /**
     * Carries one callback result from CallbackWrapper to the mHandler thread as the obj of an
     * MSG_ACTION_CALLBACK message.
     */
    public static class CallbackMessage {
        public ActionCallback callback;
        public boolean success;
        public int code;
        public Object data;

        public CallbackMessage() {
        }
    }

    /**
     * Moves a do* step's result onto the mHandler looper, so a subclass may report from any thread
     * and the next step of the chain still runs on the session looper. A null target callback
     * means the result is dropped without posting anything.
     */
    public class CallbackWrapper implements ActionCallback {
        public ActionCallback callback;

        public CallbackWrapper(ActionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(boolean success, int code, Object data) {
            if (callback != null) {
                CallbackMessage message = new CallbackMessage();
                message.callback = callback;
                message.success = success;
                message.code = code;
                message.data = data;
                // Handled by mHandlerCallback, which passes the message to doCallback.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_ACTION_CALLBACK, message));
            }
        }
    }

    /**
     * Runs on the mHandler looper and unpacks a CallbackMessage; a null callback inside it is
     * skipped.
     */
    private void doCallback(CallbackMessage argWrapped) {
        ActionCallback callback = argWrapped.callback;
        if (callback != null) {
            callback.onResult(argWrapped.success, argWrapped.code, argWrapped.data);
        }
    }

    /**
     * Calls the callback at once on the caller's thread, unlike CallbackWrapper;
     * sendToCameraEncoder2RemoteVideo uses it for mInitLiveCallback.
     */
    public void callActionCallback(ActionCallback callback, boolean success, int code, Object data) {
        if (callback != null) {
            callback.onResult(success, code, data);
        }
    }

    /**
     * Codes for mHandler. MSG_COMMAND wraps another Message, and MSG_LOGIN through MSG_UNINIT
     * carry an ActionCallback in obj. Within this class, onStop is the only sender of a lifecycle
     * code (MSG_UNINIT); the start chain calls the internal* methods directly.
     */
    private final static int MSG_COMMAND = 0;
    private final static int MSG_ACTION_CALLBACK = 1;
    private final static int MSG_LOGIN = 2;
    private final static int MSG_LOGOUT = 3;
    private final static int MSG_CONTEXT_INIT = 4;
    private final static int MSG_CONTEXT_UNINIT = 5;
    private final static int MSG_ENTER_IMROOM = 6;
    private final static int MSG_EXIT_IMROOM = 7;
    private final static int MSG_ENTER_AVROOM = 8;
    private final static int MSG_EXIT_AVROOM = 9;
    private final static int MSG_INIT = 10;
    private final static int MSG_UNINIT = 11;

    /**
     * Dispatches on the mHandler looper. Returning true means Handler.handleMessage is never used.
     */
    private Handler.Callback mHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMMAND:
                    Message vRawMsg = (Message) msg.obj;
                    handleCommandMessage(vRawMsg);
                    // The wrapped Message is recycled as soon as handleCommandMessage returns, so
                    // an override must not keep it or read it later.
                    vRawMsg.recycle();
                    break;
                case MSG_ACTION_CALLBACK:
                    CallbackMessage argWrapped = (CallbackMessage) msg.obj;
                    doCallback(argWrapped);
                    break;
                case MSG_LOGIN:
                    internalLogin((ActionCallback) msg.obj);
                    break;
                case MSG_LOGOUT:
                    internalLogout((ActionCallback) msg.obj);
                    break;
                case MSG_CONTEXT_INIT:
                    internalAVContextInit((ActionCallback) msg.obj);
                    break;
                case MSG_CONTEXT_UNINIT:
                    internalAVContextUninit((ActionCallback) msg.obj);
                    break;
                case MSG_ENTER_IMROOM:
                    internalEnterIMRoom((ActionCallback) msg.obj);
                    break;
                case MSG_EXIT_IMROOM:
                    internalExitIMRoom((ActionCallback) msg.obj);
                    break;
                case MSG_ENTER_AVROOM:
                    internalEnterAVRoom((ActionCallback) msg.obj);
                    break;
                case MSG_EXIT_AVROOM:
                    internalExitAVRoom((ActionCallback) msg.obj);
                    break;
                case MSG_INIT:
                    internalInitLive((ActionCallback) msg.obj);
                    break;
                case MSG_UNINIT:
                    internalUninitLive((ActionCallback) msg.obj);
                    break;
                default:
                    break;
            }
            return true;
        }
    };


    /**
     * Subclass hook for messages queued through sendCommandMessage. They arrive with their own
     * what, arg1, arg2 and obj on the mHandler looper; the default ignores them.
     */
    public void handleCommandMessage(Message message) {
    }

    /**
     * Count of consecutive mix failures. processMixResult raises it, and success, a forced request
     * or stopMixStreamRequest reset it.
     */
    private int mMixStreamErrors = 0;

    /**
     * Once true, mMixStreamRunnable returns without asking again until a forced request or
     * stopMixStreamRequest clears it.
     */
    private AtomicBoolean isMixStreamSuccess = new AtomicBoolean(false);

    /**
     * Posted on mHandler by mixStreamRequest. It does nothing after a success, when the session is
     * not working, or when the SDK type is 10.
     */
    private Runnable mMixStreamRunnable = new Runnable() {
        @Override
        public void run() {
            if (isMixStreamSuccess.get() || !isWorking()) {
                return;
            }

            if (getSDKtype() == 10) {
                return;
            }

            // A non-zero return counts as a failure straight away, so it is passed on as text to
            // processMixResult, which may post this runnable again.
            int ret = doMixStream();
            if (ret != 0) {
                processMixResult(false, "" + ret);
            }
        }
    };

    /**
     * Every lifecycle result, posted command, mix retry and preview-to-view update runs on the
     * looper given to the constructor through this handler.
     */
    public Handler mHandler;

    public LiveSessionBase(Looper looper, int instanceID) {
        super(instanceID);
        // mHandlerCallback is created as a field initializer, so it already exists when the
        // handler is built here.
        mHandler = new Handler(looper, mHandlerCallback);
    }

    public abstract Processor asAudioSampler();

    /**
     * Counts the captured frame, reports the mic level and advances the closed-video animation. It
     * returns false only when video is closed and the current animation slot is null; otherwise it
     * returns true and raises both frame counters.
     */
    public boolean onTextureFrameCaptured(int textureId, int width, int height, float[] texMtx, long timestamp) {
        mCaptureFrameNum++;
        // Volume callbacks are sent only after needMicVolume(true); while output is muted they
        // report 0 instead of the real level.
        if (mNeedGetVol.get()) {
            if (!mMuteOutput.get()) {
                if (mInfoListener != null) {
                    mInfoListener.onProgress(getMicVolume(), getVolumeBaseLine());
                }
                if (mDelegate != null) {
                    mDelegate.onMicVolume(getMicVolume());
                }
            } else {
                if (mInfoListener != null) {
                    mInfoListener.onProgress(0, 0);
                }
                if (mDelegate != null) {
                    mDelegate.onMicVolume(0);
                }
            }
        }

        // At most one animation step per frame. For example, with a duration of 200 ms and three
        // frames, the index moves 0, 1, 2, 0 as frames arrive more than 200 ms after the last
        // step, however long the gap really was.
        if (mIsVideoClosed && mSoundAnimation != null) {
            Long now = SystemClock.elapsedRealtime();
            if ((now - mAnimationLastTime) > mAnimationDuration) {
                mAnimationIndex++;
                // Wrapping at length keeps the index within 0 to length-1 as long as it started
                // there.
                if (mAnimationIndex == mSoundAnimation.length) {
                    mAnimationIndex = 0;
                }
                mAnimationLastTime = now;
            }
            if (mSoundAnimation[mAnimationIndex] == null) {
                return false;
            }
        }

        newFrameProcessed++;
        newFrameCount++;

        return true;
    }

    /**
     * Default mic level is 0; subclasses that measure audio override it.
     */
    public int getMicVolume() {
        return 0;
    }

    /**
     * 获取背景音乐的音量值。
     *
     * @return int 背景音乐的音量值。
     */
    public int getLiveMusicVolume() {
        // Fixed default for sessions that do not control music volume.
        return 50;
    }

    public void setEncodeParams(int audioFmt, int sampleRate, int channels, int audioBitRate, int audioBandWidth, int videoBitRate, int videoBandWidth) {
    }

    /**
     * Marks the session started, starts the preview thread and begins the start chain with login.
     * super.onStart is called only at the end of a fully successful chain, in onInitLiveSuccess.
     */
    @Override
    public void onStart() {
        mStarted.set(true);
        mStarting.set(false);
        // mPreviewHandler is created inside this thread's run(), so it stays null until the
        // thread's looper is ready; setRemotePreviewId or setRemoteView calls made before then are
        // dropped.
        mPreViewThread = new PreviewThread(xorString(new byte[]{}, new byte[]{-11, -51}));
        mPreViewThread.start();
        // Called directly on the caller's thread rather than through MSG_LOGIN; the result still
        // comes back on the mHandler looper through CallbackWrapper.
        internalLogin(new ActionCallback() {
            @Override
            public void onResult(boolean success, int code, Object data) {
                if (success) {
                    onLoginSuccess(data);
                } else {
                    onLoginFailed(code);
                }
            }
        });
    }

    /**
     * Each success step first checks mStopping and mStarted. If a stop came in meanwhile,
     * onStartFailed(0, null) runs the full teardown instead of going on to the next step.
     */
    public void onLoginSuccess(Object data) {
        liveLog(xorString(new byte[]{}, new byte[]{31, 28}));
        if (mStopping.get() || !mStarted.get()) {
            onStartFailed(0, null);
            return;
        }

        internalAVContextInit(new ActionCallback() {
            @Override
            public void onResult(boolean success, int code, Object data) {
                if (success) {
                    onAVContextSuccess(data);
                } else {
                    onAVContextFailed(code);
                }
            }
        });

        // Start time in seconds, taken when the context init is requested rather than when it
        // finishes; internalUninitLive subtracts it to get mPublishTime.
        mStartTime = System.currentTimeMillis() / 1000;
    }

    public void liveLog(String txt) {
        AppUtils.logWithTag(getSolutionName(), txt);
        getSolutionName();
    }

    public void liveLog(String txt, Throwable t) {
        // The stack trace of t is appended to the message before it goes to the file log.
        FileLogger.logTagged("kewl-" + getSolutionName(), txt + "" + Log.getStackTraceString(t));
        getSolutionName();
    }

    // 按密钥循环异或还原字符串
    private static String xorString(byte[] data, byte[] key) {
        // Cycles the key over the data and changes the array in place. For example, data
        // {0x41,0x42,0x43} with key {0x01,0x02} becomes {0x40,0x40,0x42}, which gives "@@B". A
        // non-empty data array with an empty key throws ArrayIndexOutOfBoundsException.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public abstract void onMixStreamSuccess();

    public abstract void onMixStreamFailed(String result);

    /**
     * Next step after the AV context: entering the IM room.
     */
    public void onAVContextSuccess(Object data) {
        liveLog(xorString(new byte[]{}, new byte[]{-107, -28}));
        if (mStopping.get() || !mStarted.get()) {
            onStartFailed(0, null);
            return;
        }

        internalEnterIMRoom(new ActionCallback() {
            @Override
            public void onResult(boolean success, int code, Object data) {
                if (success) {
                    onEnterIMRoomSuccess(data);
                } else {
                    onEnterIMRoomFailed(code);
                }
            }
        });
    }


    /**
     * Next step after the IM room: entering the AV room.
     */
    public void onEnterIMRoomSuccess(Object data) {
        liveLog(xorString(new byte[]{}, new byte[]{-51, -66}));
        if (mStopping.get() || !mStarted.get()) {
            onStartFailed(0, null);
            return;
        }

        internalEnterAVRoom(new ActionCallback() {
            @Override
            public void onResult(boolean success, int code, Object data) {
                if (success) {
                    onEnterAVRoomSuccess(data);
                } else {
                    onEnterAVRoomFailed(code);
                }
            }
        });
    }


    /**
     * Last step: initialising the push stream.
     */
    public void onEnterAVRoomSuccess(Object data) {
        liveLog(xorString(new byte[]{}, new byte[]{53, -62}));
        if (mStopping.get() || !mStarted.get()) {
            onStartFailed(0, null);
            return;
        }

        internalInitLive(new ActionCallback() {
            @Override
            public void onResult(boolean success, int code, Object data) {
                if (success) {
                    onInitLiveSuccess(data);
                } else {
                    onInitLiveFailed(code);
                }
            }
        });
    }

    /**
     * Nothing has been set up yet when login fails, so it goes straight to onStartFailed.
     */
    public void onLoginFailed(int errorCode) {
        liveLog(xorString(new byte[]{}, new byte[]{68, 103}));
        onStartFailed(errorCode, xorString(new byte[]{}, new byte[]{-1, 97}));
    }

    /**
     * Logs out and then reports the failure, whatever the logout result was.
     */
    public void onAVContextFailed(int errorCode) {
        xorString(new byte[]{}, new byte[]{-28, 104});
        liveLog(xorString(new byte[]{}, new byte[]{52, 70}));
        internalLogout(new ActionCallback() {
            @Override
            public void onResult(boolean success, int code, Object data) {
                onStartFailed(errorCode, xorString(new byte[]{}, new byte[]{40, -76}));
            }
        });
    }


    /**
     * Undoes in reverse order: context uninit, then LogoutCallback logs out, then
     * StartFailedCallback reports the original errorCode.
     */
    public void onEnterIMRoomFailed(int errorCode) {
        xorString(new byte[]{}, new byte[]{104, 73});
        liveLog(xorString(new byte[]{}, new byte[]{-21, 10}));
        internalAVContextUninit(new LogoutCallback(this, errorCode));
    }

    /**
     * Exits the IM room, then AVUninitCallback continues with context uninit, logout and the
     * failure report.
     */
    public void onEnterAVRoomFailed(int errorCode) {
        xorString(new byte[]{}, new byte[]{62, -125});
        liveLog(xorString(new byte[]{}, new byte[]{-69, -93}));
        internalExitIMRoom(new AVUninitCallback(this, errorCode));
    }

    public abstract int setPushLiveMusic(Uri mp3Path, boolean needMix);

    public int setLiveMusicVolume(int volume) {
        return -1;
    }

    //背景音乐
    public int pausePushLiveMusic() {
        return -1;
    }

    public int resumePushLiveMusic() {
        return -1;
    }

    public int stopPushLiveMusic() {
        return -1;
    }

    public int setPushLiveMusicCurTS(long timestamp) {
        return -1;
    }

    public abstract void setAudioMixingMode(boolean isOnlyAudioMix);

    /**
     * Four undo steps: exit the AV room, exit the IM room, uninit the context, log out, and only
     * then onStartFailed with the code from this step.
     */
    public void onInitLiveFailed(int errorCode) {
        xorString(new byte[]{}, new byte[]{-60, 17});
        liveLog(xorString(new byte[]{}, new byte[]{-98, 37}));
        internalExitAVRoom(new ExitIMRoomCallback(this, errorCode));
    }

    /**
     * The parent processor is started only here, after every start step has succeeded.
     */
    public void onInitLiveSuccess(Object data) {
        super.onStart();

        liveLog(xorString(new byte[]{}, new byte[]{-51, 80}) + CpuInfo.getInstance().buildInfo());
    }

    /**
     * The undo callbacks below ignore the success and code of their own step and pass the first
     * failure's error code down the chain.
     */
    protected class AVUninitCallback implements ActionCallback {
        LiveSessionBase mSession;
        int mErrorCode;

        AVUninitCallback(LiveSessionBase session, int originalErrorCode) {
            mSession = session;
            mErrorCode = originalErrorCode;
        }

        @Override
        public void onResult(boolean success, int code, Object data) {
            mSession.internalAVContextUninit(new LogoutCallback(mSession, mErrorCode));
        }
    }

    protected class ExitIMRoomCallback implements ActionCallback {
        LiveSessionBase mSession;
        int mErrorCode;

        ExitIMRoomCallback(LiveSessionBase session, int originalErrorCode) {
            mSession = session;
            mErrorCode = originalErrorCode;
        }

        @Override
        public void onResult(boolean success, int code, Object data) {
            mSession.internalExitIMRoom(new AVUninitCallback(mSession, mErrorCode));
        }
    }

    protected class LogoutCallback implements ActionCallback {
        LiveSessionBase mSession;
        int mErrorCode;

        LogoutCallback(LiveSessionBase session, int originalErrorCode) {
            mSession = session;
            mErrorCode = originalErrorCode;
        }

        @Override
        public void onResult(boolean success, int code, Object data) {
            mSession.internalLogout(new StartFailedCallback(mSession, mErrorCode));
        }
    }

    /**
     * End of every undo chain. It always reports the fixed message "onStartFailed" along with the
     * carried code.
     */
    protected class StartFailedCallback implements ActionCallback {
        LiveSessionBase mSession;
        int mErrorCode;

        StartFailedCallback(LiveSessionBase session, int originalErrorCode) {
            mSession = session;
            mErrorCode = originalErrorCode;
        }

        @Override
        public void onResult(boolean success, int code, Object data) {
            mSession.onStartFailed(mErrorCode, "onStartFailed");
        }
    }

    /**
     * Logs the failure, runs onStop, then tells the parent. onStop posts its own full teardown
     * even after an undo chain has already run, so subclass teardown steps must cope with steps
     * that were never done or were already undone.
     */
    @Override
    public void onStartFailed(int errorCode, String ex) {
        liveLog(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{-82, 60}) + ex
                + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + errorCode);
        onStop();
        super.onStartFailed(errorCode, ex + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + errorCode);
    }

    /**
     * Teardown in the reverse order of start. The push uninit is queued as MSG_UNINIT so it runs
     * on the mHandler looper, each further step starts from the previous step's callback, and
     * super.onStop runs only after logout has reported back.
     */
    @Override
    public void onStop() {
        // Once cleared, remote frames are no longer passed to mFrameListenerMgr.
        isSetCameraEncoder.set(false);
        // Cancels any pending mix attempt or retry so none runs during teardown.
        removeCommand(mMixStreamRunnable);
        if (mPreviewHandler != null) {
            // Drops queued preview frames first so the SHUTDOWN message is not stuck behind
            // pending bitmap conversions.
            mPreviewHandler.removeCallbacksAndMessages(null);
            mPreviewHandler.sendEmptyMessage(SHUTDOWN);
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UNINIT, new ActionCallback() {
            @Override
            public void onResult(boolean success, int code, Object data) {
                internalExitAVRoom(new ActionCallback() {
                    @Override
                    public void onResult(boolean success, int code, Object data) {
                        internalExitIMRoom(new ActionCallback() {
                            @Override
                            public void onResult(boolean success, int code, Object data) {
                                internalAVContextUninit(new ActionCallback() {
                                    @Override
                                    public void onResult(boolean success, int code, Object data) {
                                        internalLogout(new ActionCallback() {
                                            @Override
                                            public void onResult(boolean success, int code, Object data) {
                                                LiveSessionBase.super.onStop();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }));
    }

    /**
     * Message codes for mPreviewHandler only; they are separate from mHandler's codes.
     */
    private final int SET_PREVIEW_ID = 1;
    private final int SET_PREVIEW_VIEW = 2;
    private final int SET_ADD_PREVIEW = 3;
    private final int SHUTDOWN = 4;
    private PreviewThread mPreViewThread;
    private Handler mPreviewHandler;
    private ImageView mRemotePreview;

    /**
     * Runs its own looper for remote-preview work. It turns the selected remote user's frames into
     * a Bitmap and posts setImageBitmap to the mHandler looper, so the ImageView is updated there
     * and not on this thread.
     */
    public class PreviewThread extends Thread {
        /**
         * The buffer and bitmap are reused from frame to frame and are replaced only when the
         * frame size or selection changes.
         */
        public ByteBuffer byteBuffer;
        public Bitmap previewBitmap = null;

        public PreviewThread(String name) {
            this.setName(name);
        }

        @Override
        public void run() {
            // The thread was built without a Runnable, so super.run() returns at once.
            super.run();
            Looper.prepare();
            // Assigned on this thread; other threads use it only after it is non-null.
            mPreviewHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case SET_PREVIEW_ID:
                            Object idObj = message.obj;
                            // Clearing the selection also drops the conversion buffer. The bitmap
                            // is reset in both branches, so the next frame allocates a new one.
                            if (idObj == null) {
                                mRemotePreviewId = null;
                                if (byteBuffer != null) {
                                    byteBuffer = null;
                                }
                            } else {
                                mRemotePreviewId = (String) idObj;
                            }
                            previewBitmap = null;
                            break;
                        case SET_PREVIEW_VIEW:
                            Object ivobj = message.obj;
                            if (ivobj == null) {
                                mRemotePreview = null;
                                if (byteBuffer != null) {
                                    byteBuffer = null;
                                }
                            } else {
                                mRemotePreview = ((ImageView) ivobj);
                            }
                            previewBitmap = null;
                            break;
                        case SET_ADD_PREVIEW:
                            VideoFrame2 frame = (VideoFrame2) message.obj;
                            // frame.rotation is used as the row count: the bitmap is width ×
                            // rotation pixels. Frames from PK rooms, null frames and frames over
                            // 720 in either dimension skip rendering and fall through to the
                            // release of the buffer and bitmap below.
                            if (mRoomType != SDKROOM_TYPE_PK && frame != null && frame.width <= 720 && frame.rotation <= 720) {
                                if (previewBitmap == null) {
                                    previewBitmap = Bitmap.createBitmap(frame.width, frame.rotation, Bitmap.Config.ARGB_8888);
                                } else {
                                    // A size change creates a new bitmap; for example, 640×360
                                    // followed by 480×270 replaces the 640×360 bitmap.
                                    if (frame.width != previewBitmap.getWidth() || frame.rotation != previewBitmap.getHeight()) {
                                        previewBitmap = Bitmap.createBitmap(frame.width, frame.rotation, Bitmap.Config.ARGB_8888);
                                    }
                                }


                                try {
                                    // frameRate chooses the pixel layout: 1 means planar data that
                                    // is converted to RGBA, 4 means bytes already in the bitmap's
                                    // layout. With any other value the bitmap is left as it was
                                    // but is still posted to the view.
                                    if (frame.frameRate == 1) {
                                        // The buffer only grows. A 640×360 frame needs 640×360×4 =
                                        // 921,600 bytes, and a later smaller frame reuses that
                                        // buffer.
                                        if (byteBuffer == null || byteBuffer.capacity() < frame.width * frame.rotation * 4) {
                                            byteBuffer = ByteBuffer.allocateDirect(frame.width * frame.rotation * 4);
                                        }
                                        byteBuffer.clear();
                                        // The Y stride is yStride and the two chroma strides are
                                        // half of it, the usual layout for 4:2:0 planes.
                                        APPGraphics.i420ToRgba(byteBuffer, frame.width, frame.rotation, frame.b, 0, frame.yStride, frame.yStride / 2, frame.yStride / 2, frame.width);
                                        // Rewinds so copyPixelsFromBuffer reads from position 0
                                        // rather than from where the conversion stopped.
                                        byteBuffer.rewind();
                                        previewBitmap.copyPixelsFromBuffer(byteBuffer);

                                    } else if (frame.frameRate == 4) {

                                        // Bitmap.copyPixelsFromBuffer throws a RuntimeException
                                        // when the buffer holds fewer bytes than the bitmap; the
                                        // catch below handles that.
                                        previewBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame.b));
                                    }
                                } catch (RuntimeException e) {
                                    // Logs the bitmap byte count and buffer capacity (-1 when
                                    // absent), and skips posting this frame.
                                    AppUtils.logWithTag(getSolutionName(), xorString(new byte[]{}, new byte[]{23, 124}) + (previewBitmap != null ? previewBitmap.getByteCount() : -1));
                                    AppUtils.logWithTag(getSolutionName(), xorString(new byte[]{}, new byte[]{-109, 45}) + (byteBuffer != null ? byteBuffer.capacity() : -1));
                                    e.printStackTrace();
                                    return true;
                                }
                                if (mRemotePreview != null && previewBitmap != null) {
                                    // The view update runs on the mHandler looper; the fields are
                                    // checked again there because a later message may have cleared
                                    // them.
                                    postCommand(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mRemotePreview != null && previewBitmap != null) {
                                                mRemotePreview.setImageBitmap(previewBitmap);
                                            }
                                        }
                                    });
                                }
                                return true;
                            }
                            if (byteBuffer != null) {
                                byteBuffer = null;
                            }
                            previewBitmap = null;
                            break;
                        // Quits this thread's own looper, so Looper.loop() returns and the thread
                        // ends; mPreviewHandler keeps its old value.
                        case SHUTDOWN:
                            try {
                                Looper mainLooper = Looper.myLooper();
                                mainLooper.quit();
                            } catch (Exception e) {
                                return true;
                            }
                            break;
                    }
                    return true;
                }
            });
            // Blocks, handling messages, until SHUTDOWN quits the looper.
            Looper.loop();
        }
    }

    /**
     * Opaque marker type passed through reSendQAVNet to the delegate.
     */
    public interface QavNetInfo {
    }


    /**
     * Result of one asynchronous step: a success flag, a status code and an optional payload.
     */
    public interface ActionCallback {
        void onResult(boolean success, int code, Object data);
    }

    /**
     * Each internal* method wraps its callback in a CallbackWrapper so the step's result returns
     * on the mHandler looper.
     */
    private void internalAVContextInit(ActionCallback callback) {
        doAVContextInit(new CallbackWrapper(callback));
    }

    final void internalAVContextUninit(ActionCallback callback) {
        doAVContextUninit(new CallbackWrapper(callback));
    }

    private void internalEnterIMRoom(ActionCallback callback) {
        doEnterIMRoom(new CallbackWrapper(callback));
    }

    final void internalExitIMRoom(ActionCallback callback) {
        doExitIMRoom(new CallbackWrapper(callback));
    }

    private void internalEnterAVRoom(ActionCallback callback) {
        doEnterAVRoom(new CallbackWrapper(callback));
    }

    private void internalExitAVRoom(ActionCallback callback) {
        doExitAVRoom(new CallbackWrapper(callback));
    }

    /**
     * Only stores the URL; pushing it is left to the subclass.
     */
    public void setUpliveUrl(String url) {
        mOutputUrl = url;
    }

    public boolean mIsHost;
    public boolean mIsNeedReCon;

    /**
     * Lets a subclass notify the delegate that the room link succeeded.
     */
    public void linkRoomSuccess() {
        if (mDelegate != null) {
            mDelegate.onLinkRoomSuccess();
        }
    }

    public String mOutputUrl;
    public String myUid;

    public abstract String myUserId();

    public String mVid;
    public int mRoomId;
    public int mSupportLine;
    public int quality;
    public int sdk_type;

    public long mStartTime;
    public long mPublishTime;

    private void internalLogin(ActionCallback callback) {
        doLogin(new CallbackWrapper(callback));
    }

    final void internalLogout(ActionCallback callback) {
        doLogout(new CallbackWrapper(callback));
    }

    /**
     * Frame counters are reset right after the init request, so frames counted before pushing
     * starts do not count toward the push frame rate.
     */
    private void internalInitLive(ActionCallback callback) {
        doInitLive(new CallbackWrapper(callback));
        newFrameCount = 0;
        newFrameProcessed = 0;
    }

    private void internalUninitLive(ActionCallback callback) {
        // Push duration in seconds; for example, a start at 1,000 s and an uninit at 1,600 s give
        // 600.
        mPublishTime = System.currentTimeMillis() / 1000 - mStartTime;
        doUninitLive(new CallbackWrapper(callback));
    }

    /**
     * Each do* step must call its callback once it finishes. Start, failure unwinding and stop
     * continue only from that call, so a step that never reports stalls the whole chain.
     */
    public abstract void doLogin(ActionCallback callback);

    public abstract void doLogout(ActionCallback callback);

    public abstract void doAVContextInit(ActionCallback callback);

    public abstract void doAVContextUninit(ActionCallback callback);

    public abstract void doEnterIMRoom(ActionCallback callback);

    public abstract void doExitIMRoom(ActionCallback callback);

    public abstract void doEnterAVRoom(ActionCallback callback);

    public abstract void doExitAVRoom(ActionCallback callback);

    public abstract void doInitLive(ActionCallback callback);

    public abstract void doUninitLive(ActionCallback callback);

    public abstract int getSolutionId();

    public abstract String getSolutionName();

    public abstract void switchRole(boolean zhubo);

    public void startOrStopVideoRecord(boolean isRecord) {
    }

    public abstract int getSupportLine();

    public abstract void startSoundMonitor(int t);

    public abstract void stopSoundMonitor();


    /**
     * Counts one received frame for a user: it raises the total and the count for the current
     * window, then sorts the gap since the previous frame into a bucket. With integer division the
     * limits are 83, 111, 166 and 333 ms, and gaps from 111 to 165 ms are not counted; for
     * example, 200 ms goes to latency166To333.
     */
    private void handleReceivedFrameForReport(String tinyId) {
        if (TextUtils.isEmpty(tinyId)) {
            return;
        }
        int count = 0;

        Integer countInteger = mUserFrameCountPerSecondMap.get(tinyId);
        // The running total is read before the per-second count is updated and then written back
        // one higher.
        long historicalCount = vcallReportPullData.getOrCreateEntry(tinyId).receivedCount;
        if (countInteger != null) {
            count = countInteger;
        }
        vcallReportPullData.getOrCreateEntry(tinyId).receivedCount = historicalCount + 1;
        mUserFrameCountPerSecondMap.put(tinyId, count + 1);

        // The put fallback covers a null result from getOrCreateEntry, so the later bucket update
        // always has an entry to work on.
        if (vcallReportPullData.getOrCreateEntry(tinyId) == null) {
            vcallReportPullData.entries.put(tinyId, new MetricEntry());
        }
        MetricEntry item = vcallReportPullData.getOrCreateEntry(tinyId);
        Long preSTS = mUserFrameReceivedTimeMap.get(tinyId);
        // A user's first frame has no earlier timestamp, so no gap is bucketed for it.
        if (preSTS != null) {
            long deltaTime = System.currentTimeMillis() - preSTS;
            if (deltaTime < 1000 / 12) {
                item.latencyUnder83++;
            } else if (deltaTime < 1000 / 9) {
                item.latency83To111++;
            } else if (deltaTime < 1000 / 6) {
                // 该区间不计数
            } else if (deltaTime < 1000 / 3) {
                item.latency166To333++;
            } else {
                item.latencyOver333++;
            }
        }
        // The arrival time is stored after bucketing, from a second clock read.
        mUserFrameReceivedTimeMap.put(tinyId, System.currentTimeMillis());
    }

    // 用于统计1秒内的帧数，并以此来区分帧率区间
    private void recordFramePerSecond() {
        // Only users who sent a frame since the last clear have an entry, so a silent user adds
        // nothing to any bucket. Buckets are ≤3, 4–6, 7–9, 10–12 and over 12; for example, 8
        // frames go to fpsUpTo9.
        for (Map.Entry<String, Integer> entry : mUserFrameCountPerSecondMap.entrySet()) {
            int fps = 0;
            String tinyId = entry.getKey();
            if (tinyId == null) {
                continue;
            }
            Integer fpsInteger = entry.getValue();
            if (fpsInteger != null) {
                fps = fpsInteger;
            }

            if (vcallReportPullData.getOrCreateEntry(tinyId) == null) {
                vcallReportPullData.entries.put(tinyId, new MetricEntry());
            }
            MetricEntry metricEntry = vcallReportPullData.getOrCreateEntry(tinyId);

            if (fps <= 3) {
                metricEntry.fpsUpTo3++;
            } else if (fps <= 6) {
                metricEntry.fpsUpTo6++;
            } else if (fps <= 9) {
                metricEntry.fpsUpTo9++;
            } else if (fps <= 12) {
                metricEntry.fpsUpTo12++;
            } else {
                metricEntry.fpsOver12++;
            }

        }
    }

    // 收到的帧数与已处理的帧数
    private long newFrameCount = 0;
    /**
     * Both counters are reset by internalInitLive and startBeamForReport. newFrameProcessed counts
     * frames accepted past the rate limit, and stopBeamForReport divides it by elapsed seconds.
     */
    private long newFrameProcessed = 0;

    /**
     * Playback state per stream; getPlayRealNum counts the entries marked playing.
     */
    public ConcurrentHashMap<String, PlayData> mVcallPlayData = new ConcurrentHashMap<>();

    // 拉流Qos解析与上报
    public abstract void parseQosAndReport();

    public class PlayData {
        public boolean playing = false;
    }

    public long getNewFrameTotalCount() {
        return newFrameCount;
    }

    public AtomicBoolean isReport = new AtomicBoolean(true);
    /**
     * Bound to the main looper, so the QoS and frame-rate runnables run on the main thread.
     */
    private Handler mQosQueryHandler = new Handler(Looper.getMainLooper());
    public long mQosQueryCount = 0L;
    public long mCurrentQosTickBegin = 0L;
    public long mCurrentQosTickEnd = 0L;
    public long lastVsp = 0L;

    private long lastNum = 0;
    /**
     * Schedules itself again every 2000 ms while the session is started, and stops once mStarted
     * is false. It schedules the next run before parsing, so the period does not include the time
     * parseQosAndReport takes.
     */
    public Runnable mQosQueryRunnable = new Runnable() {
        @Override
        public void run() {
            if (mQosQueryHandler == null) {
                return;
            }
            if (!mStarted.get()) {
                return;
            }

            mQosQueryHandler.postDelayed(this, 2000);

            boolean mIsViewer = LiveSessionBase.this.mIsViewer;
            // Records the capture counter at each QoS tick.
            lastNum = mCaptureFrameNum;
            parseQosAndReport();
        }
    };

    /**
     * Buckets the window's per-user counts and then clears them so the next window starts at zero.
     * It does not schedule itself again.
     */
    private Runnable mRecordFrameRunnable = new Runnable() {

        @Override
        public void run() {
            if (!mStarted.get() || mQosQueryHandler == null) {
                return;
            }
            recordFramePerSecond();
            mUserFrameCountPerSecondMap.clear();
        }
    };

    /**
     * 1,000,000,000 / 40 = 25,000,000 units of frame.d. onNewFrame drops a local frame whose d is
     * closer than that to the last accepted one.
     */
    private static final long MinLocalFrameInterval = 1000000000L / 40;

    /**
     * Throttles the feeder's progress log to one line per 5,000,000,000 units of d.
     */
    private long mFeedFrameLiveLogTimestamp = 0;
    /**
     * Created on first use by onNewFrame and set back to null by the feeder when its loop ends, so
     * a later frame can start a new feeder.
     */
    public Thread mFeedingThread = null;
    /**
     * Guards mLocalFrame and mLastLocalFrameTimeStamp between the onNewFrame writer and the feeder
     * reader.
     */
    public ReentrantReadWriteLock mLocalFrameLock = new ReentrantReadWriteLock();
    public long mLastLocalFrameTimeStamp = 0;
    public VideoFrame2 mLocalFrame = new VideoFrame2();
    /**
     * Owned by the feeder thread. processFrame works on this copy outside the lock, so onNewFrame
     * can overwrite mLocalFrame at the same time.
     */
    private VideoFrame2 mLocalFrameCopy = new VideoFrame2();
    private long mLastFeededLocalFrameTimeStamp = 0;


    public long mLocalFrameLiveLogTimestamp = 0;
    /**
     * Polls every 5 ms while the session is started. A frame counts as new when its d differs from
     * the last fed one; it is copied under the read lock and processed after the lock is released.
     */
    public Runnable mLocalFrameFeeder = new Runnable() {
        @Override
        public void run() {
            liveLog(xorString(new byte[]{}, new byte[]{89, 91}));
            long feededLocalFrameCount = 0;
            while (mStarted.get()) {
                mLocalFrameLock.readLock().lock();
                boolean newFrame = mLocalFrame.d != mLastFeededLocalFrameTimeStamp;
                // The copy is refreshed only when c is positive.
                if (newFrame && mLocalFrame.c > 0) {
                    mLocalFrameCopy.copyFrom(mLocalFrame);
                }
                mLocalFrameLock.readLock().unlock();
                if (newFrame) {
                    processFrame(mLocalFrameCopy);
                    mLastFeededLocalFrameTimeStamp = mLocalFrameCopy.d;
                    feededLocalFrameCount++;
                    // Logs the fed count at most once per 5,000,000,000 units of frame time.
                    if (mLastFeededLocalFrameTimeStamp > (mFeedFrameLiveLogTimestamp + 5000000000L)) {
                        mFeedFrameLiveLogTimestamp = mLastFeededLocalFrameTimeStamp;
                        liveLog(xorString(new byte[]{}, new byte[]{69, -7}) + feededLocalFrameCount);
                    }
                }
                try {
                    // The 5 ms sleep limits how often the feeder polls. An interrupt is only
                    // logged, and the loop keeps running while mStarted is true.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    liveLog(xorString(new byte[]{}, new byte[]{86, 83}) + e.toString());
                }
            }
            mFeedingThread = null;
            liveLog(xorString(new byte[]{}, new byte[]{-63, 123}) + feededLocalFrameCount);
        }
    };

    @Override
    public void onNewFrame(Frame argFrame) {
        // The count is checked before the increment, so the 1st, 101st, 201st and later frames
        // log.
        if (newFrameCount % 100 == 0) {
            liveLog(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + newFrameCount
                    + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + isWorking()
                    + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{})
                    + newFrameProcessed);
        }
        newFrameCount++;
        // Only video frames are stored, and only while the session is working; the feeder thread
        // is started on the first such frame.
        if (argFrame != null && argFrame instanceof VideoFrame2 && isWorking()) {
            if (mFeedingThread == null) {
                PriorityThread feedingThread = new PriorityThread(mLocalFrameFeeder, xorString(new byte[]{}, new byte[]{-87, 107}));
                mFeedingThread = feedingThread;
                feedingThread.priority = 0;
                feedingThread.start();
            }
            long timestamp = argFrame.d;
            // 限制本地帧的最小间隔
            if (timestamp - mLastLocalFrameTimeStamp < MinLocalFrameInterval) {
                return;
            }
            // The copy happens under the write lock so the feeder never reads a half-copied frame.
            mLocalFrameLock.writeLock().lock();
            mLocalFrame.copyFrom((VideoFrame2) argFrame);
            mLastLocalFrameTimeStamp = timestamp;
            mLocalFrameLock.writeLock().unlock();
            newFrameProcessed++;
            if (timestamp > (mLocalFrameLiveLogTimestamp + 5000000000L)) {
                mLocalFrameLiveLogTimestamp = timestamp;
                liveLog(xorString(new byte[]{}, new byte[]{22, 111}));
            }
        }
    }

    /**
     * Called by the feeder with its private copy. It reports the mic level, swaps in an animation
     * frame while video is closed, and passes the frame to sendVideoFrameToSDK with width used as
     * both width and stride.
     */
    @Override
    public void processFrame(Frame argFrame) {
        if (!(argFrame instanceof VideoFrame2)) {
            return;
        }
        mCaptureFrameNum++;
        if (mNeedGetVol.get()) {
            if (!mMuteOutput.get()) {
                if (mInfoListener != null) {
                    mInfoListener.onProgress(getMicVolume(), getVolumeBaseLine());
                }
                if (mDelegate != null) {
                    mDelegate.onMicVolume(getMicVolume());
                }
            } else {
                if (mInfoListener != null) {
                    mInfoListener.onProgress(0, 0);
                }
                if (mDelegate != null) {
                    mDelegate.onMicVolume(0);
                }
            }
        }
        VideoFrame2 frame = (VideoFrame2) argFrame;
        System.currentTimeMillis();
        byte[] data;
        // Same animation stepping as onTextureFrameCaptured, but here a null slot drops the frame
        // altogether.
        if (mIsVideoClosed && mSoundAnimation != null) {
            Long now = SystemClock.elapsedRealtime();
            if ((now - mAnimationLastTime) > mAnimationDuration) {
                mAnimationIndex++;
                if (mAnimationIndex == mSoundAnimation.length) {
                    mAnimationIndex = 0;
                }
                mAnimationLastTime = now;
            }
            if (mSoundAnimation[mAnimationIndex] == null) {
                return;
            }
            // setSoundAnimation allocates these with ByteBuffer.allocate, so each has a backing
            // array that array() can return.
            data = mSoundAnimation[mAnimationIndex].array();
        } else {
            data = frame.b;
        }
        sendVideoFrameToSDK(data, frame.c, frame.width, frame.width,
                frame.rotation, frame.sliceCount, frame.frameRate, frame.d);
    }

    /**
     * Entry point for decoded remote frames. Only labels registered in mRemoteDataList (by
     * setRemoteIndex) are accepted. frame.label must be non-null, because
     * ConcurrentHashMap.containsKey throws on null.
     */
    public void sendToCameraEncoder2RemoteVideo(VideoFrame2 frame) {

        if (!mRemoteDataList.containsKey(frame.label)) {
            return;
        }

        if (this.getSDKtype() == 10) {
            return;
        }

        if (mRemoteDataList != null && frame.label != null) {

            RemoteStreamData rsd = mRemoteDataList.get(frame.label);
            if (rsd != null) {
                // The per-remote frame count is what remoteLeave later reports to the delegate.
                rsd.frameCount++;
            }
        }
        long timestamp = System.nanoTime();
        handleReceivedFrameForReport(frame.label);

        // On a non-host, the first accepted remote frame completes mInitLiveCallback, which is
        // then cleared so later frames do not call it again.
        if (!mIsHost) {
            if (mInitLiveCallback != null) {
                callActionCallback(mInitLiveCallback, true, 0, null);
                mInitLiveCallback = null;
            }
        }

        remoteAVCount(frame.label, false);
        // Frames of the selected preview user go to the preview thread. mRemotePreview is set only
        // inside the preview handler, so a non-null view means mPreviewHandler already exists.
        if ((mRemotePreview != null) && mRemotePreviewId != null && mRemotePreviewId.equals(frame.label)) {
            Message msg = mPreviewHandler.obtainMessage();
            msg.what = SET_ADD_PREVIEW;
            msg.obj = frame;
            mPreviewHandler.sendMessage(msg);
        } else {
            if (mRemoteDataList.isEmpty() || !mRemoteDataList.containsKey(frame.label)) {
                return;
            }

            // -1 means no layout slot is assigned, so the frame is not forwarded.
            if (mRemoteDataList.get(frame.label).layoutIndex == -1) {
                return;
            }
            int layoutIndex = mRemoteDataList.get(frame.label).layoutIndex;
            // Frames are forwarded only while working and after isSetCameraEncoder has been set;
            // onStop clears it.
            if (isWorking() && isSetCameraEncoder.get()) {
                mFrameListenerMgr.b(frame);
            }
        }
        // Logs remote frame details at most once every 5 seconds of System.nanoTime().
        if (timestamp > (mRemoteVideoLiveLogTimestamp + 5000000000L)) {
            mRemoteVideoLiveLogTimestamp = timestamp;
            liveLog(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + frame.label
                    + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + frame.width
                    + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + frame.rotation);
        }
    }

    private long mRemoteVideoLiveLogTimestamp = 0;

    /**
     * Registers a remote user with a layout slot, or changes the slot of a user already known;
     * empty ids and the local user's own id are ignored. Registration here is what lets
     * sendToCameraEncoder2RemoteVideo accept that user's frames.
     */
    public void setRemoteIndex(String roomId, int index) {
        if (!ParcelWriter.isEmpty(roomId) && !roomId.equals(myUserId())) {
            liveLog(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + roomId
                    + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + index
                    + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + mRemoteDataList.size());
            if (!mRemoteDataList.isEmpty() && mRemoteDataList.containsKey(roomId)) {
                if (mRemoteDataList.containsKey(roomId) && mRemoteDataList.get(roomId).layoutIndex != index) {
                    mRemoteDataList.get(roomId).layoutIndex = index;
                }
            } else {
                RemoteStreamData streamData = new RemoteStreamData();
                streamData.layoutIndex = index;
                mRemoteDataList.put(roomId, streamData);
            }
            DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
            DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
            DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
            DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
            DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
            mRemoteDataList.size();
        }
    }

    /**
     * The change happens later on the preview thread; it is dropped if that thread has not created
     * its handler yet.
     */
    public void setRemotePreviewId(String previewId) {
        liveLog(xorString(new byte[]{}, new byte[]{80, -86}) + previewId);

        if (null != mPreviewHandler) {
            Message msg = mPreviewHandler.obtainMessage();
            msg.what = SET_PREVIEW_ID;
            msg.obj = previewId;
            mPreviewHandler.sendMessage(msg);
        }
    }

    /**
     * Handled on the preview thread, like the preview id. A null view stops rendering and releases
     * the conversion buffer.
     */
    public void setRemoteView(ImageView imageView) {
        liveLog(xorString(new byte[]{}, new byte[]{-73, -128}) + imageView);

        if (null != mPreviewHandler) {
            Message msg = mPreviewHandler.obtainMessage();
            msg.what = SET_PREVIEW_VIEW;
            msg.obj = imageView;
            mPreviewHandler.sendMessage(msg);
        }
    }

    public boolean mIsHostCallMode = true;
    public boolean mIsThird = false;

    /**
     * While true, the volume callbacks report 0 instead of getMicVolume().
     */
    public AtomicBoolean mMuteOutput = new AtomicBoolean(false);
    public AtomicBoolean mIsPaused = new AtomicBoolean(false);
    private Object mRemoteLock = new Object();
    public long mCaptureFrameNum = 0L;
    public AtomicBoolean mNeedGetVol = new AtomicBoolean(false);
    public int mOutputFps = 15;

    /**
     * 设置是否向MIX输出麦克风录制的音频
     *
     * @param mute
     */
    public abstract void setMuteOutput(boolean mute, boolean isBeamHost);

    /**
     * Makes processFrame send animation frames in place of camera frames, once setSoundAnimation
     * has supplied them.
     */
    public void closeVideo() {
        mIsVideoClosed = true;
    }

    public void openVideo() {
        mIsVideoClosed = false;
    }

    // 关闭视频时代替摄像头画面的动画帧
    public ByteBuffer[] mSoundAnimation = null;
    /**
     * Current animation frame; mAnimationLastTime is in SystemClock.elapsedRealtime()
     * milliseconds, and mAnimationDuration is the time per frame.
     */
    public int mAnimationIndex = 0;
    public long mAnimationDuration = 0L;
    public long mAnimationLastTime = 0L;
    public boolean mIsVideoClosed = false;

    /**
     * Converts the bitmaps once: each is scaled 2× and rotated 270°, copied as RGBA into a shared
     * direct buffer, then converted to I420. Only the first call has any effect; once
     * mSoundAnimation exists, later calls change neither the frames nor the duration.
     */
    public void setSoundAnimation(Bitmap[] bitmaps, Long duration) {
        int i = 0;
        if (mSoundAnimation == null) {
            mAnimationDuration = duration;
            mSoundAnimation = new ByteBuffer[bitmaps.length];
            ByteBuffer buffer = null;
            for (; i < bitmaps.length; i++) {
                DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
                DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
                bitmaps[i].getWidth();
                DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
                bitmaps[i].getHeight();
                // The 270° rotation swaps the sides. A 100×50 source becomes 200×100 after scaling
                // and 100×200 after rotating, 80,000 RGBA bytes.
                Bitmap bitmap = scaleBitmap(bitmaps[i], 2.0F, 270);
                int byteCount = bitmap.getByteCount();
                // Sized from the first bitmap and reused, so later bitmaps must not be larger
                // after scaling, or copyPixelsToBuffer throws.
                if (buffer == null) {
                    buffer = ByteBuffer.allocateDirect(byteCount);
                }
                buffer.clear();
                buffer.rewind();
                bitmap.copyPixelsToBuffer(buffer);
                if (mSoundAnimation[i] == null) {
                    // RGBA转I420后的大小
                    mSoundAnimation[i] = ByteBuffer.allocate(byteCount * 3 / 8);
                }
                mSoundAnimation[i].clear();
                mSoundAnimation[i].rewind();
                // The RGBA row stride is width × 4 bytes.
                APPGraphics.rgbaToI420(buffer, bitmap.getWidth() * 4, bitmap.getWidth(), bitmap.getHeight(),
                        mSoundAnimation[i].array(), false);
            }
        } else {
            for (; i < bitmaps.length; i++) {
            }
        }
    }

    /**
     * Rotation and scale are applied in a single createBitmap call; a null input returns null.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scale, int rotation) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        matrix.preScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        scaled.equals(bitmap);
        return scaled;
    }

    /**
     * Pauses recording by setting the paused flag and muting output, but calls setMuteOutput only
     * when mMuteOutput is false at that moment.
     */
    public void parseRecord() {
        liveLog(xorString(new byte[]{}, new byte[]{3, -5}));
        mIsPaused.set(true);
        if (!mMuteOutput.get()) {
            setMuteOutput(true, false);
        }
    }

    /**
     * Unmutes only if mMuteOutput reads false, then clears the paused flag.
     */
    public void resumeRecord() {
        liveLog(xorString(new byte[]{}, new byte[]{124, -70}));
        if (!mMuteOutput.get()) {
            setMuteOutput(false, false);
        }
        mIsPaused.set(false);
    }

    /**
     * Switches pull-metric collection on or off through the report's enabled flag.
     */
    public void setDrawGameStart(boolean start) {
        if (null != vcallReportPullData) {
            vcallReportPullData.enabled = start;
        }
    }

    public void needMicVolume(boolean need) {
        mNeedGetVol.set(need);
    }

    /**
     * Removes the user under the write lock of mRemoteViewEnabledLock, so
     * sendToCameraEncoder2RemoteVideo rejects later frames from that user, and queues an
     * end-of-stream frame for it.
     */
    public void shutdownRemoteVideo(final String tinyId) {
        if (ParcelWriter.isEmpty(tinyId)) {
            return;
        }
        liveLog(xorString(new byte[]{}, new byte[]{122, -71}) + tinyId);
        mRemoteViewEnabledLock.writeLock().lock();
        if (mRemoteDataList.containsKey(tinyId)) {
            mRemoteDataList.remove(tinyId);
        }
        sendRemoteVideoEOS(tinyId, 0);
        mRemoteViewEnabledLock.writeLock().unlock();
    }

    /**
     * After the delay, on the mHandler looper and only while working, the shared VideoFrame2.EMPTY
     * instance is labelled with the user id and passed to mFrameListenerMgr.
     */
    public void sendRemoteVideoEOS(final String userIdentity, long delay) {
        liveLog(xorString(new byte[]{}, new byte[]{117, -49}) + userIdentity);

        postCommandDelayed(new Runnable() {
            @Override
            public void run() {
                if (isWorking()) {
                    VideoFrame2 vf = VideoFrame2.EMPTY;
                    vf.label = userIdentity;
                    mFrameListenerMgr.b(vf);
                }

            }
        }, delay);
    }


    public void setPlayMute(boolean block) {
    }

    public void setPlayMute(String playUrl, boolean block) {
    }

    public AtomicBoolean isSetCameraEncoder = new AtomicBoolean(false);

    public void setEncodeResolution(int argWidth, int argHeight) {
        liveLog(xorString(new byte[]{}, new byte[]{-76, -99}) + argWidth + xorString(new byte[]{}, new byte[]{63, 12}) + argHeight);
        mEncodeWidth = argWidth;
        mEncodeHeight = argHeight;
    }

    /**
     * For a host, any room type other than PK triggers an immediate forced mix request.
     */
    public void setRoomType(int roomType) {
        liveLog(xorString(new byte[]{}, new byte[]{46, -92}) + roomType);
        mRoomType = roomType;
        if (mIsHost && roomType != SDKROOM_TYPE_PK) {
            mixStreamRequest(0, true);
        }
    }

    public void setEncodeRole(String roles) {
        liveLog(xorString(new byte[]{}, new byte[]{-124, 15}) + roles);
        mRole = roles;
    }

    /**
     * Resets the failure count, clears the success flag and cancels a pending attempt.
     */
    public void stopMixStreamRequest() {
        liveLog(xorString(new byte[]{}, new byte[]{-116, 83}));
        mMixStreamErrors = 0;
        isMixStreamSuccess.compareAndSet(true, false);
        removeCommand(mMixStreamRunnable);
    }


    /**
     * A forced request starts over, with the error count at 0 and the success flag cleared.
     * Removing before posting leaves at most one pending copy of the runnable.
     */
    public void mixStreamRequest(long delay, boolean force) {
        if (force) {
            mMixStreamErrors = 0;
            isMixStreamSuccess.compareAndSet(true, false);
        }

        liveLog(xorString(new byte[]{}, new byte[]{29, -125}) + delay);
        removeCommand(mMixStreamRunnable);
        postCommandDelayed(mMixStreamRunnable, delay);
    }

    /**
     * Called with the mix outcome. A success stops further attempts until the next forced request.
     * Each failure raises the counter first, so failures 1 to 9 retry after 2000 ms and the 10th
     * calls onMixStreamFailed, for 10 attempts in total.
     */
    public void processMixResult(boolean success, String result) {
        if (success) {
            liveLog(xorString(new byte[]{}, new byte[]{-111, -77}));
            isMixStreamSuccess.compareAndSet(false, true);
            mMixStreamErrors = 0;
            // The subclass hook runs before the delegate is notified through mixStreamSuccess.
            onMixStreamSuccess();
            mixStreamSuccess();
        } else {
            liveLog(xorString(new byte[]{}, new byte[]{51, 125}) + result);
            // 失败后延时重试，累计10次后放弃
            if (++mMixStreamErrors < 10) {
                mixStreamRequest(2000, false);
            } else {
                onMixStreamFailed(result);
            }
        }
    }

    /**
     * Runs the runnable on the mHandler looper.
     */
    public void postCommand(Runnable runnable) {
        postCommandDelayed(runnable, 0);
    }

    public void postCommandDelayed(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    public void removeCommand(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Wrapping in MSG_COMMAND keeps the caller's what values apart from the lifecycle codes; the
     * inner message reaches handleCommandMessage and is then recycled.
     */
    public void sendCommandMessage(int what, int arg1, int arg2, Object obj) {
        sendCommandMessageDelayed(what, arg1, arg2, obj, 0);
    }

    public void sendCommandMessageDelayed(int what, int arg1, int arg2, Object obj, long delay) {
        Message message = mHandler.obtainMessage(what, arg1, arg2, obj);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_COMMAND, message), delay);
    }

    /**
     * 设置混流码率与分辨率
     */
    public void setMixBitrate(int bitrate, int videoWidth, int videoHeight) {
        liveLog(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + bitrate
                + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + videoWidth
                + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + videoHeight);
        // Stores the values only; getMixBitRate returns the bitrate, which defaults to 800.
        mMixBitRate = bitrate;
        mMixWidth = videoWidth;
        mMixHeight = videoHeight;
    }

    public int getMixBitRate() {
        return mMixBitRate;
    }

    public abstract void setCanSpeake(boolean canSpeake);


    public String mRole = null;
    public int mMixBitRate = 800;
    public int mMixWidth = 0;
    public int mMixHeight = 0;
    public String pkRoomId = "";
    public String pkUserId = "";
    public String pkStreamId = "";

    public void setPullStreamFromServer(boolean byServer) {

    }

    public void setMinVideoBitrate(int minBitrate) {

    }

    public void sendMediaSideInfo(int type) {

    }

    /**
     * Builds a JSON object holding the network-clock time, the room type and the nine-beam maximum
     * count, all as strings. It returns an empty string if building fails.
     */
    public String getSendMediaInfo() {
        String zhiDianSendJson = "";
        long cur = NtpClock.getNetworkTime();
        try {
            JSONObject zhiDianSend = new JSONObject();
            zhiDianSend.put(DeviceInfo.decoder.decode(new byte[]{119, 113}, new byte[]{18, 5}), cur + "");
            zhiDianSend.put(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}), this.getRoomType() + "");
            zhiDianSend.put(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}), nineBeammode.getMaxNum() + "");
            zhiDianSendJson = zhiDianSend.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        xorString(new byte[]{}, new byte[]{75, 122});
        xorString(new byte[]{}, new byte[]{-18, -108});
        return zhiDianSendJson;
    }

    private String lastSEIString = "";

    /**
     * Passes SEI text at once when a callback is set. Otherwise it caches the text, and only the
     * latest message is kept for setVideoInfoCallBack to replay.
     */
    public void getSEIInfo(String seiInfo) {
        DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
        DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
        DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(videoInfoCallBack);
        if (videoInfoCallBack != null) {
            videoInfoCallBack.onSeiInfo(seiInfo);
        } else {
            lastSEIString = seiInfo;
        }
    }

    public abstract void startPlayOneStream(String roomId);

    public interface OutputResolutionChangeListener {
    }

    public OutputResolutionChangeListener mOutputResolutionChangeListener = null;

    public void setOutputResolutionChangeListener(OutputResolutionChangeListener listener) {
        mOutputResolutionChangeListener = listener;
    }

    /**
     * layoutIndex -1 means no slot. lastActiveTime is in epoch seconds and set by remoteAdd, and
     * frameCount is raised for each accepted remote frame.
     */
    public class RemoteStreamData {
        public int layoutIndex = -1;
        public boolean flagged = false;
        public long lastActiveTime = 0;
        public long frameCount = 0;
        public boolean videoStarted = false;
        public int streamType = 0;
    }

    /**
     * Write-locked by shutdownRemoteVideo while it removes an entry and queues the end-of-stream
     * frame.
     */
    public ReentrantReadWriteLock mRemoteViewEnabledLock = new ReentrantReadWriteLock();
    /**
     * Remote users keyed by id. setRemoteIndex adds them, and shutdownRemoteVideo and remoteLeave
     * remove them.
     */
    public ConcurrentHashMap<String, RemoteStreamData> mRemoteDataList = new ConcurrentHashMap<>();

    public void playOnStreamId(String streamId, String plane) {
    }

    public void stopOnStreamId(String streamId, String plane) {
    }

    /**
     * With a null id, it reports every known remote to the delegate and clears the map; otherwise
     * it reports and removes one. Times are in epoch seconds.
     */
    public void remoteLeave(final String argSessionID) {
        liveLog(xorString(new byte[]{}, new byte[]{-32, -24}) + argSessionID);
        if (argSessionID == null) {
            for (ConcurrentHashMap.Entry<String, RemoteStreamData> streamData : mRemoteDataList.entrySet()) {
                if (streamData.getValue() == null) {
                    continue;
                }

                liveLog(xorString(new byte[]{}, new byte[]{-53, -89}) + streamData.getKey() + " "
                        + streamData.getValue().lastActiveTime + " " + (System.currentTimeMillis() / 1000)
                        + " " + streamData.getValue().frameCount);

                if (null != mDelegate) {
                    mDelegate.onRemoteLeave(sdk_type, mVid, streamData.getKey(), streamData.getValue().lastActiveTime, System.currentTimeMillis() / 1000, streamData.getValue().frameCount);
                }
            }
            mRemoteDataList.clear();
        } else {
            RemoteStreamData streamData = mRemoteDataList.get(argSessionID);

            if (streamData != null) {
                if (null != mDelegate) {
                    mDelegate.onRemoteLeave(sdk_type, mVid, argSessionID, streamData.lastActiveTime, System.currentTimeMillis() / 1000, streamData.frameCount);
                }

                liveLog(xorString(new byte[]{}, new byte[]{-113, 105}) + argSessionID + " "
                        + streamData.lastActiveTime + " " + (System.currentTimeMillis() / 1000)
                        + " " + streamData.frameCount);
            }

            if (mRemoteDataList.containsKey(argSessionID)) {

                mRemoteDataList.remove(argSessionID);
            }
        }
    }

    public abstract int getRoomType();

    public int ispvt = 0;

    public void remoteVideoEnd(String argSessionID) {
        liveLog(xorString(new byte[]{}, new byte[]{68, 22}) + argSessionID);

        if (null != mDelegate) {
            mDelegate.onRemoteVideoEnd(argSessionID);
        }
    }

    /**
     * Makes sure a metrics entry exists for a remote user other than the local one, then returns
     * the delegate's answer, or false when no delegate is set.
     */
    public boolean remoteVideoBegin(String userId) {
        liveLog(xorString(new byte[]{}, new byte[]{-95, 23}) + userId);

        boolean ret = false;

        if (!ParcelWriter.isEmpty(userId) && !userId.equalsIgnoreCase(myUserId())) {
            if (vcallReportPullData.getOrCreateEntry(userId) == null) {
                vcallReportPullData.entries.put(userId, new MetricEntry());
            }
            MetricEntry item = vcallReportPullData.getOrCreateEntry(userId);
            long mCurrentSeenTime = System.currentTimeMillis();
            if (mCurrentSeenTime == 0) {
                item.lastSeenTime = mCurrentSeenTime;
            }
        }

        if (null != mDelegate) {
            ret = mDelegate.onRemoteVideoBegin(userId);
        }

        return ret;
    }

    public void remoteStreamUrl(String userId, String flvUrl) {
        if (null != mDelegate) {
            mDelegate.onRemoteStreamUrl(userId, flvUrl);
        }
    }

    public void sendRemoteAudioVolume(String streamId, int volume, int totalVolume) {

        if (null != mDelegate) {
            mDelegate.onRemoteAudioVolume(streamId, volume, totalVolume);
        }
    }

    /**
     * Refreshes the active time, in seconds, only for users already registered.
     */
    public void remoteAdd(String argSessionID, int mic, int rightIndex) {
        if (mRemoteDataList.containsKey(argSessionID)) {
            mRemoteDataList.get(argSessionID).lastActiveTime = (System.currentTimeMillis() / 1000);
        }
    }

    public void remoteAVCount(String argSessionID, boolean reset) {
        if (mDelegate != null) {
            mDelegate.onRemoteAvCount(argSessionID, reset);
        }
    }

    /**
     * A null id clears all pull-report state. A given id removes only that user's metrics, window
     * count and last-arrival time.
     */
    public void removeCacheForReport(String tinyId) {
        if (vcallReportPullData == null) {
            return;
        }
        if (tinyId == null) {
            mUserFrameCountPerSecondMap.clear();
            mUserFrameReceivedTimeMap.clear();
            vcallReportPullData.entries.clear();
        } else {
            if (!ParcelWriter.isEmpty(tinyId) && vcallReportPullData.entries.containsKey(tinyId)) {
                vcallReportPullData.entries.remove(tinyId);
            }
            if (mUserFrameCountPerSecondMap.containsKey(tinyId)) {
                mUserFrameCountPerSecondMap.remove(tinyId);
            }
            if (mUserFrameReceivedTimeMap.containsKey(tinyId)) {
                mUserFrameReceivedTimeMap.remove(tinyId);
            }
        }
    }

    public void sendPowerinfoMessage(String rtt) {
        if (null != mDelegate) {
            mDelegate.onPowerInfo(rtt);
        }
    }

    public void receivePowerinfoMessage(String rtt) {

    }

    public void reSendQAVNet(String tinyId, String hostId, String sessionId, QavNetInfo qavNetInfo) {
        if (null != mDelegate) {
            mDelegate.onReSendQavNet(tinyId, hostId, sessionId, qavNetInfo);
        }
    }

    /**
     * The raw code is written into code only when a delegate exists; with no delegate, code is
     * left as it was.
     */
    public void roomDisconnect(int rawCode, String msg, LVRTCCode code) {
        if (mDelegate != null) {
            code.setRawCode(rawCode);
            mDelegate.onRoomDisconnect(rawCode, msg, code);
        }
    }

    public void mixStreamSuccess() {
        if (null != mDelegate) {
            mDelegate.onMixStreamSuccess2();
        }
    }

    public double curPushBit = 0;

    public double getCurPushBit() {
        return curPushBit;
    }

    public abstract void linkRoom(String tinyId, String hostID, String token, String type);

    public abstract void unlinkRoom();

    public abstract void sendVideoFrameToSDK(byte[] data, int format, int width, int stride, int rotation, int frameId, int frameRate, long timestamp);

    public void setViewerMode(boolean enable) {
        mIsViewer = enable;
    }

    public boolean mIsViewer = false;

    public SparseArray<String> getStreamUrls() {
        return null;
    }

    /**
     * Changing the mode asks the host for a forced mix one second later.
     */
    public void setNineBeamMode(Beam9DimensUtils.NineBeamMode mode) {
        nineBeammode = mode;
        sendMixStreamMessage();
    }

    public void sendMixStreamMessage() {
        liveLog(xorString(new byte[]{}, new byte[]{33, -111}));
        if (mIsHost) {
            mixStreamRequest(1000, true);
        }
    }

    public void startBeam(boolean isFullRemote) {

    }

    public void stopBeam() {

    }

    /**
     * Starts a fresh push report: a new TaskStats, frame counters reset to 0, and the start time,
     * host flag, SDK type, session key and room type recorded.
     */
    public void startBeamForReport(String sessionKey, String gid) {

        vcallReportPushData = new TaskStats();
        newFrameCount = 0;
        newFrameProcessed = 0;

        vcallReportPushData.userId = sessionKey;
        vcallReportPushData.groupId = gid;
        vcallReportPushData.startTime = System.currentTimeMillis();
        vcallReportPushData.isHost = mIsHost ? 1 : 0;
        vcallReportPushData.st = sdk_type;
        vcallReportPushData.sessionKey = mVid;
        vcallReportPushData.roomtype = this.getRoomType();
    }

    public void stopBeamForReport() {
        if (vcallReportPushData != null) {
            vcallReportPushData.endTime = System.currentTimeMillis();


            // Average frame rate over whole elapsed seconds. For example, 2,700 processed frames
            // over 90 s give 30; under one second gives 0.
            int sub = (int) ((vcallReportPushData.endTime - vcallReportPushData.startTime) / 1000);
            if (sub == 0) {
                vcallReportPushData.fps = 0;
            } else {
                vcallReportPushData.fps = (int) newFrameProcessed / sub;
            }
        }
    }

    public void setVcallReportDataBaseInfo() {
        // Later checks win: 0 with no match, 1 for Wi-Fi, 3 for mobile, and 4 whenever
        // highSpeedMobile is set, even on Wi-Fi.
        int netType = NetworkMonitor.isWifi() ? 1 : 0;
        if (NetworkMonitor.isMobile()) {
            netType = 3;
        }
        if (NetworkMonitor.highSpeedMobile) {
            netType = 4;
        }
        if (vcallReportPullData != null) {
            vcallReportPullData.networkType = netType;
            vcallReportPullData.roomId = getRoomId();
            vcallReportPullData.roomType = getRoomType();
            vcallReportPullData.vid = mVid;
        }
    }

    public int getVolumeBaseLine() {
        return 0;
    }

    public void startAudioCallback() {

    }

    public void stopAudioCallback() {

    }

    public void changeRole(String role) {

    }

    /**
     * Asks mQosMgr to drop its listeners, if it exists.
     */
    public void removeAllListener() {
        if (mQosMgr != null) {
            mQosMgr.c();
        }
    }

    public abstract int getSDKtype();

    public int getQuality() {
        return quality;
    }

    /**
     * Counts non-null entries whose playing flag is set.
     */
    public int getPlayRealNum() {
        Collection<PlayData> vals = mVcallPlayData.values();
        int c = 0;
        if (vals != null) {
            for (PlayData pdata : vals) {
                if (pdata != null && pdata.playing) {
                    c++;
                }
            }
        }
        return c;
    }
}
