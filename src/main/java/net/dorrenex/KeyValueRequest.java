/*
 * Sends one value plus an integer type as extra parameters to an endpoint under NetConfig's base
 * URL. Any non-empty reply counts as success (1), an empty or null one gives 2, and nothing is
 * parsed into a payload.
 */
package net.dorrenex;

import android.text.TextUtils;

import app.net.request.SessionManager;

import app.network3.NetConfig;

import app.text.UiHelper;

import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class KeyValueRequest extends SessionManager.ApiRequest {

    public String value;
    public int type;

    public KeyValueRequest(String value, int type, EventCallback eventCallback) {
        super(true);
        this.value = value;
        this.type = type;
        this.callback = eventCallback;
    }

    @Override
    public int parseErrorCode(String response) {
        if(TextUtils.isEmpty(response)){
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // The value goes in under one key, then UiHelper.putIntoMap receives the same map together
        // with type.
        HashMap<String, String> postParameters = new HashMap<>();
        postParameters.put(new String(new byte[]{}, StandardCharsets.UTF_8), value);
        UiHelper.putIntoMap(new StringBuilder(), this.type, "", postParameters, new String(new byte[]{}, StandardCharsets.UTF_8));
        return postParameters;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }
}
