/*
 * Stand-in for the Zego live-streaming SDK (com.zego), which the registry does not serve. Streaming servers and
 * devices are not rebuilt: this keeps the SDK's local state (the user, the callbacks, the room, the published and
 * played streams) so that the app's stream room runs against it, and sends or receives no media. Initialising
 * needs an app sign: without one (the app keeps its sign hidden) it fails, as the real service would refuse it.
 */
package com.zego.zegoavkit2.enums;

public enum VideoPixelFormat {
    PIXEL_FORMAT_UNKNOWN,
    PIXEL_FORMAT_I420,
    PIXEL_FORMAT_NV12,
    PIXEL_FORMAT_NV21,
    PIXEL_FORMAT_BGRA32,
    PIXEL_FORMAT_RGBA32,
    PIXEL_FORMAT_ARGB32,
    PIXEL_FORMAT_ABGR32
}
