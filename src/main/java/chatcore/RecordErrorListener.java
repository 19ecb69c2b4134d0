package chatcore;

import android.media.MediaRecorder;

/** Drops a voice letter whose recording fails, and tells the recorder's callback. */
public class RecordErrorListener implements MediaRecorder.OnErrorListener {

    public final AudioRecorder recorder;

    public RecordErrorListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        recorder.stop(false);
        if (recorder.callback != null) {
            recorder.callback.onError(what);
        }
    }
}
