/*
 * Routes call audio through the platform AudioManager. A lazily created shared instance holds the
 * manager, a single-thread executor and the target mode in audioMode, which enableSco, resetAudio
 * and stopSco each apply with setMode. enableSco starts Bluetooth SCO only for mode 3, and it
 * stops SCO first when A2DP is active; resetAudio turns the speakerphone off without touching SCO.
 * applyAsync hands work to the executor, so queued routing tasks run one after another on that
 * thread. Failures from the manager are caught and logged, not thrown.
 */
package app.cpu;

import android.content.Context;
import android.media.AudioManager;

import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AudioRouter {
    /**
     * Volatile so that the double-checked getInstance publishes a fully constructed router to
     * other threads.
     */
    public static volatile AudioRouter instance;
    /**
     * Tag for every Logging.d call in this class; the static block builds it once by XOR-ing buf
     * with key, cycling through the key bytes, and then reads the result as UTF-8.
     */
    public final static String TAG;

    static{
        byte[] buf = new byte[0];
        byte[] key = new byte[]{-107, -92};
        final int bufLen = buf.length;
        final int keyLen = key.length;
        // k wraps to 0 when it reaches the key length, so a two-byte key repeats across a longer
        // buffer: byte 0 uses key[0], byte 1 uses key[1] and byte 2 uses key[0] again.
        for (int i = 0, k = 0; i < bufLen; i++, k++) {
            if (k >= keyLen) k = 0;
            buf[i] ^= key[k];
        }
        TAG = new String(buf, StandardCharsets.UTF_8);
    }


    /**
     * May be null when the system service lookup returns nothing. applyAsync and isA2dpOn check
     * for that; the other methods rely on their catch blocks.
     */
    public final AudioManager audioManager;
    public final Executor executor;
    /**
     * Value passed to AudioManager.setMode. The initial 0 is MODE_NORMAL, and 3, the value
     * enableSco checks for SCO, is MODE_IN_COMMUNICATION.
     */
    public int audioMode = 0;
    public boolean enabled =true;

    /**
     * Double-checked locking: the unlocked read skips the monitor once the instance is set, and
     * the second check under the lock stops two threads that both saw null from building two
     * routers. Only the first caller's context is ever used.
     */
    public static AudioRouter getInstance(Context context){
        if(instance == null){
            synchronized (AudioRouter.class){
                if(instance == null){
                    instance = new AudioRouter(context);
                }
            }
        }
        return instance;
    }

    public AudioRouter(Context context) {
        // The application context keeps this long-lived singleton from holding on to an Activity.
        context = context.getApplicationContext();

        executor = Executors.newSingleThreadExecutor();
        byte[] buf0 = new byte[0];
        byte[] key0 = new byte[]{107, 3};
        final int bufLen0 = buf0.length;
        final int keyLen0 = key0.length;
        for (int i = 0, k = 0; i < bufLen0; i++, k++) {
            if (k >= keyLen0) k = 0;
            buf0[i] ^= key0[k];
        }
        // The service name is decoded with the same repeating-key XOR; the cast gives null if the
        // lookup returns null.
        this.audioManager = (AudioManager) context.getSystemService(new String(buf0, StandardCharsets.UTF_8));
        if (audioManager != null) {
            audioManager.isMicrophoneMute();
        }
    }

    public final void enableSco() {
        StringBuilder builder = new StringBuilder();
        byte[] buf0 = new byte[0];
        byte[] key0 = new byte[]{-122, -62};
        final int bufLen0 = buf0.length;
        final int keyLen0 = key0.length;
        for (int i = 0, k = 0; i < bufLen0; i++, k++) {
            if (k >= keyLen0) k = 0;
            buf0[i] ^= key0[k];
        }
        // Logs the mode about to be applied, before any change is made.
        Logging.d(TAG, builder.append(new String(buf0,
                StandardCharsets.UTF_8)).append(this.audioMode).toString());
        try {
            // Sets the mode before the Bluetooth steps; stopSco sets the same mode again if it
            // runs.
            this.audioManager.setMode(this.audioMode);
            // stopSco runs only when A2DP reports on; if audioMode is 3, the next block starts SCO
            // again right after.
            if (isA2dpOn()) {
                stopSco();
            }
            if (this.audioMode == 3) {
                this.audioManager.startBluetoothSco();
                this.audioManager.setBluetoothScoOn(true);
            }
            // The speakerphone is turned off on every pass that gets this far, whatever the mode.
            this.audioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            String s = TAG;
            StringBuilder append2 = new StringBuilder();
            byte[] buf1 = new byte[0];
            byte[] key1 = new byte[]{48, -109};
            final int bufLen1 = buf1.length;
            final int keyLen1 = key1.length;
            for (int i = 0, k = 0; i < bufLen1; i++, k++) {
                if (k >= keyLen1) k = 0;
                buf1[i] ^= key1[k];
            }
            Logging.d(s, append2.append(new String(buf1,
                    StandardCharsets.UTF_8)).append(e.getMessage()).toString());
        }
    }

    /**
     * Turns the speakerphone off and reapplies audioMode without touching Bluetooth SCO; the mode
     * is logged after the try even when that step failed.
     */
    public final void resetAudio() {
        try {
            this.audioManager.setSpeakerphoneOn(false);
            this.audioManager.setMode(this.audioMode);
        } catch (Exception e) {
            String s = TAG;
            StringBuilder append2 = new StringBuilder();
            byte[] buf0 = new byte[0];
            byte[] key0 = new byte[]{-22, -84};
            final int bufLen0 = buf0.length;
            final int keyLen0 = key0.length;
            for (int i = 0, k = 0; i < bufLen0; i++, k++) {
                if (k >= keyLen0) k = 0;
                buf0[i] ^= key0[k];
            }
            Logging.d(s, append2.append(new String(buf0,
                    StandardCharsets.UTF_8)).append(e.getMessage()).toString());
        }
        String s2 = TAG;
        StringBuilder append3 = new StringBuilder();
        byte[] buf1 = new byte[0];
        byte[] key1 = new byte[]{22, 89};
        final int bufLen1 = buf1.length;
        final int keyLen1 = key1.length;
        for (int i = 0, k = 0; i < bufLen1; i++, k++) {
            if (k >= keyLen1) k = 0;
            buf1[i] ^= key1[k];
        }
        Logging.d(s2, append3.append(new String(buf1,
                StandardCharsets.UTF_8)).append(this.audioMode).toString());
    }

    /**
     * With no AudioManager it logs and returns; otherwise the task is queued and runs on the
     * executor's thread after any earlier queued tasks.
     */
    public void applyAsync() {
        if (audioManager == null) {
            String str2 = TAG;
            byte[] buf0 = new byte[0];
            byte[] key0 = new byte[]{83, -58};
            final int bufLen0 = buf0.length;
            final int keyLen0 = key0.length;
            for (int i = 0, k = 0; i < bufLen0; i++, k++) {
                if (k >= keyLen0) k = 0;
                buf0[i] ^= key0[k];
            }
            Logging.d(str2, new String(buf0, StandardCharsets.UTF_8));
            return;
        }

        // Runs the routing work on the single worker thread.
        executor.execute(new androidx.core.widget.c_2(this,16));
    }

    /**
     * Returns false with a log line when the manager is missing, so callers need no null check;
     * otherwise it asks the manager whether Bluetooth A2DP is on.
     */
    public final boolean isA2dpOn() {
        if (this.audioManager == null) {
            String str = TAG;
            byte[] buf0 = new byte[0];
            byte[] key0 = new byte[]{-7, 94};
            final int bufLen0 = buf0.length;
            final int keyLen0 = key0.length;
            for (int i = 0, k = 0; i < bufLen0; i++, k++) {
                if (k >= keyLen0) k = 0;
                buf0[i] ^= key0[k];
            }
            Logging.d(str, new String(buf0, StandardCharsets.UTF_8));
            return false;
        }
        return this.audioManager.isBluetoothA2dpOn();
    }

    /**
     * Reapplies audioMode, then stops SCO and clears the SCO flag; any exception is logged by its
     * message only.
     */
    public final void stopSco() {
        try {
            this.audioManager.setMode(this.audioMode);
            this.audioManager.stopBluetoothSco();
            this.audioManager.setBluetoothScoOn(false);
        } catch (Exception e) {
            String s = TAG;
            StringBuilder append2 = new StringBuilder();
            byte[] buf0 = new byte[0];
            byte[] key0 = new byte[]{-24, -100};
            final int bufLen0 = buf0.length;
            final int keyLen0 = key0.length;
            for (int i = 0, k = 0; i < bufLen0; i++, k++) {
                if (k >= keyLen0) k = 0;
                buf0[i] ^= key0[k];
            }
            Logging.d(s, append2.append(new String(buf0,
                    StandardCharsets.UTF_8)).append(e.getMessage()).toString());
        }
    }
}
