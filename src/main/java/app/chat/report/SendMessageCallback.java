/*
 * Turns an IM send result into a callback on the HttpMsg listener. Success becomes onResponse, and
 * failure becomes onError with a message built from the IM message's identifiers. Each failure
 * also updates the one-minute failure count kept in the shared IMSessionManager.
 */
package app.chat.report;

import android.text.TextUtils;

import codec.StringDecoder;
import codec.DecoderHolder;

import com.im.imcore.IMBridger;
import com.im.imlogic.IMMsg;
import com.live.imutil.IMSessionManager;
import com.lorvavan.common.http.HttpMsg;

import java.util.HashMap;

public class SendMessageCallback implements IMBridger.IMSendMessageListener {
    public final String requestTag;
    public final HttpMsg request;
    public final IMSessionManager errorStats;
	public final HashMap extras;

    public SendMessageCallback(IMSessionManager stats, HttpMsg httpMsg, String tag, HashMap hashMap) {
        this.errorStats = stats;
        this.request = httpMsg;
        this.requestTag = tag;
        this.extras = hashMap;
    }

    @Override
    public void onIMSendMessageCallback(final int errorCode, final int subErrorCode, final String errorMessage, final IMMsg m, Object extra) {
        // With no listener the method returns at once, so failures are then not counted either.
        if (this.request.listener == null) return;
        if (errorCode == 0) {
            try {
                // Gateway messages report the HTTP code and body carried by the IM message. An
                // empty body is passed as length 0 with "".
                if (m.isGatewayMessage()) {
                    String ans = m.responseContent;
                    if (TextUtils.isEmpty(ans)) {
                        this.request.listener.onResponse(m.httpResponseCode, this.extras, 0, "", 2);
                    } else {
                        this.request.listener.onResponse(m.httpResponseCode, this.extras, ans.length(), ans, 2);
                    }
                } else {
                    // Non-gateway sends have no response body, so they are reported as status 200
                    // with an empty body.
                    this.request.listener.onResponse(200, this.extras, 0, "", 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.request.listener.onError(e);
            }
        } else {
            StringDecoder decoder = DecoderHolder.decoder;
            // The error text joins errorCode, both message ids, sequence, stime, requestID and the
            // request tag, with decoded separators between them.
            String err = decoder.decode(new byte[]{}, new byte[]{}) + errorCode
                    + decoder.decode(new byte[]{}, new byte[]{}) + m.cmsgid
                    + decoder.decode(new byte[]{}, new byte[]{}) + m.smsgid
                    + decoder.decode(new byte[]{}, new byte[]{}) + m.sequence
                    + decoder.decode(new byte[]{}, new byte[]{}) + m.stime
                    + decoder.decode(new byte[]{}, new byte[]{}) + m.requestID
                    + decoder.decode(new byte[]{}, new byte[]{}) + this.requestTag
                    + decoder.decode(new byte[]{}, new byte[]{});
            this.request.listener.onError(new Exception(err));
            // count failures within a one-minute window
            if (this.errorStats.lastSyncTime == 0) {
                this.errorStats.lastSyncTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - this.errorStats.lastSyncTime <= 60000) {
                SendMessageCallback sendMessageCallback = this;
                ++sendMessageCallback.errorStats.pendingCount;
            } else {
                this.errorStats.lastSyncTime = 0;
                this.errorStats.pendingCount = 0;
            }
            return;
        }
    }
}
