/*
 * Stand-in for the GL rendering kit (com.lorbenix.lmglkit), a native renderer that is not rebuilt here.
 * It keeps the kit's bookkeeping (effects, filters, objects, textures, queued tasks) so that the app's
 * render controllers run against it; it draws nothing. Error codes: 0 is success, negative is failure.
 */
package com.lorbenix.lmglkit;

/** The place and size of a rendered object, in the kit's layout units. */
public class LMGLKitLayoutParams {

    public float x;
    public float y;
    public float width;
    public float height;

    public void copyFrom(LMGLKitLayoutParams other) {
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
    }
}
