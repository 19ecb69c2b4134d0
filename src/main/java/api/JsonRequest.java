/*
 * Defines a request that passes true to its parent constructor, turns on hash signing and keeps
 * the given callback. It builds its URL from the configured base URL plus a path restored by XOR,
 * sends no parameters, and stores a successfully parsed response body in payload.
 */
package api;

import android.text.TextUtils;

import app.network3.NetConfig;
import app.util5.EventCallback;
import app.net.request.SessionManager;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends SessionManager.ApiRequest {
    public JsonRequest(EventCallback callback){
        super(true);
        this.callback=callback;
        this.addHashSign=true;
    }
    @Override
    public int parseErrorCode(String responseData) {
        // A null or empty body returns 2. Any other body returns 1, even when it fails to parse,
        // and in that case payload keeps whatever value it held before.
        if(TextUtils.isEmpty(responseData)){
            return 2;
        }
        try {
            payload = new JSONObject(responseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getUrl() {

            //异或还原接口路径
            byte[] path = new byte[]  {};
                byte[] pathMask = new byte[] {-88,-31};
                // Each path byte is XORed with one mask byte, and j wraps to 0 so the two-byte
                // mask repeats: bytes 0 and 2 use mask byte 0, bytes 1 and 3 use mask byte 1.
                for(int i = 0,j=0,len=path.length; i < len; i++,j++){
                    if(j>=pathMask.length){
                        j=0;
                    }
                    path[i] = (byte) (path[i] ^ pathMask[j]);
                }
            return NetConfig.getBaseUrl()+new String(path, StandardCharsets.UTF_8);

    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

}
