package com.lanvitor.rtc.internal.capture.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lanvitor.rtc.internal.src.Logging;

import egl.FloatBuffers;

import java.nio.charset.StandardCharsets;

public class GlRenderer {

    public Texture2dProgram program;
    public float[] identityMatrix = new float[16];
    public final Drawable2d fullRect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    public final Drawable2d hMirrorRect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE_H_MIRROR);
    public final Drawable2d vMirrorRect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE_V_MIRROR);
    public final Drawable2d hvMirrorRect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE_HV_MIRROR);

    public GlRenderer(Texture2dProgram program) {
        this.program = program;
        Matrix.setIdentityM(identityMatrix, 0);
    }

    /**
     * Draw given texture.
     *
     * @param textureId     Texture to draw.
     * @param mvpMatrix     Represents model-view-projection matrix. Just null and Internal project matrix will be used.
     * @param rect          Represents target rectangle to draw. Just null and a full rectangle will be used.
     * @param extTexMatrix  Unused.
     * @param unitTexMatrix Unused.
     */
    public void draw(int textureId, float[] mvpMatrix, Drawable2d rect, float[] extTexMatrix, float unitTexMatrix[]) {
        if (mvpMatrix == null) {
            mvpMatrix = identityMatrix;
        }
        if (rect != null) {
            program.draw(FloatBuffers.defaultMatrix, rect.vertexArray, 0, rect.vertexCount,
                    rect.coordsPerVertex, rect.vertexStride, mvpMatrix, rect.texCoordArray,
                    textureId, rect.texCoordStride, null);
        } else {
            program.draw(FloatBuffers.defaultMatrix, fullRect.vertexArray, 0, fullRect.vertexCount,
                    fullRect.coordsPerVertex, fullRect.vertexStride, mvpMatrix, fullRect.texCoordArray,
                    textureId, fullRect.texCoordStride, null);
        }

    }


    /**
     * Releases resources.
     *
     * This method is idempotent.
     *
     * @param called Whether the GL program is deleted too.
     */
    public void release(boolean called) {
        Texture2dProgram program = this.program;
        if (program != null) {
            if (called) {
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] mask = {83, 98};
                for (int i = 0, j = 0; i < data.length; i++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    data[i] = (byte) (data[i] ^ mask[j]);
                    j++;
                }
                Logging.d(Texture2dProgram.TAG, builder.append(new String(data, StandardCharsets.UTF_8)).append(program.programHandle).toString());
                GLES20.glDeleteProgram(program.programHandle);
                program.programHandle = -1;
            }
            this.program = null;

        }
    }

}
