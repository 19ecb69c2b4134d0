/*
 * Stand-in for the GL rendering kit (com.lorbenix.lmglkit), a native renderer that is not rebuilt here.
 * It keeps the kit's bookkeeping (effects, filters, objects, textures, queued tasks) so that the app's
 * render controllers run against it; it draws nothing. Error codes: 0 is success, negative is failure.
 */
package com.lorbenix.lmglkit;

/** The render thread: runs the runtime's queued tasks until stopped. */
public class LMGLKitThread {

    public final LMGLKitRuntime runtime;
    public Thread thread;
    public volatile boolean running;

    public LMGLKitThread(LMGLKitRuntime runtime) {
        this.runtime = runtime;
    }

    public boolean start() {
        if (running || runtime == null) {
            return false;
        }
        running = true;
        thread = new Thread(this::loop, "LMGLKitThread");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public void loop() {
        while (running) {
            LMGLKitRuntime.Task task;
            synchronized (runtime) {
                task = runtime.poll();
                if (task == null) {
                    try {
                        runtime.wait(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
            }
            task.handler.onLMGLKitHandlerExecute(!runtime.released);
        }
    }

    public void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
