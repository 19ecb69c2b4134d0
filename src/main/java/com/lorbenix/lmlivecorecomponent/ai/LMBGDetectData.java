/*
 * Holds one background-detection result: the alpha mask buffer and its size, whether it may be
 * shown, and the detection timestamps.
 */
package com.lorbenix.lmlivecorecomponent.ai;

import java.nio.ByteBuffer;

public class LMBGDetectData {

    public ByteBuffer mAlphaBuffer; //Alpha通道纹理矩阵数据
    public int mWidth; //原始图像尺寸宽
    public int mHeight; //原始图像尺寸高

    public boolean mIsAvailable; //是否能用于显示的背景分割

    public long mDetectBeginTime; //开始检测时间
    public long mDetectEndTime; //结束检测时间

    public boolean invalid() {
        return (mWidth <= 0 || mHeight <= 0 || mAlphaBuffer == null);
    }

}
