/*
 * Starts the download for the secondary slot's ImageTask and routes the result through a listener
 * adapter to ImageResponseCallbackAlt, which stores the bitmap on the task and completes the
 * loader callback.
 */
package ralmeno;

import androidx.annotation.NonNull;

import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ForwardingLoadNotifier;
import com.lorvavan.live.utils.ImageUtils;

import app.loader.Callback2;
import app.loader.Request2;

/**
 * Loads the image for one ImageTask; the state passed to fetch must be that ImageTask.
 */
public class ImageLoadTaskAlt extends Request2 {
    public ImageLoadTaskAlt(ImageSelriLioTask owner, ImageTask task) {
        super(task);
    }

    @Override
    public void fetch(Object state, @NonNull Callback2 callback) {
        // Throws ClassCastException if the state is not an ImageTask.
        ImageTask task = (ImageTask) state;
        String imageUrl = task.imageUrl;
        int size = task.size;
        ImageResponseCallbackAlt response = new ImageResponseCallbackAlt(this, task, callback);
        ImageUtils.ImageLoadListener listener = new ImageLoadListenerAdapter(response);
        String tag = CommonsSDK.tag;
        // Both dimensions are task.size, so the request is for a square image.
        ImageUtils.loadBitmap(imageUrl, size, size, new ForwardingLoadNotifier(listener));
    }
}
