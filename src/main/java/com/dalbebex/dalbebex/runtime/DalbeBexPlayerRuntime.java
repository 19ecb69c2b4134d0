/*
 * Declares static native entry points into the "aw" library for a player: setup and teardown with
 * a license file path, playback control (play, pause, seek, stop), state and duration queries, and
 * device lifecycle calls that take a layout object. The static initializer loads the library at
 * most once per process, coordinated with the other runtime class through the flag in RunState.
 */
package com.dalbebex.dalbebex.runtime;

import java.util.concurrent.atomic.AtomicBoolean;

import app.state.RunState;

public class DalbeBexPlayerRuntime {

    static {
        // The native library is shared with VVGiftPlayerRuntime and is loaded only once.
        AtomicBoolean libraryLoaded = RunState.libraryLoaded;
        synchronized (libraryLoaded) {
            if (libraryLoaded.compareAndSet(false, true)) {
                try {
                    System.loadLibrary("aw");
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static native int initialize(String runLicFilePath, boolean enableLogging);
    public static native int release();

    public static native boolean invalid();

    public static native int play();

    public static native int pause();
    public static native int seek(float milliseconds);
    public static native int stop();

    public static native int state();

    public static native float duration();

    public static native int onDeviceCreated(Object rLayout);
    public static native int onDeviceChanged(Object rLayout);
    public static native int onDeviceDestroyed(Object rLayout);
}
