/*
 * Holds the quad geometry and timing for one player frame: vertex rectangles spanning -1 to 1 and
 * texture rectangles spanning 0 to 1, each with a mirror copy, plus current and start times.
 * PlayerController.reset writes these same starting values back, and PlaybackHandler reads the
 * time fields.
 */
package player;

import android.graphics.RectF;

import app.context.AppGlobals;
import util.AppUtils;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Frame {
    public RectF vertexRect;
    public RectF mirrorVertexRect;
    public RectF textureRect;
    public RectF mirrorTextureRect;

    public long currentTime;
    public long startTime;

    static {
        // Builds a string that is not kept and queries the screen width without keeping it, so
        // AppGlobals must supply a context before this class loads.
        byte[] bytes = {28, 84, 63, 68, 61, 114, 44, 83, 42, 68, 33, 113, 46, 83, 46, 76, 60};
        byte[] key = {79, 33};
        int index = 0;
        int keyIndex = 0;
        while (index < 17) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
        AppUtils.getScreenWidth(AppGlobals.getContext());
    }

    public Frame() {
        // RectF takes left, top, right, bottom, so each vertex rectangle has top 1 and bottom -1,
        // and each texture rectangle has top 1 and bottom 0.
        vertexRect = new RectF(-1.0f, 1.0f, 1.0f, -1.0f);
        mirrorVertexRect = new RectF(-1.0f, 1.0f, 1.0f, -1.0f);
        textureRect = new RectF(0.0f, 1.0f, 1.0f, 0.0f);
        mirrorTextureRect = new RectF(0.0f, 1.0f, 1.0f, 0.0f);
    }
}
