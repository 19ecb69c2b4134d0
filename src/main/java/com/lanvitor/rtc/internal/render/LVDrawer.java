/*
 * Draws one texture over the whole viewport as a four-vertex triangle strip, binding either an
 * external OES or a 2D texture. Subclasses must provide the linked program and its attribute and
 * uniform locations before draw is called, and can hook in through onDrawPre before any GL state
 * is set and onDrawPro after it is restored, whose value draw returns.
 */
package com.lanvitor.rtc.internal.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lanvitor.rtc.internal.src.VideoFrame;

import egl.FloatBuffers;

import codec.DecoderHolder;

import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Base class for drawing a texture onto a full-viewport rectangle.
 */
public abstract class LVDrawer {

    private static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public static final String VERTEX_SHADER = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public static final String RGB_FRAGMENT_SHADER = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public static final String OES_FRAGMENT_SHADER = DecoderHolder.decode(new byte[]{}, new byte[]{});

    /**
     * Clip-space corners ordered so that the triangle strip BL, BR, TL, TR yields two triangles
     * covering the viewport.
     */
    public static final FloatBuffer FULL_RECTANGLE_BUFFER = FloatBuffers.create(new float[]{
            -1.0f, -1.0f,   // Bottom left.
            1.0f, -1.0f,   // Bottom right.
            -1.0f, 1.0f,   // Top left.
            1.0f, 1.0f    // Top right.
    });

    /**
     * Texture coordinates listed in the same corner order as the positions, mapping the full 0..1
     * texture onto the rectangle before texMatrix is applied.
     */
    public static final FloatBuffer FULL_RECTANGLE_TEXTURE_BUFFER = FloatBuffers.create(new float[]{
            0.0f, 0.0f,   // Bottom left.
            1.0f, 0.0f,   // Bottom right.
            0.0f, 1.0f,   // Top left.
            1.0f, 1.0f    // Top right.
    });

    /**
     * Size in bytes of a GL float.
     */
    public static final int SIZEOF_FLOAT = 4;

    /**
     * Linked program handle; 0 or less means none, which makes draw throw.
     */
    public int programId;

    /**
     * Location of the 4x4 texture matrix uniform; a negative value, as GL returns for a missing
     * name, makes draw throw.
     */
    public int mGLUniformMat;

    public int mGLAttrTextureCoordinate;

    public int mGLAttrPosition;

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    public void deleteProg() {
        // Resetting to 0 makes a second dispose a no-op and makes later draw calls fail the
        // program check.
        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    public void dispose() {
        deleteProg();
    }

    public void onDrawPre(int width, int height, VideoFrame.TextureBuffer.Type textureType, long timestamp, String uuid) {

    }

    public int draw(int textureId, int width, int height,
                    float[] texMatrix, VideoFrame.TextureBuffer.Type textureType, long timestamp, String uuid) {
        onDrawPre(width, height, textureType, timestamp, uuid);

        // Checked after onDrawPre so that hook can still set up the program and locations.
        if (programId <= 0 || mGLAttrPosition < 0 || mGLAttrTextureCoordinate < 0 || mGLUniformMat < 0) {
            throw new IllegalStateException(decode(new byte[]{}, new byte[]{110, 32}));
        }

        GLES20.glUseProgram(programId);
        //线路
        GLES20.glEnableVertexAttribArray(mGLAttrPosition);
        // Stride 0 means two tightly packed floats per vertex, matching the buffers above.
        GLES20.glVertexAttribPointer(mGLAttrPosition, 2, GLES20.GL_FLOAT, false,
                0, FULL_RECTANGLE_BUFFER);
        //纹理
        GLES20.glEnableVertexAttribArray(mGLAttrTextureCoordinate);
        GLES20.glVertexAttribPointer(mGLAttrTextureCoordinate, 2, GLES20.GL_FLOAT, false,
                0, FULL_RECTANGLE_TEXTURE_BUFFER);

        float [] temp = texMatrix;
        // A null matrix means no transform, so the 16-element column-major identity is uploaded
        // instead.
        if (texMatrix == null) {
            temp = new float[16];
            Matrix.setIdentityM(temp, 0);
        }
        //uMatrix
        GLES20.glUniformMatrix4fv(mGLUniformMat, 1, false, temp, 0);
        // The viewport uses the caller's width and height, so the rectangle fills exactly that
        // area of the current target.
        GLES20.glViewport(0, 0, width, height);
        //Bind Texture
        final int textureTarget = textureType == VideoFrame.TextureBuffer.Type.OES
                ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES
                : GLES20.GL_TEXTURE_2D;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        //Draw Rectangle
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbind texture.
        GLES20.glBindTexture(textureTarget, 0);

        //Clear the variables you were using
        GLES20.glDisableVertexAttribArray(mGLAttrPosition);
        // Disabling the arrays and unbinding the program leaves GL state as other drawers expect
        // it.
        GLES20.glDisableVertexAttribArray(mGLAttrTextureCoordinate);
        GLES20.glUseProgram(0);
        // The hook sees the same timestamp passed to draw; the default returns 0.
        return onDrawPro(timestamp);
    }

    public int onDrawPro(long timestamp) {
        return 0;
    }

}
