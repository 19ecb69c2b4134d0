/*
 * Singleton front end for a real-time audio and video room that keeps session state (room, user,
 * auth result, callbacks, configs) and forwards app calls to a native bridge that auth creates on
 * first use. Calls go getInstance, optionally initSDK, auth, loginRoom, then publish, play, mix
 * and capture calls, then logoutRoom and unInitSDK. Most bridge calls are skipped while the bridge
 * is null or auth has not returned 0. Native events arrive through the inner listener, which logs
 * them and relays them to the app's LVRTCCallback, many via a main-thread Handler. Display views,
 * camera and preview live in a shared RtcDisplayManager, and file mixing is delegated to an
 * LVAudioDecoder.
 */
package com.lanvitor.rtc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.callback.LVRTCProbeNetworkCallback;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.lanvitor.rtc.callback.LVResultCallback2;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioRecordConfig;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVExternalAudioConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVNetworkProbeContent;
import com.lanvitor.rtc.entity.LVSDKBridge;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;
import com.lanvitor.rtc.internal.audiomixing.IAudioDecoder;
import com.lanvitor.rtc.internal.audiomixing.IAudioDecoderCallback;
import com.lanvitor.rtc.internal.audiomixing.LVAudioDecoder;
import com.lanvitor.rtc.internal.audiomixing.LVExternalAudioMixer;
import com.lanvitor.rtc.internal.base.I420Frame;
import com.lanvitor.rtc.internal.base.ImageFrameSource;
import com.lanvitor.rtc.internal.entity.LVAndroidDeviceInfo;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.listener.LVEventListener;
import com.lanvitor.rtc.internal.listener.LVVideoFrameCaptureCallback;
import com.lanvitor.rtc.internal.network.LVNetHelper;
import com.lanvitor.rtc.internal.render.LVDisplaySurfaceView;
import com.lanvitor.rtc.internal.render.LVDisplayViewInfo;
import com.lanvitor.rtc.internal.render.LVVideoRenderer;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.render.LVDisplayView;

import app.audio.ExternalAudioInfo;

import app.config10.ConfigHolder;

import app.bridge.ListenerAdapter;

import app.camera.CameraPreview;
import app.camera.Camera2Controller;
import app.camera.CameraBase;
import app.camera.RtcDisplayManager;
import app.camera.VideoRenderer;

import codec.DecoderHolder;
import codec.StringDecoder;

import display.DisplayUtil;

import app.render.ActionRunnable;
import app.render.TextureRenderer;

import media.render.LockedListenerSet;

import app.network2.NetworkActionReceiver;

import app.text.UiHelper;

import app.cpu.AudioRouter;
import app.cpu.CacheFiles;
import app.cpu.Logger2;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAudioDecoder by delegating each mixing call to mAudioDecoder. It also implements
 * IAudioDecoderCallback, so that decoder can report playback progress and completion back here for
 * the app callback.
 */
public class LVRTCEngine implements IAudioDecoder, IAudioDecoderCallback {
    /**
     * Log tag built once in the static block and passed with every roomLog message.
     */
    private final static String TAG;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built engine. unInitSDK
     * sets it back to null, so the next getInstance builds a new engine.
     */
    private static volatile LVRTCEngine g_instance;
    private Context mAppContext;
    /**
     * Log level handed to each LVJNIBridge when initLiveRoom constructs it, so setLogLevel only
     * affects bridges created after the call.
     */
    private static int sLogLevel;
    private String mIsoCC;
    /**
     * Native bridge. It is null until initLiveRoom runs from auth, and null again after unInitSDK.
     * Nearly every public method checks it and does nothing, or returns -1 or 0, when it is null.
     */
    private volatile LVJNIBridge mRtcContext;
    private String mAppRoomId;
    private String mUserId;
    private boolean mIsHost;
    /**
     * Callback given to loginRoom. It is kept because the final enter result arrives later from
     * the bridge in onEnterRoomComplete. resetData clears it.
     */
    private LVResultCallback2<Integer, ArrayList<LVUser>> mLoginCallback;
    /**
     * App event sink set by setLiveRoomCallback and mirrored into the display manager. resetData
     * clears it on logout, after which listener events that read this field are dropped.
     */
    private LVRTCCallback mLiveRoomCallback;
    /**
     * Receiver registered after a successful room entry and unregistered on logout and unInitSDK;
     * null means none is registered.
     */
    private NetworkActionReceiver mHeadsetReceiver;
    private boolean mTextureInput;

    /**
     * Video encoder and decoder modes. Each stays -1 until setVideoEncoderMode or
     * setVideoDecoderMode stores 0 or 1. doEnterRoom copies these and the two timeouts below into
     * the room parameters.
     */
    private int mUseSoftwareVideoEncoder = -1;
    private int mUseSoftwareVideoDecoder = -1;
    private int mTimeoutSignalSecExternal = -1;
    private int mTimeoutMediaSecExternal = -1;
    /**
     * Audio model handed to the bridge right before enterRoom. setAudioModel also applies it at
     * once when a bridge exists.
     */
    private int mAudioModel = -1;
    /**
     * Last auth code from the bridge. It is -1 until auth completes, so needAuth stays true until
     * a 0 arrives, and many calls are skipped in the meantime.
     */
    private int mAuthResult = -1;
    /**
     * When true, both sendVideoFrame overloads return before reaching the bridge.
     */
    private boolean mMuteLocalVideo = false;

    private LVAVConfig mAVConfig = new LVAVConfig();

    /**
     * Bound to the main looper. The doOn* helpers and several listener methods post app callbacks
     * here, and requestIpInfo schedules its hourly repeat on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest IP info from LVNetHelper, held so that a bridge created later by initLiveRoom can be
     * given it.
     */
    private JSONObject mIpInfo = null;
    private final Object mUrlsListLock = new Object();
    /**
     * Receives network probe results. It is read when each posted probe event runs, so replacing
     * it also affects events already queued.
     */
    private LVRTCProbeNetworkCallback mProbeNetworkCallback = null;

    /**
     * Created in initLiveRoom and null before auth, so the IAudioDecoder delegate methods need
     * auth to have run first.
     */
    private IAudioDecoder mAudioDecoder;
    /**
     * External audio mixer, also created in initLiveRoom. The external-mixer methods cast it to
     * LVExternalAudioMixer.
     */
    private IAudioDecoder mExternalAudioMixer;
    /**
     * Mute state derived from enableMic; true means the microphone is disabled.
     */
    private boolean mIsOutPutMute;
    /**
     * When true, doEnterRoom passes mAudioRecordConfig in the room parameters; otherwise that slot
     * is null. resetAudioConfig sets it back to false on every logout.
     */
    private boolean mExternalAudioInputEnabled = false;
    private LVExternalAudioConfig mAudioRecordConfig = new LVExternalAudioConfig();
    /**
     * Remote user ids whose first video frame has already been reported, guarded by synchronizing
     * on the engine. loginRoom clears it. startPlayingStream and onRemoveMember remove single
     * entries, so the first-frame event can fire again for that id.
     */
    private final Map<String, Boolean> firstFrameNotifyMap = new HashMap<>();
    /**
     * Sink behind roomLog: every message goes to Logging.d with TAG as its tag.
     */
    private final LVResultCallback2<String, String> mRtcLogCallback = (first, second) -> Logging.d(first, second);
    /**
     * Passed to the bridge by mixStream. It routes the mix result through onMixerCallback to the
     * app on the main thread.
     */
    private final LVResultCallback1<Boolean> mStreamMixCallback = result -> onMixerCallback(result);
    /**
     * Shared state for display views, camera, the local preview renderer and output surfaces. The
     * capture and display methods below work directly on its fields, often under its lock.
     */
    private RtcDisplayManager mCaptureRenderProxy;
    /**
     * TextureRenderer that the constructor installs as the display manager's render callback;
     * mLVBeautyManager wraps the same instance.
     */
    private final TextureRenderer mBeautyFilterManager;
    private ConfigHolder mLVBeautyManager;

    static {
        {
            // Each byte is XORed with the key, with index j wrapping back to 0 after the key's
            // last byte, and the result is read as UTF-8. The same loop shape builds the log
            // prefixes throughout this class.
            byte[] data = {};
            byte[] key = new byte[] {(byte)0x56,(byte)0x6a};
            int dataLength = data.length;
            int keyLength = key.length;
            for (int i = 0, j = 0; i < dataLength; i++, j++) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            TAG = new String(data, StandardCharsets.UTF_8);
        }
        LVRTCEngine.g_instance = null;
        // Default log level for new bridges until setLogLevel changes it.
        LVRTCEngine.sLogLevel = 1;
    }

    /**
     * Private, so only getInstance builds an engine, once per singleton lifetime.
     */
    private LVRTCEngine(Context context) {
        super();
        {
            byte[] data = {};
            byte[] key = {-113, 113};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(context).toString());
            // mAppContext takes the application context when there is one, otherwise the value as
            // given, which may be null. The display manager on the next line receives the context
            // exactly as passed.
            Context appContext = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
            this.mAppContext = appContext;
            mCaptureRenderProxy = new RtcDisplayManager(context);
            // The manager keeps a back reference to the engine. addDisplayView needs it non-null
            // before it wires the local preview output.
            mCaptureRenderProxy.rtcEngine = this;
            mCaptureRenderProxy.updateConfig(this.mAVConfig);
            // Both helpers receive the application context chosen above, not the caller's context.
            LVSDKBridge.setContext(this.mAppContext);
            LVAndroidDeviceInfo.setContext(this.mAppContext);
            this.mBeautyFilterManager = new TextureRenderer();
            // Beauty settings are reached through this holder. It wraps the same TextureRenderer
            // that the display manager uses as its render callback.
            this.mLVBeautyManager = new ConfigHolder(this.mBeautyFilterManager);
            mCaptureRenderProxy.renderCallback = this.mBeautyFilterManager;
            LVVideoRenderer renderer = this.mCaptureRenderProxy.videoRenderer;
            if (renderer != null) {
                renderer.sendRenderCallback(this.mBeautyFilterManager);
            }
            LVRTCCallback liveRoomCallback = this.mLiveRoomCallback;
            if (liveRoomCallback != null) {
                mCaptureRenderProxy.rtcCallback = liveRoomCallback;
                VideoRenderer frameSession = this.mCaptureRenderProxy.frameSession;
                if (frameSession != null) {
                    frameSession.callback = liveRoomCallback;
                }
            }
            // Replaces the field-initialized AV config and clears the external audio settings, the
            // latter in the same way every logout does.
            this.resetAVConfig();
            this.resetAudioConfig();
            return;
        }
    }

    /**
     * Builds the room-entry parameters from the session fields and asks the bridge to enter. It
     * returns false when there is no bridge or enterRoom returns false, which loginRoom reports as
     * 1003. The real outcome arrives later through onEnterRoomComplete.
     */
    private boolean doEnterRoom(boolean playAudio) {
        if (this.mRtcContext == null) {
            return false;
        }
        ExternalAudioInfo params = new ExternalAudioInfo();
        params.sessionName = this.mAppRoomId;
        params.muted = this.mIsHost;
        params.sessionId = this.mUserId;
        params.enabled = playAudio;
        params.sampleRate = this.mUseSoftwareVideoEncoder;
        params.channels = this.mUseSoftwareVideoDecoder;
        params.bitDepth = this.mTimeoutSignalSecExternal;
        params.frameSize = this.mTimeoutMediaSecExternal;
        // The record config travels with the request only when external audio input was enabled
        // beforehand.
        if (this.mExternalAudioInputEnabled) {
            params.config = this.mAudioRecordConfig;
        } else {
            params.config = null;
        }
        StringDecoder decoder = DecoderHolder.decoder;
        this.roomLog(new StringBuilder().append(decoder.decode(new byte[] {}, new byte[] {})).append(params.toString()).toString());
        // The audio model is applied before enterRoom is called, so the bridge already has it when
        // the room starts.
        this.mRtcContext.setAudioModel(this.mAudioModel);
        this.roomLog(new StringBuilder().append(decoder.decode(new byte[] {}, new byte[] {})).append(this.mAudioModel).toString());
        boolean result = this.mRtcContext.enterRoom(params);
        // Runs after entering and only pushes once auth has succeeded. A setAVConfig made earlier,
        // when needAuth blocked it, reaches the bridge at this point.
        this.setEngineAVConfigMayModify();
        this.roomLog(new StringBuilder().append(decoder.decode(new byte[] {}, new byte[] {})).append(this.mAVConfig.toString()).toString());
        return result;
    }

    /**
     * Tears the session down in order: file mixing stops, the bridge stops, the network receiver
     * is dropped, and room, user and callback fields are cleared. The callback gets 0
     * synchronously on the caller's thread, not via the main handler. onAuthResult also calls
     * this, with a null callback, after a failed auth.
     */
    private void doLogoutRoom(LVResultCallback1<Integer> callback) {
        byte[] data = {};
        byte[] key = {-36, -51};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(callback).toString());
        IAudioDecoder audioDecoder = this.mAudioDecoder;
        if (audioDecoder != null) {
            audioDecoder.stopAudioMixing();
        }
        // The bridge is stopped but not released; only unInitSDK releases it, so a later loginRoom
        // can reuse it without a new auth.
        if (mRtcContext != null) {
            mRtcContext.stop();
        }
        unRegisterReceiver();
        // From here on mLiveRoomCallback is null, so further bridge events from the old room are
        // not forwarded.
        resetData();
        if (callback != null) callback.onResult(0);
    }

    /**
     * Each doOn* helper drops the event when the callback is null and otherwise posts the call to
     * the main thread. The callback is captured now, so a later resetData does not cancel an event
     * already queued.
     */
    private void doOnAddMember(LVRTCCallback callback, LVUser member) {
        if (callback == null) return;
        this.mHandler.post(() -> invokeAddMember(callback, member));
    }

    /**
     * On the main thread invokeEnterRoomResult delivers the result and, when it is 0, registers
     * the network receiver.
     */
    private void doOnEnterRoomResult(LVResultCallback2<Integer, ArrayList<LVUser>> callback, int result, ArrayList<LVUser> members) {
        if (callback == null) return;
        this.mHandler.post(() -> invokeEnterRoomResult(callback, result, members));
    }

    private void doOnExitRoomComplete(LVResultCallback1<Integer> callback) {
        if (callback == null) return;
        this.mHandler.post(() -> invokeExitRoomComplete(callback));
    }

    private void doOnInitResult(LVResultCallback1<Integer> callback, int result) {
        if (callback == null) return;
        this.mHandler.post(() -> callback.onResult(result));
    }

    private void doOnKickOff(LVRTCCallback callback, int error, String reason) {
        if (callback == null) return;
        this.mHandler.post(() -> invokeKickOff(callback, error, reason));
    }

    private void doOnMixerResult(LVRTCCallback callback, boolean result) {
        if (callback == null) return;
        this.mHandler.post(() -> invokeMixerResult(callback, result));
    }

    /**
     * sessionId is only logged by the caller and is not forwarded. The app receives errorCode
     * first, then state.
     */
    private void doOnPlayStateUpdate(LVRTCCallback callback, String sessionId, String state, int errorCode) {
        if (callback == null) return;
        this.mHandler.post(() -> callback.onPlayStateUpdate(errorCode, state));
    }

    private void doOnPublishStateUpdate(LVRTCCallback callback, String sessionId, int stateCode) {
        if (callback == null) return;
        this.mHandler.post(() -> invokePublishStateUpdate(callback, stateCode));
    }

    private void doOnRemoveMember(LVRTCCallback callback, String userId) {
        if (callback == null) return;
        this.mHandler.post(() -> invokeRemoveMember(callback, userId));
    }

    private void doOnRoomDisconnect(LVRTCCallback callback, int reason) {
        if (callback == null) return;
        this.mHandler.post(() -> invokeRoomDisconnect(callback, reason));
    }

    private void doOnRoomReconnected(LVRTCCallback callback) {
        if (callback == null) return;
        this.mHandler.post(new androidx.appcompat.widget.a_2(callback, 12));
    }

    public static String buildVersion() {
        return LVJNIBridge.getBuildVersion();
    }

    /**
     * Double-checked locking: the outer check keeps later calls lock-free, and the inner check
     * stops two threads from each building an engine. The context matters only on the first call,
     * or the first after unInitSDK; later calls ignore it.
     */
    public static LVRTCEngine getInstance(Context context) {
        if (null == LVRTCEngine.g_instance) {
            synchronized (LVRTCEngine.class) {
                if (null == LVRTCEngine.g_instance) {
                    LVRTCEngine.g_instance = new LVRTCEngine(context);
                }
            }
        }
        return LVRTCEngine.g_instance;
    }

    /**
     * Creates the bridge and everything that depends on it, called by auth when mRtcContext is
     * null. The bridge gets the current sLogLevel and the cache directory path, or null when
     * CacheFiles returns no directory.
     */
    private void initLiveRoom() {
        File file = CacheFiles.getDir(this.mAppContext);
        String absolutePath = file != null ? file.getAbsolutePath() : null;
        byte[] data = {};
        byte[] key = {-79, 3};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(absolutePath).toString());
        this.mRtcContext = new LVJNIBridge(this.mAppContext, sLogLevel, absolutePath);
        // Every native event enters the engine through this one listener instance.
        this.mRtcContext.setListener(new LVEventListenerImpl());
        // IP info that arrived before the bridge existed is applied here; later updates go through
        // onIpInfoResult.
        if (this.mIpInfo != null) {
            this.mRtcContext.setIpInfo(this.mIpInfo);
        }
        LVAudioDecoder decoder = new LVAudioDecoder(this.mAppContext, this.mRtcContext);
        this.mAudioDecoder = decoder;
        // The decoder reports mixing progress and completion back through this engine's
        // IAudioDecoderCallback methods.
        decoder.setDecoderCallback(this);
        this.mExternalAudioMixer = new LVExternalAudioMixer(this.mAppContext, this.mRtcContext);
        // The display manager gets the same bridge instance the engine uses.
        this.mCaptureRenderProxy.jniBridge = this.mRtcContext;
    }

    /**
     * Reports the auth code to the app first. On any non-zero code it then logs the code and runs
     * a logout with no callback, so the session fields are cleared.
     */
    private void onAuthResult(final LVResultCallback1 callback, final Integer code) {
        this.doOnInitResult(callback, code);
        if (code != 0) {
            byte[] data = {};
            byte[] key = {43, -1};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(code).toString());
            this.doLogoutRoom(null);
        }
    }

    private static void invokeAddMember(LVRTCCallback callback, LVUser member) {
        callback.onAddRemoter(member);
    }

    /**
     * Package-level entry point that runs the same path as a posted enter-room result, including
     * receiver registration on success.
     */
    static void dispatchListResult(LVRTCEngine engine, LVResultCallback2 callback, int result, ArrayList members) {
        engine.invokeEnterRoomResult(callback, result, members);
    }

    /**
     * The receiver is registered only after a successful entry (result 0). registerReceiver
     * ignores repeats, so a second success adds no second receiver.
     */
    private void invokeEnterRoomResult(LVResultCallback2 callback, int result, ArrayList members) {
        callback.onResult(result, members);
        if (result == 0) {
            this.registerReceiver();
        }
    }

    private static void invokeExitRoomComplete(LVResultCallback1 callback) {
        callback.onResult(0);
    }

    public static void invokeKickOff(LVRTCCallback callback, int error, String reason) {
        callback.onKickOff(error, reason);
    }

    private static void invokeMixerResult(LVRTCCallback callback, boolean result) {
        callback.onMixComplete(result);
    }

    static void notifyPublishStateUpdate(LVRTCCallback callback, int stateCode) {
        invokePublishStateUpdate(callback, stateCode);
    }

    static void notifyRoomDisconnect(LVRTCCallback callback, int reason) {
        invokeRoomDisconnect(callback, reason);
    }

    private static void invokePublishStateUpdate(LVRTCCallback callback, int stateCode) {
        callback.onPublishStateUpdate(stateCode);
    }

    private static void invokeRemoveMember(LVRTCCallback callback, String userId) {
        callback.onDeleteRemoter(userId);
    }

    private static void invokeRoomDisconnect(LVRTCCallback callback, int reason) {
        callback.onRoomDisconnected(reason);
    }

    /**
     * Reached through mStreamMixCallback when the bridge finishes a mixStream request. It logs the
     * result and forwards it to the app on the main thread.
     */
    public void onMixerCallback(Boolean result) {
        byte[] data = {};
        byte[] key = {36, -93};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(result).toString());
        this.doOnMixerResult(this.mLiveRoomCallback, result.booleanValue());
    }

    /**
     * Called by LVNetHelper with IP info or an exception; the exception is not read, and a null
     * ipInfo leaves the stored info as it was. A different object, compared by identity rather
     * than content, is pushed to the bridge if one exists; without a bridge it waits for
     * initLiveRoom.
     */
    public void onIpInfoResult(JSONObject ipInfo, Exception exception) {
        byte[] data = {};
        byte[] key = {43, 53};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(ipInfo == null ? "" : ipInfo.toString()).toString());
        if (ipInfo != null) {
            boolean changed = false;
            if (ipInfo != this.mIpInfo) {
                changed = true;
            }
            this.mIpInfo = ipInfo;
            if (this.mRtcContext != null && changed) {
                this.mRtcContext.setIpInfo(this.mIpInfo);
            }
        }
    }

    /**
     * True until the bridge has reported auth code 0. It starts true because mAuthResult starts at
     * -1.
     */
    private boolean needAuth() {
        return this.mAuthResult != 0;
    }

    /**
     * Registers a NetworkActionReceiver for two actions whose names are built at run time. It does
     * nothing if a receiver is already registered. If registration throws, the error is logged and
     * the field goes back to null, so the next successful entry tries again.
     */
    private void registerReceiver() {
        if (this.mHeadsetReceiver == null) {
            this.mHeadsetReceiver = new NetworkActionReceiver();
            IntentFilter filter = new IntentFilter();
            byte[] data = {};
            byte[] key = {92, 104};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            filter.addAction(new String(data, StandardCharsets.UTF_8));
            byte[] data2 = {};
            byte[] key2 = {75, -106};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            filter.addAction(new String(data2, StandardCharsets.UTF_8));
            try {
                this.mAppContext.registerReceiver(this.mHeadsetReceiver, filter);
            } catch (Exception e) {
                Logging.e(TAG, e.getMessage());
                this.mHeadsetReceiver = null;
            }
        }
    }

    /**
     * Result codes reach the callback via doOnInitResult: 1000 when appId or appKey is empty, 0 at
     * once when auth already succeeded, otherwise the code the bridge's auth returns. The bridge
     * is asked only while needAuth is true, so calls after a success skip the round trip. With
     * returnResult false the bridge's code is not reported, though mAuthResult is still updated.
     */
    private void requestAuth(String appId, String appKey, final boolean returnResult, final LVResultCallback1<Integer> callback) {
        StringDecoder decoder = DecoderHolder.decoder;
        // The app key is kept out of the log.
        this.roomLog(new StringBuilder().append(decoder.decode(new byte[] {}, new byte[] {})).append(appId).append(decoder.decode(new byte[] {}, new byte[] {})).append(decoder.decode(new byte[] {}, new byte[] {})).append(callback).toString());
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            if (this.needAuth()) {
                // The auth request carries two extra JSON fields: the stored ISO country code and
                // the user id. A JSONException only prints a stack trace, and auth proceeds with
                // whatever was added.
                JSONObject object = new JSONObject();
                try {
                    object.put(decoder.decode(new byte[] {}, new byte[] {}), this.mIsoCC);
                    object.put(decoder.decode(new byte[] {}, new byte[] {}), this.mUserId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // mAuthResult is written before the result is reported, so needAuth already
                // reflects the new code when the app hears it.
                this.mRtcContext.auth(appId, appKey, object, code -> {
                    this.mAuthResult = code;
                    byte[] data = {};
                    byte[] key = {-35, 33};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(code).toString());
                    if (code == 0) {
                        if (returnResult) {
                            this.doOnInitResult(callback, 0);
                        }
                    } else if (returnResult) {
                        this.doOnInitResult(callback, code);
                    }
                });
                return;
            }
            this.doOnInitResult(callback, 0);
            return;
        }
        this.doOnInitResult(callback, 1000);
    }

    /**
     * Fetches IP info asynchronously, then schedules itself again on the main handler; initSDK
     * starts it. Each call adds one delayed run, and unInitSDK ends the chain by clearing the
     * handler's queue.
     */
    private void requestIpInfo() {
        byte[] data = {};
        byte[] key = {-23, -113};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new String(data, StandardCharsets.UTF_8));
        LVNetHelper.requestIpInfo((ipInfo, exception) -> onIpInfoResult(ipInfo, exception));
        // Refresh the ip info every hour.
        this.mHandler.postDelayed(this::requestIpInfo, 3600000L);
    }

    /**
     * Replaces the AV config with a new instance; anyone still holding the object returned earlier
     * by getAVConfig keeps the old one.
     */
    private void resetAVConfig() {
        this.mAVConfig = new LVAVConfig(2);
    }

    /**
     * Turns external audio input off and replaces its config with a default one. It runs at
     * construction and on every logout.
     */
    private void resetAudioConfig() {
        this.mExternalAudioInputEnabled = false;
        this.mAudioRecordConfig = new LVExternalAudioConfig();
    }

    /**
     * Clears the per-session fields only. The bridge, decoders, auth result and AV config are
     * kept, so the next loginRoom needs no new auth.
     */
    private void resetData() {
        this.mLiveRoomCallback = null;
        this.mLoginCallback = null;
        this.mAppRoomId = null;
        this.mUserId = null;
        this.mIsHost = false;
        this.resetAudioConfig();
    }

    /**
     * Every engine log line goes through here with TAG.
     */
    private void roomLog(String message) {
        this.mRtcLogCallback.onResult(TAG, message);
    }

    public static void setDebugServerIp(String debugServerIp) {
        LVJNIBridge.setDebugServerIp(debugServerIp);
    }

    /**
     * Pushes mAVConfig to the bridge only when the bridge exists and auth has succeeded. Otherwise
     * the config waits in the field until doEnterRoom calls this again after entering.
     */
    @SuppressLint(value = {"WrongConstant"})
    private void setEngineAVConfigMayModify() {
        if (this.mRtcContext != null && !this.needAuth()) {
            this.mRtcContext.setAVConfig(this.mAVConfig);
        }
    }

    /**
     * Levels that LogLevel.isRightLevel rejects are ignored. The value only reaches bridges
     * created afterwards.
     */
    public static void setLogLevel(int level) {
        if (LVConstants.LogLevel.isRightLevel(level)) {
            LVRTCEngine.sLogLevel = level;
        }
    }

    @Deprecated
    public static void setUseInternationalEnv(boolean useInternation) {
        LVJNIBridge.setUseInternationalEnv(useInternation);
    }

    /**
     * Switches both the native bridge and LVNetHelper, so IP lookups and the room service use the
     * same environment.
     */
    public static void setUseTestEnv(boolean useTest) {
        LVJNIBridge.setUseTestEnv(useTest);
        LVNetHelper.setUseTestEnv(useTest);
    }

    /**
     * Does nothing when no receiver is registered. Clearing the field lets registerReceiver
     * register again on the next successful entry.
     */
    private void unRegisterReceiver() {
        NetworkActionReceiver headsetReceiver = this.mHeadsetReceiver;
        if (headsetReceiver != null) {
            this.mAppContext.unregisterReceiver(headsetReceiver);
            this.mHeadsetReceiver = null;
        }
    }

    public static String versionName() {
        return LVJNIBridge.getVersionName();
    }

    public static int versionNumber() {
        return LVJNIBridge.getVersionNumber();
    }

    /**
     * Registers a view and connects it to a renderer; a view whose layout container is already
     * registered is rejected. The local preview reuses the display manager's single videoRenderer
     * and, on its first setup, wires the encoder output path. Remote views each get their own
     * started LVVideoRenderer. A view with an empty uid is set up but not stored, so
     * onDisplayFrame cannot route frames to it and removeDisplayView(String) cannot find it.
     */
    public void addDisplayView(Context context, LVDisplayView view) {
        RtcDisplayManager proxy = this.mCaptureRenderProxy;
        byte[] data = {};
        byte[] key = {-49, 44};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        StringBuilder builder = new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(context);
        byte[] data2 = {};
        byte[] key2 = {113, 125};
        for (int i = 0, j = 0; i < data2.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data2[i] ^= key2[j];
        }
        String message = builder.append(new String(data2, StandardCharsets.UTF_8)).append(view).toString();
        Logger2.log(RtcDisplayManager.TAG, message);
        // Both arguments must be non-null; otherwise the call only logs.
        if (view != null && context != null) {
            Context applicationContext = context.getApplicationContext();
            byte[] data3 = {};
            byte[] key3 = {-82, -95};
            for (int i = 0, j = 0; i < data3.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data3[i] ^= key3[j];
            }
            // The default display is cached in DisplayUtil so that getDisplayRotation, used below
            // for the surface rotation, can read it.
            WindowManager windowManager = (WindowManager) applicationContext.getSystemService(new String(data3, StandardCharsets.UTF_8));
            if (windowManager != null) {
                DisplayUtil.display = windowManager.getDefaultDisplay();
            }
            LVDisplayViewInfo info;
            // The duplicate check and the insertion happen under the same lock, so two threads
            // cannot both register the same container.
            synchronized (proxy.lock) {
                if (!proxy.displayViews.isEmpty()) {
                    for (LVDisplayViewInfo existing : proxy.displayViews.values()) {
                        // Containers are compared by identity, and a view with a null container
                        // never matches, so it is never treated as a duplicate.
                        if (existing != null && existing.getLayoutContainer() != null
                                && view.getLayoutContainer() != null
                                && existing.getLayoutContainer() == view.getLayoutContainer()) {
                            byte[] data4 = {};
                            byte[] key4 = {-71, -37};
                            for (int i = 0, j = 0; i < data4.length; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data4[i] ^= key4[j];
                            }
                            Logger2.log(RtcDisplayManager.TAG, new String(data4, StandardCharsets.UTF_8));
                            return;
                        }
                    }
                }
                info = proxy.createDisplayViewInfo(context, view);
                if (!TextUtils.isEmpty(view.getUid())) {
                    proxy.displayViews.put(view.getUid(), info);
                }
            }
            LVVideoRenderer renderer;
            // An existing preview renderer is reused and only gets the new render id. The else
            // branch covers remote views and the very first local preview, and the renderer it
            // creates is started at once.
            if (info.isLocalPreviewView() && (renderer = proxy.videoRenderer) != null) {
                renderer.setRenderId(view.getUid());
            } else {
                renderer = new LVVideoRenderer(info.getUid(), proxy.new RendererDelegate(info));
                renderer.startWorking();
            }
            if (info.isLocalPreviewView()) {
                // The first local preview renderer becomes the shared one; later local previews
                // keep using it.
                if (proxy.videoRenderer == null) {
                    proxy.videoRenderer = renderer;
                }
                // Output wiring needs the engine back reference and an AV config. The encoder
                // output size comes from the config's encode width and height.
                if (proxy.videoRenderer != null && proxy.rtcEngine != null) {
                    LVAVConfig avConfig = proxy.avConfig;
                    if (avConfig != null) {
                        int videoEncodeWidth = avConfig.getVideoEncodeWidth();
                        int videoEncodeHeight = proxy.avConfig.getVideoEncodeHeight();
                        byte[] data5 = {};
                        byte[] key5 = {103, -114};
                        for (int i = 0, j = 0; i < data5.length; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data5[i] ^= key5[j];
                        }
                        StringBuilder sizeBuilder = new StringBuilder().append(new String(data5, StandardCharsets.UTF_8)).append(videoEncodeWidth);
                        byte[] data6 = {};
                        byte[] key6 = {4, -32};
                        for (int i = 0, j = 0; i < data6.length; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data6[i] ^= key6[j];
                        }
                        String sizeMessage = sizeBuilder.append(new String(data6, StandardCharsets.UTF_8)).append(videoEncodeHeight).toString();
                        Logger2.log(RtcDisplayManager.TAG, sizeMessage);
                        // Settings stored on the manager before any preview existed are replayed
                        // into the renderer here: frame rate, auto-rotate, output rotation, camera
                        // facing, and the render and frame-capture callbacks.
                        proxy.videoRenderer.setOutputFps(proxy.avConfig.getVideoFrameRate());
                        proxy.videoRenderer.sendEnableAutoRotate(proxy.autoRotate);
                        proxy.videoRenderer.sendOutputVideoRotate(proxy.outputRotation);
                        proxy.videoRenderer.sendCameraFacing(proxy.cameraPosition
                                == LVConstants.LVRTCCameraPosition.FRONT.value());
                        proxy.videoRenderer.sendRenderCallback(proxy.renderCallback);
                        proxy.videoRenderer.sendFrameCaptureCallback(proxy.frameCaptureCallback);
                        // Without texture output, any previous output surface is released and
                        // replaced by an ImageFrameSource of the encode size. The manager is added
                        // as its listener, and the source is started if it is not already running.
                        if (!proxy.textureOutput) {
                            if (proxy.rtcEngine != null) {
                                proxy.releaseOutputSurface();
                                LockedListenerSet listenerSet = (proxy.outputSurface = new ImageFrameSource(videoEncodeWidth,
                                        videoEncodeHeight)).listeners;
                                // The listener set is guarded by a read-write lock. Adding under
                                // the write lock means no reader holding the read lock sees the
                                // list mid-change.
                                listenerSet.lock.writeLock().lock();
                                listenerSet.listeners.add(proxy);
                                listenerSet.lock.writeLock().unlock();
                                if (!proxy.outputSurface.isRunning()) {
                                    proxy.outputSurface.start();
                                }
                            }
                            proxy.videoRenderer.setOutputSurface(proxy.outputSurface);
                        } else {
                            // With texture output, one VideoRenderer session is created on first
                            // use and reused afterwards. It gets the app callback if one is
                            // already set, and setLiveRoomCallback updates it later.
                            if (proxy.frameSession == null) {
                                VideoRenderer frameSession = proxy.frameSession = new VideoRenderer(proxy.rtcEngine,
                                        videoEncodeWidth, videoEncodeHeight);
                                LVRTCCallback callback = proxy.rtcCallback;
                                if (callback != null) {
                                    frameSession.callback = callback;
                                }
                            }
                            proxy.videoRenderer.setOutputSurface(proxy.frameSession);
                            if (!proxy.frameSession.isRunning()) {
                                proxy.frameSession.start();
                            }
                        }
                        // With an encode size of 640x480, the output surface above and this
                        // initial resolution are both 640x480.
                        proxy.videoRenderer.setOutputInitResolution(videoEncodeWidth, videoEncodeHeight);
                    }
                }
                // Runs for every local preview registration, even when the output wiring above was
                // skipped for lack of an engine reference or AV config.
                proxy.videoRenderer.sendLocalVideoRotate(proxy.displayRotation);
            }
            renderer.sendIsHorizontalFlip(view.isFlippedHorizontally());
            info.setDisplayRender(renderer);
            // A plain SurfaceView is driven directly: rotation and size are sent and the window
            // surface is bound to the renderer. The SurfaceCallback added to the holder lets later
            // surface changes reach the same renderer.
            if (info.getSurfaceView() != null) {
                SurfaceHolder holder = info.getSurfaceView().getHolder();
                int width = info.getSurfaceView().getWidth();
                int height = info.getSurfaceView().getHeight();
                renderer.sendDisplaySurfaceRotate(DisplayUtil.getDisplayRotation());
                renderer.sendUpdateDisplaySurfaceSize(width, height);
                renderer.initPreviewWindowSurface(holder.getSurface());
                renderer.setHasSetPreview(false);
                renderer.preparePreviewWindowSurfaceGL(false);
                LVVideoRenderer displayRender = info.getDisplayRender();
                SurfaceView surfaceView = info.getSurfaceView();
                holder.addCallback(proxy.new SurfaceCallback(displayRender, surfaceView));
            } else if (info.getDisplaySurfaceView() == null && !info.isLocalPreviewView()) {
                proxy.attachDisplayView(context, info);
            }
            renderer.sendContentMode(info.getContentMode());
            byte[] data7 = {};
            byte[] key7 = {-30, 54};
            for (int i = 0, j = 0; i < data7.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data7[i] ^= key7[j];
            }
            String countMessage = new StringBuilder().append(new String(data7, StandardCharsets.UTF_8)).append(proxy.displayViews.size()).toString();
            Logger2.log(RtcDisplayManager.TAG, countMessage);
        }
    }

    /**
     * Each IAudioDecoder method delegates to mAudioDecoder, which exists only after auth has
     * created the bridge.
     */
    @Override
    public int adjustAudioMixingVolume(int volume) {
        return this.mAudioDecoder.adjustAudioMixingVolume(volume);
    }

    /**
     * Returns the bridge's result, or -1 when there is no bridge.
     */
    public int adjustRecordingSignalVolume(int volume) {
        byte[] data = {};
        byte[] key = {-53, -95};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(volume).toString());
        if (this.mRtcContext != null) {
            return this.mRtcContext.adjustRecordingSignalVolume(volume);
        }
        return -1;
    }

    /**
     * Decoder progress is forwarded to the app on whatever thread calls this, not through the main
     * handler.
     */
    @Override
    public void audioMixerCurrentPlayingTime(int time) {
        LVRTCCallback liveRoomCallback = this.mLiveRoomCallback;
        if (liveRoomCallback != null) {
            liveRoomCallback.onAudioMixerPlayerProgress(time);
        }
    }

    @Override
    public void audioMixerPlayerDidFinished() {
        LVRTCCallback liveRoomCallback = this.mLiveRoomCallback;
        if (liveRoomCallback != null) {
            liveRoomCallback.onAudioMixerPlayerFinish();
        }
    }

    /**
     * Synchronized, so concurrent auth calls cannot create two bridges. It creates the bridge on
     * first use and stores userId, which is sent with the auth request. The app's callback
     * receives the code through onAuthResult, which also logs out on failure.
     */
    public synchronized void auth(String appId, String appKey, String userId, LVResultCallback1<Integer> callback) {
        if (this.mRtcContext == null) {
            this.initLiveRoom();
        }
        this.mUserId = userId;
        this.requestAuth(appId, appKey, true, code -> onAuthResult(callback, code));
    }

    /**
     * Returns the bridge's result, or -1 when there is no bridge.
     */
    public int autoSyncMicrophoneState(boolean auto) {
        byte[] data = {};
        byte[] key = {-9, -38};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(auto).toString());
        if (this.mRtcContext != null) {
            return this.mRtcContext.autoSyncMicrophoneState(auto);
        }
        return -1;
    }

    public void enableAutoPushAVStream(boolean enable) {
        byte[] data = {};
        byte[] key = {-3, 121};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(enable).toString());
        if (this.mRtcContext != null) {
            this.mRtcContext.enableAutoPushAVStream(enable);
        }
    }

    /**
     * Only doEnterRoom reads this, so it must be set before loginRoom to apply to that session;
     * logout resets it to false.
     */
    public void enableExternalAudioInput(boolean enable) {
        this.mExternalAudioInputEnabled = enable;
    }

    /**
     * The mute state is stored even without a bridge, but it is sent only to a bridge that exists
     * at the time of the call.
     */
    public void enableMic(boolean enable) {
        byte[] data = {};
        byte[] key = {-47, -1};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(enable).toString());
        this.mIsOutPutMute = !enable;
        if (this.mRtcContext != null) {
            this.mRtcContext.setOutPutMute(this.mIsOutPutMute);
        }
    }

    @Deprecated
    public void enableSoftwareAec(boolean enable) {
        // true selects software processing and false hardware; setAecMode only forwards to an
        // existing bridge.
        this.setAecMode(enable ? LVConstants.Audio3AMode.SOFTWARE : LVConstants.Audio3AMode.HARDWARE);
    }

    @Deprecated
    public void enableSoftwareNS(boolean enable) {
        this.setNsMode(enable ? LVConstants.Audio3AMode.SOFTWARE : LVConstants.Audio3AMode.HARDWARE);
    }

    public void enableSpeakerphone(boolean enable) {
        // The log line records whether a bridge existed; without one the request is dropped.
        boolean hasContext = this.mRtcContext != null ? true : false;
        byte[] data = {};
        byte[] key = {22, -120};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        byte[] data2 = {};
        byte[] key2 = {82, -73};
        for (int i = 0, j = 0; i < data2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            data2[i] ^= key2[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(enable).append(new String(data2, StandardCharsets.UTF_8)).append(hasContext).toString());
        if (hasContext) {
            this.mRtcContext.setSpeakerphoneOn(enable);
        }
    }

    /**
     * Stored on the manager so a preview renderer created later picks it up in addDisplayView, and
     * sent at once to an existing one.
     */
    public void enableVideoAutoRotation(boolean enable) {
        mCaptureRenderProxy.autoRotate = enable;
        if (this.mCaptureRenderProxy.videoRenderer != null) {
            this.mCaptureRenderProxy.videoRenderer.sendEnableAutoRotate(enable);
        }
    }

    /**
     * Returns the live object. Changes made to it reach the bridge only through setAVConfig or the
     * next room entry.
     */
    public LVAVConfig getAVConfig() {
        return this.mAVConfig;
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        return this.mAudioDecoder.getAudioMixingCurrentPosition();
    }

    @Override
    public long getAudioMixingTotalLength() {
        return this.mAudioDecoder.getAudioMixingTotalLength();
    }

    @Override
    public int getAudioMixingVolume() {
        return this.mAudioDecoder.getAudioMixingVolume();
    }

    public LVExternalAudioConfig getExternalAudioConfig() {
        return this.mAudioRecordConfig;
    }

    public ConfigHolder getLVBeautyManager() {
        return this.mLVBeautyManager;
    }

    /**
     * Returns 0 when there is no bridge.
     */
    public int getSoundLevelByUserId(String userId) {
        if (this.mRtcContext != null) {
            return this.mRtcContext.getSoundLevelByUserId(userId);
        }
        return 0;
    }

    /**
     * Starts the hourly IP info refresh. It does not create the bridge; auth does that.
     */
    public void initSDK() {
        this.requestIpInfo();
    }

    /**
     * Read from the AudioRouter singleton rather than the bridge, so it answers before auth too.
     */
    public boolean isSpeakerphoneOn() {
        return AudioRouter.getInstance(this.mAppContext).enabled;
    }

    public boolean isTextureInput() {
        return this.mTextureInput;
    }

    public boolean linkRoom(String roomId) {
        return this.linkRoom(roomId, "");
    }

    /**
     * Validates input and state, then enters the room. Immediate failures are posted to the
     * callback: 1000 empty room or user id, 1001 no bridge, 1002 auth not successful, 1003 bridge
     * refused, 2001 exception after stopping the bridge. A normal start reports nothing here;
     * onEnterRoomComplete later delivers 0 or 2002 to the stored mLoginCallback.
     */
    public void loginRoom(String appRoomId, String userId, boolean isHost, boolean playAudio, LVResultCallback2<Integer, ArrayList<LVUser>> callback) {
        StringDecoder decoder = DecoderHolder.decoder;
        this.roomLog(new StringBuilder().append(decoder.decode(new byte[] {}, new byte[] {})).append(appRoomId).append(decoder.decode(new byte[] {}, new byte[] {})).append(userId).append(decoder.decode(new byte[] {}, new byte[] {})).append(playAudio).toString());
        synchronized (this) {
            // Cleared before validation, so even a rejected login resets first-frame tracking.
            this.firstFrameNotifyMap.clear();
        }
        if (!TextUtils.isEmpty(appRoomId) && !TextUtils.isEmpty(userId)) {
            if (this.mRtcContext == null) {
                this.doOnEnterRoomResult(callback, 1001, null);
                return;
            }
            if (this.needAuth()) {
                this.doOnEnterRoomResult(callback, 1002, null);
                return;
            }
            // Session fields are stored before doEnterRoom because it reads them to build the
            // request.
            this.mAppRoomId = appRoomId;
            this.mLoginCallback = callback;
            this.mUserId = userId;
            this.mIsHost = isHost;
            try {
                if (!this.doEnterRoom(playAudio)) {
                    this.doOnEnterRoomResult(callback, 1003, null);
                }
                return;
            } catch (Exception e) {
                if (this.mRtcContext != null) {
                    this.mRtcContext.stop();
                }
                this.doOnEnterRoomResult(callback, 2001, null);
            }
        } else {
            this.doOnEnterRoomResult(callback, 1000, null);
            return;
        }
    }

    /**
     * After the logout steps, the decoder's audio files are removed. When auth never ran there is
     * no decoder, and this part is skipped.
     */
    public void logoutRoom(LVResultCallback1<Integer> callback) {
        byte[] data = {};
        byte[] key = {-74, 70};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(callback).toString());
        this.doLogoutRoom(callback);
        IAudioDecoder audioDecoder = this.mAudioDecoder;
        if (audioDecoder != null) {
            ((LVAudioDecoder) audioDecoder).removeAllAudioFile(this.mAppContext);
        }
    }

    /**
     * A null config is logged with fallback text and ignored. Otherwise the request goes to the
     * bridge only when it exists and auth succeeded. The outcome comes back asynchronously through
     * mStreamMixCallback.
     */
    public void mixStream(LVMixStreamConfig config) {
        byte[] data = {};
        byte[] key = {49, -60};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        StringBuilder builder = new StringBuilder().append(new String(data, StandardCharsets.UTF_8));
        String configText;
        if (config != null) {
            configText = config.toString();
        } else {
            byte[] data2 = {};
            byte[] key2 = {-32, 103};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            configText = new String(data2, StandardCharsets.UTF_8);
        }
        this.roomLog(builder.append(configText).toString());
        if (config == null) {
            return;
        }
        if (this.mRtcContext != null && !this.needAuth()) {
            this.mRtcContext.mixStream(config, this.mStreamMixCallback);
        }
    }

    /**
     * Only the two sendVideoFrame overloads read this flag.
     */
    public void muteLocalVideo(boolean muted) {
        this.mMuteLocalVideo = muted;
    }

    /**
     * Returns the bridge's result, or -1 when there is no bridge.
     */
    public int muteRemoteAudioStream(String userId, boolean muted) {
        byte[] data = {};
        byte[] key = {-91, -93};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        byte[] data2 = {};
        byte[] key2 = {112, 96};
        for (int i = 0, j = 0; i < data2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            data2[i] ^= key2[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(userId).append(new String(data2, StandardCharsets.UTF_8)).append(muted).toString());
        if (this.mRtcContext != null) {
            return this.mRtcContext.muteRemoteAudioStream(userId, muted);
        }
        return -1;
    }

    /**
     * Returns the bridge's result, or -1 when there is no bridge.
     */
    public int muteRemoteVideoStream(String userId, boolean muted) {
        byte[] data = {};
        byte[] key = {-70, 94};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        byte[] data2 = {};
        byte[] key2 = {90, 4};
        for (int i = 0, j = 0; i < data2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            data2[i] ^= key2[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(userId).append(new String(data2, StandardCharsets.UTF_8)).append(muted).toString());
        if (this.mRtcContext != null) {
            return this.mRtcContext.muteRemoteVideoStream(userId, muted);
        }
        return -1;
    }

    @Override
    public int pauseAudioMixing() {
        return this.mAudioDecoder.pauseAudioMixing();
    }

    /**
     * Removes the first registered view that has the same layout container (by identity) or the
     * same non-null uid, plus the cached frame for the uid. The display surface leaves its
     * container. The renderer is released unless the view is the local preview, whose renderer
     * stays with the manager for reuse.
     */
    public void removeDisplayView(LVDisplayView displayView) {
        RtcDisplayManager proxy = this.mCaptureRenderProxy;
        if (displayView != null) {
            synchronized (proxy.lock) {
                proxy.frameCache.remove(displayView.getUid());
                Map<String, LVDisplayViewInfo> map = proxy.displayViews;
                if (map != null && !map.isEmpty()) {
                    Iterator<LVDisplayViewInfo> iterator = proxy.displayViews.values().iterator();
                    while (iterator.hasNext()) {
                        LVDisplayViewInfo info = iterator.next();
                        if (info != null && (info.getLayoutContainer() == displayView.getLayoutContainer()
                                || displayView.getUid() != null && displayView.getUid().equals(info.getUid()))) {
                            LVDisplaySurfaceView displaySurfaceView = info.getDisplaySurfaceView();
                            ViewGroup layoutContainer = info.getLayoutContainer();
                            LVVideoRenderer displayRender = info.getDisplayRender();
                            if (displaySurfaceView != null && layoutContainer != null) {
                                layoutContainer.removeView(displaySurfaceView);
                            }
                            if (displayRender != null && !info.isLocalPreviewView()) {
                                displayRender.release();
                            }
                            // Removing through the iterator keeps the loop valid, and break stops
                            // after one match.
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 once the call is made, whatever the bridge does, or -1 without a bridge.
     */
    public int restartAudioDevice(int recordDevice, int playDevice) {
        if (this.mRtcContext != null) {
            this.mRtcContext.RestartAudioDevice(recordDevice, playDevice);
            return 0;
        }
        return -1;
    }

    @Override
    public int resumeAudioMixing() {
        return this.mAudioDecoder.resumeAudioMixing();
    }

    /**
     * Passes data and length to the external mixer, which exists only after auth.
     */
    public void sendAudioBufferList(byte[] data, int length) {
        ((LVExternalAudioMixer) this.mExternalAudioMixer).SendAudioBufferList(data, length);
    }

    /**
     * Returns the bridge's result, or 0 when there is no bridge, where most methods here return
     * -1.
     */
    public int sendAudioFrame(byte[] data) {
        if (this.mRtcContext != null) {
            return this.mRtcContext.pushExternalAudioBuffer(data);
        }
        return 0;
    }

    /**
     * Returns -1 without a bridge, otherwise the bridge's result.
     */
    public int sendRoomMessage(String data) {
        if (this.mRtcContext == null) {
            return -1;
        }
        return this.mRtcContext.sendRoomMessage(data);
    }

    /**
     * Pushes an externally captured frame. It is dropped silently before auth succeeds or while
     * local video is muted, logged and dropped for an unknown frameType, and ignored without a
     * bridge. Bridge exceptions are logged, not thrown. The bridge call takes timestamp before
     * orientation.
     */
    public void sendVideoFrame(ByteBuffer frame, int width, int height, int orientation, int frameType, long timestamp, String userId) {
        if (this.needAuth()) return;
        if (this.mMuteLocalVideo) return;
        if (!LVConstants.VideoFrameType.isRightFrameType(frameType)) {
            byte[] data = {};
            byte[] key = {-97, -55};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            this.roomLog(new String(data, StandardCharsets.UTF_8));
            return;
        }
        if (this.mRtcContext != null) {
            try {
                this.mRtcContext.onCaptureFrame(frame, width, height, timestamp, orientation, frameType, userId);
            } catch (Exception exception) {
                StringBuilder builder = UiHelper.printAndNewBuilder(exception);
                byte[] data = {};
                byte[] key = {49, 44};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                this.roomLog(builder.append(new String(data, StandardCharsets.UTF_8)).append(exception.getMessage()).toString());
            }
        }
    }

    /**
     * Replaces the stored config and pushes it to the bridge when setEngineAVConfigMayModify
     * allows. The display manager gets the new config on every call, so capture size and preview
     * output use it.
     */
    public void setAVConfig(LVAVConfig config) {
        this.mAVConfig = config;
        byte[] data = {};
        byte[] key = {-61, 83};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(this.mAVConfig.toString()).toString());
        this.setEngineAVConfigMayModify();
        this.mCaptureRenderProxy.updateConfig(this.mAVConfig);
    }

    public void setAecMode(LVConstants.Audio3AMode aecMode) {
        if (this.mRtcContext != null) {
            this.mRtcContext.setAecMode(aecMode);
        }
    }

    @Override
    public void setAudioMixingMode(LVConstants.LVAudioMixingMode mixingMode) {
        this.mAudioDecoder.setAudioMixingMode(mixingMode);
    }

    @Override
    public int setAudioMixingPosition(int position) {
        return this.mAudioDecoder.setAudioMixingPosition(position);
    }

    /**
     * Stored for the next room entry, and applied now when a bridge exists.
     */
    public void setAudioModel(int audioModel) {
        this.mAudioModel = audioModel;
        byte[] data = {};
        byte[] key = {87, -103};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(audioModel).toString());
        if (this.mRtcContext != null) {
            this.mRtcContext.setAudioModel(audioModel);
        }
    }

    /**
     * Unlike the external audio config, this is not stored: without a bridge, or before auth
     * succeeds, the request is lost.
     */
    public void setAudioRecordConfig(LVAudioRecordConfig mAudioRecordConfig) {
        byte[] data = {};
        byte[] key = {-70, -70};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(mAudioRecordConfig).toString());
        if (this.mRtcContext != null && !this.needAuth()) {
            this.mRtcContext.setAudioRecordConfig(mAudioRecordConfig);
        }
    }

    /**
     * Forwarded only when the bridge exists and auth has succeeded. The varargs array goes into
     * the log through its default toString, not element by element.
     */
    public void setAudioRecordFlag(LVConstants.AudioRecordType ... flag) {
        byte[] data = {};
        byte[] key = {-91, -107};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(flag).toString());
        if (this.mRtcContext != null && !this.needAuth()) {
            this.mRtcContext.setAudioRecordEnable(flag);
        }
    }

    /**
     * Used only when external audio input is enabled at room entry; see doEnterRoom.
     */
    public void setExternalAudioConfig(LVExternalAudioConfig audioConfig) {
        this.mAudioRecordConfig = audioConfig;
    }

    public void setExternalAudioMixerVolume(int volume) {
        ((LVExternalAudioMixer) this.mExternalAudioMixer).adjustAudioMixingVolume(volume);
    }

    /**
     * Sent with the next auth request as one of its JSON fields.
     */
    public void setISOCountryCode(String iSOCountryCode) {
        this.mIsoCC = iSOCountryCode;
    }

    /**
     * Also updates the display manager and its texture frame session, so events from those paths
     * reach the same callback.
     */
    public void setLiveRoomCallback(LVRTCCallback liveRoomCallback) {
        this.mLiveRoomCallback = liveRoomCallback;
        if (this.mCaptureRenderProxy != null) {
            mCaptureRenderProxy.rtcCallback = liveRoomCallback;
            if (this.mCaptureRenderProxy.frameSession != null) {
                this.mCaptureRenderProxy.frameSession.callback = liveRoomCallback;
            }
        }
    }

    /**
     * Stored as 360 minus the rotation: 90 becomes 270, 270 becomes 90, and 0 becomes 360, not 0.
     * It is sent now to an existing preview renderer and replayed in addDisplayView for a later
     * one.
     */
    public void setLocalVideoRotation(LVConstants.LVVideoRotation rotation) {
        mCaptureRenderProxy.displayRotation = 360 - rotation.rotation();
        if (this.mCaptureRenderProxy.videoRenderer != null) {
            this.mCaptureRenderProxy.videoRenderer.sendLocalVideoRotate(this.mCaptureRenderProxy.displayRotation);
        }
    }

    /**
     * The callback is kept even without a bridge, but only a bridge that exists now is told to
     * deliver probe content.
     */
    public void setNetworkProbeCallback(LVRTCProbeNetworkCallback callback) {
        this.mProbeNetworkCallback = callback;
        if (this.mRtcContext != null) {
            this.mRtcContext.setEdgeControllerCallback();
        }
    }

    public void setNsMode(LVConstants.Audio3AMode nsMode) {
        if (this.mRtcContext != null) {
            this.mRtcContext.setNsMode(nsMode);
        }
    }

    public void setOpenAudioPlayer(boolean openAudioPlayer) {
        if (this.mRtcContext != null && !this.needAuth()) {
            this.mRtcContext.setOpenAudioPlayer(openAudioPlayer);
        }
    }

    /**
     * Same 360-minus conversion and replay as setLocalVideoRotation, stored in the manager's
     * output rotation.
     */
    public void setOutputVideoRotation(LVConstants.LVVideoRotation rotation) {
        mCaptureRenderProxy.outputRotation = 360 - rotation.rotation();
        if (this.mCaptureRenderProxy.videoRenderer != null) {
            this.mCaptureRenderProxy.videoRenderer.sendOutputVideoRotate(this.mCaptureRenderProxy.outputRotation);
        }
    }

    /**
     * Forwarded only when the bridge exists and auth has succeeded.
     */
    public void setPlayQualityMonitorCycle(int cycle) {
        byte[] data = {};
        byte[] key = {-112, -86};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(cycle).toString());
        if (this.mRtcContext != null && !this.needAuth()) {
            this.mRtcContext.setPlayQualityMonitorCycle(cycle);
        }
    }

    /**
     * Empty user ids are ignored; setPlayVolume(int) makes the call without a user.
     */
    public void setPlayVolume(String userId, int volume) {
        if (this.mRtcContext != null && !TextUtils.isEmpty(userId)) {
            this.mRtcContext.setPlayVolume(userId, volume);
            return;
        }
    }

    public void setPublishQualityMonitorCycle(int cycle) {
        byte[] data = {};
        byte[] key = {17, 96};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(cycle).toString());
        if (this.mRtcContext != null && !this.needAuth()) {
            this.mRtcContext.setPublishQualityMonitorCycle(cycle);
        }
    }

    /**
     * Only 0 and 1 are stored. Any other value is logged and leaves the previous mode, initially
     * -1. The mode takes effect at the next loginRoom.
     */
    public void setVideoDecoderMode(int useSoftwareDecode) {
        byte[] data = {};
        byte[] key = {92, -126};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(useSoftwareDecode).toString());
        if (useSoftwareDecode == 1 || useSoftwareDecode == 0) {
            this.mUseSoftwareVideoDecoder = useSoftwareDecode;
        }
    }

    /**
     * Only 0 and 1 are stored; other values leave the mode unchanged. It is read at the next room
     * entry.
     */
    public void setVideoEncoderMode(int useSoftwareEncode) {
        byte[] data = {};
        byte[] key = {63, -59};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(useSoftwareEncode).toString());
        if (useSoftwareEncode == 1 || useSoftwareEncode == 0) {
            this.mUseSoftwareVideoEncoder = useSoftwareEncode;
        }
    }

    /**
     * Stored for preview renderers created later and sent to an existing one now.
     */
    public void setVideoFrameCaptureCallback(LVVideoFrameCaptureCallback callback) {
        if (this.mCaptureRenderProxy != null) {
            mCaptureRenderProxy.frameCaptureCallback = callback;
            if (this.mCaptureRenderProxy.videoRenderer != null) {
                this.mCaptureRenderProxy.videoRenderer.sendFrameCaptureCallback(callback);
            }
        }
    }

    /**
     * Maps loop to a mixing mode before delegating: true selects REPLACE_MIC and false
     * SEND_AND_PLAYOUT, with repeatTimes passed through.
     */
    @Deprecated
    public int startAudioMixing(String filePath, boolean loop, int repeatTimes) {
        LVConstants.LVAudioMixingMode mode = loop ? LVConstants.LVAudioMixingMode.REPLACE_MIC : LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT;
        return this.mAudioDecoder.startAudioMixing(filePath, mode, repeatTimes);
    }

    /**
     * Opens the shared camera. The process-wide CameraBase instance is created once: a
     * Camera2Controller when CameraBase.isSupported says so, else a CameraPreview. Capture size
     * comes from the AV config and mirroring is forced off. A stored position or rotation, with -1
     * meaning unset, is applied before open, as is the manager's preview listener.
     */
    public void startCapture() {
        RtcDisplayManager proxy = this.mCaptureRenderProxy;
        byte[] data = {};
        byte[] key = {-18, -70};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        Logger2.log(RtcDisplayManager.TAG, new String(data, StandardCharsets.UTF_8));
        Context context = proxy.context;
        if (CameraBase.instance == null) {
            synchronized (CameraBase.class) {
                if (CameraBase.isSupported(context)) {
                    CameraBase.instance = new Camera2Controller(context);
                } else {
                    CameraBase.instance = new CameraPreview(context);
                }
            }
        }
        CameraBase camera = proxy.camera = CameraBase.instance;
        LVAVConfig avConfig = proxy.avConfig;
        if (avConfig != null) {
            camera.setSize(avConfig.getVideoCaptureWidth(), proxy.avConfig.getVideoCaptureHeight());
            CameraBase currentCamera = proxy.camera;
            byte[] data2 = {};
            byte[] key2 = {37, 77};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            currentCamera.log(new StringBuilder().append(new String(data2, StandardCharsets.UTF_8)).append(false).toString());
            currentCamera.mirrored = false;
        }
        int cameraPosition = proxy.cameraPosition;
        if (cameraPosition != -1) {
            proxy.camera.setAutoFocus(cameraPosition, false);
        }
        int captureRotation = proxy.captureRotation;
        if (captureRotation != -1) {
            proxy.camera.setExposure(captureRotation, false);
        }
        CameraBase startedCamera = proxy.camera;
        startedCamera.previewListener = new ListenerAdapter(proxy);
        startedCamera.cameraListener = androidx.constraintlayout.core.state.b_2.t;
        startedCamera.open();
        // An existing output surface that is not running is started, so frames from the opened
        // camera have an output.
        ImageFrameSource outputSurface = proxy.outputSurface;
        if (outputSurface != null && !outputSurface.isRunning()) {
            proxy.outputSurface.start();
        }
    }

    /**
     * Starts the external mixer in SEND_ONLY mode, with an empty path and a repeat count of -1.
     */
    public int startExternalAudioMixer() {
        return ((LVExternalAudioMixer) this.mExternalAudioMixer).startAudioMixing("", LVConstants.LVAudioMixingMode.SEND_ONLY, -1);
    }

    /**
     * Returns false for an empty id or before auth succeeds, otherwise true even with no bridge to
     * start. The id's first-frame entry is removed first, so onReceivedFirstVideoFrame fires again
     * for this stream.
     */
    public boolean startPlayingStream(String streamId) {
        byte[] data = {};
        byte[] key = {55, 35};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(streamId).toString());
        if (TextUtils.isEmpty(streamId) || this.needAuth()) {
            return false;
        }
        synchronized (this) {
            this.firstFrameNotifyMap.remove(streamId);
        }
        if (this.mRtcContext != null) {
            this.mRtcContext.startPlayingStream(streamId);
        }
        return true;
    }

    /**
     * Starts only when the bridge exists and auth has succeeded. Publish state changes arrive
     * later via onPublishStateUpdate.
     */
    public void startPublishing() {
        byte[] data = {};
        byte[] key = {-39, 79};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new String(data, StandardCharsets.UTF_8));
        if (this.mRtcContext != null && !this.needAuth()) {
            this.mRtcContext.startPublishing();
        }
    }

    /**
     * Passes the record type's ordinal, so reordering the LVRecordType constants changes what the
     * bridge receives.
     */
    public int startRecorder(String path, String shareId, LVConstants.LVRecordType type) {
        if (this.mRtcContext == null) {
            return -1;
        }
        return this.mRtcContext.startRecorder(path, shareId, type.ordinal());
    }

    /**
     * Turns on volume callbacks at the given interval; they arrive through onAudioVolume.
     */
    public void startSoundLevelMonitor(int interval) {
        byte[] data = {};
        byte[] key = {82, 26};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(interval).toString());
        if (this.mRtcContext != null && !this.needAuth()) {
            this.mRtcContext.setAudioVolumeCallback(true, interval);
        }
    }

    @Override
    public int stopAudioMixing() {
        return this.mAudioDecoder.stopAudioMixing();
    }

    /**
     * Acts only while a camera is open. The preview listener is detached first, so no frames
     * arrive during teardown. The renderer stops, the output surface and texture session are
     * released, and the camera is released. The frame size resets to -1, and the session is nulled
     * so addDisplayView creates a fresh one.
     */
    public void stopCapture() {
        RtcDisplayManager proxy = this.mCaptureRenderProxy;
        byte[] data = {};
        byte[] key = {-128, 38};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        String tag = RtcDisplayManager.TAG;
        Logger2.log(tag, new String(data, StandardCharsets.UTF_8));
        CameraBase camera = proxy.camera;
        if (camera != null) {
            camera.previewListener = null;
            LVVideoRenderer renderer = proxy.videoRenderer;
            if (renderer != null) {
                renderer.stopWorking();
            }
            proxy.releaseOutputSurface();
            VideoRenderer frameSession = proxy.frameSession;
            if (frameSession != null) {
                frameSession.stop();
                proxy.frameSession = null;
            }
            proxy.camera.release();
            proxy.camera = null;
            proxy.lastWidth = -1;
            proxy.lastHeight = -1;
            byte[] data2 = {};
            byte[] key2 = {-108, -113};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            Logger2.log(tag, new String(data2, StandardCharsets.UTF_8));
        }
    }

    public void stopExternalAudioMixer() {
        ((LVExternalAudioMixer) this.mExternalAudioMixer).stopAudioMixing();
    }

    /**
     * Stops mixing with no auth check, unlike mixStream.
     */
    public void stopMixStream() {
        byte[] data = {};
        byte[] key = {53, -48};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new String(data, StandardCharsets.UTF_8));
        if (this.mRtcContext != null) {
            this.mRtcContext.stopMixStream();
        }
    }

    /**
     * Returns false only for an empty id, otherwise true with or without a bridge; unlike
     * startPlayingStream there is no auth check.
     */
    public boolean stopPlayingStream(String streamId) {
        byte[] data = {};
        byte[] key = {124, 18};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(streamId).toString());
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        if (this.mRtcContext != null) {
            this.mRtcContext.stopPlayingStream(streamId);
        }
        return true;
    }

    public void stopPublishing() {
        byte[] data = {};
        byte[] key = {-66, 104};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new String(data, StandardCharsets.UTF_8));
        if (this.mRtcContext != null) {
            this.mRtcContext.stopPublishing();
        }
    }

    public int stopRecorder(String sharedId) {
        if (this.mRtcContext == null) {
            return -1;
        }
        return this.mRtcContext.stopRecorder(sharedId);
    }

    /**
     * Turns volume callbacks off, passing 100 as the interval along with the disable flag.
     */
    public void stopSoundLevelMonitor() {
        byte[] data = {};
        byte[] key = {65, 77};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new String(data, StandardCharsets.UTF_8));
        if (this.mRtcContext != null && !this.needAuth()) {
            this.mRtcContext.setAudioVolumeCallback(false, 100);
        }
    }

    /**
     * Ignored when the position equals the current one or is not BACK, FRONT or EXTERNAL.
     * Otherwise the renderer is told a switch is underway, and which facing follows, before the
     * camera switches. The position is then stored, so startCapture and addDisplayView use it
     * later.
     */
    public void switchCamera(LVConstants.LVRTCCameraPosition position) {
        RtcDisplayManager proxy = this.mCaptureRenderProxy;
        int value = position.value();
        byte[] data = {};
        byte[] key = {13, 121};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        String message = new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(value).toString();
        Logger2.log(RtcDisplayManager.TAG, message);
        if (proxy.cameraPosition != value && (value == LVConstants.LVRTCCameraPosition.BACK.value()
                || value == LVConstants.LVRTCCameraPosition.FRONT.value()
                || value == LVConstants.LVRTCCameraPosition.EXTERNAL.value())) {
            LVVideoRenderer renderer = proxy.videoRenderer;
            if (renderer != null) {
                renderer.setCameraSwitching(true);
                proxy.videoRenderer.sendCameraFacing(value == LVConstants.LVRTCCameraPosition.FRONT.value());
            }
            CameraBase camera = proxy.camera;
            if (camera != null) {
                camera.setAutoFocus(value, true);
            }
            proxy.cameraPosition = value;
        }
    }

    /**
     * Shuts down in order: receiver, pending handler work (including the hourly IP refresh),
     * bridge release, display manager release, then the singleton reference. An exception is
     * printed and reported as false, and the steps after it are skipped. After success,
     * getInstance builds a new engine and auth must run again.
     */
    public boolean unInitSDK() {
        try {
            this.unRegisterReceiver();
            this.mHandler.removeCallbacksAndMessages(null);
            if (this.mRtcContext != null) {
                this.mRtcContext.release();
                this.mRtcContext = null;
            }
            this.mCaptureRenderProxy.release();
            LVRTCEngine.g_instance = null;
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean unlinkRoom(String roomId) {
        return this.unlinkRoom(roomId, "");
    }

    /**
     * Returns false for an empty roomId or before auth succeeds. A null extraInfo is sent as an
     * empty string.
     */
    public boolean linkRoom(String roomId, String extraInfo) {
        byte[] data = {};
        byte[] key = {0, -79};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(roomId).toString());
        if (!TextUtils.isEmpty(roomId) && !this.needAuth()) {
            if (extraInfo == null) {
                extraInfo = "";
            }
            if (this.mRtcContext != null) {
                this.mRtcContext.linkRoom(roomId, extraInfo);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Like linkRoom but without the auth check; a null extraInfo is likewise sent as an empty
     * string.
     */
    public boolean unlinkRoom(String roomId, String extraInfo) {
        byte[] data = {};
        byte[] key = {20, 37};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(roomId).toString());
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }
        if (extraInfo == null) {
            extraInfo = "";
        }
        if (this.mRtcContext != null) {
            this.mRtcContext.unLinkRoom(roomId, extraInfo);
            return true;
        }
        return true;
    }

    /**
     * Sends an empty user id to the bridge. The (String, int) overload rejects empty ids, so only
     * this overload makes that call.
     */
    public void setPlayVolume(int playVolume) {
        if (this.mRtcContext != null) {
            this.mRtcContext.setPlayVolume("", playVolume);
        }
    }

    /**
     * Same loop-to-mode mapping as the String overload.
     */
    @Deprecated
    public int startAudioMixing(Uri fileUri, boolean loop, int repeatTimes) {
        LVConstants.LVAudioMixingMode mode = loop ? LVConstants.LVAudioMixingMode.REPLACE_MIC : LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT;
        return this.mAudioDecoder.startAudioMixing(fileUri, mode, repeatTimes);
    }

    @Override
    public int startAudioMixing(String filePath, LVConstants.LVAudioMixingMode mixingMode, int repeatTimes) {
        return this.mAudioDecoder.startAudioMixing(filePath, mixingMode, repeatTimes);
    }

    @Override
    public int startAudioMixing(Uri fileUri, LVConstants.LVAudioMixingMode mixingMode, int repeatTimes) {
        return this.mAudioDecoder.startAudioMixing(fileUri, mixingMode, repeatTimes);
    }

    /**
     * Removes a view by uid, along with its cached frame. The entry goes only when it has both a
     * layout container and a display surface view, so one set up with a plain SurfaceView stays
     * registered. Here the renderer is released even for the local preview, and the manager's
     * videoRenderer is cleared so the next preview gets a new one.
     */
    public void removeDisplayView(String uid) {
        RtcDisplayManager proxy = this.mCaptureRenderProxy;
        if (!TextUtils.isEmpty(uid)) {
            synchronized (proxy.lock) {
                proxy.frameCache.remove(uid);
                Map<String, LVDisplayViewInfo> map = proxy.displayViews;
                if (map != null && map.containsKey(uid)) {
                    LVDisplayViewInfo info = proxy.displayViews.get(uid);
                    if (info != null && info.getLayoutContainer() != null && info.getDisplaySurfaceView() != null) {
                        LVDisplaySurfaceView displaySurfaceView = info.getDisplaySurfaceView();
                        ViewGroup layoutContainer = info.getLayoutContainer();
                        if (displaySurfaceView != null && layoutContainer != null) {
                            layoutContainer.removeView(displaySurfaceView);
                        }
                        LVVideoRenderer displayRender = info.getDisplayRender();
                        if (displaySurfaceView != null && layoutContainer != null) {
                            layoutContainer.removeView(displaySurfaceView);
                        }
                        if (displayRender != null) {
                            displayRender.release();
                        }
                        if (info.isLocalPreviewView()) {
                            proxy.videoRenderer = null;
                        }
                        proxy.displayViews.remove(uid);
                    }
                }
            }
        }
    }

    /**
     * Texture overload without mirroring.
     */
    public void sendVideoFrame(int textureId, int width, int height, float[] matrix, long timestamp, String userId) {
        this.sendVideoFrame(textureId, width, height, matrix, timestamp, userId, false);
    }

    /**
     * Same gating as the ByteBuffer overload: frames are dropped before auth or while local video
     * is muted, and bridge exceptions are printed and swallowed.
     */
    public void sendVideoFrame(int textureId, int width, int height, float[] matrix, long timestamp, String userId, boolean mirror) {
        if (this.needAuth()) return;
        if (this.mMuteLocalVideo) return;
        if (this.mRtcContext != null) {
            try {
                this.mRtcContext.OnTextureFrameCaptured(textureId, width, height, matrix, timestamp, userId, mirror);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives every native event from the bridge, which gets it in initLiveRoom. Most handlers
     * log and relay to mLiveRoomCallback. Some post to the main thread, while frame, volume,
     * quality and audio-data events are delivered on the calling thread.
     */
    public final class LVEventListenerImpl implements LVEventListener {
        private LVEventListenerImpl() {
            super();
        }

        /**
         * The member is relayed through doOnAddMember, which posts to the main thread.
         */
        @Override
        public void onAddMember(LVUser user) {
            byte[] data = {};
            byte[] key = {-22, -34};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            LVRTCEngine.this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(user.userId).toString());
            LVRTCEngine.this.doOnAddMember(LVRTCEngine.this.mLiveRoomCallback, user);
        }

        /**
         * Audio route changes hop to the main thread and from there to the AudioRouter's executor.
         */
        @Override
        public void onAudioModeChange(int mode) {
            byte[] data = {};
            byte[] key = {-84, -104};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            LVRTCEngine.this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(mode).toString());
            if (LVRTCEngine.this.mHandler != null) {
                LVRTCEngine.this.mHandler.post(() -> {
                    AudioRouter audioRouter = AudioRouter.getInstance(LVRTCEngine.this.mAppContext);
                    String tag = AudioRouter.TAG;
                    byte[] routeData = {};
                    byte[] routeKey = {106, -30};
                    for (int i = 0, j = 0; i < routeData.length; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        routeData[i] ^= routeKey[j];
                    }
                    Logging.d(tag, new StringBuilder().append(new String(routeData, StandardCharsets.UTF_8)).append(mode).toString());
                    audioRouter.executor.execute(new ActionRunnable(audioRouter, mode, 1));
                });
            }
        }

        /**
         * Recorded audio is handed on directly, without the main handler.
         */
        @Override
        public void onAudioRecordFrame(ByteBuffer buffer, int count, int channels, int sampleRate, int size, LVConstants.AudioRecordType type) {
            LVRTCCallback callback = LVRTCEngine.this.mLiveRoomCallback;
            if (callback != null) {
                callback.onAudioMixStream(buffer, count, channels, sampleRate, size, type);
            }
        }

        @Override
        public void onAudioVolume(ArrayList<LVAudioVolume> volumes) {
            LVRTCCallback callback = LVRTCEngine.this.mLiveRoomCallback;
            if (callback != null && volumes != null) {
                callback.onAudioVolumeUpdate(volumes);
            }
        }

        /**
         * Handles each remote frame. It reports the first frame per user, copies the frame into a
         * per-user I420Frame for the registered view's renderer, and returns the app's onDrawFrame
         * value, or 0 without a callback.
         */
        @Override
        public long onDisplayFrame(ByteBuffer frame, int width, int height, int orientation, String userId, String streamType) {
            LVRTCCallback callback = LVRTCEngine.this.mLiveRoomCallback;
            synchronized (LVRTCEngine.this) {
                // The check and insert happen under the engine lock, so one caller per user
                // reports the first frame; the app callback runs on this thread while the lock is
                // held.
                if (LVRTCEngine.this.firstFrameNotifyMap.get(userId) == null) {
                    LVRTCEngine.this.firstFrameNotifyMap.put(userId, Boolean.TRUE);
                    if (callback != null) {
                        callback.onReceivedFirstVideoFrame(userId, "");
                    }
                }
            }
            RtcDisplayManager proxy = LVRTCEngine.this.mCaptureRenderProxy;
            // A frame is copied only when it is non-empty and a view is registered under exactly
            // this user id.
            if (frame != null && frame.capacity() > 0 && !proxy.displayViews.isEmpty() && proxy.displayViews.containsKey(userId)) {
                LVDisplayViewInfo info = proxy.displayViews.get(userId);
                if (info != null && (info.getDisplaySurfaceView() != null || info.getSurfaceView() != null)
                        && info.getDisplayRender() != null) {
                    LVVideoRenderer displayRender = info.getDisplayRender();
                    ((Buffer) frame).rewind();
                    // One cached I420Frame per user is reused for every frame from that user;
                    // removeDisplayView removes it.
                    if (!proxy.frameCache.containsKey(userId)) {
                        Map<String, I420Frame> frameCache = proxy.frameCache;
                        I420Frame newFrame = new I420Frame();
                        newFrame.name = userId;
                        frameCache.put(userId, newFrame);
                    }
                    I420Frame cachedFrame = proxy.frameCache.get(userId);
                    // When the cached size differs from the incoming capacity, the cached frame
                    // takes the new width, height and orientation before copying.
                    if (cachedFrame.bufferSize != frame.capacity()) {
                        String tag = RtcDisplayManager.TAG;
                        byte[] data = {};
                        byte[] key = {32, 14};
                        for (int i = 0, j = 0; i < data.length; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] ^= key[j];
                        }
                        Logging.d(tag, new String(data, StandardCharsets.UTF_8));
                        cachedFrame.setDimensions(width, height, orientation);
                    }
                    // Every frame is marked rotated 180 and stamped with System.nanoTime rather
                    // than a stream timestamp.
                    cachedFrame.rotation = 180;
                    cachedFrame.timestamp = System.nanoTime();
                    ((Buffer) cachedFrame.buffer).rewind();
                    ((Buffer) cachedFrame.buffer.put(frame)).rewind();
                    // Rendering happens only when the size check passes. For 640x480, 640*480*3/2
                    // = 460800, so a buffer of up to that capacity is rendered.
                    if (frame.capacity() <= width * height * 3 / 2 || frame.capacity() <= orientation * height * 3 / 2) {
                        displayRender.onNewFrame(cachedFrame);
                    }
                }
            }
            if (callback != null) {
                return callback.onDrawFrame(frame, width, height, orientation, userId, streamType);
            }
            return 0;
        }

        /**
         * Any non-zero native result reaches the login callback as 2002. On success each listed
         * user is also posted as an added member, in list order, after the enter result.
         */
        @Override
        public void onEnterRoomComplete(int result, ArrayList<LVUser> users) {
            StringDecoder decoder = DecoderHolder.decoder;
            LVRTCEngine.this.roomLog(new StringBuilder().append(decoder.decode(new byte[] {}, new byte[] {})).append(result).append(decoder.decode(new byte[] {}, new byte[] {})).append(users != null ? users.toString() : decoder.decode(new byte[] {}, new byte[] {})).toString());
            int code = result == 0 ? 0 : 2002;
            LVRTCEngine.this.doOnEnterRoomResult(LVRTCEngine.this.mLoginCallback, code, users);
            if (LVRTCEngine.this.mLiveRoomCallback != null && result == 0 && users != null) {
                for (int i = 0; i < users.size(); i++) {
                    LVRTCEngine.this.doOnAddMember(LVRTCEngine.this.mLiveRoomCallback, users.get(i));
                }
            }
        }

        /**
         * mLiveRoomCallback is read when the posted task runs on the main thread, not at this
         * point.
         */
        @Override
        public void onError(int code) {
            byte[] data = {};
            byte[] key = {43, -109};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            LVRTCEngine.this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(code).toString());
            LVRTCEngine.this.mHandler.post(() -> {
                if (LVRTCEngine.this.mLiveRoomCallback != null) {
                    LVRTCEngine.this.mLiveRoomCallback.onError(code);
                }
            });
        }

        @Override
        public void onExitRoomComplete() {
            byte[] data = {};
            byte[] key = {104, 67};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            LVRTCEngine.this.roomLog(new String(data, StandardCharsets.UTF_8));
            LVRTCEngine.this.doOnExitRoomComplete(null);
        }

        /**
         * Relayed on the main thread through doOnKickOff; no session state is cleared here.
         */
        @Override
        public void onKickOff(int reason, String message) {
            byte[] data = {};
            byte[] key = {2, 40};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            byte[] data2 = {};
            byte[] key2 = {44, -27};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            LVRTCEngine.this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(reason).append(new String(data2, StandardCharsets.UTF_8)).append(message).toString());
            LVRTCEngine.this.doOnKickOff(LVRTCEngine.this.mLiveRoomCallback, reason, message);
        }

        @Override
        public void onMicphoneEnabled(String userId, boolean enabled) {
            byte[] data = {};
            byte[] key = {60, 80};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            byte[] data2 = {};
            byte[] key2 = {-35, -33};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            LVRTCEngine.this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(userId).append(new String(data2, StandardCharsets.UTF_8)).append(enabled).toString());
            LVRTCEngine.this.mHandler.post(() -> {
                LVRTCCallback callback = LVRTCEngine.this.mLiveRoomCallback;
                if (callback != null) {
                    callback.onMicphoneEnabled(userId, enabled);
                }
            });
        }

        /**
         * Only content.rtt goes into the log; the whole content goes to the probe callback on the
         * main thread.
         */
        @Override
        public void onNetworkProbeContent(LVNetworkProbeContent content) {
            byte[] data = {};
            byte[] key = {-9, -69};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            LVRTCEngine.this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(content.rtt).toString());
            LVRTCEngine.this.mHandler.post(() -> {
                LVRTCProbeNetworkCallback callback = mProbeNetworkCallback;
                if (callback != null) {
                    callback.onNetworkProbeContent(content);
                }
            });
        }

        /**
         * Quality statistics go to the app on the calling thread.
         */
        @Override
        public void onPlayQualityUpdate(LVVideoStatistic statistic, String userId) {
            LVRTCCallback callback = LVRTCEngine.this.mLiveRoomCallback;
            if (callback != null) {
                callback.onPlayQualityUpdate(statistic, userId);
            }
        }

        @Override
        public void onPlayStateUpdate(String sessionId, String state, int errorCode) {
            byte[] data = {};
            byte[] key = {117, 34};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            byte[] data2 = {};
            byte[] key2 = {-74, -29};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            LVRTCEngine.this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(state).append(new String(data2, StandardCharsets.UTF_8)).append(errorCode).toString());
            LVRTCEngine.this.doOnPlayStateUpdate(LVRTCEngine.this.mLiveRoomCallback, sessionId, state, errorCode);
        }

        @Override
        public void onPublishQualityUpdate(LVVideoStatistic statistic) {
            if (LVRTCEngine.this.mLiveRoomCallback != null) {
                LVRTCEngine.this.mLiveRoomCallback.onPublishQualityUpdate(statistic);
            }
        }

        @Override
        public void onPublishStateUpdate(String sessionId, int stateCode) {
            byte[] data = {};
            byte[] key = {29, 38};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            byte[] data2 = {};
            byte[] key2 = {107, 41};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            LVRTCEngine.this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(sessionId).append(new String(data2, StandardCharsets.UTF_8)).append(stateCode).toString());
            LVRTCEngine.this.doOnPublishStateUpdate(LVRTCEngine.this.mLiveRoomCallback, sessionId, stateCode);
        }

        /**
         * The message is posted to the main thread, where the callback is read when it runs.
         */
        @Override
        public void onReceiveRoomMessage(String userId, String message) {
            LVRTCEngine.this.mHandler.post(() -> {
                LVRTCCallback callback = LVRTCEngine.this.mLiveRoomCallback;
                if (callback != null) {
                    callback.onReceiveRoomMessage(userId, message);
                }
            });
        }

        @Override
        public void onReceivedFirstAudioFrame(String userId) {
            LVRTCCallback callback = LVRTCEngine.this.mLiveRoomCallback;
            if (callback != null) {
                callback.onReceivedFirstAudioFrame(userId, "");
            }
        }

        /**
         * Besides the removal event, the user's first-frame entry is dropped, so a returning user
         * triggers onReceivedFirstVideoFrame again.
         */
        @Override
        public void onRemoveMember(String userId) {
            byte[] data = {};
            byte[] key = {-29, 123};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            LVRTCEngine.this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(userId).toString());
            LVRTCEngine.this.doOnRemoveMember(LVRTCEngine.this.mLiveRoomCallback, userId);
            synchronized (LVRTCEngine.this) {
                LVRTCEngine.this.firstFrameNotifyMap.remove(userId);
            }
        }

        /**
         * Maps the native reason to an app code: 1 gives 3001, 2 gives 3000, and any other value
         * 10000.
         */
        @Override
        public void onRoomDisconnect(int reason) {
            int errCode = 10000;
            byte[] data = {};
            byte[] key = {108, -18};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            LVRTCEngine.this.roomLog(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(reason).toString());
            if (reason == 1) {
                errCode = 3001;
            } else if (reason == 2) {
                errCode = 3000;
            }
            LVRTCEngine.this.doOnRoomDisconnect(LVRTCEngine.this.mLiveRoomCallback, errCode);
        }

        /**
         * Relayed through doOnRoomReconnected, which posts to the main thread when a callback is
         * set.
         */
        @Override
        public void onRoomReconnected() {
            byte[] data = {};
            byte[] key = {118, 92};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            LVRTCEngine.this.roomLog(new String(data, StandardCharsets.UTF_8));
            LVRTCEngine.this.doOnRoomReconnected(LVRTCEngine.this.mLiveRoomCallback);
        }
    }

}
