package com.lanvitor.rtc.internal.src;

import java.nio.ByteBuffer;

/**
 * An I420 frame held in one direct buffer: the Y plane, then U, then V, with no row padding.
 */
public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer data;
    private int refCount = 1;

    public JavaI420Buffer(int width, int height, ByteBuffer data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    private ByteBuffer plane(int offset, int size) {
        ByteBuffer copy = data.duplicate();
        copy.position(offset);
        copy.limit(offset + size);
        return copy.slice();
    }

    @Override
    public ByteBuffer getDataY() {
        return plane(0, width * height);
    }

    @Override
    public ByteBuffer getDataU() {
        return plane(width * height, getStrideU() * ((height + 1) / 2));
    }

    @Override
    public ByteBuffer getDataV() {
        int chroma = getStrideV() * ((height + 1) / 2);
        return plane(width * height + chroma, chroma);
    }

    @Override
    public int getStrideY() {
        return width;
    }

    @Override
    public int getStrideU() {
        return (width + 1) / 2;
    }

    @Override
    public int getStrideV() {
        return (width + 1) / 2;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        retain();
        return this;
    }

    @Override
    public synchronized void retain() {
        refCount++;
    }

    @Override
    public synchronized void release() {
        refCount--;
    }

    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
        int chromaWidth = (scaleWidth + 1) / 2;
        int chromaHeight = (scaleHeight + 1) / 2;
        ByteBuffer out = ByteBuffer.allocateDirect(scaleWidth * scaleHeight + 2 * chromaWidth * chromaHeight);
        ByteBuffer y = getDataY();
        ByteBuffer u = getDataU();
        ByteBuffer v = getDataV();
        for (int row = 0; row < scaleHeight; row++) {
            int srcRow = cropY + row * cropHeight / scaleHeight;
            for (int col = 0; col < scaleWidth; col++) {
                int srcCol = cropX + col * cropWidth / scaleWidth;
                out.put(row * scaleWidth + col, y.get(srcRow * width + srcCol));
            }
        }
        int uOffset = scaleWidth * scaleHeight;
        int vOffset = uOffset + chromaWidth * chromaHeight;
        for (int row = 0; row < chromaHeight; row++) {
            int srcRow = (cropY + row * 2 * cropHeight / scaleHeight) / 2;
            for (int col = 0; col < chromaWidth; col++) {
                int srcCol = (cropX + col * 2 * cropWidth / scaleWidth) / 2;
                int src = srcRow * getStrideU() + srcCol;
                out.put(uOffset + row * chromaWidth + col, u.get(src));
                out.put(vOffset + row * chromaWidth + col, v.get(src));
            }
        }
        return new JavaI420Buffer(scaleWidth, scaleHeight, out);
    }
}
