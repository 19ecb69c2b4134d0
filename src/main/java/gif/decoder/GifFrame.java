/*
 * One decoded frame: its bitmap, its delay in milliseconds, and the link to the next frame.
 */
package gif.decoder;

import android.graphics.Bitmap;

/**
 * gif帧
 */
public class GifFrame {

    public Bitmap bitmap;
    public int delay;
    public GifFrame next = null;

    public GifFrame(Bitmap bitmap, int delay) {
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
