/*
 * Runs on the capture activity's main handler after a recording is saved. It does nothing once the
 * activity is inactive. A recording shorter than ten seconds stops any running recorder and shows
 * a toast; a longer one opens the preview.
 */
package app.invite2;

import app.audio2.ScreenRecorder;
import app.feed.VideoPreviewActivity;
import app.live.config.ToastUtils;

import com.lorvavan.live.R;

public class DelayedActionRunnable implements Runnable {
    public final DialogListenerBinder owner;
    public final String title;
    public final String message;

    public DelayedActionRunnable(DialogListenerBinder owner, String title, String message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        if (!owner.owner.isActive()) {
            return;
        }

        // Example: recording started at 0 ms and checked at 9,999 ms is rejected; at 10,000 ms the
        // preview opens.
        if (System.currentTimeMillis() - owner.owner.recordStartTime < 10000L) {
            ScreenRecorder recorder = owner.owner.screenRecorder;
            if (recorder != null && recorder.isRecording()) {
                owner.owner.screenRecorder.requestStop(false);
            }

            ToastUtils.showToastRes(owner.owner, R.string.add, 0);
            return;
        }
        VideoPreviewActivity.launch(owner.owner, title, message, 0);
    }
}
