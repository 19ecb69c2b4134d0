/*
 * Base class for units whose lifecycle hooks ModuleManager calls while stepping each instance's
 * state field toward its own. Subclasses override the hooks, and the @CallSuper ones must call up.
 */
package app.module;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public class Module<T extends ModuleHost> {

    public final String tag;
    public ModuleHost owner;
    /**
     * Starts at STATE_UNKNOWN (-1); ModuleManager.syncModule moves it one step at a time toward
     * the manager's state.
     */
    public int state;

    public Module() {
        tag = getClass().getSimpleName();
        state = ModuleManager.STATE_UNKNOWN;
    }

    @CallSuper
    public void attach(@NonNull T meHost) {
        this.owner = meHost;
    }

    @CallSuper
    public void onStart() {

    }

    @CallSuper
    public void onStop() {

    }

    @CallSuper
    public void onResume() {

    }

    @CallSuper
    public void onPause() {

    }

    @CallSuper
    public void onViewCreated(@NonNull View v) {

    }

    public void onBindView(@NonNull View v) {

    }

    @CallSuper
    public void onDestroy() {

    }
}
