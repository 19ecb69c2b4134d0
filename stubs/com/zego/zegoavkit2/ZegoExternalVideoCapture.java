/*
 * Stand-in for the Zego live-streaming SDK (com.zego), which the registry does not serve. Streaming servers and
 * devices are not rebuilt: this keeps the SDK's local state (the user, the callbacks, the room, the published and
 * played streams) so that the app's stream room runs against it, and sends or receives no media. Initialising
 * needs an app sign: without one (the app keeps its sign hidden) it fails, as the real service would refuse it.
 */
package com.zego.zegoavkit2;

/** Where the SDK takes its capture devices from. */
public final class ZegoExternalVideoCapture {

    public static ZegoVideoCaptureFactory factory;
    public static int channel;

    private ZegoExternalVideoCapture() {
    }

    public static void setVideoCaptureFactory(ZegoVideoCaptureFactory captureFactory, int publishChannel) {
        factory = captureFactory;
        channel = publishChannel;
    }
}
