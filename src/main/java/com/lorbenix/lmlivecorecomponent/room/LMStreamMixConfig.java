/*
 * Describes a mixed output stream: canvas size, frame rate, bitrate in bps, background colour or
 * image, the input streams placed on it and the CDN URLs the result is pushed to. The default
 * colour 0x00000000 has alpha 0, so it is fully transparent.
 */
package com.lorbenix.lmlivecorecomponent.room;

import android.graphics.Rect;

import java.util.List;

/**
 * 描述：混流的配置参数
 **/
public class LMStreamMixConfig {
    //混流后的画面宽
    public int mWidth;

    //混流后的画面高
    public int mHeight;

    //混流后的帧率
    public int mOutputFps;

    //混流后的码率:单位是bps
    public int mOutputBitrate;

    //混流后背景色，AARRGGBB
    public int mOutputBackgroundColor = 0x00000000;

    //混流后背景图片URL
    public String mOutputBackgroundImage;

    //需要混流的输入流列表
    //例如1v1连麦的明星画面和用户的画面会组成一个2个rect的输入范围
    public List<LMStreamMixRectConfig> mInputStreamList;

    //混流后的数据推送到的CDN地址列表
    public List<String> mPushUrls;


    /**
     * One input stream and the rectangle it covers on the output canvas.
     */
    public static class LMStreamMixRectConfig {
        //拉流的用户ID
        public String mUserId;

        //拉流的流ID
        public String mStreamId;

        //指定混流后的区域坐标,以输出分辨率的左上角为坐标原点
        public Rect mMixRect;
    }
}
