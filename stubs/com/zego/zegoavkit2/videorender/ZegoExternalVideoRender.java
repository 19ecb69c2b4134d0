/*
 * Stand-in for the Zego live-streaming SDK (com.zego), which the registry does not serve. Streaming servers and
 * devices are not rebuilt: this keeps the SDK's local state (the user, the callbacks, the room, the published and
 * played streams) so that the app's stream room runs against it, and sends or receives no media. Initialising
 * needs an app sign: without one (the app keeps its sign hidden) it fails, as the real service would refuse it.
 */
package com.zego.zegoavkit2.videorender;

/** Hands decoded frames to the app instead of drawing them; none arrive here. */
public final class ZegoExternalVideoRender {

    public static VideoRenderType renderType = VideoRenderType.VIDEO_RENDER_TYPE_NONE;
    public static IZegoVideoRenderCallback callback;
    public static boolean enabled;

    private ZegoExternalVideoRender() {
    }

    public static void setVideoRenderType(VideoRenderType type) {
        renderType = type;
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback renderCallback) {
        callback = renderCallback;
    }

    public static boolean enableVideoRender(boolean enable, String streamId) {
        enabled = enable;
        return true;
    }
}
