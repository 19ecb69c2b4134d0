package com.lanvitor.rtc.callback;

import android.graphics.Bitmap;

import app.media.frame.VideoFrame2;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The live-room form of the engine's callback: the engine's room events come in as LVRTCCallback calls, go
 * first to the session's full engine callback (its state, reports and remote video), then on to the
 * live-room events (member joined or left, user message, sound levels, publish result, first remote video,
 * errors).
 */
public abstract class LVLiveRoomCallback implements LVRTCCallback {
    public final LVRTCCallback full;

    public LVLiveRoomCallback(LVRTCCallback full) {
        this.full = full;
    }

    public abstract void onError(int code, String message);

    public abstract void onDebugLog(int level, String message);

    public abstract void onWarning(int code);

    public abstract void onRecvUserMessage(String userId, String msg);

    public abstract void onSendUserMessage(int code, String instanceId, String msg);

    public abstract void onUserJoinRoom(LVUser user);

    public abstract void onUserLeaveRoom(LVUser user);

    public abstract void onFirstLocalVideoFrame(int width, int height);

    public abstract void onRemoteVideoIn(String userId, int width, int height, int fps, boolean h265, String msg);

    public abstract void onRemoteVideoOut(String userId, byte[] data, int width, int height, int format, int rotation,
                                          int stride, long timestamp, String content);

    public abstract void onRemoteVideoOut(String userId, VideoFrame2 frame);

    public abstract void onLocalAudioFrame(byte[] data, int sampleRate, int channels, int bits, long timestamp);

    public abstract int preProcessAudioBuffer(byte[] data, int length);

    public abstract void onRecvLocalNetworkStats(String userId, LVConstants.LVNetworkQuality upQuality,
                                                 LVConstants.LVNetworkQuality downQuality);

    public abstract void onRecvMixStreamData(String userId, long timestamp, byte[] data, int length, int type,
                                             boolean last);

    public abstract void onRecvSubtitleMessage(String userId, long timestamp, String content);

    public abstract void onReceiveSEIMessage(int type, String userId, String msgUuid, long latencyMs);

    public abstract void onRecvSoundLevel(HashMap<String, Integer> levels);

    public abstract void onRemoteVideoReceived(String userId);

    public abstract void onStartPublishingResult(int code);

    public abstract void onRecvMediaFileTakenPhoto(String path, Bitmap bitmap);

    @Override
    public void onAudioVolumeUpdate(ArrayList<LVAudioVolume> volumes) {
        if (full != null) {
            full.onAudioVolumeUpdate(volumes);
        }
        HashMap<String, Integer> levels = new HashMap<>();
        if (volumes != null) {
            for (LVAudioVolume volume : volumes) {
                levels.put(volume.userId, volume.volume);
            }
        }
        onRecvSoundLevel(levels);
    }

    @Override
    public void onAddRemoter(LVUser user) {
        if (full != null) {
            full.onAddRemoter(user);
        }
        onUserJoinRoom(user);
    }

    @Override
    public void onDeleteRemoter(String userId) {
        if (full != null) {
            full.onDeleteRemoter(userId);
        }
        onUserLeaveRoom(new LVUser(userId, null, null));
    }

    @Override
    public void onMixComplete(boolean success) {
        if (full != null) {
            full.onMixComplete(success);
        }
    }

    @Override
    public void onPlayQualityUpdate(LVVideoStatistic statistic, String userId) {
        if (full != null) {
            full.onPlayQualityUpdate(statistic, userId);
        }
    }

    @Override
    public void onPublishQualityUpdate(LVVideoStatistic statistic) {
        if (full != null) {
            full.onPublishQualityUpdate(statistic);
        }
    }

    @Override
    public void onRoomDisconnected(int code) {
        if (full != null) {
            full.onRoomDisconnected(code);
        }
    }

    @Override
    public void onRoomReconnected() {
        if (full != null) {
            full.onRoomReconnected();
        }
    }

    @Override
    public void onExitRoomComplete() {
        if (full != null) {
            full.onExitRoomComplete();
        }
    }

    @Override
    public void onError(int code) {
        if (full != null) {
            full.onError(code);
        }
        onError(code, "");
    }

    @Override
    public long onDrawFrame(ByteBuffer buffer, int width, int height, int format, String userId, String sideInfo) {
        return full != null ? full.onDrawFrame(buffer, width, height, format, userId, sideInfo) : 0;
    }

    @Override
    public void onAudioMixStream(ByteBuffer buffer, int sampleRate, int bufferSize, int channels, int bitDepth,
                                 LVConstants.AudioRecordType type) {
        if (full != null) {
            full.onAudioMixStream(buffer, sampleRate, bufferSize, channels, bitDepth, type);
        }
    }

    @Override
    public void onAudioMixerPlayerProgress(int position) {
        if (full != null) {
            full.onAudioMixerPlayerProgress(position);
        }
    }

    @Override
    public void onAudioMixerPlayerFinish() {
        if (full != null) {
            full.onAudioMixerPlayerFinish();
        }
    }

    @Override
    public void onMicphoneEnabled(String userId, boolean enabled) {
        if (full != null) {
            full.onMicphoneEnabled(userId, enabled);
        }
    }

    @Override
    public void onReceiveRoomMessage(String userId, String message) {
        if (full != null) {
            full.onReceiveRoomMessage(userId, message);
        }
        onRecvUserMessage(userId, message);
    }

    @Override
    public String onMediaSideInfoInPublishVideoFrame() {
        return full != null ? full.onMediaSideInfoInPublishVideoFrame() : null;
    }

    @Override
    public void onReceivedFirstAudioFrame(String userId, String streamId) {
        if (full != null) {
            full.onReceivedFirstAudioFrame(userId, streamId);
        }
    }

    @Override
    public void onReceivedFirstVideoFrame(String userId, String streamId) {
        if (full != null) {
            full.onReceivedFirstVideoFrame(userId, streamId);
        }
        onRemoteVideoReceived(userId);
    }

    @Override
    public void onKickOff(int code, String roomId) {
        if (full != null) {
            full.onKickOff(code, roomId);
        }
    }

    @Override
    public void onPlayStateUpdate(int code, String userId) {
        if (full != null) {
            full.onPlayStateUpdate(code, userId);
        }
    }

    @Override
    public void onPublishStateUpdate(int code) {
        if (full != null) {
            full.onPublishStateUpdate(code);
        }
        onStartPublishingResult(code);
    }
}
