/*
 * Listener for a recording session's start, stop, progress, elapsed time and coded events.
 */
package ox;

import com.obleno.recordlib.service.util.LVRTCCode;

public interface RecorderCallback {

    void onStop();
    void onProgress(int progress,int size);
    void onTimeUpdate(long size,long elepsetimes);
    void onEvent(int event_id,  int validseq, LVRTCCode code);
    void onStart();
}
