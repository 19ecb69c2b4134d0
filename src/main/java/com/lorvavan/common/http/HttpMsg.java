package com.lorvavan.common.http;

import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request as the app's HTTP layer sends it: address, method, headers, body parameters,
 * the form the answer is wanted in, and the listener told of each step.
 */
public class HttpMsg {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    public enum ResponseType {
        TEXT, BINARY, STREAM
    }

    /**
     * Told of each step of a request. Every step does nothing unless overridden. Some outcomes
     * were written under several names (a text answer as onResponse, onStringResponse or
     * onStringContent, a failure as onError, onFailure or onRequestFailed, the end as onFinish,
     * onComplete or onEnd); whichever of them a listener overrides is the one told, from whichever
     * name the sender calls.
     */
    public interface HttpMsgListener {
        default void onStart() {
            dispatch(this, STARTED, NO_ARGS);
        }

        default void onRequestStart() {
            dispatch(this, STARTED, NO_ARGS);
        }

        default void onSending() {
            dispatch(this, STARTED, NO_ARGS);
        }

        default void markStart() {
        }

        default void beforeConnect() {
        }

        default void afterConnect() {
        }

        default void beforeSend() {
        }

        default void afterSend() {
        }

        default void beforeReadContent() {
        }

        default void onReadStart() {
        }

        default void afterReadContent() {
        }

        default void onCacheLoaded() {
        }

        default void onRetry() {
        }

        default void onRetry(int retryCount, int delay) {
            onRetry();
        }

        default void onSendStart() {
        }

        default void onSendComplete() {
        }

        default void onReadComplete() {
        }

        default void onCallStart() {
        }

        default void onDnsStart() {
        }

        default void onDnsEnd() {
        }

        default void onSecureConnectStart() {
        }

        default void onSecureConnectEnd() {
        }

        default void onConnectFailed() {
        }

        default void onRedirect() {
        }

        default void onCancel() {
            dispatch(this, CANCELED, NO_ARGS);
        }

        default void onCanceled() {
            dispatch(this, CANCELED, NO_ARGS);
        }

        default void onProgress() {
        }

        default void onProgress(int progress, int max) {
        }

        default void onNetworkError() {
        }

        default void onNoNetwork() {
        }

        default void onPrepare() {
        }

        default void onSent() {
        }

        default void onException(Exception e) {
        }

        default void onServerError() {
        }

        default void onFinish() {
            dispatch(this, FINISHED, NO_ARGS);
        }

        default void onComplete() {
            dispatch(this, FINISHED, NO_ARGS);
        }

        default void onEnd() {
            dispatch(this, FINISHED, NO_ARGS);
        }

        default void onError(Exception e) {
            dispatch(this, FAILED, EXCEPTION_ARG, e);
        }

        default void onFailure(Exception e) {
            dispatch(this, FAILED, EXCEPTION_ARG, e);
        }

        default void onRequestFailed(Exception e) {
            dispatch(this, FAILED, EXCEPTION_ARG, e);
        }

        default void onConnectException(Exception e) {
            dispatch(this, FAILED, EXCEPTION_ARG, e);
        }

        default void onSendFailed(Exception e) {
            dispatch(this, FAILED, EXCEPTION_ARG, e);
        }

        default void onPrepareFailed(Exception e) {
            dispatch(this, FAILED, EXCEPTION_ARG, e);
        }

        default void onSocketTimeOut(Exception e) {
            dispatch(this, FAILED, EXCEPTION_ARG, e);
        }

        default void onResponseText(int responseCode, HashMap<String, String> headers, int length, String body, int requestCount) {
            dispatch(this, TEXT_ANSWER, TEXT_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onTextResponse(int responseCode, HashMap<String, String> headers, int length, String body, int requestCount) {
            dispatch(this, TEXT_ANSWER, TEXT_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onResponse(int responseCode, HashMap<String, String> headers, int length, String body, int requestCount) {
            dispatch(this, TEXT_ANSWER, TEXT_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onStringResponse(int responseCode, HashMap<String, String> headers, int length, String body, int requestCount) {
            dispatch(this, TEXT_ANSWER, TEXT_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onStringContent(int responseCode, HashMap<String, String> headers, int length, String body, int requestCount) {
            dispatch(this, TEXT_ANSWER, TEXT_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onResponseBytes(int responseCode, HashMap<String, String> headers, int length, byte[] body, int requestCount) {
            dispatch(this, BYTES_ANSWER, BYTES_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onBinaryResponse(int responseCode, HashMap<String, String> headers, int length, byte[] body, int requestCount) {
            dispatch(this, BYTES_ANSWER, BYTES_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onBytesResponse(int responseCode, HashMap<String, String> headers, int length, byte[] body, int requestCount) {
            dispatch(this, BYTES_ANSWER, BYTES_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onBytesContent(int responseCode, HashMap<String, String> headers, int length, byte[] body, int requestCount) {
            dispatch(this, BYTES_ANSWER, BYTES_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onResponse(int responseCode, HashMap<String, String> headers, int length, InputStream body, int requestCount) {
            dispatch(this, STREAM_ANSWER, STREAM_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onStreamResponse(int responseCode, HashMap<String, String> headers, int length, InputStream body, int requestCount) {
            dispatch(this, STREAM_ANSWER, STREAM_ARGS, responseCode, headers, length, body, requestCount);
        }

        default void onStreamContent(int responseCode, HashMap<String, String> headers, int length, InputStream body, int requestCount) {
            dispatch(this, STREAM_ANSWER, STREAM_ARGS, responseCode, headers, length, body, requestCount);
        }
    }

    /** A listener to extend, overriding only the steps it cares about. */
    public abstract static class HttpCallback implements HttpMsgListener {
    }

    static final Class<?>[] NO_ARGS = {};
    static final Class<?>[] EXCEPTION_ARG = {Exception.class};
    static final Class<?>[] TEXT_ARGS = {int.class, HashMap.class, int.class, String.class, int.class};
    static final Class<?>[] BYTES_ARGS = {int.class, HashMap.class, int.class, byte[].class, int.class};
    static final Class<?>[] STREAM_ARGS = {int.class, HashMap.class, int.class, InputStream.class, int.class};
    static final String[] CANCELED = {"onCancel", "onCanceled"};
    static final String[] STARTED = {"onStart", "onRequestStart", "onSending"};
    static final String[] FINISHED = {"onFinish", "onComplete", "onEnd"};
    static final String[] FAILED = {"onError", "onFailure", "onRequestFailed", "onConnectException", "onSendFailed", "onPrepareFailed"};
    static final String[] TEXT_ANSWER = {"onResponseText", "onTextResponse", "onResponse", "onStringResponse", "onStringContent"};
    static final String[] BYTES_ANSWER = {"onResponseBytes", "onBinaryResponse", "onBytesResponse", "onBytesContent"};
    static final String[] STREAM_ANSWER = {"onResponse", "onStreamResponse", "onStreamContent"};

    /**
     * Hands an event to the one of its names that the listener's class implements; nothing
     * happens when it implements none.
     */
    static void dispatch(Object listener, String[] names, Class<?>[] types, Object... args) {
        for (String name : names) {
            try {
                java.lang.reflect.Method method = listener.getClass().getMethod(name, types);
                if (!method.getDeclaringClass().isInterface()) {
                    method.setAccessible(true);
                    method.invoke(listener, args);
                    return;
                }
            } catch (NoSuchMethodException e) {
                // not under this name
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    public String url = "";
    /** Where a redirect pointed the request; when set it is sent there instead of url. */
    public String redirectUrl;
    public Method method = Method.GET;
    public ResponseType responseType = ResponseType.TEXT;
    public HashMap<String, String> headers = new HashMap<>();
    /** Parameters as "key=value" pairs separated by commas, for the IM channel. */
    public String params;
    /** Form parameters: the query of a GET, the body of a POST or PUT without a body of its own. */
    public HashMap<String, String> requestParams = new HashMap<>();
    public String textBody;
    public byte[] binaryBody;
    /** Send binaryBody even when there is a textBody. */
    public boolean preferBinaryBody;
    public HttpMsgListener listener;
    public volatile boolean canceled;
    public boolean needRetry = true;
    public int retryCount;
    public int id;
    public int priority;
    public Object tag;
    public String name;
    public boolean useHttp;
    public boolean useHttp1;
    public boolean ensureHttpChecker;
    public String ipType;
    public String protocol;
    public long enqueueTime;
    /** Filled in as the request goes: the answer's code, the tries made, the error and the server address. */
    public int responseCode;
    public int times;
    public String errorMsg;
    public String ip;

    public HttpMsg(String url) {
        this.url = url;
    }

    public HttpMsg(HttpMsgListener listener) {
        this.listener = listener;
    }

    /** The address the request goes to: the redirect when there is one, else url, else the built one. */
    public String getUrl() {
        if (!TextUtils.isEmpty(redirectUrl)) {
            return redirectUrl;
        }
        return TextUtils.isEmpty(url) ? buildUrl() : url;
    }

    /** The address of this request; requests that make their address override this. */
    public String buildUrl() {
        return url;
    }

    /**
     * Makes the request ready to send: the address, and the form parameters as the query of a
     * GET or the body of a POST or PUT without a body of its own. False when there is no address.
     */
    public boolean buildRequest() throws Exception {
        String address = getUrl();
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            url = address;
        }
        if (requestParams.isEmpty()) {
            return true;
        }
        if (method == Method.GET) {
            url = url + (url.contains("?") ? "&" : "?") + encodeParams();
            requestParams.clear();
        } else if (TextUtils.isEmpty(textBody) && binaryBody == null) {
            textBody = encodeParams();
            if (!headers.containsKey("Content-Type")) {
                headers.put("Content-Type", "application/x-www-form-urlencoded");
            }
        }
        return true;
    }

    /** Called by the senders just before sending; fails when the request can't be built. */
    public void prepare() throws Exception {
        if (!buildRequest()) {
            throw new IllegalStateException("request has no address");
        }
    }

    public String encodeParams() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(Uri.encode(entry.getKey())).append('=')
                    .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return builder.toString();
    }

    /** Only messages that say so go over the IM channel; a plain message goes over HTTP. */
    /** Called as the request starts; requests that time themselves override it. */
    public void onRequestStart() {
    }

    /** Called with an answer read as JSON; requests that hand it on override it. */
    public void onJsonResponse(org.json.JSONObject json) {
    }

    /** Whether the answer is handed on as a stream rather than read whole. */
    public boolean isStreamResponse() {
        return responseType == ResponseType.STREAM;
    }

    public boolean canSendViaIm() {
        return false;
    }

    public void onEnqueued() {
        enqueueTime = System.currentTimeMillis();
    }

    /** Whether this message (or, for a batch, one of its messages) has the given name. */
    public boolean hasMsgNamed(String msgName) {
        return TextUtils.equals(msgName, name);
    }

    public boolean matchesTag(String tag) {
        return tag != null && tag.equals(this.tag);
    }

    public void cancel() {
        canceled = true;
    }

    /** Tells the listener that the request was canceled. */
    public void notifyCanceled(Exception reason) {
        canceled = true;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public String toLogString() {
        return "HttpMsg{id=" + id + ", " + method + " " + getUrl() + ", retry=" + retryCount + "}";
    }
}
