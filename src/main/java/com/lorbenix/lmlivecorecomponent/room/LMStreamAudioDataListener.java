package com.lorbenix.lmlivecorecomponent.room;

import java.nio.ByteBuffer;

/**
 * description ：音频数据流侦听器
 */

public interface LMStreamAudioDataListener {
    /**
     * 获取到的声音数据
     *
     * @param userId     用户ID
     * @param streamId   流ID
     * @param pcm        声音数据
     * @param sampleRate 采样率
     * @param channel    通道数
     * @param sampleSize
     */
    void onLMStreamAudioData(String userId, String streamId, ByteBuffer pcm, int sampleRate, int channel, int sampleSize);
}
