package com.lorbenix.lmlivecorecomponent.room;

public interface LMStreamRoomPullEventListener {
    /**
     * 直播拉流第一帧回调
     * @param type          流类型
     * @param streamId      推流Id
     * @param streamUrl     推流Url
     * @param width         推流宽
     * @param height        推流高
     */
    void onLMStreamRoomPullFirstFrame(int type, String streamId, String streamUrl, int width, int height);
}
