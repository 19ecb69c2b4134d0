package chatcore;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import app.context.AppGlobals;
import codec.DecoderHolder;

import java.io.File;

/**
 * The voice letter recorder: the letter screen sets up and starts mediaRecorder; this object stops it, puts
 * back the music volume it turned down, and tells the callback how long the recording lasted.
 */
public class AudioRecorder {

    public interface Callback {
        void onError(int code);

        void onFinish(long duration);
    }

    public Callback callback;
    public MediaRecorder mediaRecorder;
    public final AudioManager audioManager =
            (AudioManager) AppGlobals.application.getSystemService(Context.AUDIO_SERVICE);
    public boolean musicMuted;
    public int previousVolume;
    /** when the recording started, 0 when none is running */
    public long startTime;

    /** The folder for voice files under base (created if need be), or null if it can't be made. */
    public static String buildDir(String base) {
        if (base == null) {
            return null;
        }
        File dir = new File(base, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getPath();
    }

    /** Gives the music back the volume it had before the recording turned it down. */
    public void restoreVolume() {
        if (musicMuted) {
            musicMuted = false;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
        }
    }

    /** Ends the recording; with finish, the callback hears how long it lasted. */
    public void stop(boolean finish) {
        long duration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
        boolean recorded = startTime > 0;
        startTime = 0;
        MediaRecorder recorder = mediaRecorder;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                recorded = false;
            }
            recorder.release();
            mediaRecorder = null;
        }
        restoreVolume();
        if (finish && callback != null) {
            if (recorded) {
                callback.onFinish(duration);
            } else {
                callback.onError(-1);
            }
        }
    }
}
