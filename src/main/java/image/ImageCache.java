package image;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/** The image pipeline's memory and disk caches. */
public class ImageCache {
    public static volatile ImageCache instance;
    public final Context context;

    public ImageCache(Context context) {
        this.context = context;
    }

    public static ImageCache get(Context context) {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void clear() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
    }
}
