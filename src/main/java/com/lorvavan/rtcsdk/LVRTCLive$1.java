/*
 * Receives the RTC engine's callbacks for one LVRTCLive session and turns them into changes on
 * that session: remote users joining or leaving, per-user volume and speaking state, remote video
 * frames, mixed audio PCM, and push and pull quality statistics. All state lives on the outer
 * LVRTCLive held in this$0, and many callbacks do nothing beyond logging unless isWorking() is
 * true. Work aimed at listeners or the UI is queued through postCommand or the session handler
 * rather than run inside the callback. A remote user's video path depends on order: onAddRemoter
 * creates its RemoteStreamData and pull URL entry, onDrawFrame forwards frames only for users
 * present in both, and onDeleteRemoter removes the pull URL entry before tearing the stream down.
 */
package com.lorvavan.rtcsdk;

import app.bridge.ChatUtils;
import android.text.TextUtils;

import app.rtc.callback.RtcCallbacks;
import app.live.config.NtpClock;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.util4.AppUtils;
import app.media.frame.VideoFrame2;
import app.metrics2.LiveSessionBase;
import app.metrics2.MetricEntry;
import app.metrics2.MetricsRegistry;
import app.config4.ErrorCodes;
import app.config4.EventReporter;
import app.text.ConvertHelper;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.util.LVRTCCode;
import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class LVRTCLive$1 implements LVRTCCallback {
    /**
     * Outer session that every callback reads and mutates; all flags, maps, report data and engine
     * access go through it, so this object must be built with the live session it serves.
     */
    public final LVRTCLive this$0;

    public LVRTCLive$1(LVRTCLive live) {
        this.this$0 = live;
    }

    @Override
    public void onAudioVolumeUpdate(ArrayList<LVAudioVolume> volumes) {
        // Volume updates are dropped entirely while the session is not working, and a null or
        // empty list is also ignored.
        if (this.this$0.isWorking()) {
            if (volumes != null) {
                if (volumes.size() != 0) {
                    final Iterator it = volumes.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        LVAudioVolume audioVolume = (LVAudioVolume) it.next();
                        final String userId = audioVolume.userId;
                        final int volume = audioVolume.volume;
                        // Only users with a non-empty id get a volume forwarded, and the send is
                        // queued through postCommand with the id and volume captured as finals, so
                        // the later run sees this entry's values.
                        if (!TextUtils.isEmpty(userId)) {
                            this.this$0.postCommand(() -> sendVolume(userId, volume));
                        }
                        // The entry for our own id updates the local voice state; every other id
                        // updates one shared remote voice state, so several remote users all feed
                        // the same value.
                        if (!TextUtils.isEmpty(this.this$0.myUserId()) && this.this$0.myUserId().equals(userId)) {
                            // Voice state only climbs 0 to 1 to 2 here and is never lowered by
                            // this method. With a baseline of 30, a volume of 10 moves state 0 to
                            // 1, a later 40 moves 1 to 2, and a first reading of 40 jumps 0
                            // straight to 2.
                            if (LVRTCLive.getLocalVoiceState(this.this$0) == 0 && volume >= this.this$0.getVolumeBaseLine()) {
                                LVRTCLive.setLocalVoiceState(this.this$0, 2);
                            } else if (LVRTCLive.getLocalVoiceState(this.this$0) == 0 && volume >= 1) {
                                LVRTCLive.setLocalVoiceState(this.this$0, 1);
                            } else if (LVRTCLive.getLocalVoiceState(this.this$0) == 1 && volume >= this.this$0.getVolumeBaseLine()) {
                                LVRTCLive.setLocalVoiceState(this.this$0, 2);
                            }
                        } else if (LVRTCLive.getRemoteVoiceState(this.this$0) == 0 && volume >= this.this$0.getVolumeBaseLine()) {
                            LVRTCLive.setRemoteVoiceState(this.this$0, 2);
                        } else if (LVRTCLive.getRemoteVoiceState(this.this$0) == 0 && volume >= 1) {
                            LVRTCLive.setRemoteVoiceState(this.this$0, 1);
                        } else if (LVRTCLive.getRemoteVoiceState(this.this$0) == 1 && volume >= this.this$0.getVolumeBaseLine()) {
                            LVRTCLive.setRemoteVoiceState(this.this$0, 2);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAddRemoter(final LVUser user) {
        String userId = user.userId;
        LVRTCLive live = this.this$0;
        byte[] prefixData = new byte[]{};
        byte[] prefixKey = new byte[]{};
        StringDecoder stringDecoder = DecoderHolder.decoder;
        live.liveLog(stringDecoder.decode(prefixData, prefixKey) + userId);
        // Joins are logged even when not working, but nothing else changes unless the session is
        // working and the id is non-empty.
        if (this.this$0.isWorking()) {
            if (!TextUtils.isEmpty(userId)) {
                // Our own user appearing means the publish side is up: the first pull URL becomes
                // the session's pull URL, and an empty list returns early without setting it or
                // firing the join callback.
                if (userId.equals(this.this$0.myUserId())) {
                    String[] pullUrls = user.pullUrls;
                    if (pullUrls.length == 0) {
                        stringDecoder.decode(new byte[]{}, new byte[]{});
                        stringDecoder.decode(new byte[]{}, new byte[]{});
                        return;
                    }
                    LVRTCLive.setPullUrl(this.this$0, pullUrls[0]);
                    // Only the host resolves the join callback here, with success and code 0.
                    if (this.this$0.mIsHost) {
                        LVRTCLive hostLive = this.this$0;
                        hostLive.callActionCallback(LVRTCLive.getJoinCallback(hostLive), Boolean.valueOf(true), Integer.valueOf(0), null);
                    }
                    // The beam report starts with the pull URL just stored, so it must follow
                    // setPullUrl; the pull report then records the same URL and the push report
                    // the current target video bitrate.
                    this.this$0.startBeamForReport(LVRTCLive.getPullUrl(this.this$0), LVRTCLive.getRoomId(this.this$0));
                    if (this.this$0.vcallReportPullData != null) {
                        this.this$0.vcallReportPullData.pullUrl = LVRTCLive.getPullUrl(this.this$0);
                    }
                    if (this.this$0.vcallReportPushData != null) {
                        this.this$0.vcallReportPushData.targetVideoBitrate = LVRTCLive.getTargetVideoBitrate(this.this$0);
                    }
                    live = this.this$0;
                    live.liveLog(stringDecoder.decode(new byte[]{}, new byte[]{}) + LVRTCLive.getPullUrl(this.this$0));
                    return;
                }
                // Remote user path: the user is registered, and a RemoteStreamData is created only
                // when none exists, so a user who rejoins keeps the same object.
                LVRTCLive.addRemoteUser(this.this$0, user);
                if (!this.this$0.mRemoteDataList.containsKey(userId)) {
                    LVRTCLive remoteLive = this.this$0;
                    LiveSessionBase.RemoteStreamData remoteStreamData = this.this$0.new RemoteStreamData();
                    remoteLive.mRemoteDataList.put(userId, remoteStreamData);
                    this.this$0.liveLog(stringDecoder.decode(new byte[]{}, new byte[]{}) + userId + stringDecoder.decode(new byte[]{}, new byte[]{}) + remoteStreamData);
                }
                Objects.requireNonNull((LiveSessionBase.RemoteStreamData) this.this$0.mRemoteDataList.get(userId));
                Objects.requireNonNull((LiveSessionBase.RemoteStreamData) this.this$0.mRemoteDataList.get(userId));
                ((LiveSessionBase.RemoteStreamData) this.this$0.mRemoteDataList.get(userId)).videoStarted = false;
                live = this.this$0;
                live.liveLog(stringDecoder.decode(new byte[]{}, new byte[]{}) + userId + stringDecoder.decode(new byte[]{}, new byte[]{}) + this.this$0.mRemoteDataList.get(userId));
                // A remote user without pull URLs is stored with a null URL; the key's presence
                // alone is what later lets onDrawFrame accept this user's frames.
                String pullUrl = null;
                String[] pullUrls = user.pullUrls;
                if (pullUrls.length > 0) {
                    pullUrl = pullUrls[0];
                }
                LVRTCLive.getRemotePullUrls(this.this$0).put(userId, pullUrl);
                this.this$0.mLastRemoteId = userId;
                // The pull report entry is keyed by user id and uses the user id as its stream id
                // too; its start time marks when this remote stream began.
                if (this.this$0.vcallReportPullData != null && this.this$0.vcallReportPullData.getOrCreateEntry(userId) != null) {
                    this.this$0.vcallReportPullData.getOrCreateEntry(userId).userId = userId;
                    this.this$0.vcallReportPullData.getOrCreateEntry(userId).streamId = userId;
                    this.this$0.vcallReportPullData.getOrCreateEntry(userId).setStartTime(System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public void onDeleteRemoter(final String userId) {
        LVRTCLive live = this.this$0;
        StringBuilder stringBuilder = new StringBuilder();
        // XOR-decode the log prefix
        byte[] data = {};
        byte[] key = {-43, -89};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        live.liveLog(stringBuilder.append(new String(data, charset)).append(userId).toString());
        // Teardown runs only while working and for a non-empty id.
        if (this.this$0.isWorking()) {
            if (!TextUtils.isEmpty(userId)) {
                // Removing the pull URL first means any frame still arriving for this user takes
                // onDrawFrame's unknown-user branch instead of being forwarded.
                LVRTCLive.getRemotePullUrls(this.this$0).remove(userId);
                this.this$0.remoteLeave(userId);
                LVRTCLive.stopRemoteUserStream(this.this$0, userId);
                // The end-of-stream signal goes out immediately, while remoteVideoEnd is queued
                // for later through postCommand.
                this.this$0.sendRemoteVideoEOS(userId, 0);
                this.this$0.postCommand(() -> endRemoteVideo(userId));
                // The pull entry's end time is set before the report is sent, so the reported task
                // spans from the start time set in onAddRemoter to now.
                this.this$0.vcallReportPullData.getOrCreateEntry(userId).endTime = System.currentTimeMillis();
                if (this.this$0.vcallReportPullData != null) {
                    this.this$0.vcallReportPullData.isHost = this.this$0.mIsHost ? 1 : 0;
                }
                this.this$0.setVcallReportDataBaseInfo();
                // The pull report is sent for this user and then its report cache is cleared, so a
                // later rejoin starts a fresh entry.
                EventReporter.reportTaskState(userId, this.this$0.vcallReportPullData, this.this$0.sdk_type);
                this.this$0.removeCacheForReport(userId);
                live = this.this$0;
                StringBuilder stringBuilder2 = new StringBuilder();
                byte[] data2 = {};
                byte[] key2 = {26, -102};
                int dataLength2 = data2.length;
                int keyLength2 = key2.length;
                int dataIndex2 = 0;
                int keyIndex2 = 0;
                while (dataIndex2 < dataLength2) {
                    if (keyIndex2 >= keyLength2) {
                        keyIndex2 = 0;
                    }
                    data2[dataIndex2] ^= key2[keyIndex2];
                    dataIndex2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                live.liveLog(stringBuilder2.append(new String(data2, charset2)).append(userId).toString());
                // A host re-requests the stream mix without the departed user unless the room type
                // is 6; a non-host in third-party mode just leaves that mode.
                if (this.this$0.mIsHost) {
                    if (this.this$0.mRoomType != 6) {
                        this.this$0.mixStreamRequest(0, true);
                    }
                } else if (this.this$0.mIsThird) {
                    this.this$0.mIsThird = false;
                }
            }
        }
    }

    @Override
    public void onMixComplete(boolean z) {
        LVRTCLive live = this.this$0;
        StringBuilder stringBuilder = new StringBuilder();
        // XOR-decode the log prefix
        byte[] data = {};
        byte[] key = {-52, -107};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        live.liveLog(stringBuilder.append(new String(data, charset)).append(z).toString());
        // Success passes a null error message to processMixResult and failure passes an empty
        // string.
        if (z) {
            this.this$0.processMixResult(true, null);
        } else {
            this.this$0.processMixResult(false, "");
        }
    }

    @Override
    public void onPlayQualityUpdate(LVVideoStatistic statistic, final String streamId) {
        // Pull quality is tracked only while working, when pull report data exists and the
        // statistic is non-null.
        if (this.this$0.isWorking()) {
            if (this.this$0.vcallReportPullData != null && statistic != null) {
                MetricsRegistry registry = this.this$0.vcallReportPullData;
                ConcurrentHashMap<String, MetricEntry> entries = registry.entries;
                MetricEntry found = null;
                // The report entry is found by scanning all entries for a case-insensitive stream
                // id match; the first match wins, and no match means nothing at all happens for
                // this update.
                if (entries != null && entries.size() > 0) {
                    Iterator<MetricEntry> it = registry.entries.values().iterator();
                    while (it.hasNext()) {
                        MetricEntry candidate = it.next();
                        if (candidate != null && streamId.equalsIgnoreCase(candidate.streamId)) {
                            found = candidate;
                            break;
                        }
                    }
                }
                if (found != null) {
                    final MetricEntry entry = found;
                    // The bitrate reaches the delegate on every matching update, unlike the report
                    // aggregates below, which are sampled.
                    this.this$0.postCommand(() -> reportBitrate(entry, streamId, statistic));
                    int skipCount = entry.skipCount;
                    StringDecoder stringDecoder = DecoderHolder.decoder;
                    byte[] prefixData = new byte[]{};
                    byte[] prefixKey = new byte[]{};
                    LVRTCLive live = this.this$0;
                    StringBuilder stringBuilder2 = new StringBuilder(stringDecoder.decode(prefixData, prefixKey));
                    stringBuilder2.append(skipCount);
                    stringBuilder2.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                    stringBuilder2.append(streamId);
                    stringBuilder2.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                    stringBuilder2.append(statistic.videoLostPackets);
                    stringBuilder2.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                    stringBuilder2.append(statistic.audioBitratebps);
                    stringBuilder2.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                    stringBuilder2.append(((float) statistic.videoLostPackets) * 1.0f / ((float) statistic.videoSentPackets));
                    stringBuilder2.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                    stringBuilder2.append(Thread.currentThread());
                    live.liveLog(stringBuilder2.toString());
                    MetricEntry reportEntry;
                    // Report aggregates are sampled on one update in six: skipCount counts 0 to 5
                    // across updates, and only when it reads 5 is a sample taken and the count
                    // reset to 0; every other update just increments it.
                    if (skipCount == 5) {
                        reportEntry = this.this$0.vcallReportPullData.getOrCreateEntry(entry.userId);
                        if (reportEntry != null) {
                            int sampleCount = reportEntry.sampleCount;
                            // The first bitrates are captured only while still zero, so a stream
                            // whose first sample is 0 bps records its first non-zero value
                            // instead.
                            if (reportEntry.firstAudioBitrate == 0) {
                                reportEntry.firstAudioBitrate = (double) statistic.audioBitratebps;
                            }
                            double audioBitrate = statistic.audioBitratebps;
                            if (audioBitrate > reportEntry.maxAudioBitrate) {
                                reportEntry.maxAudioBitrate = audioBitrate;
                            }
                            if (reportEntry.firstVideoBitrate == 0) {
                                reportEntry.firstVideoBitrate = (double) statistic.videoBitratebps;
                            }
                            double videoBitrate = statistic.videoBitratebps;
                            if (videoBitrate > reportEntry.maxVideoBitrate) {
                                reportEntry.maxVideoBitrate = videoBitrate;
                            }
                            // Running sums plus sampleCount give the mean of the sampled bitrates
                            // as sum divided by count.
                            reportEntry.audioBitrateSum += audioBitrate;
                            reportEntry.videoBitrateSum += videoBitrate;
                            sampleCount = sampleCount + 1;
                            reportEntry.sampleCount = sampleCount;
                            reportEntry.skipCount = 0;
                            // Loss rate defaults to 0 when no packets were sent, which counts the
                            // sample in the lowest bucket.
                            float lossRate = 0.0f;
                            if (statistic.videoSentPackets != 0) {
                                lossRate = (((float) statistic.videoLostPackets) * 1.0f) / ((float) statistic.videoSentPackets);
                            }
                            // Buckets by loss fraction: up to 0.01 is low, above 0.01 up to 0.05
                            // medium, above 0.05 up to 0.1 high, above 0.1 severe. For example 7
                            // lost of 100 sent gives 0.07, which fails the first two tests and the
                            // third, so it lands in lossHighCount.
                            if (lossRate <= 0.01f) {
                                reportEntry.lossLowCount++;
                            } else if (lossRate <= 0.05f && lossRate > 0.01f) {
                                reportEntry.lossMediumCount++;
                            } else if (lossRate > 0.1f || lossRate <= 0.05f) {
                                if (lossRate > 0.1f) {
                                    reportEntry.lossSevereCount++;
                                }
                            } else {
                                reportEntry.lossHighCount++;
                            }
                        }
                    } else {
                        reportEntry = this.this$0.vcallReportPullData.getOrCreateEntry(entry.userId);
                        if (reportEntry != null) {
                            reportEntry.skipCount = skipCount + 1;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPublishQualityUpdate(LVVideoStatistic statistic) {
        if (this.this$0.isWorking()) {
            // Push loss is stored scaled to 0..255 and truncated by the int cast: 10 lost of 100
            // sent gives 0.1 times 255, which is 25.5 and is stored as 25. Zero sent packets store
            // 0.
            if (statistic.videoSentPackets != 0) {
                LVRTCLive.setPushLossRate(this.this$0, (int) ((((double) statistic.videoLostPackets) * 1.0d) / ((double) statistic.videoSentPackets) * 255.0d));
            } else {
                LVRTCLive.setPushLossRate(this.this$0, 0);
            }
            LVRTCLive.setPushVideoBitrate(this.this$0, statistic.videoBitratebps);
            LVRTCLive.setPushAudioBitrate(this.this$0, statistic.audioBitratebps);
            // curPushBit mirrors the push video bitrate just stored so it can be read directly
            // from the session.
            this.this$0.curPushBit = statistic.videoBitratebps;
            LVRTCLive.setPushFps(this.this$0, statistic.videoFps);
            LVRTCLive live = this.this$0;
            StringDecoder stringDecoder = DecoderHolder.decoder;
            StringBuilder stringBuilder = new StringBuilder(stringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuilder.append(LVRTCLive.getPushLossRate(this.this$0));
            stringBuilder.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuilder.append(LVRTCLive.getPushVideoBitrate(this.this$0));
            stringBuilder.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuilder.append(LVRTCLive.getPushAudioBitrate(this.this$0));
            stringBuilder.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuilder.append(LVRTCLive.getPushFps(this.this$0));
            live.liveLog(stringBuilder.toString());
        }
    }

    @Override
    public void onRoomDisconnected(int code) {
        // The disconnect is logged even when the session is not working; only a working session
        // reacts to it.
        LVRTCLive live = this.this$0;
        StringDecoder stringDecoder = DecoderHolder.decoder;
        StringBuilder stringBuilder = new StringBuilder(stringDecoder.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(code);
        stringBuilder.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(LVRTCLive.getRoomId(this.this$0));
        live.liveLog(stringBuilder.toString());
        if (this.this$0.isWorking()) {
            live = this.this$0;
            stringBuilder = new StringBuilder(stringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuilder.append(code);
            stringBuilder.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuilder.append(LVRTCLive.getRoomId(this.this$0));
            live.liveLog(stringBuilder.toString());
            // The session is torn down with the engine's code and tagged as a room disconnect.
            this.this$0.roomDisconnect(code, LVRTCLive.getRoomId(this.this$0), LVRTCCode.RoomDisconnect);
            // A host reports a launch result carrying the code plus a silent event of type 20;
            // every other role reports a type 20 event with its host-call and third-party flags.
            if (this.this$0.mIsHost) {
                EventReporter.reportLaunch(0, this.this$0.mVid, LVRTCLive.getRoomId(this.this$0), this.this$0.getSDKtype(), code, "");
                EventReporter.reportSilentEvent(false, LVRTCLive.getRoomId(this.this$0), 20, this.this$0.sdk_type, false);
                return;
            }
            EventReporter.reportEvent(this.this$0.mIsHostCallMode, LVRTCLive.getRoomId(this.this$0), 20, this.this$0.sdk_type, this.this$0.mIsThird);
        }
    }

    /**
     * Reconnection needs no handling here; the session keeps running unchanged.
     */
    @Override
    public void onRoomReconnected() {
    }

    @Override
    public void onExitRoomComplete() {
        LVRTCLive live = this.this$0;
        // XOR-decode the log text
        byte[] data = {};
        byte[] key = {118, -17};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        live.liveLog(new String(data, charset));
    }

    @Override
    public void onError(int code) {
        LVRTCLive live = this.this$0;
        StringBuilder stringBuilder = new StringBuilder();
        // XOR-decode the log prefix
        byte[] data = {};
        byte[] key = {32, -7};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        live.liveLog(stringBuilder.append(new String(data, charset)).append(code).toString());
    }

    @Override
    public long onDrawFrame(ByteBuffer buffer, final int width, final int height, int stride, final String userId, String sideInfo) {
        if (!this.this$0.isWorking() || buffer == null) {
            return 0;
        }
        LVRTCLive live;
        if (buffer.capacity() <= 0) {
            return 0;
        }
        // A frame is accepted only for users registered in both the remote pull URL map and the
        // remote data list by onAddRemoter; users in the first but not the second fall through to
        // the log and return 0.
        if (LVRTCLive.getRemotePullUrls(this.this$0).containsKey(userId)) {
            if (this.this$0.mRemoteDataList.containsKey(userId)) {
                LiveSessionBase.RemoteStreamData remoteStreamData = (LiveSessionBase.RemoteStreamData) this.this$0.mRemoteDataList.get(userId);
                if (remoteStreamData == null) {
                    return 0;
                }
                // While reporting is on, every frame marks the user's play data as playing and
                // refreshes the real play count in the pull report.
                if (this.this$0.isReport.get()) {
                    if (this.this$0.mVcallPlayData.containsKey(userId)) {
                        ((LiveSessionBase.PlayData) this.this$0.mVcallPlayData.get(userId)).playing = true;
                    }
                    if (this.this$0.vcallReportPullData != null) {
                        this.this$0.vcallReportPullData.playRealNum = this.this$0.getPlayRealNum();
                    }
                }
                // The first frame since onAddRemoter for this user triggers setup once:
                // beginRemoteFrame is put at the front of the handler queue so it runs before
                // other queued work, and the flag set below stops this branch on later frames.
                if (!remoteStreamData.videoStarted) {
                    live = this.this$0;
                    // XOR-decode the log text
                    byte[] data = {};
                    byte[] key = {86, 74};
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while (dataIndex < data.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[dataIndex] ^= key[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    live.liveLog(new String(data, charset));
                    this.this$0.mHandler.postAtFrontOfQueue(() -> beginRemoteFrame(userId, width, height));
                    // Only participants that are neither host nor viewer queue the extra
                    // TaskRunnable on first video.
                    if (!(this.this$0.mIsHost || this.this$0.mIsViewer)) {
                        this.this$0.postCommand(new TaskRunnable(this, 0));
                    }
                    remoteStreamData.videoStarted = true;
                }
                // For non-hosts the pending init callback is resolved with success on the first
                // delivered frame and cleared, so it fires once.
                if (!this.this$0.mIsHost) {
                    if (this.this$0.mInitLiveCallback != null) {
                        live = this.this$0;
                        live.callActionCallback(live.mInitLiveCallback, Boolean.valueOf(true), Integer.valueOf(0), null);
                        this.this$0.mInitLiveCallback = null;
                    }
                }
                int frameType = Frame.e;
                long nanoTime = System.nanoTime();
                // Rewinding sets the position to 0, so remaining covers the whole buffer up to its
                // limit even if something already read it.
                buffer.rewind();
                // Building and handing off the frame is serialized on the session's frame lock, so
                // it does not overlap with other holders of that lock.
                synchronized (LVRTCLive.getFrameLock(this.this$0)) {
                    VideoFrame2 videoFrame = new VideoFrame2();
                    int remaining = buffer.remaining();
                    videoFrame.a(remaining);
                    // Each frame gets a fresh object holding a copy of the bytes, so the engine
                    // can reuse its buffer after this callback returns.
                    buffer.get(videoFrame.b, 0, remaining);
                    videoFrame.c = remaining;
                    videoFrame.width = width;
                    videoFrame.yStride = width;
                    int halfWidth = width / 2;
                    if (stride != 0) {
                        videoFrame.yStride = stride;
                        int halfStride = stride / 2;
                        int otherHalfStride = stride / 2;
                    }
                    videoFrame.rotation = height;
                    videoFrame.keyFrame = false;
                    videoFrame.widthStride = 180;
                    videoFrame.d = nanoTime;
                    videoFrame.label = userId;
                    videoFrame.frameRate = 1;
                    // The frame is forwarded only when the buffer capacity is at most one 4:2:0
                    // image at width or at stride: for 640 by 480, width times height times 3 over
                    // 2 is 460800 bytes.
                    if (buffer.capacity() <= ((width * height) * 3) / 2 || buffer.capacity() <= ((stride * height) * 3) / 2) {
                        this.this$0.sendToCameraEncoder2RemoteVideo(videoFrame);
                    }
                }
                // Without side info there is no timestamp to compare, so the delay is 0.
                if (TextUtils.isEmpty(sideInfo)) {
                    return 0;
                }
                try {
                    long networkTime = NtpClock.getNetworkTime();
                    JSONObject jsonObject = new JSONObject(sideInfo);
                    // XOR-decode the JSON key
                    byte[] data = {2, -87};
                    byte[] key = {103, -35};
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while (dataIndex < 2) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[dataIndex] ^= key[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // Delay is network time minus the timestamp stored in the side-info JSON;
                    // optLong yields 0 for a missing key, making the difference roughly the whole
                    // network time, which the range check then turns into 0.
                    long delay = networkTime - jsonObject.optLong(new String(data, charset));
                    // Delays outside 0..100000 are treated as bad clocks and reported as 0; for
                    // example a network time of 1000500 and a stamp of 1000200 give 300.
                    return delay < 0L || delay > 100000L ? 0L : delay;
                } catch (JSONException unused) {
                    return 0;
                }
            }
            live = this.this$0;
            // XOR-decode the log text
            byte[] data = {};
            byte[] key = {-32, -24};
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < data.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            live.liveLog(new String(data, charset));
            return 0;
        }
        live = this.this$0;
        StringBuilder stringBuilder = new StringBuilder();
        // XOR-decode the log prefix
        byte[] data = {};
        byte[] key = {39, -121};
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        live.liveLog(stringBuilder.append(new String(data, charset)).append(userId).toString());
        return 0;
    }

    @Override
    public void onAudioMixStream(ByteBuffer buffer, int i, int i2, int i3, int i4, LVConstants.AudioRecordType audioRecordType) {
        // Mixed audio is handled only while working, and each callback copies the whole buffer
        // capacity into the single PCM frame the session reuses, stamps it with System.nanoTime
        // and passes it to the audio sampler proxy.
        if (this.this$0.isWorking()) {
            Objects.requireNonNull(LVRTCLive.getAudioPcmFrame(this.this$0));
            Objects.requireNonNull(LVRTCLive.getAudioPcmFrame(this.this$0));
            Objects.requireNonNull(LVRTCLive.getAudioPcmFrame(this.this$0));
            LVRTCLive.getAudioPcmFrame(this.this$0).a(buffer.capacity());
            buffer.get(LVRTCLive.getAudioPcmFrame(this.this$0).b, 0, buffer.capacity());
            LVRTCLive.getAudioPcmFrame(this.this$0).c = buffer.capacity();
            LVRTCLive.getAudioPcmFrame(this.this$0).d = System.nanoTime();
            LVRTCLive.getAudioSamplerProxy(this.this$0).onNewFrame(LVRTCLive.getAudioPcmFrame(this.this$0));
        }
    }

    @Override
    public void onAudioMixerPlayerProgress(final int i) {
        // Mixer progress and finish are wrapped in dedicated runnables and queued, so neither runs
        // on the engine's callback thread.
        this.this$0.postCommand(new LVRTCLive$1$1(this, i));
    }

    @Override
    public void onAudioMixerPlayerFinish() {
        this.this$0.postCommand(new LVRTCLive$1$2(this));
    }

    @Override
    public void onMicphoneEnabled(String userId, boolean z) {
        // Microphone changes are forwarded with this callback object as the first argument.
        RtcCallbacks.onUserMuted(this, userId, z);
    }

    @Override
    public void onReceiveRoomMessage(String str, String str2) {
        // Room messages are forwarded the same way, with both strings passed unchanged.
        RtcCallbacks.onStreamAdded(this, str, str2);
    }

    @Override
    public String onMediaSideInfoInPublishVideoFrame() {
        // No side info is supplied for published frames; every call returns null.
        return null;
    }

    @Override
    public void onReceivedFirstAudioFrame(String str, String str2) {
    }

    @Override
    public void onReceivedFirstVideoFrame(String str, String str2) {
    }

    @Override
    public void onKickOff(int code, String roomId) {
        // A kick-off for any room other than the current one is only logged and otherwise ignored.
        if (!roomId.equals(LVRTCLive.getRoomId(this.this$0))) {
            LVRTCLive live = this.this$0;
            StringDecoder stringDecoder = DecoderHolder.decoder;
            live.liveLog(stringDecoder.decode(new byte[]{}, new byte[]{}) + code
                    + stringDecoder.decode(new byte[]{}, new byte[]{}) + roomId
                    + stringDecoder.decode(new byte[]{}, new byte[]{}) + LVRTCLive.getRoomId(this.this$0));
            return;
        }
        LVRTCLive live = this.this$0;
        StringBuilder stringBuilder = new StringBuilder();
        // XOR-decode the log parts
        byte[] data = {};
        byte[] key = {-67, 35};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder stringBuilder2 = stringBuilder.append(new String(data, charset)).append(code);
        byte[] data2 = {};
        byte[] key2 = {-114, -61};
        int dataLength2 = data2.length;
        int keyLength2 = key2.length;
        int dataIndex2 = 0;
        int keyIndex2 = 0;
        while (dataIndex2 < dataLength2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[dataIndex2] ^= key2[keyIndex2];
            dataIndex2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        live.liveLog(stringBuilder2.append(new String(data2, charset2)).append(roomId).toString());
        // For the current room, a working session is torn down tagged as a kick-off and reports
        // exactly as onRoomDisconnected does.
        if (this.this$0.isWorking()) {
            this.this$0.roomDisconnect(code, roomId, LVRTCCode.KickOff);
            if (this.this$0.mIsHost) {
                EventReporter.reportLaunch(0, this.this$0.mVid, LVRTCLive.getRoomId(this.this$0), this.this$0.getSDKtype(), code, "");
                EventReporter.reportSilentEvent(false, LVRTCLive.getRoomId(this.this$0), 20, this.this$0.sdk_type, false);
                return;
            }
            EventReporter.reportEvent(this.this$0.mIsHostCallMode, LVRTCLive.getRoomId(this.this$0), 20, this.this$0.sdk_type, this.this$0.mIsThird);
        }
    }

    @Override
    public void onPlayStateUpdate(final int code, final String streamId) {
        LVRTCLive live = this.this$0;
        StringBuilder stringBuilder = new StringBuilder();
        // XOR-decode the log parts
        byte[] data = {};
        byte[] key = {22, 108};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder stringBuilder2 = stringBuilder.append(new String(data, charset)).append(streamId);
        byte[] data2 = {};
        byte[] key2 = {109, 125};
        int dataLength2 = data2.length;
        int keyLength2 = key2.length;
        int dataIndex2 = 0;
        int keyIndex2 = 0;
        while (dataIndex2 < dataLength2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[dataIndex2] ^= key2[keyIndex2];
            dataIndex2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        live.liveLog(stringBuilder2.append(new String(data2, charset2)).append(code).toString());
        // Code 0 means playback is fine and only the log line is written; any other code is
        // reported as a type 21 event whose detail is the code turned into text.
        if (code != 0) {
            // A viewer whose stream id is non-empty leaves the room when playback fails, through a
            // queued roomDisconnect.
            if (!TextUtils.isEmpty(streamId) && this.this$0.mIsViewer) {
                this.this$0.postCommand(() -> leaveOnPlayStop());
            }
            EventReporter.reportEventWithDetail(false, LVRTCLive.getRoomId(this.this$0), 21, this.this$0.sdk_type, false, ConvertHelper.concatIntString(code, ""));
        }
    }

    @Override
    public void onPublishStateUpdate(final int code) {
        LVRTCLive live = this.this$0;
        StringBuilder stringBuilder = new StringBuilder();
        StringDecoder stringDecoder = DecoderHolder.decoder;
        // The log line appends the state code followed by the target video bitrate.
        ChatUtils.appendDecodedValue(stringDecoder, new byte[]{}, new byte[]{(byte) -71, (byte) -11}, stringBuilder, code);
        live.liveLog(stringBuilder.append(stringDecoder.decode(new byte[]{}, new byte[]{})).append(LVRTCLive.getTargetVideoBitrate(this.this$0)).toString());
        // Code 0 means publishing succeeded: a host requests the stream mix and, when the engine
        // exists, its minimum video bitrate is raised to the target times 1000, so a target of 800
        // becomes 800000.
        if (code == 0) {
            if (this.this$0.mIsHost) {
                this.this$0.mixStreamRequest(0, true);
            }
            if (LVRTCLive.getRtcEngine(this.this$0) != null) {
                LVAVConfig aVConfig = LVRTCLive.getRtcEngine(this.this$0).getAVConfig();
                if (aVConfig != null) {
                    aVConfig.setVideoMinBitrate(LVRTCLive.getTargetVideoBitrate(this.this$0) * 1000);
                    LVRTCLive.getRtcEngine(this.this$0).setAVConfig(aVConfig);
                }
                // The mic is enabled exactly when output is not muted, so a mute set before
                // publishing still holds.
                LVRTCLive.getRtcEngine(this.this$0).enableMic(!this.this$0.mMuteOutput.get());
            }
            return;
        }
        // Any non-zero code tears the session down through a queued call, then reports the
        // failure: a host reports a launch result carrying the code plus a silent event, others a
        // type 20 event.
        this.this$0.postCommand(() -> roomDisconnectWith(code));
        if (this.this$0.mIsHost) {
            EventReporter.reportLaunch(0, this.this$0.mVid, LVRTCLive.getRoomId(this.this$0), this.this$0.getSDKtype(), code,
                    ChatUtils.appendDecodedNumber(stringDecoder, new byte[]{}, new byte[]{}, new StringBuilder(), code));
            EventReporter.reportSilentEvent(false, LVRTCLive.getRoomId(this.this$0), 20, this.this$0.sdk_type, false);
            return;
        }
        EventReporter.reportEvent(this.this$0.mIsHostCallMode, LVRTCLive.getRoomId(this.this$0), 20, this.this$0.sdk_type, this.this$0.mIsThird);
    }

    private void roomDisconnectWith(int code) {
        // Publish failures carry the engine code but are tagged UNKnown.
        this.this$0.roomDisconnect(code, LVRTCLive.getRoomId(this.this$0), LVRTCCode.UNKnown);
    }

    private void leaveOnPlayStop() {
        // Playback-stop leaves always use the fixed ErrorCodes.errorCode rather than the failing
        // play code.
        this.this$0.roomDisconnect(ErrorCodes.errorCode, LVRTCLive.getRoomId(this.this$0), LVRTCCode.UNKnown);
    }

    private void reportBitrate(MetricEntry entry, String streamId, LVVideoStatistic statistic) {
        // With no delegate attached the bitrate update is silently dropped.
        if (this.this$0.mDelegate != null) {
            this.this$0.mDelegate.onStreamStatus(entry.userId, streamId, (double) statistic.videoBitratebps);
        }
    }

    private void endRemoteVideo(String userId) {
        this.this$0.remoteVideoEnd(userId);
    }

    /**
     * Runs on the handler for a remote user's first frame: marks video begun, publishes the stream
     * URL unless the room type is 6, and registers the user with its first frame's dimensions.
     */
    private void beginRemoteFrame(String userId, int width, int height) {
        LVRTCLive live = this.this$0;
        StringBuilder stringBuilder = new StringBuilder();
        // XOR-decode the log prefix
        byte[] data = {};
        byte[] key = {-26, 71};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        live.liveLog(stringBuilder.append(new String(data, charset)).append(userId).toString());
        this.this$0.remoteVideoBegin(userId);
        if (this.this$0.mRoomType != 6) {
            this.this$0.remoteStreamUrl(userId, userId);
        }
        this.this$0.remoteAdd(userId, width, height);
        // A new mix is requested only for users other than the remote preview id and outside room
        // type 6; a null id never triggers one.
        if (userId != null && !userId.equals(this.this$0.mRemotePreviewId) && this.this$0.getRoomType() != 6) {
            this.this$0.mixStreamRequest(0, true);
        }
    }

    private void beginOwnVideo() {
        LVRTCLive live = this.this$0;
        live.remoteVideoBegin(live.myUserId());
    }

    /**
     * Static entry point so outside code can start this session's own video through a callback
     * instance.
     */
    public static void callBeginOwnVideo(LVRTCLive$1 callback) {
        callback.beginOwnVideo();
    }

    /**
     * Sends the volume together with the current baseline, read when the queued command runs
     * rather than when the volume arrived.
     */
    private void sendVolume(String userId, int volume) {
        LVRTCLive live = this.this$0;
        live.sendRemoteAudioVolume(userId, volume, live.getVolumeBaseLine());
    }
}
