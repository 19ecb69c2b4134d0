/*
 * Plugs a ShaderFilter into the render callback so that each frame's texture is drawn through it.
 * onInit releases any previous program, builds native-order float buffers for a full-screen quad
 * and initializes the filter. onDrawSizeUpdate turns the frame size into a one-pixel step and
 * queues that value for the next draw. onRelease disables the filter and deletes its GL program.
 * The init, draw and release callbacks all issue GL calls, so they belong on the thread that owns
 * the GL context.
 */
package app.render;

import android.opengl.GLES20;

import com.lanvitor.rtc.callback.LVRenderCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TextureRenderer implements LVRenderCallback {
    public ShaderFilter program;

    public static final float[] VERTEX_COORDS;
    public static final float[] TEXTURE_COORDS;

    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public TextureRenderer() {
        if (program == null) {
            program = new ShaderFilter();
        }
    }

    @Override
    public void onDraw(int textureId, int rotation) {
        if (program.enabled) {
            // draw checks enabled again, so this guard only avoids the call when the filter is
            // disabled.
            program.draw(rotation, textureId, vertexBuffer, textureBuffer);
        }
    }

    @Override
    public void onDrawSizeUpdate(int videoWidth, int videoHeight) {
        // A zero dimension is ignored before anything is stored, which also keeps 2.0 / size from
        // producing infinity.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        program.width = videoWidth;
        program.height = videoHeight;
        if (videoWidth != 0 && videoHeight != 0) {
            // Size of one step in normalized device coordinates
            float[] stepOffset = program.stepOffset;
            // Example: 1280 × 720 gives steps of 2/1280 = 0.0015625 and 2/720 ≈ 0.00278, one pixel
            // across the −1…1 clip range.
            stepOffset[0] = (float) (2.0 / videoWidth);
            stepOffset[1] = (float) (2.0 / videoHeight);
            // When the filter is not enabled yet, the offsets are only stored; a later initialize
            // queues them because both are then positive.
            if (program.enabled) {
                int stepOffsetLocation = program.stepOffsetLocation;
                program.runOnDraw(new com.lanvitor.rtc.b_2(stepOffsetLocation, stepOffset));
            }
        }
    }

    @Override
    public void onInit() {
        // Releasing first lets a repeated onInit delete the previous program before a new one is
        // created.
        onRelease();
        // A direct native-order buffer of four bytes per float is what glVertexAttribPointer
        // reads; 8 coordinates take 32 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(VERTEX_COORDS).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(TEXTURE_COORDS).position(0);
        program.initialize();
    }

    @Override
    public void onRelease() {
        byte[] data = {};
        byte[] mask = {105, 110};
        int index = 0;
        int maskIndex = 0;
        while (index < data.length) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

        // Disabling before deletion makes onDraw and draw skip the deleted program id.
        if (program != null) {
            program.enabled = false;
            GLES20.glDeleteProgram(program.programId);
        }
        if (vertexBuffer != null) {
            // clear only resets position and limit; the buffers keep their contents until onInit
            // replaces them.
            vertexBuffer.clear();
        }
        if (textureBuffer != null) {
            textureBuffer.clear();
        }
    }

    static {
        byte[] data = {};
        byte[] mask = {107, 84};
        int index = 0;
        int maskIndex = 0;
        while (index < data.length) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

        // Quad corners in triangle-strip order, bottom-left, bottom-right, top-left, top-right,
        // with texture coordinates 0 to 1 paired to the same corners.
        VERTEX_COORDS = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
        TEXTURE_COORDS = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    }
}
