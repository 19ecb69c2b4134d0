/*
 * Receives the load outcome for the secondary slot's ImageTask, stores a resized copy of a
 * successful bitmap on it, and then signals the loader callback.
 */
package ralmeno;

import android.graphics.Bitmap;

import com.galvatix.selrilio.anim.video.scheduler.ImageResponse;

import app.loader.Callback2;
import app.analytics3.ParcelWriter;

public class ImageResponseCallbackAlt implements ImageResponse {
    public final ImageTask task;
    public final Callback2 callback;

    public ImageResponseCallbackAlt(ImageLoadTaskAlt owner, ImageTask task, Callback2 callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResponse(ResponseType responseType, Bitmap bitmap) {
        boolean success = responseType == ResponseType.SUCCESS;
        if (success && bitmap != null) {
            task.bitmap = ParcelWriter.resizeBitmap(bitmap, task.size);
        }
        // Completion is reported on failure as well; the bitmap is left unchanged, so the listener
        // can substitute the frame source's bitmap.
        callback.onComplete();
    }
}
