/*
 * Handles the reply to a create-pay request by reporting the outcome to the owning
 * GooglePayHandler. Success needs code 1 and data that is a ResponseUtils.JsonResponse whose code
 * is 200. It then posts a status for the order's SKU and reports a stage-2 success. Every other
 * case reports a stage-2 outcome with error 26001, the callback code and the reply text.
 */
package app.pay.google;

import com.galvatix.money.google.GoogleParameter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.net5.RequestApi;
import app.net5.ResponseUtils;
import app.pay.PayResponse;

public class CreatePayCallback implements RequestApi.ResultCallback{

    public final GooglePayHandler owner;
    public final GoogleParameter parameter;
    public final PayResponse order;

    public CreatePayCallback(GooglePayHandler host, GoogleParameter params, PayResponse or)
    {
        owner = host;
        parameter = params;
        order = or;
    }

    @Override
    public void onResult(int code, Object data){
        boolean success = (code == 1);
        ResponseUtils.JsonResponse result = null;
        // A failed cast is caught and leaves result null, which sends the call to the failure
        // branch instead of throwing. Null data casts to null without error.
        try {
            result = (ResponseUtils.JsonResponse) data;
        } catch(ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        boolean createPay = parameter.isCreatePay;

		// For example, code 1 with a JsonResponse whose code is 404 still takes the failure
		// branch, and 26001 is reported with code 1.
		if(success && null != result && 200 == result.code){
            // skuId is set on both branches before anything is reported.
            owner.skuId = order.getSkuID();
            GooglePayHandler.postStatus(owner, order.getSkuID(), false, parameter.isCreateRepairMode);
            GooglePayHandler.reportOutcome(owner, success, null, null, 0, 2L, 0L, 0L, 0L, null, null, null, parameter);
		}else{
		    String content = null;
            if(data != null){
                try{
                    // Both branches aim to produce the reply's text. Any exception is caught and
                    // leaves content null, so the report goes out without it.
                    if(data.getClass().isAssignableFrom(String.class)){
                        content = (String) data;
                    }else{
                        content = data.toString();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            owner.skuId = order.getSkuID();
            // XOR-decoded message
            byte[] encoded = {};
            // Byte i is XORed with key[i % 2], because keyIndex resets to 0 once it reaches 2.
            byte[] key = {10, 60};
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
            // The callback code goes into a numeric field and is also appended to the message
            // text.
            GooglePayHandler.reportOutcome(owner, success, null, null, 0,
			       2L,
			       26001L, code, 0L, null,
			       new StringBuilder().append(new String(encoded, charset)).append(code).toString(), content, parameter);
        }
    }
}
