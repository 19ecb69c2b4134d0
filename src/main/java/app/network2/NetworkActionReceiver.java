/*
 * Reacts to system broadcasts by steering the shared AudioRouter singleton. onReceive compares the
 * incoming action with strings produced by the shared DecoderHolder decoder. For the first two
 * actions it reads an integer state extra, and depending on that state it either queues a task on
 * the router's executor or calls applyAsync on it. When the router has no audio manager, a message
 * is logged under the router's tag instead of queuing the task. The TAG built in the static block
 * labels this receiver's own log lines.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvitor.rtc.internal.src.Logging;

import app.cpu.AudioRouter;
import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;

public class NetworkActionReceiver extends BroadcastReceiver {
    public static final String TAG;

    static {
        byte[] data = {};
        byte[] key = {-7, 72};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent and an intent without an action are both ignored, since every branch below
        // compares the action string.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        StringDecoder decoder = DecoderHolder.decoder;
        // Branches are tested in order, so an action that matches an earlier decoded string never
        // reaches a later branch.
        if (decoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            // A missing extra reads as 0, which sends this branch down its state-0 path and ends
            // in applyAsync.
            int state = intent.getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), 0);
            Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{}) + state);
            if (2 == state) {
                AudioRouter router = AudioRouter.getInstance(context);
                // With no audio manager only a log line is written, and no task is queued.
                if (router.audioManager == null) {
                    byte[] data = {};
                    byte[] key = {-88, 118};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    Logging.d(AudioRouter.TAG, new String(data, StandardCharsets.UTF_8));
                } else {
                    // The task is queued on the router's executor rather than run inside
                    // onReceive.
                    router.executor.execute(new androidx.core.widget.a_2(router, 14));
                }
            } else if (state == 0) {
                AudioRouter router = AudioRouter.getInstance(context);
                if (router.audioManager == null) {
                    byte[] data = {};
                    byte[] key = {29, -80};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    Logging.d(AudioRouter.TAG, new String(data, StandardCharsets.UTF_8));
                } else {
                    router.executor.execute(new androidx.appcompat.widget.a_2(router, 17));
                }
                // applyAsync runs on every state-0 broadcast, including when the audio manager is
                // null and only the log line above was written.
                AudioRouter.getInstance(context).applyAsync();
            }
        } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            int state = intent.getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), 0);
            Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{}) + state);
            // Here the router task is queued only for state 1, while state 0 skips the task and
            // only calls applyAsync; other values do nothing.
            if (state == 1) {
                AudioRouter router = AudioRouter.getInstance(context);
                if (router.audioManager == null) {
                    byte[] data = {};
                    byte[] key = {23, 46};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    Logging.d(AudioRouter.TAG, new String(data, StandardCharsets.UTF_8));
                } else {
                    router.executor.execute(new androidx.core.widget.b_2(router, 11));
                }
            } else if (state == 0) {
                AudioRouter.getInstance(context).applyAsync();
            }
        } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            // This action reads no state extra; it is logged and always triggers applyAsync.
            Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{}));
            AudioRouter.getInstance(context).applyAsync();
        }
    }
}
