package app.media.frame;

import com.obleno.recordlib.service.model.base.Frame;

public class VideoFrame2 extends Frame {
    /**
     * One shared instance with public mutable fields, so any write to it is seen by every user of
     * EMPTY.
     */
    public static final VideoFrame2 EMPTY = new VideoFrame2();
    public int frameRate = 1;
    public int width = 0;
    public int yStride = 0;
    public int rotation = 0;
    public boolean keyFrame = false;
    public int sliceCount = 0;
    public String label;
    public int height;
    public int widthStride;
    public int format;
    public boolean mirrored;

    /** Takes data as the frame's buffer, all of it used. */
    public void setData(byte[] data) {
        b = data;
        c = data != null ? data.length : 0;
    }

    /**
     * Copies the first src.c entries of src.b after calling a(n), then the inherited and video
     * fields; yStride and label keep their own values.
     */
    public void copyFrom(VideoFrame2 src) {
        byte[] data = src.b;
        int n = src.c;
        a(n);
        System.arraycopy(data, 0, b, 0, n);
        c = n;
        d = src.d;
        a = src.a;

        width = src.width;
        rotation = src.rotation;
        keyFrame = src.keyFrame;
        sliceCount = src.sliceCount;
        frameRate = src.frameRate;
    }

    public void setWidth(int width) {
        this.width = width;
        this.yStride = width;
        int half = width / 2;
    }

    public VideoFrame2() {
        super(null, 0, Frame.StreamType.VIDEO);
    }
}
