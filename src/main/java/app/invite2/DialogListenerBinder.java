package app.invite2;

import app.audio2.ScreenRecorder;
import app.feed.VideoCaptureActivity;

public class DialogListenerBinder implements ScreenRecorder.RecordListener {
    public final VideoCaptureActivity owner;

    public DialogListenerBinder(VideoCaptureActivity owner) {
        this.owner = owner;
    }
}
