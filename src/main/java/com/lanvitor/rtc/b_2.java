package com.lanvitor.rtc;

import android.opengl.GLES20;

/**
 * Sets a vec2 uniform of the current GL program (queued to run before the next draw).
 */
public final class b_2 implements Runnable {
    public final int location;
    public final float[] values;

    public b_2(int location, float[] values) {
        this.location = location;
        this.values = values;
    }

    @Override
    public void run() {
        GLES20.glUniform2fv(location, 1, values, 0);
    }
}
