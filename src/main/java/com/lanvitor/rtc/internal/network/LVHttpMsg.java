package com.lanvitor.rtc.internal.network;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request for LVHttpManager: its URL, method, headers, body, priority, retries and listener.
 */
public class LVHttpMsg {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    public enum ResponseType {
        TEXT, BINARY, STREAM
    }

    public interface HttpMsgListener {
        void beforeSend();

        void afterSend();

        void afterConnect();

        void beforeReadContent();

        void onResponse(int responseCode, HashMap<String, String> headers, int length, String content);

        void onResponse(int responseCode, HashMap<String, String> headers, int length, byte[] content);

        void onResponse(int responseCode, HashMap<String, String> headers, int length, InputStream content);

        void onError(LVHttpException e);

        void onSocketTimeOut(Exception exception);
    }

    public static abstract class AbstractHttpMsgListener implements HttpMsgListener {
        @Override
        public void beforeSend() {
        }

        @Override
        public void afterSend() {
        }

        @Override
        public void afterConnect() {
        }

        @Override
        public void beforeReadContent() {
        }

        @Override
        public void onResponse(int responseCode, HashMap<String, String> headers, int length, String content) {
        }

        @Override
        public void onResponse(int responseCode, HashMap<String, String> headers, int length, byte[] content) {
        }

        @Override
        public void onResponse(int responseCode, HashMap<String, String> headers, int length, InputStream content) {
        }

        @Override
        public void onError(LVHttpException e) {
        }

        @Override
        public void onSocketTimeOut(Exception exception) {
        }
    }

    private int id;
    private String url;
    private String redirectUrl;
    private Method method = Method.GET;
    private ResponseType type = ResponseType.TEXT;
    private Map<String, String> headers = new HashMap<>();
    private String reqTextData;
    private byte[] reqBinaryData;
    private boolean multipartMode;
    private int priority;
    private int retry;
    private volatile boolean canceled;
    private HttpMsgListener listener;

    public LVHttpMsg(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public ResponseType getType() {
        return type;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getReqTextData() {
        return reqTextData;
    }

    public byte[] getReqBinaryData() {
        return reqBinaryData;
    }

    public boolean isMultipartMode() {
        return multipartMode;
    }

    public int getPriority() {
        return priority;
    }

    public int getRetry() {
        return retry;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public HttpMsgListener getListener() {
        return listener;
    }

    public void setListener(HttpMsgListener listener) {
        this.listener = listener;
    }
}
