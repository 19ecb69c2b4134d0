package com.lorbenix.lmlivecorecomponent.ai;

import java.nio.ByteBuffer;

/**
 * 人脸检测
 */
public interface LMFaceDetector {

    /**
     * 创建检测器
     *
     * @param config 检测配置，如果需要不同的配置请重新创建检测器。
     *
     * @return 0：成功，<0：失败
     */
    public int create(LMFaceDetectConfig config);

    /**
     * 销毁
     */
    public void destroy();

    /**
     * Returns true when the detector cannot be used, for example before create or after destroy.
     * Detection calls on such a detector return an error code instead of faces.
     */
    public boolean invalid();

    /**
     * NV21格式人脸检测
     *
     * @param data 原始视频数据，NV21格式
     * @param dataLength 原始视频数据长度
     * @param width 视频宽度
     * @param height 视频高度
     * @param videoStride 视频宽度跨度
     * @param mirror 是否镜像
     * @param rotation 视频方向
     *
     * @return >0：人脸数，=0：无人脸，<0：错误码
     */
    public int detectNV21(ByteBuffer data, int dataLength,
                          int width, int height, int videoStride, boolean mirror, boolean flip, int rotation);

    /**
     * NV21格式人脸检测
     *
     * @param data 原始视频数据，NV21格式
     * @param dataLength 原始视频数据长度
     * @param width 视频宽度
     * @param height 视频高度
     * @param videoStride 视频宽度跨度
     * @param mirror 是否镜像
     * @param rotation 视频方向
     *
     * @return >0：人脸数，=0：无人脸，<0：错误码
     */
    public int detectNV21(byte[] data, int dataLength,
                          int width, int height, int videoStride, boolean mirror, boolean flip, int rotation);

    /**
     * 获取检测配置
     *
     * @return null：未设置，否则表示检测配置
     */
    public LMFaceDetectConfig getConfig();

    /**
     * 获取人脸检测数据
     *
     * @return 人脸数据
     */
    public LMFaceDetectData getDetectResultData();
}
