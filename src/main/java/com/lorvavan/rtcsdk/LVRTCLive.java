/*
 * Connects the shared live-session base class to an RTC engine. It logs the user into a room,
 * publishes local audio and video, plays remote users' streams and feeds the session's quality and
 * play reports. A login runs doLogin, then imLogin, then initLive, which authenticates only while
 * the static isInited is false, then loginRoom. loginRoom arms a 150-second timeout on
 * mQosQueryHandler, installs the engine callback and logs in asynchronously. onLoginRoomResult
 * then cancels that timeout and either starts publishing and monitoring or goes through
 * enterRoomFailed. Engine events update mRemoteDataList, mRemoteStreamIdMap and the report objects
 * shared with the base class. Teardown is split between doUninitLive, which does the reporting,
 * and onStop followed by dologout, which shuts down the engine.
 */
package com.lorvavan.rtcsdk;

import codec.DecoderHolder;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.analytics3.ParcelWriter;
import app.bridge.ChatUtils;
import app.config4.ConfigHolder;
import app.config4.ErrorCodes;
import app.config4.EventReporter;
import app.live.config.LiveConfigLoader;
import app.live.config.NtpClock;
import app.live.config.ThreadHandlers;
import app.media.frame.AudioFrame;
import app.media.frame.VideoFrame2;
import app.metrics2.CpuInfo;
import app.metrics2.FrameProcessor;
import app.metrics2.LiveSessionBase;
import app.metrics2.MetricEntry;
import app.metrics2.MetricsRegistry;
import app.quality.PlayQuality;
import app.session4.SessionManager;
import app.sync.DeviceInfo;
import app.text.CommonHelper;
import app.text.UiHelper;
import util.AppUtils;
import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.util.LVRTCCode;
import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVLiveRoomCallback;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVUser;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ui.geometry2.PreviewRects;

public class LVRTCLive extends LiveSessionBase {
    /**
     * Assigned once in the static initializer and returned by getSolutionName, so it is also the
     * solution name that the base class sees.
     */
    private static final String TAG;

    /**
     * Static, so one successful auth covers every instance in the process. initLive skips auth
     * while this is true, and the auth callback sets it from the result code, so a failed auth
     * sets it back to false.
     */
    private static volatile boolean isInited = false;
    private static final int BITRATE_MIN_DEFAULT = 300;
    /**
     * Upper limit for the minimum bitrate that setEncodeParams derives when none is given. It is
     * in the same unit as the bitrate arguments, which are multiplied by 1000 before they reach
     * LVAVConfig.
     */
    private static final int CONFIG_MIN_BITRATE = 600;

    /**
     * Engine instance taken from LVRTCEngine.getInstance in initLive or setEncodeParams and set
     * back to null at the end of dologout. Most callers check it for null, but the music methods
     * call it directly, so they need it to exist.
     */
    private LVRTCEngine mLiveRoom;
    /**
     * Holds the application context rather than the caller's context, so a short-lived component
     * is not retained. It stays null when the constructor gets null.
     */
    private Context mContext;

    /**
     * Maps a remote user ID to its pull URL or stream ID. handleAudienceLoginRoomSuccessMix,
     * playOnStreamId and linkRoom fill it, and leave, stop and unlink events remove from it. The
     * callback class reaches it through getRemotePullUrls.
     */
    private HashMap<String, String> mRemoteStreamIdMap = new HashMap<String, String>();
    /**
     * Used as the login room, as the room in event reports, and as the filter in
     * startRemoteStream, where a pure viewer plays only URLs that contain it.
     */
    private String mRoomId;
    /**
     * Written only through the setPullUrl accessor. It is the stream ID in QoS snapshots, the
     * value that getStreamID returns and the hostPullUrl reported when a viewer starts beaming.
     */
    private String mHostPullUrl;
    private boolean mIsAudioOnly;
    /**
     * Default encode size, replaced by setEncodeParams. It is reported in the QoS gauges and the
     * encodeResolution string, and 368 is also the reference width in setMixBitrate.
     */
    private int mEncodeWidth = 368;
    private int mEncodeHeight = 640;
    /**
     * Copied into the pull report as 1 or 0 by both initLive and loginRoom, so a change takes
     * effect at the next login.
     */
    private boolean mPullStreamFromServer = true;
    /**
     * Minimum video bitrate, applied to the engine config only on a successful login result, as
     * this value times 1000.
     */
    private int mMinVideoBitrate = 0;


    /**
     * Last push statistics, written by the callback class through the setters at the end of the
     * class and read by parseQosAndReport. mLossRate is treated as a 0–255 value: it is scaled by
     * 30/255 and by 10000/255.
     */
    private int mLossRate;
    private double  mFps;
    private double  mVideoBitrate;
    private double  mAudioBitrate;
    /**
     * Runs on the main looper. It hosts the login timeout runnable and the delayed
     * resetReportState that starts 10 seconds after a successful audience login.
     */
    private Handler mQosQueryHandler = new Handler(Looper.getMainLooper());
    /**
     * Volume marks for the local and remote side. onRecvSoundLevel takes the first level above the
     * baseline while a mark is 0, and replaces a negative mark with a level below the baseline.
     * The callback class reads and writes the marks through the voice-state accessors.
     */
    private int isMarkHostSoundLevel = 0;
    private int isMarkAudienceSoundLevel = 0;

    /**
     * Serializes building and sending the 160x160 placeholder frame in playOnStreamId and
     * setRemoteIndex. The callback class gets the same lock through getFrameLock.
     */
    private Object mFrameLock = new Object();

    /**
     * PCM frame descriptor: 48000 Hz, 1 channel, 16 bits, no data yet. It is exposed to the
     * callback class through getAudioPcmFrame.
     */
    private AudioFrame mAudioPCMFrame = new AudioFrame(null, 48000, 1, 16, 0L);
    /**
     * Audio sampler returned by asAudioSampler. It is started after a successful login result and
     * stopped in doUninitLive and, for hosts, in dologout.
     */
    private Processor mAudioSamplerProxy = new FrameProcessor(10);

    /**
     * Users known in the room, filled from the login result and by addRemoteUser. After a
     * successful login, an empty list makes a non-host login fail.
     */
    private List<LVUser> mListUsersOfRoom = new ArrayList<>();
    /**
     * Set by loginRoom and cleared by enterRoomFailed. After a failure, a timeout that fires late
     * passes null, and enterRoomFailed then returns at once.
     */
    private ActionCallback mLoginRoomCallback;
    // Fails the pending login when the room did not answer in time.
    private Runnable mLoginRoomTOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only while the base session is still started, so a timeout left over from a
            // stopped session does nothing.
            if (mStarted.get() && mQosQueryHandler != null) {
                // Each byte of decoder is XORed with the sardine byte at index i2. i2 wraps to 0
                // when it reaches the key length, and the bytes are then read as UTF-8 log text.
                // The same loop shape builds the log strings across the class.
                byte[] decoder = {};
                byte[] sardine = {-84, 15};
                int i = 0;
                int i2 = 0;
                while (i < decoder.length) {
                    if (i2 >= sardine.length) {
                        i2 = 0;
                    }
                    decoder[i] = (byte) (decoder[i] ^ sardine[i2]);
                    i++;
                    i2++;
                }
                liveLog(new String(decoder, StandardCharsets.UTF_8));

                // Uses the generic ErrorCodes.errorCode, because no engine error exists when the
                // room never answers.
                enterRoomFailed(mLoginRoomCallback, ErrorCodes.errorCode);
            }
        }
    };

    static {
        byte[] decoder = {};
        byte[] sardine = {-25, 29};
        int i = 0;
        int i2 = 0;
        while (i < decoder.length) {
            if (i2 >= sardine.length) {
                i2 = 0;
            }
            decoder[i] = (byte) (decoder[i] ^ sardine[i2]);
            i++;
            i2++;
        }
        TAG = new String(decoder, StandardCharsets.UTF_8);
    }

    /**
     * atype becomes mRoomType, suppertLine becomes mSupportLine, streamUrl becomes mVid (the ID
     * used in mix events), and privateMode becomes ispvt. Role flags such as mIsViewer come from
     * the base class.
     */
    public LVRTCLive(Context context, String streamUrl, String userId, int atype, boolean isHost, int suppertLine, boolean third, boolean audioOnly, int privateMode) {
        // Hands the main looper and 10 to LiveSessionBase, so the base handler and commands run on
        // the UI thread.
        super(Looper.getMainLooper(), 10);

        if (context != null) {
            if (context instanceof Application) {
                mContext = context;
            } else {
                mContext = context.getApplicationContext();
            }
        }

        byte[] decoder = {};
        byte[] sardine = {};
        // The room ID comes from DecoderHolder.decoder on two byte arrays, not from any
        // constructor argument.
        mRoomId = DecoderHolder.decoder.decode(decoder, sardine);
        mRoomType = atype;
        mIsHost = isHost;
        myUid = userId;
        mSupportLine = suppertLine;
        // SDK type 3 goes into every EventReporter call and is returned by getSDKtype.
        sdk_type = 3;
        mVid = streamUrl;
        mIsAudioOnly = audioOnly;
        this.ispvt = privateMode;

        boolean isDebugEnabled = AppUtils.enabled;
        // These engine settings are static. The test environment follows AppUtils.enabled, while
        // the international environment is always switched on, and both settings affect every
        // later engine use in the process.
        LVRTCEngine.setUseTestEnv(isDebugEnabled);
        LVRTCEngine.setUseInternationalEnv(true);

        liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + streamUrl + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + isHost + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + isDebugEnabled);
    }

    @Override
    public boolean onTextureFrameCaptured(int textureId, int textureWidth, int textureHeight, float[] transformMatrix, long timestamp) {
        boolean bSuper = super.onTextureFrameCaptured(textureId, textureWidth, textureHeight, transformMatrix, timestamp);
        if(!bSuper) return false;

        if (isWorking() && mLiveRoom != null) {
            long nNtp = NtpClock.getNetworkTime();
            byte[] dd = {};
            byte[] keyBytes = {126, -66};
            int i = 0;
            int i2 = 0;
            while (i < dd.length) {
                if (i2 >= keyBytes.length) {
                    i2 = 0;
                }
                dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
                i++;
                i2++;
            }
            byte[] dd2 = {-6, 71};
            byte[] keyBytes2 = {-40, 58};
            int i3 = 0;
            int i4 = 0;
            while (i3 < dd2.length) {
                if (i4 >= keyBytes2.length) {
                    i4 = 0;
                }
                dd2[i3] = (byte) (dd2[i3] ^ keyBytes2[i4]);
                i3++;
                i4++;
            }
            String logInfo = new String(dd, StandardCharsets.UTF_8) + nNtp + new String(dd2, StandardCharsets.UTF_8);
            mLiveRoom.sendVideoFrame(textureId, textureWidth, textureHeight, transformMatrix, timestamp, logInfo);
        }

        return true;
    }

    public void onPlayQuality(String streamSource, PlayQuality qos) {
        if (!isWorking()) {
            return;
        }
    }

    @Override
    public int getAgentId() {
        return 0;
    }

    @Override
    public void onMixStreamFailed(String msg) {
        byte[] decoder = {};
        byte[] sardine = {-78, 16};
        int i = 0;
        int i2 = 0;
        while (i < decoder.length) {
            if (i2 >= sardine.length) {
                i2 = 0;
            }
            decoder[i] = (byte) (decoder[i] ^ sardine[i2]);
            i++;
            i2++;
        }
        liveLog(new String(decoder, StandardCharsets.UTF_8) + msg);
        EventReporter.reportSilentEventWithDetail(false, mVid, 18, sdk_type, false, msg);
    }

    @Override
    public void onMixStreamSuccess() {
        byte[] decoder = {};
        byte[] sardine = {70, 97};
        int i = 0;
        int i2 = 0;
        while (i < decoder.length) {
            if (i2 >= sardine.length) {
                i2 = 0;
            }
            decoder[i] = (byte) (decoder[i] ^ sardine[i2]);
            i++;
            i2++;
        }
        liveLog(new String(decoder, StandardCharsets.UTF_8));
        EventReporter.reportSilentEvent(false, mVid, 19, sdk_type, false);
    }

    @Override
    public int doMixStream() {
        return 0;
    }

    /**
     * Installs a new engine callback on each login, replacing the previous one. The callback wraps
     * LVRTCLive$1, which gets this session, and overrides the events handled here. dologout clears
     * the callback before logging out, so no events arrive after teardown.
     */
    private void setLiveRoomCallback() {
        if (mLiveRoom != null) {
            mLiveRoom.setLiveRoomCallback(new LVLiveRoomCallback(new LVRTCLive$1(this)) {
                @Override
                public void onError(int i, String s) {
                    liveLog("onError:" + i);
                }

                @Override
                public void onDebugLog(int i, String s) {
                }

                @Override
                public void onWarning(int i) {
                    liveLog("onWarning:-" + i);
                }

                @Override
                public void onRecvUserMessage(String userId, String msg) {
                }

                @Override
                public void onSendUserMessage(int i, String instanceId, String msg) {
                }

                // The first user to join becomes hostID when no host is known yet. Playback starts
                // here only for viewers and hosts; a participant who is neither does not start the
                // stream from this event.
                @Override
                public void onUserJoinRoom(LVUser user) {
                    liveLog("onUserJoinRoom" + user.userId);
                    if (ParcelWriter.isEmpty(hostID)) {
                        hostID = user.userId;
                    }
                    if (mIsViewer || mIsHost) {
                        startRemoteStream(user);
                    }
                }

                // Undoes everything kept for the departing user: it stops playback, removes the
                // user's remote data and stream mapping, sends an end-of-stream and ends the
                // remote view. The role has to be set before setVcallReportDataBaseInfo and the
                // task report so that the report carries it. The report cache is then cleared for
                // that user.
                @Override
                public void onUserLeaveRoom(LVUser user) {
                    stopRemoteStream(user.userId);
                    mRemoteDataList.remove(user.userId);
                    mRemoteStreamIdMap.remove(user.userId);
                    sendRemoteVideoEOS(user.userId, 0);
                    remoteVideoEnd(user.userId);
                    if (!ParcelWriter.isEmpty(user.userId)) {

                        if (vcallReportPullData != null) {
                            vcallReportPullData.role = (mIsHost ? 1 : 0);
                        }
                        setVcallReportDataBaseInfo();
                        EventReporter.reportTaskState(user.userId, vcallReportPullData, sdk_type);

                        removeCacheForReport(user.userId);
                    }

                }

                @Override
                public void onFirstLocalVideoFrame(int i, int i2) {
                }

                // When bchangeH265 is false, this builds a frame that carries only the new width
                // and height. handlePlayerVideoOutput then adds or resizes the remote view before
                // any pixels arrive.
                @Override
                public void onRemoteVideoIn(String userId, int width, int height, int fps, boolean bchangeH265, String msg) {
                    if (!bchangeH265) {
                        VideoFrame2 frame = new VideoFrame2();
                        frame.setWidth(width);
                        frame.height = height;
                        handlePlayerVideoOutput(userId, frame);
                    }
                }

                @Override
                public void onRemoteVideoOut(String s, byte[] bytes, int i, int i2, int i3, int i4, int i5, long l, String content) {
                }

                @Override
                public void onRemoteVideoOut(String s, VideoFrame2 videoFrame2) {
                    handlePlayerVideoOutput(s, videoFrame2);
                }

                @Override
                public void onLocalAudioFrame(byte[] bytes, int i, int i2, int i4, long l) {
                }

                @Override
                public int preProcessAudioBuffer(byte[] bytes, int i) {
                    return 0;
                }

                // The up and down quality values are not used; each stats callback simply triggers
                // one parseQosAndReport snapshot of the latest push figures.
                @Override
                public void onRecvLocalNetworkStats(String userId, LVConstants.LVNetworkQuality upQuality, LVConstants.LVNetworkQuality downQuality) {
                    parseQosAndReport();
                }

                @Override
                public void onRecvMixStreamData(String s, long l, byte[] bytes, int i, int i2, boolean b) {
                }

                // A host logs subtitles from anyone. An audience member drops them while hostID is
                // unknown, and drops them from any sender other than hostID. A message that passes
                // is only logged.
                @Override
                public void onRecvSubtitleMessage(String userId, long l, String content) {
                    if (!mIsHost) {
                        if (ParcelWriter.isEmpty(hostID)) {
                            liveLog("hostId" + hostID + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mVid + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + userId);
                            return;
                        }
                        if (!hostID.equals(userId)) {
                            liveLog("!!!   !!!" + hostID + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mVid + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + userId);
                            return;
                        }
                    }
                    liveLog(userId + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + content);
                }

                @Override
                public void onReceiveSEIMessage(int i, String strUid, String strMsgUuid, long llLatencyMs) {
                }

                // The map goes from a user or stream key to a volume level, and a missing level
                // counts as 0. A null key ends the whole pass with return, so keys after it are
                // skipped. With baseline 10 and a mark of 0, a level of 25 sets the mark to 25. A
                // negative mark with level 3 becomes 3. The mIsHost flag chooses which mark to
                // update, whoever the key belongs to.
                @Override
                public void onRecvSoundLevel(HashMap<String, Integer> hashMap) {
                    if (hashMap != null) {
                        Set<String> streamSet = hashMap.keySet();
                        if (streamSet == null) {
                            return;
                        }
                        for (String host : streamSet) {
                            if (host == null) {
                                return;
                            }

                            int vol = 0;
                            Integer volumnLevel = hashMap.get(host);
                            if (volumnLevel != null) {
                                vol = volumnLevel.intValue();
                            }
                            if (mIsHost) {
                                if (vol > getVolumeBaseLine() && isMarkHostSoundLevel == 0) {
                                    isMarkHostSoundLevel = vol;
                                }
                                if (vol < getVolumeBaseLine() && isMarkHostSoundLevel < 0) {
                                    isMarkHostSoundLevel = vol;
                                }
                            } else {
                                if (vol > getVolumeBaseLine() && isMarkAudienceSoundLevel == 0) {
                                    isMarkAudienceSoundLevel = vol;
                                }
                                if (vol < getVolumeBaseLine() && isMarkAudienceSoundLevel < 0) {
                                    isMarkAudienceSoundLevel = vol;
                                }
                            }

                            liveLog("" + host + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + streamSet.size() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + hostID + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + vol);

                            // Every entry is forwarded with the baseline, whether or not it
                            // changed a mark.
                            sendRemoteAudioVolume(host, vol, getVolumeBaseLine());
                        }
                    }
                }

                @Override
                public void onRemoteVideoReceived(String i) {
                }

                @Override
                public void onStartPublishingResult(int i) {
                }

                @Override
                public void onRecvMediaFileTakenPhoto(String s, final Bitmap bitmap) {
                }
            });
        }
    }

    /**
     * Entry point from doLogin. It only logs the user and continues with initLive.
     */
    private void imLogin(ActionCallback callback) {
        byte[] dd = {};
        byte[] keyBytes = {-45, -123};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + myUserId());
        initLive(callback);
    }

    /**
     * Gets the engine singleton and records whether streams are pulled from the server. It
     * authenticates only on the first successful pass in the process. The auth token is
     * ConfigHolder.firstText, and the signature is chosen by ConfigHolder.enabled. startTime and
     * ts9 are taken back to back: loginRoom measures loginTime from the first, and the login
     * result measures loginResultTime from the second.
     */
    private void initLive(final ActionCallback callback) {
        final long startTime = System.currentTimeMillis();
        final long ts9 = System.currentTimeMillis();

        mLiveRoom = LVRTCEngine.getInstance(mContext);

        int pullFromS = (mPullStreamFromServer ? 1 : 0);
        if (vcallReportPullData != null) {
            vcallReportPullData.pullFromServer = pullFromS;
        }

        if (!isInited) {
            String keyToken = null;
            String keySign = null;
            mLiveRoom.setISOCountryCode(SessionManager.instance.getSession().countryCode);
            keyToken = ConfigHolder.firstText;
            keySign = (ConfigHolder.enabled ? ConfigHolder.thirdText : ConfigHolder.secondText);

            mLiveRoom.auth(keyToken, keySign, myUid, errCode -> {
                byte[] dd = {};
                byte[] keyBytes = {32, 78};
                int i = 0;
                int i2 = 0;
                while (i < dd.length) {
                    if (i2 >= keyBytes.length) {
                        i2 = 0;
                    }
                    dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
                    i++;
                    i2++;
                }
                liveLog(new String(dd, StandardCharsets.UTF_8) + errCode);
                // A failed auth leaves isInited false, so the next login authenticates again. On
                // failure the callback is called directly with the engine's error code rather than
                // through callActionCallback.
                isInited = (errCode.intValue() == 0);
                if (isInited) {
                    loginRoom(callback, startTime, ts9);
                } else {
                    callback.onResult(false, errCode, null);
                }
            });
        } else {
            loginRoom(callback, startTime, ts9);
        }
    }

    /**
     * The order matters. The callback is stored first so that the timeout and enterRoomFailed can
     * reach it. The timeout is re-armed, with any earlier one removed first so that they never
     * stack. The engine callback is installed before login so that no early event is missed. The
     * engine login itself is asynchronous and finishes in onLoginRoomResult.
     */
    public void loginRoom(final ActionCallback callback, final long startTime, final long ts9) {
        liveLog("" + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + myUserId() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mIsHost + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mIsViewer + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mRoomType);
        mLoginRoomCallback = callback;

        int pullFromS = (mPullStreamFromServer ? 1 : 0);
        if (vcallReportPullData != null) {
            vcallReportPullData.pullFromServer = pullFromS;
        }

        setVcallReportDataBaseInfo();

        if (mQosQueryHandler != null) {
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
            // 150 * 1000 ms is 150 seconds before mLoginRoomTOutRunnable fails the login.
            mQosQueryHandler.postDelayed(mLoginRoomTOutRunnable, 150 * 1000);
        }
        setLiveRoomCallback();

        if (mLiveRoom == null) {
            return;
        }

        mLiveRoom.loginRoom(mRoomId, myUserId(), mIsHost, mIsAudioOnly,
                (errorCode, usersInRoom) -> onLoginRoomResult(ts9, callback, errorCode, usersInRoom));

        liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mRemoteDataList.size() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mLiveRoom);


        // If hostID is already known, from startPlayOneStream or an earlier join, its remote entry
        // is created now with videoStarted false. The first frame in playerVideoOutput can then
        // trigger handlePlayerVideoOutput.
        if (mLiveRoom != null) {
            if (!ParcelWriter.isEmpty(hostID)) {
                if (mRemoteDataList != null && !mRemoteDataList.containsKey(hostID)) {
                    RemoteStreamData data = new RemoteStreamData();
                    data.videoStarted = false;

                    mRemoteDataList.put(hostID, data);

                    liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + hostID + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + data + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mRemoteDataList.size());
                }
            }

            if( vcallReportPullData != null && vcallReportPullData.getOrCreateEntry(hostID) != null) {
                vcallReportPullData.getOrCreateEntry(hostID).userId = hostID;
                vcallReportPullData.getOrCreateEntry(hostID).setStartTime(System.currentTimeMillis());
            }
        }

        if (vcallReportPullData != null) {
            // The engine login is asynchronous, so this measures only the time to issue the
            // request since initLive started, not the time to get an answer.
            vcallReportPullData.loginTime = System.currentTimeMillis() - startTime;
        }

        // Audience members are told of success right away. A later failure reaches them through
        // roomDisconnect in enterRoomFailed. Hosts get a success or failure callback only through
        // the result path.
        if (!mIsHost) {
            callActionCallback(callback, true, 0, null);
        }
    }

    @Override
    public void switchRole(boolean rid) {
    }

    /**
     * The timeout is cancelled before the isWorking check, so it cannot fire even when the result
     * comes after the session stopped. The startTime argument is the ts9 value from initLive.
     */
    private void onLoginRoomResult(long startTime, final ActionCallback actionCallback,  Integer errorCode, ArrayList<LVUser> usersInRoom) {
        liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + errorCode + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mIsViewer);
        if (mQosQueryHandler != null) {
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
        }
        if (!isWorking()) {
            return;
        }

        getVcallReportPullData().loginResultTime = System.currentTimeMillis() - startTime;
        // On success, the host sends silent event 2 and the audience sends a normal event 2.
        // Non-hosts then record the users reported by the room.
        if (errorCode == 0) {
            if (mIsHost) {
                EventReporter.reportSilentEvent(false, mRoomId, 2, sdk_type, false);
            } else {
                EventReporter.reportEvent(mIsHostCallMode, mRoomId, 2, sdk_type, mIsThird);
            }

            if (!mIsHost) {
                handleAudienceLoginRoomSuccessMix(usersInRoom);
            }
            // Anyone who publishes, that is anyone who is not a viewer, gets the stored minimum
            // video bitrate and a 128 kbps audio bitrate before publishing starts. For example,
            // mMinVideoBitrate 600 becomes setVideoMinBitrate(600000).
            if (!mIsViewer) {
                liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mMinVideoBitrate);
                if (mLiveRoom != null) {
                    LVAVConfig codecProfile = mLiveRoom.getAVConfig();
                    if (codecProfile != null) {
                        codecProfile.setVideoMinBitrate(mMinVideoBitrate * 1000);
                        codecProfile.setAudioBitrate(128 * 1000);
                        mLiveRoom.setAVConfig(codecProfile);
                    }

                    mLiveRoom.startPublishing();
                }
            }

            if (!mIsHost) {
                // mListUsersOfRoom was just filled from usersInRoom. If the room had nobody in it,
                // an audience login counts as failed even though the engine reported success.
                if (mListUsersOfRoom.size() == 0) {
                    enterRoomFailed(actionCallback, ErrorCodes.errorCode);
                    return;
                }

                // For each user, this takes the first pull URL or an empty string. It creates play
                // data and a pull-report entry, and adds a remote entry with videoStarted false if
                // none exists yet.
                for (LVUser user : mListUsersOfRoom) {
                    String imUserId = user.userId;
                    String url;
                    String[] urls = user.pullUrls;
                    if (urls.length > 0) {
                        url = urls[0];
                    } else {
                        url = "";
                    }
                    PlayData playData = new PlayData();

                    mVcallPlayData.put(imUserId, playData);
                    if (vcallReportPullData != null && vcallReportPullData.getOrCreateEntry(imUserId) != null) {
                        vcallReportPullData.getOrCreateEntry(imUserId).userId = imUserId;
                        vcallReportPullData.getOrCreateEntry(imUserId).streamUrl = url;
                        vcallReportPullData.getOrCreateEntry(imUserId).setStartTime(System.currentTimeMillis());
                    }

                    if (!mRemoteDataList.containsKey(imUserId)) {
                        final RemoteStreamData remoteStreamData = new RemoteStreamData();
                        remoteStreamData.videoStarted = false;

                        mRemoteDataList.put(imUserId, remoteStreamData);

                        byte[] dd = {};
                        byte[] keyBytes = {-74, 76};
                        int i = 0;
                        int i2 = 0;
                        while (i < dd.length) {
                            if (i2 >= keyBytes.length) {
                                i2 = 0;
                            }
                            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
                            i++;
                            i2++;
                        }
                        byte[] dd2 = {};
                        byte[] keyBytes2 = {4, 13};
                        int i3 = 0;
                        int i4 = 0;
                        while (i3 < dd2.length) {
                            if (i4 >= keyBytes2.length) {
                                i4 = 0;
                            }
                            dd2[i3] = (byte) (dd2[i3] ^ keyBytes2[i4]);
                            i3++;
                            i4++;
                        }
                        liveLog(new String(dd, StandardCharsets.UTF_8) + imUserId + new String(dd2, StandardCharsets.UTF_8) + remoteStreamData);
                    }
                }
                // isReport stays on for 10 seconds. During that window, playerVideoOutput marks
                // streams as playing and resetReportState then fixes playRealNum.
                mQosQueryHandler.postDelayed(this::resetReportState, 10 * 1000);

                vcallReportPullData.playCount = mVcallPlayData.size();
            }

            // Sampling, the sound monitor (the engine is given 400) and the base class's
            // linkRoomSuccess start only after a successful result.
            mAudioSamplerProxy.start();

            startSoundMonitor(400);
            linkRoomSuccess();

        } else {
            enterRoomFailed(actionCallback, errorCode);
        }

        byte[] dd = {};
        byte[] keyBytes = {-22, 69};
        int i = 0;
        int i3 = 0;
        while (i < dd.length) {
            if (i3 >= keyBytes.length) {
                i3 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i3]);

            i++;
            i3++;
        }
        String corpus = new String(dd, StandardCharsets.UTF_8);
        liveLog(corpus);
    }

    @Override
    public Processor asAudioSampler() {
        return mAudioSamplerProxy;
    }

    /**
     * With a null callback nothing is reported, which also makes a stray timeout after a failure
     * harmless. Otherwise event 12 is sent with the error code as its text, and the code is stored
     * in the pull report. The host's callback is given false, while the audience session goes
     * through roomDisconnect with LVRTCCode.LoginFail.
     */
    private void enterRoomFailed(ActionCallback callback, int errorCode) {
        if (callback == null)
            return;

        byte[] dd = {};
        byte[] keyBytes = {77, -67};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + errorCode);
        if (mIsHost) {
            EventReporter.reportSilentEventWithDetail(false, mRoomId, 12, sdk_type, false, CommonHelper.concatInt("", errorCode));
        } else {
            EventReporter.reportEventWithDetail(mIsHostCallMode, mRoomId, 12, sdk_type, mIsThird, CommonHelper.concatInt("", errorCode));
        }

        if (vcallReportPullData != null) {
            vcallReportPullData.errorCode = errorCode;
        }

        if (mIsHost) {
            callActionCallback(callback, false, 0, null);
        } else {
            roomDisconnect(errorCode, mRoomId, LVRTCCode.LoginFail);
        }

        mLoginRoomCallback = null;
    }

    @Override
    public void doLogin(ActionCallback callback) {
        imLogin(callback);
    }

    /**
     * Each of these lifecycle steps only reports success through callActionCallback. Room entry
     * and engine setup happen in doLogin, and teardown happens in doUninitLive and onStop.
     */
    @Override
    public void doInitLive(ActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doEnterIMRoom(ActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doEnterAVRoom(ActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doExitIMRoom(ActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doExitAVRoom(ActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doAVContextInit(ActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doAVContextUninit(ActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    /**
     * Leaves all remote streams, cancels the login timeout and stops sampling before the reports
     * are built. If mPublishTime is above 100, the average capture rate is mCaptureFrameNum
     * divided by mPublishTime, so 3000 frames over 200 gives 15.0, and it is sent as event 33 with
     * CPU information. The caller's callback reports success before the pull reports are sent.
     */
    @Override
    public void doUninitLive(ActionCallback callback) {
        byte[] dd = {};
        byte[] keyBytes = {};
        liveLog(DecoderHolder.decoder.decode(dd, keyBytes));

        remoteLeave(null);

        if (mQosQueryHandler != null) {
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
        }
        if (mAudioSamplerProxy != null) {
            mAudioSamplerProxy.stop();
        }
        long duration = mPublishTime;
        if (duration > 100) {
            float fpsAll = mCaptureFrameNum / ((float) duration);
            if (mIsHost) {
                EventReporter.reportSilentEventWithDetail(false, mRoomId, 33, sdk_type, false, (fpsAll + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})) + CpuInfo.getInstance().buildInfo());
            } else {
                EventReporter.reportEventWithDetail(false, mRoomId, 33, sdk_type, false, (fpsAll + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})) + CpuInfo.getInstance().buildInfo());
            }

        }
        callActionCallback(callback, true, 0, null);

        // A viewer is reported with role 2. Any other user is reported as 1 for a host and 0
        // otherwise.
        if (mIsViewer) {
            vcallReportPullData.role = 2;
        } else if (vcallReportPullData != null) {
            vcallReportPullData.role = (mIsHost ? 1 : 0);
        }

        setVcallReportDataBaseInfo();

        MetricsRegistry pullData = vcallReportPullData;
        int sdkType = sdk_type;
        int hostFlag = mIsHost ? 1 : 0;
        if (pullData != null) {
            ConcurrentHashMap<String, MetricEntry> entries = pullData.entries;
            // With no pull entries, a single task report is sent with an empty key.
            if (entries.size() == 0) {
                EventReporter.reportTaskState("", pullData, sdkType);
            } else {
                // The first remote entry of a viewer is reported with role 2 and sets
                // EventReporter.viewerReported. Each later entry is reported with hostFlag. For a
                // viewer with entries A and B, A goes out as role 2 and B as role 0. The flag is
                // reset afterwards so the next session starts over.
                for (Map.Entry<String, MetricEntry> entry : entries.entrySet()) {
                    // Entries of the local user are not reported.
                    if (entry != null && entry.getValue() != null && !myUserId().equalsIgnoreCase(entry.getValue().userId)) {
                        if (!EventReporter.viewerReported && pullData.role == 2) {
                            EventReporter.viewerReported = true;
                        } else {
                            pullData.role = hostFlag;
                        }
                        EventReporter.reportTaskState(entry.getKey(), pullData, sdkType);
                    }
                }
                EventReporter.viewerReported = false;
            }
        }

        removeCacheForReport(null);
    }

    @Override
    public void doLogout(ActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    /**
     * Shuts the engine down in dependency order: sound monitor, the host's mix stream, record
     * flag, remote streams, publishing. The callback is cleared before logoutRoom. Hosts then stop
     * the sampler, the timeout is cancelled, and publishers send push stats before the engine
     * reference is dropped.
     */
    private void dologout() {
        byte[] decoder = {};
        byte[] sardine = {};
        liveLog("" + DecoderHolder.decoder.decode(decoder, sardine));
        stopSoundMonitor();
        if (mLiveRoom != null) {
            liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mIsHost);

            if (mIsHost) {
                mLiveRoom.stopMixStream();
            }

            startOrStopVideoRecord(false);

            remoteLeave(null);
            mLiveRoom.stopPublishing();
            mLiveRoom.setLiveRoomCallback(null);
            mLiveRoom.logoutRoom(null);
            liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            if (mIsHost) {
                mAudioSamplerProxy.stop();
            }

            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);

            // The push-side statistics are stopped and reported for anyone who published: hosts,
            // and guests who are not viewers.
            if (mIsHost || !mIsViewer) {
                stopBeamForReport();
                EventReporter.reportPlayerStats(vcallReportPushData);
            }

            liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            mLiveRoom  = null;
        }
    }

    /**
     * Stores each user's first pull URL, or an empty string, in mRemoteStreamIdMap, then appends
     * the whole list to mListUsersOfRoom. A null or empty list changes nothing, and users already
     * in the list are appended again.
     */
    private void handleAudienceLoginRoomSuccessMix(List<LVUser> list) {
        if (list != null && list.size() > 0) {
            for (LVUser streamInfo : list) {
                String userId = streamInfo.userId;
                byte[] dd = {};
                byte[] keyBytes = {96, 41};
                int i = 0;
                int i2 = 0;
                while (i < dd.length) {
                    if (i2 >= keyBytes.length) {
                        i2 = 0;
                    }
                    dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
                    i++;
                    i2++;
                }
                liveLog(new String(dd, StandardCharsets.UTF_8) + userId);

                String url;
                String[] urls = streamInfo.pullUrls;
                if (urls.length > 0) {
                    url = urls[0];
                } else {
                    url = "";
                }
                mRemoteStreamIdMap.put(userId, url);
            }
            mListUsersOfRoom.addAll(list);
        }
    }

    /**
     * A pure viewer, one who is a viewer and not the host, plays only a stream whose first URL
     * contains mRoomId. For example, a URL with another room's ID is ignored. A user with no URL
     * or an empty URL is not played in any role.
     */
    private void startRemoteStream(LVUser user) {
        String url;
        String userId = user.userId;
        String[] urls = user.pullUrls;
        if (urls.length > 0) {
            url = urls[0];
        } else {
            url = null;
        }
        if (mIsViewer && !mIsHost && (url == null || !url.contains(mRoomId))) {
            return;
        }
        if (!ParcelWriter.isEmpty(url)) {
            startRemoteStream(userId);
        }
    }

    /**
     * Playback is started by user ID alone; the engine is not given any URL here.
     */
    private void startRemoteStream(String userId) {
        byte[] dd = {};
        byte[] keyBytes = {39, 107};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + userId);
        byte[] dd2 = {};
        byte[] keyBytes2 = {19, -116};
        int i3 = 0;
        int i4 = 0;
        while (i3 < dd2.length) {
            if (i4 >= keyBytes2.length) {
                i4 = 0;
            }
            dd2[i3] = (byte) (dd2[i3] ^ keyBytes2[i4]);
            i3++;
            i4++;
        }
        new String(dd2, StandardCharsets.UTF_8);
        if (mLiveRoom != null) {
            mLiveRoom.startPlayingStream(userId);
        }
    }

    private void stopRemoteStream(String userId) {
        byte[] dd = {};
        byte[] keyBytes = {-104, 39};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + userId);
        if (mLiveRoom != null) {
            mLiveRoom.stopPlayingStream(userId);
        }
    }

    /**
     * Stores the output fps and encode size, and creates the engine if needed, so this can run
     * before login. The bitrate_min argument is used whenever it is positive. Otherwise the
     * minimum is half of bitrate, capped at 600: 800 gives 400, and 2000 gives 1000, which is
     * capped to 600. All bitrates are multiplied by 1000 for LVAVConfig. Hosts outside room type 6
     * then request a mix.
     */
    @Override
    public void setEncodeParams(int captureWidth, int captureHeight, int encodeWidth, int encodeHeight, int bitrate, int fps, int bitrate_min) {
        liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + captureWidth + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + captureHeight + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + encodeWidth + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + encodeHeight + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + bitrate + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + bitrate_min);
        this.mOutputFps = fps;
        mEncodeWidth = encodeWidth;
        mEncodeHeight = encodeHeight;

        if (vcallReportPushData != null) {
            vcallReportPushData.minBitrateConfig = bitrate_min;
        }

        if (mLiveRoom == null) {
            mLiveRoom = LVRTCEngine.getInstance(mContext);
        }

        if (bitrate_min > 0) {
            mMinVideoBitrate = bitrate_min;
        } else {
            mMinVideoBitrate = bitrate / 2;

            if (mMinVideoBitrate > CONFIG_MIN_BITRATE) {
                mMinVideoBitrate = CONFIG_MIN_BITRATE;
            }
        }
        liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mMinVideoBitrate);
        LVAVConfig internationalConfig = new LVAVConfig().setVideoEncodeWidth(mEncodeWidth).setVideoEncodeHeight(mEncodeHeight).setVideoCaptureWidth(captureWidth).setVideoCaptureHeight(captureHeight).setVideoFrameRate(mOutputFps).setVideoTargetBitrate(bitrate * 1000).setVideoMinBitrate(mMinVideoBitrate * 1000).setVideoDegradationPreference(0);
        mLiveRoom.setAVConfig(internationalConfig);
        if (mIsHost && getRoomType() != 6) {
            mixStreamRequest(0, true);
        }
    }

    /**
     * The base class handles the stream first. Then, while the session is working, the stream gets
     * play data, a pull-report entry with its stream ID and start time, a remote entry of stream
     * type 1, a mapping, and engine playback.
     */
    @Override
    public void playOnStreamId(String streamSource, String streamID) {
        super.playOnStreamId(streamSource, streamID);

        byte[] dd = {};
        byte[] keyBytes = {96, -39};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        byte[] dd2 = {};
        byte[] keyBytes2 = {-108, 7};
        int i3 = 0;
        int i4 = 0;
        while (i3 < dd2.length) {
            if (i4 >= keyBytes2.length) {
                i4 = 0;
            }
            dd2[i3] = (byte) (dd2[i3] ^ keyBytes2[i4]);
            i3++;
            i4++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + streamID + new String(dd2, StandardCharsets.UTF_8) + streamSource);
        if (isWorking()) {
            PlayData playData = new PlayData();
            mVcallPlayData.put(streamSource, playData);
            if ( vcallReportPullData != null && vcallReportPullData.getOrCreateEntry(streamSource) != null) {
                vcallReportPullData.getOrCreateEntry(streamSource).userId = streamSource;
                vcallReportPullData.getOrCreateEntry(streamSource).streamUrl = streamID;
                vcallReportPullData.getOrCreateEntry(streamSource).setStartTime(System.currentTimeMillis());
            }

            if (!mRemoteDataList.containsKey(streamSource)) {
                final RemoteStreamData remoteStreamData = new RemoteStreamData();
                remoteStreamData.videoStarted = false;
                remoteStreamData.streamType = 1;

                mRemoteDataList.put(streamSource, remoteStreamData);
            }

            mRemoteStreamIdMap.put(streamSource, streamID);
            startRemoteStream(streamSource);


            // Viewers in room type 6 or 3 also push a placeholder frame so that a tile exists
            // before real video arrives. It is skipped if the remote entry was removed meanwhile.
            if (mIsViewer && (getRoomType() == 6 || getRoomType() == 3)) {

                synchronized(mFrameLock) {
                    if(mRemoteDataList.get(streamSource) == null) return;

                    VideoFrame2 vframe = new VideoFrame2();
                    vframe.setWidth(160);
                    vframe.height = 160;
                    // 160 * 160 * 4 = 102400 bytes, one 4-byte pixel per cell, all zero because
                    // the array is new. Format 4 and rotation 180 are sent with it unchanged.
                    byte[] data = new byte[vframe.width * 160 * 4];
                    vframe.setData(data);
                    vframe.mirrored = false;
                    vframe.rotation = 180;
                    vframe.yStride = 0;
                    int itype = mRemoteDataList.get(streamSource).streamType;
                    vframe.label = streamSource;
                    vframe.format = 4;

                    sendToCameraEncoder2RemoteVideo(vframe);
                }
            }
        }
    }

    /**
     * Mirrors onUserLeaveRoom for a stream added with playOnStreamId. The PK fields are cleared
     * whenever the session is working, even without an engine.
     */
    @Override
    public void stopOnStreamId(String streamSource, String streamID) {
        super.stopOnStreamId(streamSource, streamID);

        byte[] dd = {};
        byte[] keyBytes = {};
        liveLog(DecoderHolder.decoder.decode(dd, keyBytes) + streamID + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + streamSource + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + pkRoomId);
        if (isWorking()) {
            if (mLiveRoom != null) {
                stopRemoteStream(streamSource);
                mRemoteDataList.remove(streamSource);
                mRemoteStreamIdMap.remove(streamSource);
                sendRemoteVideoEOS(streamSource, 0);
                remoteVideoEnd(streamSource);

                if (!ParcelWriter.isEmpty(streamSource)) {
                    if (vcallReportPullData != null) {
                        vcallReportPullData.role = (mIsHost ? 1 : 0);
                    }
                    setVcallReportDataBaseInfo();
                    EventReporter.reportTaskState(streamSource, vcallReportPullData, sdk_type);

                    removeCacheForReport(streamSource);
                }
            }
            pkRoomId = "";
            pkUserId = "";
            pkStreamId = "";
        }
    }

    private void notifyPlayQuality(MetricEntry metric, PlayQuality qos) {
        if (mDelegate != null) {
            String userId = metric.userId;
            Objects.requireNonNull(qos);
            throw null;
        }
    }

    /**
     * Starts a cross-room link. The remote entry is created if missing and always reset to
     * videoStarted false and stream type 1, so the first frame from the linked user sets up the
     * view again. The IDs are kept in the PK fields for unlinkRoom and stopOnStreamId.
     */
    @Override
    public void linkRoom(String roomId, String userId, String streamId, String host) {
        liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + userId + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + streamId + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + roomId);
        if (!mRemoteDataList.containsKey(userId)) {
            final RemoteStreamData remoteStreamData = new RemoteStreamData();
            mRemoteDataList.put(userId, remoteStreamData);
        }
        final RemoteStreamData remoteStreamData = mRemoteDataList.get(userId);
        if (remoteStreamData != null) {
            remoteStreamData.videoStarted = false;
            remoteStreamData.streamType = 1;
        }

        mRemoteStreamIdMap.put(userId, streamId);
        if (mLiveRoom != null) {
            mLiveRoom.linkRoom(roomId);
        }

        if (vcallReportPullData != null && vcallReportPullData.getOrCreateEntry(userId) != null) {
            vcallReportPullData.getOrCreateEntry(userId).setStartTime(System.currentTimeMillis());
        }

        pkRoomId = roomId;
        pkUserId = userId;
        pkStreamId = streamId;
    }

    /**
     * Uses the PK fields saved by linkRoom. With an empty pkUserId, the cleanup still runs but no
     * task report is sent. A mix is requested and the PK fields are cleared even without an
     * engine.
     */
    @Override
    public void unlinkRoom() {
        byte[] dd = {};
        byte[] keyBytes = {10, 117};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + pkRoomId);
        if (mLiveRoom != null) {
            mLiveRoom.unlinkRoom(pkRoomId);
            mRemoteDataList.remove(pkUserId);
            mRemoteStreamIdMap.remove(pkUserId);
            sendRemoteVideoEOS(pkUserId, 0);
            remoteVideoEnd(pkUserId);
            if (!ParcelWriter.isEmpty(pkUserId)) {
                if (vcallReportPullData != null) {
                    vcallReportPullData.role = (mIsHost ? 1 : 0);
                }
                setVcallReportDataBaseInfo();
                EventReporter.reportTaskState(pkUserId, vcallReportPullData, sdk_type);

                removeCacheForReport(pkUserId);
            }
        }

        mixStreamRequest(0, true);

        pkRoomId = "";
        pkUserId = "";
        pkStreamId = "";

    }

    /**
     * Acts only for a viewer. It turns the viewer into a publisher by clearing mIsViewer first,
     * starting publishing, turning the speakerphone on and opening push reporting for the host
     * pull URL. The needlistener flag is not used.
     */
    @Override
    public void startBeam(boolean needlistener) {
        byte[] dd = {};
        byte[] keyBytes = {77, -60};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8));
        if (mIsViewer) {
            mIsViewer = false;
            if (mLiveRoom != null) {
                mLiveRoom.startPublishing();
            }
            setCanSpeake(true);
            startBeamForReport(mHostPullUrl, mRoomId);

            if (vcallReportPullData != null) {
                vcallReportPullData.hostPullUrl = mHostPullUrl;
            }

            byte[] dd1 = {};
            byte[] keyBytes1 = {56, -78};
            int i3 = 0;
            int i4 = 0;
            while (i3 < dd1.length) {
                if (i4 >= keyBytes1.length) {
                    i4 = 0;
                }
                dd1[i3] = (byte) (dd1[i3] ^ keyBytes1[i4]);
                i3++;
                i4++;
            }
            liveLog(new String(dd1, StandardCharsets.UTF_8));
        }
    }

    /**
     * The reverse of startBeam, only for a publisher with an engine. It stops publishing, cancels
     * the login timeout, closes push reporting, removes listeners and marks the user as a viewer
     * again before sending the push stats.
     */
    @Override
    public void stopBeam() {
        byte[] dd = {};
        byte[] keyBytes = {51, -71};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8));
        if (!mIsViewer && mLiveRoom != null) {
            mLiveRoom.stopPublishing();
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
            stopBeamForReport();
            removeAllListener();

            byte[] dd1 = {};
            byte[] keyBytes1 = {-98, -34};
            int i3 = 0;
            int i4 = 0;
            while (i3 < dd1.length) {
                if (i4 >= keyBytes1.length) {
                    i4 = 0;
                }
                dd1[i3] = (byte) (dd1[i3] ^ keyBytes1[i4]);
                i3++;
                i4++;
            }
            liveLog(new String(dd1, StandardCharsets.UTF_8));
            mIsViewer = true;


            if (vcallReportPullData != null) {
                vcallReportPullData.role = (mIsHost ? 1 : 0);
            }
            EventReporter.reportPlayerStats(vcallReportPushData);

        }
    }

    /**
     * Only frame sources 1 and 3 are sent, as engine types 0 and 1; any other source returns
     * without sending. The frame is copied into a direct buffer and sent together with nsw,
     * nframesize, viewType, the caller's nNtp and a log string built around the local network
     * time.
     */
    @Override
    public void sendVideoFrameToSDK(byte[] data, int nWidth, int nHeight, int nsw, int nframesize, int viewType, int fsrc, long nNtp) {
        if (mLiveRoom != null) {
            int eType;
            if (fsrc == 1) {
                eType = 0;
            } else if (fsrc == 3) {
                eType = 1;
            } else {
                return;
            }

            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length);
            // put leaves the position at the end of the data, so the rewind below sets it back to
            // 0 before the engine reads. Calling rewind through Buffer binds to Buffer.rewind(),
            // which exists on every runtime; ByteBuffer's own override only appeared in Java 9.
            byteBuffer.put(data);
            ((Buffer) byteBuffer).rewind();
            long ntpTime = NtpClock.getNetworkTime();
            byte[] dd = {};
            byte[] keyBytes = {30, -31};
            int i = 0;
            int i2 = 0;
            while (i < dd.length) {
                if (i2 >= keyBytes.length) {
                    i2 = 0;
                }
                dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
                i++;
                i2++;
            }
            byte[] dd2 = {-83, 17};
            byte[] keyBytes2 = {-113, 108};
            int i3 = 0;
            int i4 = 0;
            while (i3 < dd2.length) {
                if (i4 >= keyBytes2.length) {
                    i4 = 0;
                }
                dd2[i3] = (byte) (dd2[i3] ^ keyBytes2[i4]);
                i3++;
                i4++;
            }
            String logInfo = new String(dd, StandardCharsets.UTF_8) + ntpTime + new String(dd2, StandardCharsets.UTF_8);
            mLiveRoom.sendVideoFrame(byteBuffer, nsw, nframesize, viewType, eType, nNtp, logInfo);
        }
    }

    /**
     * Only stores the value. It reaches the engine at the next successful login result, and a
     * later setEncodeParams overwrites it.
     */
    @Override
    public void setMinVideoBitrate(int bitrate_min) {
        byte[] dd = {};
        byte[] keyBytes = {51, -69};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + bitrate_min);
        mMinVideoBitrate = bitrate_min;
    }

    public void sendLocalVolume(int level) {
        sendRemoteAudioVolume(myUserId(), level, getVolumeBaseLine());
    }

    /**
     * Reads the local user's level from the engine, posts it as a volume update through the
     * command queue, and returns it directly. Without an engine it returns 0 and posts nothing.
     */
    @Override
    public int getMicVolume() {
        if (mLiveRoom != null) {
            int level = mLiveRoom.getSoundLevelByUserId(myUserId());
            postCommand(() -> sendLocalVolume(level));
            return level;
        }
        return 0;
    }

    @Override
    public void startSoundMonitor(int time) {
        byte[] dd = {};
        byte[] keyBytes = {93, 107};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8));
        // An interval below 1 is ignored, so the engine monitor is never started with 0 or a
        // negative value.
        if (time < 1) {
            return;
        }
        if (mLiveRoom != null) {
            mLiveRoom.startSoundLevelMonitor(time);
        }
    }

    @Override
    public void stopSoundMonitor() {
        byte[] dd = {};
        byte[] keyBytes = {11, 86};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8));
        if (mLiveRoom != null) {
            mLiveRoom.stopSoundLevelMonitor();
        }
    }

    /**
     * Runs for every remote frame, whose label is its stream ID. Frames for unregistered IDs are
     * logged and dropped, which stops late frames after a stream was removed.
     */
    public void playerVideoOutput(final VideoFrame2 frame) {
        if (!isWorking())
            return;

        final String streamID = frame.label;

        if (!mRemoteDataList.containsKey(streamID)) {
            byte[] dd = {};
            byte[] keyBytes = {77, 40};
            int i = 0;
            int i2 = 0;
            while (i < dd.length) {
                if (i2 >= keyBytes.length) {
                    i2 = 0;
                }
                dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
                i++;
                i2++;
            }
            liveLog(new String(dd, StandardCharsets.UTF_8));
            return;
        }

        // Only within the reporting window that resetReportState closes does a frame mark its play
        // data as playing and refresh playRealNum.
        if (isReport.get()) {
            if (mVcallPlayData.containsKey(streamID)) {
                mVcallPlayData.get(streamID).playing = true;
            }

            if (vcallReportPullData != null) {
                vcallReportPullData.playRealNum = getPlayRealNum();
            }
        }

        // The first frame of each stream, and only when a delegate is set, posts
        // handlePlayerVideoOutput to the front of the queue. For a participant who is neither host
        // nor viewer, it also starts local output. Setting videoStarted makes this happen once per
        // stream.
        if (mDelegate != null && mRemoteDataList.get(streamID) != null && !mRemoteDataList.get(streamID).videoStarted) {
            mHandler.postAtFrontOfQueue(() -> handlePlayerVideoOutput(streamID, frame));
            if (!mIsHost && !mIsViewer) {
                postCommand(this::beginLocalVideoOutput);
            }
            mRemoteDataList.get(streamID).videoStarted = true;
        }

        // A non-host's pending init callback gets success on the first rendered remote frame and
        // is then cleared, so it fires once.
        if (!mIsHost && mInitLiveCallback != null) {
            callActionCallback(mInitLiveCallback, true, 0, null);
            mInitLiveCallback = null;
        }


        sendToCameraEncoder2RemoteVideo(frame);
    }

    /**
     * Starts the remote view and adds it with the frame's size. It runs from both onRemoteVideoIn
     * and the first frame, so one stream can get remoteAdd more than once. A stream other than
     * mRemotePreviewId triggers a new mix request except in room type 6.
     */
    private void handlePlayerVideoOutput(String streamID, VideoFrame2 frame) {
        byte[] dd = {};
        byte[] keyBytes = {-47, -25};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + streamID);

        remoteVideoBegin(streamID);
        remoteAdd(streamID, frame.width, frame.height);

        if (streamID != null && !streamID.equals(mRemotePreviewId) && getRoomType() != 6) {
            mixStreamRequest(0, true);
        }

    }

    public void beginLocalVideoOutput() {
        remoteVideoBegin(myUserId());
    }

    /**
     * An empty user ID is ignored. Otherwise that user's playback volume is set to 0 when muted
     * and to 100 when not.
     */
    @Override
    public void setPlayMute(String userId, boolean mute) {
        byte[] dd = {};
        byte[] keyBytes = {};
        DecoderHolder.decoder.decode(dd, keyBytes);
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        mRemoteDataList.size();
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        toString();
        if (ParcelWriter.isEmpty(userId)) {
            return;
        }
        if (mLiveRoom != null) {
            mLiveRoom.setPlayVolume(userId, (!mute ? 100 : 0));
        }
    }

    /**
     * Closes the reporting window that onLoginRoomResult opens, then fixes the final playRealNum.
     */
    private void resetReportState() {
        isReport.set(false);

        if( vcallReportPullData != null) {
            vcallReportPullData.playRealNum = getPlayRealNum();
        }
    }

    /**
     * Builds one QoS snapshot from the latest push stats, with integer division throughout. For
     * example, fps 15 gives outFrameCount 30. Video 500 gives 2*500*1024/8 = 128000 bytes. Loss 51
     * gives statLevel 51*30/255 = 6 and dropFrameCount 51*10000/255 = 2000. The same byte figure
     * is used for both the in and out counts.
     */
    @Override
    public void parseQosAndReport() {
        final QosSnapshot qosSnapshot = new QosSnapshot();

        qosSnapshot.statLevel = mLossRate * 30 / 255;
        long ts1 = qosSnapshot.outFrameCount = (int) (2.0d * mFps);
        long  downkbps = (int) (((2.0d * mVideoBitrate) * 1024) / 8);
        qosSnapshot.outByteCount = downkbps;
        long audioBytes = qosSnapshot.audioFrameCount = (int) (((2.0d * mAudioBitrate) * 1024) / 8);

        qosSnapshot.inByteCount = downkbps;
        qosSnapshot.inFrameCount = ts1;
        long maxlost = mLossRate * 10000 / 255;
        qosSnapshot.dropFrameCount = maxlost;
        qosSnapshot.statValue = quality;
        qosSnapshot.streamId = mHostPullUrl;
        qosSnapshot.firstGauge = (int) mVideoBitrate;
        qosSnapshot.secondGauge = (int) mFps;
        qosSnapshot.thirdGauge = mEncodeWidth;
        qosSnapshot.fourthGauge = mEncodeHeight;

        if (vcallReportPushData != null) {
            if (maxlost >= 0 && maxlost <= 0.01) {
                vcallReportPushData.minValue++;
            } else if (maxlost > 0.01 && maxlost <= 0.05) {
                vcallReportPushData.maxValue++;
            } else if (maxlost > 0.05 && maxlost <= 0.1) {
                vcallReportPushData.step++;
            } else if (maxlost > 0.1) {
                vcallReportPushData.cap++;
            }

            // Counts samples by fps band: up to 6, 12, 18 and 24, then above 24. For example, fps
            // 15 increments limit, and fps 0 counts in no band.
            if (mFps > 0.0d && mFps <= 6.0d) {
                vcallReportPushData.sortKey++;
            } else if (mFps > 6.0d && mFps <= 12.0d) {
                vcallReportPushData.offset++;
            } else if (mFps > 12.0d && mFps <= 18.0d) {
                vcallReportPushData.limit++;
            } else if (mFps > 18.0d && mFps <= 24.0d) {
                vcallReportPushData.base++;
            } else if (mFps > 24.0d) {
                vcallReportPushData.span++;
            }

            // maxTime keeps the highest video bitrate seen and maxSize the highest audio bitrate.
            // minTime and peak are set on the first sample, when they are still 0.
            if (mVideoBitrate > vcallReportPushData.maxTime) {
                vcallReportPushData.maxTime = (long) mVideoBitrate;
            }
            if (vcallReportPushData.minTime == 0 || vcallReportPushData.minTime > downkbps) {
                vcallReportPushData.minTime = (long) mVideoBitrate;
            }

            if (mAudioBitrate > vcallReportPushData.maxSize) {
                vcallReportPushData.maxSize = (long) mAudioBitrate;
            }
            if (vcallReportPushData.peak == 0 || vcallReportPushData.peak > audioBytes) {
                vcallReportPushData.peak = (long) mAudioBitrate;
            }

            vcallReportPushData.mixBitrate = getMixBitRate();

            // The one-byte dd, XORed with the first key byte, is the separator placed between
            // width and height in the resolution strings.
            byte[] dd = {-91};
            byte[] keyBytes = {-35, -124};
            int i = 0;
            int i2 = 0;
            while (i < 1) {
                if (i2 >= keyBytes.length) {
                    i2 = 0;
                }
                dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
                i++;
                i2++;
            }
            vcallReportPushData.mixResolution = UiHelper.newBuilderFrom("").append(mMixWidth).append(new String(dd, StandardCharsets.UTF_8)).append(mMixHeight).toString();

            byte[] dd2 = {-12};
            byte[] keyBytes2 = {-116, -126};
            int i3 = 0;
            int i4 = 0;
            while (i3 < 1) {
                if (i4 >= keyBytes2.length) {
                    i4 = 0;
                }
                dd2[i3] = (byte) (dd2[i3] ^ keyBytes2[i4]);
                i3++;
                i4++;
            }
            vcallReportPushData.encodeResolution = UiHelper.newBuilderFrom("").append(mEncodeWidth).append(new String(dd2, StandardCharsets.UTF_8)).append(mEncodeHeight).toString();

            // Running sums of video bitrate (totalTime) and audio bitrate (totalSize) plus the
            // sample count, so an average is a sum divided by sampleCount.
            long videoKSum = vcallReportPushData.totalSize;
            long videoBSum = vcallReportPushData.totalTime;
            int totalSample = vcallReportPushData.sampleCount;
            vcallReportPushData.totalTime = videoBSum + ((long) mVideoBitrate);
            vcallReportPushData.totalSize = videoKSum + ((long) mAudioBitrate);
            vcallReportPushData.sampleCount = totalSample + 1;
        }


        // The snapshot is handed to an IO-thread task, so this method does no reporting I/O on the
        // caller's thread.
        ThreadHandlers.postIo(new QosReportTask(qosSnapshot));
    }

    /**
     * Clears existing listeners first, so only the most recently added listener stays registered
     * through this method.
     */
    @Override
    public void addFrameListener(Frame.b_2 listener) {
        mFrameListenerMgr.clear();
        super.addFrameListener(listener);
        isSetCameraEncoder.set(true);
    }

    /**
     * While paused, a forced mute only records the wanted state and leaves the mic alone.
     * Otherwise the mic is switched when paused or when the state changes. For example, unpaused,
     * unmuted, mute=true gives enableMic(false) and stores true, and a second identical call does
     * nothing. While paused, the stored state is not changed.
     */
    @Override
    public void setMuteOutput(boolean mute, boolean forceMute) {
        byte[] dd = {};
        byte[] keyBytes = {};
        liveLog(DecoderHolder.decoder.decode(dd, keyBytes) + mute + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + forceMute + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mIsPaused);
        if (mIsPaused.get() && forceMute) {
            mMuteOutput.set(mute);
            return;
        }
        if (mIsPaused.get() || mMuteOutput.get() != mute) {
            if (mLiveRoom != null) {
                mLiveRoom.enableMic(!mute);
            }
            if (!mIsPaused.get()) {
                mMuteOutput.set(mute);
            }
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            mMuteOutput.get();
        }
    }

    @Override
    public void setCanSpeake(boolean canSpeake) {
        byte[] dd = {};
        byte[] keyBytes = {-121, -51};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + canSpeake);
        if (mLiveRoom != null) {
            mLiveRoom.enableSpeakerphone(canSpeake);
        }
    }

    /**
     * Room type 8 maps to 536870912 (1<<29), 3 to 8, 9 to 1073741824 (1<<30), and every other type
     * to 4.
     */
    @Override
    public int getSolutionId() {
        if (mRoomType == 8) {
            return 536870912;
        }
        if (mRoomType == 3) {
            return 8;
        }
        if (mRoomType == 9) {
            return 1073741824;
        }
        return 4;
    }

    @Override
    public String getSolutionName() {
        return TAG;
    }

    @Override
    public int getSDKtype() {
        return sdk_type;
    }

    @Override
    public int getSupportLine() {
        return mSupportLine;
    }

    /**
     * Only hosts can use texture input. The config loader singleton is created lazily with
     * double-checked locking, and its cmTextureInput flag decides the result.
     */
    @Override
    public boolean isUserTexture() {
        if (mIsHost) {
            if (LiveConfigLoader.instance == null) {
                synchronized (LiveConfigLoader.class) {
                    if (LiveConfigLoader.instance == null) {
                        LiveConfigLoader.instance = new LiveConfigLoader();
                    }
                }
            }
            if (LiveConfigLoader.instance.cmTextureInput) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getStreamID() {
        byte[] dd = {};
        byte[] keyBytes = {-74, -25};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        new String(dd, StandardCharsets.UTF_8);
        return mHostPullUrl;
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public String myUserId() {
        return myUid;
    }

    @Override
    public int getRoomType() {
        return mRoomType;
    }

    /**
     * Fixed baseline of 10, used by the sound-level marks and passed with every volume update.
     */
    @Override
    public int getVolumeBaseLine() {
        return 10;
    }

    /**
     * The base class stops first, then dologout releases the engine.
     */
    @Override
    public void onStop() {
        super.onStop();
        dologout();
    }

    /**
     * After the base class records the index, viewers in room type 6 or 3 push the same 160x160
     * placeholder frame as playOnStreamId, under the same lock.
     */
    @Override
    public void setRemoteIndex(String userId, int index) {
        super.setRemoteIndex(userId, index);
        if (mIsViewer && (getRoomType() == 6 || getRoomType() == 3)) {
            synchronized(mFrameLock) {
                if(mRemoteDataList.get(userId) == null) return;

                VideoFrame2 vframe = new VideoFrame2();
                vframe.setWidth(160);
                vframe.height = 160;
                byte[] data = new byte[vframe.width * 160 * 4];
                vframe.setData(data);
                vframe.mirrored = false;
                vframe.rotation = 180;
                vframe.yStride = 0;
                int itype = mRemoteDataList.get(userId).streamType;
                vframe.label = userId;
                vframe.format = 4;

                sendToCameraEncoder2RemoteVideo(vframe);
            }
        }
    }

    @Override
    public void setUpliveUrl(String uplinkUrl) {
        super.setUpliveUrl(uplinkUrl);
    }

    /**
     * Stops any current track before starting a new one. Mix mode maps to SEND_ONLY and otherwise
     * to SEND_AND_PLAYOUT. The engine's return code is logged and returned.
     */
    @Override
    public int setPushLiveMusic(Uri musicPath, boolean isMixMode) {

        stopPushLiveMusic();

        int ret = mLiveRoom.startAudioMixing(musicPath, isMixMode ? LVConstants.LVAudioMixingMode.SEND_ONLY : LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT, 0);

        liveLog(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + ret + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + musicPath + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + isMixMode);
        return ret;
    }

    @Override
    public int stopPushLiveMusic() {
        int ret = mLiveRoom.stopAudioMixing();
        byte[] dd = {};
        byte[] keyBytes = {29, 63};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + ret);
        return ret;
    }

    @Override
    public int pausePushLiveMusic() {
        int ret = mLiveRoom.pauseAudioMixing();
        byte[] dd = {};
        byte[] keyBytes = {-53, 91};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + ret);
        return ret;
    }

    @Override
    public int resumePushLiveMusic() {
        int ret = mLiveRoom.resumeAudioMixing();
        byte[] dd = {};
        byte[] keyBytes = {69, 108};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + ret);
        return ret;
    }

    @Override
    public int setLiveMusicVolume(int volume) {
        int ret = mLiveRoom.adjustAudioMixingVolume(volume);
        byte[] dd = {};
        byte[] keyBytes = {65, -1};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + ret);
        return ret;
    }

    @Override
    public int getLiveMusicVolume() {
        int ret = mLiveRoom.getAudioMixingVolume();
        byte[] dd = {};
        byte[] keyBytes = {77, 17};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + ret);
        return ret;
    }

    /**
     * Clamps the seek position against the track length. With a length of 180000, 200000 becomes
     * 179000. With a length of 500, 800 becomes -500 and then 0. The result is always 0, whatever
     * the engine does.
     */
    @Override
    public int setPushLiveMusicCurTS(long curTS) {
        long duration = mLiveRoom.getAudioMixingTotalLength();
        if (curTS > duration) {
            curTS = duration - 1000;
        }
        if (curTS < 0) {
            curTS = 0;
        }
        mLiveRoom.setAudioMixingPosition((int) curTS);
        int ret = 0;
        byte[] dd = {};
        byte[] keyBytes = {-80, -93};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + ret);

        return ret;
    }

    @Override
    public void startAudioCallback() {
        byte[] dd = {};
        byte[] keyBytes = {-52, -111};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        new String(dd, StandardCharsets.UTF_8);
    }

    @Override
    public void stopAudioCallback() {
        byte[] dd = {};
        byte[] keyBytes = {43, 90};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        new String(dd, StandardCharsets.UTF_8);
    }

    /**
     * Audio recording is switched to MIX or NONE only while the session is working and an engine
     * exists.
     */
    @Override
    public void startOrStopVideoRecord(boolean startOrStop) {
        if (mLiveRoom != null && isWorking()) {
            mLiveRoom.setAudioRecordFlag(startOrStop ? LVConstants.AudioRecordType.MIX: LVConstants.AudioRecordType.NONE);
        }
    }

    @Override
    public void setAudioMixingMode(boolean isMixMode) {
        mLiveRoom.setAudioMixingMode(isMixMode ? LVConstants.LVAudioMixingMode.SEND_ONLY : LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT);
        byte[] dd = {};
        byte[] keyBytes = {-96, -80};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + isMixMode);
    }

    /**
     * Read by initLive and loginRoom, so a change applies to the next login's pull report.
     */
    @Override
    public void setPullStreamFromServer(boolean pullStreamFromServer) {
        byte[] dd = {};
        byte[] keyBytes = {90, 82};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + pullStreamFromServer);
        mPullStreamFromServer = pullStreamFromServer;
    }

    /**
     * Sets every remote stream's playback volume to 0 when muted or 100 otherwise, unlike the
     * per-user overload above.
     */
    @Override
    public void setPlayMute(boolean playMute) {
        byte[] dd = {};
        byte[] keyBytes = {-111, -35};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + playMute);
        if (mLiveRoom != null) {
            mLiveRoom.setPlayVolume((!playMute ? 100 : 0));
        }
    }

    /**
     * After the base class stores the mix bitrate, hosts outside room types 8 and 9 rescale the
     * preview layout by width / 368. For example, a width of 736 gives ratio 2: low 240, medium
     * 320, high 488, minimum size 200, scratch 0.
     */
    @Override
    public void setMixBitrate(int vbit, int width, int height) {
        super.setMixBitrate(vbit, width, height);
        StringBuilder builder = new StringBuilder();
        ChatUtils.appendDecodedValue(DecoderHolder.decoder, new byte[]{}, new byte[]{}, builder, vbit);
        ChatUtils.appendDecodedValue(DecoderHolder.decoder, new byte[]{}, new byte[]{}, builder, width);
        liveLog(ChatUtils.appendDecodedNumber(DecoderHolder.decoder, new byte[]{}, new byte[]{}, builder, height));
        if (mRoomType != 8 && mRoomType != 9 && mIsHost) {
            PreviewRects.designWidth = width;
            PreviewRects.designHeight = height;
            float ratio = ((float) width) / 368;
            PreviewRects.scratchHeight = PreviewRects.scratchWidth = (int) (0 * ratio);
            PreviewRects.lowDensityDpi = (int) (120 * ratio);
            PreviewRects.mediumDensityDpi = (int) (160 * ratio);
            PreviewRects.highDensityDpi = (int) (244 * ratio);
            PreviewRects.minSizeDp = (int) (100 * ratio);

            byte[] dd = {};
            byte[] keyBytes = {};
            liveLog(DeviceInfo.decoder.decode(dd, keyBytes) + PreviewRects.designWidth + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + PreviewRects.designHeight + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + PreviewRects.scratchWidth + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + PreviewRects.scratchHeight + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}));
        }

    }

    /**
     * Only stores the argument as hostID. loginRoom, onUserJoinRoom and the subtitle filter use
     * it; no playback starts here.
     */
    @Override
    public void startPlayOneStream(String url) {
        byte[] dd = {};
        byte[] keyBytes = {111, 6};
        int i = 0;
        int i2 = 0;
        while (i < dd.length) {
            if (i2 >= keyBytes.length) {
                i2 = 0;
            }
            dd[i] = (byte) (dd[i] ^ keyBytes[i2]);
            i++;
            i2++;
        }
        liveLog(new String(dd, StandardCharsets.UTF_8) + url);
        hostID = url;
    }

    /**
     * Reads the layout values written by setMixBitrate, in the order design width, design height,
     * high, minimum size, low and medium.
     */
    @Override
    public LiveSessionBase.MixturePictureParams getMixturePictureParam() {
        return new LiveSessionBase.MixturePictureParams(PreviewRects.designWidth, PreviewRects.designHeight, PreviewRects.highDensityDpi, PreviewRects.minSizeDp, PreviewRects.lowDensityDpi, PreviewRects.mediumDensityDpi);
    }

    // Accessors for LVRTCLive$1, the engine callback, which reads and writes this session's state.
    static String getRoomId(LVRTCLive live) {
        return live.mRoomId;
    }

    static LVRTCEngine getRtcEngine(LVRTCLive live) {
        return live.mLiveRoom;
    }

    static AudioFrame getAudioPcmFrame(LVRTCLive live) {
        return live.mAudioPCMFrame;
    }

    static Processor getAudioSamplerProxy(LVRTCLive live) {
        return live.mAudioSamplerProxy;
    }

    static Object getFrameLock(LVRTCLive live) {
        return live.mFrameLock;
    }

    static ActionCallback getJoinCallback(LVRTCLive live) {
        return live.mLoginRoomCallback;
    }

    /**
     * The local and remote voice states are the isMarkHostSoundLevel and isMarkAudienceSoundLevel
     * marks that onRecvSoundLevel updates.
     */
    static int getLocalVoiceState(LVRTCLive live) {
        return live.isMarkHostSoundLevel;
    }

    static void setLocalVoiceState(LVRTCLive live, int state) {
        live.isMarkHostSoundLevel = state;
    }

    static int getRemoteVoiceState(LVRTCLive live) {
        return live.isMarkAudienceSoundLevel;
    }

    static void setRemoteVoiceState(LVRTCLive live, int state) {
        live.isMarkAudienceSoundLevel = state;
    }

    static int getTargetVideoBitrate(LVRTCLive live) {
        return live.mMinVideoBitrate;
    }

    static HashMap<String, String> getRemotePullUrls(LVRTCLive live) {
        return live.mRemoteStreamIdMap;
    }

    static String getPullUrl(LVRTCLive live) {
        return live.mHostPullUrl;
    }

    static void setPullUrl(LVRTCLive live, String url) {
        live.mHostPullUrl = url;
    }

    static int getPushLossRate(LVRTCLive live) {
        return live.mLossRate;
    }

    static void setPushLossRate(LVRTCLive live, int lossRate) {
        live.mLossRate = lossRate;
    }

    static double getPushFps(LVRTCLive live) {
        return live.mFps;
    }

    /**
     * The push setters take int values and widen them to the double fields that parseQosAndReport
     * reads.
     */
    static void setPushFps(LVRTCLive live, int fps) {
        live.mFps = fps;
    }

    static double getPushVideoBitrate(LVRTCLive live) {
        return live.mVideoBitrate;
    }

    static void setPushVideoBitrate(LVRTCLive live, int bitrate) {
        live.mVideoBitrate = bitrate;
    }

    static double getPushAudioBitrate(LVRTCLive live) {
        return live.mAudioBitrate;
    }

    static void setPushAudioBitrate(LVRTCLive live, int bitrate) {
        live.mAudioBitrate = bitrate;
    }

    /**
     * Appends without a duplicate check, like handleAudienceLoginRoomSuccessMix.
     */
    static void addRemoteUser(LVRTCLive live, LVUser user) {
        live.mListUsersOfRoom.add(user);
    }

    static void stopRemoteUserStream(LVRTCLive live, String userId) {
        live.stopRemoteStream(userId);
    }

    static void resetReportState(LVRTCLive live) {
        live.resetReportState();
    }
}
