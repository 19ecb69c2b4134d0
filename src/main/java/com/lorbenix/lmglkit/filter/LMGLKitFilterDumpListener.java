package com.lorbenix.lmglkit.filter;

import java.nio.ByteBuffer;

public interface LMGLKitFilterDumpListener {
    /**
     * 接收字节数组帧数据
     *
     * @param filterName    过滤器名称
     * @param id            过滤器ID
     * @param data          字节数组帧数据
     * @param width         帧数据宽
     * @param height        帧数据的高
     * @param type          帧数据类型
     * @param rotate        图像旋转角度
     * @param timestampInUs 时间戳
     * @return error code
     */
    int onLMGLKitFilterBufferDumped(String filterName, long id, byte[] data, int width, int height, int type, int rotate, long timestampInUs);

    /**
     * 接收字节数组帧数据
     *
     * @param filterName    过滤器名称
     * @param id            过滤器ID
     * @param data          字节数组帧数据
     * @param width         帧数据宽
     * @param height        帧数据的高
     * @param type          帧数据类型
     * @param rotate        图像旋转角度
     * @param timestampInUs 时间戳
     * @return error code
     */
    int onLMGLKitFilterBufferDumped(String filterName, long id, ByteBuffer data, int width, int height, int type, int rotate, long timestampInUs);

    /**
     * 接收纹理
     *
     * @param filterName    过滤器名称
     * @param id            过滤器ID
     * @param textureId     纹理ID
     * @param width         帧数据宽
     * @param height        帧数据的高
     * @param type          帧数据类型
     * @param target        纹理目标
     * @param rotate        图像旋转角度
     * @param timestampInUs 时间戳
     * @return error code
     */
    int onLMGLKitFilterTextureDumped(String filterName, long id, int textureId, int width, int height, int type, int target, int rotate, long timestampInUs);

}
