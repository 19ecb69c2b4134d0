/*
 * Callback contract for an HTTP call: subclasses turn an OkHttp Response into a result of type T
 * in parseResponse and receive outcomes through onSuccess or onFailure.
 */
package app.http3;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ResponseHandler<T> {
    /**
     * No-op handler for callers that need a handler but ignore the outcome; its parseResponse
     * returns null.
     */
    public static ResponseHandler EMPTY = new ResponseHandler<Object>() {
        @Override
        public void onSuccess(Object result) {

        }

        @Override
        public void onFailure(Call call, Exception ex) {

        }

        @Override
        public Object parseResponse(Response response) throws Exception {
            return null;
        }
    };

    public ResponseHandler() {
    }

    public abstract void onSuccess(T response);

    /**
     * Optional hook that does nothing unless it is overridden.
     */
    public void onProgress(float progress) {
    }

    public abstract void onFailure(Call call, Exception ex);

    public abstract T parseResponse(Response response) throws Exception;
}
