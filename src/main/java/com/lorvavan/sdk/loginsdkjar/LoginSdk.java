package com.lorvavan.sdk.loginsdkjar;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * One request to the login server: a path under the server's address, its parameters, the HTTP
 * method and the listener that gets the Response. execute() sends it and waits for the answer, so
 * callers read their result right after it returns.
 *
 * The server's address and paths are hidden strings; serverUrl is the setting that points the
 * requests at a server, and while it is empty every request ends with an error response.
 */
public class LoginSdk {

    /** Receives the server's answer to a request. */
    public interface EventListener2 {
        void onResponse(Response response);
    }

    /** A listener that also hears how much of a request body has been written. */
    public interface ProgressCallback extends EventListener2 {
        void onProgress(long done, long total);
    }

    /** Callbacks that get the whole response. */
    public interface TokenCallback {
        void onCompleted(Response response);
    }

    public interface SimpleCallback {
        void onCompleted(Response response);
    }

    public interface SignedCallback {
        void onCompleted(Response response);
    }

    public interface RegisterCallback {
        void onCompleted(Response response);
    }

    public interface RefreshCallback {
        void onCompleted(Response response);
    }

    public interface CodeCallback {
        void onCompleted(Response response);
    }

    /** A callback that gets the answer already read as a GraphRawObject. */
    public interface RequestCallbackA {
        void onCompleted(GraphRawObject graphObject, Response response);
    }

    /** Holders that the response handlers fill with the answer they read. */
    public interface LoginCallback {
    }

    public interface CallbackB {
    }

    public interface CallbackC {
    }

    public interface CallbackE {
    }

    public interface CallbackF {
    }

    public interface CallbackG {
    }

    public interface CallbackH {
    }

    /** Told how resolving and connecting to a host went. */
    public interface ReportListener {
        void onReport(String hostName, long dnsTime, long connectTime, boolean ipv6, Exception e);
    }

    public static final String PATH_AUTH;
    public static final String PATH_TOKEN;
    public static final String PATH_SIMPLE;
    public static final String PATH_SIGNED;
    public static final String PATH_REGISTER;
    public static final String PATH_REFRESH;
    public static final String PATH_QUERY;
    public static final String PATH_LOGOUT;
    public static final String PATH_CODE;
    public static final String PARAM_ID;
    public static final String PARAM_ACCOUNT;

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        PATH_AUTH = decoder.decode(new byte[]{}, new byte[]{});
        PATH_TOKEN = decoder.decode(new byte[]{}, new byte[]{});
        PATH_SIMPLE = decoder.decode(new byte[]{}, new byte[]{});
        PATH_SIGNED = decoder.decode(new byte[]{}, new byte[]{});
        PATH_REGISTER = decoder.decode(new byte[]{}, new byte[]{});
        PATH_REFRESH = decoder.decode(new byte[]{}, new byte[]{});
        PATH_QUERY = decoder.decode(new byte[]{}, new byte[]{});
        PATH_LOGOUT = decoder.decode(new byte[]{}, new byte[]{});
        PATH_CODE = decoder.decode(new byte[]{}, new byte[]{});
        PARAM_ID = decoder.decode(new byte[]{}, new byte[]{});
        PARAM_ACCOUNT = decoder.decode(new byte[]{}, new byte[]{});
    }

    /** The login server's address, the setting that points requests at a server; empty: none. */
    public static volatile String serverUrl = "";

    public static final int TIMEOUT_MILLIS = 15000;
    /** The header that carries the app version: a hidden string, sent only when it names one. */
    static final String VERSION_HEADER = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public final Object session;
    public final String path;
    public final Bundle parameters;
    public final HttpMethod method;
    public final EventListener2 callback;
    public final String version;
    /** Send over HTTPS even when the server address says HTTP. */
    public boolean secure;

    public LoginSdk(Object session, String path, Bundle parameters, HttpMethod method, EventListener2 callback) {
        this(session, path, parameters, method, callback, null);
    }

    public LoginSdk(Object session, String path, Bundle parameters, HttpMethod method, EventListener2 callback, String version) {
        this.session = session;
        this.path = path == null ? "" : path;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.method = method == null ? HttpMethod.GET : method;
        this.callback = callback;
        this.version = version;
    }

    /** The parameters every request starts from: the device's identifiers, once known. */
    public static Bundle defaultParameters() {
        Bundle bundle = new Bundle();
        if (DeviceIdentifiers.metaValueFirst != null) {
            bundle.putString(DeviceIdentifiers.metaKeyFirst, DeviceIdentifiers.metaValueFirst);
        }
        if (DeviceIdentifiers.metaValueSecond != null) {
            bundle.putString(DeviceIdentifiers.metaKeySecond, DeviceIdentifiers.metaValueSecond);
        }
        return bundle;
    }

    /**
     * The answer read as a GraphRawObject; a failed request, an HTTP error status or a body that
     * is not JSON throws.
     */
    public static GraphRawObject parseGraphObject(Response response) {
        if (response == null) {
            throw new LiveLoginSdkException();
        }
        if (response.error != null) {
            if (response.error.exception != null) {
                throw response.error.exception;
            }
            LiveLoginSdkException exception = new LiveLoginSdkException();
            exception.setExceptionRet(response.error.statusCode);
            throw exception;
        }
        GraphRawObject object = response.getResultAs(GraphRawObject.class);
        if (object == null) {
            throw new LiveLoginSdkException();
        }
        return object;
    }

    /** Sends the request, waits for the answer and hands it to the listener, then returns it. */
    public Response execute() {
        Response response = send();
        if (callback != null) {
            callback.onResponse(response);
        }
        return response;
    }

    public String encodedParameters() {
        Uri.Builder builder = new Uri.Builder();
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            builder.appendQueryParameter(key, value == null ? "" : String.valueOf(value));
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    public String buildUrl() {
        String base = serverUrl;
        if (secure && base.startsWith("http://")) {
            base = "https://" + base.substring("http://".length());
        }
        String url = base + path;
        if (method != HttpMethod.POST && !parameters.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + encodedParameters();
        }
        return url;
    }

    public Response send() {
        if (TextUtils.isEmpty(serverUrl)) {
            return new Response(null, new CmLoginSdkRequestError(null, new IOException("no login server set")));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method.name());
            if (version != null && !VERSION_HEADER.isEmpty()) {
                connection.setRequestProperty(VERSION_HEADER, version);
            }
            if (method == HttpMethod.POST) {
                byte[] body = encodedParameters().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return Response.fromBody(connection, in == null ? null : readAll(in));
        } catch (IOException e) {
            return new Response(connection, new CmLoginSdkRequestError(connection, e));
        }
    }

    public static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
