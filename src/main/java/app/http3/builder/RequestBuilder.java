package app.http3.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import app.http3.request.GetRequest;
import app.http3.request.RequestCall;

/** Builds a GET request from a url and its query parameters. */
public class RequestBuilder {
    public String url;
    public Object tag;
    public Map<String, String> params;
    public Map<String, String> headers;

    public RequestBuilder addParam(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new GetRequest(url, tag, params, headers));
    }
}
