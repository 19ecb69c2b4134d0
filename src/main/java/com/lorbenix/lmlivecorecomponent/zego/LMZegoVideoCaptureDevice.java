/*
 * Acts as an external video source for the SDK: the SDK hands a Client to allocateAndStart, and
 * the app then pushes frames through the public push methods, which check their arguments and
 * forward each frame to that Client with a VideoCaptureFormat describing size, strides, rotation
 * and pixel format. stopAndDeAllocate destroys and drops the Client, after which pushes with
 * otherwise valid arguments return -10. The camera, view, preview and snapshot callbacks do
 * nothing and report 0.
 */
package com.lorbenix.lmlivecorecomponent.zego;

import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

import java.nio.ByteBuffer;

/**
 * * 自定义推流前处理.
 */
public class LMZegoVideoCaptureDevice extends ZegoVideoCaptureDevice {

    /**
     * Set by allocateAndStart and cleared by stopAndDeAllocate; the push methods check it for null
     * last, after the argument checks.
     */
    private Client mClient;
    /**
     * Chooses between texture and raw buffers: when true, allocateAndStart sets flip mode 0 and
     * supportBufferType reports 8.
     */
    private boolean mIsUsingTexture;

    @Override
    public void allocateAndStart(Client client) {
        mClient = client;
        if (mIsUsingTexture) {
            mClient.setFlipMode(0);
        }
    }

    @Override
    public void stopAndDeAllocate() {
        // The null check makes a second call, or a call before allocateAndStart, do nothing.
        if (mClient != null) {
            mClient.destroy();
            mClient = null;
        }
    }

    @Override
    public int setView(View view) {
        return 0;
    }

    @Override
    public int setViewMode(int i) {
        return 0;
    }

    @Override
    public int setViewRotation(int i) {
        return 0;
    }

    @Override
    public int setCaptureRotation(int i) {
        return 0;
    }

    @Override
    public int startCapture() {
        return 0;
    }

    @Override
    public int stopCapture() {
        return 0;
    }

    // 8: texture, 1: raw data
    @Override
    public int supportBufferType() {
        return mIsUsingTexture ? 8 : 1;
    }

    @Override
    public int setFrontCam(int i) {
        return 0;
    }

    @Override
    public int enableTorch(boolean b) {
        return 0;
    }

    @Override
    public int setResolution(int i, int i1) {
        return 0;
    }

    @Override
    public int setFrameRate(int i) {
        return 0;
    }

    @Override
    public int setPowerlineFreq(int i) {
        return 0;
    }

    @Override
    public int takeSnapshot() {
        return 0;
    }

    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    /**
     * The three YUV entry points differ only in the format code passed to pushYUVData: 2 for NV12,
     * 3 for NV21, 1 for I420.
     */
    public int pushNV12Data(byte[] data, int dataLen, int stride, int width, int height, int rotation, long extra) {
        return pushYUVData(data, dataLen, 2,
                stride, width, height, rotation, extra);
    }

    public int pushNV21Data(byte[] data, int dataLen, int stride, int width, int height, int rotation, long extra) {
        return pushYUVData(data, dataLen, 3,
                stride, width, height, rotation, extra);
    }

    public int pushI420Data(byte[] data, int dataLen, int stride, int width, int height, int rotation, long extra) {
        return pushYUVData(data, dataLen, 1,
                stride, width, height, rotation, extra);
    }

    /**
     * Hands the ByteBuffer on as it is; dataLen is checked against the buffer's capacity, not its
     * position or limit.
     */
    public int pushRGBABuffer(ByteBuffer buffer, int dataLen, int stride, int width, int height, int rotation, long extra) {
        return pushRGB32Buffer(buffer, dataLen, 5, stride, width, height, rotation, extra);
    }

    public int pushRGBAData(byte[] data, int dataLen, int stride, int width, int height, int rotation, long extra) {
        return pushRGB32Data(data, dataLen, 5, stride, width, height, rotation, extra);
    }

    /**
     * Return codes: -1 null buffer, -2 dataLen outside 1..capacity, -3 non-positive width or
     * height, -10 no Client, 0 once the frame is forwarded; only the first plane stride is set.
     */
    private int pushRGB32Buffer(ByteBuffer buffer, int dataLen, int backend, int stride, int width, int height, int rotation, long extra) {
        if (buffer == null) {
            return -1;
        } else if (dataLen <= 0 || dataLen > buffer.capacity()) {
            return -2;
        } else if (width <= 0 || height <= 0) {
            return -3;
        } else if (mClient == null) {
            return -10;
        }
        VideoCaptureFormat videoCapture = new VideoCaptureFormat();
        videoCapture.width = width;
        videoCapture.height = height;
        videoCapture.strides[0] = stride;
        videoCapture.rotation = rotation;
        videoCapture.pixel_format = backend;
        mClient.onByteBufferFrameCaptured(buffer, dataLen, videoCapture, extra, 1000000000);
        return 0;
    }

    /**
     * Same checks and codes as pushRGB32Buffer, with dataLen bounded by the array length, e.g. a
     * 100-byte array with dataLen 101 returns -2.
     */
    private int pushRGB32Data(byte[] data, int dataLen, int backend, int stride, int width, int height, int rotation, long extra) {
        if (data == null) {
            return -1;
        } else if (dataLen <= 0 || dataLen > data.length) {
            return -2;
        } else if (width <= 0 || height <= 0) {
            return -3;
        } else if (mClient == null) {
            return -10;
        }
        VideoCaptureFormat videoCapture = new VideoCaptureFormat();
        videoCapture.width = width;
        videoCapture.height = height;
        videoCapture.strides[0] = stride;
        videoCapture.rotation = rotation;
        videoCapture.pixel_format = backend;
        mClient.onByteBufferFrameCaptured(data, dataLen, videoCapture, extra, 1000000000);
        return 0;
    }

    // strides are derived from the width; the stride argument is not used
    private int pushYUVData(byte[] data, int dataLen, int backend, int stride, int width, int height, int rotation, long extra) {
        if (data == null) {
            return -1;
        } else if (dataLen <= 0 || dataLen > data.length) {
            return -2;
        } else if (width <= 0 || height <= 0) {
            return -3;
        } else if (mClient == null) {
            return -10;
        }
        VideoCaptureFormat videoCapture = new VideoCaptureFormat();
        videoCapture.width = width;
        videoCapture.height = height;
        // Strides follow a half-width chroma layout: width 640 gives 640, 320 and 320, and an odd
        // width such as 641 rounds the chroma strides down to 320.
        videoCapture.strides[0] = width;
        videoCapture.strides[1] = width / 2;
        videoCapture.strides[2] = width / 2;
        videoCapture.rotation = rotation;
        videoCapture.pixel_format = backend;
        mClient.onByteBufferFrameCaptured(data, dataLen, videoCapture, extra, 1000000000);
        return 0;
    }

}
