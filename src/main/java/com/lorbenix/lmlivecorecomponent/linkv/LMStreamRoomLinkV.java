/*
 * Adapts the RTC engine `LVRTCEngine` to the `LMStreamRoom` interface. The class also registers
 * itself as the engine's room callback, so engine events come back as calls on the `LMStream`
 * listeners held in its public fields. A caller normally uses it in this order: `enterRoom`, then
 * `setStreamConfig`, push or pull, mixing and sound-level monitoring, and finally `leaveRoom` or
 * `destroy`. The fields `mRoomId` and `mIsEnterSuccessed` are shared state, written by the
 * asynchronous login and logout results, and most operations check them (through
 * `isEnterSuccessed`) together with `invalid()` before touching the engine. Push and play quality
 * statistics are flattened into string maps and sent out through `LMLiveCoreEventBroadcaster`
 * instead of the room listeners.
 */
package com.lorbenix.lmlivecorecomponent.linkv;


import logformat.LogNumbers;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.text.UiHelper;

import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventBroadcaster;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventOrigin;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventType;
import com.lorbenix.lmlivecorecomponent.room.LMPullStreamConfig;
import com.lorbenix.lmlivecorecomponent.room.LMPushStreamConfig;
import com.lorbenix.lmlivecorecomponent.room.LMStreamAudioMixListener;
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
import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.lanvitor.rtc.callback.LVResultCallback2;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import codec.DecoderHolder;
import codec.StringDecoder;


import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import app.rtc.callback.RtcCallbacks;

/**
 * LinkV流式媒体房间数据适配类
 */
public class LMStreamRoomLinkV implements LMStreamRoom, LVRTCCallback {

    //LinkV流式媒体房间对象，若为空，则代表不可用
    public final LVRTCEngine mLVRTCEngine;

    //本地用户id
    public final String mUserId;

    //LinkV合流配置，即可标志合流是否成功，又可在合流失败时根据此配置进行合流尝试
    private volatile LMStreamMixConfig mStreamMixConfig;

    //房间id
    public String mRoomId;

    //当前是否已进入房间
    public boolean mIsEnterSuccessed;

    //当前房间连接是否因错误断开且还未成功重连
    public boolean mIsRoomDisconnected;

    //房间事件监听器
    public LMStreamRoomEventListener mRoomEventListener;

    //房间中各流听力分贝变化监听
    public LMStreamSoundLevelListener mSoundLevelListener;

    //房间中视频数据监听器
    public LMStreamRoomVideoDataListener mVideoDataListener;

    //房间中音频数据监听器
    public LMStreamRoomAudioDataListener mAudioDataListener;

    //播放文件混音回调
    public LMStreamAudioMixListener mAudioMixListener;

    /**
     * Leaves the engine and user id null, so `invalid()` returns true for any instance built this
     * way.
     */
    private LMStreamRoomLinkV() {
        mLVRTCEngine = null;
        mUserId = null;
    }

    //构造一个流式媒体房间
    public LMStreamRoomLinkV(LVRTCEngine rtcEngine, String userId) {
        // Neither argument is checked here; a null engine or an empty user id only shows up later,
        // when `invalid()` returns true.
        mLVRTCEngine = rtcEngine;
        mUserId = userId;
        LMLiveLog.i(decodeBytes(new byte[]{}, new byte[]{-90, -72}) + userId + decodeBytes(new byte[]{122}, new byte[]{83, -125}));
    }

    //按密钥循环异或还原字符串
    private static String decodeBytes(byte[] data, byte[] key) {
        // XORs each byte of `data` in place with the key repeated from its start, then reads the
        // result as UTF-8. For example, 3 data bytes with a 2-byte key use `key[0]`, `key[1]`,
        // `key[0]`. The caller's array is overwritten, and the key must be non-empty whenever
        // `data` is non-empty.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // Wrapping the index back to 0 is what repeats a short key across longer data.
            if (keyIndex >= key.length)
                keyIndex = 0;
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Callers turn a true result into their own failure value: false, -1 or -2 depending on the
     * method.
     */
    @Override
    public boolean invalid() {
        //流式媒体房间对象为空，该对象不可用
        if (mLVRTCEngine == null)
            return true;
        //本地用户id为空，该对象不可用
        if (TextUtils.isEmpty(mUserId))
            return true;
        //流式媒体房间对象可用
        return false;
    }

    /**
     * Always returns true, so the authentication checks in `enterRoom`, `startPushStream`,
     * `startPullStream` and `stopPullStream` never fail for this class.
     */
    @Override
    public boolean isAuthSuccessed() {
        return true;
    }

    /**
     * The completed, error and timeout listeners are accepted and dropped; this class keeps no
     * field for them and never calls them.
     */
    @Override
    public void setCompletedListener(LMStreamRoomCompletedListener listener) {
    }

    @Override
    public void setErrorListener(LMStreamRoomErrorListener listener) {
    }

    @Override
    public void setTimeoutListener(LMStreamRoomTimeoutListener listener) {
    }

    @Override
    public LMStreamType getStreamType() {
        // The same constant tags the sound levels and video data this class passes on, so
        // receivers can tell which room type produced them.
        return LMStreamType.LINKV;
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

    @Override
    public void setSoundLevelChangeListener(LMStreamSoundLevelListener listener) {
        mSoundLevelListener = listener;
    }

    @Override
    public boolean setStreamConfig(LMPushStreamConfig config) {
        // The checks run in order (null config, invalid config, unusable room, room not entered),
        // and any failure returns false before the engine is touched. The room must therefore
        // already be entered when this is called.
        if (config == null)
            return false;

        if (config.invalid())
            return false;

        //流式媒体房间对象不可用
        if (invalid())
            return false;

        //房间未登录成功，该操作无效
        if (!isEnterSuccessed())
            return false;

        // Writes every config value to the log, together with the local user and room, before they
        // are applied.
        StringDecoder decoder = DecoderHolder.decoder;
        LMLiveLog.i(decoder.decode(new byte[]{}, new byte[]{}) + mUserId + decoder.decode(new byte[]{}, new byte[]{}) + mRoomId + decoder.decode(new byte[]{}, new byte[]{}) + config.mFps + decoder.decode(new byte[]{}, new byte[]{}) + config.mInputVideoWidth + decoder.decode(new byte[]{}, new byte[]{}) + config.mInputVideoHeight +
                decoder.decode(new byte[]{}, new byte[]{}) + config.mOutputVideoWidth + decoder.decode(new byte[]{}, new byte[]{}) + config.mOutputVideoHeight + decoder.decode(new byte[]{}, new byte[]{}) + config.mMinBitrate +
                decoder.decode(new byte[]{}, new byte[]{}) + config.mMaxBitrate + decoder.decode(new byte[]{}, new byte[]{}));

        // Capture size comes from the config's input width and height, and encode size from its
        // output width and height. `mMaxBitrate` becomes the engine's target bitrate, while
        // `mMinBitrate` stays the minimum.
        LVAVConfig avConfig = new LVAVConfig();
        avConfig.setVideoFrameRate(config.mFps);
        avConfig.setVideoCaptureWidth(config.mInputVideoWidth);
        avConfig.setVideoCaptureHeight(config.mInputVideoHeight);
        avConfig.setVideoEncodeWidth(config.mOutputVideoWidth);
        avConfig.setVideoEncodeHeight(config.mOutputVideoHeight);
        avConfig.setVideoMinBitrate(config.mMinBitrate);
        avConfig.setVideoTargetBitrate(config.mMaxBitrate);
        // The degradation preference is passed as 0 for every config; `LMPushStreamConfig` has no
        // way to change it.
        avConfig.setVideoDegradationPreference(0);
        // Whatever the engine does with the config, the method reports true once the config has
        // been handed over.
        mLVRTCEngine.setAVConfig(avConfig);

        return true;
    }

    /**
     * There are three outcomes. Asking for another room while already entered returns false.
     * Asking for the current room reports success to the listener at once. Otherwise a login is
     * requested and true is returned before its result is known.
     */
    @Override
    public boolean enterRoom(final String roomId, final boolean userRole, boolean privateFlag, final LMStreamRoomEnterListener listener) {
        //若房间id为空，则失败
        if (TextUtils.isEmpty(roomId))
            return false;

        //如本地未认证成功，则失败
        if (!isAuthSuccessed())
            return false;

        // `mIsEnterSuccessed` is set only by a successful login result, so a second call made
        // while a login is still pending skips this branch and starts another login.
        if (isEnterSuccessed()) {
            //当前房间已登录成功，房间id不一致，该操作无效
            if (!roomId.contentEquals(mRoomId)) {
                // Logs the current room and the requested room as an error, and the call fails
                // without notifying the listener.
                StringBuilder builder = new StringBuilder();
                StringDecoder decoder = DecoderHolder.decoder;
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(mRoomId);
                UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
                ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, userRole);
                ConvertHelper.logError(decoder, new byte[]{29}, new byte[]{52, 106}, builder);
                return false;
            }

            //如果room id一致，则不重复登录
            StringBuilder builder = new StringBuilder();
            StringDecoder decoder = DecoderHolder.decoder;
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
            ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, userRole);
            LMLiveLog.w(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
            //回调监听
            if (listener != null)
                listener.onLMStreamRoomEnter(true, 0, roomId);
            return true;
        }

        //当前房间未登录，则登录
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, userRole);
        UiHelper.logInfo(decoder, new byte[]{-77}, new byte[]{-102, 93}, builder);
        // The room id is stored before the login result arrives, so `getRoomId` returns the
        // requested room while the login is pending. The failure branch below does not reset it.
        mRoomId = roomId;
        // Registering this object before logging in lets engine room events that arrive during the
        // login reach its handlers.
        mLVRTCEngine.setLiveRoomCallback(this);
        mLVRTCEngine.loginRoom(roomId, mUserId, userRole, privateFlag, new LVResultCallback2<Integer, ArrayList<LVUser>>(){
            @Override
            public void onResult(Integer code, ArrayList<LVUser> result) {
                // Only code 0 counts as success; any other code is passed to the listener
                // unchanged.
                if (code == 0) {
                    StringDecoder decoder = DecoderHolder.decoder;
                    StringBuilder builder = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(roomId)
                            .append(decoder.decode(new byte[]{}, new byte[]{})).append(userRole);
                    UiHelper.logInfo(decoder, new byte[]{-28}, new byte[]{-51, -42}, builder);
                    mRoomId = roomId;
                    // This is the one place the entered flag becomes true, which unlocks
                    // `setStreamConfig`, `startPushStream` and `startPullStream`.
                    mIsEnterSuccessed = true;
                    if (listener != null)
                        listener.onLMStreamRoomEnter(true, 0, roomId);
                } else {
                    StringDecoder decoder = DecoderHolder.decoder;
                    StringBuilder builder = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(roomId)
                            .append(decoder.decode(new byte[]{}, new byte[]{})).append(userRole);
                    // On failure the entered flag is left as it was, so any earlier state still
                    // stands.
                    ConvertHelper.logError(decoder, new byte[]{-83}, new byte[]{-124, -120}, builder);
                    if (listener != null)
                        listener.onLMStreamRoomEnter(false, code, roomId);
                }
            }
        });
        // True here means the login was requested, not that it succeeded; the listener carries the
        // real result.
        return true;
    }

    @Override
    public boolean leaveRoom(final LMStreamRoomLeaveListener listener) {
        // Sound-level monitoring is stopped before logout, so no volume callbacks are requested
        // for a room being left.
        LMLiveLog.i(decodeBytes(new byte[]{}, new byte[]{-39, 34}) + mRoomId + decodeBytes(new byte[]{47}, new byte[]{6, -25}));
        stopSoundLevelMonitor();
        // User and room are copied into finals before the asynchronous logout, so the result
        // reports the room that was actually left even if `mRoomId` changes in the meantime.
        final String userId = mUserId;
        final String roomId = mRoomId;
        mLVRTCEngine.logoutRoom(new LVResultCallback1<Integer>() {
            @Override
            public void onResult(Integer code) {
                // On success the room id and entered flag are cleared. The room event listener
                // then gets a leave event for the local user, followed by the caller's listener
                // with code 0.
                if (code == 0) {
                    LMLiveLog.i(decodeBytes(new byte[]{}, new byte[]{-22, 106}) + roomId + decodeBytes(new byte[]{85}, new byte[]{124, -128}));
                    mRoomId = null;
                    mIsEnterSuccessed = false;
                    if (mRoomEventListener != null)
                        mRoomEventListener.onLMStreamRoomEventLeave(true, roomId, userId, null);
                    if (listener != null)
                        listener.onLMStreamRoomLeave(true, 0, roomId);
                } else {
                    // On failure the room id and entered flag are kept, and both listeners receive
                    // the failure; the caller's listener also gets the engine code.
                    StringDecoder decoder = DecoderHolder.decoder;
                    StringBuilder builder = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(code)
                            .append(decoder.decode(new byte[]{}, new byte[]{})).append(roomId);
                    ConvertHelper.logError(decoder, new byte[]{4}, new byte[]{}, builder);
                    if (mRoomEventListener != null)
                        mRoomEventListener.onLMStreamRoomEventLeave(false, roomId, userId, null);
                    if (listener != null)
                        listener.onLMStreamRoomLeave(false, code, roomId);
                }
            }
        });
        // Returns true as soon as the logout is requested; the outcome is only delivered through
        // the listeners.
        return true;
    }

    @Override
    public boolean isEnterSuccessed() {
        return mIsEnterSuccessed;
    }

    @Override
    public boolean isRoomDisconnected() {
        return mIsRoomDisconnected;
    }

    @Override
    public float getCaptureSoundLevel() {
        // -1 marks an unusable room; otherwise the engine's level for the local user id is
        // returned.
        if (invalid())
            return -1.0f;
        return mLVRTCEngine.getSoundLevelByUserId(mUserId);
    }

    @Override
    public float getStreamSoundLevel(String userId, String streamId) {
        // -1 means no user id and -2 means an unusable room. `streamId` is ignored because levels
        // are looked up by user id only.
        if (TextUtils.isEmpty(userId))
            return -1.0f;

        if (invalid())
            return -2.0f;

        return mLVRTCEngine.getSoundLevelByUserId(userId);
    }

    @Override
    public int setMicMuted(boolean muted) {
        // -1 for an unusable room, otherwise 0.
        if (invalid())
            return -1;
        //开关麦克风
        mLVRTCEngine.enableMic(!muted);
        return 0;
    }

    @Override
    public int setAudioMute(String userId, String streamId, boolean mute) {
        // -1 means no user id and -2 means an unusable room; `streamId` is not used.
        if (TextUtils.isEmpty(userId))
            return -1;

        boolean succ = invalid();
        if (succ)
            return -2;

        // Muting sets the user's play volume to 0 and unmuting sets it to 100, so any other volume
        // set before muting is not restored.
        mLVRTCEngine.setPlayVolume(userId, mute ? 0 : 100);
        return 0;
    }

    @Override
    public int setSpeakerState(boolean enable) {
        if (invalid())
            return -1;
        //打开扬声器或听筒
        mLVRTCEngine.enableSpeakerphone(enable);
        // The log records the requested speaker state, not a state read back from the engine.
        LMLiveLog.i(decodeBytes(new byte[]{}, new byte[]{-120, 107}) + enable + decodeBytes(new byte[]{-33}, new byte[]{-10, -97}));
        return 0;
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public boolean startPushStream() {
        // Pushing needs a usable room and a completed login; without them it returns false and the
        // engine is not touched.
        if (invalid())
            return false;
        if (!isAuthSuccessed())
            return false;
        if (!isEnterSuccessed())
            return false;

        LMLiveLog.i(decodeBytes(new byte[]{}, new byte[]{-77, 52}) + mRoomId + decodeBytes(new byte[]{125}, new byte[]{84, -56}));
        // The microphone and speakerphone are turned on before publishing, which overrides an
        // earlier `setMicMuted(true)` or `setSpeakerState(false)`.
        mLVRTCEngine.enableMic(true);
        mLVRTCEngine.enableSpeakerphone(true);
        mLVRTCEngine.startPublishing();
        return true;
    }

    @Override
    public boolean stopPushStream() {
        // This and the next call run without any room or login check, and true is returned
        // unconditionally.
        LMLiveLog.i(decodeBytes(new byte[]{}, new byte[]{-86, 91}) + mRoomId + decodeBytes(new byte[]{70}, new byte[]{111, 25}));
        mLVRTCEngine.stopPublishing();
        return true;
    }

    @Override
    public boolean pushVideoFrame(LMStreamRoomVideoFrame frame) {
        // A null frame or a frame that reports itself invalid is refused before its mode is
        // examined.
        if (frame == null)
            return false;

        if (frame.invalid())
            return false;

        boolean pushRet = true;
        // Data mode sends the raw buffer with rotation and pixel format. Texture mode sends the
        // texture id with its transform matrix. Both pass the timestamp and SEI along.
        if (frame.isDataMode()) {
            mLVRTCEngine.sendVideoFrame(frame.mBuffer, frame.mWidth, frame.mHeight, frame.mRotate, frame.mFormat, frame.mTimestamp, frame.mSEI);
        } else if (frame.isTextureMode()) {
            mLVRTCEngine.sendVideoFrame(frame.mWidth, frame.mHeight, frame.mTextureId, frame.mTextureTransformMatrix, frame.mTimestamp, frame.mSEI);
        } else {
            // A frame in neither mode is not sent and false is returned; in both other cases true
            // is returned without checking the engine's result.
            pushRet = false;
        }
        return pushRet;
    }

    @Override
    public boolean pushVideoBuffer(ByteBuffer bytes, int format, int width, int height, int frameFormat, int rotate, long timestamp) {
        if (bytes == null)
            return false;

        // The pixel format must be one the engine's `VideoFrameType` accepts; `frameFormat` plays
        // no part in this check.
        boolean isAXFormat = LVConstants.VideoFrameType.isRightFrameType(format);
        if (!isAXFormat)
            return false;


        // Both dimensions must be positive, so a 0x720 buffer is rejected with false.
        boolean isRightSize = width > 0 && height > 0;
        if (!isRightSize)
            return false;

        // The frame is sent without SEI data, and the rotation and format are passed straight
        // through.
        mLVRTCEngine.sendVideoFrame(bytes, width, height, rotate, format, timestamp, null);
        return true;
    }

    @Override
    public int startSoundLevelMonitor(int interval) {
        if (invalid())
            return -1;
        // The interval is clamped to the range 100 to 1000: 50 becomes 100, 2000 becomes 1000, and
        // 300 is kept as it is.
        if (interval < 100)
            interval = 100;
        if (interval > 1000)
            interval = 1000;

        // Volumes then arrive periodically through `onAudioVolumeUpdate`, which forwards them to
        // the sound level listener.
        mLVRTCEngine.startSoundLevelMonitor(interval);
        return 0;
    }

    @Override
    public int stopSoundLevelMonitor() {
        if (invalid())
            return -1;
        mLVRTCEngine.stopSoundLevelMonitor();
        return 0;
    }

    @Override
    public int startMixStream(LMStreamMixConfig config) {
        // Returns -1 for a null config, -2 for an unusable room, -3 when no engine mix config can
        // be built, and 0 once the mix has been requested.
        if (config == null)
            return -1;
        boolean succ = invalid();
        if (succ)
            return -2;

        //LinkV合流配置
        LVMixStreamConfig linkVStreamMixParam = buildLinkVStreamMixConfig(config, false);
        if (linkVStreamMixParam == null)
            return -3;

        // The config is stored before mixing starts, so a failed `onMixComplete` can find it and
        // retry. A new call replaces any earlier config.
        mStreamMixConfig = config;
        mLVRTCEngine.mixStream(linkVStreamMixParam);
        LMLiveLog.i(decodeBytes(new byte[]{}, new byte[]{72, 25}) + mRoomId + decodeBytes(new byte[]{-128}, new byte[]{-87, -80}));
        return 0;
    }

    @Override
    public int stopMixStream() {
        // -1 for an unusable room, otherwise 0.
        if (invalid())
            return -1;

        //合流配置为空，不存在合流
        if (mStreamMixConfig == null)
            return 0;

        // The config is cleared before the engine stops mixing, so a later failed `onMixComplete`
        // finds null and `retryMixStream` returns -1 without restarting.
        mStreamMixConfig = null;
        mLVRTCEngine.stopMixStream();
        LMLiveLog.i(decodeBytes(new byte[]{}, new byte[]{29, 2}) + mRoomId + decodeBytes(new byte[]{-116}, new byte[]{-91, -11}));
        return 0;
    }

    @Override
    public boolean startPullStream(LMPullStreamConfig config) {
        // The config, the room and the login are all checked in turn; any failure returns false
        // before the engine is asked to play.
        if (config == null)
            return false;
        if (config.invalid())
            return false;
        boolean succ = invalid();
        if (succ)
            return false;
        //如本地未认证成功，则失败
        if (!isAuthSuccessed())
            return false;
        //当前房间未进入直播间，则请求不合法
        if (!isEnterSuccessed())
            return false;

        // Streams are pulled by the remote user id only; the config supplies no stream id to the
        // engine.
        String userId = config.mUserId;

        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, userId);
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{64}, new byte[]{}, builder);
        // The engine's boolean result is logged together with the user and room, then returned as
        // this method's result.
        boolean ret = mLVRTCEngine.startPlayingStream(userId);
        StringBuilder resultBuilder = new StringBuilder();
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, resultBuilder, ret);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, resultBuilder, userId);
        resultBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{43}, new byte[]{2, 96}, resultBuilder);
        return ret;
    }

    @Override
    public boolean stopPullStream(String userId, String streamId) {
        // Unlike `startPullStream`, this needs no completed login, so playback can be stopped
        // after the room has been left. `streamId` is ignored.
        if (TextUtils.isEmpty(userId))
            return false;
        if (invalid())
            return false;
        //如本地未认证成功，则失败
        if (!isAuthSuccessed())
            return false;

        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, userId);
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{15}, new byte[]{}, builder);
        // The engine's result is logged and returned unchanged.
        boolean ret = mLVRTCEngine.stopPlayingStream(userId);

        StringBuilder resultBuilder = new StringBuilder();
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, resultBuilder, ret);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, resultBuilder, userId);
        resultBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{55}, new byte[]{}, resultBuilder);
        return ret;
    }

    @Override
    public void destroy() {
        // The room id is saved first because `leaveRoom` clears `mRoomId` asynchronously, and the
        // final log line still needs it.
        String roomId = mRoomId;
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(mUserId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
        LMLiveLog.i(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
        // Teardown runs in a fixed order: monitor, mix, push, then leave. Each step returns
        // without waiting for the engine, and `leaveRoom` gets no listener.
        stopSoundLevelMonitor();
        stopMixStream();
        stopPushStream();
        leaveRoom(null);
        // Detaching the room callback is the last engine call, made after the leave request has
        // been issued.
        mLVRTCEngine.setLiveRoomCallback(null);
        StringBuilder endBuilder = new StringBuilder();
        endBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
        endBuilder.append(mUserId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, endBuilder, roomId);
        UiHelper.logInfo(decoder, new byte[]{16}, new byte[]{}, endBuilder);
    }

    @Override
    public String onMediaSideInfoInPublishVideoFrame() {
        // Returns null for every published frame.
        return null;
    }

    @Override
    public void onMicphoneEnabled(String s, boolean b) {
        // This and the next three engine events are forwarded to `RtcCallbacks`, with this room
        // passed as the source.
        RtcCallbacks.onUserMuted(this, s, b);
    }

    @Override
    public void onReceiveRoomMessage(String s, String s1) {
        RtcCallbacks.onReceiveRoomMessage(this, s, s1);
    }

    @Override
    public void onReceivedFirstAudioFrame(String s, String s1) {
        RtcCallbacks.onReceivedFirstAudioFrame(this, s, s1);
    }

    @Override
    public void onReceivedFirstVideoFrame(String s, String s1) {
        RtcCallbacks.onReceivedFirstVideoFrame(this, s, s1);
    }

    //自己被踢出房间
    @Override
    public void onKickOff(int code, final String roomId) {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, code);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, roomId);
        LMLiveLog.w(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
        //若房间id不一致，则直接返回
        if (!roomId.contentEquals(mRoomId))
            return;

        if (mRoomEventListener != null)
            mRoomEventListener.onLMStreamRoomEventKickOut(code, roomId, mUserId, null);
    }

    //房间推流发生变化
    @Override
    public void onPublishStateUpdate(int code) {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, code);
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(mUserId)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{76}, new byte[]{}, builder);
        if (mRoomEventListener != null)
            mRoomEventListener.onLMPushStreamStateUpdate(code, mRoomId, mUserId, null);
    }

    //推流质量发生变化
    @Override
    public void onPublishQualityUpdate(final LVVideoStatistic stats) {
        if (stats == null)
            return;

        final HashMap<String, String> map = new HashMap<String, String>();
        StringDecoder decoder = DecoderHolder.decoder;
        map.put(decoder.decode(new byte[]{}, new byte[]{}), mUserId == null ? "" : mUserId);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), mRoomId == null ? "" : mRoomId);
        UiHelper.putIntoMap(new StringBuilder(), stats.videoEncodeFrames, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoSentPackets, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        // `videoSentKBytes` is converted through `appendLongString` and stored directly, while the
        // other counters go through `putIntoMap`.
        map.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), stats.videoSentKBytes, ""));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoFps, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoLostPackets, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.audioLostPackets, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.availableSendBandwidth, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoAvgEncodeCostMs, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoBitratebps, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.audioBitratebps, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoRtt, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.audioRtt, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoLostPercent, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.audioLostPercent, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.frameWidth, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.frameHeight, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        // The map is broadcast with origin `LINKV`; room listeners do not receive quality data.
        LMLiveCoreEventBroadcaster.broadcastEvent(LMLiveCoreEventOrigin.LINKV, LMLiveCoreEventType.LINKV_PUBLISH_QUALITY_UPDATE, map);
    }

    //拉流发生变化
    @Override
    public void onPlayStateUpdate(int code, String userId) {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, code);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, userId);
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{-35}, new byte[]{-12, 7}, builder);
        if (mRoomEventListener != null)
            mRoomEventListener.onLMPullStreamStateUpdate(code, mRoomId, userId, null);
    }

    //拉流质量发生变化
    @Override
    public void onPlayQualityUpdate(LVVideoStatistic stats, String userId) {
        final HashMap<String, String> map = new HashMap<String, String>();
        StringDecoder decoder = DecoderHolder.decoder;
        map.put(decoder.decode(new byte[]{}, new byte[]{}), userId == null ? "" : userId);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), mRoomId == null ? "" : mRoomId);
        UiHelper.putIntoMap(new StringBuilder(), stats.videoEncodeFrames, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoSentPackets, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        map.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), stats.videoSentKBytes, ""));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoFps, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoLostPackets, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.audioLostPackets, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.availableSendBandwidth, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoAvgEncodeCostMs, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoBitratebps, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.audioBitratebps, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoRtt, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.audioRtt, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.videoLostPercent, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.audioLostPercent, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.frameWidth, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), stats.frameHeight, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        LMLiveCoreEventBroadcaster.broadcastEvent(LMLiveCoreEventOrigin.LINKV, LMLiveCoreEventType.LINKV_PUBLISH_QUALITY_UPDATE, map);
    }

    //用户进入了房间
    @Override
    public void onAddRemoter(LVUser user) {
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(user.userId)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{-36}, new byte[]{}, builder);
        if (mRoomEventListener != null)
            mRoomEventListener.onLMStreamRoomEventEnter(true, user.roomId, user.userId, null);
    }

    //用户退出了房间
    @Override
    public void onDeleteRemoter(String userId) {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, userId);
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{43}, new byte[]{}, builder);
        if (mRoomEventListener != null)
            mRoomEventListener.onLMStreamRoomEventLeave(true, mRoomId, userId, null);
    }

    //合流完成回调，失败时重试
    @Override
    public void onMixComplete(boolean succ) {
        if (!succ)
            retryMixStream(mStreamMixConfig);
    }

    //收到远端的视频数据
    @Override
    public long onDrawFrame(ByteBuffer bytes, int width, int height, int format, String userId, String extra) {
        final int frameFormat = 5;
        if (mVideoDataListener != null)
            mVideoDataListener.onLMStreamRoomVideoData(LMStreamType.LINKV.getType(), mRoomId, userId, null, bytes, frameFormat, width, height, format, extra);
        return 0;
    }

    //错误回调
    @Override
    public void onError(int code) {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{-39, 15}, builder, code);
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        ConvertHelper.logError(decoder, new byte[]{-88}, new byte[]{-127, -119}, builder);
    }

    //合流音频数据回调
    @Override
    public void onAudioMixStream(ByteBuffer bytes, int sampleRate, int bufferSize, int channel, int bitDepth, LVConstants.AudioRecordType type) {
        if (mAudioDataListener != null)
            mAudioDataListener.onLMStreamRoomAudioData(mRoomId, bytes, bufferSize, sampleRate, channel, bitDepth);
    }

    /**
     * `mAudioMixListener` has no setter in this class, so it must be assigned through its public
     * field.
     */
    @Override
    public void onAudioMixerPlayerProgress(int position) {
        if (mAudioMixListener != null)
            mAudioMixListener.onLMStreamAudioMixPosition(position);
    }

    @Override
    public void onAudioMixerPlayerFinish() {
        if (mAudioMixListener != null)
            mAudioMixListener.onLMStreamAudioMixFinished();
    }

    //房间中各用户音量回调
    @Override
    public void onAudioVolumeUpdate(ArrayList<LVAudioVolume> audioVolumes) {
        // A null or empty list produces no listener call.
        if(audioVolumes == null || audioVolumes.isEmpty())
            return;

        // The listener is read into a local once, so a concurrent
        // `setSoundLevelChangeListener(null)` cannot cause a null call between the check and the
        // use.
        final LMStreamSoundLevelListener listener = mSoundLevelListener;
        if(listener == null)
            return;

        // Each engine entry becomes one level tagged with this room type and a null stream id.
        // Three entries arrive at the listener as one list of three in a single call.
        final ArrayList<LMStreamSoundLevel> list = new ArrayList<LMStreamSoundLevel>();
        for(int i = 0; i < audioVolumes.size(); i++){
            LVAudioVolume volume = audioVolumes.get(i);
            LMStreamSoundLevel level = new LMStreamSoundLevel(LMStreamType.LINKV);
            level.mUserId = volume.userId;
            level.mStreamId = null;
            level.mSoundLevel = volume.volume;
            list.add(level);
        }
        listener.onLMStreamSoundLevelChange(list);
    }

    /**
     * Logs the disconnect code and notifies the room listener with the current room; the
     * disconnected flag is not changed here.
     */
    @Override
    public void onRoomDisconnected(int code) {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{-82, -6}, builder, code);
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        ConvertHelper.logError(decoder, new byte[]{103}, new byte[]{}, builder);
        if (mRoomEventListener != null)
            mRoomEventListener.onLMStreamRoomEventDisconnected(mRoomId);
    }

    /**
     * Returns -1 for no config. Returns -2 when the given config is no longer the stored one,
     * compared by identity, because it has been replaced or cleared since it was read. Otherwise
     * it starts the mix again and returns that result.
     */
    private int retryMixStream(LMStreamMixConfig config) {
        if (config == null)
            return -1;

        if (config != mStreamMixConfig)
            return -2;

        return startMixStream(config);
    }

    private static LVMixStreamConfig buildLinkVStreamMixConfig(LMStreamMixConfig param, boolean onlyAV) {
        return null;
    }
    /**
     * Logs and notifies the room listener; the disconnected flag is not changed here.
     */
    @Override
    public void onRoomReconnected() {
        StringBuilder builder = new StringBuilder().append(decodeBytes(new byte[]{}, new byte[]{-30, 62})).append(mRoomId);
        CommonHelper.logAppended(builder, decodeBytes(new byte[]{-108}, new byte[]{-67, -66}));
        if (mRoomEventListener != null)
            mRoomEventListener.onLMStreamRoomEventReconnected(mRoomId);
    }

    /**
     * Reports the local user as having left the current room. The room id and entered flag are not
     * changed; only `leaveRoom`'s logout result clears them.
     */
    @Override
    public void onExitRoomComplete() {
        LMLiveLog.i(decodeBytes(new byte[]{}, new byte[]{-5, -57}) + mRoomId + decodeBytes(new byte[]{-38}, new byte[]{-13, 116}));
        if (mRoomEventListener != null)
            mRoomEventListener.onLMStreamRoomEventLeave(true, mRoomId, mUserId, null);
    }
}
