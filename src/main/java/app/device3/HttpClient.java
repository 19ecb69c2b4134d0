/*
 * Holds a shared OkHttp client, built on the first getInstance call, and sends asynchronous
 * requests through it. Every connection uses a custom DNS resolver and a network interceptor that,
 * when not on Wi-Fi, copies the IP of the connected route into resolvedHost, the same field the
 * resolve tasks write. Timeouts are fixed when the client is built, so later getInstance calls can
 * only replace baseUrl.
 */
package app.device3;

import android.text.TextUtils;

import app.bridge.ViewUtils;

import app.dns.DnsResolver2;
import app.log.NetworkMonitor;
import app.metrics.TimingListener;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

    // XOR-decodes an obfuscated constant; the result is not kept
    static {
        byte[] bs = {};
        byte[] key = {68, -30};
        int i = 0;
        int k = 0;
        while (i < bs.length) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        new String(bs, StandardCharsets.UTF_8);
    }
    /**
     * Created lazily while holding the class lock in getInstance.
     */
    public static HttpClient instance;
    public OkHttpClient client;
    public TimingListener eventRecorder;
    /**
     * Written from resolve-task threads and from OkHttp interceptor threads without locking; it
     * stays empty until one of them succeeds.
     */
    public String resolvedHost = "";
    public String baseUrl;

    /**
     * timeoutSecond takes effect only when this call creates the instance; after that, a non-empty
     * baseUrl replaces the stored one, and null or empty leaves it as it is.
     */
    public static HttpClient getInstance(String baseUrl, int timeoutSecond) {
        synchronized (HttpClient.class){
            if (null == instance) {
                instance = new HttpClient(baseUrl, timeoutSecond);
            } else {
                //refresh baseUrl
                if(null != baseUrl && !TextUtils.isEmpty(baseUrl)) {
                    instance.baseUrl = baseUrl;
                }
            }
        }

        return instance;
    }

    public HttpClient(String baseUrl, int timeoutSeconds) {
        this.baseUrl = baseUrl;
        eventRecorder = new TimingListener();
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        this.client = builder
                .dns(new DnsResolver2())
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addNetworkInterceptor(new RouteAddressInterceptor())
                .eventListener(eventRecorder)
                .build();
    }

    /**
     * Builds the URL and the HTTP method string through the shared decoder, then enqueues the call
     * so cb runs on an OkHttp worker thread; the request has no body.
     */
    public void sendRequest(String url, Callback cb) {
        StringDecoder decoder = DecoderHolder.decoder;
        String u = ViewUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), url);
        decoder.decode(new byte[]{}, new byte[]{});
        Request request = new Request.Builder()
                .url(u)
                .method(decoder.decode(new byte[]{}, new byte[]{}), null)
                .build();

        Call call = client.newCall(request);
        call.enqueue(cb);
    }

    public class RouteAddressInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            Objects.toString(request.url());
            decoder.decode(new byte[]{}, new byte[]{});
            Objects.toString(chain.connection());
            Objects.toString(request.headers());
            // records the address actually connected to
            if(!NetworkMonitor.isWifi()) {
                // A network interceptor always sees a live connection, so chain.connection() is
                // non-null here; this overwrites any address stored by the resolve tasks.
                resolvedHost = chain.connection().route().socketAddress().getAddress().getHostAddress();
            }

            return chain.proceed(request);

        }
    }

}
