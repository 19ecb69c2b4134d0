/*
 * Stand-in for the GL rendering kit (com.lorbenix.lmglkit), a native renderer that is not rebuilt here.
 * It keeps the kit's bookkeeping (effects, filters, objects, textures, queued tasks) so that the app's
 * render controllers run against it; it draws nothing. Error codes: 0 is success, negative is failure.
 */
package com.lorbenix.lmglkit.filter;

/** Told of the sticker filter's events. */
public interface LMGLKitStickerListener {
}
