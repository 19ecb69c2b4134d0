/*
 * Runs a login-style request whose result is a report fetched from a server endpoint, reusing a
 * cached report when one is usable. A single shared instance is built at class load, and its
 * constructor rebuilds any PendingReport from the JSON stored in SecurePrefs under cacheKey.
 * launch stores the caller's callback and starts the task; onRequest then either replays the
 * pending report or sends an ApiRequest whose ReportCallback fills pending and calls finishReport.
 * finishReport delivers the result, saving login data and a tracking event for a pending report,
 * records login state and clears the callback, so later calls return early until the next launch.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.EventTracker;
import app.auth2.BaseLoginRequest;
import codec.DecoderHolder;
import codec.StringDecoder;
import config.AppConfig;
import app.face.FaceMode;
import app.http.LoginManager2;
import app.log.FileLogger;
import app.net.request.SessionManager;
import app.prefs.SecurePrefs;
import app.session4.RoomBean;
import app.util5.EventCallback;

import com.lorvavan.common.http.HttpManager;

import io.ApiRequest;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader extends BaseLoginRequest {
    /**
     * Preferences key for the cached report JSON; it is assigned in the static initializer before
     * instance is built, because the constructor reads it.
     */
    public static final String cacheKey;
    public static ReportUploader instance;
    /**
     * Guards against overlapping network sends: onRequest claims it with compareAndSet(false,
     * true), and ReportCallback releases it after finishReport.
     */
    public AtomicBoolean inProgress;
    /**
     * The report awaiting delivery, judged by hasPendingReport. It is written by the constructor
     * and ReportCallback, cleared by ReportClearTask, and set to null by onRequest before a fresh
     * send.
     */
    public PendingReport pending;

    /**
     * One report result: status is the result code, request is expected to be a RoomBean, endpoint
     * is saved on delivery and token goes into the login JSON.
     */
    public static class PendingReport {
        public String endpoint;
        public Object request;
        public int status;
        public String token;
    }

    static {
        byte[] keyBytes = {};
        byte[] mask = {-13, -87};
        int length = keyBytes.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // Each byte is XORed with mask[maskPos], and maskPos wraps to 0 at the mask length.
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            keyBytes[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        cacheKey = new String(keyBytes, charset);
        // Must stay after cacheKey is assigned, because the constructor reads cacheKey from
        // SecurePrefs.
        instance = new ReportUploader();
    }

    public ReportUploader() {
        this.pending = null;
        // Both start empty; pending is only replaced below when the cached JSON yields a usable
        // report.
        this.inProgress = new AtomicBoolean(false);
        this.requestConfig.special = false;
        // Mode 301 is the value that finishReport maps to tracked event type 20.
        this.requestConfig.mode = 301;
        // With the empty default, the checks below keep pending null unless fromJson returns a
        // bean and an endpoint is found.
        String preJson = SecurePrefs.getInstance().getString(cacheKey, "");
        RoomBean preRequest = RoomBean.fromJson(preJson, 1);
        String preFlag = SessionManager.MsgManager.getEndpoint(preJson);
        String preToken = SessionManager.MsgManager.getToken(preJson);
        if (!(preRequest == null || preRequest == null)) {
            // Replaces the parsed bean's statusCode with a FaceMode built from 301, the same mode
            // set in requestConfig above.
            preRequest.statusCode = new FaceMode(301);
        }
        // A cached report is restored only when the bean parsed and an endpoint is present,
        // matching what hasPendingReport accepts later.
        if (!(preRequest == null || TextUtils.isEmpty(preFlag))) {
            this.pending = new PendingReport();
            // Status 1 is the value hasPendingReport requires, so a restored report can be
            // replayed as soon as onRequest runs.
            this.pending.status = 1;
            this.pending.request = preRequest;
            this.pending.endpoint = preFlag;
            this.pending.token = preToken;
            // Decodes obfuscated log strings; the results are not kept.
            byte[] tagBytes = {};
            byte[] tagKey = {-82, 55};
            int pos = 0;
            int keyPos = 0;
            while (pos < tagBytes.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                tagBytes[pos] ^= tagKey[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(tagBytes, charset);
            byte[] textBytes = {};
            byte[] textKey = {44, -23};
            int pos2 = 0;
            int keyPos2 = 0;
            while (pos2 < textBytes.length) {
                if (keyPos2 >= 2) {
                    keyPos2 = 0;
                }
                textBytes[pos2] ^= textKey[keyPos2];
                pos2++;
                keyPos2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(textBytes, charset2);
        }
    }

    @Override // app.auth2.BaseLoginRequest
    public void launch(Activity container, RoomBean request, EventCallback callback, boolean throughSkin) {
        // The base launch runs first; the callback is then stored here because finishReport
        // delivers through it and returns early when it is null.
        super.launch(container, request, callback, throughSkin);
        this.callback = callback;
        startTask(request);
    }

    @Override // app.auth2.BaseLoginRequest
    public void onRequest(RoomBean request) {
        // A usable pending report is delivered at once, with no network call.
        if (hasPendingReport()) {
            finishReport(this.pending.status, this.pending.request);
        } else if (hasPendingReport()) {
            byte[] tagBytes = {};
            byte[] tagKey = {94, 15};
            int pos = 0;
            int keyPos = 0;
            while (pos < tagBytes.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                tagBytes[pos] ^= tagKey[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(tagBytes, charset);
            byte[] textBytes = {};
            byte[] textKey = {-36, -19};
            int pos2 = 0;
            int keyPos2 = 0;
            while (pos2 < textBytes.length) {
                if (keyPos2 >= 2) {
                    keyPos2 = 0;
                }
                textBytes[pos2] ^= textKey[keyPos2];
                pos2++;
                keyPos2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(textBytes, charset2);
        } else if (!this.inProgress.compareAndSet(false, true)) {
            byte[] tagBytes = {};
            byte[] tagKey = {84, -76};
            int pos = 0;
            int keyPos = 0;
            while (pos < tagBytes.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                tagBytes[pos] ^= tagKey[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(tagBytes, charset);
            byte[] textBytes = {};
            byte[] textKey = {33, 20};
            int pos2 = 0;
            int keyPos2 = 0;
            while (pos2 < textBytes.length) {
                if (keyPos2 >= 2) {
                    keyPos2 = 0;
                }
                textBytes[pos2] ^= textKey[keyPos2];
                pos2++;
                keyPos2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(textBytes, charset2);
        } else {
            // The old report is dropped before sending, so a failed request reaches finishReport
            // with no pending report and only its result code is delivered.
            this.pending = null;
            byte[] tagBytes = {};
            byte[] tagKey = {-43, 84};
            int pos = 0;
            int keyPos = 0;
            while (pos < tagBytes.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                tagBytes[pos] ^= tagKey[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(tagBytes, charset);
            byte[] textBytes = {};
            byte[] textKey = {61, 15};
            int pos2 = 0;
            int keyPos2 = 0;
            while (pos2 < textBytes.length) {
                if (keyPos2 >= 2) {
                    keyPos2 = 0;
                }
                textBytes[pos2] ^= textKey[keyPos2];
                pos2++;
                keyPos2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(textBytes, charset2);
            SessionManager.MsgManager.getRequestUrl();
            String endPoint = SessionManager.MsgManager.getRequestUrl();
            // ReportCallback receives the response, may set a new pending report, and then calls
            // finishReport.
            ApiRequest reportRequest = new ApiRequest(endPoint, new ReportCallback(this));
            HttpManager.getInstance().send(reportRequest);
        }
    }

    public final void finishReport(int type, Object result) {
        // Returns early when no caller is waiting, for example after an earlier finishReport has
        // already cleared the callback.
        if (this.callback == null) {
            return;
        }
        // On this path type and result are ignored; the stored report is delivered instead.
        if (hasPendingReport()) {
            SessionManager.MsgManager.saveEndpoint(this.pending.endpoint);
            finishCallback((RoomBean) this.pending.request);
            // Builds the login JSON: two keys get empty strings and a third carries the pending
            // token.
            JSONObject jsonBody = new JSONObject();
            try {
                byte[] arrby = {};
                byte[] arrby2 = {-87, 69};
                StringDecoder decoder = DecoderHolder.decoder;
                // Every key comes from the shared decoder; a JSONException from put skips the
                // remaining puts, but the partly filled object is still logged and saved below.
                jsonBody.put(decoder.decode(arrby, arrby2), "");
                jsonBody.put(decoder.decode(new byte[0], new byte[0]), "");
                byte[] arrby5 = new byte[12];
                arrby5[0] = (byte) -88;
                arrby5[1] = (byte) -61;
                arrby5[2] = (byte) -86;
                arrby5[3] = (byte) -59;
                arrby5[4] = (byte) -70;
                arrby5[5] = (byte) -45;
                arrby5[6] = (byte) -106;
                arrby5[7] = (byte) -44;
                arrby5[8] = (byte) -90;
                arrby5[9] = (byte) -53;
                arrby5[10] = (byte) -84;
                arrby5[11] = (byte) -50;
                jsonBody.put(decoder.decode(arrby5, new byte[0]), this.pending.token);
            } catch (JSONException e) {
                // The error message is appended to a prefix string and written with FileLogger,
                // and execution then falls through to the save step.
                e.printStackTrace();
                StringBuilder sb = new StringBuilder();
                byte[] arrby6 = {};
                byte[] arrby7 = {-36, 77};
                int pos = 0;
                int keyPos = 0;
                while (pos < arrby6.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    arrby6[pos] ^= arrby7[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                FileLogger.logTagged("", sb.append(new String(arrby6, charset)).append(e.getMessage()).toString());
            }
            StringBuilder sb2 = new StringBuilder();
            byte[] arrby8 = {};
            byte[] arrby9 = {-75, -111};
            int pos = 0;
            int keyPos = 0;
            while (pos < arrby8.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                arrby8[pos] ^= arrby9[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            // Logs the built JSON, then LoginManager2 saves its string form.
            FileLogger.logTagged("", sb2.append(new String(arrby8, charset2)).append(jsonBody).toString());
            LoginManager2.instance.saveLoginData(jsonBody.toString());
            // The cast holds because hasPendingReport checked above that request is a RoomBean.
            RoomBean requestBean = (RoomBean) this.pending.request;
            if (requestBean != null) {
                // Maps the request mode to the tracked event type.
                int eventType;
                // Example: mode 104 or 106 becomes event type 7, 301 becomes 20, and any mode not
                // listed, such as 107 or 111, falls to 6. A null statusCode would throw here.
                switch (requestBean.statusCode.mode) {
                    case 101:
                        eventType = 1;
                        break;
                    case 102:
                        eventType = 3;
                        break;
                    case 103:
                        eventType = 2;
                        break;
                    case 104:
                    case 106:
                        eventType = 7;
                        break;
                    case 105:
                        eventType = 5;
                        break;
                    case 108:
                    case 109:
                        eventType = 9;
                        break;
                    case 110:
                        eventType = 11;
                        break;
                    case 112:
                        eventType = 12;
                        break;
                    case 301:
                        eventType = 20;
                        break;
                    default:
                        eventType = 6;
                        break;
                }
                byte[] arrby10 = new byte[0];
                StringDecoder trackerDecoder = AppConfig.decoder;
                // The tracker name and both parameter keys come from AppConfig's decoder, not the
                // DecoderHolder one used for the JSON keys.
                EventTracker tracker = EventTracker.create(trackerDecoder.decode(arrby10, new byte[0]));
                String paramKey = trackerDecoder.decode(new byte[0], new byte[0]);
                tracker.params.put(paramKey, Integer.valueOf(eventType));
                tracker.putString(trackerDecoder.decode(new byte[0], new byte[0]), requestBean.label);
                // The event is sent after its integer type and the bean's label are attached.
                tracker.dispatch();
            }
            // Records login state 1 with code 20 and the time elapsed since lastRequestTime; for a
            // request that started 1500 ms ago, 1500 is recorded.
            BaseLoginRequest.saveLoginState(1, 20, System.currentTimeMillis() - lastRequestTime, "", 1);
        } else {
            // Without a pending report, the callback gets only the result code taken from result,
            // and the same code is recorded as login state.
            this.callback.onEvent(type, ApiRequest.getResultCode(result));
            BaseLoginRequest.saveLoginState(ApiRequest.getResultCode(result), 20, System.currentTimeMillis() - lastRequestTime, "", 1);
        }
        // Clearing the callback makes finishReport deliver at most once per launch; later calls
        // return at the first check.
        this.callback = null;
    }

    public final boolean hasPendingReport() {
        // A report is usable only when status is 1, request is a non-null RoomBean and endpoint is
        // non-empty; a report with status 0 or an empty endpoint is rejected.
        if (this.pending == null || this.pending.status != 1 || this.pending.request == null || !(this.pending.request instanceof RoomBean) || TextUtils.isEmpty(this.pending.endpoint)) {
            return false;
        }
        return true;
    }

    @Override // app.auth2.BaseLoginRequest
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
