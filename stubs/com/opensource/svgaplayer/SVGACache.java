// Stand-in for the SVGA player library (com.opensource.svgaplayer), not served by the registry:
// where parsed SVGA files are cached (a folder under the app's cache directory).
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;

public final class SVGACache {

    public enum Type {
        DEFAULT, FILE
    }

    public static final SVGACache INSTANCE = new SVGACache();

    private Type type = Type.DEFAULT;

    private File cacheDir;

    private SVGACache() {
    }

    public void onCreate(Context context, Type type) {
        this.type = type;
        cacheDir = new File(context.getCacheDir(), "svga");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public Type getType() {
        return type;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /** The cache key of an animation's source (its url or name): the MD5 of the text, in hex. */
    public String buildCacheKey(String source) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest(source.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return String.valueOf(source.hashCode());
        }
    }
}
