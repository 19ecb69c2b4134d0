/*
 * Single-method callback through which a ConfigData result is handed to its implementer.
 */
package app.callback2;

import config.ConfigData;

public interface ResultCallback {
    void onResult(ConfigData configData);
}
