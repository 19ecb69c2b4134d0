/*
 * Holds one I420 frame in a direct ByteBuffer: a luma plane of stride by height bytes followed by
 * two chroma planes at half width and half height, rounded up. byteCount reports the allocated
 * size, and setDimensions reallocates only when size or stride changes.
 */
package com.lanvitor.rtc.internal.base;

import java.nio.ByteBuffer;

public class I420Frame extends Frame {
    public int width;
    public int height;
    public int rotation;
    public int stride;
    public int uvStride;
    public String name;

    public static final I420Frame EMPTY_FRAME = new I420Frame();

    public ByteBuffer buffer;

    public int bufferSize;

    public I420Frame() {
        super(null, 0, StreamType.VIDEO);
        // Zero width and height leave buffer null and bufferSize 0, so EMPTY_FRAME carries no
        // buffer and a byteCount of 0.
        setDimensions(0, 0, 0);
    }

    @Override
    public int byteCount() {
        return bufferSize;
    }

    public ByteBuffer getBuffer2() {
        return buffer;
    }

    public I420Frame(int width, int height) {
        super(null, 0, StreamType.VIDEO);
        setDimensions(width, height, width);
    }

    public I420Frame setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * @param stride 行跨度，小于 width 时按 width 处理
     */
    public I420Frame setDimensions(int width, int height, int stride) {

        // A non-positive size only drops the buffer; width, height and bufferSize keep their
        // previous values.
        if (width <= 0 || height <= 0){
            // 初始化为null
            this.buffer = null;
            return this;

        } else if (width == this.width && height == this.height && this.stride == stride){
            return this;
        }

        this.width = width;
        this.height = height;

        if (stride > width) {
            this.stride = stride;
        } else {
            this.stride = width;
        }

        // For 640 by 480 with stride 640: uvStride 320, uvHeight 240, uvSize 153600, bufferSize
        // 307200 + 153600 = 460800; odd sizes round up, so 5 by 3 gives 15 + 2*3*2 = 27.
        this.uvStride = (this.stride + 1) / 2;
        int uvHeight = (height + 1) / 2;
        int uvSize = 2 * this.uvStride * uvHeight;
        this.bufferSize = this.stride * height + uvSize;

        this.buffer = ByteBuffer.allocateDirect(bufferSize);
        return this;
    }
}
