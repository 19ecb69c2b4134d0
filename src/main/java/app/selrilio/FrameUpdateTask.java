/*
 * Runnable that turns the stored frame index and status into a Dimensions value and passes it,
 * with the frame, to the client's listener through onAnimUpdate, skipping the call when no
 * listener is set.
 */
package app.selrilio;

import app.data.Dimensions;
import app.data.PageInfo;

import com.galvatix.selrilio.anim.webp.WebpSelriLioClient;

import tasks.SelriLioObserver;

public class FrameUpdateTask implements Runnable {
    public final WebpSelriLioClient client;
    public final int frameIndex;
    public final PageInfo frame;
    public final int status;

    public FrameUpdateTask(WebpSelriLioClient client, int frameIndex, int status, PageInfo frame) {
        this.client = client;
        this.frameIndex = frameIndex;
        this.status = status;
        this.frame = frame;
    }

    @Override
    public void run() {
        Dimensions dimensions = new Dimensions();
        int index = this.frameIndex;
        // Index 0 sets only width, to 0. Any other index sets width to the status, height to the
        // index and depth to 0; for example, index 3 with status 7 gives 7, 3, 0.
        if (index == 0) {
            dimensions.width = 0;
        } else {
            dimensions.width = this.status;
            dimensions.height = index;
            dimensions.depth = 0;
        }
        SelriLioObserver listener = this.client.listener;
        if (listener != null) {
            listener.onAnimUpdate(this.frame, dimensions);
        }
    }
}
