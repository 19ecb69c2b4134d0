package com.lanvitor.rtc.callback;

/**
 * Draws over each video frame in the renderer's GL context: set up once, told the frame size,
 * asked to draw each frame's texture, released at the end.
 */
public interface LVRenderCallback {
    void onInit();

    void onDrawSizeUpdate(int videoWidth, int videoHeight);

    void onDraw(int textureId, int rotation);

    void onRelease();
}
