/*
 * Holds one video frame, which is either a GPU texture (mTextureId above 0 plus a transform
 * matrix) or a CPU buffer (non-null mBuffer with a size and a stride). It also carries format,
 * rotation, SEI, timestamp and a custom context. invalid() decides whether the frame can be used:
 * it checks the dimensions first, then texture mode, then data mode.
 */
package com.lorbenix.lmlivecorecomponent.room;

import java.nio.ByteBuffer;

public class LMStreamRoomVideoFrame {
    public Object mCustomContext;        // 自定义信息
    public int mFormat;                  // 视频帧格式
    public int mWidth;                   // 视频帧宽度
    public int mHeight;                  // 视频帧高度
    public int mRotate;                  // 视频帧旋转
    public int mTextureId;               // 视频帧是纹理: textureId>0
    public float[] mTextureTransformMatrix; // 视频帧是纹理: 纹理变换矩阵
    public String mSEI;
    public ByteBuffer mBuffer;           // 视频帧是数据
    public int mSize;                    // 视频帧数据大小
    public int mStride;                  // 视频帧步幅
    public long mTimestamp;              // 视频帧时间戳

    /**
     * 无效视频帧
     */
    public boolean invalid() {
        // Width and height are checked before either mode, so a 0×480 frame is invalid even if it
        // has a texture or a buffer.
        if(mWidth<=0 || mHeight<=0)
            return true;
        // Texture-Mode
        if(isTextureMode()) {
            // Texture mode wins. When mTextureId is positive the buffer, size and stride are never
            // checked, even if mBuffer is also set.
            if(mTextureTransformMatrix == null)
                return true;
            else
                return false;
        }
        // Data-Mode
        else if(isDataMode()) {
            // A data frame needs positive mSize and a stride of at least the width. Width 640 with
            // stride 600 is rejected; stride 640 or 704 passes.
            if(mSize <= 0)
                return true;
            else if(mStride < mWidth)
                return true;
            else
                return false;
        }

        // Reached when there is neither a texture id nor a buffer, so the frame has no pixel
        // source.
        return true;
    }

    /**
     * 数据模式
     */
    public boolean isDataMode() {
        return mBuffer!=null;
    }

    /**
     * 是纹理模式
     */
    public boolean isTextureMode() {
        return mTextureId>0;
    }
}
