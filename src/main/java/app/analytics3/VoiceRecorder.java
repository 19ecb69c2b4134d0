/*
 * Owns a MediaRecorder together with the AudioManager used to bring back a muted music volume. The
 * recorder's info and error listeners call back into listener and restoreVolume, and stop does the
 * same for a manual stop. muted and savedVolume are the shared state: restoreVolume writes
 * savedVolume back only while muted is true.
 */
package app.analytics3;

import android.app.Application;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.text.TextUtils;

import app.context.AppGlobals;
import app.text.UiHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class VoiceRecorder {
    public AudioManager audioManager;
    public RecordingCallback listener;
    public MediaRecorder recorder;
    public long startTime;
    public boolean muted = false;
    public int savedVolume = 0;

    public interface RecordingCallback {
        void onRecordingStopped(long duration);

        void onRecordingError(int code);
    }

    /**
     * Gets the AudioManager through Application.getSystemService. The service name is built by
     * XOR-ing the data bytes with the two key bytes in turn. This requires AppGlobals.application
     * to be set before construction.
     */
    public VoiceRecorder() {
        Application application = AppGlobals.application;
        byte[] data = {};
        byte k0 = 46;
        byte k1 = -128;
        byte byteOfInt = (byte) k1;
        byte[] secondByte = {k0, byteOfInt};
        int dataSize = data.length;
        int i = secondByte.length;
        int i2 = 0;
        int i4 = 0;
        while (i2 < dataSize) {
            int i5 = i4 >= i ? 0 : i4;
            data[i2] = (byte) (data[i2] ^ secondByte[i5]);
            i2++;
            i4 = i5 + 1;
        }
        this.audioManager = (AudioManager) application.getSystemService(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * Example: "a/b" becomes "a/b/" and "a/b/" is returned unchanged, while a null or empty path
     * gives just the separator.
     */
    public static String withTrailingSeparator(String path) {
        if (TextUtils.isEmpty(path)) {
            return File.separator;
        }
        if (path.charAt(path.length() - 1) != File.separatorChar) {
            StringBuilder sb = UiHelper.newBuilderFrom(path);
            sb.append(File.separatorChar);
            return sb.toString();
        }
        return path;
    }

    /**
     * The info and error listeners are detached before stop so that they cannot fire during a
     * manual stop. z chooses whether the listener gets the time since startTime. If anything
     * throws, recorder is set to null and the volume is not restored on that path.
     */
    public void stop(boolean z) {
        try {
            if (this.recorder != null) {
                this.recorder.setOnInfoListener(null);
                this.recorder.setOnErrorListener(null);
                this.recorder.stop();
                if (this.listener != null && z) {
                    this.listener.onRecordingStopped(System.currentTimeMillis() - this.startTime);
                }
            }
            restoreVolume();
        } catch (Exception e) {
            e.printStackTrace();
            this.recorder = null;
        }
    }

    /**
     * Clears muted before setting the volume, so repeated calls do nothing. Stream 3 is
     * AudioManager.STREAM_MUSIC, and flag 4 is FLAG_PLAY_SOUND. Exceptions are caught so that
     * callers in the recorder listeners never fail here.
     */
    public final void restoreVolume() {
        try {
            if (this.muted) {
                this.muted = false;
                this.audioManager.setStreamVolume(3, this.savedVolume, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
