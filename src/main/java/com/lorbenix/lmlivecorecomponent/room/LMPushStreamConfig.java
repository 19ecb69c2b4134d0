/*
 * Holds video push settings: input and output resolution, a bitrate range, frame rate and stream
 * id, defaulting to 720x1280, 1.8 to 2.4 Mbps and 30 fps. invalid() range-checks only the numeric
 * fields and ignores the stream id, and clone() gives a new object with the same values.
 */
package com.lorbenix.lmlivecorecomponent.room;

/**
 * 描述：推流配置参数
 **/
public class LMPushStreamConfig implements Cloneable {
    //图片推流的最大尺寸
    public static final int LMPUSH_STREAM_IMAGE_SIZE_MAX = 2048;
    //输入的视频宽度
    public int mInputVideoWidth = 720;
    //输入的视频高度
    public int mInputVideoHeight = 1280;
    //输出的视频宽度
    public int mOutputVideoWidth = 720;
    //输出的视频高度
    public int mOutputVideoHeight = 1280;
    //建议的视频最小码率,单位:bps
    public int mMinBitrate = 1800000;
    //建议的视频最大码率,单位:bps
    public int mMaxBitrate = 2400000;
    //帧率
    public int mFps = 30;
    //直播流ID
    public String mStreamId;

    public LMPushStreamConfig() {
    }

    /**
     * 检查配置参数是否无效
     *
     * @return
     */
    public boolean invalid() {
        // Each dimension must be in 1..2048 inclusive, so 2048 passes and 2049 fails; the defaults
        // pass all four checks.
        if (mInputVideoWidth <= 0 || mInputVideoWidth > LMPUSH_STREAM_IMAGE_SIZE_MAX) {
            return true;
        }

        if (mInputVideoHeight <= 0 || mInputVideoHeight > LMPUSH_STREAM_IMAGE_SIZE_MAX) {
            return true;
        }

        if (mOutputVideoWidth <= 0 || mOutputVideoWidth > LMPUSH_STREAM_IMAGE_SIZE_MAX) {
            return true;
        }

        if (mOutputVideoHeight <= 0 || mOutputVideoHeight > LMPUSH_STREAM_IMAGE_SIZE_MAX) {
            return true;
        }

        // The minimum bitrate is in bps and must be at least 1000.
        if (mMinBitrate < 1000) {
            return true;
        }

        // A max equal to the min is allowed; only a max below the min fails, e.g. min 1800000 with
        // max 1000000.
        if (mMaxBitrate < mMinBitrate) {
            return true;
        }

        // 0 through 30 inclusive pass, so a frame rate of 0 is accepted.
        if (mFps < 0 || mFps > 30) {
            return true;
        }

        return false;
    }

    @Override
    public LMPushStreamConfig clone() {
        LMPushStreamConfig config = null;
        try {
            // Object.clone already copies every field; the stream id String is shared with the
            // original, not duplicated.
            config = (LMPushStreamConfig) super.clone();
            config.mInputVideoWidth = mInputVideoWidth;
            config.mInputVideoHeight = mInputVideoHeight;
            config.mOutputVideoWidth = mOutputVideoWidth;
            config.mOutputVideoHeight = mOutputVideoHeight;
            config.mMinBitrate = mMinBitrate;
            config.mMaxBitrate = mMaxBitrate;
            config.mFps = mFps;
            config.mStreamId = mStreamId;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return config;
    }
}
