/*
 * Process-wide holder of camera session state in atomic references: the open controller, the
 * camera thread, and the config and settings the controller was opened with. startRequest
 * validates and clones a request, builds an open action that may be chained to a preview action,
 * and executes it. CleanupCallback then fills or clears the stored state from the action's result.
 * finalize shuts the thread down and drops the stored config and settings.
 */
package app.session3;

import java.util.concurrent.atomic.AtomicReference;

import app.camera.action.ActionResultListener;
import app.camera.action.CameraAction;
import app.camera.action.CameraOpenAction;
import app.camera.action.CameraPreviewAction;
import app.camera2.CameraController2;
import app.camera2.CameraOptions;
import app.camera2.CameraSettings;
import app.camera2.CameraThread;

public final class SessionManager {

    /**
     * Set by CleanupCallback after a successful open, and cleared on failure, by ClearCallback on
     * success, and by startRequest before each new open.
     */
    public final AtomicReference<CameraController2> connection;
    public final AtomicReference<CameraThread> channel;
    public final AtomicReference<CameraOptions> request;
    public final AtomicReference<CameraSettings> options;

    /**
     * 单例实现
     */
    public static volatile SessionManager instance = null;

    public SessionManager() {
        this.connection = new AtomicReference<>();
        this.channel = new AtomicReference<>();
        this.request = new AtomicReference<>();
        this.options = new AtomicReference<>();
    }

    /**
     * The volatile field lets the unlocked first check see a fully built instance, and the second
     * check inside the lock stops two threads from each creating one.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 once the action is executed, or a negative code for the first failed check, in
     * this order: -1 null config, -2 invalid config, -3 no camera thread, -4 config clone returned
     * null, -5 invalid settings clone. A null config gives -1 even when no thread exists.
     */
    public static int startRequest(SessionManager manager, boolean initial, CameraOptions config, CameraSettings settings, ActionResultListener listener) {
        if (config == null) {
            return -1;
        } else if (config.isInvalid()) {
            return -2;
        } else {
            CameraThread thread = manager.getChannel();
            if (thread == null) {
                return -3;
            } else {
                CameraOptions configCopy = config.clone();
                if (configCopy == null) {
                    return -4;
                } else {
                    CameraSettings settingsCopy = null;
                    if (settings != null) {
                        settingsCopy = settings.clone();
                    }

                    boolean hasSettings;
                    // Settings are optional: null settings, or a clone that returns null, skip the
                    // preview action instead of failing.
                    if (settingsCopy != null) {
                        if (settingsCopy.isInvalid()) {
                            return -5;
                        }

                        hasSettings = true;
                    } else {
                        hasSettings = false;
                    }

                    CameraAction action = null;
                    if (hasSettings) {
                        CameraPreviewAction previewAction = new CameraPreviewAction(initial, thread, null);
                        previewAction.previewConfig = settingsCopy;
                        action = previewAction;
                    }

                    // The preview action goes into the open action's constructor, and both report
                    // to the same CleanupCallback, so either result updates the session state.
                    CameraOpenAction openAction = new CameraOpenAction(initial, thread, action);
                    openAction.cameraConfig = configCopy;
                    openAction.listener = new CleanupCallback(manager, openAction, configCopy, settingsCopy, listener);
                    if (hasSettings) {
                        action.listener = (CleanupCallback) openAction.listener;
                    }

                    // A previous connection is released, never handed on to the new request.
                    CameraController2 previous = null;
                    CameraController2 connection = manager.getConnection();
                    // An existing controller gets startCapture and the stored state is cleared
                    // before the new open action runs.
                    if (connection != null) {
                        connection.startCapture();
                        manager.connection.set(null);
                        manager.request.set(null);
                        manager.options.set(null);
                    } else {
                        previous = connection;
                    }

                    openAction.execute(previous);
                    return 0;
                }
            }
        }
    }

    public CameraController2 getConnection() {
        return this.connection.get();
    }

    public final CameraThread getChannel() {
        return this.channel.get();
    }


    @Override
    public void finalize() throws Throwable {
        CameraThread thread = this.channel.getAndSet(null);
        if (thread != null) {
            thread.shutdown();
        }
        this.request.set(null);
        this.options.set(null);
        super.finalize();
    }
}
