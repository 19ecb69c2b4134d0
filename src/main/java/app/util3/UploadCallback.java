/*
 * Listens to one upload HttpMsg, times it and reports each outcome to AppBridge.logThrowable.
 * markStart records the start time. The stream, string and bytes responses log a success with
 * contentLength. onFailure, onError and onSocketTimeOut log a failure with the exception and 1 in
 * that slot. The other hooks do nothing. AppGlobals.settings must be an AppBridge, or the cast
 * throws ClassCastException.
 */
package app.util3;

import com.lorvavan.common.http.HttpMsg;

import app.bridge2.AppBridge;
import app.context.AppGlobals;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Listener for the event upload request; reports the outcome of each request.
 */
public class UploadCallback implements HttpMsg.HttpMsgListener {

    public final HttpMsg request;
    /**
     * Stays 0 until markStart runs, so a result reported without it logs 0 as the start.
     */
    public long startTime;

    public UploadCallback(HttpMsg request) {
        this.request = request;
        this.startTime = 0;
    }

    @Override
    public void beforeConnect() {

    }

    @Override
    public void afterConnect() {

    }

    @Override
    public void beforeSend() {

    }

    @Override
    public void afterSend() {

    }

    @Override
    public void beforeReadContent() {

    }

    /**
     * Logs success with the request URL, start time, current time and contentLength; size,
     * headers, status code and the stream are not read.
     */
    @Override
    public void onStreamResponse(int size, HashMap<String, String> headers, int responseCode, InputStream response, int contentLength) {
        ((AppBridge) AppGlobals.settings).logThrowable(request.url, true, startTime, System.currentTimeMillis(), 0, 0, 0, 0, null, null, contentLength);
    }

    @Override
    public void markStart() {
        // Start time in epoch milliseconds; the result callbacks pair it with the current time.
        startTime = System.currentTimeMillis();
    }

    /**
     * Same success report as the stream case; the response string is ignored.
     */
    @Override
    public void onStringResponse(int size, HashMap<String, String> headers, int responseCode, String response, int contentLength) {
        ((AppBridge) AppGlobals.settings).logThrowable(request.url, true, startTime, System.currentTimeMillis(), 0, 0, 0, 0, null, null, contentLength);
    }

    /**
     * Failure report: false, the exception, and 1 where success passes contentLength.
     */
    @Override
    public void onFailure(Exception ex) {
        ((AppBridge) AppGlobals.settings).logThrowable(request.url, false, startTime, System.currentTimeMillis(), 0, 0, 0, 0, ex, null, 1);
    }

    @Override
    public void onProgress(int max, int current) {

    }

    /**
     * Same success report; the byte body is ignored.
     */
    @Override
    public void onBytesResponse(int size, HashMap<String, String> headers, int responseCode, byte[] response, int contentLength) {
        ((AppBridge) AppGlobals.settings).logThrowable(request.url, true, startTime, System.currentTimeMillis(), 0, 0, 0, 0, null, null, contentLength);
    }

    /**
     * Logs the same failure report as onFailure.
     */
    @Override
    public void onError(Exception ex) {
        ((AppBridge) AppGlobals.settings).logThrowable(request.url, false, startTime, System.currentTimeMillis(), 0, 0, 0, 0, ex, null, 1);
    }

    /**
     * A socket timeout is reported like any other failure, with its exception attached.
     */
    @Override
    public void onSocketTimeOut(Exception ex) {
        ((AppBridge) AppGlobals.settings).logThrowable(request.url, false, startTime, System.currentTimeMillis(), 0, 0, 0, 0, ex, null, 1);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRedirect() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCancel() {

    }
}
