package app.sync;

import org.json.JSONObject;

import app.analytics3.ParcelWriter;
import kotlin.jvm.functions.Function1;

/** Reads the sync config from a JSON response, as HttpResponseHandler does for a text one. */
public final class ResponseParser implements Function1<JSONObject, SyncConfig> {
    public static final ResponseParser INSTANCE = new ResponseParser();

    @Override
    public SyncConfig invoke(JSONObject json) {
        return ParcelWriter.parseConfig(ParcelWriter.instance, json);
    }
}
