package com.lanvitor.rtc.internal.capture.gles;

import egl.FloatBuffers;

import java.nio.FloatBuffer;

/**
 * A rectangle to draw a texture on: its vertices and texture coordinates, plain or mirrored.
 */
public class Drawable2d {

    public enum Prefab {
        FULL_RECTANGLE, FULL_RECTANGLE_H_MIRROR, FULL_RECTANGLE_V_MIRROR, FULL_RECTANGLE_HV_MIRROR
    }

    private static final int SIZEOF_FLOAT = 4;

    private static final float[] RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };

    public final FloatBuffer vertexArray;
    public final FloatBuffer texCoordArray;
    public final int coordsPerVertex = 2;
    public final int vertexCount = RECTANGLE_COORDS.length / 2;
    public final int vertexStride = 2 * SIZEOF_FLOAT;
    public final int texCoordStride = 2 * SIZEOF_FLOAT;
    public final Prefab prefab;

    public Drawable2d(Prefab prefab) {
        this.prefab = prefab;
        boolean h = prefab == Prefab.FULL_RECTANGLE_H_MIRROR || prefab == Prefab.FULL_RECTANGLE_HV_MIRROR;
        boolean v = prefab == Prefab.FULL_RECTANGLE_V_MIRROR || prefab == Prefab.FULL_RECTANGLE_HV_MIRROR;
        float left = h ? 1.0f : 0.0f;
        float right = h ? 0.0f : 1.0f;
        float bottom = v ? 1.0f : 0.0f;
        float top = v ? 0.0f : 1.0f;
        vertexArray = FloatBuffers.create(RECTANGLE_COORDS);
        texCoordArray = FloatBuffers.create(new float[]{
                left, bottom,
                right, bottom,
                left, top,
                right, top
        });
    }
}
