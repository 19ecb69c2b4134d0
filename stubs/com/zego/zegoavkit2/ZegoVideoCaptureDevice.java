/*
 * Stand-in for the Zego live-streaming SDK (com.zego), which the registry does not serve. Streaming servers and
 * devices are not rebuilt: this keeps the SDK's local state (the user, the callbacks, the room, the published and
 * played streams) so that the app's stream room runs against it, and sends or receives no media. Initialising
 * needs an app sign: without one (the app keeps its sign hidden) it fails, as the real service would refuse it.
 */
package com.zego.zegoavkit2;

import android.view.View;

import java.nio.ByteBuffer;

/** A custom capture device: the SDK hands it a Client, which takes the frames the device captures. */
public abstract class ZegoVideoCaptureDevice {

    /** Where a device sends its frames. */
    public interface Client {

        void destroy();

        void setFlipMode(int mode);

        void onByteBufferFrameCaptured(ByteBuffer buffer, int size, VideoCaptureFormat format, long referenceTime,
                                       int referenceTimeScale);

        void onByteBufferFrameCaptured(byte[] data, int size, VideoCaptureFormat format, long referenceTime,
                                       int referenceTimeScale);
    }

    /** The layout of a captured frame. */
    public static class VideoCaptureFormat {
        public int width;
        public int height;
        public int[] strides = new int[4];
        public int rotation;
        public int pixel_format;
    }

    public abstract void allocateAndStart(Client client);

    public abstract void stopAndDeAllocate();

    public abstract int setView(View view);

    public abstract int setViewMode(int mode);

    public abstract int setViewRotation(int rotation);

    public abstract int setCaptureRotation(int rotation);

    public abstract int startCapture();

    public abstract int stopCapture();

    public abstract int supportBufferType();

    public abstract int setFrontCam(int front);

    public abstract int enableTorch(boolean enable);

    public abstract int setResolution(int width, int height);

    public abstract int setFrameRate(int fps);

    public abstract int setPowerlineFreq(int freq);

    public abstract int takeSnapshot();

    public abstract int startPreview();

    public abstract int stopPreview();
}
