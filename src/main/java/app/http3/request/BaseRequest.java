package app.http3.request;

import java.util.Map;

import app.http3.ResponseHandler;

import okhttp3.Headers;
import okhttp3.Request;

/** A request of the small HTTP library: url, tag, parameters and headers, turned into an OkHttp request. */
public abstract class BaseRequest {
    public String url;
    public Object tag;
    public Map<String, String> params;
    public Map<String, String> headers;
    public ResponseHandler progressListener;

    public BaseRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    public Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    public abstract Request buildRequest();
}
