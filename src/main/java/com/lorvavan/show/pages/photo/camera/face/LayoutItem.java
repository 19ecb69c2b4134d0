/*
 * Serializable settings for one animated face or screen effect layer: frame folder, frame count
 * and timing, anchor and screen offsets, scales, base widths and alignment. currentFrame and
 * lastFrame are transient, so playback position is not serialized and comes back as zero after
 * deserialization. The ALIGN constants are computed once at class load through DeviceInfo.decoder.
 */
package com.lorvavan.show.pages.photo.camera.face;

import java.io.Serializable;

import app.sync.DeviceInfo;

public class LayoutItem implements Serializable {

    /**
     * The fixed serialVersionUID keeps stored instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 54182773L;

    public String folderName;//文件夹名
    public int frameCount;//帧数
    public int frameDuration;//间隔
    public int animateLoop;//循环次数
    public int offsetAnchorX;//x偏移
    public int offsetAnchorY;//y偏移
    public int offsetScreenX;//屏幕x偏移
    public int offsetScreenY;//屏幕y偏移
    public float scaleToFace;
    public float scaleToScreen;
    public int baseFaceWidth;//人脸基图宽度
    public int baseScreenWidth;//手机基图宽度
    public int singleton;
    public String alignScreen;//特效对齐
    public int[] anchorToKeyPoint;//锚点以及对齐的关键点索引
    public transient int currentFrame;
    public transient int lastFrame;

    public static final String ALIGN_TOP = DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
    public static final String ALIGN_BOTTOM = DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
    public static final String ALIGN_LEFT = DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
    public static final String ALIGN_RIGHT = DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
    public static final String ALIGN_LEFT_TOP = DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
    public static final String ALIGN_RIGHT_TOP = DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
    public static final String ALIGN_LEFT_BOTTOM = DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
    public static final String ALIGN_RIGHT_BOTTOM = DeviceInfo.decoder.decode(new byte[]{}, new byte[]{});
}
