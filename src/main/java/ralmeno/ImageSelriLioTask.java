/*
 * Builds the image tasks for a gift animation. It first loads a logo matrix from the resource
 * path. Then, for each of two slot keys that the matrix names, it creates an ImageTask whose URL
 * comes from the page info's note or extraNote. Each task gets a placeholder and a load size from
 * the animator client, a fallback frame source and a loader request. buildTasks replaces the tasks
 * field and returns true in every case.
 */
package ralmeno;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.data.PageInfo;
import app.media.LogoMatrix;

public class ImageSelriLioTask extends SelriLioTask {
    /**
     * Slot keys are built once in the static block below and matched against the matrix names.
     */
    public static final String KEY_PRIMARY;
    public static final String KEY_SECONDARY;

    static {
        byte[] bs = {33, -48, 35, -42, 47, -52, 12, -47, 39, -47};
        byte[] bs1 = {64, -66};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= bs1.length) {
                k = 0;
            }
            bs[i] ^= bs1[k];
        }
        KEY_PRIMARY = new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {-42, -46, -58, -45, -17, -50, -60, -50};
        byte[] bs3 = {-93, -95};
        for (int i = 0, k = 0; i < bs2.length; i++, k++) {
            if (k >= bs3.length) {
                k = 0;
            }
            bs2[i] ^= bs3[k];
        }
        KEY_SECONDARY = new String(bs2, StandardCharsets.UTF_8);
    }

    public boolean buildTasks() {
        String resourcePath = this.resourcePath;
        LogoMatrix matrix = null;
        if(!TextUtils.isEmpty(resourcePath)) {
            LogoMatrix matrix2 = new LogoMatrix();
            // A load result of 0 counts as success; any other result discards the matrix.
            matrix = matrix2.load(resourcePath) == 0 ? matrix2 : null;
            if(matrix != null) {
                // A matrix with no names can match no slot, so it is treated as absent and the
                // task list stays empty.
                if(matrix.names == null || matrix.names.size() <= 0) {
                    matrix = null;
                }
            }
        }
        List<ImageTask> tasks = new ArrayList<>();
        if(matrix != null) {
            PageInfo giftInfo = this.giftInfo;
            // The primary slot is added only when the matrix lists its key and the page note is
            // non-empty.
            if(matrix.names.indexOf(KEY_PRIMARY) != -1) {
                String template = giftInfo.note;
                if(!TextUtils.isEmpty(template)) {
                    ImageTask task = new ImageTask();
                    task.imageUrl = template;
                    task.key = KEY_PRIMARY;
                    task.ready = true;
                    // The cached bitmap is loaded before the placeholder is read, and again before
                    // the width is read; that width becomes the square load size.
                    animatorClient.loadCachedBitmap();
                    task.placeholder = animatorClient.cachedBitmap;
                    animatorClient.loadCachedBitmap();
                    task.size = animatorClient.bitmapWidth;
                    task.source = new DecodedFrameSource(this);
                    task.callback = new ImageLoadTask(this, task);
                    tasks.add(task);
                }
            }
        }
        if(matrix != null) {
            PageInfo giftInfo = this.giftInfo;
            // The secondary slot follows the same rules but uses extraNote and the Alt source and
            // loader.
            if(matrix.names.indexOf(KEY_SECONDARY) != -1) {
                String template = giftInfo.extraNote;
                if(!TextUtils.isEmpty(template)) {
                    ImageTask task = new ImageTask();
                    task.imageUrl = template;
                    task.key = KEY_SECONDARY;
                    task.ready = true;
                    animatorClient.loadCachedBitmap();
                    task.placeholder = animatorClient.cachedBitmap;
                    animatorClient.loadCachedBitmap();
                    task.size = animatorClient.bitmapWidth;
                    task.source = new DecodedFrameSourceAlt(this);
                    task.callback = new ImageLoadTaskAlt(this, task);
                    tasks.add(task);
                }
            }
        }
        // When no slot qualifies, an empty list is stored, not null.
        this.tasks = tasks;
        return true;
    }
}
