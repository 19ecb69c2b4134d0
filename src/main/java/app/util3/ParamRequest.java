package app.util3;

import com.lorvavan.common.http.HttpMsg;

import codec.DecoderHolder;
import config.AppConfig;

/**
 * The report request of ReportHelper.sendReport: posts the report's uuid and token to the report
 * address (hidden, as the app keeps its addresses and keys).
 */
public class ParamRequest extends HttpMsg {

    public ParamRequest(String uuid, String token, AppConfig config) {
        super(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        method = Method.POST;
        requestParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), uuid);
        requestParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), token);
    }
}
