/*
 * Stand-in for the GL rendering kit (com.lorbenix.lmglkit), a native renderer that is not rebuilt here.
 * It keeps the kit's bookkeeping (effects, filters, objects, textures, queued tasks) so that the app's
 * render controllers run against it; it draws nothing. Error codes: 0 is success, negative is failure.
 */
package com.lorbenix.lmglkit;

/** Told where a rendered object (a face sticker) moved to. */
public interface LMGLKitObjectUpdateListener {

    void onLMGLKitObjectUpdate(String objectName, float noseX, float noseY, float x2, float y2, float facePoints);
}
