/*
 * Times one HTTP request and reports its outcome to the AppBridge held in AppGlobals.settings.
 * onRequestStart stamps the start time. Each response callback reports success with the current
 * time and the request count it receives, and each error callback reports failure with the
 * exception and a count of 1. The remaining callbacks do nothing.
 */
package app.report2;

import app.context.AppGlobals;
import app.bridge2.AppBridge;

import com.lorvavan.common.http.HttpMsg;

import java.io.InputStream;
import java.util.HashMap;

public class ReportingListener implements HttpMsg.HttpMsgListener{
    
    /**
     * Stays 0 if a response or error arrives before onRequestStart has run, and 0 is then reported
     * as the start time.
     */
    public long startTimeMillis = 0;    
    /**
     * Its url is read when the outcome is reported, not when the listener is made.
     */
    public final HttpMsg msg;

    public ReportingListener(HttpMsg msg){
        this.msg = msg;
    }

    @Override
    public void afterConnect() {

    }

    @Override
    public void afterSend() {

    }

    @Override
    public void onSending() {

    }

    @Override
    public void beforeReadContent() {

    }

    @Override
    public void onReadStart() {

    }

    @Override
    public void onProgress(int progress, int max) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRequestStart() {
        this.startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onRetry() {

    }

    /**
     * AppGlobals.settings must be an AppBridge here, or the cast throws. The response code,
     * headers and body are not passed on: only the url, success flag, start and end times, and
     * request count vary per call.
     */
    @Override
    public void onStringResponse(int responseCode, HashMap<String, String> responseHeaders, int length, String responseBody, int requestCount) {
        ((AppBridge) AppGlobals.settings).logThrowable(this.msg.url,true,this.startTimeMillis,System.currentTimeMillis(),
                0,0,0,0,null,null,requestCount);

    }

    @Override
    public void onBytesResponse(int responseCode, HashMap<String, String> responseHeaders, int length, byte[] b, int requestCount) {
        ((AppBridge) AppGlobals.settings).logThrowable(this.msg.url,true,this.startTimeMillis,System.currentTimeMillis(),
                0,0,0,0,null,null,requestCount);

    }

    /**
     * Stream responses are reported the same way and the stream is left untouched, so reading and
     * closing it stays with the caller.
     */
    @Override
    public void onStreamResponse(int responseCode, HashMap<String, String> responseHeaders, int length, InputStream responseBodyStream, int requestCount) {
        ((AppBridge) AppGlobals.settings).logThrowable(this.msg.url,true,this.startTimeMillis,System.currentTimeMillis(),
                0,0,0,0,null,null,requestCount);
    }

    /**
     * Errors, socket timeouts and failed requests are all reported alike: false, the exception,
     * and a request count of 1 whatever retries happened.
     */
    @Override
    public void onError(Exception e) {
        ((AppBridge) AppGlobals.settings).logThrowable(this.msg.url,false,this.startTimeMillis,System.currentTimeMillis(),
                0,0,0,0,e,null,1);


    }

    @Override
    public void onSocketTimeOut(Exception e) {
        ((AppBridge) AppGlobals.settings).logThrowable(this.msg.url,false,this.startTimeMillis,System.currentTimeMillis(),
                0,0,0,0,e,null,1);

    }

    @Override
    public void onRequestFailed(Exception e) {
        ((AppBridge) AppGlobals.settings).logThrowable(this.msg.url,false,this.startTimeMillis,System.currentTimeMillis(),
                0,0,0,0,e,null,1);

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFinish() {

    }
}
