/*
 * Stand-in for the GL rendering kit (com.lorbenix.lmglkit), a native renderer that is not rebuilt here.
 * It keeps the kit's bookkeeping (effects, filters, objects, textures, queued tasks) so that the app's
 * render controllers run against it; it draws nothing. Error codes: 0 is success, negative is failure.
 */
package com.lorbenix.lmglkit;

import android.graphics.Bitmap;

/** Loads the kit's images and data files for it (the app hands one in). */
public interface LMGLKitResourceLoader {

    boolean isLMGLKitResourceExistFromAssets(String filename);

    Bitmap onLMGLKitResourceLoadBitmapFromAssets(String filename);

    Bitmap onLMGLKitResourceLoadBitmapFromSDCard(String filePath);

    byte[] onLMGLKitResourceLoadFileDataFromAssets(String filename);
}
