package com.lorbenix.lmlivecorecomponent.room;

import java.nio.ByteBuffer;

public interface LMStreamRoomVideoDataListener {
    /**
     * 直播拉流视频帧用户获取视频数据
     * @param type              流类型
     * @param streamId          流Id
     * @param userId            用户Id
     * @param streamUrl         流Url
     * @param data              拉流视频帧
     * @param format            视频帧格式
     * @param width             视频帧宽度
     * @param height            视频帧高度
     * @param rotate            旋转
     * @param sei               SEI信息
     */
    int onLMStreamRoomVideoData(int type, String streamId, String userId, String streamUrl, ByteBuffer data, int format, int width,int height, int rotate, String sei);
}
