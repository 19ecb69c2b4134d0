package com.lorbenix.lmlivecorecomponent.room;

/**
 * 描述：音频混音侦听器
 **/
public interface LMStreamAudioMixListener {
    /**
     * 混音进度的回调
     * 用来获取混音文件播放的进度
     */
    void onLMStreamAudioMixPosition(long positionMs);

    /**
     * 混音完成的回调
     */
    void onLMStreamAudioMixFinished();
}
