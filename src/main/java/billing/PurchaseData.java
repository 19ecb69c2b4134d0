/*
 * Wraps a Play Billing purchase. The constructor reads one field of the purchase's original JSON,
 * with the field name restored by XOR, and hands that string to parseJson. parseJson clears every
 * field and keeps the raw string in originalJson. It fills value from a nested object, then parses
 * the string again, reads a data field as a JSON string and takes a status number from it. status
 * records how far that chain got, with a distinct code for each failed step, and toString returns
 * the raw string.
 */
package billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    public String value;
    /**
     * -1 means not parsed yet. parseJson replaces it with 0, a negative step code, or the number
     * read from the inner JSON.
     */
    public int status = -1;
    public JSONObject json;
    public String originalJson;
    public PurchaseData(Purchase purchase){
        // A null purchase leaves every field at its default, so status stays -1.
        if(purchase!=null){
            String originJson=purchase.getOriginalJson();
            String valueJson=null;
            try {
                JSONObject originalJson = new JSONObject(originJson);
                //异或还原字段名
                byte[] keyBytes = new byte[]  {};

                    byte[] keyMask = new byte[] {87,60};
                    for(int i = 0,j=0,len=keyBytes.length; i < len; i++,j++){
                        if(j>=keyMask.length){
                            j=0;
                        }
                        keyBytes[i] = (byte) (keyBytes[i] ^ keyMask[j]);
                    }
                // Any failure in this block is caught and leaves valueJson null. Either way
                // parseJson still runs and reports the outcome through status.
                valueJson = originalJson.optString(new String(keyBytes, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }catch (Throwable e){
                e.printStackTrace();
            }
            parseJson(valueJson);
        }
    }

    public void parseJson(String json) {
        // All four fields are cleared first, so a repeated call never keeps results from an
        // earlier input.
        originalJson=null;
        value = null;
        this.json = null;
        status = -1;
        originalJson = json;

        //1 解析交易data
        if (!TextUtils.isEmpty(json)) {
            try {
                this.json = new JSONObject(json);
                byte[] objectKey = new byte[]  {-35};

                    byte[] objectKeyMask = new byte[] {-82,28};
                    for(int i = 0,j=0,len=objectKey.length; i < len; i++,j++){
                        if(j>=objectKeyMask.length){
                            j=0;
                        }
                        objectKey[i] = (byte) (objectKey[i] ^ objectKeyMask[j]);
                    }
                JSONObject value = this.json.optJSONObject(new String(objectKey, StandardCharsets.UTF_8));
                // value stays null when the nested object is missing.
                if (value != null) {
                    byte[] valueKey = new byte[]  {-6};

                        byte[] valueKeyMask = new byte[] {-103,-37};
                        for(int i = 0,j=0,len=valueKey.length; i < len; i++,j++){
                            if(j>=valueKeyMask.length){
                                j=0;
                            }
                            valueKey[i] = (byte) (valueKey[i] ^ valueKeyMask[j]);
                        }
                    this.value = value.optString(new String(valueKey, StandardCharsets.UTF_8));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        //1 解析json
        if (this.json == null) {
            status = 0;
        } else {
            //2 解析交易data
            status = -1;
            if (TextUtils.isEmpty(originalJson)) {
                status = -2;
            } else {
                // The raw string is parsed again into this.json before its data field is read.
                try {
                    this.json = new JSONObject(originalJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }catch (Throwable e){
                    e.printStackTrace();
                }
                if (this.json == null) {
                    status = 0;
                } else {
                    byte[] dataKey = new byte[]  {-25};

                        byte[] dataKeyMask = new byte[] {-124,-34};
                        for(int i = 0,j=0,len=dataKey.length; i < len; i++,j++){
                            if(j>=dataKeyMask.length){
                                j=0;
                            }
                            dataKey[i] = (byte) (dataKey[i] ^ dataKeyMask[j]);
                        }
                    String data = this.json.optString(new String(dataKey, StandardCharsets.UTF_8));
                    //3 解析json
                    if (TextUtils.isEmpty(data)) {
                        status = -3;
                    } else {
                        JSONObject res = null;
                        try {
                            res = new JSONObject(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                        if (res == null) {
                            status = -4;
                        } else {
                            byte[] statusKey = new byte[]  {-100};

                                byte[] statusKeyMask = new byte[] {-22,-90};
                                for(int i = 0,j=0,len=statusKey.length; i < len; i++,j++){
                                    if(j>=statusKeyMask.length){
                                        j=0;
                                    }
                                    statusKey[i] = (byte) (statusKey[i] ^ statusKeyMask[j]);
                                }
                            status = res.optInt(new String(statusKey, StandardCharsets.UTF_8), -5);
                        }
                    }
                }
            }
        }

    }

    @Override
    public String toString() {
        // Returns the raw string given to the last parseJson call, which may be null.
        return originalJson;
    }

}
