// Stand-in for the SVGA player library's parser; the library is not served by the registry. An animation player
// is not rebuilt: this parser keeps the application context it is given and parses nothing, so every
// load ends in the callback's error branch.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    public static final SVGAParser shareParser = new SVGAParser();

    public Context context;

    public void decodeFromURL(URL url, ParseCompletion callback, Object playCallback) {
        if (callback != null) {
            callback.onError();
        }
    }

    /** Reads the animation of an app asset; parses nothing, so the callback gets onError. */
    public void decodeFromAssets(String name, ParseCompletion callback, Object playCallback) {
        if (callback != null) {
            callback.onError();
        }
    }

    /** Reads an animation from the stream (closed afterwards when asked); parses nothing, so the callback gets onError. */
    public void decodeFromInputStream(InputStream input, String cacheKey, ParseCompletion callback, boolean closeInputStream,
                                      Object playCallback, String alias) {
        if (closeInputStream && input != null) {
            try {
                input.close();
            } catch (IOException ignored) {
                // nothing was read from it
            }
        }
        if (callback != null) {
            callback.onError();
        }
    }
}
