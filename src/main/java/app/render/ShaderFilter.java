/*
 * Picks one of two fragment shaders for each draw, based on whether the scale fields still hold
 * their -1 sentinel. It rebuilds the program only when that choice changes. sourceDirty records
 * which shader is loaded. Each draw then sets the viewport, binds the framebuffer given by the
 * first argument and hands off to GlProgram.draw.
 */
package app.render;

import android.opengl.GLES20;

import codec.DecoderHolder;

import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShaderFilter extends GlProgram {
    public int textureId;
    public int programId2;
    public int framebufferId;

    public static final String defaultSource;

    static {
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        defaultSource = DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    public float[] offset = new float[2];
    public int levelLocation;
    public int stepOffsetLocation;
    public int paramsLocation;
    public float level;
    public float beautyLevel = -1.0F;
    public float toneLevel = -1.0F;
    public float[] params = new float[4];
    public float[] stepOffset = new float[2];
    public float[] clearColor = new float[4];
    /**
     * -1 means unset: draw takes the first branch while scaleX and either scaleY or scaleZ are
     * still -1.
     */
    public float scaleX = -1f;
    public float scaleY = -1f;
    public float scaleZ = -1f;

    /**
     * Starts false, so the first draw in the sentinel branch keeps the constructor's shaders
     * without a rebuild.
     */
    public AtomicBoolean sourceDirty = new AtomicBoolean(false);

    // XORs the data with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] b1, byte[] b2) {
        // Changes b1 in place, and j wraps around the key, so with a 2-byte key, byte 2 is XORed
        // with key[0].
        for (int i = 0, j = 0; i < b1.length; i++, j++) {
            if (j >= b2.length) j = 0;
            b1[i] ^= b2[j];
        }
        return new String(b1, StandardCharsets.UTF_8);
    }

    public ShaderFilter() {
        super(xorDecode(
            new byte[]{},
            new byte[]{-114, -69}),
        xorDecode(new byte[]{},
            new byte[]{64, -9}));
    }

    @Override
    public void draw(int textureId, int textureId2, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (scaleX == -1f && (scaleZ == -1f || scaleY == -1f)) {
            if (this.sourceDirty.get()) {
                String source = xorDecode(
                        new byte[]{},
                        new byte[]{107, -16});

                // Rebuild order: clear enabled, delete the old program, swap in the new fragment
                // source, then run initialize again.
                enabled = false;
                GLES20.glDeleteProgram(programId);
                fragmentShader = source;
                initialize();
            }
            
            GLES20.glViewport(0, 0, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, textureId);
            super.draw(textureId, textureId2, vertexBuffer, texCoordBuffer);
            
            this.sourceDirty.set(false);
        } else {
            // Runs only on a switch away from the sentinel branch, so defaultSource is rebuilt
            // once per switch, not once per frame.
            if (!this.sourceDirty.get()) {
                String source = defaultSource;

                enabled = false;
                GLES20.glDeleteProgram(programId);
                fragmentShader = source;
                initialize();
            }

            GLES20.glViewport(0, 0, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, textureId);
            super.draw(textureId, textureId2, vertexBuffer, texCoordBuffer);

            this.sourceDirty.set(true);
        }
    }
}
