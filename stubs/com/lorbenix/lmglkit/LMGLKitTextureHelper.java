/*
 * Stand-in for the GL rendering kit (com.lorbenix.lmglkit), a native renderer that is not rebuilt here.
 * It keeps the kit's bookkeeping (effects, filters, objects, textures, queued tasks) so that the app's
 * render controllers run against it; it draws nothing. Error codes: 0 is success, negative is failure.
 */
package com.lorbenix.lmglkit;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** Named textures with their size and format; ids are handed out in order. */
public class LMGLKitTextureHelper {

    /** One texture. */
    public static final class Texture {
        public final int id;
        public int width;
        public int height;
        public int format;
        public long timestampInUs;

        Texture(int id) {
            this.id = id;
        }
    }

    public final Map<String, Texture> textures = new HashMap<>();
    public int nextId = 1;

    public int createTexture(String name, int type, int format, int width, int height, boolean external) {
        if (name == null || textures.containsKey(name)) {
            return -1;
        }
        Texture t = new Texture(nextId++);
        t.format = format;
        t.width = width;
        t.height = height;
        textures.put(name, t);
        return 0;
    }

    public int createTonecurveTexture(String name, String curve) {
        return createTexture(name, 0, 0, 256, 1, false);
    }

    /** 1 when the texture exists, else 0. */
    public int isHaveTexture(String name) {
        return textures.containsKey(name) ? 1 : 0;
    }

    /** The texture's id, or 0 when there is none. */
    public int getTextureID(String name, int plane) {
        Texture t = textures.get(name);
        return t == null ? 0 : t.id;
    }

    public int deleteTexture(String name) {
        return textures.remove(name) != null ? 0 : -1;
    }

    public int deleteAllTextures() {
        textures.clear();
        return 0;
    }

    public int updateSurfaceTexture(boolean foreground, SurfaceTexture surfaceTexture, String name) {
        return textures.containsKey(name) && surfaceTexture != null ? 0 : -1;
    }

    public int updateTextureWithBitmap(String name, Bitmap bitmap, int rotate) {
        Texture t = textures.get(name);
        if (t == null || bitmap == null) {
            return -1;
        }
        t.width = bitmap.getWidth();
        t.height = bitmap.getHeight();
        return 0;
    }

    public int updateTextureWithSingleByteBuffer(String name, int format, int width, int height, int stride,
                                                 int rotate, int mirror, int size, ByteBuffer buffer, long timestampInUs) {
        Texture t = textures.get(name);
        if (t == null || buffer == null) {
            return -1;
        }
        t.format = format;
        t.width = width;
        t.height = height;
        t.timestampInUs = timestampInUs;
        return 0;
    }
}
