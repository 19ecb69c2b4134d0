package app.upload2;

import okhttp3.Response;

/** A COS HTTP response: the OkHttp response it wraps. */
public class HttpResponse {
    public final Response rawResponse;

    public HttpResponse(Response rawResponse) {
        this.rawResponse = rawResponse;
    }

    public int getCode() {
        return rawResponse.code();
    }

    public String getMessage() {
        return rawResponse.message();
    }
}
