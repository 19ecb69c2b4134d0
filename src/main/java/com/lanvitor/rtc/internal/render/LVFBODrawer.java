/*
 * Renders frames into an offscreen framebuffer whose color attachment is a texture, and returns
 * that texture's id for later use. onDrawPre rebuilds the texture and framebuffer when the size
 * changes and rebuilds the shader program when the texture type changes, then binds the
 * framebuffer. Any drawing done between onDrawPre and onDrawPro therefore lands in the texture.
 * onDrawPro unbinds the framebuffer and hands back texId. Every call needs the same GL context to
 * be current, because the cached ids belong to it.
 */
package com.lanvitor.rtc.internal.render;

import android.opengl.GLES20;

import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.VideoFrame;

import egl.FloatBuffers;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

/**
 * 帧缓冲绘制器
 */
public class LVFBODrawer extends LVDrawer {
    private static final String TAG;

    /**
     * Zero means no texture exists; deleteTexture only deletes ids greater than zero.
     */
    private int texId = 0;

    private int fboId = 0;
    private int width;
    private int height;
    /**
     * Starts as null, so the first onDrawPre always compiles a program.
     */
    private VideoFrame.TextureBuffer.Type type;

    static {
        // 按循环密钥逐字节异或解码
        byte[] data = {};
        // Each byte of data is XORed with key, and k wraps to 0 past the key's end: byte 0 uses
        // key[0], byte 1 uses key[1], byte 2 uses key[0] again.
        byte[] key = {-90, 7};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Resetting both ids to 0 makes a repeated call, such as dispose after a resize, a no-op.
     */
    private void deleteTexture() {
        if (texId > 0) {
            GLES20.glDeleteTextures(1, new int[]{texId}, 0);
            texId = 0;
        }

        if (fboId > 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{fboId}, 0);
            fboId = 0;
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        deleteTexture();
    }

    @Override
    public void onDrawPre(int width, int height, VideoFrame.TextureBuffer.Type type, long timestamp, String sei) {
        // Width and height start at 0, so the first call with a real size always allocates.
        boolean newSize = this.width != width || this.height != height;

        if (newSize) {
            // The old objects are freed before their ids are overwritten, otherwise they would be
            // unreachable.
            deleteTexture();

            this.width = width;
            this.height = height;
            texId = FloatBuffers.createTexture(false, width, height);

            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            fboId = ids[0];
            // Binding is only needed to attach the texture; it is unbound right after so that the
            // framebuffer becomes active only at the end of this method.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, texId, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        boolean newType = this.type != type;

        if (newType) {
            deleteProg();

            this.type = type;
            Logging.d(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + type + DecoderHolder.decode(new byte[]{}, new byte[]{}));

            //创建 shaper
            programId = FloatBuffers.createProgram(
                    DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    type == VideoFrame.TextureBuffer.Type.RGB ?
                            DecoderHolder.decode(new byte[]{},
                                    new byte[]{}) :
                            DecoderHolder.decode(new byte[]{},
                                    new byte[]{}));

            // A newly linked program may place its attributes at other locations, so they are
            // looked up again for each program.
            mGLAttrPosition = GLES20.glGetAttribLocation(programId, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            mGLAttrTextureCoordinate = GLES20.glGetAttribLocation(programId, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            mGLUniformMat = GLES20.glGetUniformLocation(programId, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        }

        //绑定
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
    }

    @Override
    public int onDrawPro(long timestamp) {
        //解除绑定
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The texture holds whatever was drawn while the framebuffer was bound.
        return texId;
    }
}
