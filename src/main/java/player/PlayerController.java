/*
 * Holds a player's frame, an optional timeline callback, a countdown worker and a listener. The
 * static block builds logTag once by XOR-decoding bytes with a repeating two-byte key. release
 * logs and cancels the worker. reset calls release, then restores the frame's rectangles and times
 * to the values Frame's constructor sets, so a reset frame matches a new one.
 */
package player;

import app.log.FileLogger;
import app.util3.CountdownTimer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class PlayerController {
    /**
     * Decoded once at class load; release logs under this tag.
     */
    public static final String logTag;

    public AnimationCallback timeline;
    public Frame frame;
    public CountdownTimer worker;
    public Listener listener;

    static {
        byte[] bytes = {-10, 53, -43, 37, -41, 19, -58, 50, -64, 37, -53, 8, -64, 44, -43, 37, -41};
        byte[] key = {-91, 64};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(bytes, charset);
    }

    public interface Listener {
    }

    /**
     * Only frame is set here; timeline, worker and listener start null.
     */
    public PlayerController(Frame input, boolean mirror) {
        this.frame = input;
    }

    public void release() {
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {72, -80, 69, -78, 78, -67, 120, -92, 91, -76, 89, -126, 72, -93, 78, -76, 69, -123, 66, -68,
                78, -93, 11, -68, 98, -94, 99, -66, 88, -91, 11, -20, 11};
        byte[] key = {43, -47};
        int index = 0;
        int keyIndex = 0;
        while (index < 33) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The decoded message is followed by the literal text "false".
        FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(false).toString());
        // Nulling worker after cancel means later calls skip the cancel and only log.
        if (worker != null) {
            worker.cancel();
            worker = null;
        }
    }

    public void reset() {
        release();
        if (timeline != null) {
            AnimationCallback cb = timeline;
            Objects.requireNonNull(cb);
        }
        Frame f = frame;
        // A null frame is skipped, so reset works before any frame is attached.
        if (f != null) {
            f.vertexRect.set(-1.0f, 1.0f, 1.0f, -1.0f);
            f.mirrorVertexRect.set(-1.0f, 1.0f, 1.0f, -1.0f);
            f.textureRect.set(0.0f, 1.0f, 1.0f, 0.0f);
            f.mirrorTextureRect.set(0.0f, 1.0f, 1.0f, 0.0f);
            f.currentTime = 0;
            f.startTime = 0;
        }
    }
}
