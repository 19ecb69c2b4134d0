/*
 * Wraps one GLES 2.0 program that draws a textured full-screen quad, with uniform writes deferred
 * to the draw call. initialize links the shaders, looks up attribute and uniform locations, marks
 * the program enabled and queues the first uniform values. draw binds the program, runs every
 * queued task, feeds the vertex and texture buffers and draws a four-vertex triangle strip.
 * runOnDraw is the only way in for uniform changes, because uniforms can be set only while the
 * program is bound on the GL thread.
 */
package app.render;

import android.opengl.GLES20;

import codec.DecoderHolder;
import codec.StringDecoder;
import egl.FloatBuffers;

import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

public class GlProgram {
    public final String vertexShader;
    public String fragmentShader;
    public int programId;

    public int positionHandle;
    public int texCoordHandle;
    /**
     * Guarded by its own monitor, because runOnDraw may be called from threads other than the one
     * that drains the queue in draw.
     */
    public final LinkedList<Runnable> pendingTasks;
    public static final int NO_ID;
    public static int currentProgram;

    public boolean enabled;
    public int width;
    public int height;

    public GlProgram(String vertexShader, String fragmentShader) {
        this.pendingTasks = new LinkedList();
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public final void initialize() {
        // The cast means initialize works only when this object is a ShaderFilter; otherwise it
        // throws ClassCastException.
        ShaderFilter filter = (ShaderFilter) this;
        int programId = filter.programId = FloatBuffers.createProgram(filter.vertexShader, filter.fragmentShader);
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        filter.positionHandle = GLES20.glGetAttribLocation(programId, decoder.decode(data, new byte[]{}));
        GLES20.glGetUniformLocation(filter.programId,
                decoder.decode(new byte[]{}, new byte[]{}));
        filter.texCoordHandle = GLES20.glGetAttribLocation(filter.programId,
                decoder.decode(new byte[]{}, new byte[]{}));
        filter.enabled = true;
        filter.levelLocation = GLES20.glGetUniformLocation(filter.programId,
                decoder.decode(new byte[]{}, new byte[]{}));
        filter.stepOffsetLocation = GLES20.glGetUniformLocation(filter.programId,
                decoder.decode(new byte[]{},
                new byte[]{}));
        filter.paramsLocation = GLES20.glGetUniformLocation(filter.programId, decoder.decode(new byte[]{}, new byte[]{}));
        int levelLocation = filter.levelLocation;
        float level = filter.level;
        // The level is captured when initialize runs, so a later change to filter.level is not
        // sent by this task.
        filter.runOnDraw(() -> GLES20.glUniform1f(levelLocation, level));
        float beautyLevel = filter.beautyLevel;
        float toneLevel = filter.toneLevel;
        // -1 marks a level that has not been set
        if (beautyLevel != -1.0F && toneLevel != -1.0F) {
            float[] params = filter.params;
            double beauty = beautyLevel;
            params[0] = (float) (1.0 - 0.6 * beauty);
            params[1] = (float) (1.0 - beauty * 0.3);
            params[3] = params[2] = (float) (toneLevel * 0.3 + 0.1);
            int paramsLocation = filter.paramsLocation;
            filter.runOnDraw(new ActionRunnable(paramsLocation, params));
        }
        float[] stepOffset = filter.stepOffset;
        // Both step offsets stay non-positive until a size update sets them, so this upload is
        // skipped on a first init before any size is known.
        if (stepOffset[0] > 0.0F && stepOffset[1] > 0.0F) {
            int stepOffsetLocation = filter.stepOffsetLocation;
            filter.runOnDraw(new com.lanvitor.rtc.b_2(stepOffsetLocation, stepOffset));
        }
    }

    public void draw(int rotation, int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // A released or never-initialized program draws nothing, because onRelease clears this
        // flag and only initialize sets it.
        if (!this.enabled) {
            return;
        }
        // Binding the program before draining the queue makes every queued glUniform call apply to
        // this program.
        GLES20.glUseProgram(this.programId);
        synchronized (this.pendingTasks) {
            // Tasks run while the lock is held, so a runOnDraw call from another thread waits
            // until the whole queue has been drained.
            for (; !this.pendingTasks.isEmpty(); pendingTasks.removeFirst().run()) {
            }
        }

        vertexBuffer.position(0);
        // Each vertex is two GL_FLOAT values, giving a stride of 2 × 4 = 8 bytes; texture
        // coordinates use the same layout below.
        GLES20.glVertexAttribPointer(this.positionHandle, 2, 5126, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);

        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, 5126, false, 8, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);

        // A texture id of -1 skips binding, so the draw then samples whatever is bound to unit 0
        // (GL_TEXTURE0).
        if (textureId != -1) {
            GLES20.glActiveTexture(33984);

            GLES20.glBindTexture(3553, textureId);
        }
        // Mode 5 is GL_TRIANGLE_STRIP, so the four vertices form two triangles covering the quad.
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);

        GLES20.glDisableVertexAttribArray(this.texCoordHandle);

        // Unbinding the texture and program afterwards leaves no state of this program bound for
        // other GL code.
        GLES20.glBindTexture(3553, 0);

        GLES20.glUseProgram(0);
    }

    public void runOnDraw(Runnable task) {
        synchronized (this.pendingTasks) {
            this.pendingTasks.addLast(task);
        }
    }

    static {
        NO_ID = 0;
        byte[] data = {};
        byte[] mask = {-60, -91};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data2 = {};
        byte[] mask2 = {87, -13};
        int length2 = data2.length;
        int maskLength2 = mask2.length;
        int index2 = 0;
        int maskIndex2 = 0;
        while (index2 < length2) {
            if (maskIndex2 >= maskLength2) {
                maskIndex2 = 0;
            }
            data2[index2] ^= mask2[maskIndex2];
            index2++;
            maskIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(data2, charset2);
    }

}
