package signin;

import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;
import signdata.SignDataRequest;

/**
 * Submits today's check-in. The server answers with the check-in data as it stands after the
 * check-in, read as SignDataRequest reads it.
 */
public class HttpMsg extends SignDataRequest {

    public HttpMsg(EventCallback callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }
}
