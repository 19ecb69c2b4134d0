package app.sync;

import org.json.JSONObject;

/**
 * The sync configuration that the server answered, as it was sent.
 */
public class SyncConfig {

    public final JSONObject json;

    public SyncConfig(JSONObject json) {
        this.json = json;
    }
}
