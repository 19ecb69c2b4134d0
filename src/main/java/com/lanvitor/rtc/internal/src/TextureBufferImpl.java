package com.lanvitor.rtc.internal.src;

import android.graphics.Matrix;
import android.os.Handler;

/**
 * A GL texture frame: the texture id, its type and transform, counted references and a release callback.
 * toI420 reads it back through the YuvConverter, on the given handler's thread when one is given.
 */
public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Type type;
    private final int id;
    private final Matrix transformMatrix;
    private final Handler toI420Handler;
    private final YuvConverter yuvConverter;
    private final Runnable releaseCallback;
    private int refCount = 1;

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
                             Handler toI420Handler, YuvConverter yuvConverter, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.toI420Handler = toI420Handler;
        this.yuvConverter = yuvConverter;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getTextureId() {
        return id;
    }

    @Override
    public Matrix getTransformMatrix() {
        return transformMatrix;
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
        if (toI420Handler == null || toI420Handler.getLooper().isCurrentThread()) {
            return yuvConverter.convert(this);
        }
        final VideoFrame.I420Buffer[] result = new VideoFrame.I420Buffer[1];
        final Object done = new Object();
        synchronized (done) {
            toI420Handler.post(() -> {
                synchronized (done) {
                    result[0] = yuvConverter.convert(this);
                    done.notifyAll();
                }
            });
            try {
                done.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return result[0];
    }

    @Override
    public synchronized void retain() {
        refCount++;
    }

    @Override
    public void release() {
        boolean last;
        synchronized (this) {
            last = --refCount == 0;
        }
        if (last && releaseCallback != null) {
            releaseCallback.run();
        }
    }

    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
        Matrix crop = new Matrix();
        crop.preTranslate(cropX / (float) width, (height - (cropY + cropHeight)) / (float) height);
        crop.preScale(cropWidth / (float) width, cropHeight / (float) height);
        Matrix newMatrix = new Matrix(transformMatrix == null ? new Matrix() : transformMatrix);
        newMatrix.preConcat(crop);
        retain();
        return new TextureBufferImpl(scaleWidth, scaleHeight, type, id, newMatrix, toI420Handler, yuvConverter,
                this::release);
    }
}
