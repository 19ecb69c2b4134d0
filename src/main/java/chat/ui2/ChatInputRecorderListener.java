/*
 * Reacts to two audio recorder callbacks for a chat input panel. a() shows a toast with a string
 * resource looked up by name. b() swaps in the recording drawables and hint text, starts the
 * record animation, and restarts a timer that reports elapsed time through the panel's handler.
 * All state lives on the host panel, which the listener reads and writes directly.
 */
package chat.ui2;

import codec.DecoderHolder;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

import codec.StringDecoder;
import com.sobot.chat.utils.ExtAudioRecorder;
import fragments.ChatInputPanel;
import utils.ResourceUtils;
import app.live.config.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Timer;

public class ChatInputRecorderListener implements ExtAudioRecorder.b_2 {

    public final ChatInputPanel host;

    public ChatInputRecorderListener(ChatInputPanel host) {
        this.host = host;
    }

    @Override
    public void a() {
        Context context = host.context;
        // Builds the resource name by XORing each byte with the key, cycling the key index back to
        // zero at the key length.
        byte[] data = {};
        byte[] key = {70, -20};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String name = new String(data, charset);
        ToastUtils.show(context, ResourceUtils.getString(host.getHostContext(), name));
    }

    @Override
    public void b() {
        StringDecoder decoder = DecoderHolder.decoder;
        host.recordImage.setBackgroundResource(ResourceUtils.getIdentifier(host.getHostContext(), "drawable", decoder.decode(new byte[]{}, new byte[]{})));
        // The animation is read back from the background just set, so this must follow
        // setBackgroundResource, and the cast needs that drawable to be an AnimationDrawable.
        host.recordAnimation = (AnimationDrawable) host.recordImage.getBackground();
        // Starting is posted to the view, so it runs later on the UI thread rather than inside
        // this callback.
        host.recordImage.post(new ChatInputAnimationTask(host));
        host.recordHint.setText(ResourceUtils.getString(host.getHostContext(), decoder.decode(new byte[]{}, new byte[]{})));
        host.recordHint.setBackgroundResource(ResourceUtils.getIdentifier(host.getHostContext(), "drawable", decoder.decode(new byte[]{}, new byte[]{})));

        // Restart the recording timer, ticking every 500 ms
        Handler handler = host.timerHandler;
        // Elapsed time goes back to zero, and any earlier timer is stopped before a new one is
        // created, so only one tick task counts at a time.
        host.recordElapsed = 0;
        host.stopRecordTimer();
        host.recordTimer = new Timer();
        ChatInputTickTask task = new ChatInputTickTask(host, handler);
        host.recordTimerTask = task;
        // The first tick fires at once and each later one 500 ms after the last; ChatInputTickTask
        // sends its messages through the handler taken above.
        host.recordTimer.schedule(task, 0L, 500L);
        // Draws the record view at time zero straight away rather than waiting for the first tick.
        host.refreshRecordView(0, host.recordInfo);
    }

}
