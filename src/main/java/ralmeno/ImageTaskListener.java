/*
 * Reacts to the end of a request group for image tasks. On Finish, TimeOut or Error, it gives each
 * task that has no loaded bitmap the bitmap of its frame source, logs that slot key, and marks the
 * owning task finished. Any other status marks the owning task not finished. In every case the
 * completion runnable runs afterwards, so the caller is told of the outcome whatever it was.
 */
package ralmeno;

import com.galvatix.selrilio.anim.video.scheduler.MultipleImageResponseStatus;

import anim.AnimWorker;
import app.loader.Request2;
import app.loader.RequestGroup;
import app.loader.ResultListener;
import util.log.Logger2;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ImageTaskListener implements ResultListener<ImageTask> {
    public final SelriLioTask task;
    public final Runnable onComplete;

    public ImageTaskListener(SelriLioTask task, Runnable onComplete) {
        this.task = task;
        this.onComplete = onComplete;
    }

    @Override
    public void onResult(RequestGroup<ImageTask> group, MultipleImageResponseStatus result) {
        // TimeOut and Error count as finished because missing images are replaced by fallbacks in
        // the loop below.
        if (result == MultipleImageResponseStatus.Finish
                || result == MultipleImageResponseStatus.TimeOut
                || result == MultipleImageResponseStatus.Error) {
            List<Request2<ImageTask>> requests = group.requests;
            // A null or empty request list skips the fallback pass, but the task is still marked
            // finished.
            if (requests != null && !requests.isEmpty()) {
                int size = requests.size();
                for (int index = 0; index < size; index++) {
                    ImageTask item = requests.get(index).value;
                    // fall back to the source's bitmap when the image could not be loaded
                    if (item.bitmap == null) {
                        // A task without a source keeps a null bitmap and is not logged.
                        AnimWorker source = item.source;
                        if (source != null) {
                            item.bitmap = source.getBitmap();
                            byte[] bs = {-88, -85, -71, -76, -72, -87, -2, -79, -79, -68, -70, -3, -70, -72, -72, -68,
                                    -85, -79, -86, -3, -73, -80, -65, -70, -69, -3, -75, -72, -89, -3, -29, -3};
                            byte[] bs1 = {-34, -35};
                            for (int i = 0, k = 0; i < 32; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                bs[i] ^= bs1[k];
                            }
                            Logger2.logMessage(task.logTag,
                                    new StringBuilder().append(new String(bs, StandardCharsets.UTF_8)).append(item.key).toString(),
                                    false);
                        }
                    }
                }
            }
            task.setFinished(true);
        } else {
            task.setFinished(false);
        }
        // Runs after setFinished, so the runnable already sees the updated flag.
        onComplete.run();
    }
}
