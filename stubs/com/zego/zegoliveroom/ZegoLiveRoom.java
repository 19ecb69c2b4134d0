/*
 * Stand-in for the Zego live-streaming SDK (com.zego), which the registry does not serve. Streaming servers and
 * devices are not rebuilt: this keeps the SDK's local state (the user, the callbacks, the room, the published and
 * played streams) so that the app's stream room runs against it, and sends or receives no media. Initialising
 * needs an app sign: without one (the app keeps its sign hidden) it fails, as the real service would refuse it.
 */
package com.zego.zegoliveroom;

import android.app.Application;

import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The SDK's room: log in, publish one stream, play others. */
public class ZegoLiveRoom {

    /** What the SDK asks of the app at start. */
    public interface SDKContext {

        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    public static SDKContext sdkContext;
    public static String userId;
    public static String userName;
    public static boolean verbose;
    public static boolean testEnv;
    public static boolean hardwareEncoder;
    public static boolean hardwareDecoder;
    public static int publishQualityCycle;
    public static int playQualityCycle;
    public static final Map<String, String> config = new HashMap<>();

    public boolean initialized;
    public String roomId;
    public String publishingStreamId;
    public final Set<String> playingStreams = new LinkedHashSet<>();
    public final Map<String, Integer> playVolumes = new HashMap<>();
    public boolean micEnabled = true;
    public boolean speakerOn = true;
    public boolean rateControl;
    public ZegoAvConfig avConfig;
    public IZegoRoomCallback roomCallback;
    public IZegoLivePublisherCallback publisherCallback;
    public IZegoLivePlayerCallback playerCallback;
    public IZegoAudioRecordCallback2 audioRecordCallback;

    public static String version() {
        return ZegoSdkInfo.VERSION;
    }

    public static String version2() {
        return ZegoSdkInfo.VERSION;
    }

    public static boolean setSDKContext(SDKContext context) {
        sdkContext = context;
        return context != null;
    }

    public static boolean setUser(String id, String name) {
        if (id == null || id.isEmpty()) {
            return false;
        }
        userId = id;
        userName = name;
        return true;
    }

    public static void setVerbose(boolean on) {
        verbose = on;
    }

    public static void setTestEnv(boolean on) {
        testEnv = on;
    }

    public static boolean requireHardwareEncoder(boolean on) {
        hardwareEncoder = on;
        return true;
    }

    public static boolean requireHardwareDecoder(boolean on) {
        hardwareDecoder = on;
        return true;
    }

    public static void setPublishQualityMonitorCycle(long cycle) {
        publishQualityCycle = (int) cycle;
    }

    public static void setPlayQualityMonitorCycle(long cycle) {
        playQualityCycle = (int) cycle;
    }

    public static void setConfig(String entry) {
        int eq = entry == null ? -1 : entry.indexOf('=');
        if (eq > 0) {
            config.put(entry.substring(0, eq), entry.substring(eq + 1));
        }
    }

    /** Accepted only with an app sign; the callback gets 0 on success. */
    public boolean initSDK(long appId, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        initialized = appSign != null && appSign.length > 0;
        if (callback != null) {
            callback.onInitSDK(initialized ? 0 : -1);
        }
        return initialized;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        audioRecordCallback = callback;
    }

    /** Logs in to a room; with nobody else here, the room holds no streams. */
    public boolean loginRoom(String id, String name, int role, IZegoLoginCompletionCallback callback) {
        if (!initialized || userId == null || id == null || id.isEmpty()) {
            return false;
        }
        roomId = id;
        if (callback != null) {
            callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
        }
        return true;
    }

    public boolean logoutRoom(String id) {
        boolean wasIn = roomId != null && roomId.equals(id);
        roomId = null;
        publishingStreamId = null;
        playingStreams.clear();
        return wasIn;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        avConfig = config;
        return config != null;
    }

    public boolean startPublishing(String streamId, String title, int flag) {
        if (roomId == null || streamId == null || publishingStreamId != null) {
            return false;
        }
        publishingStreamId = streamId;
        if (publisherCallback != null) {
            publisherCallback.onPublishStateUpdate(0, streamId, new HashMap<>());
        }
        return true;
    }

    public boolean stopPublishing() {
        boolean was = publishingStreamId != null;
        publishingStreamId = null;
        return was;
    }

    public boolean startPlayingStream(String streamId, Object view) {
        if (roomId == null || streamId == null) {
            return false;
        }
        playingStreams.add(streamId);
        if (playerCallback != null) {
            playerCallback.onPlayStateUpdate(0, streamId);
        }
        return true;
    }

    public boolean stopPlayingStream(String streamId) {
        return playingStreams.remove(streamId);
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        speakerOn = on;
        return true;
    }

    public void enableRateControl(boolean enable) {
        rateControl = enable;
    }

    public boolean setPlayVolume(int volume, String streamId) {
        playVolumes.put(streamId, volume);
        return true;
    }

    /** No audio is captured or played here: the levels are 0. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public float getSoundLevelOfStream(String streamId) {
        return 0f;
    }
}
