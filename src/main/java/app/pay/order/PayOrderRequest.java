/*
 * Defines an API request carrying eight string values: app key, trade number, sign, timestamp and
 * four extras. All of them are sent as extra parameters whose keys come from
 * DecoderHolder.decoder. getParams returns null, so getExtraParams is the only source of request
 * values. getUrl joins a host with a path produced by the byte loop. parseErrorCode maps the
 * response body to 1 or 2 and keeps the parsed JsonResponse in payload.
 */
package app.pay.order;

import android.text.TextUtils;

import app.util5.EventCallback;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.sync.DeviceInfo;
import app.network3.NetConfig;
import app.net.request.SessionManager;
import app.net5.RequestApi.ApiResult;
import app.net5.ResponseUtils.JsonResponse;
import util.AppUtils;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayOrderRequest extends SessionManager.ApiRequest {

    public String appKey;
    public String tradeNo;
    public String sign;
    public String timestamp;
    public String extraOne;
    public String extraTwo;
    public String extraThree;
    public String extraFour;

    public PayOrderRequest(String appKey, String tradeNo, String sign, String timestamp,
                           String one, String two, String three, String four, EventCallback listener) {
        super(true);
        this.appKey = appKey;
        this.tradeNo = tradeNo;
        this.sign = sign;
        this.timestamp = timestamp;
        this.extraOne = one;
        this.extraTwo = two;
        this.extraThree = three;
        this.extraFour = four;
        this.shouldLog = false;
        // The listener is stored as the base request's callback.
        callback = listener;
    }
    @Override
    public String getUrl() {
        // The host comes from NetConfig.getBaseUrl when AppUtils.enabled is set, and from
        // DeviceInfo.getApiHost otherwise.
        String host = AppUtils.enabled ? NetConfig.getBaseUrl() : DeviceInfo.getApiHost();
        // decode the path appended to the host
        byte[] bs = {};
        byte[] key = {-76, 114};
        int i = 0;
        int k = 0;
        // Each byte is XORed with the two key bytes in turn, and k wraps to 0 after index 1.
        while (i < bs.length) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The path is appended directly; no separator is added between host and path.
        return host + new String(bs, charset);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // The map is a HashMap, so if two decoded keys are equal, the later put overwrites the
        // earlier value. Null field values are stored as they are.
        map.put(decoder.decode(bs, new byte[]{}), this.appKey);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), this.tradeNo);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), this.sign);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), this.timestamp);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), this.extraOne);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), this.extraTwo);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), this.extraThree);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), this.extraFour);
        return map;
    }

    @Override
    public int parseErrorCode(String data) {
        // A null or empty body returns 2 without setting payload.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        JsonResponse rst = new JsonResponse(data);
        // payload is set before the status checks, so a failed response still leaves its parsed
        // body there.
        this.payload = rst;
        rst.extra = new ApiResult(rst.data);
        // For example, code 404 returns 2, code 200 with null data returns 2, and code 200 with
        // data returns 1.
        if (200 != rst.code) {
            return 2;
        }
        if (rst.data == null) {
            return 2;
        }
        return 1;
    }
}
