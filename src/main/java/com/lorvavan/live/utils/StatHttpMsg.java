/*
 * Wraps an HTTP request so each phase is timed and its outcome reported. The constructor installs
 * statListener as the inherited listener. statListener stamps the timing fields at each phase and
 * forwards most callbacks to delegateListener. On a finished text, bytes or stream response, an
 * error or a timeout, it calls reportRequest (except for stream responses), sendSampleStat (only
 * after a positive-total progress report) and the SessionManager delegate's openUrl. reportRequest
 * turns the shared stamps into durations for AppGlobals.settings and AppInfoHelper, gated by
 * statsEnabled and reportEnabled. The stamps live in instance fields that onStart resets, so
 * reported durations describe the latest request started on this instance.
 */
package com.lorvavan.live.utils;

import android.text.TextUtils;

import app.common.utils.AppUtils;
import app.context.AppGlobals;
import app.net.request.SessionManager;
import app.bridge2.AppBridge;
import text.BuilderUtils;

import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.common.http.RespErrCodeException;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 封装网络请求的统计
 */
public abstract class StatHttpMsg extends HttpMsg {

    /**
     * Turns on both parts of reportRequest: the logException call and the uploadRequestRecord
     * call.
     */
    public boolean statsEnabled = false;
    /**
     * Turns on only the upload part of reportRequest. It is public and starts false, so the upload
     * runs without the log only when a caller sets it.
     */
    public boolean reportEnabled = false;
    public boolean debugEnabled = false;

    /**
     * Receives the forwarded callbacks. statListener calls it without a null check, so it must be
     * set before the request starts.
     */
    public HttpMsgListener delegateListener;
    public long startTime;
    public long connectTime;// 连接耗时
    public long beforeReadTime;
    public long endTime; // 读内容结束
    public long contentLength;
    public long requestStartTime;
    public long sendTime;//发送请求耗时
    public long readStartTime;//读内容开始
    public long readEndTime;//读内容结束
    /**
     * Holds the last phase reached: onStart sets 2, onSendStart 1, onReadStart 3 and
     * beforeReadContent 4. Whatever was set last is what reportRequest sends.
     */
    public int stage;//请求失败时网络阶段

    public StatHttpMsg(boolean enableStats) {
        super("");
        statsEnabled = enableStats;
        debugEnabled = false;
        // Field initialisers, statListener included, run after super and before this body, so
        // statListener already exists when it is installed here.
        listener = statListener;
    }

    /**
     * HttpMsg监听回调包装
     */
    public HttpMsgListener statListener = new HttpMsgListener() {
        // Set once onProgress reports a positive total. onStart does not clear it, so afterwards
        // every success, error or timeout on this message also sends a sample stat.
        public boolean hasProgress = false; // 可以记录读全部是否有成功

        @Override
        public void onStart() {
            // Every stamp starts at the same instant, so a phase that never runs yields a duration
            // of 0. For example, without afterConnect, connectTime - startTime is 0.
            startTime = System.currentTimeMillis();
            readStartTime = startTime;
            readEndTime = startTime;
            connectTime = startTime;
            beforeReadTime = startTime;
            endTime = startTime;
            contentLength = 0;
            stage = 2;

            delegateListener.onStart();
        }

        @Override
        public void onSendStart() {
            // Not forwarded. It only stamps the start of the send interval.
            requestStartTime = System.currentTimeMillis();
            stage = 1;
        }

        @Override
        public void afterConnect() {
            connectTime = System.currentTimeMillis();

            delegateListener.afterConnect();
        }

        @Override
        public void afterSend() {
            delegateListener.afterSend();
        }

        @Override
        public void onSendComplete() {
            // Not forwarded. It closes the send interval: requestStartTime 1010 and sendTime 1030
            // report a send time of 20.
            sendTime = System.currentTimeMillis();
        }

        @Override
        public void onReadStart() {
            // Not forwarded. It opens the receive interval reported as readEndTime -
            // readStartTime.
            stage = 3;
            readStartTime = System.currentTimeMillis();
        }

        @Override
        public void beforeReadContent() {
            beforeReadTime = System.currentTimeMillis();
            stage = 4;

            delegateListener.beforeReadContent();
        }

        @Override
        public void onReadComplete() {
            readEndTime = System.currentTimeMillis();
        }

        @Override
        public void onResponse(int statusCode,
                               HashMap<String, String> headers, int length,
                               InputStream in, int option) {
            // Unlike the text and bytes responses, the stream response sets no end time or length
            // and makes no reportRequest call.
            delegateListener.onResponse(statusCode, headers, length, in, option);
            if (hasProgress) {
                sendSampleStat(StatHttpMsg.this, true, 0, "");
            }
            // The SessionManager delegate is optional, and a null one skips openUrl.
            AppUtils stats = SessionManager.instance.delegate;
            if (stats != null)
                stats.openUrl(url, true);
        }

        @Override
        public void onResponseText(int statusCode,
                                   HashMap<String, String> headers, int length,
                                   String text, int option) {
            // End time and length are stored before reportRequest so the report sees this
            // response's totals. The text is passed so the return value can be read from its JSON.
            endTime = System.currentTimeMillis();
            contentLength = length;
            reportRequest(true, null, text, option);

            delegateListener.onResponseText(statusCode, headers, length, text,
                    option);
            if (hasProgress) {
                sendSampleStat(StatHttpMsg.this, true, 0, "");
            }
            AppUtils stats = SessionManager.instance.delegate;
            if (stats != null)
                stats.openUrl(url, true);
        }

        @Override
        public void onResponseBytes(int statusCode,
                                    HashMap<String, String> headers, int length, byte[] object,
                                    int option) {
            endTime = System.currentTimeMillis();
            contentLength = length;
            // Bytes are not passed on as text, so reportRequest leaves the return value at 0.
            reportRequest(true, null, "", option);

            delegateListener.onResponseBytes(statusCode, headers, length,
                    object, option);
            if (hasProgress) {
                sendSampleStat(StatHttpMsg.this, true, 0, "");
            }
            AppUtils stats = SessionManager.instance.delegate;
            if (stats != null)
                stats.openUrl(url, true);
        }

        @Override
        public void onProgress(int have, int total) {
            // A report with a total of 0 or less is forwarded but leaves hasProgress unchanged.
            delegateListener.onProgress(have, total);
            if (total > 0) {
                hasProgress = true;
            }
        }

        @Override
        public void onFailure(Exception e) {
            // Only forwarded: nothing is reported, sampled or sent to openUrl.
            delegateListener.onFailure(e);
        }

        @Override
        public void onError(Exception e) {
            // Reported with getType 1. endTime is not updated here, so it still holds what onStart
            // or an earlier response set.
            reportRequest(false, e, "", 1);
            if (hasProgress) {
                // The code defaults to 1021 and stays so, with an empty message, for a null
                // exception. A RespErrCodeException supplies its own code, and an
                // UnknownHostException maps to 2014, so a DNS failure sends false, 2014 and
                // e.toString().
                int code = 1021;
                String msg = "";
                if (e != null) {
                    msg = e.toString();
                    if (e instanceof RespErrCodeException) {
                        code = ((RespErrCodeException) e).getErrCode();
                    } else if (e instanceof UnknownHostException) {
                        code = 2014;
                    }
                }
                sendSampleStat(StatHttpMsg.this, false, code, msg);
            }
            delegateListener.onError(e);
            AppUtils stats = SessionManager.instance.delegate;
            if (stats != null)
                stats.openUrl(url, false);
        }

        @Override
        public void onSocketTimeOut(Exception e) {
            // A null exception is replaced by a new Exception for the report only. The delegate
            // still gets the original e, null or not.
            Exception ex = e;
            if (e == null) {
                byte[] data = {};
                byte[] key = {-44, 90};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                ex = new Exception(new String(data, StandardCharsets.UTF_8));
            }
            // Timeouts are reported with getType 2.
            reportRequest(false, ex, "", 2);
            if (hasProgress) {
                byte[] data = {};
                byte[] key = {-62, 27};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                // Timeouts sample with the fixed code 124 whenever hasProgress is set.
                sendSampleStat(StatHttpMsg.this, false, 124,
                        new String(data, StandardCharsets.UTF_8));
            }
            delegateListener.onSocketTimeOut(e);
            AppUtils stats = SessionManager.instance.delegate;
            if (stats != null)
                stats.openUrl(url, false);
        }

        // Retries are neither forwarded to delegateListener nor timed.
        @Override
        public void onRetry() {

        }

        // Cancellation is dropped too, so the delegate gets no callback and no report is made.
        @Override
        public void onCancel() {

        }
    };

    /**
     * 上报下载成功失败的event
     *
     * @param msg     请求
     * @param r       下载是否成功
     * @param errCode 失败的错误码 明确定义的ret 下载成功为0
     * @param err     响应的错误信息
     */
    public static void sendSampleStat(StatHttpMsg msg, boolean r, int errCode, String err) {
        // Puts the success flag as "true" or "false", the error code as decimal text and the
        // message into a map under keys from DecoderHolder.decoder, then tracks it. For example, r
        // false and errCode 2014 store "false" and "2014". AppGlobals.settings must be an
        // AppBridge or the cast throws ClassCastException.
        HashMap<String, String> map = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        String encrypt = decoder.decode(new byte[]{}, new byte[]{});
        map.put(encrypt, "" + r);
        encrypt = decoder.decode(new byte[]{}, new byte[]{});
        map.put(encrypt, "" + errCode);
        encrypt = decoder.decode(new byte[]{}, new byte[]{});
        map.put(encrypt, err);
        encrypt = decoder.decode(new byte[]{}, new byte[]{});
        ((AppBridge) AppGlobals.settings).trackRequest(encrypt, map, false, true, false);
    }

    /**
     * 上传请求信息
     */
    public void reportRequest(boolean isSuccess, Exception ex,
                              String response, int getType) {

        // Durations are differences of the stamps: startTime 1000, connectTime 1040,
        // beforeReadTime 1100 and endTime 1250 give a total of 250, connect 40 and readContent
        // 150.
        if (statsEnabled) {
            long ret = 0;
            // ret is read only from a non-empty successful text. It stays 0 if the text is not a
            // JSON object or lacks a numeric field, because optInt falls back to 0 and the parse
            // exception is caught.
            if (isSuccess && !TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    byte[] data = {};
                    byte[] key = {-24, 66};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    ret = jsonObject.optInt(new String(data, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((AppBridge) AppGlobals.settings).logException(
                    url,// path
                    isSuccess,// isSuccess
                    startTime,// start
                    endTime,// end
                    endTime - beforeReadTime,// readContent
                    contentLength,// contentLength
                    endTime - startTime,// totalTime
                    connectTime - startTime,// connectTime
                    ex, // error
                    responseCode,// code
                    times,// times
                    TextUtils.isEmpty(errorMsg) ? "" : errorMsg,// errorMsg
                    TextUtils.isEmpty(ip) ? "" : ip,// ip
                    stage, // stage
                    sendTime - requestStartTime,// sendTime
                    readEndTime - readStartTime, // receiveTime
                    ret,// retValue
                    getType // getType
            );
        }

        // Runs when either flag is set, so statsEnabled alone produces both the log and the
        // upload. ret is parsed again here under the same rules.
        if (reportEnabled || statsEnabled) {
            long ret = 0;
            if (isSuccess && !TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    byte[] data = {};
                    byte[] key = {-26, 39};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    ret = jsonObject.optInt(new String(data, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With an empty url nothing is uploaded.
            if (!TextUtils.isEmpty(url)) {
                // 失败时拼接错误码、异常类名和去掉特定字符的异常信息
                StringBuilder errLog = new StringBuilder();
                // errLog stays empty on success or when the exception has no message. Otherwise it
                // joins the error code, the exception's simple class name and the message with
                // matches of a decoded regex removed.
                if (!isSuccess && ex != null && ex.getMessage() != null) {
                    String message = ex.getMessage();
                    StringDecoder decoder = DecoderHolder.decoder;
                    String cleanMessage = message.replaceAll(decoder.decode(new byte[]{-49}, new byte[]{}), "");
                    errLog.append(decoder.decode(new byte[]{}, new byte[]{}));
                    errLog.append(AppInfoHelper.getErrorCode(ex));
                    errLog.append(decoder.decode(new byte[]{}, new byte[]{}));
                    errLog.append(ex.getClass().getSimpleName());
                    BuilderUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, errLog, cleanMessage);
                }

                // statVer is fixed at 1, and errCode comes from AppInfoHelper.getErrorCode on the
                // same exception, which is null on the success paths.
                AppInfoHelper.uploadRequestRecord(
                        url,// path
                        isSuccess,// isSuccess
                        startTime,// start
                        endTime,// end
                        endTime - beforeReadTime,// readContent
                        contentLength,// contentLength
                        endTime - startTime,// totalTime
                        connectTime - startTime,// connectTime
                        errLog.toString(),// errLog
                        responseCode,// code
                        times,// times
                        TextUtils.isEmpty(errorMsg) ? "" : errorMsg,// errorMsg
                        TextUtils.isEmpty(ip) ? "" : ip,// ip
                        stage, // stage
                        sendTime - requestStartTime,// sendTime
                        readEndTime - readStartTime, // receiveTime
                        ret,// retValue
                        1,// statVer
                        AppInfoHelper.getErrorCode(ex),// errCode
                        getType // getType
                );
            }
        }
    }

    /**
     * An inner, non-static class: constructing one needs an enclosing StatHttpMsg instance, as in
     * msg.new DecryptException(text).
     */
    public class DecryptException extends RuntimeException {

        public DecryptException(String detailMessage) {
            super(detailMessage);
        }

    }
}
