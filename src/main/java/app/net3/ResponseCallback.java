/*
 * Handles the HTTP outcome of a batched request that carries several ApiRequest entries, splitting
 * one combined reply into per-entry results. When the batch reports itself finished, a 2xx body is
 * first decrypted with AES, gunzipped and substituted for the raw text, and any failure there
 * fails the whole batch. The reply is then optionally checked through SessionManager. Each entry's
 * sub-result is located by its id and is either handed to its listener, finished, or finished with
 * a retry flag. Error, timeout and exception callbacks only report the end of the batch, each with
 * its own code.
 */
package app.net3;

import android.text.TextUtils;

import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.common.http.RespErrCodeException;

import app.context.AppGlobals;
import app.imageload2.AnalyticsReporter;
import app.live.config.ToastUtils;
import app.net.request.SessionManager;
import util.AppUtils;
import codec.DecoderHolder;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCallback extends HttpMsg.HttpCallback {

    /**
     * Shared with every callback below; its msgs list supplies the entries whose listeners receive
     * results.
     */
    public final BatchHttpMsg request;

    public ResponseCallback(BatchHttpMsg request) {
        this.request = request;
    }

    @Override
    public void beforeReadContent() {
    }

    @Override
    public void afterConnect() {
    }

    @Override
    public void onCancel() {
        // Cancellation is forwarded to each entry's listener. Null entries and entries without a
        // listener are skipped.
        Iterator<SessionManager.ApiRequest> it = request.msgs.iterator();
        SessionManager.ApiRequest apiReq;
        while (it.hasNext()) {
            apiReq = it.next();
            if (apiReq == null) continue;
            HttpMsg.HttpMsgListener listener = apiReq.listener;
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    @Override
    public void afterSend() {
    }

    @Override
    public void beforeConnect() {
    }

    @Override
    public void beforeSend() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void afterReadContent() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(int statusCode, HashMap<String, String> headerMap, int responseSize, String response, int cost) {
        // The payload is stored before anything else, so it is kept even when decryption or
        // parsing fails below.
        request.setPayload(response);
        // When the batch is not finished, the decryption block is skipped and the raw response is
        // parsed directly.
        if (BatchHttpMsg.isFinished(request)) {
            String decoded = null;
            Exception cause = null;
            // 如果解密成功 则替换成解密的String
            if (statusCode >= 200 && statusCode < 300) {
                try {
                    JSONObject json = new JSONObject(response);
                    String aesKey2 = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    String originDataB64 = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    // The key field must have at least five characters. Its last five are appended
                    // to two decoded strings passed as the last two decryption arguments; for a
                    // key field of abcdefgh the suffix is defgh. A shorter or missing field leaves
                    // decoded null without an exception.
                    if (!TextUtils.isEmpty(aesKey2) && aesKey2.length() >= 5) {
                        String aes2SubStr = aesKey2.substring(aesKey2.length() - 5, aesKey2.length());
                        byte[] decodedBytes = null;
                        decodedBytes = app.common.utils.AppUtils.decryptBase64Aes(originDataB64,
                                DecoderHolder.decode(new byte[]{}, new byte[]{}),
                                DecoderHolder.decode(new byte[]{}, new byte[]{}),
                                DecoderHolder.decode(new byte[]{}, new byte[]{}) + aes2SubStr,
                                DecoderHolder.decode(new byte[]{}, new byte[]{}) + aes2SubStr);
                        // The decrypted bytes are a gzip stream, read in 1024-byte chunks and
                        // turned into text with a charset named by a decoded string.
                        ByteArrayInputStream bais = new ByteArrayInputStream(decodedBytes);
                        GZIPInputStream gzis = new GZIPInputStream(bais);
                        int len = 0;
                        byte[] plain = new byte[1024];
                        StringBuilder sb = new StringBuilder();
                        while ((len = gzis.read(plain)) != -1) {
                            sb.append(new String(plain, 0, len, DecoderHolder.decode(new byte[]{}, new byte[]{})));
                        }
                        decoded = sb.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cause = e;
                } catch (Exception e) {
                    e.printStackTrace();
                    cause = e;
                }
            }

            // Reached with decoded null for a non-2xx status, a short key field or any exception.
            // The batch fails here and no entry receives a result. When no exception was caught, a
            // DecryptException carrying the status code is used.
            if (decoded == null) {
                if (AppUtils.enabled) {
                    ToastUtils.showToastText(AppGlobals.getApplication(), DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
                }
                BatchHttpMsg.reportEnd(request, false, 0);

                Exception err = cause == null ? request.new DecryptException(DecoderHolder.decode(new byte[]{}, new byte[]{}) + statusCode) : cause;
                String msg = "";
                BatchHttpMsg.fail(request, false, err, msg, 1);
                return;
            }

            response = decoded;
        }
        Exception error;
        try {
            JSONObject json = new JSONObject(response);
            int code = 200;
            // code stays 200 unless this check is enabled, so the 404 branch below can only be
            // taken when the request has it enabled.
            if (request.enabled) {
                try {
                    code = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    BatchChecker.logRequest(statusCode, code);
                    // A rejected code calls requireOwner with the response and reports the code
                    // appended to a decoded prefix, skipping per-entry handling. Exceptions inside
                    // this check are only printed, and processing continues.
                    if (!SessionManager.getInstance().checkStatusCode(request.getUrl(), code, response)) {
                        BatchHttpMsg.requireOwner(request, response);
                        String statusStr = DecoderHolder.decode(new byte[]{}, new byte[]{}) + code;
                        BatchHttpMsg.report(request, statusCode, headerMap, responseSize, statusStr);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // global logic
            if (code == 404) {
                String errStr = DecoderHolder.decode(new byte[]{}, new byte[]{});
                BatchHttpMsg.report(request, statusCode, headerMap, responseSize, errStr);
                return;
            }

            // The per-entry results sit two objects deep. When either level is absent, the else
            // branch reports the whole response as a failure.
            if (json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})) != null
                    && json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})).optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})) != null) {
                json = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                json = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                List<SessionManager.ApiRequest> requests = request.msgs;
                int total = 0;
                int failed = 0;
                if (requests != null && requests.size() > 0) {
                    Iterator<SessionManager.ApiRequest> it = request.msgs.iterator();
                    while (it.hasNext()) {
                        SessionManager.ApiRequest apiRequest = it.next();
                        if (apiRequest == null) continue;
                        total++;
                        // Each entry's result is looked up by a decoded prefix followed by its id.
                        // An entry is OK only when that object exists, its code field is 0 and it
                        // holds a nested result object.
                        String rpckey = DecoderHolder.decode(new byte[]{}, new byte[]{}) + apiRequest.id;
                        JSONObject msgJsonObj = json.optJSONObject(rpckey);
                        boolean isOK = false;
                        if (msgJsonObj != null) {
                            isOK = msgJsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 0 && msgJsonObj.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})) != null;
                        }
                        if (isOK) {
                            JSONObject msgResultObj = msgJsonObj.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                            String msgSucStr = msgResultObj.toString();
                            // An OK result goes to its listener and counts toward failed, unless
                            // its first field is 400 or its second field is 4000001. Those two
                            // cases are instead logged, reported to analytics and finished without
                            // retry.
                            if (msgResultObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 400) {
                                int errorCode = msgResultObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                                if (errorCode != 4000001) {
                                    failed++;
                                    if (apiRequest.listener != null && !apiRequest.canceled) {
                                        HttpMsg.HttpMsgListener callback = apiRequest.listener;
                                        callback.onResponse(statusCode, headerMap, msgSucStr.length(), msgSucStr, 1);
                                    }
                                    continue;
                                }
                            }
                            msgSucStr = DecoderHolder.decode(new byte[]{}, new byte[]{}) + msgSucStr;
                            String analyticsTag = DecoderHolder.decode(new byte[]{}, new byte[]{});
                            BatchHttpMsg.logMsg(request, analyticsTag, msgSucStr);
                            AnalyticsReporter analyticsReporter = new AnalyticsReporter();
                            int statusCode2 = msgResultObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                            analyticsReporter.logEventWithExtra(apiRequest.getUrl(), msgSucStr, statusCode2);
                            if (!apiRequest.canceled) {
                                BatchHttpMsg.finishMsg(request, apiRequest, false);
                            }
                        } else {
                            // The retry count is decremented before deciding. With 1 left it
                            // becomes 0 and the entry is finished with retry true; with 0 left it
                            // becomes -1 and retry is false. A missing entry logs error code -1.
                            apiRequest.setRetryCount(apiRequest.getRetryCount() - 1);
                            int errorCode = msgJsonObj == null ? -1 : msgJsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                            String errMsg = DecoderHolder.decode(new byte[]{}, new byte[]{}) + errorCode + " "
                                    + (msgJsonObj == null ? -1 : (msgJsonObj.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}))) == null);
                            String analyticsTag = DecoderHolder.decode(new byte[]{}, new byte[]{});
                            BatchHttpMsg.logMsg(request, analyticsTag, errMsg);
                            AnalyticsReporter analyticsReporter = new AnalyticsReporter();
                            analyticsReporter.logEventWithExtra(apiRequest.getUrl(), errMsg, errorCode);
                            if (!apiRequest.canceled) {
                                boolean retry = apiRequest.getRetryCount() >= 0;
                                BatchHttpMsg.finishMsg(request, apiRequest, retry);
                            }
                        }
                    }
                    // Statistics are sent once per response, and only when the batch had entries;
                    // total excludes null entries.
                    app.util4.AppUtils apu = new app.util4.AppUtils();
                    apu.sendStatsDefault(total, failed, request.getLevel());
                }
            } else {
                BatchChecker.recordResult(false);
                BatchHttpMsg.requireOwner(request, response);
                String statusStr = DecoderHolder.decode(new byte[]{}, new byte[]{}) + response;
                BatchHttpMsg.report(request, statusCode, headerMap, responseSize, statusStr);
            }
            // This return leaves the tail below for the case where the outer JSON cannot be
            // parsed. Only JSONException is caught, so other runtime exceptions propagate to the
            // caller.
            return;
        } catch (JSONException e) {
            error = e;
        }
        error.printStackTrace();
        BatchChecker.recordResult(false);
        BatchHttpMsg.requireOwner(request, response);
        String statusStr = DecoderHolder.decode(new byte[]{}, new byte[]{}) + response;
        BatchHttpMsg.report(request, statusCode, headerMap, responseSize, statusStr);
    }

    @Override
    public void onError(Exception error) {
        // The last argument tells the failure paths apart: 0 for decryption failure, 1 here, 2 for
        // a socket timeout and 3 for other exceptions.
        BatchHttpMsg.reportEnd(request, false, 1);
        if (error instanceof RespErrCodeException) {
            int ret = ((RespErrCodeException) error).getErrCode();
            BatchChecker checker = BatchChecker.INSTANCE;
            // text is stored xor-masked with a repeating two-byte mask
            byte[] encoded = {};
            byte[] mask = {-110, 46};
            int i = 0;
            int j = 0;
            // j cycles 0, 1, 0, 1, so byte i is combined with mask[i % 2]. The array is changed in
            // place before being read as UTF-8.
            while (i < encoded.length) {
                if (j >= 2) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            checker.log(new String(encoded, charset) + ret);
            // Server error codes below 400 are recorded for BatchChecker as a success, others as a
            // failure.
            BatchChecker.recordResult(ret < 400);
        }
    }

    @Override
    public void onSocketTimeOut(Exception error) {
        BatchHttpMsg.reportEnd(request, false, 2);
    }

    @Override
    public void onException(Exception error) {
        BatchHttpMsg.reportEnd(request, false, 3);
    }
}
