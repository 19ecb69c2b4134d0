/*
 * Handles the reply to a purchase-verification request and, when it is usable, resumes the
 * purchase with a payload built from the session. It reads a ResponseUtils.JsonResponse and casts
 * its extra field to RequestUtils.ResultInfo. A code other than 1 reports 25001, and an unusable
 * reply reports 25002. With usable info, a null owner.billingReporter or owner.payCallback ends
 * the call without a report. Otherwise it records the description, notifies payCallback, builds a
 * ChannelGroups from the session id and description as the order payload, and calls
 * purchaser.purchase(true, order). It reports 25004 for empty payload text and 25005 for a
 * non-zero status.
 */
package app.pay.google;

import com.galvatix.money.google.GoogleParameter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import channel.ChannelGroups;
import app.net5.RequestApi;
import app.net5.ResponseUtils;
import app.net5.RequestUtils;
import app.session4.SessionManager;
import app.pay.PayResponse;
import app.payment.PurchaseListener;

public class VerifyPurchaseCallback implements RequestApi.ResultCallback {
    public final GooglePayHandler owner;
    public final GoogleParameter parameter;
    public final PayResponse order;
    public final PurchaseListener purchaser;

    public VerifyPurchaseCallback(GooglePayHandler host, GoogleParameter params,
		      PayResponse or, PurchaseListener pl) {
		owner = host;
		parameter = params;
		order = or;
		purchaser = pl;
	}

    @Override
    public void onResult(int code, Object object) {
        ResponseUtils.JsonResponse result = null;
        RequestUtils.ResultInfo resultInfo = null;
        try {
            result = (ResponseUtils.JsonResponse) object;
            // If extra is not a ResultInfo, the cast fails after result is already set, so
            // resultCode below still comes from the reply even though this path ends in 25002.
            resultInfo = (RequestUtils.ResultInfo) result.extra;
        } catch(ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String content = null;
        if(object != null){
            try{
                if(object.getClass().isAssignableFrom(String.class)){
                    content = (String) object;
                }else{
                    content = object.toString();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        int resultCode = (result == null) ? 0 : result.code;
        // Here the first argument to reportError is 2, where the other callbacks pass 1.
        if (1 != code) {
            // XOR-decoded message
            byte[] encoded = {};
            // This loop uses key.length rather than a literal 2, which wraps the key index the
            // same way.
            byte[] key = {12, 68};
            int length = encoded.length;
            int keyLength = key.length;
            int keyIndex = 0;
            int index = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            owner.reportError(2,
                    25001L, code, (long)resultCode, 0L,
                    new StringBuilder().append(new String(encoded, charset)).append(code).toString(),
                    content, parameter);
            return;
        }

        if(result != null && resultInfo != null){
            // Unlike the other callbacks, a missing reporter or payCallback ends the call
            // silently. order and purchaser are not checked here before they are used below.
            if (null == owner.billingReporter) {
                return;
            }

            if(owner.payCallback == null){
                return;
            }

            owner.billingReporter.callerTag = resultInfo.description;
            owner.reportStatus(true, 0L, 0L, 0L, 0L,
                               null, null, parameter);
            owner.billingReporter.markAttempt(6);
            // onMuteChanged(true, "") runs before the purchase and again after a status of 0; on
            // failure it runs only this first time.
            owner.payCallback.onMuteChanged(true, "");
            // The payload is the string form of a ChannelGroups built from the current session id
            // and resultInfo.description.
            ChannelGroups mChannelGroups =
                    new ChannelGroups(SessionManager.instance.getSessionId(), resultInfo.description);
            String JsonString = mChannelGroups.toString();
            // An empty or null string reports 25004 and skips the purchase, but the status report
            // and markAttempt(6) above have already happened.
            if (JsonString == null || JsonString.isEmpty()) {
                // XOR-decoded message
                byte[] encoded = {};
                byte[] key = {111, 44};
                int length = encoded.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                owner.reportError(2,
                        25004L, 0L, 0L, 0L,
                        new String(encoded, charset), content, parameter);
                return;
            }
            order.setPayLoad(JsonString);
            // resultInfo.name becomes the product id that purchaser.purchase receives on the
            // order.
            order.setProductId(resultInfo.name);

            // The true argument marks this as the purchase that follows verification, in contrast
            // to the false used in PurchaseCallback.
            int status = purchaser.purchase(true, order);
            if (0 == status) {
                owner.payCallback.onMuteChanged(true, "");
                return;
            }
            // XOR-decoded message
            byte[] encoded = {};
            byte[] key = {104, 98};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Error 25005 carries the non-zero status both in a numeric field and appended to the
            // message text.
            owner.reportError(2,
                    25005L, status, 0L, 0L,
                    new StringBuilder().append(new String(encoded, charset)).append(status).toString(),
                    content, parameter);
            return;
        }
        // XOR-decoded message
        byte[] encoded = {};
        byte[] key = {88, 93};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Reached with code 1 when the reply or its ResultInfo could not be read. Error 25002
        // carries resultCode, which is 0 when the reply itself was unreadable.
        owner.reportError(2,
                25002L, (long)resultCode, 0L, 0L,
                new String(encoded, charset), content, parameter);
    }
}
