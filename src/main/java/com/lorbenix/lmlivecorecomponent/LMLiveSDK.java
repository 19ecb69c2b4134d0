/*
 * Holds process-wide state for the LinkV and Zego live-streaming engines and initializes each on
 * demand. Callers first pass the Application through setApplication, register each engine's config
 * once through its setter, then call an initSDK method. The initSDK methods read these statics,
 * configure the engine, and report a code and the engine through LMStreamRoomSDKInitCallback: 0
 * with the engine on success, -1 without an Application, -2 without a valid config, -4 if Zego's
 * initSDK is rejected, and otherwise the SDK's own code with null. On success a per-engine flag is
 * set, so later calls return the cached engine at once.
 */
package com.lorbenix.lmlivecorecomponent;

import app.text.UiHelper;
import app.text.ConvertHelper;

import android.app.Application;

import com.lorbenix.lmglkit.LMGLKitHelper;
import com.lorbenix.lmglkit.LMGLKitResourceLoader;
import com.lorbenix.lmglkit.LMGLKitRuntime;
import com.lorbenix.lmlivecorecomponent.linkv.LMSDKConfigLinkV;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomSDKInitCallback;
import com.lorbenix.lmlivecorecomponent.zego.LMSDKConfigZego;
import com.lorbenix.lmlivecorecomponent.zego.LMZegoSDKContext;
import com.lorbenix.lmlivecorecomponent.zego.LMZegoVideoCaptureFactory;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.bridge.ChatUtils;

import java.nio.charset.StandardCharsets;

public final class LMLiveSDK {
    /**
     * Written by setApplication and read by both initSDK methods; it stays null until
     * setApplication runs.
     */
    private static volatile Application mApplication;
    /**
     * Set to true only in onInitSDK when the code is 0. Together with a non-null mZegoLiveRoom, it
     * makes initSDKZego return the cached engine.
     */
    private static boolean mZegoSDKInitialized;
    private static ZegoLiveRoom mZegoLiveRoom;
    private static LMSDKConfigZego mSDKConfigZego;

    /**
     * Set to true only after auth reports code 0, so a failed auth leaves it false and the next
     * call runs the whole sequence again.
     */
    private static boolean mLinkVSDKInitialized;
    private static LVRTCEngine mLVRTCEngine;
    private static LMSDKConfigLinkV mSDKConfigLinkV;

    private LMLiveSDK() {
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static LVRTCEngine getLinkVEngine() {
        return mLVRTCEngine;
    }

    /**
     * Returns 0 until setSDKConfigZego has stored a config.
     */
    public static long getZegoAppid() {
        if (mSDKConfigZego != null) {
            return mSDKConfigZego.getAppId();
        }

        return 0L;
    }

    public static ZegoLiveRoom getZegoEngine() {
        return mZegoLiveRoom;
    }

    /**
     * This path needs no setup, so the callback gets success straight away with no engine object.
     */
    public static void initSDKIJKPlayer(final LMStreamRoomSDKInitCallback callback) {
        if (callback != null) {
            callback.onLMStreamRoomSDKInit(0, null);
        }
    }

    public static void initSDKLinkV(final LMStreamRoomSDKInitCallback callback) {
        // Unlike initSDKZego, this checks the cached engine before checking the Application.
        if (mLinkVSDKInitialized && mLVRTCEngine != null) { //已经初始化过了
            if (callback != null) {
                callback.onLMStreamRoomSDKInit(0, mLVRTCEngine);
            }
            return;
        }

        //1、检查application是否已经设置
        final Application application = getApplication();
        if (application == null) {
            if (callback != null) {
                callback.onLMStreamRoomSDKInit(-1, null);
            }
            return;
        }

        //2、检查配置
        final LMSDKConfigLinkV configLinkV = mSDKConfigLinkV;
        if (configLinkV == null || configLinkV.invalid()) {
            if (callback != null) {
                callback.onLMStreamRoomSDKInit(-2, null);
            }
            return;
        }

        //3、SDK初始化，SDK认证
        final LVRTCEngine engine = LVRTCEngine.getInstance(application);
        // initSDK runs on the singleton before the environment switches are set. The test
        // environment follows the config's debug flag, and the international environment is always
        // turned on.
        engine.initSDK();
        LVRTCEngine.setUseTestEnv(configLinkV.mIsDebugMode);
        LVRTCEngine.setUseInternationalEnv(true);

        mLVRTCEngine = LVRTCEngine.getInstance(application);
        // auth is asynchronous, and its code decides the outcome. mLVRTCEngine is already stored
        // at this point, but the flag stays false unless the code is 0.
        mLVRTCEngine.auth(configLinkV.getAppId(), configLinkV.getAppKey(), configLinkV.mUserId, new LVResultCallback1<Integer>() {
            @Override
            public void onResult(Integer code) {
                if (code == 0) {//认证成功
                    LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{37, -53}));
                    mLinkVSDKInitialized = true;

                    // The ISO country code is applied only after a successful auth.
                    mLVRTCEngine.setISOCountryCode(configLinkV.mISOCountry);
                    if (callback != null) {
                        callback.onLMStreamRoomSDKInit(0, mLVRTCEngine);
                    }
                } else {
                    LMLiveLog.e(xorDecode(new byte[]{}, new byte[]{24, 30}));
                    if (callback != null) {
                        // On failure the callback gets the SDK's nonzero code with a null engine.
                        callback.onLMStreamRoomSDKInit(code, null);
                    }
                }
            }
        });
    }

    public static void initSDKZego(final LMStreamRoomSDKInitCallback callback) {
        //1、检查application是否已经设置
        final Application application = getApplication();
        if (application == null) {
            if (callback != null) {
                callback.onLMStreamRoomSDKInit(-1, null);
            }
            return;
        }

        // The Application check comes first here, so a cleared Application reports -1 even if an
        // engine is cached.
        if (mZegoSDKInitialized && mZegoLiveRoom != null) { //已经初始化过了
            if (callback != null) {
                callback.onLMStreamRoomSDKInit(0, mZegoLiveRoom);
            }
            return;
        }

        //2、检查配置
        final LMSDKConfigZego configZego = mSDKConfigZego;
        if (configZego == null || configZego.invalid()) {
            if (callback != null) {
                callback.onLMStreamRoomSDKInit(-2, null);
            }
            return;
        }

        //3、设置上下文 - 设置配置
        ZegoLiveRoom.setSDKContext(new LMZegoSDKContext(application));
        ZegoLiveRoom.setTestEnv(configZego.mIsDebugMode);
        ZegoLiveRoom.setVerbose(configZego.mIsDebugMode);
        ZegoLiveRoom.setConfig(xorDecode(new byte[]{}, new byte[]{54, 60}));
        ZegoLiveRoom.setConfig(xorDecode(new byte[]{}, new byte[]{-4, 72}));
        // The same monitor cycle from the config is used for both publishing and playing.
        ZegoLiveRoom.setPublishQualityMonitorCycle(configZego.mMonitorCycle);
        ZegoLiveRoom.setPlayQualityMonitorCycle(configZego.mMonitorCycle);

        //硬件编解码 - 支持就用，不支持降级
        if (!ZegoLiveRoom.requireHardwareDecoder(configZego.isRequireHardwareDecoder())) {
            configZego.mIsRequireHardwareDecoder = false;
        }

        // This value is captured before the fallback below, so onInitSDK picks the rate-control
        // mode from the requested setting.
        final boolean isHardwareEncoderEnable = configZego.isRequireHardwareEncoder();
        if (!ZegoLiveRoom.requireHardwareEncoder(isHardwareEncoderEnable)) {
            configZego.mIsRequireHardwareEncoder = false;
        }

        //4、回调方式配置
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_RGB);
        ZegoExternalVideoCapture.setVideoCaptureFactory(LMZegoVideoCaptureFactory.sharedInstance(), 0);

        //5、LiveRoom初始化，SDK认证
        if (mZegoLiveRoom == null) { //双重检查加锁创建实例
            // Locking on the class means concurrent first callers share one ZegoLiveRoom instance.
            synchronized (LMLiveSDK.class) {
                if (mZegoLiveRoom == null) {
                    mZegoLiveRoom = new ZegoLiveRoom();
                }
            }
        }
        // The return value only says whether the request was accepted. The authentication result
        // arrives later in onInitSDK.
        boolean initRet = mZegoLiveRoom.initSDK(configZego.getAppId(), configZego.getAppSign(), new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int i) {
                // Both version strings are read up front because both branches log them.
                final String APP_VERSION = ZegoLiveRoom.version();
                final String VERSION_CODE = ZegoLiveRoom.version2();
                if (i == 0) {//认证成功
                    StringBuilder builder = new StringBuilder();
                    StringDecoder decoder = DecoderHolder.decoder;
                    UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, APP_VERSION);
                    UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, VERSION_CODE);
                    LMLiveLog.i(builder.append(decoder.decode(new byte[]{14}, new byte[]{})).toString());
                    // The flag is set before the callback fires, so a nested initSDKZego call
                    // inside the callback takes the cached path.
                    mZegoSDKInitialized = true;

                    //硬编时关闭码率控制，软编时开启
                    if (isHardwareEncoderEnable) {
                        mZegoLiveRoom.enableRateControl(false);
                    } else {
                        mZegoLiveRoom.enableRateControl(true);
                    }

                    if (callback != null) {
                        callback.onLMStreamRoomSDKInit(0, mZegoLiveRoom);
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringDecoder decoder = DecoderHolder.decoder;
                    // The failure log records the SDK code and the two version strings before the
                    // callback gets that same code.
                    ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, builder, i);
                    UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, APP_VERSION);
                    UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, VERSION_CODE);
                    ConvertHelper.logError(decoder, new byte[]{50}, new byte[]{}, builder);
                    if (callback != null) {
                        callback.onLMStreamRoomSDKInit(i, null);
                    }
                }
            }
        });

        // -4 signals that initSDK rejected the request synchronously. mZegoSDKInitialized stays
        // false in that case, so a later call retries.
        if (!initRet && callback != null) {
            callback.onLMStreamRoomSDKInit(-4, null);
        }
    }

    /**
     * This must run before either initSDK method. It also passes the Application and resource
     * loader to the GL kit runtime.
     */
    public static void setApplication(Application application, LMGLKitResourceLoader glKitResourceLoader) {
        mApplication = application;
        LMGLKitHelper.setResourceLoader(glKitResourceLoader);
        LMGLKitRuntime.setApplication(application);
    }

    public static void setSDKConfigLinkV(LMSDKConfigLinkV sdkConfigLinkV) {
        // Null or invalid input throws right away, so the config slot never holds an unusable
        // value.
        if (sdkConfigLinkV == null || sdkConfigLinkV.invalid()) {
            throw new RuntimeException(xorDecode(new byte[]{}, new byte[]{42, -96}));
        }

        // The config can be stored only once per process: a second call throws even if its config
        // is valid, so the config cannot be swapped after startup.
        if (mSDKConfigLinkV == null) {
            mSDKConfigLinkV = sdkConfigLinkV;
        } else {
            throw new RuntimeException(xorDecode(new byte[]{}, new byte[]{-22, -128}));
        }
    }

    /**
     * This follows the same one-shot rule as setSDKConfigLinkV. initSDKZego also later clears its
     * hardware flags in place.
     */
    public static void setSDKConfigZego(LMSDKConfigZego sdkConfigZego) {
        if (sdkConfigZego == null || sdkConfigZego.invalid()) {
            throw new RuntimeException(xorDecode(new byte[]{}, new byte[]{-123, 3}));
        }

        if (mSDKConfigZego == null) {
            mSDKConfigZego = sdkConfigZego;
        } else {
            throw new RuntimeException(xorDecode(new byte[]{}, new byte[]{-120, -56}));
        }
    }

    //用循环密钥对数据逐字节异或，再按UTF-8解码
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 whenever it reaches key.length. With 5 data bytes and a 2-byte key, the key
        // indices used are 0, 1, 0, 1, 0. data is modified in place before it is turned into a
        // string.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
