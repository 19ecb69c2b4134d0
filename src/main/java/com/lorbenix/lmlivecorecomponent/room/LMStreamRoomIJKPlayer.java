/*
 * Adapts an IJK player client manager to the LMStreamRoom interface, so a room can pull (play)
 * remote streams but not push them. enterRoom creates the shared LMIJKPlayerClientManager,
 * startPullStream and stopPullStream drive playback for each user through it, and leaveRoom or
 * destroy terminate it and set it to null, so another enterRoom is needed before playing again.
 * The class registers itself as the video, audio and completion listener of each played stream and
 * forwards those callbacks to the listeners the caller set. Audio callbacks feed a throttled
 * sound-level monitor, which caches each user's latest level in mUserSoundLevels and reports each
 * batch to the sound-level listener.
 */
package com.lorbenix.lmlivecorecomponent.room;





import codec.DecoderHolder;
import app.text.ConvertHelper;
import app.text.UiHelper;
import logformat.LogNumbers;
import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.room.ijkplayer.LMIJKPlayerClientManager;
import com.lorbenix.lmlivecorecomponent.user.LMStreamSoundLevel;

import codec.StringDecoder;



import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the three listener interfaces so it can pass itself to the client manager's
 * startPullStream and handle those callbacks before forwarding them.
 */
public class LMStreamRoomIJKPlayer implements LMStreamRoom, LMStreamRoomVideoDataListener, LMStreamAudioDataListener, LMStreamRoomCompletedListener {
    /**
     * Held weakly so the room does not keep the Application reachable; get() is called only when a
     * client manager is created.
     */
    public final WeakReference<Application> mApplicationRef;
    private final String mUserId; //用户在业务层的唯一id
    private String mRoomId; //房间号
    private LMStreamRoomVideoDataListener mVideoDataListener;
    private LMStreamRoomAudioDataListener mAudioDataListener;
    private LMStreamRoomErrorListener mErrorListener;
    private LMStreamRoomTimeoutListener mTimeoutListener;
    private LMStreamRoomCompletedListener mCompletedListener;
    /**
     * Non-null from enterRoom (or a startPullStream that had to create it) until leaveRoom or
     * destroy. isEnterSuccessed reports whether it is set, and while it is set a second enterRoom
     * is refused.
     */
    private LMIJKPlayerClientManager mPlayerClientManager;
    /**
     * These three fields are volatile so that writes from setSoundLevelChangeListener,
     * startSoundLevelMonitor and stopSoundLevelMonitor are visible to whichever thread runs
     * onLMStreamAudioData.
     */
    private volatile LMStreamSoundLevelListener mSoundLevelListener;
    /**
     * 0 means monitoring is off; otherwise it lies in 100..1000 after clamping in
     * startSoundLevelMonitor.
     */
    private volatile int mSoundLevelCallbackInterval; //声音强度变化回调的时间间隔，单位毫秒。
    /**
     * Reset to 0 on start and stop, so the first audio callback after a start is measured against
     * 0 and normally passes the interval check.
     */
    private volatile long mSoundLevelCallbackTimestamp; //声音强度变化回调，上一次发送回调的时间戳
    // 保存用户的对应的音量大小
    private final Map<String, LMStreamSoundLevel> mUserSoundLevels = new HashMap<>();

    /**
     * Leaves the user id null, so invalid() is true and most operations refuse to run.
     */
    public LMStreamRoomIJKPlayer() {
        mApplicationRef = null;
        mUserId = null;
    }

    public LMStreamRoomIJKPlayer(Application application, String userId) {
        this.mApplicationRef = new WeakReference<>(application);
        this.mUserId = userId;
        // Each log fragment is built by XOR-ing every byte with the key and wrapping the key index
        // back to 0 at its end. With a two-byte key, byte 0 uses key[0], byte 1 uses key[1] and
        // byte 2 uses key[0] again. The decoded prefix and suffix wrap the user id in the info
        // log.
        byte[] prefix = {};
        byte[] prefixKey = {-117, 89};
        for (int index = 0, keyIndex = 0; index < prefix.length; index++, keyIndex++) {
            if (keyIndex >= prefixKey.length) {
                keyIndex = 0;
            }
            prefix[index] ^= prefixKey[keyIndex];
        }
        byte[] suffix = {104};
        byte[] suffixKey = {65, -71};
        for (int index = 0, keyIndex = 0; index < suffix.length; index++, keyIndex++) {
            if (keyIndex >= suffixKey.length) {
                keyIndex = 0;
            }
            suffix[index] ^= suffixKey[keyIndex];
        }
        LMLiveLog.i(new String(prefix, StandardCharsets.UTF_8) + userId + new String(suffix, StandardCharsets.UTF_8));
    }

    /**
     * No connection state is tracked for the player, so this is always false.
     */
    @Override
    public boolean isRoomDisconnected() {
        return false;
    }

    @Override
    public void destroy() {
        // Terminates and drops the client manager, logging before and after; unlike leaveRoom, it
        // keeps mRoomId and does not stop sound-level monitoring.
        StringDecoder decoder = DecoderHolder.DEFAULT;
        UiHelper.logInfo(decoder, new byte[]{91}, new byte[]{},
                new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(mUserId));
        if (mPlayerClientManager !=null) {
            mPlayerClientManager.terminate();
            mPlayerClientManager = null;
        }
        UiHelper.logInfo(decoder, new byte[]{-62}, new byte[]{},
                new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(mUserId));
    }

    @Override
    public boolean invalid() {
        // A room is usable only with a non-empty user id. setSpeakerState, isEnterSuccessed,
        // startPullStream, setAudioMute, startSoundLevelMonitor and getStreamSoundLevel check this
        // first.
        return TextUtils.isEmpty(mUserId);
    }

    @Override
    public LMStreamType getStreamType() {
        return LMStreamType.IJKPLAYER;
    }

    @Override
    public boolean enterRoom(String roomId, boolean audioEnabled, boolean videoEnabled, LMStreamRoomEnterListener listener) {
        // An empty room id fails with no state change and no listener call.
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }
        // ijkplayer不允许多房间多次进出
        if (null != mPlayerClientManager) {
            return false;
        }
        byte[] prefix = {};
        byte[] prefixKey = {-43, 28};
        for (int index = 0, keyIndex = 0; index < prefix.length; index++, keyIndex++) {
            if (keyIndex >= prefixKey.length) {
                keyIndex = 0;
            }
            prefix[index] ^= prefixKey[keyIndex];
        }
        byte[] suffix = {80};
        byte[] suffixKey = {121, -51};
        for (int index = 0, keyIndex = 0; index < suffix.length; index++, keyIndex++) {
            if (keyIndex >= suffixKey.length) {
                keyIndex = 0;
            }
            suffix[index] ^= suffixKey[keyIndex];
        }
        LMLiveLog.i(new String(prefix, StandardCharsets.UTF_8) + roomId + new String(suffix, StandardCharsets.UTF_8));
        // The room id is stored before the manager is created, so log lines and forwarded
        // callbacks can use it from here on.
        mRoomId = roomId;
        if (null == mPlayerClientManager) {
            // 每次都重新创建mPlayerClientManager
            Application application = mApplicationRef.get();
            mPlayerClientManager = new LMIJKPlayerClientManager(application);
        }
        // The listener is called on the caller's thread before returning, always with success and
        // code 0.
        if (listener != null) {
            listener.onLMStreamRoomEnter(true, 0, roomId);
        }
        return true;
    }

    @Override
    public boolean leaveRoom(LMStreamRoomLeaveListener listener) {
        // Leaving when no room id is stored returns false, and the listener is not called.
        if (TextUtils.isEmpty(mRoomId)) {
            return false;
        }
        StringDecoder decoder = DecoderHolder.DEFAULT;
        LMLiveLog.i(decoder.decode(new byte[]{}, new byte[]{}) + mRoomId + decoder.decode(new byte[]{}, new byte[]{}));
        // Monitoring is switched off first, so audio callbacks that arrive during teardown see
        // interval 0 and return early.
        stopSoundLevelMonitor();
        if (mPlayerClientManager != null) {
            mPlayerClientManager.terminate();
            mPlayerClientManager = null;
        }
        UiHelper.logInfo(decoder, new byte[]{-13}, new byte[]{-38, -33},
                new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId));
        if (listener != null) {
            // The listener still receives the room id, because mRoomId is cleared only on the next
            // step.
            listener.onLMStreamRoomLeave(true, 0, mRoomId);
        }
        mRoomId = null;
        return true;
    }

    @Override
    public int setSpeakerState(boolean speakerOn) {
        // Returns -1 for an invalid room; otherwise it only logs the requested state and returns
        // 0.
        if (invalid()) {
            return -1;
        }
        byte[] prefix = {};
        byte[] prefixKey = {0, -68};
        for (int index = 0, keyIndex = 0; index < prefix.length; index++, keyIndex++) {
            if (keyIndex >= prefixKey.length) {
                keyIndex = 0;
            }
            prefix[index] ^= prefixKey[keyIndex];
        }
        byte[] suffix = {-37};
        byte[] suffixKey = {-14, 107};
        for (int index = 0, keyIndex = 0; index < suffix.length; index++, keyIndex++) {
            if (keyIndex >= suffixKey.length) {
                keyIndex = 0;
            }
            suffix[index] ^= suffixKey[keyIndex];
        }
        LMLiveLog.i(new String(prefix, StandardCharsets.UTF_8) + speakerOn + new String(suffix, StandardCharsets.UTF_8));
        return 0;
    }

    @Override
    public boolean isEnterSuccessed() {
        if (invalid()) {
            return false;
        }
        // True only for a valid user while a client manager exists.
        return mPlayerClientManager != null;
    }

    @Override
    public void setErrorListener(LMStreamRoomErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setCompletedListener(LMStreamRoomCompletedListener listener) {
        mCompletedListener = listener;
    }

    @Override
    public void setTimeoutListener(LMStreamRoomTimeoutListener listener) {
        mTimeoutListener = listener;
    }

    @Override
    public void setVideoDataListener(LMStreamRoomVideoDataListener listener) {
        this.mVideoDataListener = listener;
    }

    @Override
    public void setAudioDataListener(LMStreamRoomAudioDataListener listener) {
        this.mAudioDataListener = listener;
    }

    @Override
    public void setRoomEventListener(LMStreamRoomEventListener roomEventListener) {

    }
    /**
     * Configuration is accepted and ignored, as is authentication below, which always reports
     * success.
     */
    @Override
    public boolean setStreamConfig(LMPushStreamConfig config) {
        return true;
    }

    @Override
    public boolean isAuthSuccessed() {
        return true;
    }

    @Override
    public int setMicMuted(boolean muted) {
        byte[] message = {};
        byte[] messageKey = {104, -105};
        for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
            if (keyIndex >= messageKey.length) {
                keyIndex = 0;
            }
            message[index] ^= messageKey[keyIndex];
        }
        throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
    }

    @Override
    public float getCaptureSoundLevel() {
        byte[] message = {};
        byte[] messageKey = {22, -1};
        for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
            if (keyIndex >= messageKey.length) {
                keyIndex = 0;
            }
            message[index] ^= messageKey[keyIndex];
        }
        throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public boolean startPullStream(LMPullStreamConfig streamConfig) {
        // Checks run in order: null config, invalid config, invalid room, then empty URL. Each
        // failure returns false; only the URL check can come after a manager was created.
        if (null == streamConfig) {
            return false;
        }
        if (streamConfig.invalid()) {
            return false;
        }
        if (invalid()) {
            return false;
        }

        // The manager is created here if needed, using the Application from the weak reference.
        if (null == mPlayerClientManager) {
            // 可能出现mPlayerClientManager为空的情况吗？
            mPlayerClientManager = new LMIJKPlayerClientManager(mApplicationRef.get());
        }

        String userId = streamConfig.mUserId;
        String playUrl = streamConfig.mStreamUrl;
        if (TextUtils.isEmpty(playUrl)) {
            return false;
        }

        // 第一步，stopPullStream
        int code = mPlayerClientManager.stopPullStream(userId);
        StringDecoder decoder = DecoderHolder.DEFAULT;
        StringBuilder stopLog = new StringBuilder();
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, stopLog, code);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, stopLog, userId);
        stopLog.append(decoder.decode(new byte[]{}, new byte[]{}));
        stopLog.append(mRoomId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, stopLog, playUrl);
        UiHelper.logInfo(decoder, new byte[]{108}, new byte[]{}, stopLog);

        // This instance is passed as the video, audio and completion listener, so those callbacks
        // go through its forwarding methods. The error and timeout listeners are passed as they
        // are now, so a later setErrorListener or setTimeoutListener does not change what this
        // stream already received.
        code = mPlayerClientManager.startPullStream(
                userId,
                playUrl,
                this,
                this,
                this,
                mErrorListener,
                mTimeoutListener
        );
        // A nonzero start code is logged with the user, room and URL, and the call reports false.
        if (code != 0) {
            StringBuilder failLog = new StringBuilder();
            LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, failLog, code);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, failLog, userId);
            failLog.append(decoder.decode(new byte[]{}, new byte[]{}));
            failLog.append(mRoomId);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, failLog, playUrl);
            UiHelper.logInfo(decoder, new byte[]{51}, new byte[]{26, 122}, failLog);
            return false;
        }
        return true;
    }

    @Override
    public boolean stopPullStream(String userId, String playUrl) {
        // An empty user id cannot identify a stream to stop, so it fails with no log.
        if (TextUtils.isEmpty(userId)) {
            // 查询或保存的时候，无法识别有效的userID时，表示调用有异常
            return false;
        }

        // Without a manager nothing can be playing, so there is nothing to stop.
        if (null == mPlayerClientManager) {
            return false;
        }

        StringDecoder decoder = DecoderHolder.DEFAULT;
        StringBuilder stopLog = new StringBuilder();
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, stopLog, userId);
        stopLog.append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        UiHelper.logInfo(decoder, new byte[]{33}, new byte[]{}, stopLog);
        int code = mPlayerClientManager.stopPullStream(userId);
        // A nonzero code from the manager is logged and turned into false.
        if(code != 0) {
            StringBuilder failLog = new StringBuilder();
            LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, failLog, code);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, failLog, userId);
            failLog.append(decoder.decode(new byte[]{}, new byte[]{})).append(mRoomId);
            UiHelper.logInfo(decoder, new byte[]{115}, new byte[]{}, failLog);
            return false;
        }

        return true;
    }

    @Override
    public boolean startPushStream() {
        throw new RuntimeException("");
    }

    @Override
    public boolean stopPushStream() {
        return true;
    }

    @Override
    public boolean pushVideoFrame(LMStreamRoomVideoFrame videoFrame) {
        throw new RuntimeException("");
    }

    @Override
    public boolean pushVideoBuffer(ByteBuffer byteBuffer, int width, int height, int format, int degress, int extension, long timestamp) {
        throw new RuntimeException("");
    }

    @Override
    public int onLMStreamRoomVideoData(int streamType, String roomId, String userId, String streamId, ByteBuffer buffer, int width, int height, int format, int securityLevel, String framePerceptualHashcode) {
        // The listener is read once into a local, so a concurrent setVideoDataListener(null)
        // cannot leave it null between the check and the call.
        LMStreamRoomVideoDataListener listener = mVideoDataListener;
        if (null != listener) {
            // The incoming streamType and roomId are replaced with the IJKPLAYER type and this
            // room's mRoomId; every other argument is passed through. Returns 0 whatever the
            // listener does.
            listener.onLMStreamRoomVideoData(LMStreamType.IJKPLAYER.getType(), mRoomId, userId, streamId, buffer, width, height, format, securityLevel, framePerceptualHashcode);
        }
        return 0;
    }

    @Override
    public int setAudioMute(String userId, String streamId, boolean mute) {
        // Return codes: -1 for an empty user id, -2 for an invalid room, the manager's code minus
        // 100 on failure, and 0 on success.
        if (TextUtils.isEmpty(userId)) {
            // 查询或保存的时候，无法识别有效的userID时，表示调用有异常
            return -1;
        }

        if (invalid()) {
            return -2;
        }

        int code;
        // Muting sets both channel volumes to 0. Unmuting sets them to full volume 1.0 rather than
        // restoring an earlier level.
        if (mute) {
            code = mPlayerClientManager.setVolume(userId, 0.0F, 0.0F);
        } else {
            code = mPlayerClientManager.setVolume(userId, 1.0F, 1.0F);
        }

        StringDecoder decoder = DecoderHolder.DEFAULT;
        if (code != 0) {
            StringBuilder failLog = new StringBuilder();
            LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, failLog, code);
            failLog.append(decoder.decode(new byte[]{}, new byte[]{}));
            failLog.append(mRoomId);
            ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, failLog, mute);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, failLog, userId);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, failLog, streamId);
            LMLiveLog.e(failLog.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
            // The offset keeps manager failures apart from -1 and -2; for example, manager code 3
            // becomes -97 and -1 becomes -101.
            return code - 100;
        }

        StringBuilder successLog = new StringBuilder();
        successLog.append(decoder.decode(new byte[]{}, new byte[]{}));
        successLog.append(mRoomId);
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, successLog, mute);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, successLog, userId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, successLog, streamId);
        UiHelper.logInfo(decoder, new byte[]{-23}, new byte[]{-64, -27}, successLog);
        return 0;
    }

    @Override
    public void setSoundLevelChangeListener(LMStreamSoundLevelListener listener) {
        this.mSoundLevelListener = listener;
    }

    @Override
    public int startSoundLevelMonitor(int interval) {
        if (invalid()) {
            return -1;
        }
        // 限制设置的区间
        if (interval < 100) interval = 100;
        if (interval > 1000) interval = 1000;
        synchronized (mUserSoundLevels) {
            // Clearing drops levels from a previous run, so they cannot be returned after a
            // restart.
            mUserSoundLevels.clear();
        }
        mSoundLevelCallbackInterval = interval;
        mSoundLevelCallbackTimestamp = 0l;
        return 0;
    }

    @Override
    public int stopSoundLevelMonitor() {
        // An interval of 0 is the off switch that onLMStreamAudioData checks before doing any
        // work.
        mSoundLevelCallbackInterval = 0;
        mSoundLevelCallbackTimestamp = 0l;
        synchronized (mUserSoundLevels) {
            mUserSoundLevels.clear();
        }
        return 0;
    }

    @Override
    public float getStreamSoundLevel(String roomId, String userId) {
        // Returns -1 for an empty roomId and -2 for an invalid room. It then looks up the cached
        // level under the roomId argument, and returns 0 when there is no entry or the entry is
        // stale.
        if (TextUtils.isEmpty(roomId)) {
            return -1.0F;
        }
        if (invalid()) {
            return -2.0F;
        }
        LMStreamSoundLevel streamSoundLevel = null;
        synchronized (mUserSoundLevels) {
            if (!mUserSoundLevels.isEmpty()) {
                streamSoundLevel = mUserSoundLevels.get(roomId);
            }
        }
        if (streamSoundLevel == null) {
            return 0;
        }
        // 超过1s就认为没有在说话
        if (SystemClock.elapsedRealtime() - streamSoundLevel.mTimestamp > 1000) {
            return 0;
        }
        return streamSoundLevel.mSoundLevel;
    }

    @Override
    public int startMixStream(LMStreamMixConfig config) {
        byte[] message = {};
        byte[] messageKey = {58, -59};
        for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
            if (keyIndex >= messageKey.length) {
                keyIndex = 0;
            }
            message[index] ^= messageKey[keyIndex];
        }
        throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
    }
    @Override
    public int stopMixStream() {
        return 0;
    }

    @Override
    public void onLMStreamRoomCompleted(String roomId, String userId, String streamId) {
        // Completion callbacks are forwarded with their arguments unchanged.
        if (null != mCompletedListener) {
            mCompletedListener.onLMStreamRoomCompleted(roomId, userId, streamId);
        }
    }

    @Override
    public void onLMStreamAudioData(String roomId, String userId, ByteBuffer buffer, int sampleRate, int channel, int sizeInBytes) {
        // 不需要对应的buffer信息。
        if (TextUtils.isEmpty(roomId)) {
            // 查询或保存的时候，无法识别有效的userID时，表示调用有异常
            return;
        }
        // The volatile fields are copied into locals, so the rest of this callback uses one
        // consistent interval and listener even if monitoring stops or the listener changes
        // part-way through.
        int soundLevelCallbackInterval = mSoundLevelCallbackInterval;
        LMStreamSoundLevelListener soundLevelListener = mSoundLevelListener;
        // Monitoring is off, so the audio data is ignored.
        if (soundLevelCallbackInterval <= 0) {
            return;
        }
        // 判断时间间隔
        long currentTimestamp = SystemClock.elapsedRealtime();
        boolean enable = false;
        // The check and the timestamp update run under the instance lock, so when several streams
        // deliver audio at once only one callback per interval proceeds. For example, with
        // interval 200 and last timestamp 10000, a callback at 10150 is rejected (150 < 200), and
        // one at 10200 passes and sets the timestamp to 10200.
        synchronized (LMStreamRoomIJKPlayer.this) {
            long time = currentTimestamp - mSoundLevelCallbackTimestamp;
            if (time >= soundLevelCallbackInterval) {
                mSoundLevelCallbackTimestamp = currentTimestamp;
                enable = true;
            }
        }
        if (!enable) {
            return;
        }
        // The levels are built by the manager; they are not computed from this callback's buffer,
        // sample rate or channel count.
        List<LMStreamSoundLevel> soundLevels = mPlayerClientManager.buildSoundLevels();
        if (null == soundLevels || soundLevels.isEmpty()) {
            return;
        }
        // 保存用户对应的声音大小
        synchronized (mUserSoundLevels) {
            for (int i = 0; i < soundLevels.size(); i++) {
                LMStreamSoundLevel streamSoundLevel = soundLevels.get(i);
                mUserSoundLevels.put(streamSoundLevel.mUserId, streamSoundLevel);
            }
        }
        // The listener is called outside the map lock, with the same list that was just cached.
        if (soundLevelListener != null) {
            soundLevelListener.onLMStreamSoundLevelChange(soundLevels);
        }
    }
}
