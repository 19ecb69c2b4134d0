/*
 * Handles MediaRecorder info events. Only what value 800 is acted on: recording is stopped, the
 * listener is told of a fixed 60000 ms duration, and the saved volume is restored.
 */
package app.analytics3;

import android.media.MediaRecorder;

public class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final VoiceRecorder controller;

    public RecorderInfoListener(VoiceRecorder voiceRecorder) {
        this.controller = voiceRecorder;
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // 800: maximum recording duration reached
        if (what == 800) {
            // MediaRecorder.stop can throw a RuntimeException, for example when nothing valid was
            // recorded, so it is caught here so that the callback and volume restore still run.
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            VoiceRecorder.RecordingCallback recordingCallback = this.controller.listener;
            if (recordingCallback != null) {
                // The duration is reported as the fixed 60000 ms, not measured from startTime as
                // in VoiceRecorder.stop.
                recordingCallback.onRecordingStopped(60000L);
            }
            this.controller.restoreVolume();
        }
    }
}
