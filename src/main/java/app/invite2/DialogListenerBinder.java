package app.invite2;

import app.audio2.ScreenRecorder;
import app.feed.VideoCaptureActivity;

public class DialogListenerBinder implements ScreenRecorder.RecordListener {
    public final VideoCaptureActivity owner;

    public DialogListenerBinder(VideoCaptureActivity owner) {
        this.owner = owner;
    }

    /** The capture page goes on to the saved video's preview (this recorder makes no cover picture). */
    @Override
    public void onRecordSaved(String videoPath) {
        owner.mainHandler.post(new DelayedActionRunnable(this, videoPath, null));
    }
}
