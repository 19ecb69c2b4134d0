package com.lanvitor.rtc.internal.src;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lanvitor.rtc.internal.capture.gles.Drawable2d;
import com.lanvitor.rtc.internal.capture.gles.Texture2dProgram;

import egl.FloatBuffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a texture frame back into an I420 buffer: draws it into an offscreen RGBA texture on the
 * current GL context, reads the pixels and converts them. Must run on the thread that owns the context.
 */
public class YuvConverter {
    private final Drawable2d rect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    private final float[] identity = new float[16];
    private Texture2dProgram oesProgram;
    private Texture2dProgram rgbProgram;

    public YuvConverter() {
        Matrix.setIdentityM(identity, 0);
    }

    public VideoFrame.I420Buffer convert(VideoFrame.TextureBuffer buffer) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        boolean oes = buffer.getType() == VideoFrame.TextureBuffer.Type.OES;
        Texture2dProgram program;
        if (oes) {
            program = oesProgram == null ? (oesProgram = new Texture2dProgram(true)) : oesProgram;
        } else {
            program = rgbProgram == null ? (rgbProgram = new Texture2dProgram(false)) : rgbProgram;
        }
        float[] texMatrix = buffer.getTransformMatrix() == null ? identity
                : RendererCommon.convertMatrixFromAndroidGraphicsMatrix(buffer.getTransformMatrix());

        int texture = FloatBuffers.createTexture(false, width, height);
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glViewport(0, 0, width, height);
        program.draw(identity, rect.vertexArray, 0, rect.vertexCount, rect.coordsPerVertex, rect.vertexStride,
                texMatrix, rect.texCoordArray, buffer.getTextureId(), rect.texCoordStride, null);
        ByteBuffer rgba = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);

        ByteBuffer i420 = ByteBuffer.allocateDirect(width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2));
        YuvHelper.RGBAToI420(i420, rgba, width * 4, width, height);
        return new JavaI420Buffer(width, height, i420);
    }

    public void release() {
        if (oesProgram != null) {
            GLES20.glDeleteProgram(oesProgram.programHandle);
            oesProgram = null;
        }
        if (rgbProgram != null) {
            GLES20.glDeleteProgram(rgbProgram.programHandle);
            rgbProgram = null;
        }
    }
}
