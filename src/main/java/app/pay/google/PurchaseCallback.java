/*
 * Handles the reply to a product request made before a purchase. It reads the reply as a
 * ResponseUtils.JsonResponse, builds a RequestUtils.ProductInfo from its data, and keeps the reply
 * text for error reports. A code other than 1 reports 16001. A reply that yields no product info
 * reports 16002. A null reporter, order or purchaser reports 15006. Otherwise the product fields
 * are copied into the owner's billingReporter and the order, and purchaser.purchase(false, order)
 * runs; its status is stored in owner.lastResultCode, and a non-zero status reports 16003.
 */
package app.pay.google;

import com.galvatix.money.google.GoogleParameter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.net5.RequestApi;
import app.net5.ResponseUtils;
import app.net5.RequestUtils;
import app.pay.PayResponse;
import app.payment.PurchaseListener;

public class PurchaseCallback implements RequestApi.ResultCallback {
    public final GooglePayHandler owner;
    public final GoogleParameter parameter;
    public final PayResponse order;
    public final PurchaseListener purchaser;
    
    public PurchaseCallback(GooglePayHandler host, GoogleParameter params,
            PayResponse or, PurchaseListener pl) {
        owner = host;
        parameter = params;
        order = or;
        purchaser = pl;
    }

    @Override
    public void onResult(int code, Object object) {
        ResponseUtils.JsonResponse result = null;
        RequestUtils.ProductInfo productInfo = null;
        try {
            // A null object makes result.data throw NullPointerException, and a wrong type throws
            // ClassCastException; both are caught and leave productInfo null.
            result = (ResponseUtils.JsonResponse)object;
            productInfo = new RequestUtils.ProductInfo(result.data);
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
                    content = (String)object;
                }else{
                    content = object.toString();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // resultCode falls back to 0 when the reply could not be read, so every report below still
        // has a number in that field.
        int resultCode = (result == null) ? 0 : result.code;
        // The transport code is checked first, so a parsed reply with code 2 is still reported as
        // 16001.
        if (1 != code) {
            // XOR-decoded message
            byte[] encoded = {};
            // Key bytes alternate, with byte i XORed with key[i % 2].
            byte[] key = {-73, -92};
            int keyIndex = 0;
            int index = 0;
            while (index < encoded.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            owner.reportError(1,
                    16001L, code, (long) resultCode, 0L,
                    new StringBuilder().append(new String(encoded, charset)).append(code).toString(),
                    content, parameter);
            return;
        }
        if (result != null && productInfo != null) {
            // These references are checked only once product info exists; with a bad reply and a
            // null order, 16002 is reported instead of 15006.
            if (null == owner.billingReporter || null == order || null == purchaser) {
                // XOR-decoded message
                byte[] encoded = {};
                byte[] key = {-36, 38};
                int keyIndex = 0;
                int index = 0;
                while (index < encoded.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // lastResultCode is read here through the class name, before the purchase call
                // below overwrites it through owner.
                owner.reportError(1,
                        15006L, GooglePayHandler.lastResultCode, (long) resultCode, 0L,
                        new StringBuilder().append(new String(encoded, charset)).append(GooglePayHandler.lastResultCode).toString(),
                        content, parameter);
                return;
            }

            // The field names do not match: appName takes productId, callerTag takes productName,
            // and channelName takes productType. The order then gets the same id and name.
            owner.billingReporter.appName = productInfo.productId;
            owner.billingReporter.callerTag = productInfo.productName;
            owner.billingReporter.channelName = productInfo.productType;

            owner.reportStatus(true, 0L, 0L, 0L, 0L,
                    null, null, parameter);
            // The status report and markAttempt(6) happen before the purchase call, so both are
            // recorded even when the purchase fails.
            owner.billingReporter.markAttempt(6);
            order.setProductId(productInfo.productId);
            order.setServerOrderID(productInfo.productName);
            // The false argument marks this as the purchase started from product lookup;
            // VerifyPurchaseCallback passes true. The status is stored on the owner before it is
            // checked.
            int status = purchaser.purchase(false, order);
            owner.lastResultCode = status;
            // A status of 0 is success and ends the call with no further report.
            if (0 == status) {
                return;
            }
            // XOR-decoded message
            byte[] encoded = {};
            byte[] key = {-24, -94};
            int keyIndex = 0;
            int index = 0;
            while (index < encoded.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Error 16003 carries status in a numeric field and appends owner.lastResultCode,
            // which holds the same value, to the message.
            owner.reportError(1,
                    16003L, status, (long) resultCode, 0L,
                    new StringBuilder().append(new String(encoded, charset)).append(owner.lastResultCode).toString(),
                    content, parameter);
            return;
        }
        // XOR-decoded message
        byte[] encoded = {};
        byte[] key = {-13, -106};
        int keyIndex = 0;
        int index = 0;
        while (index < encoded.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Reached with code 1 when no usable reply or product info was built. Error 16002 carries
        // only resultCode, which is 0 if the reply could not be read.
        owner.reportError(1,
                16002L, (long) resultCode, 0L, 0L,
                new String(encoded, charset), content, parameter);
    }

}
