/*
 * Runs one of two deferred calls: kind 0 reports a room-disconnect value to the engine, and kind 1
 * uploads a vec2 uniform to the current GL program.
 */
package com.lanvitor.rtc;

import android.opengl.GLES20;

import com.lanvitor.rtc.callback.LVRTCCallback;

import java.nio.FloatBuffer;

import app.render.GlProgram;

public final class EngineTask implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    public EngineTask(LVRTCCallback lvrtcCallback, int i) {
        this.kind = 0;
        this.target = lvrtcCallback;
        this.value = i;
    }

    public EngineTask(int i, float[] fArr) {
        this.kind = 1;
        this.value = i;
        this.target = fArr;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LVRTCEngine.notifyRoomDisconnect((LVRTCCallback) this.target, this.value);
                return;
            default:
                int currentProgram = GlProgram.currentProgram;
                // Count 1 reads the first two floats of the array into the uniform at location
                // value; like any GLES20 call, it needs a current GL context on this thread.
                GLES20.glUniform2fv(this.value, 1, FloatBuffer.wrap((float[]) this.target));
                return;
        }
    }
}
