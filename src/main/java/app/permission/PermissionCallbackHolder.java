/*
 * Holds the consumer that PermissionRequester hands the combined grant result to; of the
 * constructor arguments only the callback is kept.
 */
package app.permission;

import androidx.core.util.Consumer;

public class PermissionCallbackHolder {
    public Consumer<Boolean> callback;

    public PermissionCallbackHolder(int eventType, String[] permissions, Consumer<Boolean> callback) {
        this.callback = callback;
    }
}
