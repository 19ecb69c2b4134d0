/*
 * Adapts the Zego live-room SDK to the LMStreamRoom interface so the rest of the app can enter
 * rooms, publish, play, mix streams and receive media without touching the SDK directly.
 * Constructing an instance registers it as the SDK's room, publisher, player, audio-record and
 * external video render callback. enterRoom only starts an asynchronous login, and room state
 * (mRoomId, mIsHost, mIsEnterSuccessed) is set when the login completes. Publishing needs
 * setStreamConfig after a successful entry, because that is the only place mPushStreamId is
 * stored, and then startPushStream. SDK callbacks are turned into calls on the listener fields,
 * and mixer start, stop and retry share one lock on this object.
 */
package com.lorbenix.lmlivecorecomponent.zego;






import app.text.ConvertHelper;
import app.text.CommonHelper;
import logformat.LogNumbers;
import app.text.UiHelper;
import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventBroadcaster;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventOrigin;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventType;
import com.lorbenix.lmlivecorecomponent.room.LMPullStreamConfig;
import com.lorbenix.lmlivecorecomponent.room.LMPushStreamConfig;
import com.lorbenix.lmlivecorecomponent.room.LMStreamMixConfig;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoom;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomAudioDataListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomCompletedListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomEnterListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomErrorListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomEventListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomLeaveListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomTimeoutListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomVideoDataListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomVideoFrame;
import com.lorbenix.lmlivecorecomponent.room.LMStreamSoundLevelListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.lorbenix.lmlivecorecomponent.user.LMStreamSoundLevel;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutputResult;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import codec.DecoderHolder;
import codec.StringDecoder;


import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One object implements every SDK callback interface it registers, so room, publish, play, mix,
 * render and audio events all come back here. Each handler reads the listener field it needs into
 * a local once, so a setter running at the same time cannot clear it between the null check and
 * the call.
 */
public class LMStreamRoomZego implements LMStreamRoom, IZegoRoomCallback, IZegoMixStreamExCallback, IZegoVideoRenderCallback, IZegoAudioRecordCallback2, IZegoLivePlayerCallback, IZegoLivePublisherCallback {

    /**
     * Final and non-null for instances built through the public constructor. Only the private
     * constructor leaves it null, which makes invalid() report true.
     */
    private final ZegoLiveRoom mZegoLiveRoom;
    /**
     * Used as both user id and user name in setUser, as the publish title in startPushStream, and
     * as the reported user in push and kick-out events.
     */
    private final String mUserId;

    /**
     * Set only by a successful login callback and reset to null by leaveRoom. Before the first
     * entry it is null, and logs, mix requests and events that read it see null.
     */
    private String mRoomId;
    /**
     * Chooses the publish flags in startPushStream: 2 for a host, 0 otherwise. It is copied from
     * enterRoom's argument only when login succeeds.
     */
    public boolean mIsHost;

    /**
     * Written only by setStreamConfig after the SDK accepts the AV config. startPushStream refuses
     * to run while it is empty.
     */
    private String mPushStreamId;

    /**
     * Receives enter, leave, disconnect, kick-out and push/pull state events; null means those
     * events are dropped.
     */
    public LMStreamRoomEventListener mRoomEventListener;

    /**
     * Receives decoded RGB frames from onVideoRenderCallback for streams started with
     * startPullStream.
     */
    public LMStreamRoomVideoDataListener mVideoDataListener;
    /**
     * Receives the audio buffers delivered to onAudioRecordCallback.
     */
    public LMStreamRoomAudioDataListener mAudioDataListener;

    /**
     * Read on every monitor update rather than captured when the monitor starts, so replacing it
     * takes effect while monitoring runs.
     */
    public LMStreamSoundLevelListener mSoundLevelListener;

    /**
     * Created lazily in startMixStream and dropped in stopMixStream, both under
     * synchronized(this). Null means no mix is active, and one instance is reused for later
     * requests until it is stopped.
     */
    private volatile ZegoStreamMixer mZegoStreamMixer;
    /**
     * The last config given to startMixStream. stopMixStream rebuilds it as a cancel request, and
     * retryMixStream compares against it by identity.
     */
    private volatile LMStreamMixConfig mStreamMixConfig;

    /**
     * Leaves both final fields null, so any instance made this way fails invalid() and every
     * method guarded by it.
     */
    private LMStreamRoomZego() {
        mZegoLiveRoom = null;
        mUserId = null;
    }

    /**
     * Registers all callbacks right away through create(), so SDK events can reach this object
     * before enterRoom is ever called.
     */
    public LMStreamRoomZego(ZegoLiveRoom zegoLiveRoom, String userId) {
        mZegoLiveRoom = zegoLiveRoom;
        mUserId = userId;

        create();

        // XOR-decode the log text
        byte[] prefix = {};
        byte[] prefixKey = {8, -86};
        for (int i = 0; i < prefix.length; i++) {
            prefix[i] ^= prefixKey[i % prefixKey.length];
        }
        byte[] suffix = {-48};
        byte[] suffixKey = {-7, -121};
        for (int i = 0; i < suffix.length; i++) {
            suffix[i] ^= suffixKey[i % suffixKey.length];
        }

        // The creation log carries the user id so later log lines of this instance can be matched
        // to it.
        LMLiveLog.i(new StringBuilder()
                .append(new String(prefix, StandardCharsets.UTF_8))
                .append(userId)
                .append(new String(suffix, StandardCharsets.UTF_8))
                .toString());
    }

    /**
     * Sets the SDK user through a static call that is not tied to mZegoLiveRoom, using the same
     * string for id and name. Selecting the RGB external render type is what makes
     * onVideoRenderCallback receive the 32-bit RGB formats it maps to pixel-format codes. Because
     * the constructor calls this, calling it again just registers the same callbacks again.
     */
    public void create() {
        String userId = mUserId;
        ZegoLiveRoom.setUser(userId, userId);

        mZegoLiveRoom.setZegoRoomCallback(this);
        mZegoLiveRoom.setZegoLivePublisherCallback(this);
        mZegoLiveRoom.setZegoLivePlayerCallback(this);

        mZegoLiveRoom.setZegoAudioRecordCallback(this);

        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_RGB);
        ZegoExternalVideoRender.setVideoRenderCallback(this);
    }

    @Override
    public void destroy() {
        // The room id is captured first because leaveRoom, called below, sets mRoomId to null, and
        // the final log still needs it.
        String roomId = mRoomId;

        String userId = mUserId;
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(userId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
        LMLiveLog.i(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());

        // The sound-level monitor is stopped here and stopped again inside leaveRoom.
        stopSoundLevelMonitor();

        // 停止混流
        stopMixStream();

        // 停止推流
        stopPushStream();

        // 离开房间
        leaveRoom(null);

        // 解除回调
        mZegoLiveRoom.setZegoRoomCallback(null);
        mZegoLiveRoom.setZegoLivePlayerCallback(null);
        mZegoLiveRoom.setZegoLivePublisherCallback(null);

        // 解除视频渲染
        ZegoExternalVideoRender.setVideoRenderCallback(null);

        StringBuilder endBuilder = new StringBuilder();
        endBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
        endBuilder.append(userId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, endBuilder, roomId);
        UiHelper.logInfo(decoder, new byte[]{-67}, new byte[]{-108, 13}, endBuilder);
    }

    /**
     * Reports true unconditionally, so the authentication checks in enterRoom, startPushStream,
     * startPullStream and stopPullStream never reject.
     */
    @Override
    public boolean isAuthSuccessed() {
        return true;
    }

    /**
     * Three outcomes. If this object is already in a different room, it returns false without
     * calling the listener, and the caller must leave first. If it is already in the same room, it
     * tells the listener success with code 0 right away and returns true without logging in again.
     * Otherwise it asks the SDK to log in, and true only means the request was accepted; the real
     * result arrives later through onEnterRoomCallback.
     */
    @Override
    public boolean enterRoom(String roomId, boolean isHost, boolean reCreate, LMStreamRoomEnterListener listener) {
        if (!isAuthSuccessed()) {
            return false;
        }

        if (isEnterSuccessed()) {
            // contentEquals compares by characters. The same room id passed as a different String
            // object still counts as the same room.
            if (!roomId.contentEquals(mRoomId)) {
                StringDecoder decoder = DecoderHolder.decoder;
                StringBuilder builder = new StringBuilder();
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(mRoomId);
                UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
                ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, isHost);
                ConvertHelper.logError(decoder, new byte[]{-86}, new byte[]{-125, -85}, builder);
                return false;
            }

            // Re-entering the room already joined is treated as success and is logged at warning
            // level.
            StringDecoder decoder = DecoderHolder.decoder;
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
            ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, isHost);
            LMLiveLog.w(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());

            if (null != listener) {
                listener.onLMStreamRoomEnter(true, 0, roomId);
            }

            return true;
        }

        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, isHost);
        UiHelper.logInfo(decoder, new byte[]{-122}, new byte[]{-81, 24}, builder);

        // mIsEnterSuccessed becomes true only in the login callback. A second call made before
        // that callback runs takes this path again and sends another login.
        int roomRole = 1; // ZegoConstants.RoomRole.Anchor;
        if (!isHost) {
            roomRole = 2; // ZegoConstants.RoomRole.Audience;
        }

        String userId = mUserId;
        // The room id is passed as both room id and room name. The callback captures this call's
        // roomId, isHost, listener and userId, so the result is reported with the values of the
        // request that started it.
        if (!mZegoLiveRoom.loginRoom(roomId, roomId, roomRole, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                onEnterRoomCallback(errorCode, roomId, userId, isHost, zegoStreamInfos, listener);
            }
        })) {

            StringBuilder failBuilder = new StringBuilder();
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, failBuilder, roomId);
            ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, failBuilder, isHost);
            ConvertHelper.logError(decoder, new byte[]{39}, new byte[]{}, failBuilder);

            return false;
        }


        return true;
    }

    /**
     * On error code 0 it stores the room id, host flag and entered flag, calls the per-call
     * listener, then sends the event listener one enter for the local user with a null stream id
     * and one more for each stream already in the room. For example, a login that returns two
     * streams produces three onLMStreamRoomEventEnter calls. On any other code it clears the
     * entered flag and reports failure, with the error code, to the per-call listener only.
     */
    private void onEnterRoomCallback(
            int errorCode,
            String roomId,
            String userId,
            boolean isHost,
            ZegoStreamInfo[] zegoStreamInfos,
            LMStreamRoomEnterListener listener) {
        LMStreamRoomEventListener roomEventListener = mRoomEventListener;
        StringDecoder decoder = DecoderHolder.decoder;

        if (0 == errorCode) {
            StringBuilder builder = new StringBuilder();
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            // mRoomId still holds the previous value here (null on a first entry) because it is
            // updated below, so this log shows both the old and the new room id.
            builder.append(mRoomId);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
            ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, isHost);
            UiHelper.logInfo(decoder, new byte[]{80}, new byte[]{}, builder);

            // State is updated before any listener runs, so listeners that call getRoomId or
            // isEnterSuccessed already see the new room.
            mIsHost = isHost;
            mRoomId = roomId;
            mIsEnterSuccessed = true;

            if (null != listener) {
                listener.onLMStreamRoomEnter(true, 0, roomId);
            }

            if (null != roomEventListener) {
                roomEventListener.onLMStreamRoomEventEnter(true, roomId, userId, null);

                // Streams that were already in the room at login are reported as enters, so the
                // caller can start pulling them without waiting for onStreamUpdated.
                if (null != zegoStreamInfos && zegoStreamInfos.length > 0) {
                    int streamCount = zegoStreamInfos.length;
                    for (int i = 0; i < streamCount; ++i) {
                        ZegoStreamInfo zegoStreamInfo = zegoStreamInfos[i];

                        byte[] prefix = {};
                        byte[] prefixKey = {11, -77};
                        for (int k = 0; k < prefix.length; k++) {
                            prefix[k] ^= prefixKey[k % prefixKey.length];
                        }
                        byte[] suffix = {-84};
                        byte[] suffixKey = {-123, 7};
                        for (int k = 0; k < suffix.length; k++) {
                            suffix[k] ^= suffixKey[k % suffixKey.length];
                        }

                        LMLiveLog.i(new String(prefix, StandardCharsets.UTF_8) +
                                zegoStreamInfo.userID +
                                new String(suffix, StandardCharsets.UTF_8));

                        roomEventListener.onLMStreamRoomEventEnter(true,
                                roomId,
                                zegoStreamInfo.userID,
                                zegoStreamInfo.streamID);
                    }
                }
            }
        } else {
            StringBuilder builder = new StringBuilder();
            LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, errorCode);
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(mRoomId);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
            ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, isHost);
            ConvertHelper.logError(decoder, new byte[]{-64}, new byte[]{}, builder);

            // A failed login leaves mRoomId and mIsHost unchanged and only clears the entered
            // flag.
            mIsEnterSuccessed = false;

            if (null != listener) {
                listener.onLMStreamRoomEnter(false, errorCode, roomId);
            }

            if (null != roomEventListener) {
                roomEventListener.onLMStreamRoomEventEnter(false, roomId, userId, null);
            }
        }

        // The summary log runs after both the success and the failure branch.
        StringBuilder endBuilder = new StringBuilder();
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, endBuilder, errorCode);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, endBuilder, roomId);
        UiHelper.logInfo(decoder, new byte[]{88}, new byte[]{}, endBuilder);
    }

    /**
     * Always returns true. The SDK's logout result is passed as the success flag to both the event
     * listener and the per-call listener, with code 0. State is cleared whether or not logout
     * succeeds, and the room id captured at the start is what both listeners receive. When no room
     * was entered, logoutRoom receives null.
     */
    @Override
    public boolean leaveRoom(LMStreamRoomLeaveListener listener) {
        String userId = mUserId;
        String roomId = mRoomId;

        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
        LMLiveLog.i(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());

        // Because every leave stops the monitor, startSoundLevelMonitor has to be called again
        // after entering a room.
        stopSoundLevelMonitor();

        boolean errorCode = mZegoLiveRoom.logoutRoom(roomId);

        mIsHost = false;
        mRoomId = null;

        mIsEnterSuccessed = false;

        if (null != mRoomEventListener) {
            mRoomEventListener.onLMStreamRoomEventLeave(errorCode, roomId, userId, null);
        }

        StringBuilder resultBuilder = new StringBuilder();
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, resultBuilder, errorCode);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, resultBuilder, roomId);
        UiHelper.logInfo(decoder, new byte[]{-5}, new byte[]{}, resultBuilder);

        if (null != listener) {
            listener.onLMStreamRoomLeave(errorCode, 0, roomId);
        }

        return true;
    }

    @Override
    public LMStreamType getStreamType() {
        return LMStreamType.ZEGO;
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    /**
     * True only between a successful login callback and the next leaveRoom or failed login.
     */
    @Override
    public boolean isEnterSuccessed() {
        return mIsEnterSuccessed;
    }

    /**
     * Public and not volatile. It is written from the SDK login callback and from leaveRoom.
     */
    public boolean mIsEnterSuccessed;

    @Override
    public boolean isRoomDisconnected() {
        return mIsRoomDisconnected;
    }

    public boolean mIsRoomDisconnected;

    @Override
    public void setTimeoutListener(LMStreamRoomTimeoutListener listener) {
    }

    @Override
    public void setErrorListener(LMStreamRoomErrorListener listener) {
    }

    @Override
    public void setCompletedListener(LMStreamRoomCompletedListener listener) {
    }

    @Override
    public void setRoomEventListener(LMStreamRoomEventListener listener) {
        mRoomEventListener = listener;
    }

    @Override
    public void setVideoDataListener(LMStreamRoomVideoDataListener listener) {
        mVideoDataListener = listener;
    }

    @Override
    public void setAudioDataListener(LMStreamRoomAudioDataListener listener) {
        mAudioDataListener = listener;
    }

    /**
     * Returns -1 when invalid, -2 when the SDK rejects the change, and 0 on success. The muted
     * flag is inverted because the SDK call takes an enabled state.
     */
    @Override
    public int setMicMuted(boolean muted) {
        if (invalid()) {
            return -1;
        }

        if (!mZegoLiveRoom.enableMic(!muted)) {
            return -2;
        }

        return 0;
    }

    /**
     * Returns -1 only when invalid. Otherwise it returns 0 even if the SDK reports failure; that
     * result appears only in the log.
     */
    @Override
    public int setSpeakerState(boolean opened) {
        if (invalid()) {
            return -1;
        }

        boolean errorCode = mZegoLiveRoom.setBuiltInSpeakerOn(opened);

        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, opened);
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, errorCode);
        UiHelper.logInfo(decoder, new byte[]{-101}, new byte[]{-78, 70}, builder);

        return 0;
    }

    /**
     * Muting sets the play volume to 0 and unmuting sets it to 100, so any earlier custom volume
     * is not restored. Returns -1 for an empty stream id, -2 when invalid, -3 when the SDK
     * refuses, and 0 otherwise.
     */
    @Override
    public int setAudioMute(String userId, String streamId, boolean mute) {
        if (TextUtils.isEmpty(streamId)) {
            return -1;
        }

        if (invalid()) {
            return -2;
        }

        if (!mZegoLiveRoom.setPlayVolume(mute ? 0 : 100, streamId)) {
            return -3;
        }

        return 0;
    }

    /**
     * Returns -1 when invalid; otherwise returns the SDK's current capture level.
     */
    @Override
    public float getCaptureSoundLevel() {
        if (invalid()) {
            return -1f;
        }

        return mZegoLiveRoom.getCaptureSoundLevel();
    }

    /**
     * Unlike the other getters it does not check invalid(); -1 is returned only for a null or
     * empty stream id.
     */
    @Override
    public float getStreamSoundLevel(String userId, String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return -1f;
        }

        return mZegoLiveRoom.getSoundLevelOfStream(streamId);
    }

    /**
     * The cycle is clamped to 100..1000: 50 becomes 100, 5000 becomes 1000, and 300 stays 300. The
     * callback is installed on the SDK's shared monitor instance, and each update is forwarded as
     * a list to mSoundLevelListener.
     */
    @Override
    public int startSoundLevelMonitor(int cycle) {
        if (invalid()) {
            return -1;
        }

        if (cycle < 100) {
            cycle = 100;
        } else if (cycle > 1000) {
            cycle = 1000;
        }

        ZegoSoundLevelMonitor monitor = ZegoSoundLevelMonitor.getInstance();
        monitor.setCycle(cycle);
        monitor.setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
                // Empty or null updates are skipped, so the listener never receives an empty list.
                if (null == zegoSoundLevelInfos || zegoSoundLevelInfos.length <= 0) {
                    return;
                }

                LMStreamSoundLevelListener listener = mSoundLevelListener;
                if (null == listener) {
                    return;
                }

                ArrayList<LMStreamSoundLevel> soundLevels = new ArrayList<>();
                for (int i = 0; i < zegoSoundLevelInfos.length; i++) {
                    ZegoSoundLevelInfo info = zegoSoundLevelInfos[i];

                    LMStreamSoundLevel soundLevel = new LMStreamSoundLevel(LMStreamType.ZEGO);
                    // The SDK level info carries only a stream id, so the user id is always left
                    // null.
                    soundLevel.mUserId = null;
                    soundLevel.mStreamId = info.streamID;
                    soundLevel.mSoundLevel = info.soundLevel;

                    soundLevels.add(soundLevel);
                }

                listener.onLMStreamSoundLevelChange(soundLevels);
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
                if (null == zegoSoundLevelInfo) {
                    return;
                }

                LMStreamSoundLevelListener listener = mSoundLevelListener;
                if (null == listener) {
                    return;
                }

                LMStreamSoundLevel soundLevel = new LMStreamSoundLevel(LMStreamType.ZEGO);
                soundLevel.mUserId = null;
                soundLevel.mStreamId = zegoSoundLevelInfo.streamID;
                soundLevel.mSoundLevel = zegoSoundLevelInfo.soundLevel;

                ArrayList<LMStreamSoundLevel> soundLevels = new ArrayList<>();
                soundLevels.add(soundLevel);

                listener.onLMStreamSoundLevelChange(soundLevels);
            }
        });

        return 0;
    }

    /**
     * Clears the callback before stopping the shared monitor and always returns 0. destroy and
     * leaveRoom call it whether or not monitoring was started.
     */
    @Override
    public int stopSoundLevelMonitor() {
        ZegoSoundLevelMonitor monitor = ZegoSoundLevelMonitor.getInstance();
        monitor.setCallback(null);
        monitor.stop();

        return 0;
    }

    @Override
    public void setSoundLevelChangeListener(LMStreamSoundLevelListener listener) {
        mSoundLevelListener = listener;
    }

    /**
     * Requires a non-null valid config, a valid room and a successful entry, so it must follow
     * enterRoom's success and come before startPushStream. The min bitrate is only logged; the SDK
     * receives the max bitrate as the video bitrate.
     */
    @Override
    public boolean setStreamConfig(LMPushStreamConfig config) {
        if (null == config) {
            return false;
        }

        if (config.invalid()) {
            return false;
        }

        if (invalid()) {
            return false;
        }

        if (!isEnterSuccessed()) {
            return false;
        }

        StringDecoder decoder = DecoderHolder.decoder;
        LMLiveLog.i(new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(mUserId)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(mRoomId)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(config.mFps)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(config.mInputVideoWidth)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(config.mInputVideoHeight)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(config.mOutputVideoWidth)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(config.mOutputVideoHeight)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(config.mMinBitrate)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(config.mMaxBitrate)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .toString());

        // Starts from the SDK preset selected by constructor argument 2, then overrides fps,
        // bitrate and both resolutions from the config.
        ZegoAvConfig zegoAvConfig = new ZegoAvConfig(2);
        zegoAvConfig.setVideoFPS(config.mFps);
        zegoAvConfig.setVideoBitrate(config.mMaxBitrate);
        zegoAvConfig.setVideoEncodeResolution(config.mOutputVideoWidth, config.mOutputVideoHeight);
        // The input size becomes the capture resolution and the output size becomes the encode
        // resolution.
        zegoAvConfig.setVideoCaptureResolution(config.mInputVideoWidth, config.mInputVideoHeight);

        if (!mZegoLiveRoom.setAVConfig(zegoAvConfig)) {
            return false;
        }

        // The stream id is saved only after the SDK accepts the AV config, so a rejected config
        // keeps the previous id.
        mPushStreamId = config.mStreamId;

        return true;
    }

    /**
     * Checks validity, authentication, room entry and a stored push stream id, then publishes with
     * the user id as title. Returns the SDK's boolean; the live publish state arrives later
     * through onPublishStateUpdate.
     */
    @Override
    public boolean startPushStream() {
        if (invalid()) {
            return false;
        }

        if (!isAuthSuccessed()) {
            return false;
        }

        if (!isEnterSuccessed()) {
            return false;
        }

        String streamId = mPushStreamId;
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }

        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, streamId);
        UiHelper.logInfo(decoder, new byte[]{17}, new byte[]{}, builder);

        // Publish flags: 2 when this user entered as host, 0 otherwise.
        int flags = 0;
        if (mIsHost) {
            flags = 2;
        }

        boolean errorCode = mZegoLiveRoom.startPublishing(streamId, mUserId, flags);

        StringBuilder resultBuilder = new StringBuilder();
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, resultBuilder, errorCode);
        resultBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
        resultBuilder.append(mRoomId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, resultBuilder, streamId);
        UiHelper.logInfo(decoder, new byte[]{22}, new byte[]{63, 111}, resultBuilder);

        return errorCode;
    }

    /**
     * Does nothing and returns 0 when no mixer exists. Otherwise, if a config is stored, it sends
     * that config rebuilt in cancel form, then detaches the callback and drops the mixer, all
     * under the same lock as startMixStream. The return value is always 0, and the SDK's result
     * only appears in the log.
     */
    @Override
    public int stopMixStream() {
        synchronized (this) {
            //  没有混流
            if (null == mZegoStreamMixer) {
                return 0;
            }


            int errorCode = 0;

            if (null != mStreamMixConfig) {
                // Building with cancel set gives the same outputs and parameters but a null input
                // list.
                ZegoMixStreamConfig config = buildZegoStreamMixConfig(mStreamMixConfig, true);
                if (null != config) {
                    errorCode = mZegoStreamMixer.mixStreamEx(config, mRoomId);
                }
            }

            // The identity hash is logged so start and stop log lines of the same mixer instance
            // can be matched.
            int hashCode = System.identityHashCode(mZegoStreamMixer);

            // After the callback is detached, onMixStreamExConfigUpdate, and so retryMixStream, is
            // no longer driven by this mixer.
            mZegoStreamMixer.setMixStreamExCallback(null);
            mZegoStreamMixer = null;

            StringDecoder decoder = DecoderHolder.decoder;
            LMLiveLog.i(new StringBuilder()
                    .append(decoder.decode(new byte[]{}, new byte[]{43, 29}))
                    .append(errorCode)
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(mRoomId)
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(hashCode)
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .toString());
        }

        return 0;
    }

    /**
     * Runs without any precondition check and always returns true. stopPublishing's result only
     * appears in the log.
     */
    @Override
    public boolean stopPushStream() {
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{-116}, new byte[]{-91, 35}, builder);

        boolean errorCode = mZegoLiveRoom.stopPublishing();

        StringBuilder resultBuilder = new StringBuilder();
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, resultBuilder, errorCode);
        resultBuilder.append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{-97}, new byte[]{-74, 3}, resultBuilder);

        return true;
    }

    /**
     * After the checks, it starts playing with no view and then enables external render for the
     * stream, so frames arrive in onVideoRenderCallback and go on to mVideoDataListener. It
     * returns false if either SDK step fails, and a failure in the second step does not undo the
     * first.
     */
    @Override
    public boolean startPullStream(LMPullStreamConfig config) {
        if (null == config) {
            return false;
        }

        if (config.invalid()) {
            return false;
        }

        if (invalid()) {
            return false;
        }

        if (!isAuthSuccessed()) {
            return false;
        }

        if (!isEnterSuccessed()) {
            return false;
        }

        String userId = config.mUserId;
        String streamId = config.mStreamId;

        if (TextUtils.isEmpty(streamId)) {
            return false;
        }

        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, userId);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, streamId);
        UiHelper.logInfo(decoder, new byte[]{33}, new byte[]{}, builder);

        // The view is null because frames are consumed through external render rather than drawn
        // by the SDK.
        if (!mZegoLiveRoom.startPlayingStream(streamId, null)) {
            StringBuilder failBuilder = new StringBuilder();
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, failBuilder, userId);
            failBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
            failBuilder.append(mRoomId);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, failBuilder, streamId);
            UiHelper.logInfo(decoder, new byte[]{-12}, new byte[]{}, failBuilder);

            return false;
        }

        if (!ZegoExternalVideoRender.enableVideoRender(true, streamId)) {
            StringBuilder failBuilder = new StringBuilder();
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, failBuilder, userId);
            failBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
            failBuilder.append(mRoomId);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, failBuilder, streamId);
            UiHelper.logInfo(decoder, new byte[]{-105}, new byte[]{-66, -50}, failBuilder);

            return false;
        }

        StringBuilder successBuilder = new StringBuilder();
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, successBuilder, userId);
        successBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
        successBuilder.append(mRoomId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, successBuilder, streamId);
        UiHelper.logInfo(decoder, new byte[]{-83}, new byte[]{-124, -55}, successBuilder);


        return true;
    }

    /**
     * Needs a non-empty stream id and a valid room but not an entered room. It always returns true
     * after asking the SDK to stop, and the SDK's result only appears in the log.
     */
    @Override
    public boolean stopPullStream(String userId, String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }

        if (invalid()) {
            return false;
        }

        if (!isAuthSuccessed()) {
            return false;
        }

        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, userId);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, streamId);
        UiHelper.logInfo(decoder, new byte[]{-119}, new byte[]{-96, -76}, builder);

        boolean errorCode = mZegoLiveRoom.stopPlayingStream(streamId);

        StringBuilder resultBuilder = new StringBuilder();
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, resultBuilder, errorCode);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, resultBuilder, userId);
        resultBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
        resultBuilder.append(mRoomId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, resultBuilder, streamId);
        UiHelper.logInfo(decoder, new byte[]{69}, new byte[]{}, resultBuilder);

        return true;
    }

    @Override
    public void setRotation(String streamId, int rotate) {
        // Zego has unimplemented
    }

    @Override
    public void setFlipMode(String streamId, int mode) {
        // Zego has unimplemented
    }

    /**
     * Accepts tightly packed or padded RGBA data. Stride 0 or less means rows are width*4 bytes,
     * and a positive stride smaller than that is rejected. Capacity is checked against
     * width*4*height. For example, 640x480 gives a row of 2560 bytes and a minimum of 1228800
     * bytes, a stride of 0 becomes 2560, and a stride of 2000 returns false. The device receives
     * the buffer's capacity as the size, and the method returns true only when the device returns
     * 0.
     */
    @Override
    public boolean pushVideoBuffer(ByteBuffer buffer, int size, int width, int height, int stride, int rotate, long timestamp) {
        if (null == buffer) {
            return false;
        }

        if (width <= 0 || height <= 0) {
            return false;
        }

        // Frames go to the shared capture device rather than through mZegoLiveRoom. Without a
        // device the push returns false.
        LMZegoVideoCaptureDevice captureDevice = LMZegoVideoCaptureFactory.sharedInstance().getDevice();
        if (null == captureDevice) {
            return false;
        }


        int realStride = width * 4; // RGBA
        if (stride <= 0) {
            stride = realStride;
        } else if (stride < realStride) {
            return false;
        }

        int requiredCapacity = realStride * height;
        if (buffer.capacity() < requiredCapacity) {
            return false;
        }

        int r = captureDevice.pushRGBABuffer(buffer, buffer.capacity(), stride, width, height, rotate, timestamp);

        return (r == 0);
    }

    /**
     * Only data-mode frames are pushed, using the frame's own size and stride after its invalid()
     * check; every other mode returns false.
     */
    @Override
    public boolean pushVideoFrame(LMStreamRoomVideoFrame frame) {
        if (null == frame) {
            return false;
        }

        if (frame.invalid()) {
            return false;
        }

        LMZegoVideoCaptureDevice captureDevice = LMZegoVideoCaptureFactory.sharedInstance().getDevice();
        if (null == captureDevice) {
            return false;
        }


        if (frame.isDataMode()) {
            int r = captureDevice.pushRGBABuffer(frame.mBuffer,
                    frame.mSize,
                    frame.mStride,
                    frame.mWidth,
                    frame.mHeight,
                    frame.mRotate,
                    frame.mTimestamp);

            return (r == 0);
        }

        return false;
    }

    /**
     * Returns -1 for a null config, -2 when invalid, -3 when no SDK config is built, -1000 when
     * the SDK refuses the request, and 0 when it is accepted. The SDK config is built outside the
     * lock. Inside the lock, the mixer is created once and reused, and the config is stored before
     * the request. The final outcome of an accepted request arrives through
     * onMixStreamExConfigUpdate.
     */
    @Override
    public int startMixStream(LMStreamMixConfig config) {
        if (null == config) {
            return -1;
        }


        if (invalid()) {
            return -2;
        }


        ZegoMixStreamConfig mixConfig = buildZegoStreamMixConfig(config, false);
        if (null == mixConfig) {
            return -3;
        }

        int errorCode = 0;
        int hashCode = 0;

        synchronized (this) {
            if (null == mZegoStreamMixer) {
                mZegoStreamMixer = new ZegoStreamMixer();
                mZegoStreamMixer.setMixStreamExCallback(this);
            }

            hashCode = System.identityHashCode(mZegoStreamMixer);
            // Stored even when the request fails, so a later retry or stop works from this config.
            mStreamMixConfig = config;
            errorCode = mZegoStreamMixer.mixStreamEx(mixConfig, mRoomId);
            // a zero result means the mix request failed
            if (0 == errorCode) {
                StringDecoder decoder = DecoderHolder.decoder;
                LMLiveLog.e(new StringBuilder()
                        .append(decoder.decode(new byte[]{}, new byte[]{-24, -11}))
                        .append(errorCode)
                        .append(decoder.decode(new byte[]{}, new byte[]{}))
                        .append(mRoomId)
                        .append(decoder.decode(new byte[]{}, new byte[]{}))
                        .append(hashCode)
                        .append(decoder.decode(new byte[]{}, new byte[]{}))
                        .toString());

                // errorCode is 0 on this path, so the return value is always -1000, which stays
                // clear of the -1..-3 argument codes.
                return errorCode - 1000;
            }
        }

        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, hashCode);
        UiHelper.logInfo(decoder, new byte[]{-107}, new byte[]{-68, 89}, builder);

        return 0;
    }

    /**
     * Retries only when the given config is the same object as the stored one, compared by
     * identity, so a config that has since been replaced is not reissued. Returns -1 for null, -2
     * for a mismatch, and otherwise whatever startMixStream returns.
     */
    private int retryMixStream(LMStreamMixConfig config) {
        if (null == config) {
            return -1;
        }

        if (config != mStreamMixConfig) {
            return -2;
        }

        return startMixStream(config);
    }

    /**
     * Checks only that the SDK room object exists and the user id is non-empty; room entry is
     * tracked separately by isEnterSuccessed.
     */
    @Override
    public boolean invalid() {
        if (null == mZegoLiveRoom) {
            return true;
        }

        if (TextUtils.isEmpty(mUserId)) {
            return true;
        }

        return false;
    }

    /**
     * Logs the code and room, then reports the current room to the event listener. The fields
     * tracking entry state are left unchanged.
     */
    @Override
    public void onDisconnect(int i, String s) {
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, i);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(mRoomId);
        ConvertHelper.logError(decoder, new byte[]{27}, new byte[]{50, 86}, builder);

        LMStreamRoomEventListener listener = mRoomEventListener;
        if (null != listener) {
            listener.onLMStreamRoomEventDisconnected(mRoomId);
        }
    }

    /**
     * Reports the current mRoomId to the event listener; the SDK's room argument is only logged.
     */
    @Override
    public void onReconnect(int i, String s) {
        byte[] prefix = {};
        byte[] prefixKey = {-71, -49};
        for (int k = 0; k < prefix.length; k++) {
            prefix[k] ^= prefixKey[k % prefixKey.length];
        }
        StringBuilder builder = new StringBuilder()
                .append(new String(prefix, StandardCharsets.UTF_8))
                .append(mRoomId);

        byte[] suffix = {-71};
        byte[] suffixKey = {-112, 122};
        for (int k = 0; k < suffix.length; k++) {
            suffix[k] ^= suffixKey[k % suffixKey.length];
        }
        CommonHelper.logAppended(builder, new String(suffix, StandardCharsets.UTF_8));

        LMStreamRoomEventListener listener = mRoomEventListener;
        if (null != listener) {
            listener.onLMStreamRoomEventReconnected(mRoomId);
        }
    }

    /**
     * A temporary break is only logged; no listener is told.
     */
    @Override
    public void onTempBroken(int i, String s) {
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, i);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, s);
        LMLiveLog.w(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
    }

    /**
     * Kicks for any room other than the current one are ignored after logging. The event carries
     * this object's user id and a null stream id, and room state is left for the caller to handle.
     */
    @Override
    public void onKickOut(int i, String roomId, String userId) {
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, i);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
        LMLiveLog.w(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());

        if (!roomId.contentEquals(mRoomId)) {
            return;
        }

        LMStreamRoomEventListener listener = mRoomEventListener;
        if (null != listener) {
            listener.onLMStreamRoomEventKickOut(i, roomId, mUserId, null);
        }
    }

    /**
     * Any type other than 2001 or 2002 is ignored. Both branches report mRoomId rather than the
     * roomId argument and send one event per stream, with that stream's user and stream id.
     */
    @Override
    public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomId) {
        // 2001: streams added, 2002: streams deleted
        if (2001 == type) {
            LMStreamRoomEventListener listener = mRoomEventListener;
            StringDecoder decoder = DecoderHolder.decoder;

            for (int i = 0; i < zegoStreamInfos.length; ++i) {
                ZegoStreamInfo streamInfo = zegoStreamInfos[i];

                StringBuilder builder = new StringBuilder();
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(streamInfo.userID);
                UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
                LMLiveLog.w(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());

                if (null != listener) {
                    listener.onLMStreamRoomEventEnter(true,
                            mRoomId,
                            streamInfo.userID,
                            streamInfo.streamID);
                }

            }
        } else if (2002 == type) {
            LMStreamRoomEventListener listener = mRoomEventListener;
            StringDecoder decoder = DecoderHolder.decoder;

            for (int i = 0; i < zegoStreamInfos.length; ++i) {
                ZegoStreamInfo streamInfo = zegoStreamInfos[i];

                StringBuilder builder = new StringBuilder();
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(streamInfo.userID);
                UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
                LMLiveLog.w(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());

                if (null != listener) {
                    listener.onLMStreamRoomEventLeave(true,
                            mRoomId,
                            streamInfo.userID,
                            streamInfo.streamID);
                }
            }
        }
    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

    }

    @Override
    public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

    }

    @Override
    public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

    }

    @Override
    public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

    }

    /**
     * Forwards the SDK state code and stream id along with this object's user and room, since only
     * the local user publishes from this object.
     */
    @Override
    public void onPublishStateUpdate(int i, String s, HashMap<String, Object> hashMap) {
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, i);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, s);
        UiHelper.logInfo(decoder, new byte[]{115}, new byte[]{90, 107}, builder);


        LMStreamRoomEventListener listener = mRoomEventListener;
        if (null != listener) {
            listener.onLMPushStreamStateUpdate(i, mRoomId, mUserId, s);
        }
    }

    /**
     * Publish quality is not sent to a listener. It is packed into a map of strings and broadcast
     * as a ZEGO_PUBLISH_QUALITY_UPDATE core event, with the frame rates and bitrates turned into
     * text by concatenation and the loss rate, width and height added through putIntoMap.
     */
    @Override
    public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {
        if (null == zegoPublishStreamQuality) {
            return;
        }

        StringDecoder decoder = DecoderHolder.decoder;
        HashMap<String, String> params = new HashMap<>();
        // A null user id or room id is stored as an empty string, so these map values are never
        // null.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), null != mUserId ? mUserId : "");
        params.put(decoder.decode(new byte[]{}, new byte[]{}), null != mRoomId ? mRoomId : "");
        params.put(decoder.decode(new byte[]{}, new byte[]{}), zegoPublishStreamQuality.vnetFps + "");
        params.put(decoder.decode(new byte[]{}, new byte[]{}), zegoPublishStreamQuality.vencFps + "");
        params.put(decoder.decode(new byte[]{}, new byte[]{}), zegoPublishStreamQuality.vkbps + "");
        params.put(decoder.decode(new byte[]{}, new byte[]{}), zegoPublishStreamQuality.akbps + "");
        String packetLossKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), zegoPublishStreamQuality.pktLostRate, "", params, packetLossKey);
        String widthKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), zegoPublishStreamQuality.width, "", params, widthKey);
        String heightKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), zegoPublishStreamQuality.height, "", params, heightKey);

        LMLiveCoreEventBroadcaster.broadcastEvent(LMLiveCoreEventOrigin.ZEGO, LMLiveCoreEventType.ZEGO_PUBLISH_QUALITY_UPDATE, params);
    }

    @Override
    public void onJoinLiveRequest(int i, String s, String s1, String s2) {

    }

    @Override
    public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

    }

    @Override
    public void onCaptureVideoSizeChangedTo(int width, int height) {

    }

    @Override
    public void onCaptureVideoFirstFrame() {

    }

    @Override
    public void onCaptureAudioFirstFrame() {

    }

    /**
     * The user id is reported as null because the SDK gives only a stream id for play state.
     */
    @Override
    public void onPlayStateUpdate(int i, String s) {
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, i);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, s);
        UiHelper.logInfo(decoder, new byte[]{-29}, new byte[]{-54, 92}, builder);

        LMStreamRoomEventListener listener = mRoomEventListener;
        if (null != listener) {
            listener.onLMPullStreamStateUpdate(i, mRoomId, null, s);
        }
    }

    @Override
    public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {

    }

    /**
     * A change in the remote video size is only logged and is not forwarded.
     */
    @Override
    public void onVideoSizeChangedTo(String s, int i, int i1) {
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder();
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, i);
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, i1);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, s);
        UiHelper.logInfo(decoder, new byte[]{95}, new byte[]{}, builder);
    }

    /**
     * Drops frames with no stream id or no listener. It hands plane 0's buffer and stride,
     * unchanged, to the video listener with a pixel-format code: RGBA32 maps to 1, ABGR32 to 2,
     * ARGB32 to 3 and BGRA32 to 4. Any other format is dropped.
     */
    @Override
    public void onVideoRenderCallback(VideoFrame frame, VideoPixelFormat format, String streamId) {
        if (null == frame) {
            return;
        }

        if (TextUtils.isEmpty(streamId)) {
            return;
        }

        LMStreamRoomVideoDataListener listener = mVideoDataListener;
        if (null == listener) {
            return;
        }

        // Only plane 0 is read, which matches the packed 32-bit formats accepted below.
        ByteBuffer buffer = frame.byteBuffers[0];
        int width = frame.width;
        int height = frame.height;
        int stride = frame.strides[0];

        int pixelFormat;
        if (VideoPixelFormat.PIXEL_FORMAT_RGBA32 == format) {
            pixelFormat = 1;
        } else if (VideoPixelFormat.PIXEL_FORMAT_ARGB32 == format) {
            pixelFormat = 3;
        } else if (VideoPixelFormat.PIXEL_FORMAT_BGRA32 == format) {
            pixelFormat = 4;
        } else if (VideoPixelFormat.PIXEL_FORMAT_ABGR32 == format) {
            pixelFormat = 2;
        } else {
            return;
        }

        listener.onLMStreamRoomVideoData(LMStreamType.ZEGO.getType(), mRoomId, null, streamId, buffer, pixelFormat,
                width, height, stride, null);
    }

    @Override
    public void onNetworkQuality(String s, int i, int i1) {

    }

    /**
     * With error code 0 it only logs: inputs the server did not find, inputs whose images failed,
     * each output's RTMP, HLS and FLV targets, and outputs with none of these. Any other code is
     * logged as an error and triggers a retry with the currently stored config.
     */
    @Override
    public void onMixStreamExConfigUpdate(int errorCode, String streamID, ZegoMixStreamResultEx result) {
        StringDecoder decoder = DecoderHolder.decoder;
        if (0 == errorCode) {
            StringBuilder builder = new StringBuilder();
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(mRoomId);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, streamID);
            UiHelper.logInfo(decoder, new byte[]{-100}, new byte[]{}, builder);

            if (null != result.nonExistInputList) {
                for (int i = 0; i < result.nonExistInputList.size(); ++i) {
                    String nonExit = result.nonExistInputList.get(i);

                    byte[] prefix = {};
                    byte[] prefixKey = {47, -113};
                    for (int k = 0; k < prefix.length; k++) {
                        prefix[k] ^= prefixKey[k % prefixKey.length];
                    }
                    byte[] suffix = {-127};
                    byte[] suffixKey = {-88, 50};
                    for (int k = 0; k < suffix.length; k++) {
                        suffix[k] ^= suffixKey[k % suffixKey.length];
                    }

                    LMLiveLog.w(new StringBuilder()
                            .append(new String(prefix, StandardCharsets.UTF_8))
                            .append(nonExit)
                            .append(new String(suffix, StandardCharsets.UTF_8))
                            .toString());

                }
            }

            if (null != result.imageErrorInputList) {
                for (int i = 0; i < result.imageErrorInputList.size(); ++i) {
                    String errorImage = result.imageErrorInputList.get(i);

                    byte[] prefix = {};
                    byte[] prefixKey = {-19, 77};
                    for (int k = 0; k < prefix.length; k++) {
                        prefix[k] ^= prefixKey[k % prefixKey.length];
                    }
                    byte[] suffix = {17};
                    byte[] suffixKey = {56, 79};
                    for (int k = 0; k < suffix.length; k++) {
                        suffix[k] ^= suffixKey[k % suffixKey.length];
                    }

                    LMLiveLog.w(new StringBuilder()
                            .append(new String(prefix, StandardCharsets.UTF_8))
                            .append(errorImage)
                            .append(new String(suffix, StandardCharsets.UTF_8))
                            .toString());

                }
            }

            if (null != result.outputList) {
                for (int i = 0; i < result.outputList.size(); ++i) {
                    ZegoMixStreamOutputResult outputResult = result.outputList.get(i);

                    // Stays true only when all three target lists of an output are null or empty,
                    // which leads to the separate log line below.
                    boolean noOutputTarget = true;
                    if (null != outputResult.rtmpList && !outputResult.rtmpList.isEmpty()) {
                        noOutputTarget = false;

                        for (int j = 0; j < outputResult.rtmpList.size(); ++j) {
                            String target = outputResult.rtmpList.get(j);

                            StringBuilder targetBuilder = new StringBuilder();
                            targetBuilder.append(decoder.decode(new byte[]{}, new byte[]{-24, 85}));
                            targetBuilder.append(outputResult.streamID);
                            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, targetBuilder, target);
                            LMLiveLog.i(targetBuilder.append(decoder.decode(new byte[]{81}, new byte[]{})).toString());

                        }
                    }

                    if (null != outputResult.hlsList && !outputResult.hlsList.isEmpty()) {
                        noOutputTarget = false;

                        for (int j = 0; j < outputResult.hlsList.size(); ++j) {
                            String target = outputResult.hlsList.get(j);

                            StringBuilder targetBuilder = new StringBuilder();
                            targetBuilder.append(decoder.decode(new byte[]{}, new byte[]{3, 42}));
                            targetBuilder.append(outputResult.streamID);
                            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, targetBuilder, target);
                            LMLiveLog.i(targetBuilder.append(decoder.decode(new byte[]{23}, new byte[]{})).toString());

                        }
                    }

                    if (null != outputResult.flvList && !outputResult.flvList.isEmpty()) {
                        noOutputTarget = false;

                        for (int j = 0; j < outputResult.flvList.size(); ++j) {
                            String target = outputResult.flvList.get(j);

                            StringBuilder targetBuilder = new StringBuilder();
                            targetBuilder.append(decoder.decode(new byte[]{}, new byte[]{-11, 70}));
                            targetBuilder.append(outputResult.streamID);
                            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, targetBuilder, target);
                            LMLiveLog.i(targetBuilder.append(decoder.decode(new byte[]{-101}, new byte[]{-78, -64})).toString());

                        }
                    }

                    if (noOutputTarget) {
                        byte[] prefix = {};
                        byte[] prefixKey = {61, 57};
                        for (int k = 0; k < prefix.length; k++) {
                            prefix[k] ^= prefixKey[k % prefixKey.length];
                        }
                        byte[] suffix = {21};
                        byte[] suffixKey = {60, 47};
                        for (int k = 0; k < suffix.length; k++) {
                            suffix[k] ^= suffixKey[k % suffixKey.length];
                        }

                        LMLiveLog.i(new StringBuilder()
                                .append(new String(prefix, StandardCharsets.UTF_8))
                                .append(outputResult.streamID)
                                .append(new String(suffix, StandardCharsets.UTF_8))
                                .toString());

                    }
                }
            }
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(mRoomId);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, streamID);
            ConvertHelper.logError(decoder, new byte[]{-115}, new byte[]{-92, 30}, builder);

            // Retries with whatever config is stored now; retryMixStream returns without a request
            // when none is stored.
            retryMixStream(mStreamMixConfig);
        }
    }

    @Override
    public void onTokenWillExpired(String s, int i) {

    }

    /**
     * Wraps the SDK's array without copying it, passes ID as the fourth argument and the constant
     * 1 as the fifth, and does not pass on bitDepth. Nothing happens without a listener.
     */
    @Override
    public void onAudioRecordCallback(byte[] data, int ID, int sampleRate, int channelCount, int bitDepth) {
        LMStreamRoomAudioDataListener listener = mAudioDataListener;
        if (null == listener) {
            return;
        }

        ByteBuffer buffer = ByteBuffer.wrap(data);

        listener.onLMStreamRoomAudioData(mRoomId, buffer, sampleRate, ID, 1, channelCount);
    }

    /**
     * Static conversion used both to start and to cancel a mix. With cancel set, or with an empty
     * input list, inputStreamList stays null. Otherwise each input rectangle's edges are copied
     * one-to-one. Each push URL becomes a URL output, and with no URLs the output list is an empty
     * array rather than null. For example, two inputs and one URL give two input entries and one
     * output.
     */
    private static ZegoMixStreamConfig buildZegoStreamMixConfig(LMStreamMixConfig config, boolean cancel) {
        ZegoMixStreamInfo[] zegoMixStreamInfos = null;

        // 取消混流操作
        if (!cancel && config.mInputStreamList.size() > 0) {
            zegoMixStreamInfos = new ZegoMixStreamInfo[config.mInputStreamList.size()];

            for (int i = 0; i < config.mInputStreamList.size(); ++i) {
                LMStreamMixConfig.LMStreamMixRectConfig rectConfig = config.mInputStreamList.get(i);
                ZegoMixStreamInfo zegoMixStreamInfo = new ZegoMixStreamInfo();

                zegoMixStreamInfo.streamID = rectConfig.mStreamId;
                zegoMixStreamInfo.top = rectConfig.mMixRect.top;
                zegoMixStreamInfo.bottom = rectConfig.mMixRect.bottom;
                zegoMixStreamInfo.left = rectConfig.mMixRect.left;
                zegoMixStreamInfo.right = rectConfig.mMixRect.right;

                zegoMixStreamInfos[i] = zegoMixStreamInfo;
            }
        }

        ZegoMixStreamConfig mixConfig = new ZegoMixStreamConfig();

        mixConfig.inputStreamList = zegoMixStreamInfos;

        // Equals urls.size() whenever the URL branch below runs; a null list gives 0.
        int count = null == config.mPushUrls ? 0 : config.mPushUrls.size();

        ZegoMixStreamOutput[] zegoMixStreamOutputs = null;
        List<String> urls = config.mPushUrls;
        if (null != urls && urls.size() > 0) {
            zegoMixStreamOutputs = new ZegoMixStreamOutput[count];
            for (int i = 0; i < count; ++i) {
                ZegoMixStreamOutput output = new ZegoMixStreamOutput();
                output.isUrl = true;
                output.target = config.mPushUrls.get(i);

                zegoMixStreamOutputs[i] = output;
            }

            mixConfig.outputList = zegoMixStreamOutputs;
        } else {
            mixConfig.outputList = new ZegoMixStreamOutput[0];
        }

        // Background, size, fps and bitrate are copied unchanged, whether building a start or a
        // cancel request.
        mixConfig.outputBackgroundColor = config.mOutputBackgroundColor;
        mixConfig.outputBackgroundImage = config.mOutputBackgroundImage;
        mixConfig.outputWidth = config.mWidth;
        mixConfig.outputHeight = config.mHeight;
        mixConfig.outputFps = config.mOutputFps;
        mixConfig.outputBitrate = config.mOutputBitrate;

        return mixConfig;
    }
}
