/*
 * Runs one live-video session on top of LMLiveCore. It builds the core and its render settings,
 * drives the local camera preview and its face and beauty effects, enters and leaves stream rooms,
 * pulls remote streams, pushes the local one, and passes room callbacks on to listeners. Many
 * public methods first call isInvalid, so they do nothing until initLiveCore has created liveCore
 * and set errorCode to 0. The expected order is initLiveCore, the surface callbacks, startPreview,
 * enterRoom, then leaveRoom and release. The fields hostUserId, streamType, roomType, sceneType
 * and pullConfigs link room events to the render entities those events create, swap or delete.
 */
package app.common.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;

import com.app.appmultilibrary.graphics.APPGraphics;
import com.cylatix.live.MatchRoomType;
import com.lorbenix.lmglkit.LMGLKitObjectUpdateListener;
import com.lorbenix.lmglkit.LMGLKitSurfaceView;
import com.lorbenix.lmglkit.filter.LMGLKitFilterDumpListener;
import com.lorbenix.lmlivecorecomponent.LMLiveCore;
import com.lorbenix.lmlivecorecomponent.LMLiveCoreConfig;
import com.lorbenix.lmlivecorecomponent.LMLiveSDK;
import com.lorbenix.lmlivecorecomponent.ai.LMAIController;
import com.lorbenix.lmlivecorecomponent.ai.LMFaceDetectConfig;
import com.lorbenix.lmlivecorecomponent.render.LMRenderConfig;
import com.lorbenix.lmlivecorecomponent.render.LMRenderController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEffectController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEntity;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEntityManager;
import com.lorbenix.lmlivecorecomponent.render.LMRenderLifeCycleListener;
import com.lorbenix.lmlivecorecomponent.render.LMRenderObjectController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderTextureController;
import com.lorbenix.lmlivecorecomponent.room.LMEnterRoomConfig;
import com.lorbenix.lmlivecorecomponent.room.LMPullStreamConfig;
import com.lorbenix.lmlivecorecomponent.room.LMPushStreamConfig;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomCompletedListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoom;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomController;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomEnterListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomErrorListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomEventListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomLeaveListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomPullEventListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomTimeoutListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.lorbenix.lmlivecorecomponent.video.LMVideoAdapter;
import com.lorbenix.lmlivecorecomponent.video.LMVideoConsumer;
import com.lorbenix.lmlivecorecomponent.video.LMVideoConsumerTarget;
import com.lorbenix.lmlivecorecomponent.video.LMVideoProducer;
import com.lorbenix.lmlivecorecomponent.video.LMVideoProducerCamera;
import com.lorbenix.lmlivecorecomponent.video.LMVideoProducerFilterDump;
import com.lorvavan.live.R;

import app.resource.BitmapUtils;
import app.camera2.CameraSettings;
import app.feed.VideoCaptureActivity;
import codec.StringDecoder;
import app.config2.RemoteConfig;
import app.context.AppGlobals;
import app.sync.DeviceInfo;
import app.util5.DensityUtil;
import config.AppConfig;
import textutil.BuilderUtils;
import app.util4.AppUtils;
import app.exec.MainThread2;
import app.media.frame.VideoFrame2;
import app.analytics3.ParcelWriter;
import app.prefs.SecurePrefs;
import app.audio2.ScreenRecorder;
import app.session4.SessionManager;
import textutil.StringBuilders;
import app.bridge.ChatUtils;
import app.live.config.ThreadHandlers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements the SDK's room, pull, error, timeout, leave, render-lifecycle and
 * filter-dump listener interfaces itself. enterRoom registers this instance with the room
 * controller, and initLiveCore registers it for render lifecycle events, so SDK callbacks arrive
 * in the overrides further down.
 */
public class LiveRoomManager implements LMStreamRoomEventListener, LMGLKitObjectUpdateListener,
        LMStreamRoomPullEventListener, LMStreamRoomCompletedListener, LMStreamRoomErrorListener,
        LMStreamRoomTimeoutListener, LMStreamRoomLeaveListener, LMGLKitFilterDumpListener,
        LMRenderLifeCycleListener {
    /**
     * Created lazily by getInstance. The field is volatile so that a thread passing the
     * unsynchronized first null check never sees a partly constructed instance.
     */
    public static volatile LiveRoomManager instance;
    /**
     * Every constant in this group is filled once by the static block from DeviceInfo.codec. The
     * layout names are handed to createNormalEntity, setObjectLayout and setLayoutName.
     */
    public static final String LOG_TAG;
    public static final String LAYOUT_NORMAL;
    public static final String LAYOUT_TOP;
    public static final String LAYOUT_BOTTOM;
    public static final String LAYOUT_SCENE;
    public static final String LAYOUT_SCENE_REMOTE;
    /**
     * Object name of the local preview. startPreview creates the preview target under this name,
     * and releaseRenderObject destroys render resources under it.
     */
    public static final String PREVIEW_OBJECT_NAME;
    /**
     * Used only by destroyRoomEntities, which always destroys the render resource that has this
     * value as both its object and its texture name.
     */
    public static String ALT_OBJECT_NAME;

    /**
     * The tone-curve item last chosen through applyToneCurve. setupEffects applies it again, so a
     * restarted preview keeps the filter. Null means no tone curve is set.
     */
    public DownloadItem pendingFilter;
    /**
     * Null before initLiveCore and again after release. isInvalid treats null as unusable, which
     * makes most entry points return early.
     */
    public LMLiveCore liveCore;
    /**
     * Built by startPreview on its first call and reused after that. release clears it, so the
     * next preview rebuilds it from remote config.
     */
    public CameraSettings cameraConfig;
    public String localUserId;
    /**
     * Listeners are held through weak references so this singleton does not keep them reachable.
     * Entries whose referent has been collected are skipped when notifying.
     */
    public ArrayList<WeakReference<PreviewListener>> roomListeners;
    public ArrayList<WeakReference<FilterDumpListener>> filterListeners;
    /**
     * Loaded by initLiveCore as its last step. setupEffects reads its four levels without a null
     * check, so preview effects need a successful initLiveCore first, and no release in between.
     */
    public BeautyParams beautyParams;
    /**
     * When set, onLMGLKitFilterBufferDumped casts this holder to VideoCaptureActivity to reach its
     * screen recorder.
     */
    public DumpHolder dumpHolder;
    /**
     * Weak reference to the callback passed to enterRoom. getCallbackRoomId, isRoomOwner and
     * afterRenderDeviceCreated read it, and leaveRoom clears it.
     */
    public WeakReference<RoomCallback> roomCallback;
    /**
     * The value 6 selects scene layouts: LAYOUT_SCENE for the host, LAYOUT_SCENE_REMOTE with a
     * zero corner radius for remote users. Any other value uses the normal, top or bottom layouts.
     * leaveRoom resets it to 0.
     */
    public int sceneType = 0;
    /**
     * Set true by setupEffects and false by releaseRenderObject. startPreview returns early while
     * it is true, and releaseRenderObject returns early while it is false, so preview setup and
     * teardown alternate.
     */
    public final AtomicBoolean faceDetecting = new AtomicBoolean(false);
    /**
     * Tracks whether the front camera is active. switchCamera(true) flips it, and
     * scheduleCameraSwitch posts a switch back when it is false.
     */
    public final AtomicBoolean frontCamera = new AtomicBoolean(true);
    /**
     * Appended to hostUserId to name the placeholder bitmap texture and its object. This keeps
     * them apart from the host's stream texture, which is named just hostUserId.
     */
    public final String textureSuffix;
    /**
     * Becomes 0 only when initLiveCore completes every step. It starts at -100000, so isInvalid
     * reports failure before init. A create failure stores the SDK code minus 110000; for example,
     * code 5 gives -109995. Render-controller failures store their code minus 120000.
     */
    public int errorCode;
    /**
     * Empty means no room. enterRoom sets it; leaveRoom and resetSession clear it.
     */
    public String hostUserId;
    /**
     * Stream type used for pulls and push setup. enterRoom sets it; it is LINKV by default and
     * again after resetSession.
     */
    public LMStreamType streamType;
    public MatchRoomType roomType;
    /**
     * Keyed by remote user id. A key whose value is null, or a config with no room id, marks a
     * user whose pull was requested before their enter event arrived. startRemotePull and
     * onLMStreamRoomEventEnter fill these entries from opposite directions.
     */
    public Map<String, LMPullStreamConfig> pullConfigs;
    public boolean enabled;

    static {
        // All the constants are built from DeviceInfo.codec while the class initializes. If that
        // static field is still null, the first decode call throws, and class initialization
        // fails.
        StringDecoder codec = DeviceInfo.codec;
        LOG_TAG = codec.decode(new byte[]{ }, new byte[]{ });
        LAYOUT_NORMAL = codec.decode(new byte[]{ }, new byte[]{ });
        LAYOUT_TOP = codec.decode(new byte[]{ }, new byte[]{ });
        LAYOUT_BOTTOM = codec.decode(new byte[]{ }, new byte[]{ });
        LAYOUT_SCENE = codec.decode(new byte[]{ }, new byte[]{ });
        LAYOUT_SCENE_REMOTE = codec.decode(new byte[]{ }, new byte[]{ });
        PREVIEW_OBJECT_NAME = codec.decode(new byte[]{ }, new byte[]{ });
        ALT_OBJECT_NAME = codec.decode(new byte[]{ }, new byte[]{ });
    }

    /**
     * Sets the values used before init. errorCode -100000 keeps isInvalid true until initLiveCore
     * succeeds. The room fields start as if no room had been entered: empty host, LINKV,
     * MATCH_ROOM and no pull configs.
     */
    public LiveRoomManager() {
        // textureSuffix is made by XOR-ing each byte of data with a two-byte key, repeated along
        // the array's length. The same repeated-key loop builds many names and log strings below.
        byte[] data = { }, key = { -83, 48 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        textureSuffix = new String(data, StandardCharsets.UTF_8);
        errorCode = -100000;
        hostUserId = "";
        streamType = LMStreamType.LINKV;
        roomType = MatchRoomType.MATCH_ROOM;
        pullConfigs = new HashMap<>();
        enabled = true;
    }

    /**
     * Returns the process-wide instance. The second null check inside the lock stops two threads
     * that both saw null from each creating their own manager.
     */
    public static LiveRoomManager getInstance()
    {
        if(instance == null)
        {
            synchronized (LiveRoomManager.class)
            {
                if(instance == null)
                {
                    instance = new LiveRoomManager();
                }
            }
        }

        return instance;
    }

    /**
     * Resets the crop filter to the given output size. It uses offset 0 and the same three flags
     * as the 720x1280 default set in initLiveCore.
     */
    public void applyCropFilter(int width, int height) {
        if(isInvalid()) {
            return;
        }

        LMRenderEffectController effectController = liveCore.getRenderEffectController();
        // A missing effect controller is reported as 2000006 with the first flag true, the same
        // code initLiveCore uses. A non-zero crop result is reported as 2000051.
        if(null == effectController) {
            RoomEventHub.reportError(true, 2000006);
            return;
        }

        byte[] data = { }, key = { -15, -42 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        if(0 != effectController.setCropFilterParams(new String(data, StandardCharsets.UTF_8), 0, width, height, true, false, false)) {
            RoomEventHub.reportError(true, 2000051);
        }
    }

    /**
     * Checks liveCore directly instead of calling isInvalid, so it also runs when the last init
     * step failed. It reaches the effect controller through the render controller, and it reports
     * no errors.
     */
    public void applyToneCurve(String name, DownloadItem item) {
        if (null != liveCore && null != liveCore.getRenderController()) {
            LMRenderEffectController effectController = liveCore.getRenderController().getRenderEffectController();
            if (null != effectController) {
                // An empty name clears pendingFilter and sets the tone curve with two empty
                // strings. Any other name is remembered together with its item, so setupEffects
                // can apply it again after a preview restart.
                if (TextUtils.isEmpty(name)) {
                    pendingFilter = null;
                    byte[] data = { }, key = { -97, -33 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
                    effectController.setTonecurveFilterParams(new String(data, StandardCharsets.UTF_8), "", "");
                } else {
                    pendingFilter = item;
                    byte[] data = { }, key = { 11, 27 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
                    byte[] data2 = { }, key2 = { 116, 38 }; for (int pos = 0, keyPos = 0; pos < data2.length; pos++, keyPos++) { if (keyPos >= key2.length) keyPos = 0; data2[pos] ^= key2[keyPos]; }
                    effectController.setTonecurveFilterParams(new String(data, StandardCharsets.UTF_8),
                            new String(data2, StandardCharsets.UTF_8), name);
                }
            }
        }
    }

    /**
     * Starts the local camera preview and its render entity, then applies face detection and
     * beauty effects. The steps are: find or create the camera producer, create a preview
     * consumer, link the two by name, create the preview entity if it is missing, start or resume
     * the producer depending on its state, and finally run setupEffects.
     */
    public void startPreview(boolean top) {
        if(isInvalid()) {
            return;
        }

        // Once setupEffects has run, faceDetecting is true, so repeated calls do nothing until
        // releaseRenderObject resets it.
        if(faceDetecting.get()) {
            return;
        }

        AppUtils.logWithTag(LOG_TAG, DeviceInfo.codec.decode(new byte[]{ }, new byte[]{ })
                + Log.getStackTraceString(new Throwable()));

        // The preview object is keyed by the session id. releaseRenderObject later deletes objects
        // under this same localUserId.
        localUserId = SessionManager.instance.getSessionId();

        // showPlaceholderTexture itself returns unless the room type is MATCH_ROOM and a host is
        // set, so on a fresh start this often does nothing.
        if(top) {
            showPlaceholderTexture();
        }

        if(null == cameraConfig) {
            cameraConfig = new CameraSettings();
            // The frame rate comes from remote config with a default of 30. Values outside 1 to 60
            // fall back to 30: 0 gives 30, 45 stays 45, and 90 gives 30. Render and push frame
            // rates are limited to 30 elsewhere.
            int fps = RemoteConfig.getInt(DeviceInfo.codec.decode(new byte[]{ }, new byte[]{ }),
                    DeviceInfo.codec.decode(new byte[]{ }, new byte[]{ }), 30);
            AppUtils.logWithTag(AppManager.TAG, ChatUtils.appendDecodedNumber(DeviceInfo.codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), fps));
            cameraConfig.fps = fps >= 1 && fps <= 60 ? fps : 30;
            cameraConfig.flashMode = 8;
            cameraConfig.width = 720;
            cameraConfig.height = 1280;
            cameraConfig.displayMode = 1;
            cameraConfig.autoStart = true;
            cameraConfig.application = AppGlobals.application;
        }

        final LMVideoAdapter videoAdapter = liveCore.getVideoAdapter();
        if(null == videoAdapter) {
            return;
        }

        final LMRenderController renderController = liveCore.getRenderController();

        // The target names the local preview object and texture. AI, render and AI-result
        // consumption are all switched on, so the camera frames feed both face detection and
        // drawing.
        final LMVideoConsumerTarget consumerTarget = new LMVideoConsumerTarget(DeviceInfo.codec.decode(new byte[]{ }, new byte[]{ }), localUserId, PREVIEW_OBJECT_NAME,
                1, 1);

        consumerTarget.setAIConsumerEnable(true);
        consumerTarget.setRenderConsumerEnable(true);
        consumerTarget.setAIConsumerResultEnable(true);

        // A camera producer already registered under the fixed name is reused. Otherwise one is
        // created from cameraConfig and the consumer target.
        LMVideoProducer producer = videoAdapter.findProducer(DeviceInfo.codec.decode(new byte[]{ }, new byte[]{ }));
        if(null == producer) {
            producer = videoAdapter.createCameraProducer(cameraConfig, consumerTarget);
        }

        if(null == producer) {
            RoomEventHub.reportError(true, 2000025);
            return;
        }

        LMVideoConsumer consumer = videoAdapter.createPreviewConsumer(renderController);
        if(null == consumer) {
            RoomEventHub.reportError(true, 2000026);
            return;
        }

        // The producer and consumer are joined by name. A failed link is fatal (first flag true)
        // and stops before any entity or effect is set up.
        if(!videoAdapter.link(producer.getName(), consumer.getName())) {
            RoomEventHub.reportError(true, 2000027);
            return;
        }

        // The entity is created only when none exists for localUserId and the texture name. With
        // top, it gets LAYOUT_TOP at priority 99; otherwise LAYOUT_NORMAL at priority 10. These
        // are the same pairs swapLayers assigns.
        LMRenderEntityManager entityManager = liveCore.getRenderEntityManager();
        if(null == entityManager.findEntity(localUserId, consumerTarget.getTextureName())) {
            final LMRenderEntity entity = entityManager.createNormalEntity(consumerTarget.getObjectName(), top ? LAYOUT_TOP : LAYOUT_NORMAL,
                    top ? 99 : 10, 0, true,
                    consumerTarget.getTextureName(), 8, 32, 32, false);

            if(null == entity) {
                RoomEventHub.reportError(false, 2000022);
                return;
            }

            // A failed render-resource creation is reported but does not stop the preview. Only a
            // null entity returns early.
            int errorCode = entity.createRenderResource();
            if(0 != errorCode) {
                RoomEventHub.reportError(false, 2000021);
            }
        }

        // States 1 and 2 skip the start call and only schedule the camera check and apply effects.
        // State 3 is resumed first. Any state other than 1 and 2 then reaches start(1000), and a
        // resume failure is reported without stopping it.
        int state = producer.getState();
        AppUtils.logWithTag(LOG_TAG, ChatUtils.appendDecodedNumber(DeviceInfo.codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), state));
        if(2 == state) {
            getInstance().scheduleCameraSwitch();
            setupEffects();
            return;
        }

        if(1 == state) {
            getInstance().scheduleCameraSwitch();
            setupEffects();
            return;
        }

        if(3 == state && 0 != producer.resume()) {
            RoomEventHub.reportError(false, 2000019);
        }

        if(0 != producer.start(1000)) {
            RoomEventHub.reportError(true, 2000020);
        }

        // The camera switch check runs only if start left the producer in state 1 or 2.
        // setupEffects runs either way, even after a failed start.
        if(2 == producer.getState() || 1 == producer.getState()) {
            getInstance().scheduleCameraSwitch();
        }

        setupEffects();
    }

    /**
     * Sets faceDetecting before anything else, so the preview counts as started even if the core
     * is invalid or detection cannot start. Beauty levels and the pending tone curve are applied
     * in every case.
     */
    public final void setupEffects() {
        faceDetecting.set(true);

        if(!isInvalid()) {
            // The face model files are looked for under the external cache directory, where
            // copyAssetsToCache writes assets during init. With no such directory, detection is
            // skipped with a log entry.
            File extCacheDir = AppGlobals.application.getExternalCacheDir();
            if(null == extCacheDir || !extCacheDir.exists()) {
                byte[] data = { }, key = { -88, -42 }; for (int pos = 0, keyPos = 0; pos < 30; pos++, keyPos++) { if (keyPos >= 2) keyPos = 0; data[pos] ^= key[keyPos]; }
                AppUtils.logWithTag(LOG_TAG, new String(data, StandardCharsets.UTF_8));
            } else {
                StringDecoder codec = DeviceInfo.codec;
                StringBuilder pathBuilder = new StringBuilder().append(extCacheDir.getAbsolutePath()).append(codec.decode(new byte[]{ 27 }, new byte[]{ }));
                String extPath = BuilderUtils.appendDecoded(codec, new byte[]{ }, new byte[]{ }, pathBuilder);

                final LMFaceDetectConfig detectConfig = new LMFaceDetectConfig();
                // At most 4 faces are tracked. The three model and verify file paths are each
                // built from extPath plus a suffix taken from the codec.
                detectConfig.mMaxFaces = 4;
                detectConfig.mEffectName = codec.decode(new byte[]{ }, new byte[]{ });
                detectConfig.mFaceModeFileName = BuilderUtils.appendDecoded(codec, new byte[]{ }, new byte[]{ }, StringBuilders.of(extPath));
                detectConfig.mLandmarkModeFileName = BuilderUtils.appendDecoded(codec, new byte[]{ }, new byte[]{ }, StringBuilders.of(extPath));
                detectConfig.mVerifyFileName = BuilderUtils.appendDecoded(codec, new byte[]{ }, new byte[]{ }, StringBuilders.of(extPath));

                // Detection is skipped only when the resources and the verify file both exist and
                // verification fails. If either file is missing, startFaceDetector is still
                // called, and a non-zero code from it is only logged.
                if(detectConfig.isExistResources() && detectConfig.isExistVerifyFile() && !detectConfig.verifyResources()) {
                    AppUtils.logWithTag(LOG_TAG, codec.decode(new byte[]{ }, new byte[]{ }));
                } else {
                    int code = LMAIController.sharedInstance().startFaceDetector(detectConfig);
                    if(0 != code) {
                        AppUtils.logWithTag(LOG_TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), code));
                    }
                }
            }
        }

        // Each level goes through applyBeautyParam, which divides by 100; the default whiten level
        // 70 becomes 0.7. The type numbers are 2 whiten, 1 smooth, 4 shrink face and 3 big eye.
        applyBeautyParam(2, beautyParams.whitenLevel);
        applyBeautyParam(1, beautyParams.smoothLevel);
        applyBeautyParam(4, beautyParams.shrinkFaceLevel);
        applyBeautyParam(3, beautyParams.bigEyeLevel);

        // The tone-curve path is the download manager's local path for the item's url plus its
        // fileName. applyToneCurve then stores the same item in pendingFilter again.
        if(pendingFilter != null) {
            app.download2.DownloadManager2 resources = app.download2.DownloadManager2.DownloadManagerHolder.INSTANCE;
            byte[] data = { }, key = { -51, 0 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
            String folder = StringBuilders.of(resources.getLocalPath(pendingFilter.url, new String(data, StandardCharsets.UTF_8), false)).append(pendingFilter.fileName).toString();
            applyToneCurve(folder, pendingFilter);
        }

        byte[] data = { }, key = { 92, -18 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        AppUtils.logWithTag(LOG_TAG, new String(data, StandardCharsets.UTF_8));
    }

    /**
     * Pulls a stream into an entity named after userId, creating the entity with the layout chosen
     * by sceneType. It returns 0 on success, -1 when the core is invalid or no entity can be made,
     * -2 without a room controller, and -3 when the SDK refuses the pull.
     */
    public int startPullStream(String roomId, String userId, String streamId, String extraId) {
        if(isInvalid()) {
            return -1;
        }

        LMRenderEntity entity = getOrCreateEntity(streamType, userId);
        if(null == entity) {
            byte[] data = { }, key = { 98, -108 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
            AppUtils.logWithTag(LOG_TAG, new String(data, StandardCharsets.UTF_8));
            return -1;
        }

        // A render-resource failure is only reported as 2000023; the pull is still attempted.
        int errorCode = entity.createRenderResource();
        if(0 != errorCode) {
            RoomEventHub.reportError(false, 2000023);
        }

        LMStreamRoomController roomController = liveCore.getStreamRoomController();
        if(null == roomController) {
            return -2;
        }

        // Uses the field streamType, which enterRoom set, not a per-user type. extraId is passed
        // through unchanged.
        LMPullStreamConfig config = new LMPullStreamConfig(streamType, roomId, userId, streamId, extraId);
        errorCode = roomController.startPullStream(config);
        if(0 != errorCode) {
            byte[] data = { }, key = { 74, 60 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
            AppUtils.logWithTag(LOG_TAG, new StringBuilder()
                    .append(new String(data, StandardCharsets.UTF_8)).append(errorCode).toString());
            return -3;
        }

        return 0;
    }

    /**
     * Pulls a non-host remote user with the config stored for them in pullConfigs. With no usable
     * config yet, it records the request and returns -2. The stored value encodes the requested
     * position for the later retry: an empty config means top, null means bottom.
     * onLMStreamRoomEventEnter reads this back.
     */
    public int startRemotePull(String remoteUserId, boolean top) {
        if(isInvalid()) {
            return -1;
        }

        LMPullStreamConfig config = pullConfigs.get(remoteUserId);
        if(null == config || TextUtils.isEmpty(config.mRoomId)) {
            pullConfigs.put(remoteUserId, top ? new LMPullStreamConfig() : null);
            return -2;
        }

        LMStreamType type = config.mStreamType;
        // Media type is 1 for IJKPLAYER and ZEGO and 5 for any other type. The auth flag is true
        // for LINKV and ZEGO. getOrCreateEntity uses the same mapping.
        int mediaType = ((LMStreamType.IJKPLAYER == type) || (LMStreamType.ZEGO == type)) ? 1 : 5;
        boolean auth = (LMStreamType.LINKV == type) || (LMStreamType.ZEGO == type);

        LMRenderEntityManager entityManager = liveCore.getRenderEntityManager();
        String layout = top ? LAYOUT_TOP : LAYOUT_BOTTOM;
        // Remote views get an 8 dp corner radius. In scene 6 they use the remote scene layout with
        // square corners.
        int cornerRadius = DensityUtil.dp2px(8.0F);
        if(6 == sceneType) {
            layout = LAYOUT_SCENE_REMOTE;
            cornerRadius = 0;
        }

        // The remote user id serves as both object and texture name. An existing entity is reused
        // with its current layout, so the top or bottom choice applies only when the entity is
        // first created.
        LMRenderEntity entity = entityManager.findEntity(remoteUserId, remoteUserId);
        if(null == entity) {
            entity = entityManager.createNormalEntity(remoteUserId, layout, 10, cornerRadius, auth,
                    remoteUserId, mediaType, 32, 32, true);
        }

        if(null == entity) {
            return -1;
        }

        int errorCode = entity.createRenderResource();
        if(0 != errorCode) {
            RoomEventHub.reportError(false, 2000023);
        }

        LMStreamRoomController roomController = liveCore.getStreamRoomController();
        if(null == roomController) {
            return -2;
        }

        errorCode = roomController.startPullStream(config);
        if(0 != errorCode) {
            return -3;
        }

        return 0;
    }

    /**
     * Stops the camera producer with 10 as its argument. The producer is then removed even if
     * stopping failed or nothing was found. faceDetecting and the preview entity are not touched;
     * releaseRenderObject handles those.
     */
    public void stopPreviewProducer() {
        if(isInvalid()) {
            return;
        }

        LMVideoAdapter mediaObjectManager = liveCore.getVideoAdapter();
        if(null == mediaObjectManager) {
            RoomEventHub.reportError(false, 2000004);
            return;
        }

        byte[] data = { }, key = { 53, 106 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        LMVideoProducer videoProducer = mediaObjectManager.findProducer(new String(data, StandardCharsets.UTF_8));
        if(null != videoProducer) {
            if(0 != videoProducer.stop(10)) {
                RoomEventHub.reportError(false, 2000003);
            }
        }

        byte[] data2 = { }, key2 = { 66, 35 }; for (int pos = 0, keyPos = 0; pos < data2.length; pos++, keyPos++) { if (keyPos >= key2.length) keyPos = 0; data2[pos] ^= key2[keyPos]; }
        mediaObjectManager.removeProducer(new String(data2, StandardCharsets.UTF_8));
    }

    /**
     * Stops face detection and removes the preview object, its texture and its render resources.
     * It returns 0 when nothing was started, -1 when the core is invalid, and -3 without an object
     * controller. In the -3 case faceDetecting is already false and the detector already stopped.
     */
    public int releaseRenderObject() {
        if(isInvalid()) {
            return -1;
        }

        if(!faceDetecting.get()) {
            return 0;
        }

        faceDetecting.set(false);

        LMAIController.sharedInstance().stopFaceDetector();

        LMRenderObjectController objectController = liveCore.getRenderObjectController();
        if(null == objectController) {
            return -3;
        }

        // The texture name is read before the object's texture is cleared, because it is needed
        // afterwards to delete that texture.
        String textureName = objectController.getObjectTexture(localUserId);
        objectController.setObjectTexture(localUserId, null);
        objectController.deleteObject(localUserId);

        LMRenderTextureController textureController = liveCore.getRenderTextureController();
        if(!TextUtils.isEmpty(textureName)) {
            textureController.deleteTexture(textureName);
        }

        LMRenderEntityManager entityManager = liveCore.getRenderEntityManager();
        int errorCode;
        if(null != entityManager) {
            // Destroys the preview entity under localUserId and PREVIEW_OBJECT_NAME with all three
            // flags true. A failure is only reported as 2000002, and the method still returns 0.
            errorCode = entityManager.destroyRenderResource(localUserId, PREVIEW_OBJECT_NAME, true, true, true);
            if(0 != errorCode) {
                RoomEventHub.reportError(false, 2000002);
            }
        }

        return 0;
    }

    /**
     * When the back camera is active, posts a switch back to the front camera on
     * ThreadHandlers.ioHandler. The delay is 300 ms on API 30 and above (SDK_INT greater than 29)
     * and 800 ms below that. When the front camera is already active, only the log line runs.
     */
    public void scheduleCameraSwitch() {
        byte[] data = { }, key = { 39, -90 }; for (int pos = 0, keyPos = 0; pos < 19; pos++, keyPos++) { if (keyPos >= 2) keyPos = 0; data[pos] ^= key[keyPos]; }
        AppUtils.logWithTag(LOG_TAG, new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(Log.getStackTraceString(new Throwable())).toString());

        if(!frontCamera.get()) {
            final long delay = Build.VERSION.SDK_INT > 29 ? 300 : 800;

            Runnable switchTask = new Runnable() {
                @Override
                public void run() {
                    // switchCamera(false) leaves the flag alone, so the task sets frontCamera to
                    // true itself after switching.
                    switchCamera(false);
                    frontCamera.set(true);
                }
            };

            synchronized (ThreadHandlers.class) {
                ThreadHandlers.ioHandler.postDelayed(switchTask, delay);
            }
        }
    }

    /**
     * Switches the camera producer between lenses. With dirty true, frontCamera is flipped
     * whatever switchCamera returned, so a failed switch still changes the flag. Without a
     * producer it returns silently.
     */
    public void switchCamera(boolean dirty) {
        if(isInvalid()) {
            return;
        }

        LMVideoAdapter videoAdapter = liveCore.getVideoAdapter();
        byte[] data = { }, key = { 99, 121 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        LMVideoProducerCamera producer = (LMVideoProducerCamera)videoAdapter.findProducer(new String(data, StandardCharsets.UTF_8));
        if(null == producer) {
            return;
        }

        int code = producer.switchCamera();
        if(dirty) {
            frontCamera.set(!frontCamera.get());
        }

        if(0 != code) {
            byte[] data2 = { }, key2 = { -101, -20 }; for (int pos = 0, keyPos = 0; pos < data2.length; pos++, keyPos++) { if (keyPos >= key2.length) keyPos = 0; data2[pos] ^= key2[keyPos]; }
            AppUtils.logWithTag(LOG_TAG, new StringBuilder()
                    .append(new String(data2, StandardCharsets.UTF_8)).append(code).toString());
        }
    }

    /**
     * Exchanges the host and local preview between the top and normal layouts. With top true, the
     * host gets LAYOUT_TOP at priority 99 and the local preview LAYOUT_NORMAL at 10; false
     * reverses this. Nothing happens until enterRoom has set a host.
     */
    public void swapLayers(boolean top) {
        if(isInvalid()) {
            return;
        }

        if(!TextUtils.isEmpty(hostUserId)) {
            LMRenderObjectController objectController = liveCore.getRenderObjectController();
            if(null == objectController) {
                return;
            }

            if(top) {
                objectController.setObjectLayout(localUserId, LAYOUT_NORMAL);
                objectController.setObjectLayout(hostUserId, LAYOUT_TOP);
                objectController.setObjectPriority(localUserId, 10);
                objectController.setObjectPriority(hostUserId, 99);
            } else {
                objectController.setObjectLayout(localUserId, LAYOUT_TOP);
                objectController.setObjectLayout(hostUserId, LAYOUT_NORMAL);
                objectController.setObjectPriority(localUserId, 99);
                objectController.setObjectPriority(hostUserId, 10);
            }
        }
    }

    /**
     * Stops the preview and destroys the core. stopPreviewProducer and releaseRenderObject run
     * before destroy because both need liveCore. errorCode is left unchanged, but the null
     * liveCore keeps isInvalid true until initLiveCore runs again. Room state is not cleared here;
     * leaveRoom does that.
     */
    public int release() {
        if(null != liveCore) {
            stopPreviewProducer();
            releaseRenderObject();

            liveCore.destroy();
            liveCore = null;
        }

        if(null != beautyParams) {
            beautyParams = null;
        }

        if(null != cameraConfig) {
            cameraConfig = null;
        }

        if(null != pendingFilter) {
            pendingFilter = null;
        }

        return 0;
    }

    /**
     * Removes the first live entry whose listener equals the argument, then stops. Cleared entries
     * are skipped, not pruned. Nothing happens while AppConfig.isEnabled() is false.
     */
    public void removeFilterListener(FilterDumpListener listener) {
        if (!AppConfig.isEnabled()) {
            return;
        }

        if(null == filterListeners || filterListeners.size() == 0) {
            return;
        }

        Iterator<WeakReference<FilterDumpListener>> iterator = filterListeners.iterator();
        WeakReference<FilterDumpListener> ref = null;
        while (iterator.hasNext()) {
            ref = iterator.next();
            if (null == ref || null == ref.get()) {
                continue;
            }

            if (ref.get().equals(listener)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Adds the surface view only when it has no parent, so a repeated call does not hit Android's
     * exception for adding a child that already has a parent. The view fills its container.
     */
    public void attachView(ViewGroup view, LMGLKitSurfaceView surfaceView) {
        if(null != view && null != surfaceView && null == surfaceView.getParent()) {
            byte[] data = { }, key = { 54, 93 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
            AppUtils.logWithTag(LOG_TAG, new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(Log.getStackTraceString(new Throwable())).toString());

            view.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * After the render device is (re)created, all entities rebuild their render resources. In a
     * match room, the host object is then bound again: the placeholder for the room owner, the
     * host stream texture for anyone else. The layout swap is applied again when the callback
     * reports it.
     */
    @Override
    public void afterRenderDeviceCreated(LMRenderController controller) {
        if(isInvalid()) {
            return;
        }

        LMRenderEntityManager renderEntityManager = liveCore.getRenderEntityManager();
        if(null != renderEntityManager) {
            renderEntityManager.createRenderResourceAll();
        }

        if(MatchRoomType.MATCH_ROOM == roomType) {
            updatePlaceholder(isRoomOwner());

            boolean canSwap = (null != roomCallback && null != roomCallback.get()) && roomCallback.get().isLayoutSwapped();
            if(canSwap) {
                swapLayers(true);
            }
        }
    }

    /**
     * Maps the 0 to 100 level to a 0 to 1 strength by dividing by 100; for example, 68 becomes
     * 0.68. Type 1 is smooth, 2 whiten, 3 big eye and 4 shrink face. Other types are ignored, and
     * the setter results are not checked.
     */
    public void applyBeautyParam(int type, int value) {
        if(isInvalid()) {
            return;
        }

        LMRenderEffectController effectController = liveCore.getRenderEffectController();
        if(null == effectController) {
            return;
        }

        byte[] data, key;
        switch (type) {
            case 2: { data = new byte[] { }; key = new byte[] { -4, -109 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; } effectController.setWhitenFilterParams(new String(data, StandardCharsets.UTF_8), (float) value / 100.0f); break; }
            case 3: { data = new byte[] { }; key = new byte[] { -60, -54 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; } effectController.setBigEyeFilterParams(new String(data, StandardCharsets.UTF_8), (float) value / 100.0f); break; }
            case 1: { data = new byte[] { }; key = new byte[] { 28, -33 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; } effectController.setSmoothFilterParams(new String(data, StandardCharsets.UTF_8), (float) value / 100.0f); break; }
            case 4: { data = new byte[] { }; key = new byte[] { -18, 7 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; } effectController.setShrinkFaceFilterParams(new String(data, StandardCharsets.UTF_8), (float) value / 100.0f); break; }
            default: break;
        }
    }

    /**
     * Pending render tasks are flushed, and custom resources freed, while the device still exists.
     * afterRenderDeviceCreated rebuilds them.
     */
    @Override
    public void beforeRenderDeviceDestroyed(LMRenderController controller) {
        if(null != controller) {
            controller.flushTaskAndDestroyAllCustomResources();
        }
    }

    @Override
    public void beforeRenderDeviceCreated(LMRenderController controller) {
    }

    @Override
    public void beforeRenderDeviceChanged(LMRenderController controller) {
    }

    @Override
    public void afterRenderDeviceChanged(LMRenderController controller) {
    }

    @Override
    public void afterRenderDeviceDestroyed(LMRenderController controller) {
    }

    /**
     * Moves the host entity to LAYOUT_SCENE when sceneType is 6, and to LAYOUT_NORMAL otherwise.
     * Call it after changing sceneType, since existing entities keep their layout until then.
     */
    public void refreshEntityLayout() {
        if(isInvalid()) {
            return;
        }

        LMRenderEntityManager entityManager = liveCore.getRenderEntityManager();
        if(null == entityManager) {
            return;
        }

        LMRenderEntity entity = entityManager.findEntity(hostUserId, hostUserId);
        if(null == entity) {
            return;
        }

        entity.setLayoutName(6 == sceneType ? LAYOUT_SCENE : LAYOUT_NORMAL, true);
    }

    /**
     * Has no isInvalid check and reads liveCore directly, so callers must ensure the core exists.
     * An existing entity for the user is returned with its current layout. A new one gets priority
     * 10, no corner radius and the media type and auth mapping from the stream type.
     */
    public final LMRenderEntity getOrCreateEntity(LMStreamType type, String destUserId) {
        LMStreamType streamType = type;
        int mediaType = ((LMStreamType.IJKPLAYER == streamType) || (LMStreamType.ZEGO == streamType)) ? 1 : 5;
        boolean auth = (LMStreamType.LINKV == streamType) || (LMStreamType.ZEGO == streamType);

        LMRenderEntityManager entityManager = liveCore.getRenderEntityManager();
        if(null == entityManager) {
            return null;
        }

        String layout = 6 == sceneType ? LAYOUT_SCENE : LAYOUT_NORMAL;
        LMRenderEntity entity = entityManager.findEntity(destUserId, destUserId);
        if(null == entity) {
            entity = entityManager.createNormalEntity(destUserId, layout, 10, 0, auth,
                    destUserId, mediaType, 32, 32, true);
        }

        return entity;
    }

    /**
     * Destroys the given user's entity if there is one, then always destroys the ALT_OBJECT_NAME
     * resource. It returns 0 whenever the core is valid, even if nothing was found.
     */
    public int destroyRoomEntities(String destUserId) {
        if(isInvalid()) {
            return -1;
        }

        LMRenderEntityManager entityManager = liveCore.getRenderEntityManager();
        if(null != entityManager) {
            LMRenderEntity entity = entityManager.findEntity(destUserId, destUserId);
            if(null != entity) {
                entityManager.destroyRenderResource(destUserId, destUserId, true, true, true);
            }
        }

        if(null != entityManager) {
            entityManager.destroyRenderResource(ALT_OBJECT_NAME, ALT_OBJECT_NAME, true, true, true);
        }

        return 0;
    }

    /**
     * Removes the surface view only when this container is its current parent, so calling it with
     * another container does nothing.
     */
    public void detachView(ViewGroup view, LMGLKitSurfaceView surfaceView) {
        if(null != view && null != surfaceView && surfaceView.getParent() == view) {
            byte[] data = { }, key = { 64, -1 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
            AppUtils.logWithTag(LOG_TAG, new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(Log.getStackTraceString(new Throwable())).toString());

            view.removeView(surfaceView);
        }
    }

    /**
     * Calls onStreamStart on every live registered preview listener. Cleared references are
     * skipped but kept, and nothing happens while AppConfig.isEnabled() is false.
     */
    public void notifyStreamStart() {
        if (!AppConfig.isEnabled()) {
            return;
        }

        if (null == roomListeners || roomListeners.size() == 0) {
            return;
        }

        for (WeakReference<PreviewListener> item : roomListeners) {
            if (null != item && null != item.get()) {
                item.get().onStreamStart();
            }
        }
    }

    /**
     * Mirror of notifyStreamStart for onStreamStop, with the same skipping and AppConfig check.
     */
    public void notifyStreamStop() {
        if (!AppConfig.isEnabled()) {
            return;
        }

        if (null == roomListeners || roomListeners.size() == 0) {
            return;
        }

        for (WeakReference<PreviewListener> item : roomListeners) {
            if (null != item && null != item.get()) {
                item.get().onStreamStop();
            }
        }
    }

    /**
     * Stores the host, the stream type and a weak reference to the callback, then asks the SDK to
     * enter the room. The result only says whether the request was accepted: 0, or -1 invalid, -3
     * without a room controller, -500 when enterStreamRoom returned non-zero. Actual entry arrives
     * later through the enter listener below.
     */
    public int enterRoom(final String roomId, final String userId,
                         LMStreamType type, RoomCallback roomCallback, boolean auth) {
        if(isInvalid()) {
            return -1;
        }

        hostUserId = userId;
        streamType = type;
        // auth forces MATCH_ROOM. Without it, roomType keeps its previous value, which leaveRoom
        // resets to MATCH_ROOM.
        if(auth) {
            roomType = MatchRoomType.MATCH_ROOM;
        }

        this.roomCallback = new WeakReference<>(roomCallback);

        LMEnterRoomConfig config = new LMEnterRoomConfig();
        config.mRoomId = roomId;
        config.mIsAudioOnly = false;
        config.mIsHost = false;
        config.mStreamType = type;
        // The local session id is sent as mHostId, while mIsHost is false; the room's host user id
        // stays in the hostUserId field.
        config.mHostId = SessionManager.instance.getSessionId();

        final LMStreamRoomController roomController = getRoomController();
        if(null == roomController) {
            return -3;
        }

        // This instance is registered for pull, completion, error, timeout and room events before
        // enterStreamRoom is called. leaveRoom clears the same five listeners.
        roomController.setPullEventListener(LiveRoomManager.this);
        roomController.setStreamRoomCompletedListener(LiveRoomManager.this);
        roomController.setErrorListener(LiveRoomManager.this);
        roomController.setTimeoutListener(LiveRoomManager.this);
        roomController.setStreamRoomEventListener(LiveRoomManager.this);

        int errorCode = roomController.enterStreamRoom(config, new LMStreamRoomEnterListener(){
                @Override
                public void onLMStreamRoomEnter(boolean success, int resultCode, final String enteredRoomId) {
                    // Only a successful entry into a match room continues, and the rest runs on
                    // the main thread through MainThread2.post2.
                    if(MatchRoomType.MATCH_ROOM == roomType && success) {
                        MainThread2.post2(new Runnable() {
                            @Override
                            public void run() {
                                // When the callback supplies a room id, this side only pulls the
                                // host stream, passing that id as the extra id, and never pushes.
                                if(!TextUtils.isEmpty(getCallbackRoomId())) {
                                    startPullStream(enteredRoomId, hostUserId, "",
                                            getCallbackRoomId());
                                    return;
                                }

                                if(isInvalid()) {
                                    return;
                                }

                                LMStreamRoomController roomController = liveCore.getStreamRoomController();
                                if(null == roomController) {
                                    RoomEventHub.reportError(false, 2000010);
                                    return;
                                }

                                StringDecoder codec = DeviceInfo.codec;
                                // The push stream id stays empty unless the stream type is ZEGO.
                                // Then it is built from the SDK app id, the entered room id, the
                                // session id and the current time in milliseconds, so each push
                                // gets a different id.
                                String pushStreamId = "";
                                if(LMStreamType.ZEGO == streamType) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(codec.decode(new byte[]{ -49, 50 }, new byte[]{ }));
                                    sb.append(LMLiveSDK.getZegoAppid());
                                    StringBuilders.appendDecoded(codec, new byte[]{ }, new byte[]{ }, sb, enteredRoomId);
                                    pushStreamId = sb.append(codec.decode(new byte[]{ }, new byte[]{ }))
                                            .append(SessionManager.instance.getSessionId())
                                            .append(codec.decode(new byte[]{ }, new byte[]{ }))
                                            .append(System.currentTimeMillis()).toString();
                                    AppUtils.logWithTag(LOG_TAG, BuilderUtils.appendDecodedAndBuild(codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), pushStreamId));
                                }

                                LMPushStreamConfig config = new LMPushStreamConfig();
                                config.mStreamId = pushStreamId;

                                int fps = RemoteConfig.getInt(codec.decode(new byte[]{ }, new byte[]{ }),
                                        codec.decode(new byte[]{ }, new byte[]{ }), 30);
                                AppUtils.logWithTag(AppManager.TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), fps));
                                // Push frame rate from remote config is kept only between 1 and
                                // 30; anything else becomes 30.
                                config.mFps = fps >= 1 && fps <= 30 ? fps : 30;

                                int bitrate = RemoteConfig.getInt(codec.decode(new byte[]{ }, new byte[]{ }),
                                        codec.decode(new byte[]{ }, new byte[]{ }), 600000);
                                AppUtils.logWithTag(AppManager.TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), bitrate));
                                // Both bitrate bounds must lie between 600000 and 2400000. An
                                // out-of-range minimum becomes 600000, and an out-of-range maximum
                                // becomes 2400000; a remote value of 3000000 gives a maximum of
                                // 2400000. The code does not check that the minimum stays below
                                // the maximum.
                                config.mMinBitrate = bitrate >= 600000 && bitrate <= 2400000 ? bitrate : 600000;

                                int maxBitrate = RemoteConfig.getInt(codec.decode(new byte[]{ }, new byte[]{ }),
                                        codec.decode(new byte[]{ }, new byte[]{ }), 2400000);
                                AppUtils.logWithTag(AppManager.TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), maxBitrate));
                                config.mMaxBitrate = maxBitrate >= 600000 && maxBitrate <= 2400000 ? maxBitrate : 2400000;

                                // A failed push start is reported as 2000011, and the pipeline
                                // below is not built.
                                int code = roomController.startPushStream(config);
                                AppUtils.logWithTag(LOG_TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), code));
                                if(0 != code) {
                                    RoomEventHub.reportError(false, 2000011);
                                    return;
                                }

                                LMRenderController renderController = liveCore.getRenderController();
                                if(null == renderController) {
                                    RoomEventHub.reportError(false, 2000012);
                                    return;
                                }

                                LMVideoAdapter videoAdapter = liveCore.getVideoAdapter();
                                if(null == videoAdapter) {
                                    RoomEventHub.reportError(false, 2000013);
                                    return;
                                }

                                // The push pipeline: a filter-dump producer takes rendered frames
                                // from the render controller, and a push consumer sends them
                                // through the room controller. They are linked by name, and the
                                // producer is started with 1000. Each failure reports its own code
                                // and returns before listeners hear onPushStreamStarted.
                                LMVideoProducer producer = videoAdapter.createFilterDumpProducer(renderController);
                                if(null == producer) {
                                    RoomEventHub.reportError(false, 2000014);
                                    return;
                                }

                                LMVideoConsumer consumer = videoAdapter.createPushStreamConsumer(roomController);
                                if(null == consumer) {
                                    RoomEventHub.reportError(false, 2000015);
                                    return;
                                }

                                if(!videoAdapter.link(producer.getName(), consumer.getName())) {
                                    RoomEventHub.reportError(false, 2000016);
                                    return;
                                }

                                if(0 != producer.start(1000)) {
                                    RoomEventHub.reportError(false, 2000055);
                                    return;
                                }

                                // Live listeners are copied under the lock and called after it is
                                // released. Callbacks then do not run while the lock is held, and
                                // a listener that registers or removes listeners does not change
                                // the list being walked. The other room callbacks use the same
                                // pattern.
                                ArrayList<RoomListener> list2 = null;
                                synchronized (RoomEventHub.listeners) {
                                    if (!RoomEventHub.listeners.isEmpty()) {
                                        list2 = new ArrayList<>();
                                        for (int i = 0; i < RoomEventHub.listeners.size(); i++) {
                                            RoomListener ref = RoomEventHub.listeners.get(i).get();
                                            if (null != ref) {
                                                list2.add(ref);
                                            }
                                        }
                                    }
                                }

                                if (null != list2 && !list2.isEmpty()) {
                                    for (int i2 = 0; i2 < list2.size(); i2++) {
                                        list2.get(i2).onPushStreamStarted();
                                    }
                                }
                            }
                        });
                    }
            }
        });
        // The log message is built with the same two-byte XOR loop, but for a fixed 25 bytes, and
        // is followed by the enterStreamRoom result.
        byte[] data = { }, key = { -77, -74 }; for (int pos = 0, keyPos = 0; pos < 25; pos++, keyPos++) { if (keyPos >= 2) keyPos = 0; data[pos] ^= key[keyPos]; }
        AppUtils.logWithTag(LOG_TAG, new StringBuilder(new String(data, StandardCharsets.UTF_8)).append(errorCode).toString());
        if(0 != errorCode) {
            return -500;
        }

        return 0;
    }

    /**
     * Tears the room down in order. It destroys all render resources, stops every pull and the
     * push, leaves the room, and detaches the five listeners so later SDK callbacks no longer
     * reach this object. Then it clears the room fields. The camera producer, faceDetecting and
     * liveCore are left as they are.
     */
    public int leaveRoom() {
        if(isInvalid()) {
            return -1;
        }

        LMRenderEntityManager entityManager = liveCore.getRenderEntityManager();
        // The entity manager is used without a null check here, unlike other methods.
        entityManager.destroyRenderResourceAll(true, true, true);

        LMStreamRoomController roomController = getRoomController();
        if(null != roomController) {
            roomController.stopAllPullStream();
            roomController.stopPushStream();
            roomController.leaveStreamRoom(true, null);

            roomController.setStreamRoomEventListener(null);
            roomController.setPullEventListener(null);
            roomController.setStreamRoomCompletedListener(null);
            roomController.setErrorListener(null);
            roomController.setTimeoutListener(null);
        }

        roomCallback = null;

        // Room listeners are dropped, so screens must register again for the next room.
        RoomEventHub.clearListeners();

        hostUserId = "";
        pullConfigs.clear();
        sceneType = 0;
        roomType = MatchRoomType.MATCH_ROOM;

        return 0;
    }

    // Returns true when an I/O error occurred while copying the assets.
    public final boolean copyAssetsToCache() {
        String[] fileNames = new String[2];
        fileNames[0] = DeviceInfo.codec.decode(new byte[]{ }, new byte[]{ });
        fileNames[1] = DeviceInfo.codec.decode(new byte[]{ }, new byte[]{ });
        final String[] desFileNames = { };

        // Missing external cache storage, or a failed mkdir, returns false, the same value as a
        // copy without I/O errors.
        File extCacheDir = AppGlobals.application.getExternalCacheDir();
        if(null == extCacheDir || !extCacheDir.exists()) {
            return false;
        }

        // The folder path is the cache directory plus two codec strings. mkdir creates only the
        // last path level.
        String cacheDirPath = extCacheDir.getAbsolutePath() + DeviceInfo.codec.decode(new byte[]{ }, new byte[]{ })
                + DeviceInfo.codec.decode(new byte[]{ }, new byte[]{ });
        File file = new File(cacheDirPath);
        if(!file.exists() && !file.mkdir()) {
            return false;
        }

        // One 16 KB buffer is reused for both assets.
        byte[] buffer = new byte[16384];
        AssetManager assetManager = AppGlobals.application.getAssets();
        boolean err = false;
        // Copies two assets in turn. If an asset cannot be opened, or its target cannot be
        // created, the method returns false at once; files copied earlier stay in place.
        for(int i=0; i<2; i++) {
            InputStream is;
            try {
                is = assetManager.open(fileNames[i]);
            } catch (IOException e) {
                e.printStackTrace();
                is = null;
            }

            if(null == is) {
                return false;
            }

            StringBuilder sb = new StringBuilder().append(extCacheDir.getAbsolutePath());
            // The separator is a single byte XOR-ed with the first key byte.
            byte[] data = { 97 }, key = { 78, -64 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
            String destFileName = sb.append(new String(data, StandardCharsets.UTF_8)).append(desFileNames[i]).toString();

            FileOutputStream os;
            try {
                os = new FileOutputStream(destFileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                os = null;
            }

            if(null == os) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return false;
            }

            // The copy ends at end of stream. A read error marks err and ends this file's copy. A
            // write error marks err but reading goes on, so later chunks are still written.
            while (true) {
                int len;
                try {
                    len = is.read(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    len = -1;
                    err = true;
                }

                if(len < 0) {
                    break;
                }

                if(len > 0) {
                    try {
                        os.write(buffer, 0, len);
                    } catch (IOException e) {
                        e.printStackTrace();
                        err = true;
                    }
                }
            }

            // Both streams are closed after each asset. Close errors are only printed and do not
            // set err.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return err;
    }

    /** Mutes or unmutes this side's microphone in the current stream room; false when there is none. */
    public boolean setMuted(boolean muted) {
        // getRoomController reports 2000000 or 2000001 when no controller is available, so a false
        // result may come with a reported error.
        LMStreamRoomController roomController = getRoomController();
        LMStreamRoom room = roomController == null ? null : roomController.getCurrentStreamRoom();
        return room != null && room.setMicMuted(muted) == 0;
    }

    /**
     * Same lookup as liveCore.getStreamRoomController, but it reports 2000000 when the core is
     * invalid and 2000001 when there is no controller. It returns null in both cases.
     */
    public final LMStreamRoomController getRoomController() {
        if(isInvalid()) {
            RoomEventHub.reportError(false, 2000000);
            return null;
        }

        LMStreamRoomController roomController = liveCore.getStreamRoomController();
        if(null == roomController) {
            RoomEventHub.reportError(false, 2000001);
            return null;
        }

        return roomController;
    }

    /**
     * Returns an empty string when no callback is set or the callback has been collected.
     */
    public final String getCallbackRoomId() {
        if(null != roomCallback && null != roomCallback.get()) {
            return roomCallback.get().getCallbackRoomId();
        }

        return "";
    }

    /**
     * Reads this user's beauty levels as JSON from SecurePrefs, keyed by userKey plus the session
     * id. When nothing is stored, it uses defaults of smooth 68, whiten 70, big eye 39 and shrink
     * face 43 and saves them through saveToken. On a parse error, fields read before the failing
     * key keep their values, and the rest keep BeautyParams' defaults.
     */
    public final BeautyParams loadBeautyParams() {
        BeautyParams params = new BeautyParams();
        SecurePrefs prefs = SecurePrefs.getInstance();
        String str = prefs.getString(SecurePrefs.userKey + SessionManager.instance.getSessionId(), "");
        if (ParcelWriter.isEmpty(str)) {
            params.setSmooth(68);
            params.setWhiten(70);
            params.setBigEye(39);
            params.setShrinkFace(43);
            SecurePrefs.getInstance().saveToken(params.toJson());
        } else {
            try {
                JSONObject jSONObject = new JSONObject(str);
                StringDecoder codec = DeviceInfo.codec;
                // Fields are read in the order shrink face, big eye, whiten, smooth, so that order
                // decides which are already set when a later key is missing.
                params.setShrinkFace(jSONObject.getInt(codec.decode(new byte[]{ }, new byte[]{ 92, -99 })));
                params.setBigEye(jSONObject.getInt(codec.decode(new byte[]{ }, new byte[]{ })));
                params.setWhiten(jSONObject.getInt(codec.decode(new byte[]{ }, new byte[]{ })));
                params.setSmooth(jSONObject.getInt(codec.decode(new byte[]{ }, new byte[]{ })));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Builds the core in steps: copy the assets, create LMLiveCore with the render config,
     * register lifecycle events, load three layout files, then set the face-points and crop
     * filters. Any failure returns early and leaves errorCode non-zero, so isInvalid stays true.
     * An empty userId returns at once without changing errorCode.
     */
    public void initLiveCore(String userId) {
        if(TextUtils.isEmpty(userId)) {
            return;
        }

        int defaultFps = 30;

        try {
            // The assets are copied first so the face-detect files are in the cache before
            // setupEffects looks for them. Copy errors and exceptions are only logged, and init
            // continues.
            boolean result = copyAssetsToCache();
            if (result) {
                byte[] data = { }, key = { 64, -55 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
                AppUtils.logWithTag(LOG_TAG, new String(data, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            byte[] data = { }, key = { 55, -45 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
            AppUtils.logWithTag(LOG_TAG, new String(data, StandardCharsets.UTF_8));
        }

        LMRenderConfig renderConfig = new LMRenderConfig();

        StringDecoder codec = DeviceInfo.codec;
        int fps = RemoteConfig.getInt(codec.decode(new byte[]{ }, new byte[]{ }),
                codec.decode(new byte[]{ }, new byte[]{ }), 30);
        AppUtils.logWithTag(AppManager.TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), fps));
        // Render frame rate from remote config is kept only between 1 and 30; anything else
        // becomes defaultFps, 30.
        renderConfig.mFps = fps >= 1 && fps <= 30 ? fps : defaultFps;

        // The map is built as an anonymous HashMap subclass with an initializer block. It holds
        // three filter settings, each key and value taken from the codec.
        renderConfig.mFilterSettings = new HashMap<String, String>() {
            {
                StringDecoder settingsCodec = DeviceInfo.codec;
                put(settingsCodec.decode(new byte[]{ }, new byte[]{ }),
                        settingsCodec.decode(new byte[]{ }, new byte[]{ }));
                put(settingsCodec.decode(new byte[]{ }, new byte[]{ }),
                        settingsCodec.decode(new byte[]{ }, new byte[]{ }));
                put(settingsCodec.decode(new byte[]{ }, new byte[]{ }),
                        settingsCodec.decode(new byte[]{ }, new byte[]{ }));
            }
        };

        LMLiveCoreConfig liveCoreConfig = new LMLiveCoreConfig();
        liveCoreConfig.mUserId = userId;
        liveCoreConfig.mRenderConfig = renderConfig;
        liveCore = new LMLiveCore();
        int errorCode = liveCore.create(liveCoreConfig);
        AppUtils.logWithTag(LOG_TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), errorCode));
        if(0 != errorCode) {
            RoomEventHub.reportError(true, 2000005);
            // Stores the SDK code minus 110000 so callers can tell create failures apart. A code
            // of 3 becomes -109997.
            this.errorCode = errorCode - 110000;
            return;
        }

        LMRenderController renderController = liveCore.getRenderController();
        if(null == renderController) {
            // errorCode is 0 at this point, so a missing render controller always stores -120000.
            this.errorCode = errorCode - 120000;
            return;
        }

        // Registering here is what makes afterRenderDeviceCreated and beforeRenderDeviceDestroyed
        // run for this instance.
        renderController.setLifeCycleListener(this);

        String[] paths = { };
        // Three layout config files are loaded in turn. The first non-zero result is stored minus
        // 120000, and the remaining steps are skipped.
        for(int i=0; i<3; i++) {
            errorCode = renderController.loadLayoutConfigFile(paths[i]);
            if(0 != errorCode) {
                this.errorCode = errorCode - 120000;
                return;
            }
        }

        // The steps from here return before errorCode is set to 0. A missing effect controller or
        // a filter failure therefore keeps isInvalid true, just as the earlier failures do.
        LMRenderEffectController effectController = liveCore.getRenderEffectController();
        if(null == effectController) {
            RoomEventHub.reportError(true, 2000006);
            return;
        }

        byte[] data = { }, key = { -43, -92 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        if(0 != effectController.setFacePointsFilterParams(new String(data, StandardCharsets.UTF_8), true)) {
            RoomEventHub.reportError(true, 2000007);
            return;
        }

        byte[] data2 = { }, key2 = { 94, 56 }; for (int pos = 0, keyPos = 0; pos < data2.length; pos++, keyPos++) { if (keyPos >= key2.length) keyPos = 0; data2[pos] ^= key2[keyPos]; }
        // Default crop output is 720x1280 with offset 0. applyCropFilter later changes the size
        // using the same flags.
        if(0 != effectController.setCropFilterParams(new String(data2, StandardCharsets.UTF_8), 0, 720, 1280, true, false, false)) {
            RoomEventHub.reportError(true, 2000008);
            return;
        }

        beautyParams = loadBeautyParams();
        // errorCode becomes 0 only after every step has passed, which is the only place the
        // instance becomes valid.
        this.errorCode = 0;
    }

    /**
     * While a recorder is running, each dumped RGBA frame is converted to I420, wrapped in a
     * VideoFrame2 and queued for the recorder. The I420 buffer holds width*height*3/2 bytes; a
     * 720x1280 frame needs 1382400. The method always returns 0.
     */
    @Override
    public int onLMGLKitFilterBufferDumped(String producerName, long timestamp, ByteBuffer buffer,
                                           int format, int width, int height, int rotation, long textureID) {
        DumpHolder holder = dumpHolder;
        if(null != holder) {
            ScreenRecorder recorder = ((VideoCaptureActivity) holder).screenRecorder;
            if (null != recorder && recorder.videoRunning.get()) {
                byte[] dumpBuffer = new byte[width * height * 3 / 2];
                // Rewinding makes the conversion read the frame from position 0, whatever the
                // buffer's position was.
                buffer.rewind();
                APPGraphics.rgbaToI420(buffer, rotation, width, height, dumpBuffer, recorder.secondColorFormat);

                VideoFrame2 frame = new VideoFrame2();
                frame.setData(dumpBuffer);
                frame.format = recorder.secondColorFormat;
                frame.width = width;
                frame.rotation = width;
                int halfWidth = width / 2;
                frame.height = height;
                frame.rotation = rotation;

                ArrayBlockingQueue<VideoFrame2> queue = recorder.videoQueue;
                if (null != queue) {
                    try {
                        // put blocks while the recorder's queue is full, so this dump callback
                        // waits until the recorder takes a frame. An interrupt drops the frame.
                        queue.put(frame);
                        byte[] data = { }, key = { 124, 1 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= 2) keyPos = 0; data[pos] ^= key[keyPos]; }
                        new String(data, StandardCharsets.UTF_8);
                        recorder.videoQueue.size();
                        byte[] data2 = { -79 }, key2 = { -104, 117 }; for (int pos = 0, keyPos = 0; pos < 1; pos++, keyPos++) { if (keyPos >= 2) keyPos = 0; data2[pos] ^= key2[keyPos]; }
                        new String(data2, StandardCharsets.UTF_8);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Pull state changes are only logged with the state and kick reason; they trigger no action.
     */
    @Override
    public void onLMPullStreamStateUpdate(int state, String kickReason, String userID, String streamID) {
        byte[] data = { }, key = { -70, -25 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        byte[] data2 = { }, key2 = { -32, 17 }; for (int pos = 0, keyPos = 0; pos < data2.length; pos++, keyPos++) { if (keyPos >= key2.length) keyPos = 0; data2[pos] ^= key2[keyPos]; }
        AppUtils.logWithTag(LOG_TAG, new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(state)
                                            .append(new String(data2, StandardCharsets.UTF_8)).append(kickReason).toString());
    }

    /**
     * Push state changes are only logged with the state and error message.
     */
    @Override
    public void onLMPushStreamStateUpdate(final int state,
                                          String errorMessage,
                                          String stream,
                                          String userID) {
        byte[] data = { }, key = { -110, 100 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        byte[] data2 = { }, key2 = { 122, 38 }; for (int pos = 0, keyPos = 0; pos < data2.length; pos++, keyPos++) { if (keyPos >= key2.length) keyPos = 0; data2[pos] ^= key2[keyPos]; }
        AppUtils.logWithTag(LOG_TAG, new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(state)
                                            .append(new String(data2, StandardCharsets.UTF_8)).append(errorMessage).toString());
    }

    /**
     * Passes room-switch completion to every live room listener, using the snapshot pattern from
     * enterRoom.
     */
    @Override
    public void onLMStreamRoomCompleted(String oldRoomID, String newRoomID, final String userID) {
        ArrayList<RoomListener> list2 = null;
        synchronized (RoomEventHub.listeners) {
            if (!RoomEventHub.listeners.isEmpty()) {
                list2 = new ArrayList<>();
                for (int i = 0; i < RoomEventHub.listeners.size(); i++) {
                    RoomListener ref = RoomEventHub.listeners.get(i).get();
                    if (null != ref) {
                        list2.add(ref);
                    }
                }
            }
        }

        if (null != list2 && !list2.isEmpty()) {
            for (int i2 = 0; i2 < list2.size(); i2++) {
                list2.get(i2).onLMStreamRoomCompleted(oldRoomID, newRoomID, userID);
            }
        }
    }

    /**
     * Passes room errors unchanged to every live room listener.
     */
    @Override
    public void onLMStreamRoomError(int errorCode, String errorMessage, String from,
                                    String roomID, String userID) {
        ArrayList<RoomListener> list2 = null;
        synchronized (RoomEventHub.listeners) {
            if (!RoomEventHub.listeners.isEmpty()) {
                list2 = new ArrayList<>();
                for (int i = 0; i < RoomEventHub.listeners.size(); i++) {
                    RoomListener ref = RoomEventHub.listeners.get(i).get();
                    if (null != ref) {
                        list2.add(ref);
                    }
                }
            }
        }

        if (null != list2 && !list2.isEmpty()) {
            for (int i2 = 0; i2 < list2.size(); i2++) {
                list2.get(i2).onLMStreamRoomError(errorCode, errorMessage, from, roomID, userID);
            }
        }
    }

    /**
     * Disconnects are only logged; reconnection is reported through
     * onLMStreamRoomEventReconnected.
     */
    @Override
    public void onLMStreamRoomEventDisconnected(String errorMessage) {
        byte[] data = { }, key = { 42, 76 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        AppUtils.logWithTag(LOG_TAG, new StringBuilder()
                .append(new String(data, StandardCharsets.UTF_8)).append(errorMessage).toString());
    }

    /**
     * In a match room, only the host's arrival matters. IJKPLAYER streams get no pull from here.
     * For the host, the pull uses streamId as both stream id and extra id, and onHostStreamEntered
     * is sent whatever the pull returned. In other room types, non-host remote users are tracked
     * in pullConfigs, and the host is pulled with an empty extra id.
     */
    @Override
    public void onLMStreamRoomEventEnter(boolean isHost, final String rooomId, final String enterUserID, String streamId) {
        StringDecoder codec = DeviceInfo.codec;
        StringBuilder logBuilder = new StringBuilder();
        StringBuilders.appendDecoded(codec, new byte[]{ }, new byte[]{ }, logBuilder, enterUserID);
        StringBuilders.appendDecoded(codec, new byte[]{ }, new byte[]{ }, logBuilder, rooomId);
        logBuilder.append(codec.decode(new byte[]{ }, new byte[]{ }));
        AppUtils.logWithTag(LOG_TAG, logBuilder.append(!TextUtils.isEmpty(getCallbackRoomId())).toString());
        if(MatchRoomType.MATCH_ROOM == roomType) {
            if(LMStreamType.IJKPLAYER == streamType) {
                getCallbackRoomId();
                return;
            }

            if(hostUserId.equals(enterUserID)) {
                int errorCode = startPullStream(rooomId, enterUserID, streamId,
                        streamId);

                StringBuilder resultBuilder = new StringBuilder();
                StringBuilders.appendDecoded(codec, new byte[]{ }, new byte[]{ }, resultBuilder, enterUserID);
                StringBuilders.appendDecoded(codec, new byte[]{ }, new byte[]{ }, resultBuilder, rooomId);
                AppUtils.logWithTag(LOG_TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, resultBuilder, errorCode));

                ArrayList<RoomListener> list2 = null;
                synchronized (RoomEventHub.listeners) {
                    if (!RoomEventHub.listeners.isEmpty()) {
                        list2 = new ArrayList<>();
                        for (int i = 0; i < RoomEventHub.listeners.size(); i++) {
                            RoomListener ref = RoomEventHub.listeners.get(i).get();
                            if (null != ref) {
                                list2.add(ref);
                            }
                        }
                    }
                }

                if (null != list2 && !list2.isEmpty()) {
                    for (int i2 = 0; i2 < list2.size(); i2++) {
                        list2.get(i2).onHostStreamEntered();
                    }
                }
            }
            return;
        }

        // The local user and the host are left out; the host is handled just below.
        if(!enterUserID.equals(SessionManager.instance.getSessionId()) &&
           !enterUserID.equals(hostUserId)) {
            // A present key means startRemotePull asked for this user earlier. A null value, a
            // bottom request, gets a fresh config and remotePull false. An empty config, a top
            // request, is filled in place and remotePull true. So the position asked for earlier
            // is kept when the pull finally starts.
            if(pullConfigs.containsKey(enterUserID)) {
                boolean remotePull = false;
                LMPullStreamConfig config = pullConfigs.get(enterUserID);
                if(null == config) {
                    config = new LMPullStreamConfig(streamType, rooomId, enterUserID, streamId);
                } else {
                    config.mStreamId = streamId;
                    config.mRoomId = rooomId;
                    config.mStreamType = streamType;
                    config.mUserId = enterUserID;
                    remotePull = true;
                }

                pullConfigs.put(enterUserID, config);
                startRemotePull(enterUserID, remotePull);
            } else {
                // No request yet: the config is stored so a later startRemotePull can pull at once
                // instead of returning -2.
                pullConfigs.put(enterUserID, new LMPullStreamConfig(streamType, rooomId, enterUserID, streamId));
            }
        }

        if(enterUserID.equals(hostUserId)) {
            startPullStream(rooomId, enterUserID, streamId, "");
        }
    }

    /**
     * The user's pull config is removed first, even when the core is invalid. The pull is then
     * stopped. If the host left, both the placeholder object and the host object are deleted, each
     * with its texture cleared first, and all render resources are destroyed. Each failure is
     * reported with its own code.
     */
    @Override
    public void onLMStreamRoomEventLeave(boolean forceClose, String closeReason, String userID, String roomID) {
        byte[] data = { }, key = { 17, 118 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        byte[] data2 = { }, key2 = { 23, -100 }; for (int pos = 0, keyPos = 0; pos < data2.length; pos++, keyPos++) { if (keyPos >= key2.length) keyPos = 0; data2[pos] ^= key2[keyPos]; }
        AppUtils.logWithTag(LOG_TAG, new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(userID)
                                            .append(new String(data2, StandardCharsets.UTF_8)).append(closeReason).toString());

        pullConfigs.remove(userID);

        if(isInvalid()) {
            return;
        }

        if(TextUtils.isEmpty(userID)) {
            return;
        }

        LMStreamRoomController roomController = liveCore.getStreamRoomController();
        if(null == roomController) {
            RoomEventHub.reportError(false, 2000017);
            return;
        }

        int errorCode = roomController.stopPullStream(userID, roomID);
        if(0 != errorCode) {
            RoomEventHub.reportError(false, 2000018);
            return;
        }

        if(hostUserId.equals(userID)) {
            LMRenderObjectController objectController = liveCore.getRenderObjectController();
            if(null != objectController) {
                objectController.setObjectTexture(hostUserId + textureSuffix, null);
                objectController.deleteObject(hostUserId + textureSuffix);

                objectController.setObjectTexture(hostUserId, null);
                objectController.deleteObject(hostUserId);
            }

            LMRenderEntityManager entityManager = liveCore.getRenderEntityManager();
            if(null != entityManager) {
                errorCode = entityManager.destroyRenderResourceAll(true, true, true);
                if(0 != errorCode) {
                    RoomEventHub.reportError(false, 2000002);
                }
            }
        }
    }

    /**
     * Reconnects are only logged.
     */
    @Override
    public void onLMStreamRoomEventReconnected(String errorMessage) {
        byte[] data = { }, key = { -75, -93 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        AppUtils.logWithTag(LOG_TAG, new StringBuilder()
                .append(new String(data, StandardCharsets.UTF_8)).append(errorMessage).toString());
    }

    /**
     * Leaving the room is only logged with the close flag, reason and kick reason; cleanup happens
     * in leaveRoom.
     */
    @Override
    public void onLMStreamRoomLeave(boolean forceClose, int closeReason, String kickReason) {
        StringDecoder codec = DeviceInfo.codec;
        AppUtils.logWithTag(LOG_TAG, codec.decode(new byte[]{ }, new byte[]{ }) + forceClose + codec.decode(new byte[]{ }, new byte[]{ }) +
                closeReason + codec.decode(new byte[]{ }, new byte[]{ }) + kickReason);
    }

    /**
     * Reacts only to the host's first frame. In a match room, a non-owner shows the host's stream
     * texture, or creates the entity resource if that texture does not exist yet. The owner shows
     * the placeholder texture instead. The host object is then made visible. onHostFirstFrame is
     * sent for any room type.
     */
    @Override
    public void onLMStreamRoomPullFirstFrame(int errorCode, String streamId,
                                             final String remoteUserId, int videoWidth,
                                             int videoHeight) {
        StringDecoder codec = DeviceInfo.codec;
        StringBuilder logBuilder = new StringBuilder();
        StringBuilders.appendDecoded(codec, new byte[]{ }, new byte[]{ }, logBuilder, remoteUserId);
        logBuilder.append(codec.decode(new byte[]{ }, new byte[]{ })).append(hostUserId);
        AppUtils.logWithTag(LOG_TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, logBuilder, errorCode));
        if(remoteUserId.equalsIgnoreCase(hostUserId)) {
            if(MatchRoomType.MATCH_ROOM == roomType) {
                LMRenderObjectController objectController = liveCore.getRenderObjectController();
                LMRenderTextureController textureController = liveCore.getRenderTextureController();
                if(null != objectController && null != textureController) {
                    if(!isRoomOwner()) {
                        // A non-owner binds the host object to the texture named after the host.
                        // If that texture is missing, building the entity's render resource
                        // creates it.
                        if(textureController.isHaveTexture(remoteUserId)) {
                            objectController.setObjectTexture(remoteUserId, remoteUserId);
                        } else {
                            LMRenderEntity entity = getOrCreateEntity(streamType, remoteUserId);
                            if(null != entity) {
                                int createCode = entity.createRenderResource();
                                AppUtils.logWithTag(LOG_TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), createCode));
                            }
                        }
                    } else {
                        // The room owner keeps the placeholder: the existing placeholder texture
                        // is bound, or showPlaceholderTexture creates it.
                        if(textureController.isHaveTexture(StringBuilders.of(remoteUserId).append(textureSuffix).toString())) {
                            objectController.setObjectTexture(remoteUserId, StringBuilders.of(remoteUserId).append(textureSuffix).toString());
                        } else {
                            showPlaceholderTexture();
                        }
                    }

                    int visibleCode = objectController.setObjectVisible(remoteUserId, true);
                    AppUtils.logWithTag(LOG_TAG, ChatUtils.appendDecodedNumber(codec, new byte[]{ }, new byte[]{ }, new StringBuilder(), visibleCode));
                }
            }

            ArrayList<RoomListener> list2 = null;
            synchronized (RoomEventHub.listeners) {
                if (!RoomEventHub.listeners.isEmpty()) {
                    list2 = new ArrayList<>();
                    for (int i = 0; i < RoomEventHub.listeners.size(); i++) {
                        RoomListener ref = RoomEventHub.listeners.get(i).get();
                        if (null != ref) {
                            list2.add(ref);
                        }
                    }
                }
            }

            if (null != list2 && !list2.isEmpty()) {
                for (int i2 = 0; i2 < list2.size(); i2++) {
                    list2.get(i2).onHostFirstFrame();
                }
            }
        }
    }

    /**
     * Passes room timeouts unchanged to every live room listener.
     */
    @Override
    public void onLMStreamRoomTimeout(int reason, String errorMessage, String from, String roomID, String userID) {
        ArrayList<RoomListener> list2 = null;
        synchronized (RoomEventHub.listeners) {
            if (!RoomEventHub.listeners.isEmpty()) {
                list2 = new ArrayList<>();
                for (int i = 0; i < RoomEventHub.listeners.size(); i++) {
                    RoomListener ref = RoomEventHub.listeners.get(i).get();
                    if (null != ref) {
                        list2.add(ref);
                    }
                }
            }
        }

        if (null != list2 && !list2.isEmpty()) {
            for (int i2 = 0; i2 < list2.size(); i2++) {
                list2.get(i2).onLMStreamRoomTimeout(reason, errorMessage, from, roomID, userID);
            }
        }
    }

    /** Clears the last room's stream settings before the next enterRoom (VideoStatCallback). */
    public void resetSession() {
        // Unlike leaveRoom, this keeps roomType, sceneType, roomCallback and every SDK resource,
        // and clears only the three stream fields.
        hostUserId = "";
        streamType = LMStreamType.LINKV;
        pullConfigs.clear();
    }

    /**
     * True when the core was never created or has been released, or when the last initLiveCore did
     * not finish, since only full success sets errorCode to 0.
     */
    public boolean isInvalid() {
        if(null == liveCore) {
            return true;
        }

        return errorCode != 0;
    }

    /**
     * False when enterRoom has not stored a callback or the callback has been collected.
     */
    public final boolean isRoomOwner() {
        return ((null != roomCallback) && (null != roomCallback.get())) &&
               (roomCallback.get().isRoomOwner());
    }

    public boolean isFaceDetecting() {
        return faceDetecting.get();
    }

    /**
     * Passes the new surface to the core. A failure is only logged, and there is no retry.
     */
    public void onSurfaceChanged(Surface surface) {
        if(isInvalid()) {
            return;
        }

        int errorCode = liveCore.onDeviceChanged(surface);
        if(0 != errorCode) {
            byte[] data = { }, key = { -124, 38 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
            AppUtils.logWithTag(LOG_TAG, new StringBuilder()
                    .append(new String(data, StandardCharsets.UTF_8)).append(errorCode).toString());
        }
    }

    /**
     * Hands the created surface to the core, whose render lifecycle then calls
     * afterRenderDeviceCreated. A failure is reported as 2000040.
     */
    public void onSurfaceCreated(Surface surface) {
        if(isInvalid()) {
            return;
        }

        int errorCode = liveCore.onDeviceCreated(surface);
        AppUtils.logWithTag(LOG_TAG, Log.getStackTraceString(new Throwable()));
        if(0 != errorCode) {
            RoomEventHub.reportError(false, 2000040);
        }
    }

    /**
     * Hands the destroyed surface to the core; beforeRenderDeviceDestroyed is called through the
     * render lifecycle. A failure is only logged.
     */
    public void onSurfaceDestroyed(Surface surface) {
        if(isInvalid()) {
            return;
        }

        int errorCode = liveCore.onDeviceDestroyed(surface);
        if(0 != errorCode) {
            byte[] data = { }, key = { -56, -100 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
            AppUtils.logWithTag(LOG_TAG, new StringBuilder()
                    .append(new String(data, StandardCharsets.UTF_8)).append(errorCode).toString());
        }
    }

    /**
     * Adds a dump listener once, placing new ones at the front. The scan runs from the end so that
     * removing a cleared entry by index does not shift entries still to be checked. Nothing
     * happens while AppConfig.isEnabled() is false.
     */
    public void addFilterListener(FilterDumpListener listener) {
        if (!AppConfig.isEnabled()) {
            return;
        }

        if(null == filterListeners) {
            filterListeners = new ArrayList<>();
        }

        int size = filterListeners.size();
        WeakReference<FilterDumpListener> ref;
        while (--size >= 0) {
            ref = filterListeners.get(size);
            if (null == ref || null == ref.get()) {
                filterListeners.remove(size);
            }

            if (ref.get() == listener) {
                return;
            }
        }

        ref = new WeakReference<>(listener);
        filterListeners.add(0, ref);
    }

    /**
     * Event and touch listeners are removed before finalRelease, so no callback reaches them while
     * the view is released.
     */
    public void releaseView(LMGLKitSurfaceView surfaceView) {
        if(null != surfaceView) {
            surfaceView.setEventListener(null);
            surfaceView.setTouchListener(null);
            surfaceView.finalRelease();
        }
    }

    /**
     * Clears the custom dump listener on the filter-dump producer, if that producer exists, so no
     * more frames are delivered to it.
     */
    public void clearFilterDumpListener() {
        if(isInvalid()) {
            return;
        }

        LMVideoProducerFilterDump filterDumpProducer = null;
        LMVideoAdapter videoAdapter = liveCore.getVideoAdapter();
        byte[] data = { }, key = { 120, 8 }; for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) { if (keyPos >= key.length) keyPos = 0; data[pos] ^= key[keyPos]; }
        filterDumpProducer = (LMVideoProducerFilterDump)videoAdapter.findProducer(new String(data, StandardCharsets.UTF_8));
        if(null != filterDumpProducer) {
            filterDumpProducer.setCustomFilterDumpListener(null);
        }
    }

    /**
     * Shows a placeholder image on the host object until the host's stream arrives. It works only
     * in a match room with a host set. The bitmap texture is created once under hostUserId plus
     * textureSuffix and reused afterwards. The host object is bound to it and made visible.
     */
    public final void showPlaceholderTexture() {
        if (isInvalid()) return;
        if (roomType != MatchRoomType.MATCH_ROOM) return;
        if (TextUtils.isEmpty(hostUserId)) return;

        Bitmap bmp = BitmapUtils.decodeResource(R.drawable.ath);
        if(null == bmp || bmp.isRecycled()) {
            return;
        }

        final LMRenderTextureController textureController = liveCore.getRenderTextureController();
        if(null == textureController) {
            return;
        }

        if(!textureController.isHaveTexture(hostUserId + textureSuffix)) {
            textureController.createBitmapTexture(hostUserId + textureSuffix, bmp, false);
        }

        LMRenderObjectController objectController = liveCore.getRenderObjectController();
        if(null == objectController) {
            return;
        }

        objectController.setObjectTexture(hostUserId, hostUserId + textureSuffix);
        objectController.setObjectVisible(hostUserId, true);
    }

    /**
     * Returns true whenever a host is set and an object controller exists, even if
     * showPlaceholderTexture then returned early. With canEdit false, the host object is bound to
     * the texture named hostUserId, which is the host's stream.
     */
    public boolean updatePlaceholder(boolean canEdit) {
        if (isInvalid()) return false;
        if(TextUtils.isEmpty(hostUserId)) {
            return false;
        }

        LMRenderObjectController renderObjectController = liveCore.getRenderObjectController();
        if(null == renderObjectController) {
            return false;
        }

        if (canEdit) {
            showPlaceholderTexture();
        } else {
            renderObjectController.setObjectTexture(hostUserId, hostUserId);
        }

        return true;
    }

    /**
     * The byte-array and texture dump variants do no work and return 1, while the ByteBuffer
     * variant returns 0.
     */
    @Override
    public int onLMGLKitFilterBufferDumped(String producerName, long timestamp, byte[] buffer,
                                           int format, int width, int height, int rotation, long textureID) {
        return 1;
    }

    @Override
    public int onLMGLKitFilterTextureDumped(String producerName, long timestamp, int textureFormat,
                                            int textureTarget, int textureWidth, int textureHeight,
                                            int textureOritentation, int textureID, long textureCtx) {
        return 1;
    }

    /**
     * Object updates with face coordinates are ignored.
     */
    @Override
    public void onLMGLKitObjectUpdate(String objectName, float noseX, float noseY, float x2, float y2, float facePoints) {

    }

    /**
     * Kick-out events are ignored: no cleanup and no listener notice.
     */
    @Override
    public void onLMStreamRoomEventKickOut(int reason, String errorMessage, String roomID, String userID) {

    }

}
