package app.http3.request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.http2.HttpManager2;
import app.http3.ResponseHandler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** One executable request with its own timeouts; results reach the handler on the main thread. */
public class RequestCall {
    public final BaseRequest request;
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    public Call call;

    public RequestCall(BaseRequest request) {
        this.request = request;
    }

    public Call buildCall() {
        OkHttpClient client = HttpManager2.getInstance().client;
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connectTimeout > 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (readTimeout > 0) {
                builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            }
            if (writeTimeout > 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        call = client.newCall(request.buildRequest());
        return call;
    }

    public void execute(final ResponseHandler handler) {
        final ResponseHandler callback = handler != null ? handler : ResponseHandler.EMPTY;
        final HttpManager2 manager = HttpManager2.getInstance();
        buildCall().enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                manager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final Object result = callback.parseResponse(response);
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(call, e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
