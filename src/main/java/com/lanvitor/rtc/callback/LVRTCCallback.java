package com.lanvitor.rtc.callback;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The events of an RTC room: members coming and going, publish and play states and qualities, frames to draw,
 * audio volumes and mixing, room messages, disconnection and errors.
 */
public interface LVRTCCallback {

    void onAudioVolumeUpdate(ArrayList<LVAudioVolume> volumes);

    void onAddRemoter(LVUser user);

    void onDeleteRemoter(String userId);

    void onMixComplete(boolean success);

    void onPlayQualityUpdate(LVVideoStatistic statistic, String userId);

    void onPublishQualityUpdate(LVVideoStatistic statistic);

    void onRoomDisconnected(int code);

    void onRoomReconnected();

    void onExitRoomComplete();

    void onError(int code);

    /** A decoded remote frame to draw; returns the frame's render time or 0. */
    long onDrawFrame(ByteBuffer buffer, int width, int height, int format, String userId, String sideInfo);

    void onAudioMixStream(ByteBuffer buffer, int sampleRate, int bufferSize, int channels, int bitDepth,
            LVConstants.AudioRecordType type);

    void onAudioMixerPlayerProgress(int position);

    void onAudioMixerPlayerFinish();

    void onMicphoneEnabled(String userId, boolean enabled);

    void onReceiveRoomMessage(String userId, String message);

    /** The side information to send with the next published frame. */
    String onMediaSideInfoInPublishVideoFrame();

    void onReceivedFirstAudioFrame(String userId, String streamId);

    void onReceivedFirstVideoFrame(String userId, String streamId);

    void onKickOff(int code, String roomId);

    void onPlayStateUpdate(int code, String userId);

    void onPublishStateUpdate(int code);
}
