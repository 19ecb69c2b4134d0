package com.lanvitor.rtc.internal.listener;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVNetworkProbeContent;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Receives the RTC engine's room, stream and media events from the JNI bridge.
 */
public interface LVEventListener {
    void onAddMember(LVUser user);
    void onAudioModeChange(int mode);
    void onAudioRecordFrame(ByteBuffer buffer, int count, int channels, int sampleRate, int size, LVConstants.AudioRecordType type);
    void onAudioVolume(ArrayList<LVAudioVolume> volumes);
    long onDisplayFrame(ByteBuffer frame, int width, int height, int orientation, String userId, String streamType);
    void onEnterRoomComplete(int result, ArrayList<LVUser> users);
    void onError(int code);
    void onExitRoomComplete();
    void onKickOff(int reason, String message);
    void onMicphoneEnabled(String userId, boolean enabled);
    void onNetworkProbeContent(LVNetworkProbeContent content);
    void onPlayQualityUpdate(LVVideoStatistic statistic, String userId);
    void onPlayStateUpdate(String sessionId, String state, int errorCode);
    void onPublishQualityUpdate(LVVideoStatistic statistic);
    void onPublishStateUpdate(String sessionId, int stateCode);
    void onReceiveRoomMessage(String userId, String message);
    void onReceivedFirstAudioFrame(String userId);
    void onRemoveMember(String userId);
    void onRoomDisconnect(int reason);
    void onRoomReconnected();
}
