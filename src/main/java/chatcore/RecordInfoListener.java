package chatcore;

import android.media.MediaRecorder;

/** Ends a voice letter, and sends it, when it reaches the recorder's maximum length. */
public class RecordInfoListener implements MediaRecorder.OnInfoListener {

    public final AudioRecorder recorder;

    public RecordInfoListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            recorder.stop(true);
        }
    }
}
