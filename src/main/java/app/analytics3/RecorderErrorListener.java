/*
 * Reports any MediaRecorder error to the owning VoiceRecorder's listener with code -1, whatever
 * the what and extra values are, and then restores the volume the recorder may have muted.
 */
package app.analytics3;

import android.media.MediaRecorder;

public class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final VoiceRecorder controller;

    public RecorderErrorListener(VoiceRecorder voiceRecorder) {
        this.controller = voiceRecorder;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        VoiceRecorder.RecordingCallback recordingCallback = this.controller.listener;
        if (recordingCallback != null) {
            recordingCallback.onRecordingError(-1);
        }
        this.controller.restoreVolume();
    }
}
