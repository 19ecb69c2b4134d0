/*
 * Calls the static VoiceRecordView2.updateOffsets on the held view when run, so the update can be
 * deferred wherever a Runnable is accepted.
 */
package app.bridge;

import app.chat.letter.VoiceRecordView2;

public class DelegatingRunnable implements Runnable {
    public final VoiceRecordView2 view;

    public DelegatingRunnable(VoiceRecordView2 voiceRecordView2) {
        this.view = voiceRecordView2;
    }

    @Override // java.lang.Runnable
    public void run() {
        VoiceRecordView2.updateOffsets(this.view);
    }
}
