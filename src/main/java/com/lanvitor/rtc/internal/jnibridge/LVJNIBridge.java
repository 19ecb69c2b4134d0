/*
 * Bridges a Java RTC API to a native library, which the static initializer loads once per class
 * load; most methods consult the resulting flag and return a fixed fallback such as -505 or -1
 * instead of calling native code when loading failed. The constructor sets native logging and
 * hands native a weak reference to this instance. Native code calls back into the private static
 * on...Native methods, which resolve that reference through getJNIBridgeObj and forward each event
 * to the registered LVEventListener. Captured video enters through onCaptureFrame or
 * OnTextureFrameCaptured and is sized to the encode dimensions held in the config passed to
 * setAVConfig. enterRoom registers a shared network receiver, and stop unregisters it.
 */
package com.lanvitor.rtc.internal.jnibridge;

import app.cpu.AudioRouter;
import app.cpu.CpuMonitor;
import app.audio.ExternalAudioInfo;
import app.network2.NetworkStateReceiver;
import app.task.AudioRouterTask;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioRecordConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVNetworkProbeContent;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;
import com.lanvitor.rtc.internal.listener.LVEventListener;
import com.lanvitor.rtc.internal.render.LVTextureProcessor;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.RendererCommon;
import com.lanvitor.rtc.internal.src.TextureBufferImpl;
import com.lanvitor.rtc.internal.src.VideoFrame;
import com.lanvitor.rtc.internal.src.YuvConverter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class LVJNIBridge {

  /**
   * Public state codes; appStateChanged forwards whatever int it gets to native without checking
   * it against these.
   */
  public static final int STATE_ACTIVE = 0;
  public static final int STATE_INACTIVE = 1;

  private static final String TAG = "LVJNIBridge";

  /**
   * Written only by the static initializer. It is true only if System.loadLibrary returned
   * normally, and it is the guard most methods check before any native call.
   */
  private static volatile boolean mLoadSuccess = false;

  static {
    try {
      // Only UnsatisfiedLinkError is caught, so the class still loads without the library. Any
      // other throwable from loading propagates out of class initialization.
      System.loadLibrary("al");
      mLoadSuccess = true;
    } catch (UnsatisfiedLinkError e) {
      mLoadSuccess = false;
    }
    if (mLoadSuccess) {
      // Native global init runs at most once per class load, before any constructor can run.
      NCMRtcInit();
    }
  }

  /**
   * Set by setListener and possibly null; every event callback below checks it and silently drops
   * the event when it is absent.
   */
  private LVEventListener mEventListener;
  /**
   * Replaced on each mixStream call, so only the most recently supplied callback receives
   * onMixerResultMethodNative results.
   */
  private LVResultCallback1<Boolean> mMixerCallback = null;
  private long mNativeContext = 0;
  /**
   * Cleared by release; setSpeakerphoneOn checks it and refuses to route audio once it is null.
   */
  private Context mContext;
  /**
   * Created lazily by OnTextureFrameCaptured and set back to null by stop and stopPublishing;
   * every access to it is made while holding this instance's lock.
   */
  private LVTextureProcessor textureProcessor;
  /**
   * Holds the caller's reference from setAVConfig, not the clone sent to native. While it is null,
   * both frame entry points return 0 without pushing the frame.
   */
  private LVAVConfig avConfig;
  /**
   * Stays null when CpuMonitor.isSupported() is false; release repeats that check before using it.
   */
  private CpuMonitor cpuMonitor;

  /**
   * Maps the int log level to a Logging severity and enables native logging only when a non-empty
   * log directory is given. It then registers this instance with native code and creates a CPU
   * monitor where supported.
   */
  public LVJNIBridge(Context context, int level, String logDir) {
    Logging.d(TAG, "LVJNIBridge constructor, logLevel: " + level + ", logDir: " + logDir);
    this.mContext = context;
    // Both conditions must hold; an empty or null logDir skips all log setup even for a valid
    // level.
    if (!TextUtils.isEmpty(logDir) && LVConstants.LogLevel.isRightLevel(level)) {
      Logging.Severity severity;
      switch (level) {
        case 0:
          severity = Logging.Severity.LS_VERBOSE;
          break;
        case 1:
          severity = Logging.Severity.LS_INFO;
          break;
        case 3:
          severity = Logging.Severity.LS_ERROR;
          break;
        case 4:
          severity = Logging.Severity.LS_NONE;
          break;
        // Covers level 2 and any other value that isRightLevel accepts besides 0, 1, 3 and 4, all
        // of which become LS_WARNING.
        default:
          severity = Logging.Severity.LS_WARNING;
          break;
      }
      Logging.d(TAG, "LVJNIBridge constructor, enableLogToDebugOutput logLevel: " + severity);
      if (mLoadSuccess) {
        Logging.enableLogToDebugOutput(severity);
        // Native receives the raw int level and the directory, not the mapped Java severity.
        NCMRtcSetCMRtcLogLevel(level, logDir);
      }
    }
    if (mLoadSuccess) {
      // A weak reference lets native hold a handle without keeping this bridge reachable. Once it
      // is collected, getJNIBridgeObj yields null and callbacks are dropped.
      NCMRtcSetup(new WeakReference<Object>(this), context);
    }
    if (CpuMonitor.isSupported()) {
      cpuMonitor = new CpuMonitor(context);
    }
  }

  public static void appStateChanged(int state) {
    if (mLoadSuccess) {
      NCMAppStateChanged(state);
    }
  }

  /**
   * Center-crops the buffer to the target aspect ratio and then scales it to the output size. When
   * a new buffer is produced, the input is released and the caller owns the result.
   */
  private static VideoFrame.Buffer cropAndScale(int outputWidth, int outputHeight,
      VideoFrame.Buffer buffer) {
    int originWidth = buffer.getWidth();
    int originHeight = buffer.getHeight();
    // The swapped-orientation case also returns the input untouched. For example, a 720x1280
    // buffer with a 1280x720 target is neither cropped nor scaled.
    if ((originWidth == outputWidth && originHeight == outputHeight) || (
        originWidth == outputHeight && originHeight == outputWidth)) {
      return buffer;
    }
    float srcAspect = originWidth / (float) originHeight;
    float dstAspect = outputWidth / (float) outputHeight;
    VideoFrame.Buffer scaledBuffer;
    // Source is wider than target. For 1280x720 into 640x640, srcAspect 1.78 > 1.0, cropWidth =
    // (720/640)*640 = 720, trimX = (1280-720)/2 = 280, so columns 280..999 are kept.
    if (srcAspect > dstAspect) {
      int cropWidth = (int) ((originHeight / (float) outputHeight) * outputWidth);
      int trimX = (originWidth - cropWidth) / 2;
      scaledBuffer = buffer.cropAndScale(trimX, 0, cropWidth, originHeight, outputWidth,
          outputHeight);
    } else if (srcAspect < dstAspect) {
      int cropHeight = (int) ((originWidth / (float) outputWidth) * outputHeight);
      int trimY = (originHeight - cropHeight) / 2;
      scaledBuffer = buffer.cropAndScale(0, trimY, originWidth, cropHeight, outputWidth,
          outputHeight);
    } else {
      scaledBuffer = buffer.cropAndScale(0, 0, originWidth, originHeight, outputWidth, outputHeight);
    }
    // The input is released only on these branches, because scaledBuffer is a separate object. The
    // early return at the top hands the same buffer back and must not release it.
    buffer.release();
    return scaledBuffer;
  }

  // 返回native版本
  public static String getBuildVersion() {
    if (mLoadSuccess) {
      return NCMRtcGetBuildVersion();
    } else {
      return "505";
    }
  }

  /**
   * Native passes back the WeakReference given to NCMRtcSetup. Returns null when the object is not
   * a WeakReference, the referent was collected, or the referent is not an LVJNIBridge.
   */
  private static LVJNIBridge getJNIBridgeObj(Object obj) {
    if (obj instanceof WeakReference) {
      if (((WeakReference) obj).get() instanceof LVJNIBridge) {
        return (LVJNIBridge) ((WeakReference) obj).get();
      }
    }
    return null;
  }

  public static String getLogUploadUrl() {
    // Unlike the version getters, this does not consult mLoadSuccess before calling native code.
    return NCMLogUploadUrl();
  }

  public static String getVersionName() {
    if (mLoadSuccess) {
      return NCMRtcGetVersionName();
    } else {
      return "505";
    }
  }

  public static int getVersionNumber() {
    if (mLoadSuccess) {
      return NCMRtcGetSDKVersion();
    } else {
      // Negative fallback so callers can tell it apart from a real SDK version number.
      return -505;
    }
  }

  /**
   * Emits one onAddMember per user, in list order. Input that is not an ArrayList is ignored; the
   * element type is assumed via an unchecked cast.
   */
  private static void onAddRemoterMethodNative(Object obj,
      Object userArrayList) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null && nclRtcJNIBridge.mEventListener != null
        && userArrayList instanceof ArrayList) {
      ArrayList<LVUser> list = (ArrayList<LVUser>) userArrayList;
      for (int i = 0; i < list.size(); i++) {
        nclRtcJNIBridge.mEventListener.onAddMember(list.get(i));
      }
    }
  }

  /**
   * 音频模式改变
   */
  private static void onAudioModeChangeNative(Object obj, int mode) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null && nclRtcJNIBridge.mEventListener != null) {
      nclRtcJNIBridge.mEventListener.onAudioModeChange(mode);
    }
  }

  private static void onAudioRecordMixStreamNative(Object obj, ByteBuffer byteBuffer,
      int sampleCount, int channels, int sampleRate, int sampleBytes, int type) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        // The native int type is converted with AudioRecordType.from before it reaches the
        // listener.
        nclRtcJNIBridge.mEventListener
            .onAudioRecordFrame(byteBuffer, sampleCount, channels, sampleRate, sampleBytes,
                LVConstants.AudioRecordType.from(type));
      }
    }
  }

  private static void onAudioVolumeNative(Object obj, Object userArrayList) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null && nclRtcJNIBridge.mEventListener != null
        && userArrayList instanceof ArrayList) {
      ArrayList list = (ArrayList) userArrayList;
      // Empty volume lists are suppressed, so the listener only sees reports containing at least
      // one entry.
      if (list.size() > 0) {
        nclRtcJNIBridge.mEventListener.onAudioVolume(list);
      }
    }
  }

  private static void onAudioDataMethodFromNative(
      Object obj, String userId, String tag, ByteBuffer audioData,
      int bitPerSample, int sampleRate, int numberOfChannels, int numberOfFrames) {
  }

  /**
   * Converts the frame to I420, copies the Y, U and V planes back to back into one direct buffer,
   * and returns the listener's value, or 0 when there is no bridge or listener.
   */
  @Deprecated
  private static long onDisplayFrameMethodFromNative(Object obj, VideoFrame videoFrame,
      String streamName, String streamUserId) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null && nclRtcJNIBridge.mEventListener != null) {
      VideoFrame.I420Buffer i420Buffer = videoFrame.getBuffer().toI420();
      // The size is the sum of the plane capacities. For a tightly packed 640x480 frame, 307200 +
      // 76800 + 76800 = 460800 bytes.
      ByteBuffer byteBuffer = ByteBuffer.allocateDirect(
          i420Buffer.getDataY().capacity() + i420Buffer.getDataU().capacity() + i420Buffer
              .getDataV().capacity());
      byteBuffer.put(i420Buffer.getDataY()).put(i420Buffer.getDataU()).put(i420Buffer.getDataV());
      // The puts advance the position to the end, so rewinding lets the listener read from the
      // first Y byte.
      byteBuffer.rewind();
      // The source frame can be released here because the pixel data now lives in byteBuffer. The
      // I420 view is released separately after its width, height and stride are read.
      videoFrame.release();
      if (streamUserId == null) {
        // The listener receives an empty string rather than null for a missing user id.
        streamUserId = "";
      }
      long result = nclRtcJNIBridge.mEventListener
          .onDisplayFrame(byteBuffer, i420Buffer.getWidth(), i420Buffer.getHeight(),
              i420Buffer.getStrideY(), streamName, streamUserId);
      i420Buffer.release();
      return result;
    }
    return 0;
  }

  private static void onEnterRoomCompleteNative(Object obj, int reason, Object userArrayList) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null && nclRtcJNIBridge.mEventListener != null) {
      // Defaults to an empty list, so the listener never receives null when native passes null or
      // a non-list.
      ArrayList<LVUser> array = new ArrayList<>();
      if (userArrayList instanceof ArrayList) {
        array = (ArrayList<LVUser>) userArrayList;
      }
      nclRtcJNIBridge.mEventListener.onEnterRoomComplete(reason, array);
    }
  }

  private static void onErrorNative(Object obj, int code) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onError(code);
      }
    }
  }

  private static void onExitRoomCompleteNative(Object obj) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onExitRoomComplete();
      }
    }
  }

  private static long onFrameFromNative(Object obj, ByteBuffer data, int width, int height,
      int stride, String extra, String streamName) {
    // Hands native's buffer straight to the listener without copying; the return value comes from
    // the listener.
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        return nclRtcJNIBridge.mEventListener
            .onDisplayFrame(data, width, height, stride, extra, streamName);
      }
    }
    return 0;
  }

  private static void onKickOutNative(Object obj, int reason, String desc) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onKickOff(reason, desc);
      }
    }
  }

  private static void onMicphoneEnabledNative(Object obj, String uid, boolean enabled) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onMicphoneEnabled(uid, enabled);
      }
    }
  }

  private static void onMixerResultMethodNative(Object obj, boolean success) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      // Only the callback stored by the latest mixStream call is notified.
      if (nclRtcJNIBridge.mMixerCallback != null) {
        nclRtcJNIBridge.mMixerCallback.onResult(success);
      }
    }
  }

  /**
   * 上报网络探测数据
   */
  private static void onNetworkProbeContentNative(Object obj,
      Object networkProbContent) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null && nclRtcJNIBridge.mEventListener != null) {
      // Objects of any other type are dropped without notifying the listener.
      if (networkProbContent instanceof LVNetworkProbeContent) {
        nclRtcJNIBridge.mEventListener
            .onNetworkProbeContent((LVNetworkProbeContent) networkProbContent);
      }
    }
  }

  /**
   * 拉流质量监控回调
   */
  private static void onPlayQualityUpdateNative(Object obj,
      Object statistic, String streamName) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        // Statistics of any other type are dropped.
        if (statistic instanceof LVVideoStatistic) {
          nclRtcJNIBridge.mEventListener
              .onPlayQualityUpdate((LVVideoStatistic) statistic, streamName);
        }
      }
    }
  }

  /**
   * 订阅状态更新
   */
  private static void onPlayStateUpdateNative(Object obj, String streamName, String desc,
      int error) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onPlayStateUpdate(streamName, desc, error);
      }
    }
  }

  /**
   * 推流质量监控回调
   */
  private static void onPublishQualityUpdateNative(Object obj,
      Object statistic) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        // Statistics of any other type are dropped.
        if (statistic instanceof LVVideoStatistic) {
          nclRtcJNIBridge.mEventListener.onPublishQualityUpdate((LVVideoStatistic) statistic);
        }
      }
    }
  }

  /**
   * 推流状态更新
   */
  private static void onPublishStateUpdateNative(Object obj, String desc, int error) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onPublishStateUpdate(desc, error);
      }
    }
  }

  private static void onReceiveRoomMessageNative(Object obj, String userId, String msg) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onReceiveRoomMessage(userId, msg);
      }
    }
  }

  private static void onReceivedFirstAudioFrameNative(Object obj, String userId) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onReceivedFirstAudioFrame(userId);
      }
    }
  }

  private static void onRemoveRemoterMethodNative(Object obj, String s) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onRemoveMember(s);
      }
    }
  }

  private static void onRoomDisconnectNative(Object obj, int reason) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onRoomDisconnect(reason);
      }
    }
  }

  /**
   * SDK内的重连机制已经成功。
   */
  private static void onRoomReconnectedNative(Object obj) {
    LVJNIBridge nclRtcJNIBridge = getJNIBridgeObj(obj);
    if (nclRtcJNIBridge != null) {
      if (nclRtcJNIBridge.mEventListener != null) {
        nclRtcJNIBridge.mEventListener.onRoomReconnected();
      }
    }
  }

  /**
   * Configures the process-wide NetworkStateReceiver singleton once and forwards availability and
   * type changes to native. The isRegistered guard prevents a second registration when enterRoom
   * succeeds again before stop.
   */
  private void registerNetworkReceiver() {
    NetworkStateReceiver receiver = NetworkStateReceiver.getInstance();
    Context context = this.mContext;
    NetworkStateReceiver.NetworkStateCallback callback =
        new NetworkStateReceiver.NetworkStateCallback() {
          @Override
          public void onNetworkStateUpdate(final boolean available) {
            Logging.d(TAG, "onNetworkStateUpdate  connected: " + available);
            // Runs on whatever thread the receiver dispatches on and passes only the boolean to
            // native.
            NCMRtcSetNetStateUpdate(available);
          }

          @Override
          public void onNetworkTypeChanged() {
            Logging.d(TAG, "onNetworkTypeChanged.");
            NCMNetTypeChanged();
          }
        };
    if (!receiver.isRegistered) {
      receiver.isRegistered = true;
      // The application context is stored on the receiver so that stop unregisters through the
      // same context it was registered with.
      Context appContext = receiver.context = context.getApplicationContext();
      receiver.listener = callback;
      // decode the broadcast filter text
      byte[] data = {37, 34, 32, 62, 43, 37, 32, 98, 42, 41, 48, 98, 39, 35, 42, 34, 106, 15, 11, 2,
          10, 9, 7, 24, 13, 26, 13, 24, 29, 19, 7, 4, 5, 2, 3, 9};
      byte[] key = {68, 76};
      int index = 0;
      int keyIndex = 0;
      while (index < 36) {
        // Wraps the key index so the two key bytes alternate.
        if (keyIndex >= 2) {
          keyIndex = 0;
        }
        data[index] ^= key[keyIndex];
        index++;
        keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      String decoded = new String(data, charset);
      appContext.registerReceiver(receiver, new IntentFilter(decoded));
    }
  }

  public static void setDebugServerIp(String url) {
    if (mLoadSuccess) {
      NCMSetDebugServerIp(url);
    }
  }

  public static void setUseInternationalEnv(boolean envUseInternational) {
    if (mLoadSuccess) {
      NCMRtcUseInternationalEnv(envUseInternational);
    }
  }

  public static void setUseTestEnv(boolean envUseTest) {
    if (mLoadSuccess) {
      NCMRtcUseTestEnv(envUseTest);
    }
  }

  // returns -1 if the native library is not loaded, 1 when the texture was processed
  public int OnTextureFrameCaptured(int width, int height, int oes, float[] matrix, long timestamp,
      String extra, boolean canUseOes) {
    // When canUseOes is true the OES texture is wrapped and passed to native as is, with rotation
    // 0 and no cropping, and the method returns 0. Otherwise it is wrapped as an RGB texture,
    // cropped to the encode size, and handed to the lazily built processor.
    if (!mLoadSuccess) {
      return -1;
    }
    VideoFrame.TextureBuffer.Type type;
    if (canUseOes) {
      Matrix transform = null;
      // A null matrix leaves the texture buffer without a transform.
      if (matrix != null) {
        transform = RendererCommon.convertMatrixToAndroidGraphicsMatrix(matrix);
      }
      VideoFrame.TextureBuffer textureBuffer = new TextureBufferImpl(width, height,
          VideoFrame.TextureBuffer.Type.OES, oes, transform, (Handler) null, (YuvConverter) null,
          (Runnable) null);
      NCMRtcOnTextureFrameCaptured(0, timestamp, textureBuffer, extra);
      return 0;
    }
    LVTextureProcessor processor;
    // The processor is created under the lock that stop and stopPublishing also take, and a local
    // copy is used afterwards. A concurrent teardown therefore cannot null the reference mid-call.
    synchronized (this) {
      if (textureProcessor == null) {
        textureProcessor = new LVTextureProcessor(new LVTextureProcessor.OnProcessListener() {
          @Override
          public void onBuffer(ByteBuffer buffer, int width, int height, long timestamp,
              String extra) {
            // Reads avConfig when each processed buffer arrives, so encode dimensions set later by
            // setAVConfig apply to frames already in the processor.
            NCMRtcOnI420FrameCaptured(0, timestamp, width, height,
                avConfig.getVideoEncodeWidth(), avConfig.getVideoEncodeHeight(), buffer, extra);
          }

          @Override
          public void onTexture(VideoFrame.Buffer buffer, int width, int height, long timestamp,
              String extra) {
            NCMRtcOnTextureFrameCaptured(0, timestamp, buffer, extra);
          }
        });
      }
      processor = textureProcessor;
    }
    // Checked after the processor exists, so the processor is created even for frames dropped
    // here.
    if (avConfig == null) {
      Logging.d(TAG, "OnTextureFrameCaptured, avConfig is null.");
      return 0;
    }
    Matrix transform = null;
    if (matrix != null) {
      transform = RendererCommon.convertMatrixToAndroidGraphicsMatrix(matrix);
    }
    type = VideoFrame.TextureBuffer.Type.RGB;
    VideoFrame.TextureBuffer textureBuffer = new TextureBufferImpl(width, height, type, oes,
        transform, (Handler) null, (YuvConverter) null, (Runnable) null);
    // The cast assumes the texture buffer's cropAndScale returns another texture buffer. The crop
    // is carried in the resulting buffer's transform, not applied to pixels yet.
    VideoFrame.TextureBuffer croppedTextureBuffer =
        (VideoFrame.TextureBuffer) cropAndScale(avConfig.getVideoEncodeWidth(),
            avConfig.getVideoEncodeHeight(), textureBuffer);
    float[] transformMatrix = null;
    // Turns the crop/scale transform back into a float matrix for the processor; it stays null
    // when the buffer has none.
    if (croppedTextureBuffer.getTransformMatrix() != null) {
      transformMatrix = RendererCommon
          .convertMatrixFromAndroidGraphicsMatrix(croppedTextureBuffer.getTransformMatrix());
    }
    processor.processTexture(croppedTextureBuffer.getWidth(),
        croppedTextureBuffer.getHeight(),
        croppedTextureBuffer.getTextureId(),
        transformMatrix,
        timestamp, extra);
    // Released after processTexture returns, ending this method's ownership of the cropped buffer.
    croppedTextureBuffer.release();
    return 1;
  }

  public void RestartAudioDevice(int recordingAudioSource, int playAudioStreamType) {
    // Calls native without checking mLoadSuccess.
    NCMRtcRestartAudioDevice(recordingAudioSource, playAudioStreamType);
  }

  public int adjustRecordingSignalVolume(int volume) {
    if (mLoadSuccess) {
      return NCMAdjustRecordingSignalVolume(volume);
    } else {
      return 0;
    }
  }

  /**
   * Starts a worker thread and waits on the latch, which the worker counts down as its first step.
   * The caller therefore resumes once the thread is running, and the result arrives later on that
   * worker thread through resultCallback.
   */
  public synchronized void auth(String appKey, String appSecret, JSONObject auth,
      LVResultCallback1<Integer> resultCallback) {
    final CountDownLatch latch = new CountDownLatch(1);
    new Thread(() -> {
      latch.countDown();

      String authStr = "";
      if (auth != null) {
        authStr = auth.toString();
      }
      if (mLoadSuccess) {
        // Returns the native auth code; a null auth object is sent as an empty string.
        int result = NCMRtcAuth(appKey, appSecret, authStr);
        Logging.d(TAG, "auth result: " + result);
        if (resultCallback != null) {
          resultCallback.onResult(result);
        }
      } else {
        if (resultCallback != null) {
          // -505 marks the library-not-loaded case, matching the other fallbacks.
          resultCallback.onResult(-505);
        }
      }
    }).start();
    try {
      latch.await();
    } catch (InterruptedException e) {
    }
  }

  public int autoSyncMicrophoneState(boolean sync) {
    if (mLoadSuccess) {
      return NCMAutoSyncMicrophoneState(sync);
    } else {
      return -1;
    }
  }

  public void cacheAudioMixingData(ByteBuffer data, int size) {
    if (mLoadSuccess) {
      NCMRtcCacheAudioMixingData(data, size);
    }
  }

  public void cacheExternalAudioMixingData(byte[] data, int length) {
    // Calls native without checking mLoadSuccess.
    NCMRtcCacheExternalAudioMixingData(data, length);
  }

  public void enableAutoPushAVStream(boolean enable) {
    if (mLoadSuccess) {
      NCMEnableAutoPushAVStream(enable);
    }
  }

  /**
   * Returns true only when native enter returns 0; a null infoExt or any non-zero native result
   * gives false.
   */
  public boolean enterRoom(ExternalAudioInfo infoExt) {
    if (!mLoadSuccess) {
      return false;
    }

    if (infoExt != null) {
      int result = NCMRtcEnterRoom(
          infoExt.sessionId, infoExt.muted, infoExt.sessionName, infoExt.enabled, infoExt.channels,
          infoExt.bitDepth, infoExt.sampleRate, infoExt.frameSize, infoExt.config);
      if (result == 0) {
        // The network receiver is registered only after a successful enter; stop is what
        // unregisters it.
        registerNetworkReceiver();
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  public int getSoundLevelByUserId(String userId) {
    if (mLoadSuccess) {
      return NCMRtcGetSoundLevelByUserId(userId);
    } else {
      return 0;
    }
  }

  public int initAudioMixingCache(Object buffer, int sampleRate, int numOfChannels,
      int frameSize) {
    // Logs the calling thread id before the cache is set up.
    Logging.d(TAG, "initAudioMixingCache: " + Thread.currentThread().getId());
    if (mLoadSuccess) {
      return NCMRtcInitAudioMixingCache(buffer, sampleRate, numOfChannels, frameSize);
    } else {
      return -505;
    }
  }

  public boolean initSDK() {
    // Reports only whether the library loaded; no native initialization happens here.
    return mLoadSuccess;
  }

  public void linkRoom(String linkedRoom, String linkedRoomToken) {
    if (mLoadSuccess) {
      NCMRtcLinkRoom(linkedRoom, linkedRoomToken);
    }
  }

  public void mixStream(LVMixStreamConfig config, LVResultCallback1<Boolean> callback) {
    // The callback is stored before the load check, so it replaces any earlier callback even when
    // the native call is skipped.
    this.mMixerCallback = callback;
    if (mLoadSuccess) {
      NCMRtcMixStream(config);
    }
  }

  /**
   * 是否静音指定的音频流(Pull音频流)
   *
   * @param muted true: 拒绝 false: 接收
   */
  public int muteRemoteAudioStream(String userId, boolean muted) {
    if (mLoadSuccess) {
      return NCMMuteRemoteAudioStream(userId, muted);
    }
    return -1;
  }

  /**
   * 是否静音指定的视频流(Pull视频流)
   *
   * @param muted true: 拒绝 false: 接收
   */
  public int muteRemoteVideoStream(String userId, boolean muted) {
    if (mLoadSuccess) {
      return NCMMuteRemoteVideoStream(userId, muted);
    }
    return -1;
  }

  /**
   * Accepts only format 0 (I420); any other format throws IllegalArgumentException. Native
   * receives both the captured size and the encode size from avConfig.
   */
  public int onCaptureFrame(ByteBuffer buffer, int width, int height, long timestamp,
      int rotation, int format, String extra) {
    int result;
    // Returns 0 without pushing the frame until setAVConfig has stored a config.
    if (avConfig == null) {
      Logging.d(TAG, "onCaptureFrame, avConfig is null.");
      return 0;
    }
    if (format == 0) {
      // I420
      result = NCMRtcOnI420FrameCaptured(rotation, timestamp, width, height,
          avConfig.getVideoEncodeWidth(), avConfig.getVideoEncodeHeight(), buffer, extra);
    } else {
      throw new IllegalArgumentException("Unsupport frame tpye: " + format);
    }

    return result;
  }

  public int pushExternalAudioBuffer(byte[] buffer) {
    if (mLoadSuccess) {
      return NCMRtcPushExternalAudioBuffer(buffer);
    } else {
      return -505;
    }
  }

  /**
   * Clears the context first, so a later setSpeakerphoneOn only logs. It then finalizes native
   * state and stops the CPU monitor, if one is running, under the monitor's own lock.
   */
  public void release() {
    mContext = null;
    if (mLoadSuccess) {
      NCMRtcFinalize();
    }
    if (CpuMonitor.isSupported()) {
      CpuMonitor monitor = this.cpuMonitor;
      synchronized (monitor) {
        // The stop path runs only while the monitor has an executor.
        if (monitor.executor != null) {
          // Five bytes XORed in place with a two-byte key, alternating as in
          // registerNetworkReceiver, form the UTF-8 log message written before stopping.
          byte[] data = {-45, 76, -46, 76, -43};
          byte[] key = {-95, 41};
          int index = 0;
          int keyIndex = 0;
          while (index < 5) {
            if (keyIndex >= 2) {
              keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
          }
          Charset charset = StandardCharsets.UTF_8;
          Logging.d(CpuMonitor.TAG, new String(data, charset));
          monitor.stop();
        }
      }
    }
  }

  public void reportAuthCostTime(int cost) {
    if (mLoadSuccess) {
      NCMAuthCostMs(cost);
    }
  }


  public int sendRoomMessage(String body) {
    if (mLoadSuccess) {
      return NCMSendRoomMessage(body);
    }
    return -1;
  }

  /**
   * A null config is ignored and leaves the previous config in place. avConfig keeps the caller's
   * reference for frame sizing, while native receives the object returned by clone().
   */
  public void setAVConfig(LVAVConfig config) {
    if (config == null) {
      return;
    }
    avConfig = config;
    config = config.clone();
    Logging.d(TAG, "setAVConfig: " + config.toString());
    if (mLoadSuccess) {
      NCMRtcSetAVConfig(config);
    }
  }

  public void setAecMode(LVConstants.Audio3AMode mode) {
    if (mLoadSuccess) {
      // Sends the enum's ordinal, so reordering Audio3AMode constants changes the value native
      // receives.
      NCMSetAecMode(mode.ordinal());
    }
  }

  public void setAudioMixingMode(int mode) {
    if (mLoadSuccess) {
      NCMRtcSetAudioMixingMode(mode);
    }
  }

  public void setAudioModel(int model) {
    if (mLoadSuccess) {
      NCMSetAudioModel(model);
    }
  }

  public void setAudioRecordConfig(LVAudioRecordConfig config) {
    if (mLoadSuccess) {
      NCMRtcSetAudioRecordConfig(config);
    }
  }

  public void setAudioRecordEnable(LVConstants.AudioRecordType... audioRecordType) {
    // ORs the codes of all given types into one mask; no arguments gives 0. For example, codes 1
    // and 4 give 5.
    int audioType = 0;
    for (LVConstants.AudioRecordType item : audioRecordType) {
      audioType |= item.getCode();
    }
    if (mLoadSuccess) {
      NCMRtcSetAudioRecordEnable(audioType);
    }
  }

  public void setAudioVolumeCallback(boolean enable, int interval) {
    if (mLoadSuccess) {
      NCMRtcSetAudioVolumeCallback(enable, interval);
    }
  }

  public void setEdgeControllerCallback() {
    if (mLoadSuccess) {
      NCMSetEdgeControllerCallback();
    }
  }

  public void setIpInfo(JSONObject infoExt) {
    if (mLoadSuccess) {
      // The JSON object is serialized with toString before being passed to native.
      NCMRtcSetIpInfo(infoExt.toString());
    }
  }

  public void setListener(LVEventListener listener) {
    this.mEventListener = listener;
  }

  public void setNsMode(LVConstants.Audio3AMode mode) {
    if (mLoadSuccess) {
      // Sends the enum ordinal, so this depends on the constant order of Audio3AMode.
      NCMSetNsMode(mode.ordinal());
    }
  }

  public void setOpenAudioPlayer(boolean open) {
    if (mLoadSuccess) {
      NCMRtcSetOpenAudioPlayer(open);
    }
  }

  public void setOutPutMute(boolean mute) {
    if (mLoadSuccess) {
      NCMRtcSetAudioOutPutMute(mute);
    }
  }

  public void setPlayQualityMonitorCycle(int ms) {
    if (mLoadSuccess) {
      NCMRtcSetPlayQualityMonitorCycle(ms);
    }
  }

  public void setPlayVolume(String streamId, int volume) {
    if (mLoadSuccess) {
      NCMSetPlayVolume(streamId, volume);
    }
  }

  public void setPublishQualityMonitorCycle(int ms) {
    if (mLoadSuccess) {
      NCMRtcSetPublishQualityMonitorCycle(ms);
    }
  }

  /**
   * Needs the context that release clears. When the router has no audio manager it only logs;
   * otherwise it records the requested state and queues an AudioRouterTask on the router's
   * executor, so the switch happens asynchronously.
   */
  public void setSpeakerphoneOn(boolean on) {
    if (mContext != null) {
      AudioRouter instance = AudioRouter.getInstance(mContext);
      if (instance.audioManager == null) {
        byte[] data = {14, -81, 52, -84, 2, -67, 12, -71, 21, -84, 15, -77, 9, -71, 40, -78, 71, -4,
            6, -87, 3, -75, 8, -111, 6, -78, 6, -69, 2, -82, 71, -75, 20, -4, 9, -87, 11, -80, 73};
        byte[] key = {103, -36};
        int index = 0;
        int keyIndex = 0;
        while (index < 39) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          data[index] ^= key[keyIndex];
          index++;
          keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        Logging.d(AudioRouter.TAG, new String(data, charset));
      } else {
        StringBuilder builder = new StringBuilder();
        byte[] data = {18, -67, 0, -69, 21, -23, 8, -70, 50, -71, 4, -88, 10, -84, 19, -71, 9, -90,
            15, -84, 46, -89, 91};
        byte[] key = {97, -55};
        int index = 0;
        int keyIndex = 0;
        while (index < 23) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          data[index] ^= key[keyIndex];
          index++;
          keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        Logging.d(AudioRouter.TAG, builder.append(new String(data, charset)).append(on).toString());
        // Set before the task is queued, so readers of enabled see the requested value even before
        // routing completes.
        instance.enabled = on;
        instance.executor.execute(new AudioRouterTask(instance, on, 2));
      }
    } else {
      Logging.d(TAG, "Invalid mContext, need applicationContext");
    }
  }

  public void startPlayingStream(String streamId) {
    if (mLoadSuccess) {
      NCMRtcStartPlayingStream(streamId);
    }
  }

  public void startPublishing() {
    if (mLoadSuccess) {
      NCMRtcStartPublishing();
    }
  }

  public int startRecorder(String streamId, String filePath, int recordWay) {
    if (mLoadSuccess) {
      return NCMStartRecorder(streamId, filePath, recordWay);
    }
    return -1;
  }

  /**
   * Unregisters the shared network receiver even when the library did not load, then exits the
   * room and stops the texture processor. Returns true only when native exit returns 0.
   */
  public boolean stop() {
    NetworkStateReceiver receiver = NetworkStateReceiver.getInstance();
    if (receiver.isRegistered) {
      receiver.isRegistered = false;
      // Unregisters through the application context stored at registration, not this bridge's
      // mContext.
      receiver.context.unregisterReceiver(receiver);
      receiver.listener = null;
    }
    if (!mLoadSuccess) {
      return false;
    }
    int result = NCMRtcExitRoom();
    // Takes the same lock as OnTextureFrameCaptured, so frame handling cannot reuse a processor
    // being stopped.
    synchronized (LVJNIBridge.this) {
      if (textureProcessor != null) {
        textureProcessor.stop();
        textureProcessor = null;
      }
    }
    return result == 0;
  }

  public void stopAudioMixing() {
    if (mLoadSuccess) {
      NCMRtcStopAudioMixing();
    }
  }

  public void stopMixStream() {
    if (mLoadSuccess) {
      NCMStopMixStream();
    }
  }

  public void stopPlayingStream(String streamId) {
    if (mLoadSuccess) {
      NCMRtcStopPlayingStream(streamId);
    }
  }

  public void stopPublishing() {
    // The processor is stopped before native publishing stops; the next non-OES texture frame will
    // build a new one.
    synchronized (this) {
      if (textureProcessor != null) {
        textureProcessor.stop();
        textureProcessor = null;
      }
    }
    if (mLoadSuccess) {
      NCMRtcStopPublishing();
    }
  }

  public int stopRecorder(String streamId) {
    if (mLoadSuccess) {
      return NCMStopRecorder(streamId);
    }
    return -1;
  }

  public void unLinkRoom(String linkedRoom, String linkedRoomToken) {
    if (mLoadSuccess) {
      NCMRtcUnLinkRoom(linkedRoom, linkedRoomToken);
    }
  }

  /**
   * Native methods bind to the library loaded in the static initializer; calling any of them while
   * mLoadSuccess is false throws UnsatisfiedLinkError. Static ones need no instance.
   */
  private static native int NCMAdjustRecordingSignalVolume(int volume);

  private static native void NCMAppStateChanged(int state);

  private native void NCMAuthCostMs(int costTs);

  private static native int NCMAutoSyncMicrophoneState(boolean autosync);

  private static native void NCMEnableAutoPushAVStream(boolean enable);

  public static native String NCMLogUploadUrl();

  private static native int NCMMuteRemoteAudioStream(String userId, boolean muted);

  private static native int NCMMuteRemoteVideoStream(String userId, boolean muted);

  private native void NCMNetTypeChanged();

  private native int NCMRtcAuth(String appKey, String appSecret, String jsonString);

  private native void NCMRtcCacheAudioMixingData(ByteBuffer data, int size);

  private native void NCMRtcCacheExternalAudioMixingData(byte[] buffer, int length);

  /**
   * Arguments bind by position. enterRoom passes sessionId, muted, sessionName, enabled, channels,
   * bitDepth, sampleRate, frameSize and config in that order.
   */
  private native int NCMRtcEnterRoom(
      String channelId, boolean faceBeauty, String platformUserId,
      boolean platformRecordEnable, int platformRecordWidth, int platformRecordHeight,
      int platformRecordBitrate, int platformRecordLayout, Object recordStreams);

  private native int NCMRtcExitRoom();

  private native void NCMRtcFinalize();

  private static native String NCMRtcGetBuildVersion();

  private static native int NCMRtcGetSDKVersion();

  private native int NCMRtcGetSoundLevelByUserId(String userId);

  private static native String NCMRtcGetVersionName();

  private static native void NCMRtcInit();

  private native int NCMRtcInitAudioMixingCache(Object buffer, int sampleRate, int numOfChannels,
      int frameSize);

  private native void NCMRtcLinkRoom(String linkedRoom, String linkedRoomToken);

  private native void NCMRtcMixStream(Object mixStreamTemplate);

  /**
   * encodeWidth and encodeHeight come from avConfig; width and height are the captured frame's
   * size.
   */
  private native int NCMRtcOnI420FrameCaptured(int rotation, long timestamp, int width, int height,
      int encodeWidth, int encodeHeight, ByteBuffer buffer, String extra);

  private native int NCMRtcOnTextureFrameCaptured(int rotation, long timestamp,
      Object textureBuffer, String extra);

  private native int NCMRtcPushExternalAudioBuffer(byte[] buffer);

  public native void NCMRtcRestartAudioDevice(int recordingAudioSource, int playAudioStreamType);

  private native void NCMRtcSetAVConfig(Object videoConfig);

  private native void NCMRtcSetAudioMixingMode(int mode);

  private native void NCMRtcSetAudioOutPutMute(boolean mute);

  private native void NCMRtcSetAudioRecordConfig(Object config);

  private native void NCMRtcSetAudioRecordEnable(int enable);

  private native void NCMRtcSetAudioVolumeCallback(boolean enable, int interval);

  private native void NCMRtcSetCMRtcLogLevel(int level, String path);

  private native void NCMRtcSetIpInfo(String infoJson);

  private native void NCMRtcSetNetStateUpdate(boolean available);

  private static native void NCMRtcSetOpenAudioPlayer(boolean open);

  private native void NCMRtcSetPlayQualityMonitorCycle(int interval);

  private native void NCMRtcSetPublishQualityMonitorCycle(int interval);

  /**
   * Receives the WeakReference to this bridge that comes back as the first argument of each
   * on...Native callback.
   */
  private native void NCMRtcSetup(Object handler, Object context);

  private native void NCMRtcStartPlayingStream(String streamId);

  private native void NCMRtcStartPublishing();

  private native void NCMRtcStopAudioMixing();

  private native void NCMRtcStopPlayingStream(String streamId);

  private native void NCMRtcStopPublishing();

  private native void NCMRtcUnLinkRoom(String linkedRoom, String linkedRoomToken);

  private static native void NCMRtcUseInternationalEnv(boolean use);

  private static native void NCMRtcUseTestEnv(boolean use);


  private native int NCMSendRoomMessage(String body);

  public static native void NCMSetDebugServerIp(String serverIp);

  private native void NCMSetEdgeControllerCallback();


  private native void NCMSetPlayVolume(String streamId, int volume);

  private static native int NCMStartRecorder(String streamId, String filePath, int recordWay);

  private native void NCMStopMixStream();

  private static native int NCMStopRecorder(String streamId);

  public native void NCMSetAudioModel(int model);
  public native void NCMSetAecMode(int aecMode);
  public native void NCMSetNsMode(int nsMode);

}
