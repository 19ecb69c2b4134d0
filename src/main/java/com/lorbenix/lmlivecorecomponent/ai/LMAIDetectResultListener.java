package com.lorbenix.lmlivecorecomponent.ai;

import java.nio.ByteBuffer;

/**
 * Called from processVideoConsumerParams once per running detector per frame, face detector first.
 * detectData is the frame buffer that was passed in.
 */
public interface LMAIDetectResultListener {

    /**
     * 回调检测数据结果
     * @param detectorType 回调检测器类型
     * @param errorCode 回调错误码
     * @param detectResult 回调检测结果
     * @param detectData 检测数据缓冲区
     * @param detectDataFormat 检测数据像素格式
     * @param detectDataWidth 检测数据宽
     * @param detectDataHeight 检测数据高
     * @param detectDataRotation 检测数据旋转角度
     */
    void onAIDetectDataResult(int detectorType,
                              int errorCode,
                              int detectResult,
                              ByteBuffer detectData,
                              int detectDataFormat,
                              int detectDataWidth,
                              int detectDataHeight,
                              int detectDataRotation);

}
