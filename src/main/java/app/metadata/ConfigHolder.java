/*
 * Wraps one CodeMapper, whose senders ValueHolder picks from when dispatching log messages.
 */
package app.metadata;

import androidx.annotation.NonNull;

import app.messaging.CodeMapper;

public class ConfigHolder {
    public CodeMapper config;

    public ConfigHolder(@NonNull CodeMapper config) {
        this.config = config;
    }
}
