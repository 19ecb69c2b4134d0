/*
 * Parses a response by reading its whole body into a String and leaves the outcome callbacks to
 * subclasses.
 */
package app.http3;

import okhttp3.Response;

abstract public class StringResponseHandler extends ResponseHandler {
    public StringResponseHandler() {
    }

    @Override
    public Object parseResponse(Response response) throws Exception {
        return response.body().string();
    }
}
