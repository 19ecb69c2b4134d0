/*
 * Stand-in for the GL rendering kit (com.lorbenix.lmglkit), a native renderer that is not rebuilt here.
 * It keeps the kit's bookkeeping (effects, filters, objects, textures, queued tasks) so that the app's
 * render controllers run against it; it draws nothing. Error codes: 0 is success, negative is failure.
 */
package com.lorbenix.lmglkit;

import android.app.Application;
import android.view.Surface;

import java.util.ArrayDeque;
import java.util.Iterator;

/** The kit's runtime: its helpers, the output surface and the queue of tasks for the render thread. */
public class LMGLKitRuntime {

    public static Application application;

    /** A queued task. */
    public static final class Task {
        public final long syncID;
        public final long taskID;
        public final LMGLKitHandler handler;

        Task(long syncID, long taskID, LMGLKitHandler handler) {
            this.syncID = syncID;
            this.taskID = taskID;
            this.handler = handler;
        }
    }

    public final LMGLKitEffectHelper effectHelper = new LMGLKitEffectHelper();
    public final LMGLKitObjectHelper objectHelper = new LMGLKitObjectHelper();
    public final LMGLKitTextureHelper textureHelper = new LMGLKitTextureHelper();
    public final ArrayDeque<Task> tasks = new ArrayDeque<>();
    public boolean initialized;
    public boolean released;
    public int fps;
    public boolean autoDetectFps;
    public boolean debugLineVisible;
    public Surface surface;
    public String layoutConfigFile;

    public static void setApplication(Application app) {
        application = app;
    }

    public int initialize(int fps) {
        if (initialized || fps <= 0) {
            return -1;
        }
        this.fps = fps;
        initialized = true;
        return 0;
    }

    public void setAutoDetectFPS(boolean auto) {
        autoDetectFps = auto;
    }

    public void setDebugLineVisible(boolean visible) {
        debugLineVisible = visible;
    }

    public LMGLKitEffectHelper getEffectHelper() {
        return effectHelper;
    }

    public LMGLKitObjectHelper getObjectHelper() {
        return objectHelper;
    }

    public LMGLKitTextureHelper getTextureHelper() {
        return textureHelper;
    }

    public int loadLayoutConfigFile(String path) {
        if (path == null) {
            return -1;
        }
        layoutConfigFile = path;
        return 0;
    }

    public int onDeviceCreated(Surface surface) {
        this.surface = surface;
        return 0;
    }

    public int onDeviceChanged(Surface surface) {
        this.surface = surface;
        return 0;
    }

    public int onDeviceDestroyed(Surface surface) {
        if (this.surface == surface) {
            this.surface = null;
        }
        return 0;
    }

    public int dispatchTouchEvent(int action, float x, float y) {
        return initialized ? 0 : -1;
    }

    /** Runs the task at once on the calling thread. */
    public int dispatchSync(boolean foreground, long syncID, long taskID, LMGLKitHandler handler) {
        if (handler == null) {
            return -1;
        }
        handler.onLMGLKitHandlerExecute(!released);
        return 0;
    }

    /** Queues the task for the render thread. */
    public synchronized int dispatchASync(boolean foreground, long syncID, long taskID, LMGLKitHandler handler) {
        if (handler == null || released) {
            return -1;
        }
        tasks.add(new Task(syncID, taskID, handler));
        notifyAll();
        return 0;
    }

    /** Drops the queued tasks of the sync id and task id. */
    public synchronized int dispatchCancel(long syncID, long taskID) {
        int removed = 0;
        for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
            Task t = it.next();
            if (t.syncID == syncID && t.taskID == taskID) {
                it.remove();
                removed++;
            }
        }
        return removed > 0 ? 0 : -1;
    }

    /** Runs every queued task now. */
    public int dispatchFlush() {
        Task t;
        while ((t = poll()) != null) {
            t.handler.onLMGLKitHandlerExecute(!released);
        }
        return 0;
    }

    public synchronized int dispatchWakeup() {
        notifyAll();
        return 0;
    }

    public synchronized Task poll() {
        return tasks.poll();
    }

    /** Releases the runtime; tasks still queued run with valid false. */
    public void release() {
        synchronized (this) {
            released = true;
            notifyAll();
        }
        dispatchFlush();
        effectHelper.effects.clear();
        objectHelper.objects.clear();
        textureHelper.textures.clear();
        surface = null;
    }
}
