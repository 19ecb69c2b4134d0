/*
 * Stand-in for the Zego live-streaming SDK (com.zego), which the registry does not serve. Streaming servers and
 * devices are not rebuilt: this keeps the SDK's local state (the user, the callbacks, the room, the published and
 * played streams) so that the app's stream room runs against it, and sends or receives no media. Initialising
 * needs an app sign: without one (the app keeps its sign hidden) it fails, as the real service would refuse it.
 */
package com.zego.zegoliveroom.constants;

/** Video settings of the published stream, from a preset level. */
public class ZegoAvConfig {

    public int level;
    public int videoBitrate;
    public int videoFps;
    public int captureWidth;
    public int captureHeight;
    public int encodeWidth;
    public int encodeHeight;

    public ZegoAvConfig(int level) {
        this.level = level;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void setVideoFPS(int fps) {
        videoFps = fps;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }
}
