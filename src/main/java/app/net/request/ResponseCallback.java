/*
 * Turns HTTP client events for one ApiRequest into numeric result codes and delivers them through
 * postResult, either to the request's LiveData or to its callback. Cancel posts 5, while errors
 * and socket timeouts post 2, each setting a different userInfo index. onResponse first records
 * the raw reply. If the request is still active, it decrypts and gunzips the body from a JSON
 * envelope. It then checks status and business-error rules and finally posts the code returned by
 * the request's parseErrorCode.
 */
package app.net.request;

import android.text.TextUtils;
import android.widget.Toast;

import app.common.utils.AppUtils;
import app.context.AppGlobals;
import app.live.config.ToastUtils;
import app.log.FileLogger;
import app.report.CrashReporter;
import codec.DecoderHolder;

import com.lorvavan.common.http.HttpMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCallback extends HttpMsg.HttpCallback {

    /**
     * Each callback instance serves exactly one request and writes its results into that request's
     * payload and userInfo.
     */
    public final SessionManager.ApiRequest request;

    public ResponseCallback(SessionManager.ApiRequest request) {
        this.request = request;
    }

    @Override
    public void beforeReadContent() {
        // Do nothing.
    }

    @Override
    public void afterConnect() {
    }

    @Override
    public void afterSend() {
    }

    @Override
    public void beforeSend() {
        // Do nothing.
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {
        request.payload = null;
        // Cancel uses index 2, errors use 0 and timeouts use 1, which tells the three outcomes
        // apart in userInfo.
        request.userInfo.index = 2;
        postResult(5);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Exception exception) {
        request.userInfo.index = 0;
        request.payload = exception != null ? exception.toString() : "";
        postResult(2);
    }

    @Override
    public void onSocketTimeOut(Exception exception) {
        request.userInfo.index = 1;
        request.payload = exception != null ? exception.toString() : "";
        postResult(2);
    }

    @Override
    public void afterReadContent() {
        // Do nothing.
    }

    @Override
    public void beforeConnect() {
    }

    @Override
    public void onCacheLoaded() {
    }


    @Override
    public void onResponse(int responseCode, HashMap<String, String> headers, int contentLength, String result, int oriResponseCode) {
        String content = result;
        request.payload = result;
        SessionManager.ApiRequest.getUserInfo(request).code = responseCode;
        SessionManager.ApiRequest.getUserInfo(request).message = result;
        // Decryption runs only while the request is still active. Otherwise content stays the raw
        // result and is parsed as it is.
        if (SessionManager.ApiRequest.isRequesting(request)) {
            Exception exception = null;
            boolean decryptSuccess = false;
            // A non-2xx status while the request is active leaves decryptSuccess false, so it ends
            // as result 10 with a DecryptException carrying the status code.
            if (responseCode >= 200 && responseCode < 300) {
                try {
                    JSONObject object = new JSONObject(result);
                    String field = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    String body = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                    // The last five characters of one envelope field are appended to two decoded
                    // values and passed as key material with the body to the Base64 AES
                    // decryption. A field shorter than five characters counts as a decryption
                    // failure.
                    if (!TextUtils.isEmpty(field) && field.length() >= 5) {
                        String keyStr = field.substring(field.length() - 5, field.length());
                        byte[] decoded = AppUtils.decryptBase64Aes(body, DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
                                DecoderHolder.decode(new byte[]{}, new byte[]{}) + keyStr, DecoderHolder.decode(new byte[]{}, new byte[]{}) + keyStr);
                        // The decrypted bytes are gzip data, read in 1024-byte chunks into memory
                        // before being turned into text.
                        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(decoded));
                        byte[] buf = new byte[1024];
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        int num;
                        while ((num = in.read(buf)) != -1) {
                            out.write(buf, 0, num);
                        }
                        content = out.toString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        decryptSuccess = true;
                    }
                } catch (JSONException e) {
                    exception = e;
                    e.printStackTrace();
                } catch (Exception e) {
                    exception = e;
                    e.printStackTrace();
                }
            }

            // Any failure here, whether bad JSON, a short key field, AES or gzip, posts 10 and
            // notifies the request once, then stops.
            if (!decryptSuccess) {
                if (util.AppUtils.enabled) {
                    ToastUtils.showToastText(AppGlobals.getApplication(), DecoderHolder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT);
                }

                postResult(10);
                SessionManager.ApiRequest.notifyResult(request, false,
                        exception == null ? request.new DecryptException(DecoderHolder.decode(new byte[]{}, new byte[]{}) + responseCode) : exception, "", 1);
                return;
            }
        }

        JSONObject data = null;
        try {
            data = new JSONObject(content);
            // Stays 200 unless shouldLog reads a server code, so the 404 branch below can only
            // trigger for logged requests.
            int code = 200;
            if (request.shouldLog) {
                try {
                    code = data.getInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    SessionManager.ApiRequest.getUserInfo(request).retryCount = code;

                    // If SessionManager rejects the code for this URL, the failure is reported and
                    // 2 is posted before any payload is set.
                    if (!SessionManager.getInstance().checkStatusCode(request.getUrl(), code, content)) {
                        SessionManager.ApiRequest.reportFailure(request, content);
                        postResult(2);
                        return;
                    }
                } catch (Exception e) {
                    CrashReporter.report(e);
                }
            }

            // check for error
            if (!SessionManager.ApiRequest.checkBusinessError(data, true)) {
                FileLogger.logMessage(request.tag + DecoderHolder.decode(new byte[]{}, new byte[]{}) + content);
                postResult(2);
                return;
            }

            // handle error.
            if (!SessionManager.ApiRequest.handleError(request, data, request.getUrl())) {
                FileLogger.logMessage(request.tag + DecoderHolder.decode(new byte[]{}, new byte[]{}) + content);
                postResult(12);
                return;
            }

            // set final content
            request.setPayload(content);

            // The returned value is posted as the result. A return of 2 is also reported as a
            // failure.
            int eventId = request.parseErrorCode(content);
            if (code == 404) {
                postResult(4);
            } else {
                if (eventId == 2) {
                    SessionManager.ApiRequest.reportFailure(request, content);
                }
                postResult(eventId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SessionManager.ApiRequest.reportFailure(request, content);
            postResult(2);
        }
    }

    public final void postResult(int resultCode) {
        // Without LiveData the callback receives the code and payload directly. With LiveData,
        // they are copied into the shared userInfo and posted, so observers read one object that
        // is reused on every call.
        if (request.liveData == null) {
            request.callback.onEvent(resultCode, request.payload);
        } else {
            request.userInfo.type = resultCode;
            request.userInfo.payload = request.payload;
            request.liveData.postValue(request.userInfo);
        }
    }

}
