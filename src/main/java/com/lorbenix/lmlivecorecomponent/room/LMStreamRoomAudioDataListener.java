package com.lorbenix.lmlivecorecomponent.room;

import java.nio.ByteBuffer;

/**
 * 音频流数据侦听器
 */
public interface LMStreamRoomAudioDataListener {
    /**
     * 获取到的音频流数据
     *
     * @param streamId   流ID
     * @param pcm        pcm音频数据
     * @param size       音频数据长度
     * @param sampleRate 采样率
     * @param channel    通道数
     * @param sampleSize 采样大小
     */
    void onLMStreamRoomAudioData(String streamId, ByteBuffer pcm, int size, int sampleRate, int channel, int sampleSize);
}
