/*
 * Relays frames for an LVRTCEngine and acts as a RenderSurface that reports a size but returns no
 * Surface. The constructor and resize both log a message of the form prefix, width, separator,
 * height under LOG_TAG. Both then store the dimensions in volatile fields that getWidth and
 * getHeight read back.
 */
package app.camera;

import android.view.Surface;

import app.cpu.Logger2;
import app.text.ConvertHelper;

import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.internal.base.FrameRelay;

import java.nio.charset.StandardCharsets;

import media.render.RenderSurface;

public class VideoRenderer extends FrameRelay implements RenderSurface {
    /**
     * Built once in the static block by XOR-ing tagBytes with a two-byte key that repeats, then
     * decoding the result as UTF-8.
     */
    public static final String LOG_TAG;

    static {
        byte[] tagBytes = {};
        byte[] tagKey = {20, -41};
        for (int i = 0, j = 0; i < tagBytes.length; i++, j++) {
            if (j >= tagKey.length) {
                j = 0;
            }
            tagBytes[i] ^= tagKey[j];
        }
        String str = new String(tagBytes, StandardCharsets.UTF_8); LOG_TAG = str;
    }

    public VideoRenderer(LVRTCEngine engine, int width, int height) {
        super(5);

        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {20, 87};
        for (int i = 0, j = 0; i < prefix.length; i++, j++) {
            // 2 is the key length, so the key alternates between bytes 0 and 1.
            if (j >= 2) {
                j = 0;
            }
            prefix[i] ^= prefixKey[j];
        }
        StringBuilder withWidth = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(width);
        byte[] separator = {};
        byte[] separatorKey = {-29, -20};
        for (int i = 0, j = 0; i < separator.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            separator[i] ^= separatorKey[j];
        }
        // The builder holds the prefix and width; ConvertHelper.appendStringInt combines it with
        // the separator and height to form the logged message.
        String message = ConvertHelper.appendStringInt(withWidth, new String(separator, StandardCharsets.UTF_8), height);
        Logger2.log(LOG_TAG, message);
        // callback is not set here and stays null until something assigns it.
        this.engine = engine;
        this.width = width;
        this.height = height;
    }

    /**
     * Volatile makes a write in resize visible to other threads calling getWidth. Width and height
     * are written separately, so a reader can briefly see the new width with the old height.
     */
    public volatile int width;
    public volatile int height;

    public LVRTCEngine engine;
    public LVRTCCallback callback;

    @Override
    public Surface getSurface() {
        // Callers get null here and must not expect a Surface from this renderer.
        return null;
    }

    @Override
    public void resize(int width, int height) {
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {118, -62};
        for (int i = 0, j = 0; i < prefix.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            prefix[i] ^= prefixKey[j];
        }
        StringBuilder withWidth = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(width);
        byte[] separator = {};
        byte[] separatorKey = {78, -106};
        for (int i = 0, j = 0; i < separator.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            separator[i] ^= separatorKey[j];
        }
        String message = ConvertHelper.appendStringInt(withWidth, new String(separator, StandardCharsets.UTF_8), height);
        Logger2.log(LOG_TAG, message);
        // No checks are made, so zero or negative sizes are stored exactly as given.
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

}
