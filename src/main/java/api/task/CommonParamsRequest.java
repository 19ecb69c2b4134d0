/*
 * Sends a request to a caller-supplied URL with a tag, an extra value, an optional count and the
 * CommonsSDK common parameters, with isDirect set and isSlow cleared. parseErrorCode treats every
 * response as success and stores the raw string as payload.
 */
package api.task;

import codec.StringDecoder;

import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;

import java.util.HashMap;
import java.util.Map;

import app.net.request.SessionManager.ApiRequest;

import app.text.UiHelper;

import app.util5.EventCallback;

public class CommonParamsRequest extends ApiRequest {
    public int count;
    public String extra;
    public String url;
    public String value;

    public CommonParamsRequest(String url, String tag, String extra, int count, EventCallback callback) {
        super(false);
        this.url = url;
        this.value = tag;
        this.extra = extra;
        this.count = count;
        this.callback = callback;
        this.isDirect = true;
        this.isSlow = false;
    }

    @Override
    public int parseErrorCode(String res) {
        this.payload = res;
        return 1;
    }

    @Override
    public Map getExtraParams() {
        HashMap hashMap = new HashMap();
        byte[] data = new byte[0];
        StringDecoder decoder = DecoderHolder.decoder;
        hashMap.put(decoder.decode(data, new byte[0]), this.value);
        hashMap.put(decoder.decode(new byte[0], new byte[0]), this.extra);
        int i = this.count;
        // A count of zero or less leaves its key out of the map entirely.
        if (i > 0) {
            String decode = decoder.decode(new byte[0], new byte[0]);
            UiHelper.putIntoMap(new StringBuilder(), i, "", hashMap, decode);
        }
        // Common parameters are added last, so a common key equal to one of the keys above
        // replaces that value.
        hashMap.putAll(CommonsSDK.getCommonParams());
        return hashMap;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
