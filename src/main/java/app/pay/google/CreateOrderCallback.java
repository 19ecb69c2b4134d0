/*
 * Handles the server's reply to an order-creation request and, when it succeeds, passes the order
 * on to owner.submitPurchase. A code other than 1 sends the same order back through
 * owner.requestOrder. On success, a null billingReporter, order or purchaser is reported as error
 * 15007. Otherwise the reply text is parsed as JSON, and a nested value becomes both part of the
 * order payload and its server order id. A JSON error or null data ends the call without
 * submitting.
 */
package app.pay.google;

import com.galvatix.money.google.GoogleParameter;

import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.net5.RequestApi;
import app.pay.PayResponse;
import app.payment.PurchaseListener;

public class CreateOrderCallback implements RequestApi.ResultCallback {
    /**
     * All five fields are set once in the constructor and are only passed on unchanged to
     * requestOrder, reportError or submitPurchase.
     */
    public final GooglePayHandler owner;
    public final PayResponse order;
    public final PurchaseListener purchaser;
    public final GoogleParameter parameter;
    public final int requestType;

    public CreateOrderCallback(GooglePayHandler host, PayResponse or,
            PurchaseListener pl, GoogleParameter params, int type){
        owner = host;
        order = or;
        purchaser = pl;
        parameter = params;
        requestType = type;
    }

    @Override
    public void onResult(int code, Object data){
        // Any code but 1 is a failure, and it is retried rather than reported: the owner's current
        // order id, server order id and transaction tag go back to requestOrder with an empty
        // string, and nothing else runs here.
        if(1 != code){
            owner.requestOrder(order, parameter, owner.currentOrderId, owner.serverOrderId, owner.transactionTag, "", purchaser);
            return;
        }

        if(null == owner.billingReporter || null == order || null == purchaser){
            // XOR-decoded message
            byte[] encoded = {};
            // The key is applied in turn, because keyIndex wraps from 2 back to 0, so byte i is
            // XORed with key[i % 2].
            byte[] key = {-80, 61};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Error 15007 carries owner.lastResultCode both as a numeric field and appended to the
            // message text; the callback code, always 1 at this point, goes in the next field.
            owner.reportError(1, 15007L, owner.lastResultCode, (long)code, 0L,
                    new StringBuilder().append(new String(encoded, charset)).append(owner.lastResultCode).toString(),
                    "", parameter);
            return;
        }

        if(data != null){
            try{
                String resultStr = data.toString();
                JSONObject resultJSon= new JSONObject(resultStr);

                // getJSONObject throws JSONException when a key is missing or is not an object;
                // the catch below turns that into a plain return, so no purchase is submitted.
                JSONObject jsonobj = resultJSon.getJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{70, 16}))
                        .getJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                Object obj_val = jsonobj.get(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

                // The same obj_val text is written into the payload next to parameter.getPlVCode()
                // and, below, used as the server order id.
                String payload = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + parameter.getPlVCode() +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +  obj_val.toString() +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

                order.setPayLoad(payload);
                order.setServerOrderID(obj_val.toString());

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

        }else{
            // Null data ends the call here with no error report and no purchase.
            return;
        }

        // Reached only with code 1, a non-null reporter, order and purchaser, and data that
        // parsed.
        owner.submitPurchase(order, parameter, purchaser , requestType);
    }

}
